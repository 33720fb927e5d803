/*
 * Pairs an int status with one LocalMsg payload; both are plain fields with getters and setters.
 */
package me.galnomex.domain;

public class LocalBean {
	private int status;
	private LocalMsg msg;
	public int getStatus() {
		return status;
	}
	public LocalMsg getMsg() {
		return msg;
	}
	public void setMsg(LocalMsg msg) {
		this.msg = msg;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	
}
