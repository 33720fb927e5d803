/*
 * Holds a search response: an int status, a list of Video in msg, and a list of Cat2s.
 * getSearchBean parses JSON text into it.
 */
package me.galnomex.domain;

import com.google.gson.Gson;

import java.util.List;

public class SearchBean {
	private int status;
	private List<Video> msg;
	private List<Cat2s> cat2s;
	private SearchBean(){}
	public int getStatus() {
		return status;
	}
	public List<Cat2s> getCat2s() {
		return cat2s;
	}
	public List<Video> getMsg() {
		return msg;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setMsg(List<Video> msg) {
		this.msg = msg;
	}
	public void setCat2s(List<Cat2s> cat2s) {
		this.cat2s = cat2s;
	}
	
	/**
	 * Gson builds a new SearchBean from the text, so the instance created first is replaced; null
	 * JSON gives null.
	 */
	public static SearchBean getSearchBean(String json){
		SearchBean bean = new SearchBean();
		Gson gson = new Gson();
		bean = gson.fromJson(json, SearchBean.class);
		return bean;
	}
}
