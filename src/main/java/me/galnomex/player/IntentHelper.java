package me.galnomex.player;

import android.content.Intent;
import android.net.Uri;

public class IntentHelper {

	/**
	 * The video's URI: the intent data, or else the "videourl" extra, which the launchers that set
	 * no data still pass. Null when the intent has neither.
	 */
	public static Uri getIntentUri(Intent intent) {
		Uri uri = intent.getData();
		if (uri == null && intent.getStringExtra("videourl") != null) {
			uri = Uri.parse(intent.getStringExtra("videourl"));
		}
		return uri;
	}
}
