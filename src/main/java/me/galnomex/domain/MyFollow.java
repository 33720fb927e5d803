/*
 * Holds one follow record: __v, _id, created and user strings, the followed account as a
 * TvUserInfo in follow, and a hasFollowed flag.
 */
package me.galnomex.domain;

public class MyFollow {
	private String __v;
    private String _id;
    private String created;
    private TvUserInfo follow;
    private String user;
	/**
	 * Starts true, whereas MyFan's flag starts false. Here follow is a TvUserInfo and user is a
	 * String, the reverse of MyFan's types.
	 */
	private boolean hasFollowed = true;
	
	public String get__v() {
		return __v;
	}
	public String get_id() {
		return _id;
	}
	public String getCreated() {
		return created;
	}
	public String getUser() {
		return user;
	}
	public TvUserInfo getFollow() {
		return follow;
	}
	
	public void setFollow(TvUserInfo follow) {
		this.follow = follow;
	}
	public void setUser(String user) {
		this.user = user;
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
		return hasFollowed;
	}
	public void setHasFollowed(boolean hasFollowed) {
		this.hasFollowed = hasFollowed;
	}
	
}
