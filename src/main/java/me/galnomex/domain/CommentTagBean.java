/*
 * Response wrapper whose msg is a single CommentTag, parsed from JSON in one step by
 * getCommentTagBean.
 */
package me.galnomex.domain;

import com.google.gson.Gson;

/**
 * 视频评论标签
 */
public class CommentTagBean {
	private int status;
	private CommentTag msg;

	public int getStatus() {
		return status;
	}

	public CommentTag getMsg() {
		return msg;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMsg(CommentTag msg) {
		this.msg = msg;
	}

	public static CommentTagBean getCommentTagBean(String json) {
		// Gson also parses the nested msg object into CommentTag through its field names.
		return new Gson().fromJson(json, CommentTagBean.class);
	}

}
