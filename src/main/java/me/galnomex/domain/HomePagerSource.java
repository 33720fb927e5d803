/*
 * Holds one video source entry: int length and offset values plus site, _id and link strings.
 * Gson's @SerializedName maps each field to the JSON key held in a FIELD_ constant. As a
 * Parcelable it can pass between Android components: writeToParcel writes the five fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. Getters and setters only read and assign the fields, with no checks or defaults.
 */
package me.galnomex.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HomePagerSource implements Parcelable{

	private static final String FIELD_LENGTH = "length";

	private static final String FIELD_LINK = "link";

	private static final String FIELD_OFFSET = "offset";

	private static final String FIELD_SITE = "site";

	private static final String FIELD__ID = "_id";
	
	/**
	 * Android looks up this static CREATOR to rebuild instances; it only delegates to the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<HomePagerSource> CREATOR = new Parcelable.Creator<HomePagerSource>() {

		@Override
		public HomePagerSource createFromParcel(Parcel source) {
			return new HomePagerSource(source);
		}

		@Override
		public HomePagerSource[] newArray(int size) {
			return new HomePagerSource[size];
		}
	};
	
	@SerializedName(FIELD_LENGTH)
	private int mLength;
	
	@SerializedName(FIELD_OFFSET)
	private int mOffset;
	
	@SerializedName(FIELD_SITE)
	private String mSite;
	
	@SerializedName(FIELD__ID)
	private String m_id;
	
	@SerializedName(FIELD_LINK)
	private String mLink;
	

	public HomePagerSource() {
		super();
	}

	public void setLength(int length) {
		mLength = length;
	}
	
	public int getLength() {
		return mLength;
	}
	
	public void setOffset(int offset) {
		mOffset = offset;
	}
	
	public int getOffset() {
		return mOffset;
	}
	
	public void setSite(String site) {
		mSite = site;
	}
	
	public String getSite() {
		return mSite;
	}
	
	public void set_id(String _id) {
		m_id = _id;
	}
	
	public String get_id() {
		return m_id;
	}
	
	public void setLink(String link) {
		mLink = link;
	}
	
	public String getLink() {
		return mLink;
	}

	/**
	 * Reads the two ints and then site, _id and link, the exact order writeToParcel writes;
	 * reordering one side alone would put values into the wrong fields.
	 */
	public HomePagerSource(Parcel in) {
		mLength = in.readInt();
		mOffset = in.readInt();
		mSite = in.readString();
		m_id = in.readString();
		mLink = in.readString();
	}
	
	@Override
	public int describeContents() {
		// 0 means none of the parcelled fields is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mLength);
		dest.writeInt(mOffset);
		dest.writeString(mSite);
		dest.writeString(m_id);
		dest.writeString(mLink);
	}

	@Override
	public String toString() {
		return FIELD_LENGTH + " = " + mLength + ", " +
			   FIELD_OFFSET + " = " + mOffset + ", " +
			   FIELD_SITE   + " = " + mSite   + ", " +
			   FIELD__ID    + " = " + m_id 	  + ", " +
			   FIELD_LINK   + " = " + mLink;
	}
}
