/*
 * After an invalid-nickname alert, returns the pager to page 0 and puts focus on the nickname
 * input so it can be edited again.
 */
package com.ixrenix.monster.account;

import android.view.View;
import android.widget.EditText;

import com.ixrenix.monster.R;

class NicknameRetryListener implements View.OnClickListener {
 			public void onClick(View v) {
 				callback.fragment.viewPager.setCurrentItem(0, true);
 				EditText etNickName = null;
 				// The field id depends on the sign-up type: "N" uses the phone layout's input, and
 				// other types use the page-two layout's.
 				if (callback.fragment.regType.equals("N")) {
 				etNickName = (EditText) callback.fragment.getActivity().findViewById(R.id.register_profile_01_phone_nickname_input);
 				} else {
 				etNickName = (EditText) callback.fragment.getActivity().findViewById(R.id.register_profile_02_nickname_input);
 				}
 				etNickName.requestFocus();
 			}

 			NicknameRetryListener(CheckDuplicationCallback checkDuplicationCallback) {
 				callback  = checkDuplicationCallback;
 			}

 			final CheckDuplicationCallback callback;
 		}
