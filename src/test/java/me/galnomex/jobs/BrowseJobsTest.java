/*
 * Robolectric tests that drive the app's browsing screens against TestServer and check what they
 * show, which screens they start and which requests they send. setUp starts the server before each
 * test and records the url of every request the app's Volley queue accepts into mSent, which
 * sent() counts by substring to check paging. Each test opens a screen through TestScreens,
 * touches views found by their text, and reads started screens with assertOpened, which takes the
 * next started intent off the activity's shadow. The helpers at the end scroll lists, pull to
 * refresh, pick an episode page and check the play intent of an episode.
 */
package me.galnomex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.galnomex.R;
import me.galnomex.TestScreens;
import me.galnomex.TestServer;
import me.galnomex.activitys.ClassifyInfoDetailTwoActivity;
import me.galnomex.activitys.ClassifyListActivity;
import me.galnomex.activitys.ClassifyListInfoDetailActivity;
import me.galnomex.activitys.GalnoMexApp;
import me.galnomex.activitys.HomePageActivity;
import me.galnomex.activitys.IjkVideoActivity;
import me.galnomex.activitys.LoginActivity;
import me.galnomex.activitys.SearchActivity;
import me.galnomex.activitys.SearchInfoActivity;
import me.galnomex.activitys.SearchInfoDetailActivity;
import me.galnomex.activitys.SetupActivity;
import me.galnomex.activitys.ShareActivity;
import me.galnomex.activitys.UserInfoActivity;
import me.galnomex.adapter.ClassifyInfoDetailAdapter;
import me.galnomex.adapter.ClassifyInfoDetailTwoAdapter;
import me.galnomex.adapter.SuperSearchUserAdapter;
import me.galnomex.adapter.SuperSeriesMoreAdapter;
import me.galnomex.adapter.SuperUserMoreAdapter;
import me.galnomex.domain.SuperSearchSeriess;
import me.galnomex.domain.TvUserInfo;
import me.galnomex.domain.VideoInfo;
import me.galnomex.domain.VideoInfoBean;
import me.galnomex.httpconnect.HttpConnectUtil;
import me.galnomex.util.SharedUtil;

/**
 * The browsing jobs run as a user runs them against the replacement server: the home tabs, the
 * 全网 list, the categories with their channel lists, show details and related shows, and search.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

	/** The urls of the requests the app sent in this test. */
	private final List<String> mSent = new ArrayList<>();

	/**
	 * Runs before every test; JUnit makes a new instance of the class for each test, so mSent
	 * starts empty each time.
	 */
	@Before
	public void setUp() {
		// The server must be running before any screen opens, because screens send their first
		// requests while they are created.
		TestServer.start();
		// Stores the guide flag in the app's preferences before any screen reads it.
		SharedUtil.putGuide(SharedUtil.getPreferences(RuntimeEnvironment.getApplication()));
		// Only REQUEST_QUEUED is counted, so each request is recorded once when it enters the
		// queue, whether or not an answer ever arrives.
		GalnoMexApp.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
			if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
				mSent.add(request.getUrl());
			}
		});
	}

	@Test
	public void homeTabsSwitchSectionsAndToolbar() {
		// TestScreens.texts joins the shown texts line by line, so contains() finds a section by
		// one of its labels.
		HomePageActivity home = TestScreens.open(HomePageActivity.class);
		TextView title = (TextView) home.findViewById(R.id.toolbar_middle);
		assertEquals("全网", title.getText().toString());
		assertTrue(TestScreens.texts(home).contains("热门推荐"));

		touch(home, "分类");
		assertEquals("分类", title.getText().toString());
		// The shown text is passed as the failure message, so a failed check prints what was on
		// screen.
		assertTrue(TestScreens.texts(home), TestScreens.texts(home).contains("海量剧集一锅端"));
		assertFalse(TestScreens.texts(home).contains("热门推荐"));
		TestScreens.touch(home.findViewById(R.id.toolbar_right));
		assertOpened(home, SearchInfoActivity.class);

		touch(home, "我的");
		// On 我的 the title is made INVISIBLE, not GONE, and the tab label is not checked here.
		assertEquals(View.INVISIBLE, title.getVisibility());
		assertFalse(TestScreens.texts(home).contains("海量剧集一锅端"));
		TestScreens.touch(home.findViewById(R.id.toolbar_right));
		assertOpened(home, SetupActivity.class);
		touch(home, "分享");
		assertOpened(home, ShareActivity.class);

		// Logged out, 消息 opens the login form instead of its section.
		touch(home, "消息");
		// POS 3 and which=true are the extras the home screen sends to the login form for the 消息
		// tab.
		Intent login = assertOpened(home, LoginActivity.class);
		assertEquals(3, login.getIntExtra("POS", 0));
		assertTrue(login.getBooleanExtra("which", false));
		// The tab must stay unchecked, since the logged-out user never reaches the message
		// section.
		assertFalse(((android.widget.RadioButton) home.findViewById(R.id.tab_message)).isChecked());

		// The first back press only shows a toast, and a second one is needed to finish the
		// screen.
		home.onBackPressed();
		assertEquals("再点一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());

		// Opened again, it starts on 全网 and switches from there; a turn keeps one of each section.
		ActivityController<HomePageActivity> again = TestScreens.start(HomePageActivity.class, new Intent());
		// A new controller builds a fresh home screen, so the finished one above plays no part
		// here.
		home = again.get();
		TestScreens.touch(home.findViewById(R.id.toolbar_right));
		assertOpened(home, SearchInfoActivity.class);
		touch(home, "分类");
		assertFalse(TestScreens.texts(home).contains("热门推荐"));
		// Adding the land qualifier makes configurationChange rebuild the screen in landscape; the
		// checks then make sure no section was added twice.
		RuntimeEnvironment.setQualifiers("+land");
		home = again.configurationChange().get();
		touch(home, "全网");
		String shown = TestScreens.texts(home);
		assertTrue(shown, shown.contains("热门推荐") && !shown.contains("海量剧集一锅端"));
		// Restored by the system, it keeps one of each section too.
		home = again.recreate().get();
		touch(home, "分类");
		assertFalse(TestScreens.texts(home).contains("热门推荐"));
	}

	@Test
	public void netListLoadsPagesAndPlaysARow() {
		HomePageActivity home = TestScreens.open(HomePageActivity.class);
		ListView list = (ListView) home.findViewById(R.id.list);
		touch(home, "热门推荐");
		// Touching the header row must not start a screen.
		assertNull(shadowOf(home).getNextStartedActivity());
		// Position 3 with the header at 0 is the third featured video, whose rank is 3.
		list.setSelection(3);
		TestServer.run(100);
		// Rank, duration (720 s), title, play count and interactions of a featured video.
		assertEquals("3\n12:00\n年度最佳瞬间\n9900\n0\n", TestScreens.texts(row(home, "年度最佳瞬间")));

		// The footer is only reachable after scrolling to the end of the list.
		toBottom(list);
		touch(home, "点击加载更多");
		// The next page follows the three featured videos: all videos from the first.
		list.setSelection(4);
		TestServer.run(100);
		assertTrue(TestScreens.texts(list.getChildAt(0)).startsWith("4\n06:55\n电影配乐大盘点\n"));

		// On Wi-Fi the row plays at once, even with mobile data not allowed.
		SharedUtil.putIs4GNet(SharedUtil.getPreferences(home), false);
		network(home, NetworkInfo.State.CONNECTED);
		TestScreens.touch(list.getChildAt(0));
		Intent play = assertOpened(home, IjkVideoActivity.class);
		assertTrue(play.getDataString().endsWith("/play/v01"));
		// The played url is given both as the intent data and as the videourl extra.
		assertEquals(play.getDataString(), play.getStringExtra("videourl"));
		assertEquals("电影配乐大盘点", play.getStringExtra("videoTitle"));

		// On mobile data the prompt asks first; going on plays and allows mobile data from now on.
		network(home, NetworkInfo.State.DISCONNECTED);
		TestScreens.touch(list.getChildAt(1));
		// Nothing may start before the user chooses in the prompt.
		assertNull(shadowOf(home).getNextStartedActivity());
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		TestScreens.touch(TestScreens.withText(prompt.getWindow().getDecorView(), "继续播放"));
		play = assertOpened(home, IjkVideoActivity.class);
		assertEquals("经典老歌新唱", play.getStringExtra("videoTitle"));
		// Choosing 继续播放 also stores the mobile-data flag as allowed.
		assertTrue(SharedUtil.getIs4GNet(SharedUtil.getPreferences(home)));

		// A Wi-Fi-only device with Wi-Fi off has no mobile network to look up: the row plays as allowed.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		TestScreens.touch(list.getChildAt(0));
		assertOpened(home, IjkVideoActivity.class);

		// A pull starts the list again: the featured videos alone (with the header and footer).
		list.setSelection(0);
		TestServer.run(100);
		pull(home);
		// A count of 5 shows the second page was dropped, not kept after the refresh.
		assertEquals(3 + 2, list.getAdapter().getCount());
	}

	@Test
	public void categoriesOpenTheChannelTheServerNames() {
		HomePageActivity home = TestScreens.open(HomePageActivity.class);
		touch(home, "分类");
		String[] titles = {"电视剧", "电影", "综艺", "动漫", "纪实", "教育"};
		int[] pictures = {R.drawable.galnomex_tv_drama, R.drawable.galnomex_tv_movice, R.drawable.galnomex_varietyariety,
				R.drawable.galnomex_anime, R.drawable.galnomex_record, R.drawable.galnomex_education};
		// Each category row must show the picture made from the matching resource, compared by the
		// resource id the shadow recorded.
		for (int i = 0; i < titles.length; i++) {
			View row = row(home, titles[i]);
			ImageView picture = (ImageView) row.findViewById(R.id.image);
			assertEquals(pictures[i], shadowOf(picture.getDrawable()).getCreatedFromResId());
		}
		assertTrue(TestScreens.texts(home).contains("打破次元之壁"));

		// The server's 动漫 channel id differs from the one built into the app.
		touch(home, "动漫");
		// TestScreens.follow opens the screen that home just started, so its texts can be read.
		Activity channel = TestScreens.follow(home);
		String shown = TestScreens.texts(channel);
		// The text starts with the back label and then the title the channel was opened with.
		assertTrue(shown, shown.startsWith("返回\n动漫\n"));
		assertTrue(shown, shown.contains("风之少年") && shown.contains("小猫咪的日常") && shown.contains("远洋船长"));
	}

	@Test
	public void channelGridPagesByTheFooterAndOpensAShow() {
		// The extra keys channelId and caanneTitle are the ones ClassifyListActivity reads.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassifyListActivity.class)
				.putExtra("channelId", "55374ea92131242435d4b99f").putExtra("caanneTitle", "电视剧");
		Activity channel = TestScreens.open(ClassifyListActivity.class, intent);
		// Three shows in rows of two.
		assertSame(row(channel, "江湖夜雨十年灯"), row(channel, "长街少年"));
		assertNotSame(row(channel, "长街少年"), row(channel, "雾城疑案"));

		// Two taps on the footer before the answer load the next page once.
		View footer = TestScreens.withText(channel.getWindow().getDecorView(), "点击加载更多");
		// Both presses come before settle, so the first page-1 request has had no answer yet; a
		// single pn=1 means the second press sent nothing.
		TestScreens.press(footer);
		TestScreens.press(footer);
		TestScreens.settle();
		assertEquals(1, sent("pn=1"));
		// pn=0 counts the first load only, and pn=2 shows the empty page stopped paging.
		assertTrue(sent("pn=0") == 1 && sent("pn=2") == 0);
		// That page is empty: the list has ended.
		assertFalse(TestScreens.texts(channel).contains("点击加载更多"));
		// A pull loads the first page again, in place of the shown one.
		pull(channel);
		// The second pn=0 is the refresh request.
		assertEquals(2, sent("pn=0"));
		// Splitting with limit -1 keeps trailing parts, so the number of parts minus one counts
		// the matches: text holding 长街少年 once splits into two parts, giving 1.
		assertEquals(1, TestScreens.texts(channel).split("长街少年\n", -1).length - 1);

		// The tap goes to the card's picture, whose id is iamge.
		TestScreens.touch(card(channel, "长街少年").findViewById(R.id.iamge));
		Intent detail = assertOpened(channel, ClassifyListInfoDetailActivity.class);
		assertEquals("s02", detail.getStringExtra("infoId"));
		assertEquals("长街少年", detail.getStringExtra("infoTitle"));
	}

	@Test
	public void showDetailPlaysTheEpisodeOfEachTabAndNumber() {
		Activity show = openDetail("s02", "长街少年");
		assertTrue(TestScreens.texts(show).contains("老街上长大的四个少年"));
		// The detail the screen reads comes back whole from a parcel.
		TestServer.Reply detail = new TestServer.Reply();
		// The same detail request the screen sends is made here directly, and TestServer.await
		// returns its parsed answer.
		HttpConnectUtil.getChannelListDetailRun("s02", detail);
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable((VideoInfoBean) TestServer.await(detail).value, 0);
		// Reading must start from position 0, since writing left the position at the end of the
		// data.
		parcel.setDataPosition(0);
		VideoInfo back = ((VideoInfoBean) parcel.readParcelable(VideoInfoBean.class.getClassLoader())).getMsgs().get(0);
		// Channel name and group description must both survive the parcel round trip.
		assertEquals("电视剧 老街上长大的四个少年，各自走上不同的路。", back.getChannelName() + " " + back.getGroup().getDesc());
		touch(show, "7");
		assertEpisode(show, "s02", 7);
		touch(show, "3");
		assertEpisode(show, "s02", 3);

		// 240 episodes: the header opens the pages of 21 and their numbers.
		show = openDetail("s15", "远洋船长");
		pickLastPage(show);
		touch(show, "240");
		assertEpisode(show, "s15", 240);
	}

	@Test
	public void relatedShowsPageAndOpenTheOtherDetailScreen() {
		Activity show = openDetail("s09", "风之少年");
		assertTrue(TestScreens.texts(show).contains("小猫咪的日常"));
		// The footer is tapped only once the list has been scrolled to its end.
		toBottom((ListView) show.findViewById(R.id.list));
		touch(show, "点击加载更多");
		assertEquals(1, sent("page=1"));
		// The show shown on the first page appears only once after page 1 is added.
		assertEquals(1, TestScreens.texts(show).split("小猫咪的日常", -1).length - 1);

		TestScreens.touch(card(show, "远洋船长").findViewById(R.id.iamge));
		Intent two = assertOpened(show, ClassifyInfoDetailTwoActivity.class);
		// Masking with FLAG_ACTIVITY_CLEAR_TOP checks that this flag is set, whatever other flags
		// the intent has.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, two.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// assertOpened only reads the intent, so the second detail screen is opened from it by
		// hand.
		show = TestScreens.open(ClassifyInfoDetailTwoActivity.class, two);
		assertTrue(TestScreens.texts(show).contains("少年船长带着伙伴"));
		pickLastPage(show);
		touch(show, "240");
		assertEpisode(show, "s15", 240);

		TestScreens.touch(card(show, "小猫咪的日常").findViewById(R.id.iamge));
		// The second detail screen opens the first detail screen type again, with the card's id.
		Intent back = assertOpened(show, ClassifyListInfoDetailActivity.class);
		assertEquals("s10", back.getStringExtra("infoId"));

		// Twelve related shows here: page 1, then page 2, and no card repeats.
		loadMore(show);
		loadMore(show);
		// One page=1 request was already sent on the first detail screen, so a count of 2 means
		// this screen sent page 1 once, and then page 2 once.
		assertTrue(sent("page=1") == 2 && sent("page=2") == 1);
		// 银河铁路 appears once, so no card repeats across the pages.
		assertEquals(1, TestScreens.texts(show).split("银河铁路\n", -1).length - 1);
	}

	@Test
	public void searchFromTheToolbarShowsEachKindAndOpensIt() {
		HomePageActivity home = TestScreens.open(HomePageActivity.class);
		TestScreens.touch(home.findViewById(R.id.toolbar_right));
		Activity landing = TestScreens.follow(home);
		touch(landing, "搜索专辑、视频、用户");
		// Touching the search box finishes the landing screen as it starts the search screen.
		assertTrue(landing.isFinishing());
		Activity search = TestScreens.follow(landing);

		search(search, "城");
		String shown = TestScreens.texts(search);
		// For 城 the album section lists 雾城疑案 and 歌声里的城市, but not 古城记忆, which only the more list
		// below shows.
		assertTrue(shown, shown.contains("专辑\n雾城疑案\n") && shown.contains("歌声里的城市"));
		assertFalse(shown.contains("古城记忆"));
		assertTrue(shown.contains("视频\n城市里的野生动物\n更多视频"));
		// A search with no matching users shows no user section.
		assertFalse(shown.contains("用户"));
		touch(search, "雾城疑案");
		Intent series = assertOpened(search, SearchInfoDetailActivity.class);
		// The album row opens its detail with seriesId s03.
		assertEquals("s03", series.getStringExtra("seriesId"));
		touch(search, "城市里的野生动物");
		Intent play = assertOpened(search, IjkVideoActivity.class);
		assertTrue(play.getDataString().endsWith("/play/v06"));
		assertEquals(play.getDataString(), play.getStringExtra("videourl"));

		search(search, "bo");
		shown = TestScreens.texts(search);
		// For bo neither album nor video sections appear, only users.
		assertFalse(shown.contains("专辑") || shown.contains("视频"));
		touch(search, "bob");
		// The user row opens the user screen with _id u2.
		assertEquals("u2", assertOpened(search, UserInfoActivity.class).getStringExtra("_id"));
	}

	@Test
	public void moreListsAllResultsOfEachKind() {
		Activity search = TestScreens.open(SearchActivity.class);
		search(search, "城");
		touch(search, "更多专辑");
		Activity more = TestScreens.follow(search);
		assertTrue(TestScreens.texts(more).contains("古城记忆"));
		touch(more, "古城记忆");
		assertEquals("s12", assertOpened(more, SearchInfoDetailActivity.class).getStringExtra("seriesId"));

		search(search, "的");
		// The first result list leaves this video out; the more list shows it.
		assertFalse(TestScreens.texts(search).contains("怎样煮出完美的米饭"));
		touch(search, "更多视频");
		more = TestScreens.follow(search);
		String shown = TestScreens.texts(more);
		assertTrue(shown, shown.contains("会说话的鹦鹉") && shown.contains("怎样煮出完美的米饭"));
		touch(more, "怎样煮出完美的米饭");
		assertTrue(assertOpened(more, IjkVideoActivity.class).getDataString().endsWith("/play/v09"));

		search(search, "ali");
		touch(search, "更多用户");
		more = TestScreens.follow(search);
		touch(more, "alice");
		assertEquals("u1", assertOpened(more, UserInfoActivity.class).getStringExtra("_id"));
	}

	// A reused card or row shows nothing of its last item when the next lacks a field,
	// and a reused row opens its own item.
	@Test
	public void reusedCardsAndRowsShowNothingOfTheirLastItem() {
		Activity screen = TestScreens.open(SearchActivity.class);
		// A ListView serves as the parent so that the adapters can build their rows as list
		// children.
		ListView parent = new ListView(screen);
		Gson gson = new Gson();
		// Gson's fromJson(String) reads leniently, so unquoted names and single-quoted strings
		// parse; the old item fills the title, description and picture url.
		String old = "{_id:'old',title:'旧片',group:{desc:'旧简介'},"
				+ "tudouInfo:{title:'旧片',itemTitle:'旧集',picUrl_448x672:'http://img.example/old.jpg'}}";
		// Two filled items come before two items with empty tudouInfo and group.
		List<VideoInfo> videos = gson.fromJson("[" + old + "," + old + ",{tudouInfo:{},group:{}},{tudouInfo:{},group:{}}]",
				new TypeToken<List<VideoInfo>>() {}.getType());
		ClassifyInfoDetailAdapter related = new ClassifyInfoDetailAdapter(screen, 2);
		ClassifyInfoDetailTwoAdapter relatedTwo = new ClassifyInfoDetailTwoAdapter(screen, 2);
		related.addItemsInGrid(videos);
		relatedTwo.addItemsInGrid(videos);
		List<TvUserInfo> people = gson.fromJson("[{_id:'old',name:'旧名字',avatar:'http://img.example/old.jpg'},{_id:'new'}]",
				new TypeToken<List<TvUserInfo>>() {}.getType());
		SuperSearchUserAdapter users = new SuperSearchUserAdapter();
		users.addAllItem(people);
		for (BaseAdapter list : new BaseAdapter[] {related, relatedTwo, users}) {
			// The row is made with no view to reuse, then passed back in for position 1, so the
			// same view is bound again.
			View row = list.getView(0, null, parent);
			assertTrue(TestScreens.shown(row).contains("old.jpg"));
			String shown = TestScreens.shown(list.getView(1, row, parent));
			// (?s) lets the dot cross line breaks, since the shown text spans several lines.
			assertFalse(shown, shown.matches("(?s).*(旧|old.jpg).*"));
		}

		SuperSeriesMoreAdapter series = new SuperSeriesMoreAdapter();
		series.addItem(gson.fromJson("[" + old + ",{_id:'new'}]", new TypeToken<List<SuperSearchSeriess>>() {}.getType()));
		SuperUserMoreAdapter moreUsers = new SuperUserMoreAdapter();
		moreUsers.addItem(people);
		List<String> opened = new ArrayList<>();
		// Each listener records the id of the item it is handed, which shows which item a reused
		// holder opens.
		series.setOnItemClickListener((view, item) -> opened.add(item.get_id()));
		moreUsers.setOnItemClickListener((view, item) -> opened.add(item.get_id()));
		for (RecyclerView.Adapter list : new RecyclerView.Adapter[] {series, moreUsers}) {
			RecyclerView.ViewHolder holder = list.onCreateViewHolder(parent, 0);
			// One holder is bound to item 0 and then to item 1, as a RecyclerView does when it
			// reuses a holder.
			list.onBindViewHolder(holder, 0);
			assertTrue(TestScreens.shown(holder.itemView).contains("old.jpg"));
			list.onBindViewHolder(holder, 1);
			assertFalse(TestScreens.shown(holder.itemView), TestScreens.shown(holder.itemView).matches("(?s).*(旧|old.jpg).*"));
			// The click comes after the bind to item 1, so it must report the id new.
			holder.itemView.performClick();
		}
		// One id per adapter, both from the second item.
		assertEquals(Arrays.asList("new", "new"), opened);
	}

	@Test
	public void seriesFoundBySearchPlaysItsEpisodes() {
		Activity search = TestScreens.open(SearchActivity.class);
		search(search, "长");
		touch(search, "长街少年");
		Activity series = TestScreens.follow(search);
		// The series screen starts with the back label and then the series title.
		assertTrue(TestScreens.texts(series).startsWith("返回\n长街少年\n"));
		touch(series, "7");
		assertEpisode(series, "s02", 7);

		// The search screen stays open under the series screen, so its rows can still be touched.
		touch(search, "远洋船长");
		series = TestScreens.follow(search);
		touch(series, "2");
		assertEpisode(series, "s15", 2);
		pickLastPage(series);
		touch(series, "240");
		assertEpisode(series, "s15", 240);
	}

	// ---- steps

	private static void touch(Activity activity, String text) {
		// Finds the view showing the text anywhere in the screen's window and touches it.
		TestScreens.touch(TestScreens.withText(activity.getWindow().getDecorView(), text));
	}

	private static Intent assertOpened(Activity from, Class<? extends Activity> type) {
		// getNextStartedActivity takes the intent off the shadow's list, so each started screen is
		// checked once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A null intent is compared as null, so a screen that never started fails the assert with
		// its name instead of throwing.
		assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
		return intent;
	}

	/** The list row (or grid row) that shows text. */
	private static View row(Activity activity, String text) {
		// The text must sit inside a ListView; the climb stops at the ancestor that is a direct
		// child of the list.
		View view = TestScreens.withText(activity.getWindow().getDecorView(), text);
		while (!(view.getParent() instanceof ListView)) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** The card of a grid row that shows text. */
	private static View card(Activity activity, String text) {
		View view = TestScreens.withText(activity.getWindow().getDecorView(), text);
		// Stops one level below the row, at the row's child that holds the text: one card of a
		// grid row.
		while (!(view.getParent().getParent() instanceof ListView)) {
			view = (View) view.getParent();
		}
		return view;
	}

	private int sent(String part) {
		int n = 0;
		// Counts every recorded url that contains the part, so repeated requests each add one.
		for (String url : mSent) {
			n += url.contains(part) ? 1 : 0;
		}
		return n;
	}

	private static Activity openDetail(String id, String title) {
		// Opens the first detail screen with the id and title extras it reads.
		return TestScreens.open(ClassifyListInfoDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ClassifyListInfoDetailActivity.class)
						.putExtra("infoId", id).putExtra("infoTitle", title));
	}

	/** Opens the page gallery of the 240 episodes from the header and picks its last page. */
	private static void pickLastPage(Activity show) {
		// tab7 is the header tab that opens the page gallery.
		TestScreens.touch(show.findViewById(R.id.tab7));
		// Pages hold 21 numbers each: 1-21, 22-42 and so on.
		assertTrue(TestScreens.texts(show).contains("1-21\n22-42\n"));
		RecyclerView gallery = (RecyclerView) show.findViewById(R.id.gallery);
		// The last page is scrolled into view first, so its label is laid out and can be found by
		// text.
		gallery.scrollToPosition(gallery.getAdapter().getItemCount() - 1);
		TestServer.run(100);
		// 240 episodes: 11 full pages end at 231, so the twelfth page is labelled 232-252, 252
		// being 12 times 21.
		touch(show, "232-252");
		assertTrue(TestScreens.texts(show).contains("238\n239\n240\n"));
		// The page lists numbers only up to 240, never past the last episode.
		assertFalse(TestScreens.texts(show).contains("241"));
	}

	private static void assertEpisode(Activity from, String series, int n) {
		Intent play = assertOpened(from, IjkVideoActivity.class);
		// For series s02 and episode 7 the data string is s02v7, the url contains /s02/s02v7. and
		// the title is 第7集.
		String episode = series + "v" + n;
		assertEquals(episode, play.getDataString());
		assertTrue(play.getStringExtra("videourl").contains("/" + series + "/" + episode + "."));
		assertEquals("第" + n + "集", play.getStringExtra("videoTitle"));
	}

	/** Wi-Fi connected or not; mobile data is on. */
	private static void network(Activity activity, NetworkInfo.State wifi) {
		// Only the Wi-Fi entry is set; mobile info is left as the shadow has it.
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The detailed state is looked up by the plain state's name, so CONNECTED maps to
		// CONNECTED and DISCONNECTED to DISCONNECTED.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.valueOf(wifi.name()), ConnectivityManager.TYPE_WIFI, 0, true, wifi));
	}

	/** Scrolls the list to its end, where the next page loads by itself, else taps the footer. */
	private void loadMore(Activity show) {
		// The count of recorded requests before scrolling tells whether reaching the end loaded
		// the next page by itself.
		int sent = mSent.size();
		toBottom((ListView) show.findViewById(R.id.list));
		TestScreens.settle();
		// The footer is tapped only when scrolling sent nothing and the footer is shown, so a page
		// is never asked for twice.
		if (mSent.size() == sent && TestScreens.texts(show).contains("点击加载更多")) {
			touch(show, "点击加载更多");
		}
	}

	/** Pulls the screen's list down from its top as a finger does, and lets it refresh. */
	private static void pull(Activity screen) {
		// The gesture starts 10 pixels below the list's top, at its middle column.
		View list = screen.findViewById(R.id.list);
		int[] at = new int[2];
		list.getLocationInWindow(at);
		float x = at[0] + list.getWidth() / 2f, y = at[1] + 10;
		long t = SystemClock.uptimeMillis();
		// Twenty-one events: DOWN at step 0, UP at step 20 and moves between, 25 pixels and 20 ms
		// apart, a 500-pixel drag over 400 ms.
		for (int i = 0; i <= 20; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 20 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(t, t + i * 20, action, x, y + i * 25, 0);
			// The events go to the decor view, so every view on the touch path, the refresh
			// container included, sees them as from a finger.
			screen.getWindow().getDecorView().dispatchTouchEvent(event);
			event.recycle();
		}
		// settle lets the refresh and its answer finish before the caller checks the list.
		TestScreens.settle();
	}

	/** Scrolls a list to its end as a finger does. */
	private static void toBottom(ListView list) {
		while (list.canScrollList(1)) {
			// Scrolling by half the list's height per step passes each row through view, so loads
			// started by reaching the end can run.
			list.scrollListBy(list.getHeight() / 2);
			// The server gets time after each step, before the list is asked again whether it can
			// scroll.
			TestServer.run(20);
		}
	}

	private static void search(Activity search, String word) {
		((EditText) search.findViewById(R.id.edSearch)).setText(word);
		touch(search, "搜索");
	}
}
