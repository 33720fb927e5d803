package me.galnomex.domain;

import java.util.List;

/**
 * A video found by search. source[0].link is the key the player is opened with.
 */
public class Video {

	private String title;
	private List<VideoSource> source;

	public String getTitle() {
		return title;
	}

	public List<VideoSource> getSource() {
		return source;
	}
}
