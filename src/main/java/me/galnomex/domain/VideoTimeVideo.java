package me.galnomex.domain;

/**
 * One segment: its media url and its length in whole seconds.
 */
public class VideoTimeVideo {

	private String seconds;
	private String url;

	public String getSeconds() {
		return seconds;
	}

	public String getUrl() {
		return url;
	}
}
