package me.galnomex.domain;

/**
 * A category of one channel, as getClassifyRun lists them.
 */
public class Classify {

	private String _id;
	private String name;

	public String get_id() {
		return _id;
	}

	public String getName() {
		return name;
	}
}
