package me.galnomex.domain;

import java.util.List;

/**
 * The featured block of the home page.
 */
public class HomePagerMainApp {

	private List<HomePagerVideos> videos;

	public List<HomePagerVideos> getVideos() {
		return videos;
	}
}
