/*
 * Holds cover, hidden, time and url strings together with a TvUserInfo user, accessed only through
 * plain getters and setters.
 */
package me.galnomex.domain;

public class LocalInfo {
	private String cover;
	/**
	 * hidden is a String rather than a boolean, so any flag test has to compare its text.
	 */
	private String hidden;
	private String time;
	private String url;
	private TvUserInfo user;
	public String getCover() {
		return cover;
	}
	public String getHidden() {
		return hidden;
	}
	public String getTime() {
		return time;
	}
	public String getUrl() {
		return url;
	}
	public TvUserInfo getUser() {
		return user;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public void setHidden(String hidden) {
		this.hidden = hidden;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setUser(TvUserInfo user) {
		this.user = user;
	}
	
	
}
