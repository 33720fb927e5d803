package me.galnomex.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.galnomex.R;
import me.galnomex.TestScreens;
import me.galnomex.TestServer;
import me.galnomex.activitys.HomePageActivity;
import me.galnomex.activitys.IjkVideoActivity;
import me.galnomex.player.IjkPlayerService;
import me.galnomex.util.AppFile_Utils;
import me.galnomex.util.SharedUtil;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The player jobs: playing a video (with the player stand-in), its controls, quality, tags, comments
 * and Dg cards, against the replacement server. The player binds IjkPlayerService; under
 * Robolectric the binding is answered with a service the test starts, and a new one stands for
 * the player's process starting anew.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class PlayerJobsTest {
	private String mBase;
	private IjkPlayerService mService;
	private final List<ActivityController<IjkVideoActivity>> mPlayers = new ArrayList<>();

	@Before
	public void setUp() {
		mBase = TestServer.start();
		newPlayerProcess();
	}

	@After
	public void tearDown() {
		// Ends the players' tag threads and their places on the shared bus.
		for (ActivityController<IjkVideoActivity> player : mPlayers) {
			if (!player.get().isDestroyed()) {
				player.pause().stop().destroy();
			}
		}
	}

	/** Tags and segments are fetched, the playlist plays, pauses for what interrupts it, resumes. */
	@Test
	public void playsPausesAndStartsAgainAtTheSavedPosition() throws Exception {
		ActivityController<IjkVideoActivity> player = start("v04", "会说话的鹦鹉");
		IjkVideoActivity activity = player.get();
		File playlist = new File(AppFile_Utils.getAppUpdateVersion(activity));
		assertEquals("ffconcat version 1.0\nfile " + mBase + "/static/media/v04_normal_0.mp4\nduration 95\n",
				read(playlist));
		assertTrue(TestScreens.texts(activity).contains("会说话的鹦鹉\n"));
		assertTrue(TestScreens.texts(activity).contains("01:35\n"));
		assertTrue(tagView(activity, "它在说你好").isShown());
		assertTrue(activity.isPlaying());

		mService.onInfo(null, IMediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		TestServer.run(100);
		mService.onBufferingUpdate(null, 45);
		Dialog buffering = ShadowDialog.getLatestDialog();
		assertEquals("缓冲中...45%\n", TestScreens.texts(buffering.getWindow().getDecorView()));
		mService.onInfo(null, IMediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
		TestServer.run(100);
		assertFalse(buffering.isShowing());
		assertTrue(activity.isPlaying());

		// The player's own process is the one in front.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
				activity.getPackageName() + ":player", Process.myPid(), null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(process));
		broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		assertFalse(activity.isPlaying());
		broadcast(new Intent(Intent.ACTION_SCREEN_ON));
		broadcast(new Intent(Intent.ACTION_USER_PRESENT));
		assertTrue(activity.isPlaying());

		broadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		assertFalse(activity.isPlaying());
		broadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		assertTrue(activity.isPlaying());

		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13900000009");
		TestServer.run(100);
		assertFalse(activity.isPlaying());
		// The call screen covers the player; back from the call, the video goes on.
		player.pause().stop();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		player.start().resume();
		TestServer.run(100);
		assertTrue(activity.isPlaying());

		// Home leaves the player, and the system ends its process later.
		TestServer.run(20000);
		player.pause().stop();
		long left = activity.getCurrentPosition();
		player.destroy();
		assertFalse(playlist.exists());
		newPlayerProcess();
		long again = start("v04", "会说话的鹦鹉").get().getCurrentPosition();
		assertTrue(left + " then " + again, again >= left && again < left + 3000);
	}

	/** A video the server can't cut into segments closes the player after a toast. */
	@Test
	public void aServerErrorClosesThePlayerAfterAToast() {
		IjkVideoActivity activity = start("v99", "不存在的视频").get();
		assertEquals("视频不存在", ShadowToast.getTextOfLatestToast());
		TestServer.run(1000);
		assertTrue(activity.isFinishing());

		// Opened with no video at all, it closes the same way.
		ActivityController<IjkVideoActivity> empty = Robolectric.buildActivity(IjkVideoActivity.class).setup();
		mPlayers.add(empty);
		assertTrue(empty.get().isFinishing());
	}

	/** The quality list offers the server's formats; a pick reopens that quality where it was. */
	@Test
	public void switchingQualityGoesOnWhereItWas() throws Exception {
		IjkVideoActivity activity = start("v04", "会说话的鹦鹉").get();
		TestServer.run(8000);
		control(activity, "画质");
		assertTrue(TestScreens.texts(activity).contains("\n标清\n高清\n锁定\n"));
		long at = activity.getCurrentPosition();
		tapRow(activity, "高清");
		assertEquals("ffconcat version 1.0\nfile " + mBase + "/static/media/v04_high_0.mp4\nduration 95\n",
				read(new File(AppFile_Utils.getAppUpdateVersion(activity))));
		assertTrue(activity.isPlaying());
		long now = activity.getCurrentPosition();
		assertTrue(at + " then " + now, now >= at && now < at + 3000);
	}

	/** Play/pause, the settings list, zoom and the video mode, lock, the guide, seek. */
	@Test
	public void controlsAndGestures() {
		IjkVideoActivity activity = start("v04", "会说话的鹦鹉").get();
		View tag = tagView(activity, "它在说你好");
		control(activity, "暂停");
		assertFalse(activity.isPlaying());
		control(activity, "设置");
		tapRow(activity, "关闭标签");
		assertFalse(tag.isShown());

		// The whole 16:9 picture fits the portrait screen's width; a pinch zooms in, 默认 fits it again.
		View video = activity.findViewById(R.id.surfaceView);
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		assertSize(video, width, width * 720 / 1280);
		pinch(activity, 180, 300);
		int zoomed = video.getLayoutParams().height;
		assertTrue("zoomed to " + zoomed, zoomed > width * 720 / 1280 * 2);
		assertSize(video, zoomed * 1280 / 720, zoomed);
		// At the 2048 px cap a pinch leaves the height as it was: the zoom stays.
		pinch(activity, 100, 460);
		pinch(activity, 100, 460);
		assertSize(video, 2048, 1152);
		control(activity, "设置");
		tapRow(activity, "默认");
		assertSize(video, width, width * 720 / 1280);
		assertTrue(tag.isShown());

		control(activity, "锁定");
		assertTrue(TestScreens.texts(activity).contains("解锁\n"));
		assertFalse(TestScreens.texts(activity).contains("画质"));
		pinch(activity, 180, 300);
		assertSize(video, width, width * 720 / 1280);
		control(activity, "解锁");
		control(activity, "设置");
		tapRow(activity, "手势禁止");
		pinch(activity, 180, 300);
		assertSize(video, width, width * 720 / 1280);

		control(activity, "设置");
		tapRow(activity, "手势说明");
		Dialog guide = ShadowDialog.getLatestDialog();
		assertEquals("轻触画面显示或隐藏控制栏\n双指捏合缩放画面\n拖动进度条调节进度\n轻触任意处关闭\n",
				TestScreens.texts(guide.getWindow().getDecorView()));
		touch(guide.findViewById(R.id.root), 10, 10);
		assertFalse(guide.isShowing());

		control(activity, "播放");
		drag((SeekBar) activity.findViewById(R.id.mc_seek), 0.5f);
		assertEquals(47500, activity.getCurrentPosition(), 1500);
		assertTrue(activity.isPlaying());
	}

	/** Tags show at their dots' places while their dots last; a tap opens a tag's pop-up. */
	@Test
	public void tagsFollowTheirDotsAndOpenTheirPopUps() {
		IjkVideoActivity activity = start("v01", "电影配乐大盘点").get();
		View music = tagView(activity, "这段配乐太美了");
		View piano = tagView(activity, "钢琴独奏");
		View video = activity.findViewById(R.id.surfaceView);
		int w = video.getLayoutParams().width;
		int h = video.getLayoutParams().height;
		// The tags' layer starts where the picture does.
		int[] picture = new int[2], layer = new int[2];
		video.getLocationInWindow(picture);
		((View) music.getParent()).getLocationInWindow(layer);
		assertArrayEquals(picture, layer);
		assertAt(music, w * 0.3, h * 0.42);
		assertAt(piano, w * 0.62, h * 0.65);

		if (!TestScreens.texts(activity).contains("画质\n")) {
			tapScreen(activity);
		}
		TestScreens.tap(activity, "这段配乐太美了");
		assertTrue(music.findViewById(R.id.mark_pop).isShown());
		assertFalse(activity.isPlaying());
		assertFalse(TestScreens.texts(activity).contains("画质"));
		// A tap beside a tag's title opens its pop-up too.
		piano.performClick();
		assertTrue(piano.findViewById(R.id.mark_pop).isShown());
		assertFalse(music.findViewById(R.id.mark_pop).isShown());

		control(activity, "播放");
		TestServer.run(12500 - activity.getCurrentPosition());
		TestServer.waitFor(() -> ((ViewGroup.MarginLayoutParams) music.getLayoutParams()).leftMargin > w * 0.33);
		assertAt(music, w * 0.35, h * 0.45);
		TestServer.run(20500 - activity.getCurrentPosition());
		TestServer.waitFor(() -> music.getParent() == null);
	}

	/** A comment in a tag's pop-up; logged out, login opens first. */
	@Test
	public void commentOnATag() {
		IjkVideoActivity activity = start("v01", "电影配乐大盘点").get();
		View tag = tagView(activity, "这段配乐太美了");
		TestScreens.tap(activity, "这段配乐太美了");
		EditText text = (EditText) tag.findViewById(R.id.edText);
		text.setText("这是哪部电影的配乐？");
		TestScreens.tap(activity, "发送");
		login(activity);
		TestScreens.tap(activity, "发送");
		assertEquals("", text.getText().toString());
		assertTrue(TestScreens.texts(tag).contains("这是哪部电影的配乐？\n"));
	}

	/** A new tag at a spot; logged out, login opens first; the server approves it. */
	@Test
	public void addATagAtASpot() {
		ActivityController<IjkVideoActivity> player = start("v02", "经典老歌新唱");
		IjkVideoActivity activity = player.get();
		control(activity, "加标签");
		assertFalse(activity.isPlaying());
		assertTrue(TestScreens.texts(activity).contains("拖动选择标签位置\n"));
		View screen = activity.getWindow().getDecorView(), spot = activity.findViewById(R.id.float_send);
		touch(screen, 100, screen.getHeight() - 1);
		int[] at = new int[2];
		spot.getLocationInWindow(at);
		assertEquals(screen.getHeight(), at[1] + spot.getHeight());
		touch(screen, 100, 60);
		sendTag(activity, "副歌更动听");
		login(activity);
		sendTag(activity, "副歌更动听");
		assertEquals("标签已发送", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isPlaying());
		assertFalse(TestScreens.texts(activity).contains("拖动选择标签位置"));

		player.pause().stop().destroy();
		newPlayerProcess();
		assertAt(tagView(start("v02", "经典老歌新唱").get(), "副歌更动听"), 100, 60);

		SharedUtil.putGuide(SharedUtil.getPreferences(activity));
		Activity home = TestScreens.open(HomePageActivity.class);
		TestScreens.tap(home, "消息");
		touch(TestScreens.withText(home.getWindow().getDecorView(), "标签"), 5, 5);
		TestScreens.settle();
		assertTrue(TestScreens.texts(home).contains("你提交的tag[副歌更动听]审核通过了\n"));
	}

	/** A tag's Dg card: pictures, title, description, links, the tag's comments, the send box. */
	@Test
	public void aTagsDgCard() {
		IjkVideoActivity activity = start("v01", "电影配乐大盘点").get();
		tagView(activity, "这段配乐太美了");
		TestScreens.tap(activity, "这段配乐太美了");
		TestScreens.tap(activity, "这段配乐太美了");
		Activity card = TestScreens.follow(activity);
		assertTrue(TestScreens.texts(card).startsWith("原声专辑\n本片原声专辑共12首曲目。\n试听\n购买\n"));
		ViewPager pictures = (ViewPager) card.findViewById(R.id.auto_pager);
		assertEquals(2, pictures.getAdapter().getCount());
		assertTrue(card.findViewById(R.id.indicator).isShown());
		TestServer.run(3000);
		assertEquals(1, pictures.getCurrentItem());

		TestScreens.tap(card, "购买");
		Intent link = shadowOf(card).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://shop.example/album/1", link.getDataString());

		((EditText) card.findViewById(R.id.edText)).setText("想买这张原声");
		TestScreens.tap(card, "发送");
		login(card);
		TestScreens.tap(card, "发送");

		assertTrue(TestScreens.texts(card).contains("想买这张原声\n"));
		// A card opened again lists the tag's comments from the server.
		TestScreens.tap(activity, "这段配乐太美了");
		assertTrue(TestScreens.texts(TestScreens.follow(activity)).contains("想买这张原声\n"));
	}

	/** The player's process starts anew: a fresh service answers the player's binding. */
	private void newPlayerProcess() {
		Application app = RuntimeEnvironment.getApplication();
		mService = Robolectric.setupService(IjkPlayerService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IjkPlayerService.class),
				mService.onBind(null));
	}

	/** Opens the player as the lists and search results do: the video's link as data and videourl. */
	private ActivityController<IjkVideoActivity> start(String video, String title) {
		String link = mBase + "/play/" + video;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IjkVideoActivity.class);
		intent.setData(Uri.parse(link));
		intent.putExtra("videourl", link);
		intent.putExtra("videoTitle", title);
		ActivityController<IjkVideoActivity> player = TestScreens.start(IjkVideoActivity.class, intent);
		mPlayers.add(player);
		return player;
	}

	/** Logs in as a seed user on the login screen that from opened. */
	private static void login(Activity from) {
		Activity login = TestScreens.follow(from);
		((EditText) login.findViewById(R.id.mail)).setText("13800000001");
		((EditText) login.findViewById(R.id.pwd)).setText("alice123");
		TestScreens.tap(login, "登录");
		assertTrue(login.isFinishing());
	}

	/** Waits until the video shows the tag titled title, and returns its view. */
	private static View tagView(Activity player, String title) {
		ViewGroup marks = (ViewGroup) player.getWindow().getDecorView().findViewById(R.id.marks_lay);
		View[] tag = new View[1];
		TestServer.waitFor(() -> {
			for (int i = 0; i < marks.getChildCount(); i++) {
				if (title.contentEquals(((TextView) marks.getChildAt(i).findViewById(R.id.mark_tag)).getText())) {
					tag[0] = marks.getChildAt(i);
					return true;
				}
			}
			return false;
		});
		return tag[0];
	}

	/** Taps a control, first tapping the screen to show the controls when they are hidden. */
	private static void control(Activity player, String text) {
		if (!TestScreens.texts(player).contains(text + "\n")) {
			tapScreen(player);
		}
		TestScreens.tap(player, text);
	}

	/** Taps the row of a list that shows text. */
	private static void tapRow(Activity activity, String text) {
		View row = TestScreens.withText(activity.getWindow().getDecorView(), text);
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		TestScreens.settle();
	}

	/** Writes the new tag's title in the add-tag window's dialog and sends it. */
	private static void sendTag(Activity player, String title) {
		TestScreens.tap(player, "添加标签");
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(title);
		TestScreens.withText(dialog, "发送").performClick();
		TestScreens.settle();
	}

	/** A tap in the middle of the screen, which shows or hides the controls. */
	private static void tapScreen(Activity player) {
		View root = player.getWindow().getDecorView();
		touch(root, root.getWidth() / 2f, root.getHeight() / 2f);
	}

	private static void touch(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// A single tap is known once the double-tap time has passed.
		TestServer.run(400);
	}

	/** Two fingers one above the other in the middle of the screen move apart from one span to another. */
	private static void pinch(Activity player, int from, int to) {
		View root = player.getWindow().getDecorView();
		float x = root.getWidth() / 2f;
		float y = root.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y - from / 2f, 0));
		root.dispatchTouchEvent(fingers(down, down, MotionEvent.ACTION_POINTER_DOWN | second, x, y, from));
		long now = down;
		for (int span = from; span <= to; span += (to - from) / 6) {
			root.dispatchTouchEvent(fingers(down, now += 20, MotionEvent.ACTION_MOVE, x, y, span));
		}
		root.dispatchTouchEvent(fingers(down, now += 20, MotionEvent.ACTION_POINTER_UP | second, x, y, to));
		root.dispatchTouchEvent(MotionEvent.obtain(down, now + 20, MotionEvent.ACTION_UP, x, y - to / 2f, 0));
		TestServer.run(100);
	}

	private static MotionEvent fingers(long down, long time, int action, float x, float y, float span) {
		MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			fingers[i] = new MotionEvent.PointerProperties();
			fingers[i].id = i;
			fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = x;
			at[i].y = y + (i == 0 ? -span : span) / 2;
		}
		return MotionEvent.obtain(down, time, action, 2, fingers, at, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	/** Drags the seek bar's thumb to a fraction of its track. */
	private static void drag(SeekBar bar, float fraction) {
		float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
		TestServer.run(500);
	}

	private static void broadcast(Intent intent) {
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		TestServer.run(100);
	}

	private static void assertSize(View view, int width, int height) {
		assertEquals(width, view.getLayoutParams().width, 2);
		assertEquals(height, view.getLayoutParams().height, 2);
	}

	private static void assertAt(View tag, double left, double top) {
		ViewGroup.MarginLayoutParams at = (ViewGroup.MarginLayoutParams) tag.getLayoutParams();
		// Within a pixel: the player fits the picture by rounding up.
		assertEquals(left, at.leftMargin, 1);
		assertEquals(top, at.topMargin, 1);
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}
}
