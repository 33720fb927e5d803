/*
 * Runs whole account tasks through the app's screens under Robolectric against the test server.
 * Other accounts are created and driven over plain HTTP by the nested User class, each with its
 * own sid cookie. Screens are opened with open, which keeps every ActivityController in mScreens
 * keyed by its activity. follow opens the screen the current one last started and stops the
 * current one; back destroys a finished screen and hands its result to the screen below, which
 * then resumes. Server state is checked through User.info, app state through SharedUtil's
 * preferences, and most UI steps are followed by TestScreens.settle before any assertion.
 */
package me.galnomex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.galnomex.R;
import me.galnomex.TestScreens;
import me.galnomex.TestServer;
import me.galnomex.TestServer.Reply;
import me.galnomex.activitys.EditPersonActivity;
import me.galnomex.activitys.GalnoMexApp;
import me.galnomex.activitys.HomePageActivity;
import me.galnomex.activitys.SetupActivity;
import me.galnomex.activitys.UserInfoActivity;
import me.galnomex.adapter.MessageNewCommAdapter;
import me.galnomex.adapter.MessageNewFansAdapter;
import me.galnomex.adapter.MessageNewLoveAdapter;
import me.galnomex.adapter.MessageNewTagAdapter;
import me.galnomex.adapter.MyFanAdapter;
import me.galnomex.adapter.MyFollowAdapter;
import me.galnomex.adapter.UserInfoFanRecycleAdapter;
import me.galnomex.domain.MyFan;
import me.galnomex.domain.MyFollow;
import me.galnomex.domain.NewFans;
import me.galnomex.domain.TvUser;
import me.galnomex.domain.TvUserInfo;
import me.galnomex.fragments.PersonFanFragment;
import me.galnomex.fragments.PersonFollowerFragment;
import me.galnomex.fragments.PersonFragment;
import me.galnomex.fragments.UserFanFragment;
import me.galnomex.fragments.UserFollowerFragment;
import me.galnomex.httpconnect.HttpConnectUtil;
import me.galnomex.server.GalnoMexServer;
import me.galnomex.util.SharedUtil;

/**
 * The account jobs as a user runs them against the replacement server: login, register, logout,
 * my profile and its edits, another user's page, fan and follow lists and the messages tab. Other
 * users act by plain HTTP with sessions of their own; the app's user acts through the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Source of the random phones, names and third-party ids, so accounts made by different tests
	 * get different values with high probability.
	 */
	private static final Random RANDOM = new Random();
	/**
	 * The server's base url from the latest setUp. It is static because the nested User builds
	 * every request URI from it.
	 */
	private static String sBase;

	/**
	 * Holds the controller of each open screen, keyed by its activity. follow, back and home look
	 * screens up here, and a screen stays in the map until back removes it.
	 */
	private final Map<Activity, ActivityController<?>> mScreens = new HashMap<>();

	@Before
	public void setUp() {
		// start runs before every test, and the url it returns replaces sBase each time.
		sBase = TestServer.start();
		// Sets the guide flag before any screen opens; logOut later checks that logging out keeps
		// it.
		SharedUtil.putGuide(prefs());
	}

	/** Login from the 消息 tab, by phone: a wrong password, then the tab it asked for; the register form over it. */
	@Test
	public void logInFromMessageTab() throws Exception {
		// A fresh account made over HTTP. The app is not logged in as it, so tapping the tab has
		// to ask for a login.
		User me = User.register();
		HomePageActivity home = open(HomePageActivity.class, new Intent());
		// touch sends a real down and up through the window rather than calling performClick, so
		// the test sees everything that one finger tap starts.
		touch(home, home.findViewById(R.id.tab_message));
		Activity login = follow(home);
		assertNull("one tap opens one login screen", shadowOf(home).peekNextStartedActivity());
		// The register form over it takes its own taps; none reaches the login form under it.
		TestScreens.tap(login, "没有账号？注册");
		touch(login, TestScreens.withText(login.getWindow().getDecorView(), "微博登录"));
		assertNull(ShadowToast.getLatestToast());
		assertFalse(SharedUtil.isLogin(prefs()));
		// Back closes the register form and leaves the login form ready to type into.
		login.onBackPressed();
		type(login, R.id.mail, me.phone);
		type(login, R.id.pwd, "wrong");
		TestScreens.tap(login, "登录");
		// A wrong password keeps the login screen open and shows the server's error as a toast.
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());

		type(login, R.id.pwd, me.pwd);
		TestScreens.tap(login, "登录");
		// back requires the login screen to have finished itself after the right password, and
		// then delivers its result to home.
		back(login, home);
		assertEquals(me.id, SharedUtil.getLoginID(prefs()));
		assertEquals(me.name, SharedUtil.getLoginName(prefs()));
		// The message tab ends up checked, because that is the tab the login was started from.
		assertTrue(((RadioButton) home.findViewById(R.id.tab_message)).isChecked());
		assertTrue(TestScreens.texts(home).contains("新粉丝\n评论\n标签\n赞\n"));
	}

	/** Login from 我的, by mail; my profile logged out (the bar) and then logged in (header and pages). */
	@Test
	public void logInFromMeByMail() throws Exception {
		// Reads both accounts' current fields over HTTP, so the header assertions follow whatever
		// the server holds instead of fixed numbers.
		JsonObject bob = User.info("u2"), alice = User.info("u1");
		HomePageActivity home = open(HomePageActivity.class, new Intent());
		tab(home, R.id.tab_me);
		assertTrue(TestScreens.texts(home).contains("登录\n注册\n"));

		TestScreens.tap(home, "登录");
		Activity login = follow(home);
		// Turned, the screen shows the one form it had.
		ActivityController<?> screen = mScreens.remove(login);
		login = screen.recreate().get();
		mScreens.put(login, screen);
		assertEquals(1, ((ViewGroup) login.findViewById(R.id.root_fragment)).getChildCount());
		type(login, R.id.mail, "bob@example.com");
		type(login, R.id.pwd, "bob123");
		TestScreens.tap(login, "登录");
		back(login, home);
		assertEquals("u2", SharedUtil.getLoginID(prefs()));
		String shown = TestScreens.texts(home);
		assertFalse(shown.contains("登录\n注册\n"));
		// The whole screen text is passed as the message, so a failure shows what was on screen
		// when the name was missing.
		assertTrue(shown, shown.contains(bob.get("name").getAsString() + "\n"));
		// The follow count is shown joined to its label with no space, for example 我的关注3 for three
		// follows.
		assertTrue(shown.contains("我的关注" + bob.get("following").getAsInt()));
		// The pages are the logged-in user's, not those built while logged out.
		assertNotNull(row(page(home, PersonFollowerFragment.class), alice.get("name").getAsString()));
	}

	/** Weibo login from 我的, then WeChat from the 消息 tab, through the ShareSDK stand-in. */
	@Test
	public void logInWithWeiboAndWechat() throws Exception {
		// Random third-party ids make each run a new account on the server side.
		String weibo = "wb" + RANDOM.nextInt(1000000), wechat = "wx" + RANDOM.nextInt(1000000);
		// Each property holds an id, a name, a sex letter and an avatar url separated by commas.
		// The assertions below expect sex m to be stored as "1" and f as "0".
		System.setProperty("sharesdk.SinaWeibo.user", weibo + ",微博" + weibo + ",m,http://img.example/wb.jpg");
		System.setProperty("sharesdk.Wechat.user", wechat + ",微信" + wechat + ",f,http://img.example/wx.jpg");
		HomePageActivity home = open(HomePageActivity.class, new Intent());
		tab(home, R.id.tab_me);
		TestScreens.tap(home, "登录");
		Activity login = follow(home);
		TestScreens.tap(login, "微博登录");
		back(login, home);
		assertTrue(TestScreens.texts(home).contains("微博" + weibo + "\n"));
		assertEquals("1", SharedUtil.getLoginSex(prefs()));
		assertEquals("http://img.example/wb.jpg", SharedUtil.getLoginIcon(prefs()));
		// Logging in over HTTP with the same weibo id must give the same _id that the app stored,
		// which ties the app's login to that server account.
		assertEquals(SharedUtil.getLoginID(prefs()), new User().post("/user/loginWeibo", "weiboId", weibo)
				.getAsJsonObject("msg").get("_id").getAsString());

		// Clearing the preferences logs the app out. The guide flag is set again before a new home
		// page opens for the second login.
		SharedUtil.cleanSharedInfo(prefs());
		SharedUtil.putGuide(prefs());
		home = open(HomePageActivity.class, new Intent());
		touch(home, home.findViewById(R.id.tab_message));
		login = follow(home);
		TestScreens.tap(login, "微信登录");
		back(login, home);
		assertEquals("微信" + wechat, SharedUtil.getLoginName(prefs()));
		assertEquals("0", SharedUtil.getLoginSex(prefs()));
		assertEquals(SharedUtil.getLoginID(prefs()), new User().post("/user/loginWechat", "wechatId", wechat)
				.getAsJsonObject("msg").get("_id").getAsString());
		assertTrue(((RadioButton) home.findViewById(R.id.tab_message)).isChecked());
	}

	/** Registering from 我的: a taken name, the code dialog, a wrong code, the countdown, resend, sign-up. */
	@Test
	public void register() throws Exception {
		User taken = User.register();
		// A random phone and a name built from it, so neither is taken yet.
		String phone = User.phone(), name = "n" + phone;
		HomePageActivity home = open(HomePageActivity.class, new Intent());
		tab(home, R.id.tab_me);
		TestScreens.tap(home, "注册");
		Activity reg = follow(home);
		// Uses the name of the account registered just before, so the name check fails before any
		// code is sent.
		type(reg, R.id.name, taken.name);
		type(reg, R.id.pwd, "secret1");
		type(reg, R.id.phone, phone);
		TestScreens.tap(reg, "注册");
		assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
		// No code dialog appears while the name is taken.
		assertNull(ShadowDialog.getLatestDialog());

		type(reg, R.id.name, name);
		TestScreens.tap(reg, "注册");
		// With a free name, the code dialog opens and shows the phone and a countdown that starts
		// at 59 seconds.
		Dialog dialog = ShadowDialog.getLatestDialog();
		View box = dialog.getWindow().getDecorView();
		TestScreens.withText(box, "发送至手机:" + phone);
		TestScreens.withText(box, "59秒");
		String code = GalnoMexServer.lastCode(phone);
		// Whichever of two fixed codes differs from the recorded one, so this attempt is always
		// wrong.
		type(box, R.id.code, code.equals("000000") ? "111111" : "000000");
		TestScreens.withText(box, "确定").performClick();
		TestScreens.settle();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// Closed past its minute, 注册 again sends a new code and counts down anew.
		dialog.onBackPressed();
		// TestServer.run moves the app's clock in 10 ms steps, 6000 of them here, so the countdown
		// has run out before 注册 is pressed again.
		TestServer.run(60000);
		TestScreens.tap(reg, "注册");
		// The assertion reads box again, so it expects the same dialog window to show once more
		// with a running countdown that ends in 秒.
		assertTrue(TestScreens.texts(box).contains("秒\n"));

		// After another full minute the countdown is over and the resend button can be found by
		// its text.
		TestServer.run(60000);
		TestScreens.withText(box, "再次发送").performClick();
		TestScreens.settle();
		assertTrue(TestScreens.texts(box).contains("秒\n"));
		// The latest code recorded for the phone is the one sent by the resend.
		type(box, R.id.code, GalnoMexServer.lastCode(phone));
		TestScreens.withText(box, "确定").performClick();
		TestScreens.settle();
		back(reg, home);
		assertEquals(name, SharedUtil.getLoginName(prefs()));
		assertTrue(TestScreens.texts(home).contains(name + "\n"));
		// Logs in over HTTP with the new phone and password. post fails the test unless the status
		// is 0, so this checks that the account exists with that password.
		new User().post("/user/login", "phone", phone, "pwd", "secret1");
	}

	/** Logout from settings: the profile goes, the guide flag stays, the home page starts again. */
	@Test
	public void logOut() throws Exception {
		// Logs the app in before the home page opens, so 我的 shows the logged-in header.
		logIn(User.register());
		HomePageActivity home = open(HomePageActivity.class, new Intent());
		tab(home, R.id.tab_me);
		home.findViewById(R.id.toolbar_right).performClick();
		Activity setup = follow(home);
		((View) TestScreens.withText(setup.getWindow().getDecorView(), "退出登录").getParent()).performClick();
		// The confirm dialog has its own 退出登录 button, and clicking it is what logs the app out.
		TestScreens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出登录").performClick();
		assertFalse(SharedUtil.isLogin(prefs()));
		// After logout the stored login id reads as an empty string.
		assertEquals("", SharedUtil.getLoginID(prefs()));
		assertTrue(SharedUtil.isGuide(prefs()));

		// Logout is expected to start a new home page from the settings screen.
		HomePageActivity again = (HomePageActivity) follow(setup);
		tab(again, R.id.tab_me);
		assertTrue(TestScreens.texts(again).contains("登录\n注册\n"));
		tab(again, R.id.tab_classify);
		String shown = TestScreens.texts(again);
		assertTrue(shown.contains("电视剧"));
		assertFalse("全网 stays under 分类", shown.contains("热门推荐"));
	}

	/**
	 * A name change in a new process of the app, then a follow from a row logged out: the session
	 * lasts as long as the login.
	 */
	@Test
	public void sessionLastsAsLongAsTheLogin() throws Exception {
		// fan follows x, so x's fan page has a row to tap follow on later.
		User me = User.register(), x = User.register(), fan = User.register();
		fan.post("/user/follow", "follow", x.id);
		EditPersonActivity edit = editScreen(me);
		// A new process: no cookie in memory, the app created again.
		CookieHandler.setDefault(new CookieManager());
		RuntimeEnvironment.getApplication().onCreate();
		TestScreens.tap(edit, me.name);
		Activity editor = follow(edit);
		type(editor, R.id.edName, "新" + me.name);
		TestScreens.tap(editor, "更新");
		// The server must show the new name even though the cookies held in memory were replaced
		// just above.
		assertEquals("新" + me.name, User.info(me.id).get("name").getAsString());

		Activity setup = open(SetupActivity.class, new Intent());
		((View) TestScreens.withText(setup.getWindow().getDecorView(), "退出登录").getParent()).performClick();
		TestScreens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出登录").performClick();
		// Opens x's page directly, with x's id as the _id extra, now logged out.
		UserInfoActivity user = open(UserInfoActivity.class, new Intent().putExtra("_id", x.id));
		row(page(user, UserFanFragment.class), fan.name).findViewById(R.id.follow).performClick();
		TestScreens.settle();
		// The fan still has no followers, so the follow tapped while logged out did not reach the
		// server as the old user.
		assertEquals(0, User.info(fan.id).get("follower").getAsInt());
	}

	/** My header and counts, my fans and my follows with their follow states. */
	@Test
	public void myProfile() throws Exception {
		User me = User.register(), a = User.register(), b = User.register(), c = User.register();
		a.post("/user/follow", "follow", me.id);
		b.post("/user/follow", "follow", me.id);
		me.post("/user/follow", "follow", a.id);
		me.post("/user/follow", "follow", c.id);
		me.post("/user/update", "desc", "我的简介");
		logIn(me);
		HomePageActivity home = open(HomePageActivity.class, new Intent());
		tab(home, R.id.tab_me);
		assertTrue(TestScreens.texts(home).contains(me.name + "\n我的简介\n我的粉丝2\n我的关注2\n"));
		View fans = page(home, PersonFanFragment.class);
		assertEquals("关注", followText(row(fans, b.name)));
		assertEquals("已关注", followText(row(fans, a.name)));
		View follows = page(home, PersonFollowerFragment.class);
		assertEquals("已关注", followText(row(follows, c.name)));
		assertNotNull(row(follows, a.name));
	}

	/** A picture from the gallery, through the crop; the upload's url comes back. */
	@Test
	public void changeAvatar() throws Exception {
		User me = User.register();
		EditPersonActivity edit = editScreen(me);
		edit.findViewById(R.id.iconLayout).performClick();
		// Item 0 of the chooser is expected to start the gallery pick checked below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// A made-up content uri. crop checks that the crop request carries the same uri.
		Uri picture = Uri.parse("content://media/external/images/media/7");
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		crop(edit, picture);
		String avatar = User.info(me.id).get("avatar").getAsString();
		// The uploaded avatar must be served under the server's static avatar path, and the app
		// must store the same url.
		assertTrue(avatar, avatar.startsWith(sBase + "/static/avatar/"));
		assertEquals(avatar, SharedUtil.getLoginIcon(prefs()));
		byte[] served = new User().get(avatar);
		// 0xFF 0xD8 is the JPEG start-of-image marker, so the served upload is a JPEG.
		assertEquals((byte) 0xFF, served[0]);
		assertEquals((byte) 0xD8, served[1]);
	}

	/** An empty name and a taken one are refused; a new one reaches the server and 我的. */
	@Test
	public void changeNickname() throws Exception {
		User me = User.register(), other = User.register();
		EditPersonActivity edit = editScreen(me);
		TestScreens.tap(edit, me.name);
		Activity editor = follow(edit);
		assertEquals(me.name, ((EditText) editor.findViewById(R.id.edName)).getText().toString());
		// A name of spaces only counts as empty.
		type(editor, R.id.edName, "  ");
		TestScreens.tap(editor, "更新");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type(editor, R.id.edName, other.name);
		TestScreens.tap(editor, "更新");
		assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());

		type(editor, R.id.edName, "新" + me.name);
		TestScreens.tap(editor, "更新");
		back(editor, edit);
		TestScreens.withText(edit.getWindow().getDecorView(), "新" + me.name);
		assertEquals("新" + me.name, User.info(me.id).get("name").getAsString());
		// The edit screen is finished by hand. back then returns to the home page found in
		// mScreens, which must show the new name.
		edit.finish();
		back(edit, home());
		assertTrue(TestScreens.texts(home()).contains("新" + me.name + "\n"));
	}

	/** A new description reaches the server and shows on the edit screen and on 我的. */
	@Test
	public void changeDescription() throws Exception {
		User me = User.register();
		EditPersonActivity edit = editScreen(me);
		edit.findViewById(R.id.signLayout).performClick();
		Activity editor = follow(edit);
		type(editor, R.id.edDex, "周末看剧");
		// With the network down, the screen says so and stays open to try again.
		System.setProperty(GalnoMexApp.SERVER_PROPERTY, "http://127.0.0.1:1");
		TestScreens.tap(editor, "更新");
		System.setProperty(GalnoMexApp.SERVER_PROPERTY, sBase);
		assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		// After the failure the progress bar must be hidden and the screen must still be open.
		assertFalse(editor.findViewById(R.id.progressbar).isShown() || editor.isFinishing());
		TestScreens.tap(editor, "更新");
		back(editor, edit);
		TestScreens.withText(edit.getWindow().getDecorView(), "周末看剧");
		assertEquals("周末看剧", User.info(me.id).get("desc").getAsString());
		edit.finish();
		back(edit, home());
		assertTrue(TestScreens.texts(home()).contains(me.name + "\n周末看剧\n"));
	}

	/** The wheel's change (男 to 女) is what OK sends, and the label follows. */
	@Test
	public void changeSex() throws Exception {
		User me = User.register();
		EditPersonActivity edit = editScreen(me);
		TestScreens.tap(edit, "男");
		Dialog sheet = ShadowDialog.getLatestDialog();
		View wheel = sheet.findViewById(R.id.wheel);
		// A tap on the wheel's bottom pixel row, with down and up 50 ms apart, is expected to move
		// it from 男 to 女.
		long t = SystemClock.uptimeMillis();
		float y = wheel.getHeight() - 1;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
		TestScreens.withText(sheet.getWindow().getDecorView(), "确定").performClick();
		TestScreens.settle();
		// The server stores 女 as 0, and the preferences keep the same value as text.
		assertEquals(0, User.info(me.id).get("sex").getAsInt());
		assertEquals("0", SharedUtil.getLoginSex(prefs()));
		TestScreens.withText(edit.getWindow().getDecorView(), "女");
	}

	/** Another user's page from a row of my fans: that user's header, counts, fans and follows. */
	@Test
	public void anotherUsersPage() throws Exception {
		User me = User.register(), x = User.register(), y = User.register(), z = User.register();
		x.post("/user/update", "desc", "x的简介");
		x.post("/user/follow", "follow", me.id);
		y.post("/user/follow", "follow", x.id);
		x.post("/user/follow", "follow", z.id);
		me.post("/user/follow", "follow", z.id);
		logIn(me);
		HomePageActivity home = open(HomePageActivity.class, new Intent());
		tab(home, R.id.tab_me);
		// x follows me, so x appears as a row of my fans.
		row(page(home, PersonFanFragment.class), x.name).performClick();
		UserInfoActivity user = (UserInfoActivity) follow(home);
		assertTrue(TestScreens.texts(user).contains(x.name + "\nx的简介\n我的粉丝1\n我的关注2\n"));
		// The user the page reads comes back whole from a parcel, sex and description too.
		Reply info = new Reply();
		HttpConnectUtil.getUserIdInfo(x.id, info);
		// Writes the TvUser into a Parcel and reads it back from position 0, checking that name,
		// description and sex survive the round trip.
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable((TvUser) TestServer.await(info).value, 0);
		parcel.setDataPosition(0);
		TvUserInfo back = ((TvUser) parcel.readParcelable(TvUser.class.getClassLoader())).getTvUserInfo();
		// Joins the three fields into one string so that a single assertion reports all of them; a
		// freshly registered x has sex 1.
		assertEquals(x.name + " x的简介 1", back.getName() + " " + back.getDesc() + " " + back.getSex());
		assertEquals("关注", followText(row(page(user, UserFanFragment.class), y.name)));
		View follows = page(user, UserFollowerFragment.class);
		assertEquals("已关注", followText(row(follows, z.name)));
		assertNotNull(row(follows, me.name));
	}

	/** My fans, 20 a page, the next page by scrolling to the end, then no more. */
	@Test
	public void fanListPages() throws Exception {
		User me = User.register();
		// 21 fans is one more than a page of 20, so there is a second page with one row.
		List<User> fans = crowd(21);
		for (User fan : fans) {
			fan.post("/user/follow", "follow", me.id);
		}
		// Following back only the last fan makes its row show 已关注 and the row before it 关注.
		me.post("/user/follow", "follow", fans.get(20).id);
		logIn(me);
		HomePageActivity home = open(HomePageActivity.class, new Intent());
		tab(home, R.id.tab_me);
		View list = page(home, PersonFanFragment.class);
		assertEquals("已关注", followText(row(list, fans.get(20).name)));
		assertEquals("关注", followText(row(list, fans.get(19).name)));
		// Only the first page is loaded before any scrolling.
		assertEquals(20, find(list, RecyclerView.class).getAdapter().getItemCount());
		// The first scroll loads the one-row second page. The second finds nothing more, and the
		// count stays at 21.
		assertEquals(21, scrollToEnd(list));
		assertEquals(21, scrollToEnd(list));
	}

	/** From a row of my follows: that user's follows, paged, and a row opens its user. */
	@Test
	public void followListPages() throws Exception {
		User me = User.register(), x = User.register();
		List<User> followed = crowd(21);
		for (User u : followed) {
			// x follows 21 users, one more than a page.
			x.post("/user/follow", "follow", u.id);
		}
		me.post("/user/follow", "follow", x.id);
		me.post("/user/follow", "follow", followed.get(20).id);
		logIn(me);
		HomePageActivity home = open(HomePageActivity.class, new Intent());
		tab(home, R.id.tab_me);
		row(page(home, PersonFollowerFragment.class), x.name).performClick();
		UserInfoActivity user = (UserInfoActivity) follow(home);
		// Taps x's follow count, which reads 我的关注21 on x's page.
		TestScreens.tap(user, "我的关注21");
		View list = page(user, UserFollowerFragment.class);
		assertEquals("已关注", followText(row(list, followed.get(20).name)));
		assertEquals("关注", followText(row(list, followed.get(19).name)));
		assertEquals(21, scrollToEnd(list));
		assertEquals(21, scrollToEnd(list));
		row(list, followed.get(0).name).performClick();
		// The tapped row opens that user's page, with the user's name shown on a line of its own.
		assertTrue(TestScreens.texts(follow(user)).contains(followed.get(0).name + "\n"));
	}

	/** From a row of my fans: follow back, then unfollow; the server's edge and counts follow. */
	@Test
	public void followFromRow() throws Exception {
		User me = User.register(), fan = User.register();
		fan.post("/user/follow", "follow", me.id);
		logIn(me);
		HomePageActivity home = open(HomePageActivity.class, new Intent());
		tab(home, R.id.tab_me);
		View follow = row(page(home, PersonFanFragment.class), fan.name).findViewById(R.id.follow);
		follow.performClick();
		TestScreens.settle();
		assertEquals("已关注", ((TextView) follow).getText().toString());
		assertEquals(1, User.info(fan.id).get("follower").getAsInt());
		assertEquals(1, User.info(me.id).get("following").getAsInt());
		assertEquals("[1]", fan.post("/user/commonFollow", "user", me.id, "others", fan.id).get("msg").toString());

		// A second click on the same button undoes the follow, and both counts drop back to zero.
		follow.performClick();
		TestScreens.settle();
		assertEquals("关注", ((TextView) follow).getText().toString());
		assertEquals(0, User.info(fan.id).get("follower").getAsInt());
		assertEquals(0, User.info(me.id).get("following").getAsInt());
	}

	/**
	 * The messages tab: new fans (12: a page of 10, then 2, then no more), a comment on my tag, my
	 * approved tag, no likes; one section open at a time, each header opening and closing its own.
	 */
	@Test
	public void messages() throws Exception {
		User me = User.register(), critic = User.register();
		// 12 fans gives one page of 10 and a second page of 2.
		List<User> fans = crowd(12);
		for (User fan : fans) {
			fan.post("/user/follow", "follow", me.id);
		}
		// All values are sent as strings. The reply's msg carries the tag's _id, which the comment
		// refers to, and its created time, which is shown later.
		JsonObject tag = me.post("/tag/add", "cat", "4", "v", "v02", "x", "0.5", "y", "0.5", "time", "1000",
				"tag_title", "好听").getAsJsonObject("msg");
		critic.post("/comment", "tag", tag.get("_id").getAsString(), "text", "同感");
		logIn(me);
		HomePageActivity home = open(HomePageActivity.class, new Intent());
		tab(home, R.id.tab_message);
		View fanSection = home.findViewById(R.id.fan_layout), commSection = home.findViewById(R.id.comm_layout);
		View tagSection = home.findViewById(R.id.lable_layout), loveSection = home.findViewById(R.id.love_layout);

		touch(home, TestScreens.withText(fanSection, "新粉丝"));
		ListView fanList = fanSection.findViewById(R.id.child_list);
		// The minus one removes the one row the list counts beyond its notices.
		assertEquals("one tap, one page", 10, fanList.getAdapter().getCount() - 1);
		// The last of the 12 fans is in the first page of 10, so the newest notices come first.
		assertTrue(TestScreens.texts(fanSection).contains(
				fans.get(11).name + "\n[" + fans.get(11).name + "]关注了你\n"));
		// Selecting the row before the last one twice: the first pass loads the remaining 2, and
		// the second loads nothing and leaves the count at 12.
		for (int i = 0; i < 2; i++) {
			fanList.setSelection(fanList.getCount() - 2);
			TestScreens.settle();
			assertEquals(12, fanList.getAdapter().getCount() - 1);
		}
		TestScreens.withText(fanSection, "没有更多了");

		touch(home, TestScreens.withText(commSection, "评论"));
		// Opening 评论 collapses 新粉丝 to its header alone.
		assertEquals("新粉丝\n", TestScreens.texts(fanSection));
		assertTrue(TestScreens.texts(commSection).startsWith(
				"评论\n" + critic.name + "\n[" + critic.name + "]评论了我的tag[好听]\n"));

		touch(home, TestScreens.withText(tagSection, "标签"));
		// Formats the tag's ISO created instant in the device's zone, down to minutes, as the test
		// expects the tag notice to show it.
		String created = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault())
				.format(Instant.parse(tag.get("created").getAsString()));
		assertTrue(TestScreens.texts(tagSection).startsWith("标签\n你提交的tag[好听]审核通过了\n" + created + "\n"));
		assertEquals(1, ((ListView) tagSection.findViewById(R.id.child_list)).getAdapter().getCount() - 1);
		assertEquals("评论\n", TestScreens.texts(commSection));

		touch(home, TestScreens.withText(loveSection, "赞"));
		assertEquals("赞\n暂无消息\n", TestScreens.texts(loveSection));
		// A second tap on the open header closes it again. 标签 had already closed when 赞 opened.
		touch(home, TestScreens.withText(loveSection, "赞"));
		assertEquals("赞\n", TestScreens.texts(loveSection));
		assertEquals("标签\n", TestScreens.texts(tagSection));
	}

	/**
	 * A reused row of the message, fan and follow lists shows nothing of its last item
	 * when the next has no participator, or an empty avatar, name, tag title or time.
	 */
	@Test
	public void reusedRowsShowNothingOfTheirLastItem() throws Exception {
		// A ListView on a real home page, used only as the parent passed to getView.
		ListView parent = new ListView(open(HomePageActivity.class, new Intent()));
		// old fills every field a row could show and none leaves them empty; the third notice
		// below has no participator at all.
		String old = "{name:'旧名字',avatar:'http://img.example/old.jpg',createAt:'2016-01-02T03:04:05.000Z'}";
		String none = "{name:'',avatar:'',createAt:''}";
		Gson gson = new Gson();
		List<NewFans> notices = gson.fromJson("[{participator:" + old + ",user:" + old
				+ ",tag:{title:'旧标签',created:'2016-01-02T03:04:05.000Z'}},{participator:" + none + ",user:" + none
				+ ",tag:{title:'',created:''}},{user:" + none + ",tag:{title:'',created:''}}]",
				new TypeToken<List<NewFans>>() {}.getType());
		List<MyFan> fans = gson.fromJson("[{user:" + old + "},{user:" + none + "}]",
				new TypeToken<List<MyFan>>() {}.getType());
		MessageNewFansAdapter newFans = new MessageNewFansAdapter();
		MessageNewCommAdapter comments = new MessageNewCommAdapter();
		MessageNewTagAdapter tags = new MessageNewTagAdapter();
		MessageNewLoveAdapter likes = new MessageNewLoveAdapter();
		MyFanAdapter myFans = new MyFanAdapter(null);
		MyFollowAdapter myFollows = new MyFollowAdapter(null);
		newFans.addAllItem(notices);
		comments.addAllItem(notices);
		tags.addAllItem(notices);
		likes.addAllItem(notices);
		myFans.addAllItem(fans);
		myFollows.addAllItem(gson.fromJson("[{follow:" + old + "},{follow:" + none + "}]",
				new TypeToken<List<MyFollow>>() {}.getType()));
		// For each adapter, row 0 is built fresh and must show the old avatar; that same view is
		// then passed back for item i. Nothing of the old item may remain: no 旧 text, no 2016 date
		// and no old.jpg.
		for (BaseAdapter list : new BaseAdapter[] {newFans, comments, tags, likes, myFans, myFollows}) {
			// i covers items 1 and 2 of the notices, and item 1 of the fan and follow lists.
			for (int i = 1; i < list.getCount(); i++) {
				View row = list.getView(0, null, parent);
				assertTrue(TestScreens.shown(row).contains("old.jpg"));
				String shown = TestScreens.shown(list.getView(i, row, parent));
				assertFalse(list + " " + i + ": " + shown, shown.matches("(?s).*(旧|2016|old.jpg).*"));
			}
		}
		// The recycler adapter is checked the same way, with one holder bound first to item 0 and
		// then to item 1.
		UserInfoFanRecycleAdapter fanPage = new UserInfoFanRecycleAdapter(null);
		fanPage.addItem(fans);
		UserInfoFanRecycleAdapter.UserInfoFanViewHolder holder = fanPage.onCreateViewHolder(parent, 0);
		fanPage.onBindViewHolder(holder, 0);
		assertTrue(TestScreens.shown(holder.itemView).contains("旧名字"));
		fanPage.onBindViewHolder(holder, 1);
		assertFalse(TestScreens.shown(holder.itemView), TestScreens.shown(holder.itemView).matches("(?s).*(旧|old.jpg).*"));
	}

	// ---- screens

	private static SharedPreferences prefs() {
		// The app's preferences, read through SharedUtil in the same way the screens read them.
		return SharedUtil.getPreferences(RuntimeEnvironment.getApplication());
	}

	/** Logs the app in as a user through its own login request, as the login screen does. */
	private static void logIn(User u) {
		// Stores the login reply in the preferences with writeLoginInfo without opening any
		// screen; the test fails unless the post callback fired.
		Reply reply = new Reply();
		Map<String, String> params = new HashMap<>();
		params.put("phone", u.phone);
		params.put("pwd", u.pwd);
		HttpConnectUtil.postJsonLoginRun(params, reply);
		assertEquals("post", TestServer.await(reply).callback);
		SharedUtil.writeLoginInfo(prefs(), (JSONObject) reply.value);
	}

	/** Logged in as me, 我的 → the header → the edit screen. */
	private EditPersonActivity editScreen(User me) throws Exception {
		logIn(me);
		HomePageActivity home = open(HomePageActivity.class, new Intent());
		tab(home, R.id.tab_me);
		// Taps the header view top_view, which is expected to start the edit screen.
		home.findViewById(R.id.top_view).performClick();
		return (EditPersonActivity) follow(home);
	}

	/**
	 * Returns an open home page from mScreens. If several are open, which one comes back depends
	 * on HashMap order.
	 */
	private HomePageActivity home() {
		for (Activity screen : mScreens.keySet()) {
			if (screen instanceof HomePageActivity) {
				return (HomePageActivity) screen;
			}
		}
		throw new AssertionError("no home page");
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		// Settles before building so that work left from the last step has run. setup then takes
		// the screen through create, start and resume, and the second settle lets its first
		// requests answer.
		TestScreens.settle();
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		mScreens.put(screen.get(), screen);
		TestScreens.settle();
		return screen.get();
	}

	/** Opens the screen from started last; from goes to the background. */
	private Activity follow(Activity from) throws Exception {
		// Takes the next intent from the shadow's queue of started intents, so each one can be
		// followed once. Then it stops the screen being left, as Android would before the new
		// screen comes forward.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was opened", next);
		mScreens.get(from).pause().stop();
		// The class comes from the intent's component, so only explicit intents can be followed.
		return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	/** from has finished: its result goes to the screen under it, which comes back. */
	private void back(Activity from, Activity to) {
		// Destroys the finished screen and restarts the one under it. It then delivers the
		// finished screen's result code and data as the result for the intent that started it, and
		// resumes and settles.
		assertTrue(from + " is still open", from.isFinishing());
		mScreens.remove(from).pause().stop().destroy();
		mScreens.get(to).restart();
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(),
				shadowOf(from).getResultIntent());
		mScreens.get(to).resume();
		TestScreens.settle();
	}

	/** Answers the crop the edit screen asked for, of the picture, with a cropped bitmap. */
	private static void crop(Activity edit, Uri picture) {
		// The edit screen's next start for result is expected to be the crop action on the chosen
		// picture. It gets back a 320x320 bitmap filled with one opaque colour, in the data extra.
		Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picture, crop.getData());
		Bitmap cropped = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(0xFF3366CC);
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		TestScreens.settle();
	}

	private static void tab(Activity home, int id) {
		home.findViewById(id).performClick();
		TestScreens.settle();
	}

	private static void type(Activity activity, int id, String text) {
		type(activity.getWindow().getDecorView(), id, text);
	}

	/**
	 * Sets the text directly, without key events; a missing id or a view that is not an EditText
	 * throws.
	 */
	private static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/** A finger's tap on a view: down and up at its middle, through the window. */
	private static void touch(Activity activity, View view) {
		// Aims at the view's position in the window plus half its size, so a view at (100, 200)
		// sized 80 by 40 is tapped at (140, 220). The events go to the decor view, so whatever
		// lies on top at that point receives them.
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		View root = activity.getWindow().getDecorView();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		TestScreens.settle();
	}

	/** The view of the fan or follow page of that class on a profile screen. */
	private static View page(Activity screen, Class<? extends Fragment> type) {
		// On the home page the fan and follow pages are child fragments of PersonFragment; on a
		// user page they sit in the activity's own fragment manager. Only fragments that have a
		// view count, so a page not yet created ends in the AssertionError.
		List<Fragment> fragments = new ArrayList<>();
		if (screen instanceof HomePageActivity) {
			for (Fragment f : ((HomePageActivity) screen).getSupportFragmentManager().getFragments()) {
				if (f instanceof PersonFragment) {
					fragments.addAll(f.getChildFragmentManager().getFragments());
				}
			}
		} else {
			fragments.addAll(((UserInfoActivity) screen).getSupportFragmentManager().getFragments());
		}
		for (Fragment f : fragments) {
			if (type.isInstance(f) && f.getView() != null) {
				return f.getView();
			}
		}
		throw new AssertionError("no page " + type.getSimpleName());
	}

	/** The list row that shows a name. */
	private static View row(View list, String name) {
		// Climbs from the view that shows the name up to the direct child of the RecyclerView
		// holding it; with no RecyclerView above it, the climb ends in an exception.
		View view = TestScreens.withText(list, name);
		while (!(view.getParent() instanceof RecyclerView)) {
			view = (View) view.getParent();
		}
		return view;
	}

	private static String followText(View row) {
		return ((TextView) row.findViewById(R.id.follow)).getText().toString();
	}

	/** Scrolls a page's list to its end, lets it load, and returns how many rows it has. */
	private static int scrollToEnd(View page) {
		// Scrolls by 100000 pixels, far more than the visible rows, to reach the last row and
		// trigger the next page. It returns the count after settling.
		RecyclerView list = find(page, RecyclerView.class);
		list.scrollBy(0, 100000);
		TestScreens.settle();
		return list.getAdapter().getItemCount();
	}

	/**
	 * Searches depth first, the view itself before its children in order, and returns the first
	 * match or null.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	// ---- other users

	private static List<User> crowd(int n) throws Exception {
		// Each register makes two posts, one for the code and one for the sign-up, so n users cost
		// 2n requests.
		List<User> users = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			users.add(User.register());
		}
		return users;
	}

	/** A user of the server acting by plain HTTP with a session of its own. */
	static class User {
		/**
		 * Each User has its own client, and the session goes as an explicit sid cookie header
		 * rather than through a cookie store.
		 */
		private final HttpClient mHttp = HttpClient.newHttpClient();
		/**
		 * id and sid come from sign-up. A User made with new User() has no sid and posts without a
		 * cookie.
		 */
		String id, name, phone, pwd, sid;

		/**
		 * Asks the server to send a code to a random phone, reads that code back from
		 * GalnoMexServer and signs up with it. The reply's msg gives the _id and the sess that is
		 * kept as sid.
		 */
		static User register() throws Exception {
			User u = new User();
			u.phone = phone();
			// The name is u followed by a random int in base 36, so 1295 gives uzz and the
			// password pwuzz.
			u.name = "u" + Integer.toString(RANDOM.nextInt(Integer.MAX_VALUE), 36);
			u.pwd = "pw" + u.name;
			u.post("/user/authCode", "phone", u.phone);
			JsonObject msg = u.post("/user/signupPhone", "name", u.name, "pwd", u.pwd, "phone", u.phone,
					"authcode", GalnoMexServer.lastCode(u.phone)).getAsJsonObject("msg");
			u.id = msg.get("_id").getAsString();
			u.sid = msg.get("sess").getAsString();
			return u;
		}

		static String phone() {
			// Always eleven digits: 15 followed by nine zero-padded random digits, so 42 gives
			// 15000000042.
			return "15" + String.format("%09d", RANDOM.nextInt(1000000000));
		}

		/** A user as the server shows it now. */
		static JsonObject info(String id) throws Exception {
			// Posts as a User with no sid, so no cookie is sent with the request.
			return new User().post("/user/info", "_id", id).getAsJsonObject("msg");
		}

		/**
		 * Sends the pairs as one JSON object in which every value is a string, so time 1000 goes
		 * as "1000". It adds sid as a cookie when one is set and parses the reply; any status
		 * other than 0 fails the test with the whole reply as the message.
		 */
		JsonObject post(String path, String... keysAndValues) throws Exception {
			JsonObject body = new JsonObject();
			for (int i = 0; i < keysAndValues.length; i += 2) {
				body.addProperty(keysAndValues[i], keysAndValues[i + 1]);
			}
			HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(sBase + path))
					.POST(HttpRequest.BodyPublishers.ofString(body.toString()));
			if (sid != null) {
				request.header("Cookie", "sid=" + sid);
			}
			JsonObject reply = new JsonParser().parse(
					mHttp.send(request.build(), HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
			assertEquals(reply.toString(), 0, reply.get("status").getAsInt());
			return reply;
		}

		/**
		 * Fetches any url without a cookie and returns the raw body bytes; the status code is not
		 * checked.
		 */
		byte[] get(String url) throws Exception {
			return mHttp.send(HttpRequest.newBuilder(URI.create(url)).build(),
					HttpResponse.BodyHandlers.ofByteArray()).body();
		}
	}
}
