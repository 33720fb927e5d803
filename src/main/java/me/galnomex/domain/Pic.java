/*
 * Holds a single picture url that can travel either as a Parcelable, through CREATOR and the
 * Parcel constructor, or by Java serialization.
 */
package me.galnomex.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A picture url: parcelled inside TvUserInfo, serialized inside a Dg.
 */
public class Pic implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	public static final Parcelable.Creator<Pic> CREATOR = new Parcelable.Creator<Pic>() {

		@Override
		public Pic createFromParcel(Parcel source) {
			return new Pic(source);
		}

		@Override
		public Pic[] newArray(int size) {
			return new Pic[size];
		}
	};

	private String url;

	public Pic() {
	}

	public Pic(Parcel in) {
		// Reads the one string that writeToParcel writes; the two must keep the same fields in the
		// same order.
		url = in.readString();
	}

	public String getUrl() {
		return url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
	}
}
