/*
 * Data for one live video item, loaded from JSON by Gson and passed between Android components as
 * a Parcelable. Each private field is bound to a JSON key through a SerializedName constant, and
 * Gson leaves fields at Java defaults (0, 0.0 or null) when a key is absent. The parcel
 * constructor and writeToParcel move all 24 fields in one shared order that differs from the
 * declaration order, so the two must be edited together. toString dumps the same fields for
 * logging.
 */
package me.galnomex.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Wantv直播视频
 */
public class Alist implements Parcelable {

	/**
	 * Each constant is the JSON key Gson matches to the field annotated with it, so changing a
	 * constant changes which key is read.
	 */
	private static final String FIELD_SCALE = "scale";
	private static final String FIELD_ICODE = "icode";
	private static final String FIELD_OID = "oid";
	private static final String FIELD_IID = "iid";
	private static final String FIELD_SH = "sh";
	private static final String FIELD_ST = "st";
	private static final String FIELD_IS1080P = "is1080p";
	private static final String FIELD_KW = "kw";
	private static final String FIELD_TVC_CODE = "tvcCode";
	private static final String FIELD_PIC = "pic";
	private static final String FIELD_HD = "hd";
	private static final String FIELD_AID = "aid";
	private static final String FIELD_CID = "cid";
	private static final String FIELD_MEDIA_TYPE = "mediaType";
	/**
	 * The key is playTimes, while the field and its accessors are named PlayTime.
	 */
	private static final String FIELD_PLAY_TIMES = "playTimes";
	private static final String FIELD_ACODE = "acode";
	private static final String FIELD_VCODE = "vcode";
	private static final String FIELD_PT = "pt";
	private static final String FIELD_TICT = "tict";
	private static final String FIELD_TIME = "time";
	private static final String FIELD_CDN = "cdn";
	private static final String FIELD_HAS_SP = "hasSp";
	private static final String FIELD_SUB_TITLE = "subTitle";
	/**
	 * The key is comments, while the field and its accessors are named Comment.
	 */
	private static final String FIELD_COMMENTS = "comments";

	@SerializedName(FIELD_SCALE)
	private int mScale;
	@SerializedName(FIELD_ICODE)
	private String mIcode;
	@SerializedName(FIELD_OID)
	private int mOid;
	@SerializedName(FIELD_IID)
	private int mIid;
	/**
	 * sh and st are doubles, so they go through writeDouble and readDouble rather than the int
	 * calls.
	 */
	@SerializedName(FIELD_SH)
	private double mSh;
	@SerializedName(FIELD_ST)
	private double mSt;
	/**
	 * is1080p, hd, cdn and hasSp are kept as int values, exactly as received, not as booleans.
	 */
	@SerializedName(FIELD_IS1080P)
	private int mIs1080p;
	@SerializedName(FIELD_KW)
	private String mKw;
	@SerializedName(FIELD_TVC_CODE)
	private String mTvcCode;
	@SerializedName(FIELD_PIC)
	private String mPic;
	@SerializedName(FIELD_HD)
	private int mHd;
	@SerializedName(FIELD_AID)
	private int mAid;
	@SerializedName(FIELD_CID)
	private int mCid;
	@SerializedName(FIELD_MEDIA_TYPE)
	private String mMediaType;
	@SerializedName(FIELD_PLAY_TIMES)
	private int mPlayTime;
	@SerializedName(FIELD_ACODE)
	private String mAcode;
	@SerializedName(FIELD_VCODE)
	private String mVcode;
	@SerializedName(FIELD_PT)
	private String mPt;
	@SerializedName(FIELD_TICT)
	private int mTict;
	@SerializedName(FIELD_TIME)
	private String mTime;
	@SerializedName(FIELD_CDN)
	private int mCdn;
	@SerializedName(FIELD_HAS_SP)
	private int mHasSp;
	@SerializedName(FIELD_SUB_TITLE)
	private String mSubTitle;
	@SerializedName(FIELD_COMMENTS)
	private String mComment;
	
	/**
	 * A no-arg constructor lets Gson build the object before filling the annotated fields.
	 */
	public Alist() {
		// Do nothing
	}

	public void setScale(int scale) {
		this.mScale = scale;
	}

	public int getScale() {
		return this.mScale;
	}

	public void setIcode(String icode) {
		this.mIcode = icode;
	}

	public String getIcode() {
		return this.mIcode;
	}

	public void setOid(int oid) {
		this.mOid = oid;
	}

	public int getOid() {
		return this.mOid;
	}

	public void setIid(int iid) {
		this.mIid = iid;
	}

	public int getIid() {
		return this.mIid;
	}

	public void setSh(double sh) {
		this.mSh = sh;
	}

	public double getSh() {
		return this.mSh;
	}
	
	public void setSubTitle(String subTitle) {
		this.mSubTitle = subTitle;
	}

	public String getSubTitle() {
		return this.mSubTitle;
	}
	
	public void setComment(String comment) {
		this.mComment = comment;
	}

	public String getComment() {
		return this.mComment;
	}

	public void setSt(double st) {
		this.mSt = st;
	}

	public double getSt() {
		return this.mSt;
	}

	public void setIs1080p(int is1080p) {
		this.mIs1080p = is1080p;
	}

	public int getIs1080p() {
		return this.mIs1080p;
	}

	public void setKw(String kw) {
		this.mKw = kw;
	}

	public String getKw() {
		return this.mKw;
	}

	public void setTvcCode(String tvcCode) {
		this.mTvcCode = tvcCode;
	}

	public String getTvcCode() {
		return this.mTvcCode;
	}

	public void setPic(String pic) {
		this.mPic = pic;
	}

	public String getPic() {
		return this.mPic;
	}

	public void setHd(int hd) {
		this.mHd = hd;
	}

	public int getHd() {
		return this.mHd;
	}

	public void setAid(int aid) {
		this.mAid = aid;
	}

	public int getAid() {
		return this.mAid;
	}

	public void setCid(int cid) {
		this.mCid = cid;
	}

	public int getCid() {
		return this.mCid;
	}

	public void setMediaType(String mediaType) {
		this.mMediaType = mediaType;
	}

	public String getMediaType() {
		return this.mMediaType;
	}

	public void setPlayTime(int playTime) {
		this.mPlayTime = playTime;
	}

	public int getPlayTime() {
		return this.mPlayTime;
	}

	public void setAcode(String acode) {
		this.mAcode = acode;
	}

	public String getAcode() {
		return this.mAcode;
	}

	public void setVcode(String vcode) {
		this.mVcode = vcode;
	}

	public String getVcode() {
		return this.mVcode;
	}

	public void setPt(String pt) {
		this.mPt = pt;
	}

	public String getPt() {
		return this.mPt;
	}

	public void setTict(int tict) {
		this.mTict = tict;
	}

	public int getTict() {
		return this.mTict;
	}

	public void setTime(String time) {
		this.mTime = time;
	}

	public String getTime() {
		return this.mTime;
	}

	public void setHasSp(int hasSp) {
		this.mHasSp = hasSp;
	}

	public int getHasSp() {
		return this.mHasSp;
	}

	public void setCdn(int cdn) {
		this.mCdn = cdn;
	}

	public int getCdn() {
		return this.mCdn;
	}
	
	/**
	 * Reads must match writeToParcel value for value: 11 ints, 2 doubles and 11 strings in the
	 * order scale, icode, oid, iid, sh, subTitle, comment, st, and onward. A read out of step with
	 * the writes, or of the wrong type, shifts every later field.
	 */
	public Alist(Parcel in) {
		this.mScale = in.readInt();
		this.mIcode = in.readString();
		this.mOid = in.readInt();
		this.mIid = in.readInt();
		this.mSh = in.readDouble();
		// subTitle and comment are read here, between sh and st, because the write side puts them
		// there, not at their declaration position.
		this.mSubTitle=in.readString();
		this.mComment=in.readString();
		this.mSt = in.readDouble();
		this.mIs1080p = in.readInt();
		this.mKw = in.readString();
		this.mTvcCode = in.readString();
		this.mPic = in.readString();
		this.mHd = in.readInt();
		this.mAid = in.readInt();
		this.mCid = in.readInt();
		this.mMediaType = in.readString();
		this.mPlayTime = in.readInt();
		this.mAcode = in.readString();
		this.mVcode = in.readString();
		this.mPt = in.readString();
		this.mTict = in.readInt();
		this.mTime = in.readString();
		// hasSp comes before cdn, reversed from the declarations, to match the write side.
		this.mHasSp = in.readInt();
		this.mCdn = in.readInt();

	}

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each value written here must have a read of the same type at the same position in the
		// parcel constructor; a new field has to be added at matching points on both sides.
		dest.writeInt(mScale);
		dest.writeString(mIcode);
		dest.writeInt(mOid);
		dest.writeInt(mIid);
		dest.writeDouble(mSh);
		dest.writeString(mSubTitle);
		dest.writeString(mComment);
		dest.writeDouble(mSt);
		dest.writeInt(mIs1080p);
		dest.writeString(mKw);
		dest.writeString(mTvcCode);
		dest.writeString(mPic);
		dest.writeInt(mHd);
		dest.writeInt(mAid);
		dest.writeInt(mCid);
		dest.writeString(mMediaType);
		dest.writeInt(mPlayTime);
		dest.writeString(mAcode);
		dest.writeString(mVcode);
		dest.writeString(mPt);
		dest.writeInt(mTict);
		dest.writeString(mTime);
		dest.writeInt(mHasSp);
		dest.writeInt(mCdn);
	}

	/**
	 * Static creator the platform uses to rebuild Alist objects and arrays from a parcel.
	 */
	public static final Parcelable.Creator<Alist> CREATOR = new Parcelable.Creator<Alist>() {
		public Alist createFromParcel(Parcel in) {
			return new Alist(in);
		}

		public Alist[] newArray(int size) {
			return new Alist[size];
		}
	};

	@Override
	public String toString() {
		// Lists the fields in parcel order, labelled by JSON key except playTime and comment,
		// which use the field names.
		return "scale = " + mScale
				+ ", icode = " + mIcode
				+ ", oid = " + mOid
				+ ", iid = " + mIid
				+ ", sh = " + mSh
				+ ", subTitle = " + mSubTitle
				+ ", comment = " + mComment
				+ ", st = " + mSt
				+ ", is1080p = " + mIs1080p
				+ ", kw = " + mKw
				+ ", tvcCode = " + mTvcCode
				+ ", pic = " + mPic
				+ ", hd = " + mHd
				+ ", aid = " + mAid
				+ ", cid = " + mCid
				+ ", mediaType = " + mMediaType
				+ ", playTime = " + mPlayTime
				+ ", acode = " + mAcode
				+ ", vcode = " + mVcode
				+ ", pt = " + mPt
				+ ", tict = " + mTict
				+ ", time = " + mTime
				+ ", hasSp = " + mHasSp
				+ ", cdn = " + mCdn
				;
	}
}
