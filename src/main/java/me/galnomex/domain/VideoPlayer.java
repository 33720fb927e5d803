/*
 * Holds a playable video record parsed straight from JSON. getVideoPlayer hands the string to
 * Gson, which matches each private field to the JSON key of the same name. This includes the
 * nested lists of VideoSource, Tag and Dg items and a nested TvUserInfo user. Values such as views
 * and interacts are kept as Strings exactly as the JSON gives them. The class is Serializable, so
 * a parsed instance can be passed along whole.
 */
package me.galnomex.domain;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 视频播放地址
 */
public class VideoPlayer implements Serializable {

	private static final long serialVersionUID = -7060210544600464481L;

	private String _id;
	private String title;
	private String cover;
	private String interacts;
	private  String views;
	private String createAt;
	private String views_true;
	private String views_self_true;
	private String views_self;
	private String interacts_true;
	private String __v;
	private ArrayList<VideoSource> source;
	private TvUserInfo user;
	private ArrayList<Tag> tag;
	private ArrayList<Dg> dg;
	private ArrayList<String> cat;

	/**
	 * The constructor is private, so outside callers obtain instances through getVideoPlayer or
	 * deserialization rather than building empty records.
	 */
	private VideoPlayer() {
		
	}
	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public TvUserInfo getUser() {
		return user;
	}

	public void setUser(TvUserInfo user) {
		this.user = user;
	}

	public String getInteracts() {
		return interacts;
	}

	public void setInteracts(String interacts) {
		this.interacts = interacts;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String get__v() {
		return __v;
	}

	public void set__v(String __v) {
		this.__v = __v;
	}

	public String getViews_true() {
		return views_true;
	}

	public void setViews_true(String views_true) {
		this.views_true = views_true;
	}

	public String getViews_self_true() {
		return views_self_true;
	}

	public void setViews_self_true(String views_self_true) {
		this.views_self_true = views_self_true;
	}

	public String getViews_self() {
		return views_self;
	}

	public void setViews_self(String views_self) {
		this.views_self = views_self;
	}

	public String getInteracts_true() {
		return interacts_true;
	}

	public void setInteracts_true(String interacts_true) {
		this.interacts_true = interacts_true;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}


	public ArrayList<Dg> getDg() {
		return dg;
	}

	public void setDg(ArrayList<Dg> dg) {
		this.dg = dg;
	}

	public ArrayList<Tag> getTag() {
		return tag;
	}

	public void setTag(ArrayList<Tag> tag) {
		this.tag = tag;
	}

	public ArrayList<String> getCat() {
		return cat;
	}

	public void setCat(ArrayList<String> cat) {
		this.cat = cat;
	}

	public ArrayList<VideoSource> getSource() {
		return source;
	}

	public void setSource(ArrayList<VideoSource> source) {
		this.source = source;
	}

	public static VideoPlayer getVideoPlayer(String json){
		
		// The object created here is replaced by the one Gson returns. A malformed string makes
		// fromJson throw instead of returning a partial result.
		VideoPlayer videoPlayer=new VideoPlayer();
		Gson gson= new Gson();
		videoPlayer=gson.fromJson(json, VideoPlayer.class);
		return videoPlayer;
	}
	
}
