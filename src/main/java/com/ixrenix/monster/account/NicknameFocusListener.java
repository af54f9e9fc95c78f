/*
 * After a duplicate-nickname alert, scrolls the pager back to page 0 and focuses the nickname
 * field there.
 */
package com.ixrenix.monster.account;

import android.view.View;
import android.widget.EditText;

import com.ixrenix.monster.R;

class NicknameFocusListener implements View.OnClickListener {
 			public void onClick(View v) {
 				callback.fragment.viewPager.setCurrentItem(0, true);
 				EditText etNickName = null;
 				// Phone sign-up ("N") keeps its nickname input in the phone layout; every other
 				// type uses the page-two layout's input.
 				if (callback.fragment.regType.equals("N")) {
 				etNickName = (EditText) callback.fragment.getActivity().findViewById(R.id.register_profile_01_phone_nickname_input);
 				} else {
 				etNickName = (EditText) callback.fragment.getActivity().findViewById(R.id.register_profile_02_nickname_input);
 				}
 				etNickName.requestFocus();
 			}

 			NicknameFocusListener(CheckDuplicationCallback checkDuplicationCallback) {
 				callback  = checkDuplicationCallback;
 			}

 			final CheckDuplicationCallback callback;
 		}
