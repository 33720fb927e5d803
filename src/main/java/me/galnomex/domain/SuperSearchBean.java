/*
 * Groups three result lists, of SuperSearchSeriess, TvUserInfo users and Video, with an int
 * status. Unlike SearchBean it has no parse helper and keeps the public default constructor. The
 * lists stay null until set, and the getters return them without copying.
 */
package me.galnomex.domain;

import java.util.List;

public class SuperSearchBean {
	private int status;
	private List<SuperSearchSeriess> seriess;
	private List<TvUserInfo> users;
	private List<Video> videos;
	public int getStatus() {
		return status;
	}
	public List<SuperSearchSeriess> getSeriess() {
		return seriess;
	}
	public List<TvUserInfo> getUsers() {
		return users;
	}
	public List<Video> getVideos() {
		return videos;
	}
	public void setSeriess(List<SuperSearchSeriess> seriess) {
		this.seriess = seriess;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setUsers(List<TvUserInfo> users) {
		this.users = users;
	}
	public void setVideos(List<Video> videos) {
		this.videos = videos;
	}
	
}
