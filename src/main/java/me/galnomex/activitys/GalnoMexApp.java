package me.galnomex.activitys;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * The application: the shared instance, Fresco and the one Volley queue every request goes
 * through.
 */
public class GalnoMexApp extends Application {
	/**
	 * Names the server that stands in for every "*.example" host, such as
	 * "http://127.0.0.1:8080". Without it, URLs stay as the code writes them.
	 */
	public static final String SERVER_PROPERTY = "galnomex.server";
	private static final String TAG = "GalnoMexApp";
	private static GalnoMexApp mInstance;
	private RequestQueue mRequestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		Fresco.initialize(this);
		// The server knows the acting user by the session cookie it sets at login.
		if (!(CookieHandler.getDefault() instanceof CookieManager)) {
			CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
		}
	}

	public static GalnoMexApp getInstance() {
		return mInstance;
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(this, new HurlStack(new HurlStack.UrlRewriter() {
				@Override
				public String rewriteUrl(String originalUrl) {
					return rewrite(originalUrl);
				}
			}));
		}
		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(req);
	}

	/**
	 * Points a URL of a "*.example" host at the server the setting names, keeping its path and
	 * query.
	 */
	static String rewrite(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (TextUtils.isEmpty(server)) {
			return url;
		}
		int hostStart = url.indexOf("://") + 3;
		int pathStart = url.indexOf('/', hostStart);
		String host = pathStart < 0 ? url.substring(hostStart) : url.substring(hostStart, pathStart);
		if (!host.endsWith(".example")) {
			return url;
		}
		return server + (pathStart < 0 ? "" : url.substring(pathStart));
	}
}
