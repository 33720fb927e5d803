package me.galnomex.domain;

import java.io.Serializable;

/**
 * A named web link of a Dg.
 */
public class Link implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
