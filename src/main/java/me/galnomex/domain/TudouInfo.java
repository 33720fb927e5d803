/*
 * Holds an album record: an int albumId, title, itemTitle and alias strings, and four picUrl
 * strings. Gson's @SerializedName maps each field to the JSON key held in a FIELD_ constant. As a
 * Parcelable, writeToParcel writes the eight fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. Getters and setters only read and
 * assign the fields.
 */
package me.galnomex.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TudouInfo implements Parcelable {

	/**
	 * The picUrl keys contain an underscore that the Java names drop: picUrl_448x252 maps to
	 * mPicUrl448x252. Only this annotation links the two, so the constant must match the JSON
	 * spelling exactly.
	 */
	private static final String FIELD_PIC_URL_448X252 = "picUrl_448x252";
	
	private static final String FIELD_PIC_URL_200X300 = "picUrl_200x300";
	
	private static final String FIELD_ALBUM_ID = "albumId";

	private static final String FIELD_TITLE = "title";

	private static final String FIELD_ITEM_TITLE = "itemTitle";

	private static final String FIELD_ALIAS = "alias";

	private static final String FIELD_PIC_URL_200X112 = "picUrl_200x112";

	private static final String FIELD_PIC_URL_448X672 = "picUrl_448x672";

	/**
	 * Android looks up this static CREATOR to rebuild instances; it only delegates to the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<TudouInfo> CREATOR = new Parcelable.Creator<TudouInfo>() {

		@Override
		public TudouInfo createFromParcel(Parcel source) {
			return new TudouInfo(source);
		}

		@Override
		public TudouInfo[] newArray(int size) {
			return new TudouInfo[size];
		}
	};
	
	@SerializedName(FIELD_PIC_URL_448X252)
	private String mPicUrl448x252;
	
	@SerializedName(FIELD_PIC_URL_200X300)
	private String mPicUrl200x300;
	
	/**
	 * The only int field, so it is parcelled with writeInt and readInt in third place, after the
	 * first two picUrl strings and before the title.
	 */
	@SerializedName(FIELD_ALBUM_ID)
	private int mAlbumId;
	
	@SerializedName(FIELD_TITLE)
	private String mTitle;
	
	@SerializedName(FIELD_ITEM_TITLE)
	private String mItemTitle;
	
	@SerializedName(FIELD_ALIAS)
	private String mAlias;
	
	@SerializedName(FIELD_PIC_URL_200X112)
	private String mPicUrl200x112;
	
	@SerializedName(FIELD_PIC_URL_448X672)
	private String mPicUrl448x672;
	

	public TudouInfo() {
		super();
	}

	public void setPicUrl448x252(String picUrl448x252) {
		mPicUrl448x252 = picUrl448x252;
	}
	
	public String getPicUrl448x252() {
		return mPicUrl448x252;
	}
	
	public void setPicUrl200x300(String picUrl200x300) {
		mPicUrl200x300 = picUrl200x300;
	}
	
	public String getPicUrl200x300() {
		return mPicUrl200x300;
	}
	
	public void setAlbumId(int albumId) {
		mAlbumId = albumId;
	}
	
	public int getAlbumId() {
		return mAlbumId;
	}
	
	public void setTitle(String title) {
		mTitle = title;
	}
	
	public String getTitle() {
		return mTitle;
	}
	
	public void setItemTitle(String itemTitle) {
		mItemTitle = itemTitle;
	}
	
	public String getItemTitle() {
		return mItemTitle;
	}
	
	public void setAlias(String alias) {
		mAlias = alias;
	}
	
	public String getAlias() {
		return mAlias;
	}
	
	public void setPicUrl200x112(String picUrl200x112) {
		mPicUrl200x112 = picUrl200x112;
	}
	
	public String getPicUrl200x112() {
		return mPicUrl200x112;
	}
	
	public void setPicUrl448x672(String picUrl448x672) {
		mPicUrl448x672 = picUrl448x672;
	}
	
	public String getPicUrl448x672() {
		return mPicUrl448x672;
	}

	/**
	 * Reads two strings, one int and then five strings, the order writeToParcel writes. Reading
	 * the int at any other position would take string data as a number and shift every later
	 * field.
	 */
	public TudouInfo(Parcel in) {
		mPicUrl448x252 = in.readString();
		mPicUrl200x300 = in.readString();
		mAlbumId = in.readInt();
		mTitle = in.readString();
		mItemTitle = in.readString();
		mAlias = in.readString();
		mPicUrl200x112 = in.readString();
		mPicUrl448x672 = in.readString();
	}
	
	@Override
	public int describeContents() {
		// 0 means none of the parcelled fields is a file descriptor.
		return 0;
	}

	/**
	 * The order here must match the Parcel constructor's reads; adding a field means appending it
	 * to both methods at the same position.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mPicUrl448x252);
		dest.writeString(mPicUrl200x300);
		dest.writeInt(mAlbumId);
		dest.writeString(mTitle);
		dest.writeString(mItemTitle);
		dest.writeString(mAlias);
		dest.writeString(mPicUrl200x112);
		dest.writeString(mPicUrl448x672);
	}

	@Override
	public String toString() {
		// Literal labels are used for the picUrl fields and FIELD_ constants for the rest. So the
		// output shows Java names such as picUrl448x252 for the pictures but JSON keys such as
		// albumId for the others.
		return "picUrl448x252 = " + mPicUrl448x252 + ", " +
			   "picUrl200x300 = " + mPicUrl200x300 + ", " +
			   FIELD_ALBUM_ID + " = " + mAlbumId + ", " +
			   FIELD_TITLE + " = " + mTitle + ", " +
			   FIELD_ITEM_TITLE + " = " + mItemTitle + ", " +
			   FIELD_ALIAS + " = " + mAlias + ", " +
			   "picUrl200x112 = " + mPicUrl200x112 + ", " +
			   "picUrl448x672 = " + mPicUrl448x672;
	}
}
