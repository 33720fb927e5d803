/*
 * Response wrapper holding an int status and a msg list of integers, with getters and setters
 * only.
 */
package me.galnomex.domain;

import java.util.List;

public class CommonFollowBean {

	private int status;
	private List<Integer> msg;

	public int getStatus() {
		return status;
	}

	public List<Integer> getMsg() {
		return msg;
	}

	public void setMsg(List<Integer> msg) {
		this.msg = msg;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
