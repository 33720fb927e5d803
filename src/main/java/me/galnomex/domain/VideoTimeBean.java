/*
 * Pairs a VideoTime message with an integer status, set and read without checks.
 */
package me.galnomex.domain;

public class VideoTimeBean {

	private VideoTime msg;
	private int status;

	public int getStatus() {
		return status;
	}

	
	public void setMsg(VideoTime msg) {
		this.msg = msg;
	}

	public VideoTime getMsg() {
		return msg;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
