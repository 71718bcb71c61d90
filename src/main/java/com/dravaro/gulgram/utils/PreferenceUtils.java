/*
 * Reads and writes the app's small settings, all stored as keyed values in one private
 * SharedPreferences file: a font index cache, a consent flag, one-time alert flags, a home-screen
 * visit counter, push send times, the day's topic, the device IP address, and nickname and upload
 * choices. Some methods take a Context from the caller and others use the application Context, but
 * both reach the same file. Every setter uses apply(), so later reads in the process see the value
 * at once while the disk write happens in the background.
 */
package com.dravaro.gulgram.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravaro.gulgram.GulgramApplication;

public class PreferenceUtils {

	/**
	 * Every key below lives in this one file, so renaming it would leave previously saved values
	 * behind in the old file.
	 */
	private static final String PREFERENCE_SHARE_KEY = "preference_key_gulgram";
	
	/**
	 * Lets methods without a Context parameter be called from anywhere, such as MyIPThread storing
	 * the address through setIPAddress.
	 */
	private static Context getContext() {
		return GulgramApplication.getAppContext();
	}
	
	/* font cache */
	public static void setFontCacheArray(int[] cacheList) {
		SharedPreferences pref = getContext().getSharedPreferences(PREFERENCE_SHARE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Joins the indices with commas and no trailing comma: [3, 0, 7] is stored as "3,0,7", and
		// an empty array as an empty string.
		StringBuilder strBuilder = new StringBuilder();
		for(int i=0;i<cacheList.length;i++) {
			strBuilder.append(cacheList[i]);
			if(i < cacheList.length-1) {
				strBuilder.append(",");
			}
		}
		editor.putString("gulgram_font_index_cache", strBuilder.toString());
		editor.apply();
	}
	public static int[] getFontCacheArray() {
		int[] cacheList = null;
		Context context = getContext();
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_SHARE_KEY, Context.MODE_PRIVATE);
		// A missing key yields null rather than an empty array, so callers can tell "never saved"
		// from "saved empty".
		String values = pref.getString("gulgram_font_index_cache", null);
		if(values != null) {
			// A stored "" reads back as an empty array.
			String[] tokens = values.isEmpty() ? new String[0] : values.split(",");
			cacheList = new int[tokens.length];
			for(int i=0;i<tokens.length;i++) {
				// Each token must be a decimal int as written by setFontCacheArray; anything else
				// throws NumberFormatException to the caller.
				cacheList[i] = Integer.parseInt(tokens[i]);
			}
		}
		return cacheList;
	}
	
	/* 소중한 권한들 다 동의했니? */
	public static void setPermsAgree(boolean perms_agree){
		Context context = getContext();
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_SHARE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("gulgram_perms_agree", perms_agree);
		editor.apply();
	}
	/**
	 * Reads the flag written by setPermsAgree and answers false until it is first set.
	 */
	public static boolean getPermsAgree(Context context){
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_SHARE_KEY, Context.MODE_PRIVATE);
		return pref.getBoolean("gulgram_perms_agree", false);
	}
	/**
	 * 리뷰 요청 알림을 이미 띄웠는지
	 */
	public static boolean isShowReviewAlert(Context context) {
		// Defaults to false, and setReviewAlert only writes true, so nothing in this class turns
		// the flag back off once it is set.
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_SHARE_KEY, Context.MODE_PRIVATE);
		return pref.getBoolean("gulgram_review_alert", false);
	}
	/**
	 * 리뷰 완료했삼
	 */
	public static void setReviewAlert(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_SHARE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("gulgram_review_alert", true);
		editor.apply();
	}

	/**
	 * 글그램 추가 알림을 이미 띄웠는지
	 */
	public static boolean isShowAddGeulgramAlert(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_SHARE_KEY, Context.MODE_PRIVATE);
		// Same one-way pattern as the review flag: false until setAddGeulgramAlert stores true.
		return pref.getBoolean("gulgram_add_geulgram", false);
	}

	/**
	 * 글그램 추가 알림을 다시 띄우지 않도록 저장
	 */
	public static void setAddGeulgramAlert(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_SHARE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("gulgram_add_geulgram", true);
		editor.apply();
	}

	/**
	 * 홈 액티비티 진입 횟수
	 * 초기화 기본값 0
	 */
	public static int getHomeStartCount(Context context) {
		// Returns 0 before the first addHomeStartCount call.
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_SHARE_KEY, Context.MODE_PRIVATE);
		return pref.getInt("gulgram_home_start", 0);
	}

	/**
	 * 홈 액티비티 진입 카운트 +1
	 */
	public static void addHomeStartCount(Context context) {
		Context mContext = context;
		SharedPreferences pref = mContext.getSharedPreferences(PREFERENCE_SHARE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Reads the current count and then writes count + 1, so a stored 4 becomes 5; a missing
		// key starts from 0, so the first call stores 1.
		int currentCount = pref.getInt("gulgram_home_start", 0);
		editor.putInt("gulgram_home_start", currentCount + 1);
		editor.apply();
	}

	/**
	 * 오늘 작성한 글의 댓글 관련 값 (기본값 1)
	 */
	public static int getTodayPostComment() {
		SharedPreferences pref = getContext().getSharedPreferences(PREFERENCE_SHARE_KEY, Context.MODE_PRIVATE);
		// Defaults to 1, not 0, when nothing has been stored.
		return pref.getInt("gulgram_today_comment", 1);
	}
	public static void setTodayPostComment(int idx) {
		SharedPreferences pref = getContext().getSharedPreferences(PREFERENCE_SHARE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("gulgram_today_comment", idx);
		editor.apply();
	}
	
	/**
	 * 푸시관련 적용
	 * 10s 푸시 전송 시각
	 */
	public static long getToday10sPostPushAt() {
		SharedPreferences pref = getContext().getSharedPreferences(PREFERENCE_SHARE_KEY, Context.MODE_PRIVATE);
		// Each of the four push times defaults to 0L when unset and has its own key, so setting
		// one leaves the others as they were.
		return pref.getLong("gulgram_today_10s_push_at", 0L);
	}
	public static void setToday10sPostPushAt(long push_at) {
		SharedPreferences pref = getContext().getSharedPreferences(PREFERENCE_SHARE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong("gulgram_today_10s_push_at", push_at);
		editor.apply();
	}

	/**
	 * 푸시관련 적용
	 * 2040 푸시 전송 시각
	 */
	public static long getToday2040PostPushAt() {
		SharedPreferences pref = getContext().getSharedPreferences(PREFERENCE_SHARE_KEY, Context.MODE_PRIVATE);
		return pref.getLong("gulgram_today_2040_push_at", 0L);
	}
	public static void setToday2040PostPushAt(long push_at) {
		SharedPreferences pref = getContext().getSharedPreferences(PREFERENCE_SHARE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong("gulgram_today_2040_push_at", push_at);
		editor.apply();
	}

	/**
	 * 푸시관련 적용
	 * 3060 푸시 전송 시각
	 */
	public static long getToday3060PostPushAt() {
		SharedPreferences pref = getContext().getSharedPreferences(PREFERENCE_SHARE_KEY, Context.MODE_PRIVATE);
		return pref.getLong("gulgram_today_3060_push_at", 0L);
	}
	public static void setToday3060PostPushAt(long push_at) {
		SharedPreferences pref = getContext().getSharedPreferences(PREFERENCE_SHARE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong("gulgram_today_3060_push_at", push_at);
		editor.apply();
	}

	/**
	 * 푸시관련 적용
	 * 50 이상 푸시 전송 시각
	 */
	public static long getToday50OverPostPushAt() {
		SharedPreferences pref = getContext().getSharedPreferences(PREFERENCE_SHARE_KEY, Context.MODE_PRIVATE);
		return pref.getLong("gulgram_today_50_push_at", 0L);
	}
	public static void setToday50OverPostPushAt(long push_at) {
		SharedPreferences pref = getContext().getSharedPreferences(PREFERENCE_SHARE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong("gulgram_today_50_push_at", push_at);
		editor.apply();
	}
	
	/**
	 * 오늘의 주제
	 */
	public static String getTodayTopic() {
		SharedPreferences pref = getContext().getSharedPreferences(PREFERENCE_SHARE_KEY, Context.MODE_PRIVATE);
		// Returns null until setTodayTopic has stored a value.
		return pref.getString("gulgram_today_topic", null);
	}
	public static void setTodayTopic(String topic) {
		SharedPreferences pref = getContext().getSharedPreferences(PREFERENCE_SHARE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("gulgram_today_topic", topic);
		editor.apply();
	}

	/**
	 * 내 IP주소
	 */
	public static String getIPAddress() {
		SharedPreferences pref = getContext().getSharedPreferences(PREFERENCE_SHARE_KEY, Context.MODE_PRIVATE);
		// Filled in by MyIPThread and stays null until one of its requests succeeds.
		return pref.getString("gulgram_today_ipaddress", null);
	}
	public static void setIPAddress(String ipaddress) {
		SharedPreferences pref = getContext().getSharedPreferences(PREFERENCE_SHARE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("gulgram_today_ipaddress", ipaddress);
		editor.apply();
	}

	/* nickname and upload settings, one key each */
	private static SharedPreferences pref(Context context) {
		// Shared lookup for the one-line accessors below; it opens the same file that the
		// getContext() based methods use.
		return context.getSharedPreferences(PREFERENCE_SHARE_KEY, Context.MODE_PRIVATE);
	}
	/**
	 * Nickname, SNS id and category default to null, and the open-SNS flag defaults to false.
	 */
	public static String getNickName(Context context) { return pref(context).getString("gulgram_nickname", null); }
	public static void setNickName(Context context, String name) { pref(context).edit().putString("gulgram_nickname", name).apply(); }
	public static boolean getUploadOpenSNS(Context context) { return pref(context).getBoolean("gulgram_upload_open_sns", false); }
	public static void setUploadOpenSNS(Context context, boolean open) { pref(context).edit().putBoolean("gulgram_upload_open_sns", open).apply(); }
	/**
	 * Unlike the other getters here, the fallback for a missing type comes from the caller through
	 * def.
	 */
	public static String getUploadSNSType(Context context, String def) { return pref(context).getString("gulgram_upload_sns_type", def); }
	public static void setUploadSNSType(Context context, String sns) { pref(context).edit().putString("gulgram_upload_sns_type", sns).apply(); }
	public static String getUploadSNSId(Context context) { return pref(context).getString("gulgram_upload_sns_id", null); }
	public static void setUploadSNSId(Context context, String id) { pref(context).edit().putString("gulgram_upload_sns_id", id).apply(); }
	public static String getUploadCategory(Context context) { return pref(context).getString("gulgram_upload_category", null); }
	public static void setUploadCategory(Context context, String category) { pref(context).edit().putString("gulgram_upload_category", category).apply(); }
}
