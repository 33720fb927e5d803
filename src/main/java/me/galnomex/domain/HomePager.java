/*
 * Home page data pairing one HomePagerMainApp with a list of HomePagerVideo entries; both stay
 * null until set.
 */
package me.galnomex.domain;

import java.util.List;

/**
 * 首页相关实体
 */
public class HomePager {

	private HomePagerMainApp mainApp;
    private List<HomePagerVideo> videos;
    
	public HomePagerMainApp getMainApp() {
		return mainApp;
	}
	public List<HomePagerVideo> getVideos() {
		return videos;
	}
	public void setVideos(List<HomePagerVideo> videos) {
		this.videos = videos;
	}
	public void setMainApp(HomePagerMainApp mainApp) {
		this.mainApp = mainApp;
	}
}
