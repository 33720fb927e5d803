/*
 * Stand-in for the app's own back-end server (the hosts videoapp.example, api.example,
 * tagcomments.example and video-portal.example), which can't be had. It answers the requests of
 * me.galnomex.httpconnect.HttpConnectUtil, RegFragment, MessageFragment and VideoAddTag. The
 * catalogue (channels, series, videos, tags, Dgs, seed users, app version) comes from seed.json
 * beside it; users, sessions, SMS codes, follows, tags, comments and messages live in memory.
 * Start: java -cp <test classes>:<gson jar> me.galnomex.server.GalnoMexServer [port], or
 * GalnoMexServer.start(0) in a test; the app reaches it through the system property
 * galnomex.server.
 */
package me.galnomex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GalnoMexServer {

	private static final String SEED_DATE = "2015-04-22T08:30:00.000Z";
	/** The Dg id of a tag that opens no Dg (UrlContent.TAG_TEXT_DG_). */
	private static final String TEXT_DG = "54f6dd489926c69306c79ea1";
	private static final Pattern PHONE = Pattern.compile("[1][3458]\\d{9}");
	private static final Pattern EPISODE = Pattern.compile("albumplay/([^/]+)/([^/.?]+)\\.html");
	/** Fields of a user record that are never sent. */
	private static final String[] PRIVATE = {"pwd", "mail", "phone", "weiboId", "wechatId"};
	private static final int SEGMENT_SECONDS = 300;
	private static final int ALL = Integer.MAX_VALUE;

	private static GalnoMexServer sServer;

	private final HttpServer mHttp;
	private final String mBase;
	private final JsonObject mSeed;
	private final Random mRandom = new Random();
	private final Map<String, JsonObject> mUsers = new LinkedHashMap<>();
	private final Map<String, String> mSessions = new HashMap<>();
	private final Map<String, String> mCodes = new HashMap<>();
	/** Follow edges {_id, user, follow, created}: user follows follow. */
	private final List<JsonObject> mFollows = new ArrayList<>();
	private final List<JsonObject> mTags = new ArrayList<>();
	private final List<JsonObject> mComments = new ArrayList<>();
	/** Messages {_id, type, created, participator, user, tag}, with user and tag ids. */
	private final List<JsonObject> mMsgs = new ArrayList<>();
	private final Map<String, JsonObject> mVideos = new LinkedHashMap<>();
	private final Map<String, JsonObject> mSeries = new LinkedHashMap<>();
	/** Episodes and unknown videos the player asked for, by episode vcode or by url. */
	private final Map<String, JsonObject> mOther = new HashMap<>();
	private final Map<String, byte[]> mFiles = new HashMap<>();
	private JsonObject mVersion;
	private int mNextId;

	/* The request being answered; requests are answered one at a time. */
	private HttpExchange mExchange;
	private JsonObject mParams;
	private String mMe;

	private static class Fail extends RuntimeException {
		Fail(String message) {
			super(message);
		}
	}

	/** Starts the server once (port 0 = any free port) and returns its base url. */
	public static synchronized String start(int port) throws IOException {
		if (sServer == null) {
			sServer = new GalnoMexServer(port);
		}
		return sServer.mBase;
	}

	/** The SMS code last sent to a phone, or null. */
	public static String lastCode(String phone) {
		synchronized (sServer) {
			return sServer.mCodes.get(phone);
		}
	}

	/** Sets the version /app/latestVersion announces. */
	public static void setLatestVersion(int versionCode, String versionName) {
		synchronized (sServer) {
			sServer.mVersion.addProperty("versionCode", versionCode);
			sServer.mVersion.addProperty("versionName", versionName);
		}
	}

	public static void main(String[] args) throws IOException {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
	}

	private GalnoMexServer(int port) throws IOException {
		mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mBase = "http://127.0.0.1:" + mHttp.getAddress().getPort();
		try (InputStream in = GalnoMexServer.class.getResourceAsStream("/seed.json")) {
			mSeed = new JsonParser().parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
		}
		load();
		mHttp.createContext("/", this::handle);
		mHttp.start();
	}

	private void load() {
		for (JsonElement e : mSeed.getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject().deepCopy();
			u.addProperty("avatar", img(str(u, "_id")));
			u.addProperty("createAt", SEED_DATE);
			u.addProperty("lastActivity", SEED_DATE);
			mUsers.put(str(u, "_id"), u);
		}
		for (JsonElement e : mSeed.getAsJsonArray("follows")) {
			addFollow(e.getAsJsonArray().get(0).getAsString(), e.getAsJsonArray().get(1).getAsString(), SEED_DATE);
		}
		for (JsonElement e : mSeed.getAsJsonArray("series")) {
			mSeries.put(str(e.getAsJsonObject(), "_id"), e.getAsJsonObject());
		}
		for (JsonElement e : mSeed.getAsJsonArray("videos")) {
			JsonObject v = e.getAsJsonObject().deepCopy();
			mVideos.put(str(v, "_id"), v);
			if (!v.has("tags")) {
				continue;
			}
			for (JsonElement t : v.getAsJsonArray("tags")) {
				JsonObject seed = t.getAsJsonObject();
				JsonArray dots = new JsonArray();
				for (JsonElement d : seed.getAsJsonArray("dots")) {
					dots.add(dot(d.getAsJsonArray().get(0).getAsLong(), d.getAsJsonArray().get(1).getAsDouble(),
							d.getAsJsonArray().get(2).getAsDouble()));
				}
				mTags.add(tag(str(seed, "title"), str(v, "user"), seed.has("dg") ? str(seed, "dg") : TEXT_DG,
						str(v, "_id"), SEED_DATE, dots));
			}
		}
		mVersion = mSeed.getAsJsonObject("version").deepCopy();
		mVersion.addProperty("url", mBase + str(mVersion, "url"));
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body;
		int code = 200;
		String type = "application/json; charset=utf-8";
		if (path.startsWith("/static/")) {
			body = mFiles.get(path);
			type = "image/jpeg";
			if (body == null) {
				body = new byte[0];
				code = 404;
			}
		} else {
			JsonObject reply;
			try {
				mExchange = ex;
				mParams = params(ex);
				mMe = sessionUser(ex);
				reply = route(path);
				if (reply == null) {
					code = 404;
					reply = fail("没有这个接口: " + path);
				}
			} catch (Fail e) {
				reply = fail(e.getMessage());
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply = fail("请求参数错误");
			}
			body = reply.toString().getBytes("UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", "no-store");
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private JsonObject route(String path) {
		switch (path) {
		case "/user/login":
			return login(findLogin());
		case "/user/loginWeibo":
			return login(social("weiboId"));
		case "/user/loginWechat":
			return login(social("wechatId"));
		case "/user/hasName":
			checkName(s("name"), null);
			return ok(new JsonObject());
		case "/user/authCode":
			return ok(authCode());
		case "/user/signupPhone":
			return login(signup());
		case "/user/update":
			return ok(update());
		case "/user/info":
			return ok(user(known(s("_id"))));
		case "/user/fans":
			return ok(edges("follow", "user"));
		case "/user/follows":
			return ok(edges("user", "follow"));
		case "/user/commonFollow":
			return ok(commonFollow());
		case "/user/follow":
			return ok(follow());
		case "/search":
			return search(3, 3, 3);
		case "/search/videos":
			return search(0, ALL, ALL);
		case "/search/seriess":
			return search(ALL, 0, 0);
		case "/video/channels":
			return ok(channels());
		case "/video/classify":
			return ok(classify());
		case "/video/channelVideos":
			return ok(channelVideos());
		case "/video/detail":
			return ok(detail());
		case "/video/related":
			return ok(related());
		case "/video/homePageVideos":
			return ok(homePage());
		case "/video/localVideos":
			return ok(localVideos());
		case "/video/tags":
			return ok(videoTags());
		case "/video/segments":
			return ok(segments());
		case "/tag/add":
			return ok(addTag());
		case "/comment":
			return ok("POST".equals(mExchange.getRequestMethod()) ? addComment() : comments());
		case "/msg/getAllMsgs":
			return ok(messages());
		case "/app/latestVersion":
			return ok(mVersion);
		default:
			return null;
		}
	}

	// ---- users and sessions

	private JsonObject findLogin() {
		String mail = s("mail"), phone = s("phone");
		for (JsonObject u : mUsers.values()) {
			boolean who = !mail.isEmpty() && mail.equalsIgnoreCase(str(u, "mail"))
					|| !phone.isEmpty() && phone.equals(str(u, "phone"));
			if (who && !s("pwd").isEmpty() && s("pwd").equals(str(u, "pwd"))) {
				return u;
			}
		}
		throw new Fail("用户名或密码错误");
	}

	/** Finds the user of a Weibo or WeChat id, creating one on the first login. */
	private JsonObject social(String key) {
		String id = s(key);
		if (id.isEmpty()) {
			throw new Fail("第三方登录失败");
		}
		for (JsonObject u : mUsers.values()) {
			if (id.equals(str(u, key))) {
				return u;
			}
		}
		String name = s("name").isEmpty() ? "用户" : s("name");
		for (int n = 2; nameOwner(name) != null; n++) {
			name = s("name") + n;
		}
		JsonObject u = newUser(name, "0".equals(s("sex")) ? 0 : 1);
		u.addProperty(key, id);
		if (s("avatar").startsWith("http")) {
			u.addProperty("avatar", s("avatar"));
		}
		return u;
	}

	private JsonObject authCode() {
		String phone = s("phone");
		if (!PHONE.matcher(phone).matches()) {
			throw new Fail("手机号格式不正确");
		}
		if (byPhone(phone) != null) {
			throw new Fail("该手机号已注册");
		}
		// The code is kept in memory and printed to standard output, and no text message is sent
		// to the phone. A test reads it back through lastCode.
		String code = String.format("%06d", mRandom.nextInt(1000000));
		mCodes.put(phone, code);
		System.out.println("GalnoMexServer: SMS code for " + phone + " is " + code);
		return new JsonObject();
	}

	private JsonObject signup() {
		String phone = s("phone");
		if (s("authcode").isEmpty() || !s("authcode").equals(mCodes.get(phone))) {
			throw new Fail("验证码错误");
		}
		checkName(s("name"), null);
		if (byPhone(phone) != null) {
			throw new Fail("该手机号已注册");
		}
		if (s("pwd").isEmpty()) {
			throw new Fail("密码不能为空");
		}
		JsonObject u = newUser(s("name"), 1);
		u.addProperty("phone", phone);
		u.addProperty("pwd", s("pwd"));
		return u;
	}

	private JsonObject newUser(String name, int sex) {
		String id = newId("u");
		JsonObject u = new JsonObject();
		u.addProperty("_id", id);
		u.addProperty("name", name);
		u.addProperty("desc", "");
		u.addProperty("sex", sex);
		u.addProperty("mail", "");
		u.addProperty("avatar", img("avatar"));
		u.addProperty("createAt", now());
		u.addProperty("lastActivity", now());
		mUsers.put(id, u);
		return u;
	}

	/** Starts a session for the user: a cookie, and the id in msg.sess. */
	private JsonObject login(JsonObject u) {
		String sid = UUID.randomUUID().toString().replace("-", "");
		mSessions.put(sid, str(u, "_id"));
		mExchange.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
		u.addProperty("lastActivity", now());
		JsonObject view = user(u);
		view.addProperty("sess", sid);
		return ok(view);
	}

	private JsonObject update() {
		JsonObject u = mUsers.get(needMe());
		if (mParams.has("name")) {
			checkName(s("name"), mMe);
			u.addProperty("name", s("name"));
		}
		if (mParams.has("desc")) {
			u.addProperty("desc", s("desc"));
		}
		if (mParams.has("sex")) {
			u.addProperty("sex", "0".equals(s("sex")) ? 0 : 1);
		}
		if (mParams.has("avatar")) {
			u.addProperty("avatar", avatar(s("avatar")));
		}
		return user(u);
	}

	/** An http avatar is kept; anything else is Base64 image data, stored and served. */
	private String avatar(String value) {
		if (value.startsWith("http")) {
			return value;
		}
		value = value.replaceAll("\\s", "");
		byte[] data;
		try {
			data = Base64.getDecoder().decode(value.substring(value.indexOf(',') + 1));
		} catch (IllegalArgumentException e) {
			throw new Fail("头像格式不正确");
		}
		String path = "/static/avatar/" + mMe + "-" + System.currentTimeMillis() + ".jpg";
		mFiles.put(path, data);
		return mBase + path;
	}

	private void checkName(String name, String self) {
		if (name.trim().isEmpty()) {
			throw new Fail("用户名不能为空");
		}
		String owner = nameOwner(name);
		if (owner != null && !owner.equals(self)) {
			throw new Fail("用户名已存在");
		}
	}

	private String nameOwner(String name) {
		for (JsonObject u : mUsers.values()) {
			if (name.equalsIgnoreCase(str(u, "name"))) {
				return str(u, "_id");
			}
		}
		return null;
	}

	private JsonObject byPhone(String phone) {
		for (JsonObject u : mUsers.values()) {
			if (phone.equals(str(u, "phone"))) {
				return u;
			}
		}
		return null;
	}

	private JsonObject known(String id) {
		JsonObject u = mUsers.get(id);
		if (u == null) {
			throw new Fail("用户不存在");
		}
		return u;
	}

	private String sessionUser(HttpExchange ex) {
		for (String header : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<String>())) {
			for (String cookie : header.split(";")) {
				String[] pair = cookie.trim().split("=", 2);
				if (pair.length == 2 && pair[0].equals("sid") && mSessions.containsKey(pair[1])) {
					return mSessions.get(pair[1]);
				}
			}
		}
		return null;
	}

	private String needMe() {
		if (mMe == null) {
			throw new Fail("请先登录");
		}
		return mMe;
	}

	/** A user as sent: no secrets, counts computed from the state. */
	private JsonObject user(JsonObject u) {
		JsonObject v = u.deepCopy();
		for (String key : PRIVATE) {
			v.remove(key);
		}
		String id = str(u, "_id");
		v.addProperty("follower", count(mFollows, "follow", id));
		v.addProperty("following", count(mFollows, "user", id));
		v.addProperty("comment", count(mComments, "user", id));
		v.addProperty("tagNum", count(mTags, "user", id));
		v.addProperty("credit", count(mTags, "user", id) + count(mComments, "user", id));
		v.addProperty("group", "");
		v.add("pics", new JsonArray());
		v.add("openedDgs", new JsonArray());
		return v;
	}

	// ---- follows

	private void addFollow(String user, String follow, String created) {
		JsonObject edge = new JsonObject();
		edge.addProperty("_id", newId("f"));
		edge.addProperty("__v", "0");
		edge.addProperty("created", created);
		edge.addProperty("user", user);
		edge.addProperty("follow", follow);
		mFollows.add(edge);
	}

	private JsonObject edge(String user, String follow) {
		for (JsonObject e : mFollows) {
			if (str(e, "user").equals(user) && str(e, "follow").equals(follow)) {
				return e;
			}
		}
		return null;
	}

	/** Fans (match follow, expand user) or follows (match user, expand follow), newest first. */
	private JsonArray edges(String match, String expand) {
		String id = s("user");
		JsonArray all = new JsonArray();
		for (int i = mFollows.size() - 1; i >= 0; i--) {
			JsonObject e = mFollows.get(i);
			if (str(e, match).equals(id)) {
				JsonObject row = e.deepCopy();
				row.add(expand, user(mUsers.get(str(e, expand))));
				all.add(row);
			}
		}
		int size = num("ps", 20);
		return page(all, (Math.max(num("pn", 1), 1) - 1) * size, size);
	}

	private JsonArray commonFollow() {
		JsonArray flags = new JsonArray();
		for (String other : strings(mParams.get("others"))) {
			flags.add(edge(s("user"), other) == null ? 0 : 1);
		}
		return flags;
	}

	/** Toggles me → follow (or sets it to state 0/1), telling the followee of a new fan. */
	private JsonObject follow() {
		String me = needMe(), other = str(known(s("follow")), "_id");
		JsonObject edge = edge(me, other);
		boolean following = !me.equals(other) && (mParams.has("state") ? "1".equals(s("state")) : edge == null);
		if (following && edge == null) {
			addFollow(me, other, now());
			message(2, me, other, null);
		} else if (!following && edge != null) {
			mFollows.remove(edge);
		}
		JsonObject result = new JsonObject();
		result.addProperty("following", following);
		return result;
	}

	// ---- catalogue

	private JsonObject search(int seriess, int videos, int users) {
		String word = s("word").trim().toLowerCase();
		JsonObject reply = new JsonObject();
		reply.addProperty("status", 0);
		JsonArray found = new JsonArray();
		for (JsonObject s : mSeries.values()) {
			if (found.size() < seriess && !word.isEmpty() && str(s, "title").toLowerCase().contains(word)) {
				found.add(series(s));
			}
		}
		reply.add("seriess", found);
		found = new JsonArray();
		for (JsonObject v : mVideos.values()) {
			if (found.size() < videos && !word.isEmpty() && str(v, "title").toLowerCase().contains(word)) {
				found.add(video(v, false));
			}
		}
		reply.add("videos", found);
		found = new JsonArray();
		for (JsonObject u : mUsers.values()) {
			if (found.size() < users && !word.isEmpty() && str(u, "name").toLowerCase().contains(word)) {
				found.add(user(u));
			}
		}
		reply.add("users", found);
		return reply;
	}

	private JsonArray channels() {
		JsonArray list = new JsonArray();
		for (JsonElement e : mSeed.getAsJsonArray("channels")) {
			JsonObject c = e.getAsJsonObject();
			JsonObject out = new JsonObject();
			out.addProperty("_id", str(c, "_id"));
			out.addProperty("name", str(c, "name"));
			list.add(out);
		}
		return list;
	}

	/** The categories that the series of channel number pos carry. */
	private JsonArray classify() {
		JsonArray channels = mSeed.getAsJsonArray("channels");
		int pos = num("pos", -1);
		if (pos < 0 || pos >= channels.size()) {
			throw new Fail("分类不存在");
		}
		Set<String> names = new LinkedHashSet<>();
		for (JsonObject s : mSeries.values()) {
			if (s.get("ch").getAsInt() == pos) {
				for (String c : str(s, "cat").split(",")) {
					names.add(c);
				}
			}
		}
		JsonArray list = new JsonArray();
		for (String name : names) {
			JsonObject c = new JsonObject();
			c.addProperty("_id", str(channels.get(pos).getAsJsonObject(), "_id") + "-" + list.size());
			c.addProperty("name", name);
			list.add(c);
		}
		return list;
	}

	/** Series of a channel; pn counts from 0. */
	private JsonArray channelVideos() {
		JsonArray all = new JsonArray();
		for (JsonObject one : mSeries.values()) {
			if (channelId(one).equals(s("channel"))) {
				all.add(series(one));
			}
		}
		int size = num("ps", 20);
		return page(all, Math.max(num("pn", 0), 0) * size, size);
	}

	/** One series, by id, by exact title, or else by part of its title. */
	private JsonArray detail() {
		String id = s("id");
		JsonObject found = mSeries.get(id);
		for (int exact = 1; exact >= 0 && found == null && !id.isEmpty(); exact--) {
			for (JsonObject s : mSeries.values()) {
				if (exact == 1 ? str(s, "title").equals(id) : str(s, "title").contains(id)) {
					found = s;
					break;
				}
			}
		}
		if (found == null) {
			throw new Fail("没有找到该剧集");
		}
		JsonArray list = new JsonArray();
		list.add(series(found));
		return list;
	}

	/** Series of the same channel with the same area or a shared category; page counts from 0. */
	private JsonArray related() {
		List<String> categories = new ArrayList<>();
		for (String c : s("categories").split(",")) {
			categories.add(c.trim());
		}
		JsonArray all = new JsonArray();
		for (JsonObject one : mSeries.values()) {
			if (!channelId(one).equals(s("channel"))) {
				continue;
			}
			boolean near = str(one, "area").equals(s("area"));
			for (String c : str(one, "cat").split(",")) {
				near |= categories.contains(c);
			}
			if (near) {
				all.add(series(one));
			}
		}
		return page(all, Math.max(num("page", 0), 0) * 10, 10);
	}

	/** Featured videos, page `page` (from 0, ten a page) of all videos, and the eight lists. */
	private JsonObject homePage() {
		JsonObject msg = new JsonObject();
		JsonArray featured = new JsonArray();
		for (JsonElement e : mSeed.getAsJsonArray("featured")) {
			JsonObject v = mVideos.get(str(e.getAsJsonObject(), "video"));
			JsonObject f = new JsonObject();
			f.addProperty("_id", "m" + str(v, "_id"));
			f.addProperty("title", str(v, "title"));
			f.addProperty("cover", img(str(v, "_id")));
			f.addProperty("desc", str(e.getAsJsonObject(), "desc"));
			f.addProperty("alt", str(v, "title"));
			f.addProperty("pre_time", SEED_DATE);
			f.add("video", video(v, true));
			featured.add(f);
		}
		JsonObject mainApp = new JsonObject();
		mainApp.add("videos", featured);
		msg.add("mainApp", mainApp);
		JsonArray all = new JsonArray();
		for (JsonObject v : mVideos.values()) {
			all.add(video(v, true));
		}
		msg.add("videos", page(all, Math.max(num("page", 0), 0) * 10, 10));
		for (String list : mSeed.getAsJsonObject("lists").keySet()) {
			JsonArray items = new JsonArray();
			for (JsonObject v : mVideos.values()) {
				if (str(v, "list").equals(list)) {
					JsonObject item = new JsonObject();
					item.addProperty("title", str(v, "title"));
					item.addProperty("url", img(str(v, "_id")));
					item.addProperty("v", link(str(v, "_id")));
					items.add(item);
				}
			}
			msg.add(list, items);
		}
		return msg;
	}

	private JsonObject localVideos() {
		JsonArray apps = new JsonArray();
		for (JsonElement e : mSeed.getAsJsonArray("local")) {
			JsonObject l = e.getAsJsonObject();
			String id = str(l, "_id");
			JsonObject info = new JsonObject();
			info.addProperty("url", mBase + "/static/media/" + id + ".mp4");
			info.addProperty("cover", img(id));
			info.addProperty("time", str(l, "time"));
			info.addProperty("hidden", "false");
			info.add("user", user(mUsers.get(str(l, "user"))));
			JsonObject video = new JsonObject();
			video.addProperty("_id", id);
			video.addProperty("title", str(l, "title"));
			video.add("cat", new JsonArray());
			JsonArray source = new JsonArray();
			source.add(str(info, "url"));
			video.add("source", source);
			video.add("tag", new JsonArray());
			video.addProperty("local", "true");
			video.addProperty("createAt", SEED_DATE);
			video.add("localInfo", info);
			JsonObject app = new JsonObject();
			app.addProperty("cover", img(id));
			app.add("video", video);
			apps.add(app);
		}
		JsonObject msg = new JsonObject();
		msg.add("mainLocalApp", apps);
		msg.add("videos", new JsonArray());
		return msg;
	}

	/** The video a player key names, with its owner, its tags and their Dgs. */
	private JsonObject videoTags() {
		JsonObject v = resolve(s("url"), true);
		String id = str(v, "_id");
		v.addProperty("views", v.has("views") ? v.get("views").getAsInt() + 1 : 1);
		JsonObject out = video(v, false);
		if (v.has("user")) {
			out.add("user", user(mUsers.get(str(v, "user"))));
		}
		JsonArray tags = new JsonArray();
		for (JsonObject t : mTags) {
			if (str(t, "video").equals(id)) {
				tags.add(t);
			}
		}
		out.add("tag", tags);
		JsonArray dgs = new JsonArray();
		for (JsonElement e : mSeed.getAsJsonArray("dgs")) {
			JsonObject d = e.getAsJsonObject();
			if (v.has("dg") && v.getAsJsonArray("dg").contains(d.get("_id"))) {
				JsonObject dg = d.deepCopy();
				JsonArray pics = new JsonArray();
				for (JsonElement p : d.getAsJsonArray("pic")) {
					JsonObject pic = new JsonObject();
					pic.addProperty("url", img(p.getAsString()));
					pics.add(pic);
				}
				dg.add("pic", pics);
				dgs.add(dg);
			}
		}
		out.add("dg", dgs);
		return out;
	}

	/** The video cut into segments of at most five minutes, in the quality asked or its first. */
	private JsonObject segments() {
		JsonObject v = resolve(s("url"), false);
		if (v == null || !v.has("len")) {
			throw new Fail("视频不存在");
		}
		JsonArray formats = v.has("formats") ? v.getAsJsonArray("formats") : mSeed.getAsJsonArray("formats");
		String quality = formats.contains(mParams.get("quality")) ? s("quality") : formats.get(0).getAsString();
		JsonArray segments = new JsonArray();
		for (int left = v.get("len").getAsInt(), i = 0; left > 0; left -= SEGMENT_SECONDS, i++) {
			JsonObject segment = new JsonObject();
			segment.addProperty("url", mBase + "/static/media/" + str(v, "_id") + "_" + quality + "_" + i + ".mp4");
			segment.addProperty("seconds", Math.min(left, SEGMENT_SECONDS));
			segments.add(segment);
		}
		JsonObject msg = new JsonObject();
		msg.add("format_list", formats);
		msg.add("video", segments);
		return msg;
	}

	/**
	 * The video of a player key: a video's own link, a series episode's album url, or else (when
	 * create) a new empty video kept for that url, so its id stays the same.
	 */
	private JsonObject resolve(String url, boolean create) {
		for (JsonObject v : mVideos.values()) {
			if (url.endsWith("/play/" + str(v, "_id"))) {
				return v;
			}
		}
		String key = url;
		Matcher m = EPISODE.matcher(url);
		JsonObject s = m.find() ? mSeries.get(m.group(1)) : null;
		if (s != null && m.group(2).matches(Pattern.quote(str(s, "_id")) + "v\\d{1,4}")) {
			int n = Integer.parseInt(m.group(2).substring(str(s, "_id").length() + 1));
			if (n >= 1 && n <= s.get("eps").getAsInt() && !mOther.containsKey(m.group(2))) {
				JsonObject episode = new JsonObject();
				episode.addProperty("_id", m.group(2));
				episode.addProperty("title", str(s, "title") + " 第" + n + "集");
				episode.addProperty("len", s.get("len").getAsInt());
				mOther.put(m.group(2), episode);
			}
			key = mOther.containsKey(m.group(2)) ? m.group(2) : url;
		}
		JsonObject v = mOther.get(key);
		if (v == null && create) {
			v = new JsonObject();
			v.addProperty("_id", newId("x"));
			v.addProperty("title", "");
			mOther.put(url, v);
		}
		return v;
	}

	// ---- tags, comments, messages

	private JsonObject addTag() {
		String me = needMe();
		if (s("tag_title").trim().isEmpty()) {
			throw new Fail("标签内容不能为空");
		}
		long time = (long) Double.parseDouble(s("time"));
		double x = Double.parseDouble(s("x")), y = Double.parseDouble(s("y"));
		JsonArray dots = new JsonArray();
		dots.add(dot(time, x, y));
		dots.add(dot(time + 5000, x, y));
		JsonObject tag = tag(s("tag_title"), me, TEXT_DG, s("v"), now(), dots);
		mTags.add(tag);
		// Tags are approved at once.
		message(4, me, me, str(tag, "_id"));
		return tag;
	}

	private JsonObject tag(String title, String user, String dg, String video, String created, JsonArray dots) {
		JsonObject tag = new JsonObject();
		tag.addProperty("_id", newId("t"));
		tag.addProperty("title", title);
		tag.addProperty("user", user);
		tag.addProperty("dg", dg);
		tag.addProperty("video", video);
		tag.addProperty("created", created);
		tag.add("dot", dots);
		return tag;
	}

	private static JsonObject dot(long time, double x, double y) {
		JsonObject dot = new JsonObject();
		dot.addProperty("time", time);
		dot.addProperty("x", x);
		dot.addProperty("y", y);
		return dot;
	}

	private JsonObject findTag(String id) {
		for (JsonObject t : mTags) {
			if (str(t, "_id").equals(id)) {
				return t;
			}
		}
		throw new Fail("标签不存在");
	}

	/** Comments of a tag, oldest first, each with its writer. */
	private JsonArray comments() {
		JsonArray list = new JsonArray();
		for (JsonObject c : mComments) {
			if (str(c, "tag").equals(s("tag"))) {
				JsonObject u = mUsers.get(str(c, "user"));
				JsonObject writer = new JsonObject();
				for (String key : new String[] {"_id", "name", "avatar"}) {
					writer.addProperty(key, str(u, key));
				}
				writer.addProperty("credit", "0");
				JsonObject row = comment(c);
				row.add("user", writer);
				row.add("reply", new JsonArray());
				list.add(row);
			}
		}
		return list;
	}

	/** Stores my comment on a tag and tells the tag's owner. */
	private JsonObject addComment() {
		String me = needMe();
		JsonObject tag = findTag(s("tag"));
		if (s("text").trim().isEmpty()) {
			throw new Fail("评论不能为空");
		}
		JsonObject c = new JsonObject();
		c.addProperty("_id", newId("c"));
		c.addProperty("tag", str(tag, "_id"));
		c.addProperty("text", s("text"));
		c.addProperty("user", me);
		c.addProperty("replyTo", str(tag, "user"));
		c.addProperty("createdAt", now());
		mComments.add(c);
		if (!me.equals(str(tag, "user"))) {
			message(1, me, str(tag, "user"), str(tag, "_id"));
		}
		return comment(c);
	}

	private static JsonObject comment(JsonObject c) {
		JsonObject row = c.deepCopy();
		row.addProperty("cfavNum", "0");
		row.addProperty("isCfav", "false");
		row.addProperty("editedAt", str(c, "createdAt"));
		row.addProperty("__v", "0");
		row.add("replyUsers", new JsonArray());
		return row;
	}

	private void message(int type, String participator, String user, String tag) {
		JsonObject msg = new JsonObject();
		msg.addProperty("_id", newId("m"));
		msg.addProperty("type", type);
		msg.addProperty("created", now());
		msg.addProperty("participator", participator);
		msg.addProperty("user", user);
		if (tag != null) {
			msg.addProperty("tag", tag);
		}
		mMsgs.add(msg);
	}

	/** My messages of the types asked, newest first, from item index (counting from 1). */
	private JsonArray messages() {
		JsonArray all = new JsonArray();
		List<String> types = strings(mParams.get("msgTypes"));
		for (int i = mMsgs.size() - 1; i >= 0 && mMe != null; i--) {
			JsonObject m = mMsgs.get(i);
			if (str(m, "user").equals(mMe) && types.contains(str(m, "type"))) {
				JsonObject row = m.deepCopy();
				row.add("participator", user(mUsers.get(str(m, "participator"))));
				row.add("user", user(mUsers.get(mMe)));
				if (m.has("tag")) {
					row.add("tag", findTag(str(m, "tag")));
				}
				all.add(row);
			}
		}
		return page(all, Math.max(num("index", 1), 1) - 1, num("number", 10));
	}

	// ---- shapes

	/** A series with its poster, group and episode list. */
	private JsonObject series(JsonObject s) {
		String id = str(s, "_id"), title = str(s, "title"), update = "更新至第" + s.get("eps") + "集";
		JsonObject channel = mSeed.getAsJsonArray("channels").get(s.get("ch").getAsInt()).getAsJsonObject();
		JsonObject out = new JsonObject();
		out.addProperty("_id", id);
		out.addProperty("title", title);
		out.addProperty("channel", str(channel, "_id"));
		out.addProperty("channelName", str(channel, "name"));
		out.addProperty("__v", 0);
		out.add("videos", new JsonArray());
		JsonObject tudou = new JsonObject();
		tudou.addProperty("albumId", 1000 + new ArrayList<>(mSeries.keySet()).indexOf(id));
		tudou.addProperty("title", title);
		tudou.addProperty("itemTitle", update);
		tudou.addProperty("alias", "");
		for (String size : new String[] {"448x672", "200x300", "448x252", "200x112"}) {
			tudou.addProperty("picUrl_" + size, img(id));
		}
		out.add("tudouInfo", tudou);
		JsonObject group = new JsonObject();
		group.addProperty("desc", str(s, "desc"));
		group.addProperty("area", str(s, "area"));
		group.addProperty("categories", str(s, "cat"));
		group.addProperty("channel", str(channel, "name"));
		group.addProperty("channelId", str(channel, "_id"));
		group.addProperty("name", title);
		group.addProperty("year", str(s, "year"));
		group.addProperty("albumId", tudou.get("albumId").getAsString());
		group.addProperty("albumCode", id);
		group.addProperty("picUrl", img(id));
		group.addProperty("update", update);
		group.addProperty("paid", "0");
		group.addProperty("totalNum", s.get("eps").getAsString());
		out.add("group", group);
		JsonArray alist = new JsonArray();
		for (int i = 1; i <= s.get("eps").getAsInt(); i++) {
			JsonObject a = new JsonObject();
			a.addProperty("acode", id);
			a.addProperty("vcode", id + "v" + i);
			a.addProperty("subTitle", "第" + i + "集");
			a.addProperty("pic", img(id));
			a.addProperty("time", s.get("len").getAsInt() / 60 + ":00");
			alist.add(a);
		}
		out.add("alist", alist);
		return out;
	}

	/** A video as the home page and search send it; withUser adds the owner's id. */
	private JsonObject video(JsonObject v, boolean withUser) {
		String id = str(v, "_id");
		String views = String.valueOf(v.has("views") ? v.get("views").getAsInt() : 0);
		String interacts = String.valueOf(count(mTags, "video", id));
		JsonObject out = new JsonObject();
		out.addProperty("_id", id);
		out.addProperty("title", str(v, "title"));
		out.addProperty("cover", img(id));
		out.addProperty("views", views);
		out.addProperty("views_true", views);
		out.addProperty("views_self", "0");
		out.addProperty("views_self_true", "0");
		out.addProperty("interacts", interacts);
		out.addProperty("interacts_true", interacts);
		out.addProperty("createAt", SEED_DATE);
		out.addProperty("__v", "0");
		JsonArray cat = new JsonArray();
		if (v.has("list")) {
			cat.add(mSeed.getAsJsonObject("lists").get(str(v, "list")));
		}
		out.add("cat", cat);
		if (withUser && v.has("user")) {
			out.addProperty("user", str(v, "user"));
		}
		JsonObject source = new JsonObject();
		source.addProperty("_id", "src" + id);
		source.addProperty("site", "local");
		source.addProperty("link", link(id));
		source.addProperty("length", v.has("len") ? v.get("len").getAsInt() : 0);
		source.addProperty("offset", 0);
		JsonArray sources = new JsonArray();
		sources.add(source);
		out.add("source", sources);
		return out;
	}

	// ---- helpers

	private String channelId(JsonObject series) {
		return str(mSeed.getAsJsonArray("channels").get(series.get("ch").getAsInt()).getAsJsonObject(), "_id");
	}

	private String img(String name) {
		return mBase + "/static/img/" + name + ".jpg";
	}

	private String link(String videoId) {
		return mBase + "/play/" + videoId;
	}

	private String newId(String prefix) {
		return prefix + (++mNextId);
	}

	private static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	private static JsonObject ok(JsonElement msg) {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", 0);
		reply.add("msg", msg);
		return reply;
	}

	private static JsonObject fail(String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", 1);
		reply.addProperty("msg", message);
		return reply;
	}

	private static JsonArray page(JsonArray all, int skip, int size) {
		JsonArray page = new JsonArray();
		for (int i = skip; i < all.size() && i - skip < size; i++) {
			page.add(all.get(i));
		}
		return page;
	}

	private static int count(List<JsonObject> list, String key, String value) {
		int n = 0;
		for (JsonObject o : list) {
			n += value.equals(str(o, key)) ? 1 : 0;
		}
		return n;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** A request parameter as text; "" when absent. */
	private String s(String key) {
		JsonElement e = mParams.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private int num(String key, int otherwise) {
		return s(key).isEmpty() ? otherwise : (int) Double.parseDouble(s(key));
	}

	/** A list parameter sent as a JSON array, as JSON array text, or as comma-separated text. */
	private static List<String> strings(JsonElement e) {
		List<String> list = new ArrayList<>();
		if (e != null && e.isJsonPrimitive() && e.getAsString().trim().startsWith("[")) {
			e = new JsonParser().parse(e.getAsString());
		}
		if (e != null && e.isJsonArray()) {
			for (JsonElement item : e.getAsJsonArray()) {
				list.add(item.getAsString());
			}
		} else if (e != null && !e.getAsString().isEmpty()) {
			for (String item : e.getAsString().split(",")) {
				list.add(item.trim());
			}
		}
		return list;
	}

	/** Query and body parameters; a body is JSON or a form, and a repeated form key gives an array. */
	private static JsonObject params(HttpExchange ex) throws IOException {
		JsonObject p = new JsonObject();
		form(p, ex.getRequestURI().getRawQuery());
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		try (InputStream in = ex.getRequestBody()) {
			for (int n; (n = in.read(chunk)) > 0; ) {
				buffer.write(chunk, 0, n);
			}
		}
		String body = buffer.toString("UTF-8").trim();
		if (body.startsWith("{")) {
			for (Map.Entry<String, JsonElement> e : new JsonParser().parse(body).getAsJsonObject().entrySet()) {
				p.add(e.getKey(), e.getValue());
			}
		} else {
			form(p, body);
		}
		return p;
	}

	private static void form(JsonObject p, String text) throws IOException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int i = pair.indexOf('=');
			String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
			String value = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
			JsonElement old = p.get(key);
			if (old == null) {
				p.addProperty(key, value);
			} else {
				JsonArray values = old.isJsonArray() ? old.getAsJsonArray() : new JsonArray();
				if (!old.isJsonArray()) {
					values.add(old);
				}
				values.add(value);
				p.add(key, values);
			}
		}
	}
}
