package me.galnomex.domain;

/**
 * A channel: its name, as the classify screen matches it, and its id.
 */
public class Channel {

	private String _id;
	private String name;

	public String get_id() {
		return _id;
	}

	public String getName() {
		return name;
	}
}
