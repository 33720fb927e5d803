package me.galnomex.httpconnect;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.galnomex.activitys.GalnoMexApp;
import me.galnomex.base.GalnoMexFragment;
import me.galnomex.domain.ChannelBean;
import me.galnomex.domain.Classify;
import me.galnomex.domain.CommentTag;
import me.galnomex.domain.GalnoMexContents;
import me.galnomex.domain.HomePagerBean;
import me.galnomex.domain.LocalBean;
import me.galnomex.domain.MyFan;
import me.galnomex.domain.MyFollow;
import me.galnomex.domain.SuperSearchBean;
import me.galnomex.domain.TvUser;
import me.galnomex.domain.VideoInfoBean;
import me.galnomex.domain.VideoPlayer;
import me.galnomex.domain.VideoTagCommentBean;
import me.galnomex.domain.VideoTimeBean;
import me.galnomex.listener.HttpListener;

/**
 * 网络请求
 *
 * Every request goes through the app's Volley queue. A reply is {"status":0,"msg":...}; a non-zero
 * status, an unreadable body or a network failure goes to onErrorHttp with a message for the user.
 * Callers tell replies apart only by the callback they arrive on, so each method has a fixed one,
 * and its payload is the exact type the caller casts to. The server knows the acting user by the
 * session cookie it set at login.
 */
public class HttpConnectUtil {

	/** GalnoMexApp points this host at the configured server. */
	private static final String BASE_URL = GalnoMexFragment.BaseUrl;
	private static final String VOLLEY_TAG = "HttpConnectUtil";
	private static final String NET_ERROR = "网络连接失败，请稍后重试";
	private static final String DATA_ERROR = "数据解析失败";

	/* The callback a successful reply goes to. */
	private static final int ON_GET = 0;
	private static final int ON_POST = 1;
	private static final int ON_NONE = 2;

	/** Payload type meaning "the whole reply as an org.json JSONObject". */
	private static final Type JSON = JSONObject.class;

	private static final Gson GSON = new Gson();

	/** 修改个人资料 (desc, avatar, name): onPostHttp gets the whole reply, msg = the updated user. */
	public static void postUpdateRun(Map<String, String> params, HttpListener listener) {
		send(Request.Method.POST, "/user/update", params, JSON, false, ON_POST, listener);
	}

	/** 修改性别: the same update, answered on onGetHttp. */
	public static void postUpdateNameRun(Map<String, String> params, HttpListener listener) {
		send(Request.Method.POST, "/user/update", params, JSON, false, ON_GET, listener);
	}

	/** 搜索: a few series, videos and users matching the word. */
	public static void getSuperSearchRun(String word, HttpListener listener) {
		send(Request.Method.GET, "/search?word=" + encode(word), null, SuperSearchBean.class, false, ON_GET, listener);
	}

	/** 用户信息 */
	public static void getUserIdInfo(String userId, HttpListener listener) {
		send(Request.Method.GET, "/user/info?_id=" + encode(userId), null, TvUser.class, false, ON_GET, listener);
	}

	/** 标签评论列表 */
	public static void getTagCommentRun(String tagId, HttpListener listener) {
		send(Request.Method.GET, "/comment?tag=" + encode(tagId), null, VideoTagCommentBean.class, false, ON_GET, listener);
	}

	/** 评论标签 {tag, user (the tag's owner), text}: onPostHttp gets the stored CommentTag. */
	public static void postCommentTagRun(Map<String, String> params, HttpListener listener) {
		send(Request.Method.POST, "/comment", params, CommentTag.class, true, ON_POST, listener);
	}

	/** 视频的标签和Dg {url}: onPostHttp gets the VideoPlayer. */
	public static void postVideoTagRun(Map<String, String> params, HttpListener listener) {
		send(Request.Method.POST, "/video/tags", params, VideoPlayer.class, true, ON_POST, listener);
	}

	/** 添加标签 {cat, v, x, y, time, tag_title}; nobody waits for the answer. */
	public static void postAddTagRun(Map<String, String> params) {
		send(Request.Method.POST, "/tag/add", params, JSON, false, ON_NONE, null);
	}

	/** 视频分段 of one quality, with the qualities the video has. */
	public static void getVideoLengthRun(String videoUrl, String quality, HttpListener listener) {
		send(Request.Method.GET, "/video/segments?url=" + encode(videoUrl) + "&quality=" + encode(quality), null,
				VideoTimeBean.class, false, ON_GET, listener);
	}

	/** 分类: the categories of channel number pos; onGetHttp gets the list. */
	public static void getClassifyRun(String pos, HttpListener listener) {
		send(Request.Method.GET, "/video/classify?pos=" + encode(pos), null,
				new TypeToken<ArrayList<Classify>>() {}.getType(), true, ON_GET, listener);
	}

	/** 剧集详情 by series id or title. */
	public static void getChannelListDetailRun(String idOrTitle, HttpListener listener) {
		send(Request.Method.GET, "/video/detail?id=" + encode(idOrTitle), null, VideoInfoBean.class, false, ON_GET, listener);
	}

	/**
	 * 相关剧集: params are channel, area and categories; page starts at 0. Answered on onPostHttp,
	 * since the caller takes the detail on onGetHttp.
	 */
	public static void getVideoClassinfoDetai(List<String> params, int page, HttpListener listener) {
		send(Request.Method.GET, "/video/related?channel=" + encode(params.get(0)) + "&area=" + encode(params.get(1))
				+ "&categories=" + encode(params.get(2)) + "&page=" + page, null, VideoInfoBean.class, false, ON_POST, listener);
	}

	/** 首页: page 0 also carries the featured videos. */
	public static void getContentNetRun(HttpListener listener, int page) {
		send(Request.Method.GET, "/video/homePageVideos?page=" + page, null, HomePagerBean.class, false, ON_GET, listener);
	}

	/** 搜索更多: every matching video and user. */
	public static void getVideoSeriesRun(String word, HttpListener listener) {
		send(Request.Method.GET, "/search/videos?word=" + encode(word), null, SuperSearchBean.class, false, ON_GET, listener);
	}

	/** 频道列表 */
	public static void getChannelRun(HttpListener listener) {
		send(Request.Method.GET, "/video/channels", null, ChannelBean.class, false, ON_GET, listener);
	}

	/** 原创视频 */
	public static void getOriginalRun(HttpListener listener) {
		send(Request.Method.GET, "/video/localVideos", null, LocalBean.class, false, ON_GET, listener);
	}

	/** 频道剧集: query is "channelId&pn=page&ps=size", sent as it is. */
	public static void getChannelListRun(String query, HttpListener listener) {
		send(Request.Method.GET, "/video/channelVideos?channel=" + query, null, VideoInfoBean.class, false, ON_GET, listener);
	}

	/** 发送验证码 {phone}: answered on onGetHttp, since the caller takes the name check on onPostHttp. */
	public static void postAuthCodeRun(Map<String, String> params, HttpListener listener) {
		send(Request.Method.POST, "/user/authCode", params, JSON, false, ON_GET, listener);
	}

	/** 用户名检查 {name}: onPostHttp when the name is free, onErrorHttp when it is taken. */
	public static void postHasNameRun(Map<String, String> params, HttpListener listener) {
		send(Request.Method.POST, "/user/hasName", params, JSON, false, ON_POST, listener);
	}

	/** 粉丝: query is "userId&pn=page", page starting at 1. */
	public static void getMyFansRun(String query, HttpListener listener) {
		send(Request.Method.GET, "/user/fans?user=" + query, null,
				new TypeToken<ArrayList<MyFan>>() {}.getType(), true, ON_GET, listener);
	}

	/** 是否关注 {user, others: String[]}: onPostHttp gets one flag per other, 0 = not followed. */
	public static void postOtherCommonFollow(Map<String, Object> params, HttpListener listener) {
		send(Request.Method.POST, "/user/commonFollow", params,
				new TypeToken<List<Integer>>() {}.getType(), true, ON_POST, listener);
	}

	/**
	 * 关注/取消关注 {follow}: the server toggles; the caller has already flipped its flag, so success
	 * calls back nothing.
	 */
	public static void postClickCommonFollow(Map<String, String> params, HttpListener listener) {
		send(Request.Method.POST, "/user/follow", params, JSON, false, ON_NONE, listener);
	}

	/** 搜索更多剧集 */
	public static void getSuperSeriesRun(String word, HttpListener listener) {
		send(Request.Method.GET, "/search/seriess?word=" + encode(word), null, SuperSearchBean.class, false, ON_GET, listener);
	}

	/** 关注: query is "userId&pn=page", page starting at 1. */
	public static void getMyFollowRun(String query, HttpListener listener) {
		send(Request.Method.GET, "/user/follows?user=" + query, null,
				new TypeToken<ArrayList<MyFollow>>() {}.getType(), true, ON_GET, listener);
	}

	/** 登录 {mail | phone, pwd}: onPostHttp gets the whole reply, msg = the user. */
	public static void postJsonLoginRun(Map<String, String> params, HttpListener listener) {
		send(Request.Method.POST, "/user/login", params, JSON, false, ON_POST, listener);
	}

	/** 微博登录 {sex, avatar, name, weiboId} */
	public static void postLoginSinaRun(Map<String, String> params, HttpListener listener) {
		send(Request.Method.POST, "/user/loginWeibo", params, JSON, false, ON_POST, listener);
	}

	/** 微信登录 {sex, avatar, name, wechatId} */
	public static void postLoginWecheRun(Map<String, String> params, HttpListener listener) {
		send(Request.Method.POST, "/user/loginWechat", params, JSON, false, ON_POST, listener);
	}

	/** 首页分类列表 from a full url. */
	public static void getGsonRun(String url, HttpListener listener) {
		send(Request.Method.GET, url, null, GalnoMexContents.class, false, ON_GET, listener);
	}

	/**
	 * Sends one request. POST parameters go as a JSON body. The reply becomes type: taken from
	 * msg when msgOnly, else from the whole reply (JSON = the reply as a JSONObject).
	 */
	private static void send(int method, String url, final Map<String, ?> params, final Type type,
			final boolean msgOnly, final int callback, final HttpListener listener) {
		StringRequestCode request = new StringRequestCode(method, url.startsWith("http") ? url : BASE_URL + url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String body) {
						deliver(body, type, msgOnly, callback, listener);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (listener != null) {
							listener.onErrorHttp(NET_ERROR);
						}
					}
				}) {
			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}

			@Override
			public byte[] getBody() throws AuthFailureError {
				try {
					return params == null ? null : GSON.toJson(params).getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					throw new AuthFailureError(e.getMessage());
				}
			}
		};
		GalnoMexApp.getInstance().addToRequestQueue(request, VOLLEY_TAG);
	}

	private static void deliver(String body, Type type, boolean msgOnly, int callback, HttpListener listener) {
		Object result = null;
		String error = null;
		try {
			JsonObject reply = new JsonParser().parse(body).getAsJsonObject();
			if (reply.get("status").getAsInt() != 0) {
				error = reply.get("msg").getAsString();
			} else if (type == JSON) {
				result = new JSONObject(body);
			} else {
				result = GSON.fromJson(msgOnly ? reply.get("msg") : reply, type);
			}
		} catch (Exception e) {
			error = DATA_ERROR;
		}
		if (listener == null) {
			return;
		}
		if (error != null) {
			listener.onErrorHttp(error);
		} else if (callback == ON_GET) {
			listener.onGetHttp(result);
		} else if (callback == ON_POST) {
			listener.onPostHttp(result);
		}
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
