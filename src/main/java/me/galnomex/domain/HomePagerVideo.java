/*
 * Plain data holder for one video record: cover, title, _id, creation time, user and several view
 * and interaction counters, all kept as Strings. It also holds a category list and a list of
 * HomePagerSource entries. It has no logic: each getter returns its field and each setter assigns
 * it. Unlike HomePagerSource it implements neither Parcelable nor Serializable.
 */
package me.galnomex.domain;

import java.util.List;

public class HomePagerVideo {
 
	private List<String> cat;
	private String cover;
	private String title;
	private String _id;
	/**
	 * This list is how the Parcelable HomePagerSource entries attach to a video; it stays null
	 * until set.
	 */
	private List<HomePagerSource> source;
	private String __v;
	private String createAt;
	/**
	 * The counters here and in the views fields are Strings, not numbers, so callers must parse
	 * them before doing arithmetic and must handle null or non-numeric text.
	 */
	private String interacts;
	private String interacts_true;
	private String user;
	private String views;
	private String views_self;
	private String views_self_true;
	private String views_true;
	private String viewsl;
	public String getViews() {
		return views;
	}
	public void setViews(String views) {
		this.views = views;
	}
	public String getTitle() {
		return title;
	}
	public String getCover() {
		return cover;
	}
	public String get_id() {
		return _id;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller alter this object.
	 */
	public List<String> getCat() {
		return cat;
	}
	public List<HomePagerSource> getSource() {
		return source;
	}
	public String get__v() {
		return __v;
	}
	public String getCreateAt() {
		return createAt;
	}
	public String getInteracts() {
		return interacts;
	}
	public String getInteracts_true() {
		return interacts_true;
	}
	public String getUser() {
		return user;
	}
	public String getViews_self() {
		return views_self;
	}
	public String getViews_self_true() {
		return views_self_true;
	}
	public String getViews_true() {
		return views_true;
	}
	public String getViewsl() {
		return viewsl;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public void set__v(String __v) {
		this.__v = __v;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public void setCat(List<String> cat) {
		this.cat = cat;
	}
	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}
	public void setInteracts(String interacts) {
		this.interacts = interacts;
	}
	public void setInteracts_true(String interacts_true) {
		this.interacts_true = interacts_true;
	}
	public void setSource(List<HomePagerSource> source) {
		this.source = source;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public void setViews_self(String views_self) {
		this.views_self = views_self;
	}
	public void setViews_self_true(String views_self_true) {
		this.views_self_true = views_self_true;
	}
	public void setViews_true(String views_true) {
		this.views_true = views_true;
	}
	public void setViewsl(String viewsl) {
		this.viewsl = viewsl;
	}
	
	
	
}
