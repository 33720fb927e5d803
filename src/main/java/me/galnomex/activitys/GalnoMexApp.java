package me.galnomex.activitys;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.galnomex.util.SharedUtil;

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
	/** Starts the preference keys of the kept cookies, each "cookie <host> <name>". */
	private static final String COOKIE_KEY = "cookie ";
	private static GalnoMexApp mInstance;
	private RequestQueue mRequestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		Fresco.initialize(this);
		// The server knows the acting user by the session cookie it sets at login. The cookies are
		// kept where the login is kept, in SharedUtil's preferences, so every process of the app
		// sends them, and logout, which clears those preferences, drops them.
		CookieHandler.setDefault(new CookieHandler() {
			@Override
			public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders)
					throws IOException {
				CookieManager saved = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
				Map<String, ?> kept = SharedUtil.getPreferences(GalnoMexApp.this).getAll();
				for (Map.Entry<String, ?> entry : kept.entrySet()) {
					if (entry.getKey().startsWith(COOKIE_KEY)) {
						String[] uriAndHeader = entry.getValue().toString().split(" ", 2);
						saved.put(URI.create(uriAndHeader[0]),
								Collections.singletonMap("Set-Cookie", Collections.singletonList(uriAndHeader[1])));
					}
				}
				return saved.get(uri, requestHeaders);
			}

			@Override
			public void put(URI uri, Map<String, List<String>> responseHeaders) {
				SharedPreferences.Editor editor = SharedUtil.getPreferences(GalnoMexApp.this).edit();
				for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet()) {
					if ("Set-Cookie".equalsIgnoreCase(entry.getKey())) {
						// A cookie set again under its name replaces the one kept before.
						for (String header : entry.getValue()) {
							editor.putString(COOKIE_KEY + uri.getHost() + " " + header.split("=", 2)[0].trim(),
									uri + " " + header);
						}
					}
				}
				editor.commit();
			}
		});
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
