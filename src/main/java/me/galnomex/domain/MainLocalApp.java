package me.galnomex.domain;

/**
 * One entry of the original (local) video list: a cover and the video with its uploader.
 */
public class MainLocalApp {

	private String cover;
	private MainLocalAppVideo video;

	public String getCover() {
		return cover;
	}

	public MainLocalAppVideo getVideo() {
		return video;
	}
}
