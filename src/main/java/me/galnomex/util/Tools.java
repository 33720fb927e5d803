/*
 * Returns true only for MEDIA_MOUNTED; read-only mounts return false.
 */
package me.galnomex.util;

import android.os.Environment;

public class Tools {
	public static boolean hasSdcard(){
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true; 
		}
		return false; 
	}
}
