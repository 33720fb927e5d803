/*
 * Wraps one user reply from the server. Gson fills the status code and the nested user record from
 * the "status" and "msg" JSON keys. The Parcelable methods let the object pass between Android
 * components. writeToParcel and the Parcel constructor must handle the two fields in the same
 * order: the info first, then the status.
 */
package me.galnomex.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TvUser implements Parcelable {
    
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_STATUS = "status";
    
    @SerializedName(FIELD_MSG)
    private TvUserInfo mTvUserInfo;
    
    @SerializedName(FIELD_STATUS)
    private int mStatus;
    
    public TvUser() {
        
    }
    
    public void setTvUserInfo(TvUserInfo tvUserInfo) {
        mTvUserInfo = tvUserInfo;
    }
    
    public TvUserInfo getTvUserInfo() {
        return mTvUserInfo;
    }
    
    public void setStatus(int status) {
        mStatus = status;
    }
    
    public int getStatus() {
        return mStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested record is written with its class name, and the Parcel constructor reads it
        // back with TvUserInfo's class loader before reading the int.
        dest.writeParcelable(mTvUserInfo, flags);
        dest.writeInt(mStatus);
    }
    
    public TvUser(Parcel in) {
        mTvUserInfo = (TvUserInfo) in.readParcelable(TvUserInfo.class.getClassLoader());
        mStatus = in.readInt();
    }
    
    public static final Parcelable.Creator<TvUser> CREATOR = new Parcelable.Creator<TvUser>() {

        @Override
        public TvUser createFromParcel(Parcel in) {
            return new TvUser(in);
        }

        @Override
        public TvUser[] newArray(int size) {
            return new TvUser[size];
        }
        
    };

    @Override
    public String toString() {
        // The labels reuse the JSON key constants, so the output reads like the server's field
        // names.
        return FIELD_MSG + " = " + mTvUserInfo 
                + ", " + FIELD_STATUS + " = " + mStatus;
    }
}
