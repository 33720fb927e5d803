/*
 * Holds an int status and an ArrayList of NewFans; instances are built from JSON text by
 * getNewFansBean.
 */
package me.galnomex.domain;

import com.google.gson.Gson;

import java.util.ArrayList;

public class NewFansBean {
	private int status;
	private ArrayList<NewFans> msg;
	private NewFansBean(){}
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public ArrayList<NewFans> getMsg() {
		return msg;
	}

	public void setMsg(ArrayList<NewFans> msg) {
		this.msg = msg;
	}
	
	/**
	 * With the constructor private, this is the only outside way to get an instance. fromJson
	 * returns a new object, so the one created on the first line is discarded, and null JSON gives
	 * null.
	 */
	public static NewFansBean getNewFansBean(String json){
		NewFansBean bean = new NewFansBean();
		Gson gson = new Gson();
		bean = gson.fromJson(json, NewFansBean.class);
		return bean;
	}
}
