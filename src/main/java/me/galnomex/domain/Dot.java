package me.galnomex.domain;

import java.io.Serializable;

/**
 * One point of a tag's path: time in ms of playback, x and y as fractions (0..1) of the video
 * size.
 */
public class Dot implements Serializable {

	private static final long serialVersionUID = 1L;

	private String time;
	private String x;
	private String y;

	public String getTime() {
		return time;
	}

	public String getX() {
		return x;
	}

	public String getY() {
		return y;
	}
}
