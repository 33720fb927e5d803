package me.galnomex.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A detail card a tag can point at. title and desc are HTML; it travels to the Dg screen in a
 * Bundle, so it and its lists are Serializable.
 */
public class Dg implements Serializable {

	private static final long serialVersionUID = 1L;

	private String _id;
	private String title;
	private String desc;
	private List<Pic> pic;
	private List<Link> link;

	public String get_id() {
		return _id;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public List<Pic> getPic() {
		return pic;
	}

	public List<Link> getLink() {
		return link;
	}
}
