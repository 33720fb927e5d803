/*
 * Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing. Passing one carries only the object's type, and CREATOR always returns a fresh empty
 * instance.
 */
package me.galnomex.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenedDg implements Parcelable{

    @Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
	
	public static final Parcelable.Creator<OpenedDg>
	CREATOR = new Parcelable.Creator<OpenedDg>() {
		@Override
		public OpenedDg createFromParcel(Parcel in) {
			return new OpenedDg(in);
		}

		@Override
		public OpenedDg[] newArray(int size) {
			return new OpenedDg[size];
		}
	};
	
	public OpenedDg() {
		super();
	}

	public OpenedDg(Parcel in) {
	}

}
