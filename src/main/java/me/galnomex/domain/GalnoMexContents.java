/*
 * Holds a response's message object and integer status, mapped to the JSON keys "msg" and "status"
 * by Gson, and flattens both into an Android Parcel so the pair can pass between components.
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package me.galnomex.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GalnoMexContents implements Parcelable {
	
	private final static String FIELD_MSG = "msg" ;
	private final static String FIELD_STATUS = "status" ;
	
	@SerializedName(FIELD_MSG)
	private Msg mMsg ;
	@SerializedName(FIELD_STATUS)
	private int mStatus ;
	
	public GalnoMexContents(){
		
	}
	
	public void setMsg(Msg msg){
		mMsg = msg ;
	}
	
	public Msg getMsg(){
		return mMsg ;
	}
	
	public void setStatus(int status){
		mStatus = status ;
	}
	
	public int getStatus(){
		return mStatus ;
	}
	
	public GalnoMexContents(Parcel in) {
		// Reads back in the order writeToParcel wrote, message first and then status; the Msg
		// class loader lets the nested parcelable be rebuilt.
		mMsg = in.readParcelable(Msg.class.getClassLoader());
		mStatus = in.readInt();
	}

	public static final Parcelable.Creator<GalnoMexContents> CREATOR = new Parcelable.Creator<GalnoMexContents>() {
		public GalnoMexContents createFromParcel(Parcel in) {
			return new GalnoMexContents(in);
		}

		public GalnoMexContents[] newArray(int size) {
			return new GalnoMexContents[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mMsg, flags);
		dest.writeInt(mStatus);
		
	}
	
	@Override
	public String toString() {
		return "msg = " + mMsg + ", status = " + mStatus ;
	}

}
