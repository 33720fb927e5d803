package me.galnomex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import me.galnomex.activitys.GalnoMexApp;
import me.galnomex.listener.HttpListener;
import me.galnomex.server.GalnoMexServer;

/**
 * Runs the replacement server for tests and waits for the answers of requests made under
 * Robolectric, which arrive on the main looper.
 */
public final class TestServer {

	private TestServer() {
	}

	/** Starts the server once, points the app's requests at it and returns its base url. */
	public static String start() {
		try {
			String base = GalnoMexServer.start(0);
			System.setProperty(GalnoMexApp.SERVER_PROPERTY, base);
			return base;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Idles the main looper until done holds; fails after 10 s. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no answer from the server");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the first callback a listener gets. */
	public static Reply await(Reply reply) {
		waitFor(() -> reply.callback != null);
		return reply;
	}

	/** An HttpListener that keeps which callback came ("get", "post" or "error") and with what. */
	public static class Reply implements HttpListener {
		public volatile String callback;
		public Object value;

		@Override
		public <T> void onGetHttp(T t) {
			value = t;
			callback = "get";
		}

		@Override
		public <T> void onPostHttp(T t) {
			value = t;
			callback = "post";
		}

		@Override
		public void onErrorHttp(String message) {
			value = message;
			callback = "error";
		}
	}
}
