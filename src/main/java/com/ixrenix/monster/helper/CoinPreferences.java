/*
 * Stores and reads the app's per-user settings, counters and record lists in one private
 * SharedPreferences file. Each literal key goes through encodeKey before use, so a getter and its
 * setter only reach the same entry when both encode the same literal. Every setter writes with
 * commit, so the value is on disk when the call returns, and each getter passes its own default
 * for an absent key. The user name, e-mail and two slot values are stored next to a companion
 * string computed by ik.a, and their verified getters return the value only when recomputing that
 * string matches. Some setters also forward their value to TnkSession or hand it to an el
 * instance.
 */
package com.ixrenix.monster.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.tnkfactory.ad.TnkCode;
import com.tnkfactory.ad.TnkSession;
import com.tnkfactory.ad.el;
import com.tnkfactory.ad.ik;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class CoinPreferences {

	/**
	 * Every accessor calls this afresh. All of them depend on the same file name and private mode,
	 * or values written by one method would not be visible to another.
	 */
	public static SharedPreferences getPrefs(Context context){
        return context.getSharedPreferences("kkc_pref", Context.MODE_PRIVATE);
	}

    /**
     * Turns a literal key into the name actually stored by passing its bytes, in the platform
     * default charset, to ik.a. For example, getLevel and setLevel meet only because both encode
     * "kkc_00011".
     */
    static String encodeKey(String keyStr) {
        return ik.a(keyStr.getBytes());
    }

	/**
	 * Returns 0 when no level has been stored. setLevel compares the new level against this same
	 * default.
	 */
	public static int getLevel(Context context) {
        return getPrefs(context).getInt(encodeKey("kkc_00011"), 0);
	}

    /**
     * Reads true only after setLevel has raised the level and before clearLevelUpPending runs. It
     * reads false on a fresh install.
     */
    public static boolean isLevelUpPending(Context context) {
        return getPrefs(context).getBoolean(encodeKey("kkc_00018"), false);
    }

    /**
     * Writes false rather than removing the key. Readers see the same result either way, because
     * the default is also false.
     */
    public static void clearLevelUpPending(Context context) {
        getPrefs(context).edit().putBoolean(encodeKey("kkc_00018"), false).commit();
    }

	/**
	 * Returns 0 until setRegisterDate stores a value.
	 */
	public static long getRegisterDate(Context context) {
        return getPrefs(context).getLong(encodeKey("kkc_00012"), 0);
	}

	/**
	 * Returns 0 until setBirthYear runs. setBirthYear also reports an age to TnkSession.
	 */
	public static int getBirthYear(Context context) {
		return getPrefs(context).getInt(encodeKey("kkc_00014"), 0);
	}

	/**
	 * An absent birthday reads as null, while an absent gender (next getter) reads as "". Callers
	 * must handle each default separately.
	 */
	public static String getBirthDay(Context context) {
        return getPrefs(context).getString(encodeKey("kkc_00015"), null);
	}

	public static String getGender(Context context) {
        return getPrefs(context).getString(encodeKey("kkc_00013"), "");
	}

	/**
	 * Defaults to true when nothing is stored.
	 */
	public static boolean isOption1Enabled(Context context) {
        return getPrefs(context).getBoolean(encodeKey("kkc_20008"), true);
	}

	/**
	 * Stored as a long and defaults to 0.
	 */
	public static long getRewardAmount(Context context) {
        return getPrefs(context).getLong(encodeKey("kkc_20001"), 0L);
	}

	/**
	 * Defaults to true. Options 3 and 4 below default to false and are written from "Y" strings.
	 */
	public static boolean isOption2Enabled(Context context) {
        return getPrefs(context).getBoolean(encodeKey("kkc_20002"), true);
	}

	public static boolean isOption3Enabled(Context context) {
        return getPrefs(context).getBoolean(encodeKey("kkc_20003"), false);
	}

	public static boolean isOption4Enabled(Context context) {
        return getPrefs(context).getBoolean(encodeKey("kkc_20004"), false);
	}

	public static int getTierCount(Context context) {
        return getPrefs(context).getInt(encodeKey("kkc_20005"), 0);
	}

	/**
	 * An absent key reads as "" rather than null. getCampaignKey does the same.
	 */
	public static String getAdvertiserKey(Context context) {
        return getPrefs(context).getString(encodeKey("kkc_20006"), "");
	}

	public static String getCampaignKey(Context context) {
        return getPrefs(context).getString(encodeKey("kkc_20007"), "");
	}

	public static boolean isOption5Enabled(Context context) {
        return getPrefs(context).getBoolean(encodeKey("kkc_20009"), true);
	}

	/**
	 * Nothing writes this yet, so it reads 0 and LockerActivity takes the full layout.
	 */
	public static int getLayoutType(Context context) {
        return getPrefs(context).getInt(encodeKey("kkc_20010"), 0);
	}

	/**
	 * The queue count, index, size, time and deadline each have their own key and setter, and all
	 * default to 0. Nothing here checks the index against the size, so callers must keep these
	 * values consistent.
	 */
	public static int getQueueCount(Context context) {
        return getPrefs(context).getInt(encodeKey("kkc_21003"), 0);
	}

	public static int getQueueIndex(Context context) {
        return getPrefs(context).getInt(encodeKey("kkc_21002"), 0);
	}

	public static int getQueueSize(Context context) {
        return getPrefs(context).getInt(encodeKey("kkc_21001"), 0);
	}

	public static long getQueueTime(Context context) {
        return getPrefs(context).getLong(encodeKey("kkc_21004"), 0);
	}

	public static long getQueueDeadline(Context context) {
        return getPrefs(context).getLong(encodeKey("kkc_21005"), 0);
	}

	/**
	 * Parses the string saved by setSpecialRecordList: records are separated by commas, and fields
	 * inside a record by the literal sequence "|//". For example, "a|//b,c" becomes
	 * [["a","b"],["c"]]. String.split drops trailing empty pieces, so "a,b," gives two records.
	 * Returns null when ik.c is true for the stored value.
	 */
	public static List<String[]> getSpecialRecordList(Context context) {
        String str = getPrefs(context).getString(encodeKey("kkc_21006"), null);
		if (ik.c(str) == false) {
			try {
				List<String[]> recordList = new ArrayList<String[]>();
				final String[] idListArray = str.split(",");
				final int cnt = idListArray.length;
				for (int i = 0; i < cnt; ++i) {
					// The pipe is escaped because a bare "|" would act as regex alternation rather
					// than a literal character.
					String[] idArray = idListArray[i].split("\\|//");
					recordList.add(idArray);
				}
				return recordList;
			} catch(Exception ex) {
				Logger.logException(ex);
			}
		}
		return null;
	}

	/**
	 * Same format as getSpecialRecordList, but with a single "|" between fields. For example,
	 * "x|1,y|2" becomes [["x","1"],["y","2"]].
	 */
	public static List<String[]> getRecordList(Context context) {
        String str = getPrefs(context).getString(encodeKey("kkc_21007"), null);
		if (ik.c(str) == false) {
			try {
				List<String[]> recordList = new ArrayList<String[]>();
				final String[] idListArray = str.split(",");
				final int cnt = idListArray.length;
				for (int i = 0; i < cnt; ++i) {
					// Escaped so the regex matches a literal pipe.
					String[] idArray = idListArray[i].split("\\|");
					recordList.add(idArray);
				}
				return recordList;
			} catch(Exception ex) {
				Logger.logException(ex);
			}
		}
		return null;
	}

	/**
	 * Reads 50 until setDailyLimit stores another value.
	 */
	public static int getDailyLimit(Context context) {
        return getPrefs(context).getInt(encodeKey("kkc_21008"), 50);
	}

	/**
	 * Defaults to false.
	 */
	public static boolean isOption6Enabled(Context context) {
        return getPrefs(context).getBoolean(encodeKey("kkc_21009"), false);
	}

	public static long getRewardTime(Context context) {
        return getPrefs(context).getLong(encodeKey("kkc_21010"), 0);
	}

	public static int getRewardCount(Context context) {
        return getPrefs(context).getInt(encodeKey("kkc_21011"), 0);
	}

	/**
	 * Defaults to -1, unlike the neighbouring counters, so an index that was never stored is
	 * distinguishable from index 0.
	 */
	public static int getRewardIndex(Context context) {
        return getPrefs(context).getInt(encodeKey("kkc_21012"), -1);
	}

	/**
	 * Returns the raw value stored by setUserName without the companion check that
	 * getVerifiedUserName performs.
	 */
	public static String getUserHash(Context context) {
        return getPrefs(context).getString(encodeKey("kkc_00002"), null);
	}

	/**
	 * Returns the stored name only when ik.a, applied to name plus hash plus the fixed suffix,
	 * equals the companion value written by setUserName; otherwise it returns null. A name or hash
	 * stored by any other route, or edited afterwards, therefore reads as null.
	 */
	public static String getVerifiedUserName(Context context) {
        SharedPreferences prefs = getPrefs(context);
        
        String encodedUserName = prefs.getString(encodeKey("kkc_00001"), null);
        String encodedPassword = prefs.getString(encodeKey("kkc_00002"), null);
        String verifiedUserIdHash = prefs.getString(encodeKey("kkc_90034"), null);
        
        String result = null;
        // The three values are checked one by one. If ik.c is true for any of them, result stays
        // null.
        if (ik.c(encodedUserName) || ik.c(encodedPassword) || ik.c(verifiedUserIdHash)) {
            // 무결성 키 중 하나가 비어 있으면
            // 값이 설정되지 않았거나 조작된 것으로 판단하고 null 을 반환.
            
        } else {
            // 검사하고자 하는 문자열.
            String verifyStr = encodedUserName+encodedPassword+"!*inni_kakao_coin*!";
            // The concatenation order (name, then hash, then suffix) must match setUserName
            // exactly, or the comparison can never succeed.
            String encryptedStr = ik.a(verifyStr);
            if (encryptedStr.equals(verifiedUserIdHash)) {
                // verifyStr 로 계산한 해시와 저장된 해시가 일치함.
                result = encodedUserName;
            }
        }
        
        return result;
	}

    /**
     * Stores the name, the hash and their ik.a companion together, then passes the name to
     * TnkSession.
     */
    public static void setUserName(Context context, String userName, String userHash) {
        SharedPreferences prefs = getPrefs(context);

        // 이름과 해시에 salt 문자열을 덧붙여 무결성 해시를 계산.
        String verifiedUserIdHash = ik.a(userName + userHash + "!*inni_kakao_coin*!");

        // All three keys go through one editor and one commit, so a reader never sees a new name
        // paired with an old companion value.
        prefs.edit()
            .putString(encodeKey("kkc_00001"), userName)
            .putString(encodeKey("kkc_00002"), userHash)
            .putString(encodeKey("kkc_90034"), verifiedUserIdHash)
            .commit();

        TnkSession.setUserName(context, userName);
    }

	public static void setAdvertiserKey(Context context, String advertiserKey){
        getPrefs(context).edit().putString(encodeKey("kkc_20006"), advertiserKey).commit();
    }
	/**
	 * Overwrites the stored total. getAllPoint returns 0 until this is called.
	 */
	public static void setAllPoint(Context context, int allPoint){
        getPrefs(context).edit().putInt(encodeKey("kkc_10001"), allPoint).commit();
	}
	public static int getAllPoint(Context context) {
        return getPrefs(context).getInt(encodeKey("kkc_10001"), 0);
	}
	public static void setBirthDay(Context context, String birthDay){
        getPrefs(context).edit().putString(encodeKey("kkc_00015"), birthDay).commit();
    }
	/**
	 * Stored as a long. getBackupTime returns 0 until it is set.
	 */
	public static void setBackupTime(Context context, long backupTime){
        getPrefs(context).edit().putLong(encodeKey("kkc_10007"), backupTime).commit();
    }
	public static long getBackupTime(Context context) {
        return getPrefs(context).getLong(encodeKey("kkc_10007"), 0L);
	}
	/**
	 * Stores the year, then reports an age to TnkSession.
	 */
	public static void setBirthYear(Context context, int birthYear){
        getPrefs(context).edit().putInt(encodeKey("kkc_00014"), birthYear).commit();
        
        // The age is the current calendar year minus birthYear, ignoring month and day; for
        // example, a birthYear of Y-30 gives 30.
        TnkSession.setUserAge(context, (GregorianCalendar.getInstance().get(Calendar.YEAR) - birthYear));
    }
	public static void setCampaignKey(Context context, String campaignKey){
        getPrefs(context).edit().putString(encodeKey("kkc_20007"), campaignKey).commit();
    }
	/**
	 * Replaces the default of 50 that getDailyLimit otherwise returns.
	 */
	public static void setDailyLimit(Context context, int dailyLimit){
        getPrefs(context).edit().putInt(encodeKey("kkc_21008"), dailyLimit).commit();
	}
	public static void setAppVersion(Context context, String appVersion){
        getPrefs(context).edit().putString(encodeKey("kkc_10002"), appVersion).commit();
    }
	public static void setGender(Context context, String gender){
        getPrefs(context).edit().putString(encodeKey("kkc_00013"), gender).commit();
        
        // Only the exact string "M" maps to MALE. Any other value, including "m", "" or null, maps
        // to FEMALE.
        TnkSession.setUserGender(context, "M".equals(gender) ? TnkCode.MALE : TnkCode.FEMALE);
    }
	public static void setLastPlayTime(Context context, long lastPlayTime){
        getPrefs(context).edit().putLong(encodeKey("kkc_10008"), lastPlayTime).commit();
    }
	/**
	 * Returns 0 until setLastPlayTime runs.
	 */
	public static long getLastPlayTime(Context context) {
        return getPrefs(context).getLong(encodeKey("kkc_10008"), 0L);
	}
	public static void setTutorialPending(Context context, boolean isTutorialPending){
        getPrefs(context).edit().putBoolean(encodeKey("kkc_10009"), isTutorialPending).commit();
    }
	/**
	 * Defaults to true, so a fresh install shows the tutorial until false is written.
	 */
	public static boolean isTutorialPending(Context context) {
        return getPrefs(context).getBoolean(encodeKey("kkc_10009"), true);
	}
	/**
	 * Raises the level-up flag only when the new level is strictly greater than the stored one.
	 * For example, 2→3 sets it, while 3→3 or 3→1 leaves it as it was, so lowering the level does
	 * not clear a pending flag.
	 */
	public static void setLevel(Context context, int level){
        SharedPreferences prefs = getPrefs(context);
        // Must be read before the write below, or the comparison would be made against the new
        // value.
        int currentLevel = prefs.getInt(encodeKey("kkc_00011"), 0);
        prefs.edit().putInt(encodeKey("kkc_00011"), level).commit();
        if (level > currentLevel) {
            // A separate commit from the level write, made only on an increase.
            prefs.edit().putBoolean(encodeKey("kkc_00018"), true).commit();
        }
    }
    public static void setFromUser(Context context, String fromUser){
        getPrefs(context).edit().putString(encodeKey("kkc_00022"), fromUser).commit();
    }
	public static void setLoginCount(Context context, int loginCount){
        getPrefs(context).edit().putInt(encodeKey("kkc_00021"), loginCount).commit();
    }
	public static void setLastPushNo(Context context, int lastPushNo){
        getPrefs(context).edit().putInt(encodeKey("kkc_10006"), lastPushNo).commit();
    }
	/**
	 * Returns -1 when no push number has been saved.
	 */
	public static int getLastPushNo(Context context) {
        return getPrefs(context).getInt(encodeKey("kkc_10006"), -1);
	}
    public static void setGcmRegistrationId(Context context, String registrationId){
        getPrefs(context).edit().putString(encodeKey("kkc_10005"), registrationId).commit();
    }
	public static void setOption2Enabled(Context context, boolean option2Enabled){
        getPrefs(context).edit().putBoolean(encodeKey("kkc_20002"), option2Enabled).commit();
    }

    /**
     * The stored flag is true only when ik.c is false for the string and its upper-case form
     * equals "Y". So "y" and "Y" give true, while "N" and "YES" give false. Because of the
     * short-circuit, toUpperCase runs only after ik.c has been checked.
     */
    public static void setOption3Enabled(Context context, String pushYnStr){
        SharedPreferences prefs = getPrefs(context);
        boolean pushYn = !ik.c(pushYnStr) && pushYnStr.toUpperCase().equals("Y");
        prefs.edit().putBoolean(encodeKey("kkc_20003"), pushYn).commit();
    }

    /**
     * Same "Y" rule as setOption3Enabled, stored under the option 4 key.
     */
    public static void setOption4Enabled(Context context, String pushYnStr){
        SharedPreferences prefs = getPrefs(context);
        boolean pushYn = !ik.c(pushYnStr) && pushYnStr.toUpperCase().equals("Y");
        prefs.edit().putBoolean(encodeKey("kkc_20004"), pushYn).commit();
    }

    public static void setOption5Enabled(Context context, boolean option5Enabled){
        getPrefs(context).edit().putBoolean(encodeKey("kkc_20009"), option5Enabled).commit();
    }

    public static void setOption6Enabled(Context context, boolean option6Enabled){
        getPrefs(context).edit().putBoolean(encodeKey("kkc_21009"), option6Enabled).commit();
    }

	/**
	 * Stores the "Y"-rule boolean, then hands the original string rather than the boolean to a new
	 * el through g, together with a PushYnCallback.
	 */
	public static void setPushYn(Context context, String pushYnStr){
        SharedPreferences prefs = getPrefs(context);
        
        boolean pushYn = !ik.c(pushYnStr) && pushYnStr.toUpperCase().equals("Y");
        prefs.edit().putBoolean(encodeKey("kkc_10003"), pushYn).commit();
        
        el badgeHelper = new el(context);
        badgeHelper.g(pushYnStr, new PushYnCallback());
    }
	/**
	 * The queue setters below each write one key, matching the queue getters above.
	 */
	public static void setQueueCount(Context context, int queueCount){
        getPrefs(context).edit().putInt(encodeKey("kkc_21003"), queueCount).commit();
	}
	public static void setQueueDeadline(Context context, long queueDeadline){
        getPrefs(context).edit().putLong(encodeKey("kkc_21005"), queueDeadline).commit();
    }
	public static void setQueueIndex(Context context, int queueIndex){
        getPrefs(context).edit().putInt(encodeKey("kkc_21002"), queueIndex).commit();
    }
	public static void setQueueSize(Context context, int queueSize){
        getPrefs(context).edit().putInt(encodeKey("kkc_21001"), queueSize).commit();
	}
	public static void setQueueTime(Context context, long queueTime){
        getPrefs(context).edit().putLong(encodeKey("kkc_21004"), queueTime).commit();
    }
	/**
	 * getRecPoint reads this back with a default of 0 and logs the value on every call.
	 */
	public static void setRecPoint(Context context, int recommendPoint){
        getPrefs(context).edit().putInt(encodeKey("kkc_00019"), recommendPoint).commit();
	}
	public static int getRecPoint(Context context) {
        int recPnt = getPrefs(context).getInt(encodeKey("kkc_00019"), 0);
        Logger.logVerbose("recPnt " + recPnt);
        return recPnt;
	}
	public static void setJoinPoint(Context context, int joinPoint){
        getPrefs(context).edit().putInt(encodeKey("kkc_00026"), joinPoint).commit();
	}
	public static void setJoinedFlag(Context context, String joinedFlag){
        getPrefs(context).edit().putString(encodeKey("kkc_00027"), joinedFlag).commit();
	}
	public static void setRegisteredFlag(Context context, String registeredFlag){
        getPrefs(context).edit().putString(encodeKey("kkc_00028"), registeredFlag).commit();
	}
	/**
	 * The string must follow the comma and "|" layout that getRecordList splits on.
	 */
	public static void setRecordList(Context context, String recordList){
        getPrefs(context).edit().putString(encodeKey("kkc_21007"), recordList).commit();
	}
	public static void setRecommendText(Context context, String recommendText){
        getPrefs(context).edit().putString(encodeKey("kkc_00023"), recommendText).commit();
	}
	public static void setRateState(Context context, String rateState){
        getPrefs(context).edit().putString(encodeKey("kkc_10012"), rateState).commit();
    }
	public static void setPlayCount(Context context, int playCount){
        getPrefs(context).edit().putInt(encodeKey("kkc_00010"), playCount).commit();
	}
	public static int getPlayCount(Context context) {
        return getPrefs(context).getInt(encodeKey("kkc_00010"), 0);
	}
	public static void setRewardAmount(Context context, long rewardAmount){
        getPrefs(context).edit().putLong(encodeKey("kkc_20001"), rewardAmount).commit();
	}
	public static void setRewardCount(Context context, int rewardCount){
        getPrefs(context).edit().putInt(encodeKey("kkc_21011"), rewardCount).commit();
	}
	public static void setRewardIndex(Context context, int rewardIndex){
        getPrefs(context).edit().putInt(encodeKey("kkc_21012"), rewardIndex).commit();
	}
	public static void setRewardTime(Context context, long rewardTime){
        getPrefs(context).edit().putLong(encodeKey("kkc_21010"), rewardTime).commit();
	}
	public static void setRecommendDesc(Context context, String recommendDesc){
        getPrefs(context).edit().putString(encodeKey("kkc_00025"), recommendDesc).commit();
	}
    /**
     * Same pattern as setPushYn: stores the "Y"-rule boolean under its own key, then passes the
     * raw string to el.h with a GiftPushYnCallback.
     */
    public static void setGiftPushYn(Context context, String notGiftYnStr){
        SharedPreferences prefs = getPrefs(context);
        
        boolean notGiftYn = !ik.c(notGiftYnStr) && notGiftYnStr.toUpperCase().equals("Y");
        prefs.edit().putBoolean(encodeKey("kkc_10004"), notGiftYn).commit();
        
        el badgeHelper = new el(context);
        badgeHelper.h(notGiftYnStr, new GiftPushYnCallback());
    }
	public static void setRecommendDescIn(Context context, String recommendDescIn){
        getPrefs(context).edit().putString(encodeKey("kkc_00024"), recommendDescIn).commit();
	}
	/**
	 * Replaces an absent value, or any value for which ik.c is true, with "", so callers never
	 * receive null.
	 */
	public static String getRecommendDescIn(Context context) {
        String str = getPrefs(context).getString(encodeKey("kkc_00024"), null);
		if (ik.c(str) == true) {
			str = "";
		}
		return str;
	}
	public static void setUserFavorite(Context context, String userFavorite){
        getPrefs(context).edit().putString(encodeKey("kkc_00016"), userFavorite).commit();
	}
	public static void setUserLocation(Context context, String userLocation){
        getPrefs(context).edit().putString(encodeKey("kkc_00017"), userLocation).commit();
	}
	public static void setShortUrl(Context context, String shortUrl){
        getPrefs(context).edit().putString(encodeKey("kkc_00020"), shortUrl).commit();
	}
	/**
	 * The string must follow the comma and "|//" layout that getSpecialRecordList splits on.
	 */
	public static void setSpecialRecordList(Context context, String specialRecordList){
        getPrefs(context).edit().putString(encodeKey("kkc_21006"), specialRecordList).commit();
	}
	public static void setSyncTime(Context context, long syncTime){
        getPrefs(context).edit().putLong(encodeKey("kkc_10010"), syncTime).commit();
    }
	public static void setRegisterDate(Context context, long registerDate){
        getPrefs(context).edit().putLong(encodeKey("kkc_00012"), registerDate).commit();
    }
	/**
	 * Stores the value unchanged, plus ik.a over the literal prefix "kkc_90033" followed by the
	 * value, in one commit. getVerifiedSlot3 recomputes with the same prefix, which is used as
	 * written and not passed through encodeKey.
	 */
	public static void setSlot3(Context context, String slot3){
        SharedPreferences prefs = getPrefs(context);

        String encodedSlot3 = slot3;
        String verifiedSlot3 = ik.a("kkc_90033" + slot3);

        prefs.edit().putString(encodeKey("kkc_00003"), encodedSlot3).putString(encodeKey("kkc_00004"), verifiedSlot3).commit();
	}

	/**
	 * Returns null both when nothing is stored and when ik.c is true for the stored id.
	 */
	public static String getGcmRegistrationId(Context context) {
        String registrationId = getPrefs(context).getString(encodeKey("kkc_10005"), null);
		if (ik.c(registrationId) == false) {
			return registrationId;
		}
		return null;
	}

	/**
	 * Reads false until setPushYn has stored true.
	 */
	public static boolean isPushYn(Context context) {
        boolean notPushYn = getPrefs(context).getBoolean(encodeKey("kkc_10003"), false);
		return notPushYn;
	}

	/**
	 * Reads false until setGiftPushYn has stored true.
	 */
	public static boolean isGiftPushYn(Context context) {
        boolean notGiftYn = getPrefs(context).getBoolean(encodeKey("kkc_10004"), false);
		return notGiftYn;
	}

	/**
	 * Returns null when ik.c is true for the stored value. The recommend-text and short-URL
	 * getters follow the same rule.
	 */
	public static String getFromUser(Context context) {
        String str = getPrefs(context).getString(encodeKey("kkc_00022"), null);
		if (ik.c(str) == false) {
			return str;
		}
		return null;
	}

	public static String getRecommendText(Context context) {
        String str = getPrefs(context).getString(encodeKey("kkc_00023"), null);
		if (ik.c(str) == false) {
			return str;
		}
		return null;
	}

	public static String getShortUrl(Context context) {
        String str = getPrefs(context).getString(encodeKey("kkc_00020"), null);
		if (ik.c(str) == false) {
			return str;
		}
		return null;
	}

	public static long getSyncTime(Context context) {
        return getPrefs(context).getLong(encodeKey("kkc_10010"), 0);
	}

	/**
	 * Like getRecommendDescIn, this returns "" instead of null.
	 */
	public static String getRecommendDesc(Context context) {
        String str = getPrefs(context).getString(encodeKey("kkc_00025"), null);
		if (ik.c(str) == true) {
			str = "";
		}
		return str;
	}

	/**
	 * Same pairing as setSlot3, under the e-mail keys.
	 */
	public static void setEmail(Context context, String email){
        SharedPreferences prefs = getPrefs(context);
        
    	String encodedEmail = email;
    	// The prefix and the order (prefix, then value) must match getVerifiedEmail, or every read
    	// returns null.
    	String verifiedEmail = ik.a("kkc_90033" + email);
        
        prefs.edit().putString(encodeKey("kkc_00005"), encodedEmail).putString(encodeKey("kkc_00006"), verifiedEmail).commit();
    }

    public static void setNickname(Context context, String nickname){
        getPrefs(context).edit().putString(encodeKey("kkc_00009"), nickname).commit();
    }
    
	/**
	 * Returns null when nothing is stored or when ik.c is true for the value.
	 */
	public static String getNickname(Context context) {
        String str = getPrefs(context).getString(encodeKey("kkc_00009"), null);
		if (ik.c(str) == false) {
			return str;
		}
		return null;
	}

	/**
	 * Returns the stored e-mail only when its companion equals ik.a("kkc_90033" + email). It
	 * returns null otherwise, including when only one of the pair was written.
	 */
	public static String getVerifiedEmail(Context context) {
		SharedPreferences prefs = getPrefs(context);
        
        String encodedEmail = prefs.getString(encodeKey("kkc_00005"), null);
        String verifiedEmail = prefs.getString(encodeKey("kkc_00006"), null);
        
        String result = null;
        if (ik.c(encodedEmail) || ik.c(verifiedEmail)) {
            // 무결성 키 중 하나가 비어 있으면
            // 값이 설정되지 않았거나 조작된 것으로 판단하고 null 을 반환.
            
        } else {
            // 검사하고자 하는 문자열.
            String verifyStr = "kkc_90033"+encodedEmail;
            // Rebuilt in the same order setEmail uses, with the prefix first.
            String encryptedStr = ik.a(verifyStr);
            if (encryptedStr.equals(verifiedEmail)) {
                // verifyStr 로 계산한 해시와 저장된 해시가 일치함.
                result = encodedEmail;
            }
        }
        
        return result;
	}

	/**
	 * Same check as getVerifiedEmail, over the keys written by setSlot3.
	 */
	public static String getVerifiedSlot3(Context context) {
		SharedPreferences prefs = getPrefs(context);
        
        String encodedSlot3 = prefs.getString(encodeKey("kkc_00003"), null);
        String verifiedSlot3 = prefs.getString(encodeKey("kkc_00004"), null);
        
        String result = null;
        if (ik.c(encodedSlot3) || ik.c(verifiedSlot3)) {
            // 무결성 키 중 하나가 비어 있으면
            // 값이 설정되지 않았거나 조작된 것으로 판단하고 null 을 반환.
            
        } else {
            // 검사하고자 하는 문자열.
            String verifyStr = "kkc_90033"+encodedSlot3;
            // The prefix must match setSlot3 for this comparison to succeed.
            String encryptedStr = ik.a(verifyStr);
            if (encryptedStr.equals(verifiedSlot3)) {
                // verifyStr 로 계산한 해시와 저장된 해시가 일치함.
                result = encodedSlot3;
            }
        }
        
        return result;
	}

	/**
	 * Same check as getVerifiedEmail, over the keys written by setSlot7.
	 */
	public static String getVerifiedSlot7(Context context) {
		SharedPreferences prefs = getPrefs(context);
        
        String encodedSlot7 = prefs.getString(encodeKey("kkc_00007"), null);
        String verifiedSlot7 = prefs.getString(encodeKey("kkc_00008"), null);
        
        String result = null;
        if (ik.c(encodedSlot7) || ik.c(verifiedSlot7)) {
            // 무결성 키 중 하나가 비어 있으면
            // 값이 설정되지 않았거나 조작된 것으로 판단하고 null 을 반환.
            
        } else {
            // 검사하고자 하는 문자열.
            String verifyStr = "kkc_90033"+encodedSlot7;
            // The prefix must match setSlot7 for this comparison to succeed.
            String encryptedStr = ik.a(verifyStr);
            if (encryptedStr.equals(verifiedSlot7)) {
                // verifyStr 로 계산한 해시와 저장된 해시가 일치함.
                result = encodedSlot7;
            }
        }
        
        return result;
	}

    /**
     * Returns 0 until setNoticeCount runs.
     */
    public static int getNoticeCount(Context context){
        return getPrefs(context).getInt(encodeKey("kkc_10011"), 0);
    }

    public static void setNoticeCount(Context context, int noticeCount){
        getPrefs(context).edit().putInt(encodeKey("kkc_10011"), noticeCount).commit();
    }
    /**
     * Writes the value and its companion in one commit, for getVerifiedSlot7 to check.
     */
    public static void setSlot7(Context context, String slot7Value){
        SharedPreferences prefs = getPrefs(context);
        
        String encodedSlot7 = slot7Value;
        String verifiedSlot7 = ik.a("kkc_90033"+encodedSlot7);
        
        prefs.edit().putString(encodeKey("kkc_00007"), encodedSlot7).putString(encodeKey("kkc_00008"), verifiedSlot7).commit();
    }

    /**
     * Same rule as getGcmRegistrationId: null whenever ik.c is true for the stored id.
     */
    public static String getAppVersion(Context context){
        SharedPreferences prefs = getPrefs(context);
        String appVersion = prefs.getString(encodeKey("kkc_10002"), null);
        if(ik.c(appVersion) == false){
            return appVersion;
        }
            return null;
    }

    /**
     * Removes every key in the file, including the verified pairs and the level flag. Getters then
     * fall back to their defaults: for example, the tutorial is pending again, the daily limit is
     * 50 and the reward index is -1.
     */
    public static void clearAll(Context context){
        getPrefs(context).edit().clear().commit();
    }

    /**
     * Returns "N" (not asked yet) when no rate-prompt answer has been saved.
     */
    public static String getRateState(Context context){
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(encodeKey("kkc_10012"), "N");
    }
}
