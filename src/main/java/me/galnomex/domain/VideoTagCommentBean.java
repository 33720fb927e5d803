/*
 * Wraps a comment list reply: a status code and a "msg" list of VideoTagComment objects, with the
 * JSON keys taken from the field names.
 */
package me.galnomex.domain;

import java.io.Serializable;
import java.util.List;

public class VideoTagCommentBean implements Serializable {

    private static final long serialVersionUID = -7060210544600464481L;

    private int status;
    private List<VideoTagComment> msg;

    

	public int getStatus() {
        return status;
    }

    public List<VideoTagComment> getMsg() {
        return msg;
    }
    

	public void setMsg(List<VideoTagComment> msg) {
		this.msg = msg;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
