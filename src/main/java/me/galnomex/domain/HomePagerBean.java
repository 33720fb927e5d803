package me.galnomex.domain;

/**
 * A home page reply: msg holds the featured videos and one page of the video list.
 */
public class HomePagerBean {

	private HomePager msg;

	public HomePager getMsg() {
		return msg;
	}
}
