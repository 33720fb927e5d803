/*
 * Describes one video entry: __v, _id, createAt, local and title strings; cat, source and tag
 * string lists; and a nested LocalInfo. Access is only through getters and setters that read or
 * assign the fields.
 */
package me.galnomex.domain;

import java.util.List;

public class MainLocalAppVideo {
  private String __v;
  private String _id;
  private List<String> cat;
  private String createAt;
  private String local;
  /**
   * Stays null until set, so getLocalInfo() can return null.
   */
  private LocalInfo localInfo;
  /**
   * Unlike HomePagerVideo, source here is a list of plain Strings, not HomePagerSource objects.
   */
  private List<String> source;
  private String title;
  private List<String> tag;
  public List<String> getTag() {
	return tag;
}
public void setTag(List<String> tag) {
	this.tag = tag;
}
public List<String> getCat() {
	return cat;
}
public List<String> getSource() {
	return source;
}
public LocalInfo getLocalInfo() {
	return localInfo;
}
public String get__v() {
	return __v;
}
public String get_id() {
	return _id;
}
public String getCreateAt() {
	return createAt;
}
public String getLocal() {
	return local;
}
public String getTitle() {
	return title;
}
public void set__v(String __v) {
	this.__v = __v;
}
public void set_id(String _id) {
	this._id = _id;
}
public void setCat(List<String> cat) {
	this.cat = cat;
}
public void setCreateAt(String createAt) {
	this.createAt = createAt;
}
public void setLocal(String local) {
	this.local = local;
}
public void setLocalInfo(LocalInfo localInfo) {
	this.localInfo = localInfo;
}
public void setSource(List<String> source) {
	this.source = source;
}
public void setTitle(String title) {
	this.title = title;
}
  
}
