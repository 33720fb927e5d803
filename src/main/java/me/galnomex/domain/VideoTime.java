package me.galnomex.domain;

import java.util.ArrayList;

/**
 * The segments of a video in one quality, and the qualities it has.
 */
public class VideoTime {

	private ArrayList<VideoTimeVideo> video;
	private ArrayList<String> format_list;

	public ArrayList<VideoTimeVideo> getVideo() {
		return video;
	}

	public ArrayList<String> getFormat_list() {
		return format_list;
	}
}
