package me.galnomex;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

import me.galnomex.activitys.GalnoMexApp;

/**
 * Drives screens the way a user does: opens activities, follows the screens they open, finds
 * what they show and taps it.
 */
public final class TestScreens {

	private TestScreens() {
	}

	/** Requests queued and not finished yet, counted on the app's queue. */
	private static final AtomicInteger sPending = new AtomicInteger();
	private static RequestQueue sQueue;

	/** Opens an activity and lets its first requests come back. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		track();
		calm();
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		rest(activity.getWindow().getDecorView());
		return activity;
	}

	/** Like open, but hands back the controller, to take the screen through pause, stop and destroy. */
	public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
		track();
		calm();
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		settle();
		return controller;
	}

	public static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent());
	}

	/** Opens the screen that from started last. */
	public static Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was opened", next);
		try {
			return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Runs the app until the server has answered all its requests, those they lead to included,
	 * and a second of the app's clock has passed with none under way.
	 */
	public static void settle() {
		track();
		for (long quiet = 0; quiet < 1000; quiet += 100) {
			TestServer.run(100);
			if (sPending.get() > 0) {
				TestServer.waitFor(() -> sPending.get() <= 0);
				quiet = 0;
			}
		}
	}

	/**
	 * Runs the app until no request is under way and no task is due within 200 ms: opening a
	 * screen runs the due tasks on a frozen clock, where a pull header still scrolling (or set
	 * scrolling by an animation's next frame) would re-post itself forever.
	 */
	public static void calm() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		TestServer.waitFor(() -> sPending.get() <= 0 && (looper.getNextScheduledTaskTime().isZero()
				|| looper.getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis() + 200));
	}

	private static void track() {
		RequestQueue queue = GalnoMexApp.getInstance().getRequestQueue();
		if (queue != sQueue) {
			sQueue = queue;
			sPending.set(0);
			queue.addRequestEventListener((request, event) -> {
				if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
					sPending.incrementAndGet();
				} else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
					sPending.decrementAndGet();
				}
			});
		}
	}

	/** The visible texts under root, one a line. */
	public static String texts(View root) {
		StringBuilder out = new StringBuilder();
		collect(root, out);
		return out.toString();
	}

	/** What a row shows: its texts and the pictures its images ask for. */
	public static String shown(View view) {
		if (view instanceof SimpleDraweeView) {
			return String.valueOf(((SimpleDraweeView) view).getController());
		}
		String shown = view instanceof TextView ? texts(view) : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			shown += shown(((ViewGroup) view).getChildAt(i));
		}
		return shown;
	}

	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The visible view under root that shows text. */
	public static TextView withText(View root, String text) {
		TextView view = find(root, text);
		assertNotNull("nothing shows " + text, view);
		return view;
	}

	/** Taps the visible view of the activity that shows text, and lets the app answer. */
	public static void tap(Activity activity, String text) {
		withText(activity.getWindow().getDecorView(), text).performClick();
		settle();
	}

	/** Touches the middle of view as a finger does, down then up, and lets the app answer. */
	public static void touch(View view) {
		press(view);
		settle();
		rest(view.getRootView());
	}

	/**
	 * The same touch, leaving the app to answer later. It waits until the pull-to-refresh headers
	 * of the window have closed, as the rows they move settle only then, and scrolls a view out of
	 * sight into view first.
	 */
	public static void press(View view) {
		TestServer.waitFor(() -> closed(view.getRootView()));
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
			view.getRootView().dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/**
	 * Waits until the pull-to-refresh headers under root have closed, and the app has answered
	 * again: a header that refreshes by itself pulls down for 1.5 s before it asks the server.
	 */
	private static void rest(View root) {
		TestServer.waitFor(() -> closed(root));
		settle();
	}

	private static boolean closed(View view) {
		if (view instanceof PtrFrameLayout) {
			PtrFrameLayout frame = (PtrFrameLayout) view;
			return frame.getContentView() == null || frame.getContentView().getTop() <= frame.getPaddingTop();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (!closed(((ViewGroup) view).getChildAt(i))) {
					return false;
				}
			}
		}
		return true;
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	private static TextView find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
