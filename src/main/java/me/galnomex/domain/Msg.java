/*
 * Holds eight category lists, each a List<Yingshiyinyue>. Gson's @SerializedName maps each list to
 * the JSON key held in a FIELD_ constant. As a Parcelable, writeToParcel writes the lists with
 * writeTypedList in a fixed order. The Parcel constructor, reached through CREATOR, creates a
 * fresh ArrayList for each list and fills it with readTypedList in that same order, using
 * Yingshiyinyue.CREATOR to rebuild each element. Getters and setters read and assign the lists
 * directly.
 */
package me.galnomex.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Msg implements Parcelable{

	private static final String FIELD_QIQUFAXIAN = "qiqufaxian";
	
	private static final String FIELD_HOTQUESTION = "hotquestion";

	private static final String FIELD_YULEZONGYI = "yulezongyi";

	private static final String FIELD_VENVYMAIN = "venvymain";

	private static final String FIELD_YINGSHIYINYUE = "yingshiyinyue";

	/**
	 * This key is mixed case, unlike the others; JSON key matching is case sensitive, so the
	 * constant must keep this exact spelling.
	 */
	private static final String FIELD_BEAUTY_FASHION = "BeautyFashion";

	private static final String FIELD_YOUXIJIESHUO = "youxijieshuo";

	private static final String FIELD_KEJISHUMA = "kejishuma";

	/**
	 * Android looks up this static CREATOR to rebuild a Msg; it only delegates to the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<Msg> CREATOR = new Parcelable.Creator<Msg>() {

		@Override
		public Msg createFromParcel(Parcel source) {
			return new Msg(source);
		}

		@Override
		public Msg[] newArray(int size) {
			return new Msg[size];
		}
	};

	@SerializedName(FIELD_QIQUFAXIAN)
	private List<Yingshiyinyue> mQiqufaxians;
	
	@SerializedName(FIELD_HOTQUESTION)
	private List<Yingshiyinyue> mHotquestions;
	
	@SerializedName(FIELD_YULEZONGYI)
	private List<Yingshiyinyue> mYulezongyis;
	
	@SerializedName(FIELD_VENVYMAIN)
	private List<Yingshiyinyue> mVenvymains;
	
	@SerializedName(FIELD_YINGSHIYINYUE)
	private List<Yingshiyinyue> mYingshiyinyues;
	
	@SerializedName(FIELD_BEAUTY_FASHION)
	private List<Yingshiyinyue> mBeautyFashions;
	
	@SerializedName(FIELD_YOUXIJIESHUO)
	private List<Yingshiyinyue> mYouxijieshuos;
	
	@SerializedName(FIELD_KEJISHUMA)
	private List<Yingshiyinyue> mKejishumas;
	
	public Msg() {
		super();
	}

	public void setQiqufaxians(List<Yingshiyinyue> qiqufaxians) {
		mQiqufaxians = qiqufaxians;
	}
	
	public List<Yingshiyinyue> getQiqufaxians() {
		return mQiqufaxians;
	}
	
	public void setHotquestions(List<Yingshiyinyue> hotquestions) {
		mHotquestions = hotquestions;
	}
	
	public List<Yingshiyinyue> getHotquestions() {
		return mHotquestions;
	}
	
	public void setYulezongyis(List<Yingshiyinyue> yulezongyis) {
		mYulezongyis = yulezongyis;
	}
	
	public List<Yingshiyinyue> getYulezongyis() {
		return mYulezongyis;
	}
	
	public void setVenvymains(List<Yingshiyinyue> venvymains) {
		mVenvymains = venvymains;
	}
	
	public List<Yingshiyinyue> getVenvymains() {
		return mVenvymains;
	}
	
	public void setYingshiyinyues(List<Yingshiyinyue> yingshiyinyues) {
		mYingshiyinyues = yingshiyinyues;
	}
	
	public List<Yingshiyinyue> getYingshiyinyues() {
		return mYingshiyinyues;
	}
	
	public void setBeautyFashions(List<Yingshiyinyue> beautyFashions) {
		mBeautyFashions = beautyFashions;
	}
	
	public List<Yingshiyinyue> getBeautyFashions() {
		return mBeautyFashions;
	}
	
	public void setYouxijieshuos(List<Yingshiyinyue> youxijieshuos) {
		mYouxijieshuos = youxijieshuos;
	}
	
	public List<Yingshiyinyue> getYouxijieshuos() {
		return mYouxijieshuos;
	}
	
	public void setKejishumas(List<Yingshiyinyue> kejishumas) {
		mKejishumas = kejishumas;
	}
	
	public List<Yingshiyinyue> getKejishumas() {
		return mKejishumas;
	}
	
	/**
	 * readTypedList fills the list it is given rather than creating one, so each field is set to a
	 * new ArrayList before it is read. The eight reads must follow writeToParcel's order exactly;
	 * swapping two would silently put one category's items into another.
	 */
	public Msg(Parcel in) {
		mQiqufaxians = new ArrayList<Yingshiyinyue>();
		in.readTypedList(mQiqufaxians, Yingshiyinyue.CREATOR);
		
		mHotquestions = new ArrayList<Yingshiyinyue>();
		in.readTypedList(mHotquestions, Yingshiyinyue.CREATOR);

		mYulezongyis = new ArrayList<Yingshiyinyue>();
		in.readTypedList(mYulezongyis, Yingshiyinyue.CREATOR);

		mVenvymains = new ArrayList<Yingshiyinyue>();
		in.readTypedList(mVenvymains, Yingshiyinyue.CREATOR);

		mYingshiyinyues = new ArrayList<Yingshiyinyue>();
		in.readTypedList(mYingshiyinyues, Yingshiyinyue.CREATOR);

		mBeautyFashions = new ArrayList<Yingshiyinyue>();
		in.readTypedList(mBeautyFashions, Yingshiyinyue.CREATOR);

		mYouxijieshuos = new ArrayList<Yingshiyinyue>();
		in.readTypedList(mYouxijieshuos, Yingshiyinyue.CREATOR);

		mKejishumas = new ArrayList<Yingshiyinyue>();
		in.readTypedList(mKejishumas, Yingshiyinyue.CREATOR);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeTypedList writes a count and then each element. A null list is written as a count
		// of -1, and the Parcel constructor reads that back as an empty ArrayList, so null and
		// empty cannot be told apart after a round trip.
		dest.writeTypedList(mQiqufaxians);
		dest.writeTypedList(mHotquestions);
		dest.writeTypedList(mYulezongyis);
		dest.writeTypedList(mVenvymains);
		dest.writeTypedList(mYingshiyinyues);
		dest.writeTypedList(mBeautyFashions);
		dest.writeTypedList(mYouxijieshuos);
		dest.writeTypedList(mKejishumas);
	}
	
	/**
	 * The labels here are literals, not the FIELD_ constants, so they show the Java-side plural
	 * names rather than the JSON keys; each list prints its elements through its own toString.
	 */
	@Override
	public String toString() {
		return "qiqufaxians = " + mQiqufaxians + ", " +
			   "hotquestions = " + mHotquestions + ", " +
			   "yulezongyis = " + mYulezongyis + ", " +
			   "venvymains = " + mVenvymains + ", " +
			   "yingshiyinyues = " + mYingshiyinyues + ", " +
			   "beautyFashions = " + mBeautyFashions + ", " +
			   "youxijieshuos = " + mYouxijieshuos + ", " +
			   "kejishumas = " + mKejishumas;
	}
}
