/*
 * Holds one follower record: __v, _id, created and follow strings, a TvUserInfo user, and a
 * HasFollowed flag.
 */
package me.galnomex.domain;

public class MyFan {
	private String __v;
	private String _id;
	private String created;
	private String follow;
	private TvUserInfo user;
	/**
	 * Starts false, the Java default, unlike MyFollow's flag, which starts true; it changes only
	 * through setHasFollowed.
	 */
	private boolean HasFollowed;
	
	public String get__v() {
		return __v;
	}
	public String get_id() {
		return _id;
	}
	public String getCreated() {
		return created;
	}
	public TvUserInfo getUser() {
		return user;
	}
	public String getFollow() {
		return follow;
	}
	public void set__v(String __v) {
		this.__v = __v;
	}
	public void set_id(String _id) {
		this._id = _id;
	}

	public void setCreated(String created) {
		this.created = created;
	}
	 public boolean isHasFollowed() {
		return HasFollowed;
	}
	public void setHasFollowed(boolean hasFollowed) {
		HasFollowed = hasFollowed;
	}
	public void setFollow(String follow) {
			this.follow = follow;
	}
	public void setUser(TvUserInfo user) {
		this.user = user;
	}
	 
}
