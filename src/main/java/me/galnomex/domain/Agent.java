/*
 * Holds the os, ip and device strings of a live stream agent. Gson fills them from JSON through
 * the SerializedName keys, and the Parcelable methods copy them across Android parcels in a fixed
 * order.
 */
package me.galnomex.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * 直播流的代理参数
 * 
 */
public class Agent implements Parcelable {

	/**
	 * The JSON key is os, while the field and accessors use the name O.
	 */
	private static final String FIELD_O = "os";
	private static final String FIELD_IP = "ip";
	private static final String FIELD_DEVICE = "device";
	@SerializedName(FIELD_O)
	private String mO;
	@SerializedName(FIELD_IP)
	private String mIp;
	@SerializedName(FIELD_DEVICE)
	private String mDevice;

	public Agent() {
		// Do nothing
	}

	public void setO(String O) {
		this.mO = O;
	}

	public String getO() {
		return this.mO;
	}

	public void setIp(String ip) {
		this.mIp = ip;
	}

	public String getIp() {
		return this.mIp;
	}

	public void setDevice(String device) {
		this.mDevice = device;
	}

	public String getDevice() {
		return this.mDevice;
	}
	
	/**
	 * Reads in the order writeToParcel writes, os then ip then device; changing one side alone
	 * would swap the values.
	 */
	public Agent(Parcel in){  
		this.mO=in.readString();
		this.mIp=in.readString();
		this.mDevice=in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mO);
		dest.writeString(mIp);
		dest.writeString(mDevice);
	}
	
	 /**
	  * Static creator the platform uses to rebuild Agent objects and arrays from a parcel.
	  */
	 public static final Parcelable.Creator<Agent> CREATOR = new Parcelable.Creator<Agent>() {  
         public Agent createFromParcel(Parcel in) {  
             return new Agent(in);  
         }  
  
         public Agent[] newArray(int size) {  
             return new Agent[size];  
         }  
     }; 

	@Override
	public String toString() {
		return "O = " + mO + ", ip = " + mIp + ", device = " + mDevice;
	}

}
