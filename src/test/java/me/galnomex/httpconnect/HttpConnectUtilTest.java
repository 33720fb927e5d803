/*
 * Drives HttpConnectUtil's request methods under Robolectric against the server started before
 * each test, and checks which Reply callback fires for each and what type its payload has. Each
 * test builds its parameters with map, sends a request with a TestServer.Reply as the listener,
 * then blocks in TestServer.await or waitFor while the main looper runs until the answer lands.
 * Some steps depend on earlier ones in the same test. A login comes before the update that follows
 * it, and the code recorded by GalnoMexServer.lastCode feeds the sign-up.
 */
package me.galnomex.httpconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import me.galnomex.TestServer;
import me.galnomex.TestServer.Reply;
import me.galnomex.activitys.GalnoMexApp;
import me.galnomex.domain.TvUser;
import me.galnomex.domain.VideoInfoBean;
import me.galnomex.server.GalnoMexServer;

/**
 * HttpConnectUtil against the running replacement server: the callback and payload type each
 * caller relies on, and the server's answers the screens depend on.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpConnectUtilTest {

	/**
	 * A channel id used only by the paging test, sent as the start of the query string with the
	 * page and size appended after it.
	 */
	private static final String DRAMA_ID = "55374ea92131242435d4b99f";

	@Before
	public void setUp() {
		// Runs before every test, so start is called each time and the url it returns is written
		// again to the property named by GalnoMexApp.SERVER_PROPERTY.
		TestServer.start();
	}

	/**
	 * Pairs alternating keys and values, so map("a", "1", "b", "2") gives {a=1, b=2}. A repeated
	 * key keeps its last value, and an odd count throws ArrayIndexOutOfBoundsException when it
	 * reads the value of the last key.
	 */
	private static Map<String, String> map(String... keysAndValues) {
		Map<String, String> map = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/**
	 * Logs in with the identifier under the given key (mail or phone in these tests) and returns
	 * the msg object of the JSON reply, which holds fields such as name, _id and sess. The test
	 * fails unless the post callback fired.
	 */
	private static JSONObject login(String key, String who, String pwd) throws Exception {
		Reply reply = new Reply();
		HttpConnectUtil.postJsonLoginRun(map(key, who, "pwd", pwd), reply);
		assertEquals("post", TestServer.await(reply).callback);
		return ((JSONObject) reply.value).getJSONObject("msg");
	}

	@Test
	public void loginThenProfileUpdateComesBackChanged() throws Exception {
		// The login has to come first, because the update below sends no user id of its own.
		JSONObject user = login("mail", "alice@example.com", "alice123");
		assertEquals("alice", user.getString("name"));
		assertFalse(user.getString("sess").isEmpty());

		// The session cookie of the login names the user the update is for.
		Reply update = new Reply();
		HttpConnectUtil.postUpdateRun(map("desc", "今天也在看剧"), update);
		assertEquals("post", TestServer.await(update).callback);
		assertEquals("今天也在看剧", ((JSONObject) update.value).getJSONObject("msg").getString("desc"));

		Reply info = new Reply();
		// getUserIdInfo answers through onGetHttp with a parsed TvUser rather than raw JSON, and
		// the cast below relies on that payload type.
		HttpConnectUtil.getUserIdInfo(user.getString("_id"), info);
		assertEquals("get", TestServer.await(info).callback);
		TvUser tvUser = (TvUser) info.value;
		assertEquals("今天也在看剧", tvUser.getTvUserInfo().getDesc());
		// Nothing in this test follows the user, so the count of one is whatever the server
		// already holds for this account.
		assertEquals(1, tvUser.getTvUserInfo().getFollower());
	}

	@Test
	public void wrongPasswordReachesOnErrorHttpWithTheServersMessage() {
		Reply reply = new Reply();
		// A bad password arrives through onErrorHttp with the server's message text as the value;
		// onPostHttp is not called.
		HttpConnectUtil.postJsonLoginRun(map("phone", "13800000001", "pwd", "wrong"), reply);
		assertEquals("error", TestServer.await(reply).callback);
		assertEquals("用户名或密码错误", reply.value);
	}

	@Test
	public void takenNameIsAnErrorAndFreeNameAPost() {
		Reply taken = new Reply();
		// A name that is already held answers through onErrorHttp with the server's message, while
		// an unused name answers through onPostHttp.
		HttpConnectUtil.postHasNameRun(map("name", "bob"), taken);
		assertEquals("error", TestServer.await(taken).callback);
		assertEquals("用户名已存在", taken.value);

		Reply free = new Reply();
		HttpConnectUtil.postHasNameRun(map("name", "nobody-yet"), free);
		assertEquals("post", TestServer.await(free).callback);
	}

	@Test
	public void signupNeedsTheSmsCodeSentToThePhone() throws Exception {
		String phone = "13700000003";
		Reply code = new Reply();
		HttpConnectUtil.postAuthCodeRun(map("phone", phone), code);
		assertEquals("get", TestServer.await(code).callback);
		// Reads back the code the server recorded for this phone, so the test can first send a
		// code that must differ from it and then the right one.
		String sent = GalnoMexServer.lastCode(phone);

		// Picks whichever of two fixed codes differs from the one that was sent, so the wrong
		// attempt can never match by chance.
		JSONObject wrong = signup(map("name", "carol", "pwd", "carol1", "phone", phone,
				"authcode", "000000".equals(sent) ? "111111" : "000000"));
		// A wrong code still reaches the success listener as a JSON reply with status 1 and the
		// message; it is not treated as an HTTP error.
		assertEquals(1, wrong.getInt("status"));
		assertEquals("验证码错误", wrong.getString("msg"));

		JSONObject right = signup(map("name", "carol", "pwd", "carol1", "phone", phone, "authcode", sent));
		assertEquals(0, right.getInt("status"));
		assertEquals("carol", right.getJSONObject("msg").getString("name"));
		// Logging in with the new phone and password shows that the sign-up stored the account.
		assertEquals("carol", login("phone", phone, "carol1").getString("name"));
	}

	/** Signs up the way RegFragment does. */
	private static JSONObject signup(Map<String, String> params) {
		// Sends the request straight to the app's queue instead of through HttpConnectUtil. The
		// listener stores the reply in an AtomicReference, and the wait below polls it until the
		// listener has set it.
		AtomicReference<JSONObject> result = new AtomicReference<>();
		GalnoMexApp.getInstance().getRequestQueue().add(new JsonObjectRequest(Request.Method.POST,
				"https://videoapp.example/user/signupPhone", new JSONObject(params),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						result.set(response);
					}
				}, null));
		TestServer.waitFor(() -> result.get() != null);
		return result.get();
	}

	@Test
	public void followToggleCallsBackNothingAndFlipsTheFlag() throws Exception {
		// The flag list for this pair starts at [0] and flips with each toggle, so two toggles
		// bring it back to where it began.
		String alice = login("phone", "13800000001", "alice123").getString("_id");
		assertEquals(Arrays.asList(0), followFlags(alice, "u2"));

		toggleFollow("u2");
		assertEquals(Arrays.asList(1), followFlags(alice, "u2"));
		toggleFollow("u2");
		assertEquals(Arrays.asList(0), followFlags(alice, "u2"));
	}

	private static void toggleFollow(String userId) {
		// postClickCommonFollow is expected to call no listener method, so a
		// RequestFinishedListener on the shared queue counts finished requests to tell when it is
		// done.
		AtomicInteger finished = new AtomicInteger();
		RequestQueue queue = GalnoMexApp.getInstance().getRequestQueue();
		RequestQueue.RequestFinishedListener<Object> done = new RequestQueue.RequestFinishedListener<Object>() {
			@Override
			public void onRequestFinished(Request<Object> request) {
				finished.incrementAndGet();
			}
		};
		queue.addRequestFinishedListener(done);
		Reply reply = new Reply();
		HttpConnectUtil.postClickCommonFollow(map("follow", userId), reply);
		TestServer.waitFor(() -> finished.get() > 0);
		// The listener is removed so that the requests of later steps do not go on raising this
		// counter.
		queue.removeRequestFinishedListener(done);
		// Fails if any callback of the Reply fired.
		assertNull(reply.callback);
	}

	@SuppressWarnings("unchecked")
	private static List<Integer> followFlags(String user, String other) {
		Map<String, Object> params = new HashMap<>();
		params.put("user", user);
		params.put("others", new String[] {other});
		Reply reply = new Reply();
		HttpConnectUtil.postOtherCommonFollow(params, reply);
		assertEquals("post", TestServer.await(reply).callback);
		return (List<Integer>) reply.value;
	}

	@Test
	public void channelPagesEndWithAnEmptyPage() {
		// With a page size of two, the counts 2, 1 and 0 fit a channel of three items, and the
		// page after the last one comes back empty.
		assertEquals(2, channelPage(0));
		assertEquals(1, channelPage(1));
		assertEquals(0, channelPage(2));
	}

	private static int channelPage(int page) {
		Reply reply = new Reply();
		// The page and size travel inside the id string, so page 1 sends DRAMA_ID followed by
		// &pn=1&ps=2.
		HttpConnectUtil.getChannelListRun(DRAMA_ID + "&pn=" + page + "&ps=2", reply);
		assertEquals("get", TestServer.await(reply).callback);
		return ((VideoInfoBean) reply.value).getMsgs().size();
	}
}
