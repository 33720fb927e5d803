/*
 * Response wrapper holding an int status and a msg list of Channel items, with getters and setters
 * only.
 */
package me.galnomex.domain;

import java.util.List;

public class ChannelBean {

	private int status;
	private List<Channel> msg;

	public int getStatus() {
		return status;
	}

	public List<Channel> getMsg() {
		return msg;
	}

	public void setMsg(List<Channel> msg) {
		this.msg = msg;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
