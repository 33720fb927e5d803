package me.galnomex.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of a home-feed list in Msg, whatever the list's key: a title, an image url and the
 * video link v that the player is opened with.
 */
public class Yingshiyinyue implements Parcelable {

	public static final Parcelable.Creator<Yingshiyinyue> CREATOR = new Parcelable.Creator<Yingshiyinyue>() {

		@Override
		public Yingshiyinyue createFromParcel(Parcel source) {
			return new Yingshiyinyue(source);
		}

		@Override
		public Yingshiyinyue[] newArray(int size) {
			return new Yingshiyinyue[size];
		}
	};

	private String title;
	private String url;
	private String v;

	public Yingshiyinyue() {
	}

	/**
	 * Reads title, url, v: the order writeToParcel writes them.
	 */
	public Yingshiyinyue(Parcel in) {
		title = in.readString();
		url = in.readString();
		v = in.readString();
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getV() {
		return v;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(url);
		dest.writeString(v);
	}
}
