/*
 * Checks what the launcher screen does on a first launch and on later ones, against the test
 * server. On a first launch, the splash stores the guide flag and leads through the guide to the
 * home page. On later launches, with the flag already stored, it waits about two seconds and then
 * opens the home page.
 */
package me.galnomex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.galnomex.R;
import me.galnomex.TestScreens;
import me.galnomex.TestServer;
import me.galnomex.activitys.GalnoMexGuideActivity;
import me.galnomex.activitys.GuideActivity;
import me.galnomex.activitys.HomePageActivity;
import me.galnomex.util.SharedUtil;

/** Opening the app from the launcher, the first time and later. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Before
	public void setUp() {
		// Each test starts the test server before any screen opens.
		TestServer.start();
	}

	@Test
	public void firstLaunchStoresTheGuideFlagAndLeadsThroughTheGuideToTheHomePage() {
		Activity splash = TestScreens.open(GalnoMexGuideActivity.class);
		// Opening the splash is enough to store the guide flag, before any tap.
		assertTrue(SharedUtil.isGuide(SharedUtil.getPreferences(splash)));
		Activity guide = TestScreens.follow(splash);
		assertTrue(guide instanceof GuideActivity);

		// The guide's button is found by its shown text, so a change to the label breaks this
		// step.
		TestScreens.tap(guide, "立即体验");
		Activity home = TestScreens.follow(guide);
		assertTrue(home instanceof HomePageActivity);
		assertEquals("全网", ((TextView) home.findViewById(R.id.toolbar_middle)).getText().toString());
		assertTrue(TestScreens.texts(home).contains("热门推荐"));
	}

	@Test
	public void laterLaunchShowsTheSplashForTwoSecondsThenTheHomePage() {
		// Storing the flag first makes the splash take the later-launch path and skip the guide.
		SharedUtil.putGuide(SharedUtil.getPreferences(RuntimeEnvironment.getApplication()));
		Activity splash = Robolectric.buildActivity(GalnoMexGuideActivity.class).setup().get();
		// 1900 ms is still under the two-second delay, so no screen has started yet.
		TestServer.run(1900);
		assertNull(shadowOf(splash).peekNextStartedActivity());

		// 200 ms more brings the clock to 2100 ms, past the delay, so the home page has now been
		// started.
		TestServer.run(200);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
