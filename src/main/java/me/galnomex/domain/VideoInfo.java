/*
 * Holds the details of one video entry. Gson fills the annotated fields from their JSON keys. The
 * object is Parcelable, and writeToParcel and the Parcel constructor must keep the same order of
 * nine values: version, videos, title, channel, info, id, alists, channel name and group.
 */
package me.galnomex.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情 -- 影视剧
 *
 */
public class VideoInfo implements Parcelable {
    
    private static final String FIELD__ID = "_id";
    private static final String FIELD_VIDEOS = "videos";
    private static final String FIELD___V = "__v";
    private static final String FIELD_CHANNEL = "channel";
    private static final String FIELD_TUDOU_INFO = "tudouInfo";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_ALIST = "alist";
    private static final String FIELD_CHANNEL_NAME = "channelName";
    
    @SerializedName(FIELD__ID)
    private String _id;
    
    @SerializedName(FIELD_VIDEOS)
    private List<String> mVideos;
    
    /**
     * The "__v" key holds an int, and its accessors drop one underscore: set_V and get_V.
     */
    @SerializedName(FIELD___V)
    private int __V;
    
    @SerializedName(FIELD_CHANNEL)
    private String mChannel;
    
    @SerializedName(FIELD_TUDOU_INFO)
    private TudouInfo mTudouInfo;
    
    @SerializedName(FIELD_TITLE)
    private String mTitle;
    
    @SerializedName(FIELD_ALIST)
    private List<Alist> mAlists;
    
    @SerializedName(FIELD_CHANNEL_NAME)
    private String mChannelName;

    public VideoInfo() {
        
    }
    
    public VideoInfoGroup getGroup() {
		return group;
	}

	public void setGroup(VideoInfoGroup group) {
		this.group = group;
	}

	/**
	 * This field has no annotation, so Gson fills it from a "group" key. Its type is Serializable
	 * rather than Parcelable, which is why the parcel code uses writeSerializable for it.
	 */
	private VideoInfoGroup group;
    
    public String getChannelName() {
		return mChannelName;
	}

	public void setChannelName(String mChannelName) {
		this.mChannelName = mChannelName;
	}

	public void set_V(int __V) {
        this.__V = __V;
    }
    
    public int get_V() {
        return __V;
    }

    public void setVideos(List<String> videos) {
        mVideos = videos;
    }
    
    public List<String> getVideos() {
        return mVideos;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
    
    public String getTitle() {
        return mTitle;
    }

    public void setChannel(String mChannel) {
        this.mChannel = mChannel;
    }
    
    public String getChannel() {
        return mChannel;
    }

    public void setTudouInfo(TudouInfo tudouInfo) {
        mTudouInfo = tudouInfo;
    }
    
    public TudouInfo getTudouInfo() {
        return mTudouInfo;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
    
    public String get_id() {
        return _id;
    }

    public void setAlists(List<Alist> alist) {
        mAlists = alist;
    }
    
    public List<Alist> getAlists() {
        return mAlists;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these nine values back in this same order; a field added on
        // one side only misreads everything after it.
        dest.writeInt(__V);
        // writeList tags each element with its type, so the strings come back through
        // readArrayList without a CREATOR.
        dest.writeList(mVideos);
        dest.writeString(mTitle);
        dest.writeString(mChannel);
        dest.writeParcelable(mTudouInfo, flags);
        dest.writeString(_id);
        dest.writeTypedList(mAlists);
        dest.writeString(mChannelName);
        // VideoInfoGroup travels as Java-serialized bytes inside the parcel and comes back as a
        // new object.
        dest.writeSerializable(group);
    }
    
    public VideoInfo(Parcel in) {
        __V = in.readInt();
        mVideos = in.readArrayList(String.class.getClassLoader());
        mTitle = in.readString();
        mChannel = in.readString();
        mTudouInfo = (TudouInfo) in.readParcelable(TudouInfo.class.getClassLoader());
        _id = in.readString();
        // readTypedList fills a list it is given, so an empty ArrayList is created first, and
        // Alist.CREATOR builds each element.
        mAlists = new ArrayList<Alist>();
        in.readTypedList(mAlists, Alist.CREATOR);
        mChannelName = in.readString();
        // The cast is needed because readSerializable returns a plain Serializable.
        group = (VideoInfoGroup) in.readSerializable();
    }
    
    public static final Parcelable.Creator<VideoInfo> CREATOR = new Parcelable.Creator<VideoInfo>() {

        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
        
    };
    
    @Override
    public String toString() {
        // Prints seven fields as key = value pairs, labelling the alist list "alists"; the channel
        // name and the group are not printed.
        return FIELD___V + " = " + __V + ", "
                + FIELD_VIDEOS + " = " + mVideos + ", "
                + FIELD_TITLE + " = " + mTitle + ", "
                + FIELD_CHANNEL + " = " + mChannel + ", "
                + FIELD_TUDOU_INFO + " = " + mTudouInfo + ", "
                + FIELD__ID + " = " + _id + ", "
                + "alists = " + mAlists;
    }
}
