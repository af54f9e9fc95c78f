/*
 * Listens for the Facebook login started by LoginSelectFragment.loginWithFacebook and turns a
 * successful profile response into a member login. Cancel, error and failure are only logged, with
 * no dialog. On success, when !ik.c(fid) holds, the id is cached and the email is cached under a
 * similar test. The id then goes to loginWithFacebookId, which passes a FacebookMemberCallback to
 * loginApi.a.
 */
package com.ixrenix.monster.account;

import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.FacebookLoginListener;
import com.ixrenix.monster.helper.Logger;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.tnkfactory.ad.ik;

import org.json.JSONObject;

class FacebookLoginCallback implements FacebookLoginListener {

	final LoginSelectFragment fragment;

	FacebookLoginCallback(final LoginSelectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoginCancel() {
		Logger.logVerbose("loginFacebook onCancel");
	}

	@Override
	public void onLoginError(final FacebookException error) {
		Logger.logVerbose("loginFacebook error = " + error.toString());
	}

	@Override
	public void onLoginFailed(final GraphResponse response) {
		Logger.logVerbose("loginFacebook onFailure = " + response.toString());
	}

	@Override
	public void onLoginSuccess(final JSONObject response) {
		Logger.logDebug("loginFacebook onSuccess " + String.valueOf(response));

		if (response != null) {

			Logger.logDebug("loginFacebook success login!");

			try {

				// optString returns an empty string when a key is absent, so fid and email are
				// never null here.
				final String fid = response.optString("id");
				final String email = response.optString("email");

				Logger.logDebug("loginFacebook fid = " + fid);
				Logger.logDebug("loginFacebook email " + email);

				if (!ik.c(fid)) {
					
					//  페이스북 아이디 : save
					CoinPreferences.setSlot7(fragment.activity.getApplicationContext(), fid);
					
					// only save
					if (!ik.c(email)) {
						// The email is written only when !ik.c(email) holds, while the member call
						// below depends only on fid.
						CoinPreferences.setEmail(fragment.activity.getApplicationContext(), email);
					}
					
					// api call
					fragment.loginWithFacebookId(fid);

				}

			} catch (final Exception e) {
				
				// Any exception in this block is logged and swallowed, so no member call is made
				// and the user sees no message.
				Logger.logException(e);
			}
		}
	}
}
