/*
 * Carries one reply to a video tag comment as plain fields with getters and setters: ids,
 * timestamps, text, a tag, a VideoTagCommentUser and two lists of strings. Every value except the
 * lists and the user is kept as a String, so any count or flag must be parsed by its reader. No
 * method checks or converts a value.
 */
package me.galnomex.domain;

import java.util.List;

public class VideoTagReply {

	private String __v;
	private String _id;
	private String cfavNum;
	private String createdAt;
	private String editedAt;
	private String isCfav;
	private List<String> reply;
	private String replyTo;
	private List<String> replyUsers;
	private String tag;
	private String text;
	private VideoTagCommentUser user;

	/**
	 * The stored list itself is returned, so changes made through it alter this object.
	 */
	public List<String> getReply() {
		return reply;
	}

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

	public String getReplyTo() {
		return replyTo;
	}

	public String getTag() {
		return tag;
	}

	public String getText() {
		return text;
	}

	public VideoTagCommentUser getUser() {
		return user;
	}
	
	public void setUser(VideoTagCommentUser user) {
		this.user = user;
	}
	
	public void setText(String text) {
		this.text = text;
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

	/**
	 * Keeps the caller's list itself rather than a copy, and a null is kept as null.
	 */
	public void setReply(List<String> reply) {
		this.reply = reply;
	}

	public void setReplyTo(String replyTo) {
		this.replyTo = replyTo;
	}

	public void setReplyUsers(List<String> replyUsers) {
		this.replyUsers = replyUsers;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
