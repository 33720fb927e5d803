/*
 * Keeps the login profile and two app flags in the private preferences file "user_cfg".
 * getPreferences opens that file; every other method takes the SharedPreferences and reads or
 * writes fixed keys, and each writer commits synchronously. writeLoginInfo fills the profile from
 * a JSON reply's "msg" object, and the string getters return "" when a key is absent.
 * getSpfInstance lazily creates one shared instance, although every method is static.
 */
package me.galnomex.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class SharedUtil {
	private static SharedUtil mShareUtil;
	private static final String LOGIN = "user_cfg";

	public static SharedUtil getSpfInstance() {
		if (mShareUtil == null) {
			mShareUtil = new SharedUtil();
		}
		return mShareUtil;
	}

	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(LOGIN, Context.MODE_PRIVATE);

	}

	/**
	 * clear user information
	 * 
	 */
	public static void cleanSharedInfo(SharedPreferences spf) {
		// The first commit empties the file, and the second writes login=false explicitly, so
		// isLogin reads false.
		SharedPreferences.Editor editor = spf.edit();
		editor.clear().commit();
		editor.putBoolean("login", false).commit();
	}

	/**
	 * is load guideview
	 */
	public static boolean isGuide(SharedPreferences spf) {
		return spf.getBoolean("isGuide", false);
	}

	/**
	 * set is load guideview
	 * 
	 */
	public static void putGuide(SharedPreferences spf) {
		spf.edit().putBoolean("isGuide", true).commit();
	}

	/**
	 * get is 4G net
	 */
	public static boolean getIs4GNet(SharedPreferences spf) {
		// Defaults to true when the flag has never been written.
		return spf.getBoolean("isNet", true);
	}

	/**
	 * set is 4G net
	 */
	public static void putIs4GNet(SharedPreferences spf, boolean isNet) {
		spf.edit().putBoolean("isNet", isNet).commit();
	}

	/**
	 * is login
	 */
	public static boolean isLogin(SharedPreferences spf) {
		return spf.getBoolean("login", false);
	}

	/**
	 * get head portrait
	 */
	public static String getLoginIcon(SharedPreferences spf) {
		return spf.getString("icon", "");
	}

	public static String getLoginName(SharedPreferences spf) {
		return spf.getString("name", "");
	}

	public static String getLoginDes(SharedPreferences spf) {
		return spf.getString("des", "");
	}

	public static String getLoginFanNum(SharedPreferences spf) {
		return spf.getString("follower", "");
	}

	public static String getLoginFollowNum(SharedPreferences spf) {
		return spf.getString("following", "");
	}

	public static String getLoginID(SharedPreferences spf) {
		return spf.getString("id", "");
	}

	public static String getLoginSex(SharedPreferences spf) {
		return spf.getString("sex", "");
	}

	/**
	 * write user information
	 * 
	 * @param reply
	 */
	public static void writeLoginInfo(SharedPreferences spf, JSONObject reply) {
		SharedPreferences.Editor editor = spf.edit();
		// The login flag is set before parsing. If any key is missing, the exception skips the
		// remaining puts, but commit still runs. Login is then true, with only the fields written
		// before the failure.
		editor.putBoolean("login", true);
		JSONObject user;
		try {
			// The reply must hold a "msg" object with _id, avatar, name, desc, follower, following
			// and sex. These are stored under the shorter keys that the getters above read.
			user = reply.getJSONObject("msg");
			editor.putString("id", user.getString("_id"));
			editor.putString("icon", user.getString("avatar"));
			editor.putString("name", user.getString("name"));
			editor.putString("des", user.getString("desc"));
			editor.putString("follower", user.getString("follower"));
			editor.putString("following", user.getString("following"));
			editor.putString("sex", user.getString("sex"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		editor.commit();
	}

	/**
	 * write head portrait
	 * 
	 * @param icon
	 */
	public static void writeLonginIcon(SharedPreferences spf, String icon) {
		// Updates one profile field and leaves the login flag and the other fields untouched.
		SharedPreferences.Editor editor = spf.edit();
		editor.putString("icon", icon);
		editor.commit();
	}

	/**
	 * write user nickname
	 * 
	 * @param name
	 */
	public static void writeLonginName(SharedPreferences spf, String name) {
		SharedPreferences.Editor editor = spf.edit();
		editor.putString("name", name);
		editor.commit();
	}

	/**
	 * write user describe
	 * 
	 * @param des
	 */
	public static void writeLonginDes(SharedPreferences spf, String des) {
		SharedPreferences.Editor editor = spf.edit();
		editor.putString("des", des);
		editor.commit();
	}

	/**
	 * write sex
	 * 
	 * @param sex
	 */
	public static void writeLongSex(SharedPreferences spf, String sex) {
		SharedPreferences.Editor editor = spf.edit();
		editor.putString("sex", sex);
		editor.commit();
	}
}
