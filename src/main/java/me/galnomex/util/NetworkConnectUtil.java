package me.galnomex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 判断网络是否连接
 *
 * AndroidManifest.xml中添加以下权限<br/>
 * &lt;uses-permission android:name="android.permission.ACCESS_NETWORK_STATE"/><br/>
 * Example:<br/>
 * boolean isNetConnecting = NetworkConnectUtil.isAvailiable(ActivityName.this);
 *
 */
public class NetworkConnectUtil {
	/**
	 * 判断网络是否可用
	 * @param ctx
	 * @return true if network is connected and available
	 */
	public static boolean isAvailiable(Context ctx){
		ConnectivityManager conMgr= (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network; that case counts as
		// unavailable.
		NetworkInfo info = conMgr.getActiveNetworkInfo();
		if(info != null){
			return info.isConnected()&&info.isAvailable();
		}
		
		return false;
	}
	
	/**
	 * 判断哪种网络
	 * @param ctx
	 * @return true if it is a wifi network, false otherwise
	 */
	public static boolean isWifiNetwork(Context ctx){
		// Starts true and becomes false whenever Wi-Fi is not CONNECTED. Both ternary branches
		// give false, so the mobile state never changes the result.
		boolean isWifiNet = true;
		ConnectivityManager conMgr= (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if(wifi != NetworkInfo.State.CONNECTED){
			NetworkInfo mobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
			isWifiNet = (mobile==NetworkInfo.State.CONNECTED) ? false : false;
		}
		
		return isWifiNet;
	}
	
	
	
}
