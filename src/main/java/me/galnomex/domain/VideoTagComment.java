/*
 * Models one top-level comment in a tag discussion, parsed from JSON by getVideoTagComment. Gson
 * matches each field to the key of the same name. The author is a nested VideoTagCommentUser, and
 * the answers arrive as a list of VideoTagReply objects alongside a replyUsers list of strings.
 * Values such as isCfav and cfavNum stay Strings.
 */
package me.galnomex.domain;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 视频论坛回复(一级回复)
 */
public class VideoTagComment implements Serializable {

    private static final long serialVersionUID = -7060210544600464481L;

    /**
     * The field names are the JSON keys, so _id and __v keep their underscores, and their
     * accessors are named get_id and get__v.
     */
    private String _id;
    private VideoTagCommentUser user;
    private String tag;
    private String replyTo;
    private String text;
    private String cfavNum;
    private String createdAt;
    private String editedAt;
    private String isCfav;
    private String __v;
    /**
     * Gson deserializes these nested replies as VideoTagReply objects. For Java serialization of
     * this class to succeed, those elements must be Serializable too.
     */
    private List<VideoTagReply> reply;
    private List<String> replyUsers;

    public List<VideoTagReply> getReply() {
        return reply;
    }

    public List<String> getReplyUsers() {
        return replyUsers;
    }

    public String get__v() {
        return __v;
    }

    public String get_id() {
        return _id;
    }

    public String getCfavNum() {
        return cfavNum;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getEditedAt() {
        return editedAt;
    }

    public String getIsCfav() {
        return isCfav;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public VideoTagCommentUser getUser() {
        return user;
    }


    public void setUser(VideoTagCommentUser user) {
        this.user = user;
    }

    public void set__v(String __v) {
        this.__v = __v;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setCfavNum(String cfavNum) {
        this.cfavNum = cfavNum;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setEditedAt(String editedAt) {
        this.editedAt = editedAt;
    }

    public void setIsCfav(String isCfav) {
        this.isCfav = isCfav;
    }

    public void setReply(List<VideoTagReply> reply) {
        this.reply = reply;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    public void setReplyUsers(List<String> replyUsers) {
        this.replyUsers = replyUsers;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }


    /**
     * As in VideoPlayer, the new instance is overwritten by Gson's result, and fromJson throws on
     * malformed input.
     */
    public static VideoTagComment getVideoTagComment(String json) {

        VideoTagComment videoTagComment = new VideoTagComment();
        Gson gson = new Gson();
        videoTagComment = gson.fromJson(json, VideoTagComment.class);
        return videoTagComment;
    }

}
