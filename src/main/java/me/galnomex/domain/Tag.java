package me.galnomex.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A tag placed on a video. user is the owner's id, dg the id of the Dg it opens
 * (the fixed text-tag id for a tag without one), and dot its path, ordered by time: the tag shows
 * from the first dot's time to the last one's.
 */
public class Tag implements Serializable {

	private static final long serialVersionUID = 1L;

	private String _id;
	private String title;
	private String user;
	private String dg;
	private String created;
	private List<Dot> dot;
	/**
	 * Whether the tag's view is on screen now; the player's own state, never sent.
	 */
	private transient boolean popUpFlag;

	public String get_id() {
		return _id;
	}

	public String getTitle() {
		return title;
	}

	public String getUser() {
		return user;
	}

	public String getDg() {
		return dg;
	}

	public String getCreated() {
		return created;
	}

	public List<Dot> getDot() {
		return dot;
	}

	public boolean isPopUpFlag() {
		return popUpFlag;
	}

	public void setPopUpFlag(boolean popUpFlag) {
		this.popUpFlag = popUpFlag;
	}
}
