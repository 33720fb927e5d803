/*
 * Holds the short author record attached to each VideoTagComment: name, _id, avatar and credit,
 * all kept as Strings keyed by field name in the JSON. It is Serializable so it can travel with
 * the comment it belongs to.
 */
package me.galnomex.domain;

import java.io.Serializable;

public class VideoTagCommentUser implements Serializable{

	private static final long serialVersionUID = -7060210544600464481L;

    private String name;
    private String _id;
    private String avatar;
    private String credit;

    public String getName() {
        return name;
    }

    public String get_id() {
        return _id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCredit() {
        return credit;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setName(String name) {
        this.name = name;
    }
}
