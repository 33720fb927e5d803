package me.galnomex.domain;

/**
 * A series found by search: its _id and title open the series screen, tudouInfo gives the poster
 * and the captions.
 */
public class SuperSearchSeriess {

	private String _id;
	private String title;
	private TudouInfo tudouInfo;

	public String get_id() {
		return _id;
	}

	public String getTitle() {
		return title;
	}

	public TudouInfo getTudouInfo() {
		return tudouInfo;
	}
}
