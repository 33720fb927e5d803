package me.galnomex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import me.galnomex.activitys.GalnoMexGuideActivity;

/**
 * Starts the program, not a test: the replacement server, then the launcher activity in
 * Robolectric. It follows each screen the app opens, taps through the guide as a user would,
 * prints the visible texts of the screen it reaches and draws it to target/start.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("server: " + TestServer.start());
		Activity activity = TestScreens.open(GalnoMexGuideActivity.class);
		for (int step = 0; step < 5; step++) {
			TestServer.run(2100);
			View enter = activity.findViewById(R.id.enter);
			if (shadowOf(activity).peekNextStartedActivity() == null && enter != null) {
				enter.performClick();
			}
			if (shadowOf(activity).peekNextStartedActivity() == null) {
				break;
			}
			Activity next = TestScreens.follow(activity);
			System.out.println(activity.getClass().getSimpleName() + " -> " + next.getClass().getSimpleName());
			activity = next;
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("screen: " + activity.getClass().getSimpleName());
		System.out.print(TestScreens.texts(root));
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/start.png");
	}
}
