/*
 * Groups two lists, one of MainLocalApp and one of MainLocalAppVideo; the getters return the lists
 * themselves, not copies, and each stays null until set.
 */
package me.galnomex.domain;

import java.util.List;

public class LocalMsg {
	private List<MainLocalApp> mainLocalApp;
	private List<MainLocalAppVideo> videos;
	public List<MainLocalApp> getMainLocalApp() {
		return mainLocalApp;
	}
	public List<MainLocalAppVideo> getVideos() {
		return videos;
	}
	public void setMainLocalApp(List<MainLocalApp> mainLocalApp) {
		this.mainLocalApp = mainLocalApp;
	}
	public void setVideos(List<MainLocalAppVideo> videos) {
		this.videos = videos;
	}
	
	
}
