package me.galnomex.domain;

import java.io.Serializable;

/**
 * One source of a video: link is the key the player and the server know the video by.
 */
public class VideoSource implements Serializable {

	private static final long serialVersionUID = 1L;

	private String link;

	public String getLink() {
		return link;
	}
}
