package me.galnomex.domain;

/**
 * One message from /msg/getAllMsgs: participator is who acted (followed, commented, liked), user
 * is who receives it, and tag is the tag it concerns (null for a new fan).
 */
public class NewFans {

	private TvUserInfo participator;
	private TvUserInfo user;
	private Tag tag;

	public TvUserInfo getParticipator() {
		return participator;
	}

	public TvUserInfo getUser() {
		return user;
	}

	public Tag getTag() {
		return tag;
	}
}
