/*
 * Holds one video comment tag, with every field a string except the replyUsers list. getCommentTag
 * fills it from JSON with Gson, matching each JSON key to a field of the same name since no
 * SerializedName is used. Counters such as cfavNum are kept as text.
 */
package me.galnomex.domain;

import com.google.gson.Gson;

import java.util.List;

/**
 * 视频评论标签
 */
public class CommentTag {
	/**
	 * __v and _id match their JSON keys character for character, so renaming them breaks the
	 * mapping.
	 */
	private String __v;
	private String _id;
	private String cfavNum;
	private String createdAt;
	private String editedAt;
	private String isCfav;
	/**
	 * Stays null when the JSON has no replyUsers key, because Gson leaves it unset.
	 */
	private List<String> replyUsers;
	private String tag;
	private String text;
	private String user;

	public List<String> getReplyUsers() {
		return replyUsers;
	}

	public String get__v() {
		return __v;
	}

	public String get_id() {
		return _id;
	}

	public String getCfavNum() {
		return cfavNum;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public String getEditedAt() {
		return editedAt;
	}

	public String getIsCfav() {
		return isCfav;
	}

	public String getTag() {
		return tag;
	}

	public String getText() {
		return text;
	}

	public String getUser() {
		return user;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void set__v(String __v) {
		this.__v = __v;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public void setCfavNum(String cfavNum) {
		this.cfavNum = cfavNum;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public void setEditedAt(String editedAt) {
		this.editedAt = editedAt;
	}

	public void setIsCfav(String isCfav) {
		this.isCfav = isCfav;
	}

	public void setReplyUsers(List<String> replyUsers) {
		this.replyUsers = replyUsers;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * Creates a new Gson on each call; malformed JSON makes Gson throw JsonSyntaxException, and
	 * null input yields null.
	 */
	public static CommentTag getCommentTag(String json) {
		return new Gson().fromJson(json, CommentTag.class);
	}

}
