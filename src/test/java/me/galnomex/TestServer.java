package me.galnomex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.time.Duration;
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

	/** Runs the main looper until done holds; fails after 10 s. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no answer from the server");
			}
			run(10);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Runs the main looper through ms of the app's clock, 10 ms at a time. The pull-to-refresh
	 * header re-posts its scroll step until its scroller finishes by the clock, so the clock moves
	 * between tasks and a step runs a bounded number of them.
	 */
	public static void run(long ms) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (long t = 0; t < ms; t += 10) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(10));
			for (int i = 0; i < 100 && !looper.isIdle(); i++) {
				looper.runOneTask();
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
