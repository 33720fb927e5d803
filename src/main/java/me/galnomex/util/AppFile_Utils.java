/*
 * Resolves the app's update file path and cache directory path, using external storage when it is
 * mounted writable and the app's internal files directory otherwise, and creates them on demand.
 * getSDCARD_PATH re-reads the storage state on every call through isMounted and isReadOnly, which
 * also overwrite the two static flags. It returns an empty string when storage is not writable,
 * and every creator and getter branches on that empty result. Each getter calls its creator first,
 * so the directory, and for updates the file, is made before the path is returned. clearCache
 * deletes the app's internal cache directory recursively.
 */
package me.galnomex.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 文件操作类
 *
 */
public class AppFile_Utils {
	/**
	 * Both flags follow the storage state of the last check.
	 */
	private static boolean isMounted = false;
	private static boolean isReadOnly = false;
	/**
	 * The two directory constants begin with a slash, so they are appended directly to a root path
	 * with no separator added.
	 */
	private static final String APP_VERSION_UPDATEDIR = "/galnomex/update";
	private static final String APP_VIDEO_PATH = "ffconcat.txt";
	private static final String APP_VERSION_CACHEDIR = "/galnomex.me/cache";

	/**
	 * 检查SDcard是否被挂载
	 */
	public static boolean isMounted() {
		String stateString = Environment.getExternalStorageState();
		isMounted = Environment.MEDIA_MOUNTED.equals(stateString);
		return isMounted;
	}

	/**
	 * 检查SDcard是否以只读方式挂载
	 */
	public static boolean isReadOnly() {
		String stateString = Environment.getExternalStorageState();
		isReadOnly = Environment.MEDIA_MOUNTED_READ_ONLY.equals(stateString);
		return isReadOnly;
	}

	/**
	 * 获取SD卡根目录
	 */
	public static String getSDCARD_PATH() {
		String SDPATH;
		// Only the MEDIA_MOUNTED state yields the external root. Every other state gives the empty
		// string, which callers read as "use internal storage".
		if (isMounted() && !isReadOnly()) {
			SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			SDPATH = "";
		}
		return SDPATH;
	}

	/**
	 * 创建应用程序版本更新的目录及其中的APP_VIDEO_PATH文件
	 * @param context
	 */
	public static void createAppUpdateVersion(Context context) {
		File file;
		if (!"".equals(getSDCARD_PATH())) {
			file = new File(getSDCARD_PATH() + APP_VERSION_UPDATEDIR);
			if (!file.exists()) {
				file.mkdirs();
			}

			File version = new File(file, APP_VIDEO_PATH);
			if (!version.exists()) {
				try {
					// createNewFile does nothing if the file already exists. An IOException is
					// only printed, so the getter still returns the path even when the file was
					// not made.
					version.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			file = new File(context.getFilesDir().getAbsolutePath() + APP_VERSION_UPDATEDIR);
			if (!file.exists()) {
				file.mkdirs();
			}

			File version = new File(file, APP_VIDEO_PATH);
			if (!version.exists()) {
				try {
					version.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取版本更新目录中APP_VIDEO_PATH文件的路径
	 * @param context
	 * @return C/APP_VERSION_UPDATEDIR/APP_VIDEO_PATH
	 */
	public static String getAppUpdateVersion(Context context) {
		// The file is created before the path is built, and the storage state is checked again
		// here.
		createAppUpdateVersion(context);
		if (!"".equals(getSDCARD_PATH())) {
			return getSDCARD_PATH() + APP_VERSION_UPDATEDIR + "/" + APP_VIDEO_PATH;
		}
		return context.getFilesDir().getAbsolutePath() + APP_VERSION_UPDATEDIR + "/" + APP_VIDEO_PATH;
	}

	/**
	 * 创建缓存目录
	 * @param context
	 */
	public static void createAppCache(Context context) {

		File file;
		if (!"".equals(getSDCARD_PATH())) {
			file = new File(getSDCARD_PATH() + APP_VERSION_CACHEDIR);
			if (!file.exists()) {
				file.mkdirs();
			}
		} else {
			file = new File(context.getFilesDir().getAbsolutePath() + APP_VERSION_CACHEDIR);
			if (!file.exists()) {
				file.mkdirs();
			}
		}

	}

	/**
	 * 缓存目录
	 * @param context
	 * @return C/APP_VERSION_CACHEDIR
	 */
	public static String getAppCache(Context context) {
		createAppCache(context);
		if (!"".equals(getSDCARD_PATH())) {
			return getSDCARD_PATH() + APP_VERSION_CACHEDIR;
		}
		return context.getFilesDir().getAbsolutePath() + APP_VERSION_CACHEDIR;
	}
	
	public static boolean clearCache(Context context){
		// Called only for its side effect of creating the external or internal cache directory;
		// the returned path is discarded. The directory that gets deleted is
		// context.getCacheDir(), a different location.
		getAppCache(context);
	    File dir = context.getCacheDir();
	    File[] files = dir.listFiles();
	    // Returns true only when the cache directory lists at least one entry. A null listing, for
	    // a missing directory or an I/O error, returns false. The cache directory itself is
	    // deleted along with its contents.
	    if (files != null && files.length > 0) {
	    	delete(dir.getAbsolutePath());
			return true;
	    }
		return false;
	}
	
	/**
	 * Depth-first: children are deleted before their parent, so each directory is empty when
	 * File.delete runs. Failed deletes are ignored.
	 */
	private static void delete(String path) { 
	    File f = new File(path); 
	    if(f.isDirectory()) { 
	        String[] list = f.list(); 
	        for(int i=0;i<list.length;i++) { 
	             delete(path + "//" + list[i]); 
	        } 
	    } 
	    f.delete(); 
	}

}
