/*
 * Passed by setGiftPushYn to el.h. Its onReturn only writes the received param to the verbose log.
 */
package com.ixrenix.monster.helper;

import android.content.Context;

import com.tnkfactory.ad.ek;

/**
 * 선물알림 설정 콜백.
 */
final class GiftPushYnCallback extends ek {
	@Override
	public void onReturn(Context context, Object param) {
		Logger.logVerbose("setGiftiPushYN onReturn = "+param); 
	}
}
