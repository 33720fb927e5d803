/*
 * Holds a user profile as the server sends it, with Gson filling each field from the JSON key
 * named in its @SerializedName constant, including two lists and a nested Agent. The class can
 * also be flattened into an Android Parcel. writeToParcel and the Parcel constructor walk the same
 * nineteen fields in one fixed order. A Parcel stores no field names, so both sides must change
 * together. toString prints the same key constants as labels.
 */
package me.galnomex.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TvUserInfo implements Parcelable {
    
    /**
     * These constants are the JSON keys Gson matches against, and toString uses them as labels
     * too; changing one changes which server key the field reads.
     */
    private static final String FIELD_SESS = "sess";
    private static final String FIELD_CREDIT = "credit";
    private static final String FIELD_PICS = "pics";
    private static final String FIELD_GROUP = "group";
    private static final String FIELD_COMMENT = "comment";
    private static final String FIELD_FOLLOWER = "follower";
    private static final String FIELD_AVATAR = "avatar";
    private static final String FIELD__ID = "_id";
    private static final String FIELD_MAIL = "mail";
    private static final String FIELD_AGENT = "agent";
    private static final String FIELD_CREATE_AT = "createAt";
    private static final String FIELD_FOLLOWING = "following";
    private static final String FIELD_TAG_NUM = "tagNum";
    private static final String FIELD_OPENED_DGS = "openedDgs";
    private static final String FIELD_NAME = "name";
    private static final String FIELD_LAST_ACTIVITY = "lastActivity";
    private static final String FIELD_PWD = "pwd";
    private static final String FIELD_DESC = "desc";
    private static final String FIELD_SEX = "sex";
    
    
    /**
     * Gson writes these private fields directly through reflection, without going through the
     * setters.
     */
    @SerializedName(FIELD_SESS)
    private String mSess;
    
    @SerializedName(FIELD_SEX)
    private int mSex;
    
    @SerializedName(FIELD_DESC)
    private String mDesc;
    
    @SerializedName(FIELD_CREDIT)
    private int mCredit;
    
    @SerializedName(FIELD_PICS)
    private List<Pic> mPics;
    
    @SerializedName(FIELD_GROUP)
    private String mGroup;
    
    @SerializedName(FIELD_COMMENT)
    private int mComment;
    
    @SerializedName(FIELD_FOLLOWER)
    private int mFollower;
    
    @SerializedName(FIELD_AVATAR)
    private String mAvatar;
    
    /**
     * The name stays _id to match the server key, so its accessors are set_id and get_id.
     */
    @SerializedName(FIELD__ID)
    private String _id;
    
    @SerializedName(FIELD_MAIL)
    private String mMail;
    
    @SerializedName(FIELD_AGENT)
    private Agent mAgent;
    
    @SerializedName(FIELD_CREATE_AT)
    private String mCreateAt;
    
    @SerializedName(FIELD_FOLLOWING)
    private int mFollowing;
    
    @SerializedName(FIELD_TAG_NUM)
    private int mTagNum;
    
    @SerializedName(FIELD_OPENED_DGS)
    private List<OpenedDg> mOpenedDgs;
    
    @SerializedName(FIELD_NAME)
    private String mName;
    
    @SerializedName(FIELD_LAST_ACTIVITY)
    private String mLastActivity;
    
    @SerializedName(FIELD_PWD)
    private String mPwd;
    
    /**
     * Empty constructor for building an instance by hand and then filling it through the setters;
     * the Parcel constructor is the other way to create one.
     */
    public TvUserInfo() {
        
    }
    
    public void setSess(String sess) {
        mSess = sess;
    }

    public void setSex(int sex) {
        mSex = sex;
    }
    
    public int getSex() {
        return mSex;
    }
    
    public void setDesc(String desc) {
        mDesc = desc;
    }
    
    public String getDesc() {
        return mDesc;
    }
    
    public String getSess() {
        return mSess;
    }

    public void setCredit(int credit) {
        mCredit = credit;
    }
    
    public int getCredit() {
        return mCredit;
    }
    
    public void setPics(List<Pic> pics) {
        mPics = pics;
    }
    
    public List<Pic> getPics() {
        return mPics;
    }

    public void setGroup(String group) {
        mGroup = group;
    }
    
    public String getGroup() {
        return mGroup;
    }

    public void setComment(int comment) {
        mComment = comment;
    }
    
    public int getComment() {
        return mComment;
    }

    public void setFollower(int follower) {
        mFollower = follower;
    }
    
    public int getFollower() {
        return mFollower;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }
    
    public String getAvatar() {
        return mAvatar;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
    
    public String get_id() {
        return _id;
    }

    public void setMail(String mail) {
        mMail = mail;
    }
    
    public String getMail() {
        return mMail;
    }

    public void setAgent(Agent agent) {
        mAgent = agent;
    }
    
    public Agent getAgent() {
        return mAgent;
    }

    public void setCreateAt(String mCreateAt) {
        this.mCreateAt = mCreateAt;
    }
    
    public String getCreateAt() {
        return mCreateAt;
    }

    public void setFollowing(int mFollowing) {
        this.mFollowing = mFollowing;
    }
    
    public int getFollowing() {
        return mFollowing;
    }

    public void setTagNum(int mTagNum) {
        this.mTagNum = mTagNum;
    }
    
    public int getTagNum() {
        return mTagNum;
    }

    public void setOpenedDgs(List<OpenedDg> openedDgs) {
        mOpenedDgs = openedDgs;
    }
    
    public List<OpenedDg> getOpenedDgs() {
        return mOpenedDgs;
    }

    public void setName(String name) {
        mName = name;
    }
    
    public String getName() {
        return mName;
    }

    public void setLastActivity(String lastActivity) {
        mLastActivity = lastActivity;
    }
    
    public String getLastActivity() {
        return mLastActivity;
    }

    public void setPwd(String pwd) {
        mPwd = pwd;
    }
    
    public String getPwd() {
        return mPwd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. The Parcel constructor reads sess, sex, desc, credit and
        // the rest in exactly this sequence, so inserting a field on one side only shifts every
        // later read.
        dest.writeString(mSess);
        dest.writeInt(mSex);
        dest.writeString(mDesc);
        dest.writeInt(mCredit);
        // writeTypedList stores the count and then each Pic's own parcel data without class names,
        // which is why the reader must supply Pic.CREATOR.
        dest.writeTypedList(mPics);
        dest.writeString(mGroup);
        dest.writeInt(mComment);
        dest.writeInt(mFollower);
        dest.writeString(mAvatar);
        dest.writeString(_id);
        dest.writeString(mMail);
        // The Agent goes in through writeParcelable, which records its class name so the reader
        // can rebuild it with Agent's class loader.
        dest.writeParcelable(mAgent, flags);
        dest.writeString(mCreateAt);
        dest.writeInt(mFollowing);
        dest.writeInt(mTagNum);
        dest.writeTypedList(mOpenedDgs);
        dest.writeString(mName);
        dest.writeString(mLastActivity);
        dest.writeString(mPwd);
    }
    
    /**
     * Rebuilds an instance by reading the fields back in the order writeToParcel wrote them. Each
     * read advances the parcel's position, so a skipped or reordered read corrupts every field
     * after it.
     */
    public TvUserInfo(Parcel in) {
        mSess = in.readString();
        mSex = in.readInt();
        mDesc = in.readString();
        mCredit = in.readInt();
        // readTypedList fills a list it is given rather than returning one, so a fresh ArrayList
        // is created first.
        mPics = new ArrayList<Pic>();
        in.readTypedList(mPics, Pic.CREATOR);
        mGroup = in.readString();
        mComment = in.readInt();
        mFollower = in.readInt();
        mAvatar = in.readString();
        _id = in.readString();
        mMail = in.readString();
        mAgent = (Agent) in.readParcelable(Agent.class.getClassLoader());
        mCreateAt = in.readString();
        mFollowing = in.readInt();
        mTagNum = in.readInt();
        // Follows the same pattern as pics: an empty list to fill, with OpenedDg.CREATOR building
        // each element.
        mOpenedDgs = new ArrayList<OpenedDg>();
        in.readTypedList(mOpenedDgs, OpenedDg.CREATOR);
        mName = in.readString();
        mLastActivity = in.readString();
        mPwd = in.readString();
    }
    
    /**
     * Android looks this up by the name CREATOR when unparceling. createFromParcel hands off to
     * the Parcel constructor, and newArray only sizes an array.
     */
    public static final Parcelable.Creator<TvUserInfo> CREATOR = new Parcelable.Creator<TvUserInfo>() {

        @Override
        public TvUserInfo createFromParcel(Parcel in) {
            return new TvUserInfo(in);
        }

        @Override
        public TvUserInfo[] newArray(int size) {
            return new TvUserInfo[size];
        }
        
    };
    
    @Override
    public String toString() {
        // Prints comma-separated key = value pairs, with the lists and the agent rendered by their
        // own toString; sex and desc are not part of the output.
        return FIELD_SESS + " = " + mSess + ", "
                + FIELD_CREDIT + " = " + mCredit + ", "
                + FIELD_PICS + " = " + mPics + ", "
                + FIELD_GROUP + " = " + mGroup + ", "
                + FIELD_COMMENT + " = " + mComment + ", "
                + FIELD_FOLLOWER + " = " + mFollower + ", "
                + FIELD_AVATAR + " = " + mAvatar + ", "
                + FIELD__ID + " = " + _id + ", "
                + FIELD_MAIL + " = " + mMail + ", "
                + FIELD_AGENT + " = " + mAgent + ", "
                + FIELD_CREATE_AT + " = " + mCreateAt + ", "
                + FIELD_FOLLOWING + " = " + mFollowing + ", "
                + FIELD_TAG_NUM + " = " + mTagNum + ", "
                + FIELD_OPENED_DGS + " = " + mOpenedDgs + ", "
                + FIELD_NAME + " = " + mName + ", "
                + FIELD_LAST_ACTIVITY + " = " + mLastActivity + ", "
                + FIELD_PWD + " = " + mPwd;
    }
}
