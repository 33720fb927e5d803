package me.galnomex.player;

import android.os.Build;

public class DeviceUtils {

	/**
	 * True on Android 4.0 (ICS, API 14) and later.
	 */
	public static boolean hasICS() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
}
