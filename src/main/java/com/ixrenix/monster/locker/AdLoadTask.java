/*
 * Runs one ad-list refresh as a ProgressTask. computeResult fetches a list through
 * AdService.adClient, and when it holds items it rewrites the stored ads inside one adManager
 * transaction and copies server settings into CoinPreferences: reward points, limits and notice
 * texts. onResult reads the Boolean that computeResult leaves in slot 0. On success it reschedules
 * the update alarm and loads the stored items; on failure it clears AdService.adListRequested.
 * onResult and onCancelRequested both clear AdService.loaderTask, the static slot this task shares
 * with the service.
 */
package com.ixrenix.monster.locker;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.Logger;
import com.ixrenix.monster.helper.ProgressTask;
import com.tnkfactory.ad.AdItem;
import com.tnkfactory.ad.ImageAdItem;
import com.tnkfactory.ad.ac;
import com.tnkfactory.framework.vo.ValueObject;

import java.util.Iterator;
import java.util.Locale;

class AdLoadTask extends ProgressTask {

    final AdService service;
    final boolean forceUpdate;

    AdLoadTask(AdService service, Context context, boolean cancelable, boolean indeterminate, String message, boolean forceUpdate) {
        super(context, cancelable, indeterminate, message);
        this.service = service;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void onResult(Object[] result) {
        // computeResult sets slot 0 on every path, and it is true only when the list was non-empty
        // and every step through finishTransaction succeeded.
        boolean success = (Boolean) result[0];
        if (success) {
            // The default next refresh is one hour (3,600,000 ms) on the elapsed-realtime clock
            // that the alarm uses.
            long delay = 3600000L;
            long time = SystemClock.elapsedRealtime() + 3600000L;

            int rewardCount = CoinPreferences.getRewardCount(service.getApplicationContext());
            // A positive reward count, saved from ad_req_interval by computeResult, is read as
            // minutes: a count of 30 gives 30 * 60 * 1000 = 1,800,000 ms instead of the hour.
            if (rewardCount > 0) {
                delay = (rewardCount * 60 * 1000);
                time = SystemClock.elapsedRealtime() + delay;
            }

            service.cancelAdUpdateAlarm();
            service.scheduleAdUpdate(time, delay);
            // The same delay is also saved as a wall-clock deadline, System.currentTimeMillis()
            // plus delay, unlike the elapsed-realtime time given to the alarm.
            CoinPreferences.setRewardAmount(service.getApplicationContext(), delay + System.currentTimeMillis());

            service.loadAdItems(forceUpdate);
        } else {
            // Only the failure path clears adListRequested; success leaves it as it was.
            AdService.adListRequested = false;
        }

        service.startForegroundNotice();
        AdService.loaderTask = null;
    }

    @Override
    public Object[] computeResult() {
        Object[] result = new Object[1];

        // get the ad list
        ac adItemList = AdService.adClient.a(service.getApplicationContext());
        // A null or empty list touches neither adManager nor the other preferences; only the
        // special record list is set to null below.
        if (adItemList != null && adItemList.size() > 0) {
            Log.i("COMON", "adItemList size : " + adItemList.size());

            try {
                if (!AdService.adManager.isOpen()) {
                    AdService.adManager.open();
                }

                AdService.adManager.beginTransaction();

                // Ads are removed and saved again inside one transaction, and
                // markTransactionSuccessful is reached only after every save, so any exception
                // before it skips that call.
                AdService.adManager.deleteAll();

                ValueObject specialListVO = (ValueObject) adItemList.b("cpp_reward");
                Logger.logError("rewardListVO : " + specialListVO);

                // Each cast from b() below throws when the value is missing or of another type,
                // and the catch then gives a false result; these CoinPreferences writes sit
                // outside the adManager transaction.
                int adReqInterval = (Integer) adItemList.b("ad_req_interval");
                CoinPreferences.setRewardCount(service.getApplicationContext(), adReqInterval);
                long currentTime = (Long) adItemList.b("sys_cur_dt");

                // Option 6 is one-shot: the server time becomes the reward time and the flag is
                // cleared, so the check below sees a gap of 0 and caps this refresh.
                if (CoinPreferences.isOption6Enabled(service.getApplicationContext())) {
                    CoinPreferences.setRewardTime(service.getApplicationContext(), currentTime);
                    CoinPreferences.setOption6Enabled(service.getApplicationContext(), false);
                }

                boolean cappingAd = false;
                long rewardTime = CoinPreferences.getRewardTime(service.getApplicationContext());

                // A reward time of 0 skips the check. Example: a reward time 20 minutes before
                // sys_cur_dt gives a gap of 1,200,000 ms, under 3,600,000, so capping holds; a gap
                // of 2 hours resets it to 0.
                if (rewardTime != 0) {
                    // rewards requested again within an hour are zeroed
                    if ((currentTime - rewardTime) < (60 * 60 * 1000))
                    {
                        Logger.logInfo("abusing! [time gap] : " + (currentTime - rewardTime));
                        cappingAd = true;
                    } else {
                        CoinPreferences.setRewardTime(service.getApplicationContext(), 0L);
                    }
                }

                // Builds one record per cpp_reward entry as click|//close|//pattern|//seq, joined
                // by commas with none trailing, and capping writes 0 for both points. Example:
                // 5|//3|//A|//7,2|//0|//B|//9.
                StringBuilder stringBuilder = new StringBuilder();

                for (int i = 0; i < specialListVO.size(); i++) {
                    if (cappingAd) {
                        stringBuilder.append("0|//");
                        stringBuilder.append("0|//");
                    } else {
                        stringBuilder.append(specialListVO.getString(i, "clck_pnt", "0") + "|//");
                        stringBuilder.append(specialListVO.getString(i, "close_pnt", "0") + "|//");
                    }

                    stringBuilder.append(specialListVO.getString(i, "cap_ad_pattern"));
                    stringBuilder.append("|//" + specialListVO.getString(i, "fb_seq_no"));

                    if (i != specialListVO.size() - 1)
                        stringBuilder.append(",");

                }

                CoinPreferences.setSpecialRecordList(service.getApplicationContext(), stringBuilder.toString());
                Logger.logDebug("cpp_reward toString : " + stringBuilder.toString());

                int rewardIndex = (Integer) adItemList.b("facebook_seq_default");

                CoinPreferences.setRewardIndex(service.getApplicationContext(), rewardIndex);

                String extPoints = (String) adItemList.b("ext_pnts");
                CoinPreferences.setRecordList(service.getApplicationContext(), extPoints);

                int dailyLimit = (Integer) adItemList.b("rate_cpc");
                CoinPreferences.setDailyLimit(service.getApplicationContext(), dailyLimit);

                int queueCount = (Integer) adItemList.b("rwd_max");
                CoinPreferences.setQueueCount(service.getApplicationContext(), queueCount);


                ValueObject noticeVO = (ValueObject) adItemList.b("locker_notice");

                String lang = Locale.getDefault().getLanguage();
                Logger.logError("noticeVO : " + noticeVO);

                // A default entry is stored when reached, and an entry matching the locale
                // language overwrites it and stops the loop; with no match the last default entry
                // stays.
                for (int i = 0; i < noticeVO.size(); i++) {
                    if (noticeVO.getString(i, "lang_cd").equals("default")) {
                        CoinPreferences.setAdvertiserKey(service.getApplicationContext(), noticeVO.getString(i, "ntc_nm", ""));
                        CoinPreferences.setCampaignKey(service.getApplicationContext(), noticeVO.getString(i, "ntc_desc", ""));
                    }

                    if (noticeVO.getString(i, "lang_cd").equals(lang)) {
                        CoinPreferences.setAdvertiserKey(service.getApplicationContext(), noticeVO.getString(i, "ntc_nm", ""));
                        CoinPreferences.setCampaignKey(service.getApplicationContext(), noticeVO.getString(i, "ntc_desc", ""));
                        break;
                    }
                }

                // Each item is cast to ImageAdItem, so any other kind throws and fails the whole
                // refresh; the null check guards only the log line.
                for (Iterator iterator = adItemList.iterator(); iterator.hasNext();) {
                    AdItem adItem = (AdItem) iterator.next();
                    if(adItem != null)
                        Logger.logTagged(getClass().getSimpleName(), "adItem : "+adItem.a().toString());

                    // image ad item
                    ImageAdItem imageAdItem = (ImageAdItem) adItem;


                    ValueObject adValueObject = new ValueObject(imageAdItem.a());

                    String adType = adValueObject.getString("ad_type");
                    String adRegType = adValueObject.getString("actn_id");
                    String cpcType = adValueObject.getString("cpc_type");
                    String trType = adValueObject.getString("tr_type");

                    // ad_pattern concatenates three strings, with actn_id in the middle for
                    // ad_type 1 and cpc_type otherwise. Example: ad_type 1, actn_id 2 and tr_type
                    // 0 give "120".
                    if (adValueObject.getInt("ad_type") == 1){
                        adValueObject.set("ad_pattern", adType + adRegType + trType);
                    } else{
                        adValueObject.set("ad_pattern", adType + cpcType + trType);
                    }

                    AdService.adManager.saveAd(adValueObject);

                }

                AdService.adManager.markTransactionSuccessful();

                result[0] = true;
            } catch (Exception e) {
                Logger.logException(e);
                result[0] = false;
            } finally {
                // finishTransaction also runs when open or beginTransaction threw, and a failure
                // here makes the result false even after markTransactionSuccessful.
                try {
                    AdService.adManager.finishTransaction();
                } catch (Exception e) {
                    Logger.logException(e);
                    result[0] = false;
                }
            }
        } else {
            CoinPreferences.setSpecialRecordList(service.getApplicationContext(), null);
            result[0] = false;
        }
        return result;
    }

    @Override
    public void onCancelRequested() {
        // A cancel only empties the shared loaderTask slot; no alarm is rescheduled and
        // adListRequested is left as it is.
        AdService.loaderTask = null;
    }

}
