/*
 * Wraps one HomePagerVideo together with its own _id, alt, cover, desc, pre_time and title
 * strings; fields are read and replaced only through plain getters and setters, with no checks.
 */
package me.galnomex.domain;

public class HomePagerVideos {
	private String _id;
	private String alt;
	private String cover;
	private String desc;
	private String pre_time;
	/**
	 * Stays null until set, so getVideo() can return null and callers must check it before reading
	 * nested fields.
	 */
	private HomePagerVideo video;
	private String title;

	public HomePagerVideo getVideo() {
		return video;
	}
	public String get_id() {
		return _id;
	}
	
	public String getAlt() {
		return alt;
	}
	public String getCover() {
		return cover;
	}
	public String getDesc() {
		return desc;
	}
	public String getPre_time() {
		return pre_time;
	}
	public String getTitle() {
		return title;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	
	public void setAlt(String alt) {
		this.alt = alt;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setPre_time(String pre_time) {
		this.pre_time = pre_time;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setVideo(HomePagerVideo video) {
		this.video = video;
	}

	
	
}
