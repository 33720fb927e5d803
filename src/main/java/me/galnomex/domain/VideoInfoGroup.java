/*
 * Plain Serializable holder for album data attached to a VideoInfo. Every value, including year,
 * paid and totalNum, is kept as a String. VideoInfo sends it through a Parcel with
 * writeSerializable, so this class travels by Java serialization rather than Parcelable. No
 * annotations are present, so any JSON mapping uses the field names as keys.
 */
package me.galnomex.domain;

import java.io.Serializable;

public class VideoInfoGroup implements Serializable {
	/**
	 * A fixed version number lets Java serialization accept data written by an earlier form of
	 * this class, as long as the field changes stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String albumCode;
	private String paid;
	private String name;
	private String channel;
	private String year;
	private String categories;
	private String desc;
	private String albumId;
	private String channelId;
	private String picUrl;
	private String update;
	private String area;
	private String totalNum;
	public String getAlbumCode() {
		return albumCode;
	}
	public String getPaid() {
		return paid;
	}
	public String getTotalNum() {
		return totalNum;
	}
	public String getArea() {
		return area;
	}
	public String getUpdate() {
		return update;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public String getChannelId() {
		return channelId;
	}
	public String getAlbumId() {
		return albumId;
	}
	public String getDesc() {
		return desc;
	}
	public String getCategories() {
		return categories;
	}
	public String getYear() {
		return year;
	}
	public String getName() {
		return name;
	}
	public String getChannel() {
		return channel;
	}
	public void setAlbumCode(String albumCode) {
		this.albumCode = albumCode;
	}
	public void setPaid(String paid) {
		this.paid = paid;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public void setCategories(String categories) {
		this.categories = categories;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public void setUpdate(String update) {
		this.update = update;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

}
