/*
 * Pairs an int status with a list of MyFollow entries in msg; the list stays null until set.
 */
package me.galnomex.domain;

import java.util.List;

public class MyFollowBean {

	private int status;
	private List<MyFollow> msg;
	public int getStatus() {
		return status;
	}
	public List<MyFollow> getMsg() {
		return msg;
	}
	public void setMsg(List<MyFollow> msg) {
		this.msg = msg;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
}
