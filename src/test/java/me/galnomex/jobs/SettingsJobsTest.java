package me.galnomex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import com.umeng.update.UmengUpdateAgent;
import me.galnomex.R;
import me.galnomex.TestScreens;
import me.galnomex.TestServer;
import me.galnomex.activitys.HomePageActivity;
import me.galnomex.activitys.SetupActivity;
import me.galnomex.activitys.ShareActivity;
import me.galnomex.server.GalnoMexServer;
import me.galnomex.util.SharedUtil;
import me.galnomex.v7.Switch;

/**
 * Settings, about, feedback, share and the update check, each run from the home page the way a
 * user reaches it, against the replacement server and the SDK stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	@Before
	public void setUp() {
		TestServer.start();
		// The stored guide flag keeps the home page from leading into the guide.
		SharedUtil.putGuide(SharedUtil.getPreferences(RuntimeEnvironment.getApplication()));
		// A fresh process: the update SDK pops up its dialog and has no listener, nothing is shared
		// yet and the share icon is not written.
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateListener(null);
		Platform.lastShare = null;
		ShareActivity.TEST_IMAGE = null;
	}

	/** Home, the 我的 tab, then the toolbar's right button. */
	private static ActivityController<SetupActivity> openSettings() {
		HomePageActivity home = TestScreens.open(HomePageActivity.class);
		home.findViewById(R.id.tab_me).performClick();
		TestScreens.settle();
		home.findViewById(R.id.toolbar_right).performClick();
		// The home page only asks for the settings screen, so the test checks the started intent's
		// target itself.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(SetupActivity.class.getName(), next.getComponent().getClassName());
		TestScreens.calm();
		// Building from that same intent passes the settings screen any extras the home page put
		// on it.
		ActivityController<SetupActivity> settings = Robolectric.buildActivity(SetupActivity.class, next).setup();
		TestScreens.settle();
		return settings;
	}

	private static String dialogTexts() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns an empty string when no dialog was shown or the latest one was dismissed, so
		// tests can assert that nothing is showing.
		return dialog == null || !dialog.isShowing() ? "" : TestScreens.texts(dialog.getWindow().getDecorView());
	}

	@Test
	public void mobileDataSwitchShowsAndStoresTheSetting() {
		// Storing false first makes the switch start unchecked whatever the default is.
		SharedUtil.putIs4GNet(SharedUtil.getPreferences(RuntimeEnvironment.getApplication()), false);
		ActivityController<SetupActivity> settings = openSettings();
		Switch view = (Switch) settings.get().findViewById(R.id.switchView);
		assertFalse(view.isCheck());
		view.performClick();
		TestScreens.tap(settings.get(), "返回");
		settings.pause().stop().destroy();
		// After the screen is destroyed, the click has been saved as true.
		assertTrue(SharedUtil.getIs4GNet(SharedUtil.getPreferences(RuntimeEnvironment.getApplication())));
		// A newly opened settings screen reads the saved value back into the switch.
		assertTrue(((Switch) openSettings().get().findViewById(R.id.switchView)).isCheck());
	}

	@Test
	public void clearCacheEmptiesTheCacheFolder() throws Exception {
		SetupActivity settings = openSettings().get();
		// A file the test puts in the cache directory, to see whether the clear removes it.
		File cached = new File(settings.getCacheDir(), "image_cache.0");
		assertTrue(cached.createNewFile());
		settings.findViewById(R.id.set_clear_layout).performClick();
		assertEquals("正在清理...", ShadowToast.getTextOfLatestToast());
		// The clear goes on off the main thread, so the test polls until the finishing toast
		// appears.
		TestServer.waitFor(() -> "清理完成!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(cached.exists());
		// After the clear, the app's cache folder under the files directory exists as a directory.
		assertTrue(new File(settings.getFilesDir(), "galnomex.me/cache").isDirectory());
	}

	@Test
	public void aboutShowsTheVersionInItsToolbarScreen() {
		SetupActivity settings = openSettings().get();
		settings.findViewById(R.id.set_with_layout).performClick();
		String texts = TestScreens.texts(TestScreens.follow(settings));
		// The collected texts are the failure message, so a miss shows what the screen actually
		// held.
		assertTrue(texts, texts.contains("关于\n") && texts.contains("版本 1.0"));
	}

	@Test
	public void feedbackSendShowsUploadingThenCloses() {
		SetupActivity settings = openSettings().get();
		settings.findViewById(R.id.set_feekbook_layout).performClick();
		Activity feedback = TestScreens.follow(settings);
		((EditText) feedback.findViewById(R.id.edContent)).setText("播放时偶尔卡顿");
		((EditText) feedback.findViewById(R.id.edMessage)).setText("13800000000");
		TestScreens.withText(feedback.getWindow().getDecorView(), "发送").performClick();
		assertTrue(dialogTexts().contains("上传中..."));
		// The uploading dialog stays for about two seconds; at 2100 ms it is gone and the feedback
		// screen is finishing.
		TestServer.run(2100);
		assertEquals("", dialogTexts());
		assertTrue(feedback.isFinishing());
	}

	/** Contacts: the provider gives one friend; the list shows it and a tap writes the invite. */
	public static class OneContact extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { 1, "王小明", "13912345678" });
			return cursor;
		}

		/**
		 * Only reads are served; every other operation returns null or 0.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The share screen: the home toolbar's left button. */
	private static Activity openShare() {
		HomePageActivity home = TestScreens.open(HomePageActivity.class);
		home.findViewById(R.id.toolbar_left).performClick();
		return TestScreens.follow(home);
	}

	/** Taps the list row that shows text. */
	private static void tapRow(Activity activity, String text) {
		View row = TestScreens.withText(activity.getWindow().getDecorView(), text);
		// Climbs from the text's view to the row that is a direct child of the list.
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		ListView list = (ListView) row.getParent();
		int position = list.getPositionForView(row);
		// Clicking with the row's own position and id reaches the list's item listener as a real
		// tap would.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		TestScreens.settle();
	}

	@Test
	public void shareToContactsInvitesAFriendBySms() {
		// Contact queries from the share flow now reach OneContact instead of an empty provider.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new OneContact());
		Activity share = openShare();
		tapRow(share, "通讯录好友");
		Activity contacts = TestScreens.follow(share);
		String texts = TestScreens.texts(contacts);
		// Expects the screen title and then the contact's name and number, in that order and on
		// consecutive lines.
		assertTrue(texts, texts.contains("通讯录好友\n王小明\n13912345678"));
		tapRow(contacts, "王小明");
		Intent sms = shadowOf(contacts).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(Uri.parse("smsto:13912345678"), sms.getData());
	}

	@Test
	public void shareToWeiboSendsTheTextAndTheSavedIcon() {
		Activity share = openShare();
		// The share icon is written in the background; the tap must wait until the file has
		// content, or the share would name an empty image.
		TestServer.waitFor(() -> ShareActivity.TEST_IMAGE != null && new File(ShareActivity.TEST_IMAGE).length() > 0);
		tapRow(share, "微博好友");
		// Platform.lastShare holds the parameters of the latest share; setUp clears it, so this
		// value comes from this tap.
		SinaWeibo.ShareParams weibo = (SinaWeibo.ShareParams) Platform.lastShare;
		assertTrue(weibo.text, weibo.text.contains("玩tv"));
		assertTrue(weibo.imagePath, weibo.imagePath.endsWith("/share_tv.png"));
	}

	@Test
	public void shareToWechatOffersMomentsAndFriends() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// The package is registered as installed before the share screen opens; the tap then shows
		// a sheet with two choices.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		Activity share = openShare();
		tapRow(share, "微信好友");
		View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		TestScreens.withText(sheet, "微信朋友圈").performClick();
		TestScreens.settle();
		WechatMoments.ShareParams moments = (WechatMoments.ShareParams) Platform.lastShare;
		assertTrue(moments.url, moments.url.endsWith("/wechat_h5.html"));
		TestScreens.withText(sheet, "微信好友").performClick();
		TestScreens.settle();
		// The second choice on the same sheet replaces lastShare with the friends' parameters.
		assertTrue(Platform.lastShare instanceof Wechat.ShareParams);
	}

	@Test
	public void updateCheckOnStartOffersANewerVersion() {
		// The server's latest version is static, so finally puts it back to 1 / "1.0", even after
		// a failed wait, for the tests that follow.
		GalnoMexServer.setLatestVersion(2, "2.0");
		try {
			TestScreens.open(HomePageActivity.class);
			TestServer.waitFor(() -> dialogTexts().contains("最新版本：2.0"));
		} finally {
			GalnoMexServer.setLatestVersion(1, "1.0");
		}
	}

	@Test
	public void manualUpdateCheckSaysCurrentOrOffersTheNewVersion() {
		SetupActivity settings = openSettings().get();
		settings.findViewById(R.id.set_update_layout).performClick();
		TestServer.waitFor(() -> "版本已是最新".equals(ShadowToast.getTextOfLatestToast()));
		// With the server at the current version, the manual check only shows a toast and no
		// dialog.
		assertEquals("", dialogTexts());
		GalnoMexServer.setLatestVersion(2, "2.0");
		try {
			settings.findViewById(R.id.set_update_layout).performClick();
			// The dialog's texts must hold the heading directly followed by the version line.
			TestServer.waitFor(() -> dialogTexts().contains("发现新版本\n最新版本：2.0"));
		} finally {
			GalnoMexServer.setLatestVersion(1, "1.0");
		}
	}

	@Test
	public void manualCheckWithNoUpdateLeavesTheStartCheckPoppingUp() {
		// A manual check that finds nothing new runs first in the same process.
		openSettings().get().findViewById(R.id.set_update_layout).performClick();
		TestServer.waitFor(() -> "版本已是最新".equals(ShadowToast.getTextOfLatestToast()));
		// Opening the home page afterwards must still pop up the update dialog, whatever the
		// manual check left set on the update SDK.
		updateCheckOnStartOffersANewerVersion();
	}
}
