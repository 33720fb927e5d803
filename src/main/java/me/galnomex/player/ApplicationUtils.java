/*
 * Checks whether a process with the given name currently has foreground importance among the app
 * processes the system reports.
 */
package me.galnomex.player;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ApplicationUtils {

	public static boolean isTopActivity(Context context, String packageName) {

		ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(
				Context.ACTIVITY_SERVICE);
		// The name is compared with the process name, so it must match exactly; a process running
		// under a different name never counts.
		List<ActivityManager.RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses();

		if (pids.size() != 0) {
			for (ActivityManager.RunningAppProcessInfo appProcess : pids) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& appProcess.processName.equals(packageName)) {
					return true;
				}
			}
		}
		return false;
	}
}
