/*
 * Handles four broadcast actions. On device unlock or the app's START_AD_SERVICE action, it starts
 * AdService, but only when a verified user name and a user hash are both stored and option 2 is
 * on. On an install-referrer broadcast, and only while ik.c accepts the stored from-user value, it
 * decodes the referrer and saves its tnk_um parameter. On a clock change while automatic time is
 * off, it sets option 6 and broadcasts RESTART_AD_SERVICE.
 */
package com.ixrenix.monster.locker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.ik;

import java.net.URLDecoder;

/**
 * 화면 잠금 해제, 서비스 시작, 설치 referrer, 시간 변경 액션을 처리하는 리시버.
 */
public class AdReceiver extends BroadcastReceiver {
	
	/**
	 * Sends a plain implicit broadcast with no extras.
	 */
	private void sendAction(Context context, String action) {
		context.sendBroadcast( new Intent(action) );
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent == null ) { Logger.logError("onReceive intent값이 null입니다."); }
		else{
			String action = intent.getAction();
			Intent serviceUnLockIntent = new Intent();
			if(action !=null && !action.equals("")) {
				Logger.logDebug("intent action = " + intent.getAction().toString());
				if( action.equals(Intent.ACTION_USER_PRESENT) || action.equals("com.ixrenix.monster.action.START_AD_SERVICE") ) {
					// Both stored values must be non-null before the service can be started.
					if( ! (CoinPreferences.getVerifiedUserName(context) == null || CoinPreferences.getUserHash(context) == null ) ) {
						if(CoinPreferences.isOption2Enabled(context)){
							serviceUnLockIntent.setClass(context, AdService.class);
							serviceUnLockIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
							context.startService(serviceUnLockIntent);
						}
					}
				} else if(action.equals("com.android.vending.INSTALL_REFERRER")){
					if(ik.c(CoinPreferences.getFromUser(context))){
						Bundle extras = intent.getExtras();
						String referrer = null;
						if ( extras != null && extras.containsKey("referrer") ) {
							try {
								referrer = extras.getString("referrer");
								// The value is URL-decoded once, and then leftover encoded '=' and
								// '&' are replaced by hand, which handles double encoding:
								// "tnk_um%253Dabc" decodes to "tnk_um%3Dabc" and then becomes
								// "tnk_um=abc".
								referrer = URLDecoder.decode(referrer, "utf-8");
								referrer = referrer.replace("%3D", "=");
								referrer = referrer.replace("%3d", "=");
								referrer = referrer.replace("%26", "&");
								String[] refParam = referrer.split("&");
								// If several tnk_um parameters appear, each one is saved in turn,
								// so the last one wins.
								for ( String p: refParam ) {
									if( p.startsWith("tnk_um="))		{	
										String fromUser = p.replace("tnk_um=","");
										CoinPreferences.setFromUser(context, fromUser);
										Logger.logVerbose("referrer fromUser : " + fromUser);	
									}
								}
								
							}
							catch (Exception e) { Logger.logException(e); }
						}
						Logger.logVerbose("referrer : " +extras+" , "+referrer);
					}
				} else if(action.equals(Intent.ACTION_TIME_CHANGED) ) {
					boolean autoTime = false;
					// API 17 and later read Settings.Global, older versions read Settings.System;
					// the default of 0 treats a missing setting as manual time.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) autoTime = (Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1);
					else autoTime = (Settings.System.getInt(context.getContentResolver(), Settings.System.AUTO_TIME, 0) == 1);
					// Any clock change while automatic time is off counts as tampering; the old
					// and new times are never compared.
					if(!autoTime) {		//시간이 조작 되었다고 판단
						CoinPreferences.setOption6Enabled(context, true);
						sendAction( context, "com.ixrenix.monster.action.RESTART_AD_SERVICE" );
					}
				}
			}else Logger.logError("onReceive action값이 null이거나 빈값입니다.");
		}
	}
}
