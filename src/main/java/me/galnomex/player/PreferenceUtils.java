package me.galnomex.player;

import android.content.Context;
import android.content.SharedPreferences;

import me.galnomex.activitys.GalnoMexApp;

/**
 * The player's own store: the last position of each video, keyed by its URI ("<uri>" holds
 * "mm:ss / mm:ss", "<uri>.last" the fraction played), and the current video id. There is no init
 * call, so the store opens on the application.
 */
public class PreferenceUtils {
	private static final String NAME = "player_prefs";
	private static SharedPreferences mPrefs;

	private static SharedPreferences getPrefs() {
		if (mPrefs == null) {
			mPrefs = GalnoMexApp.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
		}
		return mPrefs;
	}

	// Writes are committed at once: the player's process may be killed right after saving.
	public static void put(String key, String value) {
		getPrefs().edit().putString(key, value).commit();
	}

	public static void put(String key, float value) {
		getPrefs().edit().putFloat(key, value).commit();
	}

	public static float getFloat(String key, float def) {
		return getPrefs().getFloat(key, def);
	}

	/**
	 * Reopens the store on the given context. The stored positions stay: the player saves the
	 * position just before it calls this on exit, and reads it back on the next open.
	 */
	public static void reset(Context context) {
		mPrefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}
}
