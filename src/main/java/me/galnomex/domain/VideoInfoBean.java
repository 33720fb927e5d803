/*
 * Wraps the server's video detail reply, with Gson reading a status code from "status" and a list
 * of VideoInfo entries from "msg". The parcel form writes the status and then the list, and the
 * Parcel constructor reads them back in that order.
 */
package me.galnomex.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 返回视频详情的Bean
 *
 */
public class VideoInfoBean implements Parcelable {
    
    private static final String FIELD_STATUS = "status";
    private static final String FIELD_MSG = "msg";
    
    @SerializedName(FIELD_STATUS)
    private int mStatus;
    
    @SerializedName(FIELD_MSG)
    private List<VideoInfo> mMsgs;
    
    public VideoInfoBean() {
        
    }
    
    public void setStatus(int status) {
        mStatus = status;
    }
    
    public int getStatus() {
        return mStatus;
    }

    public void setMsgs(List<VideoInfo> msgs) {
        mMsgs = msgs;
    }
    
    public List<VideoInfo> getMsgs() {
        return mMsgs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mStatus);
        // Each VideoInfo is written through its own writeToParcel without a class name, which is
        // why the reader passes VideoInfo.CREATOR.
        dest.writeTypedList(mMsgs);
    }
    
    public VideoInfoBean(Parcel in) {
        mStatus = in.readInt();
        // readTypedList needs an existing list to fill, so an empty ArrayList comes first.
        mMsgs = new ArrayList<VideoInfo>();
        in.readTypedList(mMsgs, VideoInfo.CREATOR);
    }
    
    public static final Parcelable.Creator<VideoInfoBean> CREATOR = new Parcelable.Creator<VideoInfoBean>() {

        @Override
        public VideoInfoBean createFromParcel(Parcel in) {
            return new VideoInfoBean(in);
        }

        @Override
        public VideoInfoBean[] newArray(int size) {
            return new VideoInfoBean[size];
        }
        
    };
    
    @Override
    public String toString() {
        return FIELD_STATUS + " = " + mStatus + ", "
                + FIELD_MSG + " = " + mMsgs;
    }
}
