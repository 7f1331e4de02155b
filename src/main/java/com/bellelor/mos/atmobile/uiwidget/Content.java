/*
 * Holds one list entry: letter, name, ids, keywords, data, pinyin, type and check and search
 * flags. equals and hashCode use the same six fields (id, keywords, letter, name, type and data),
 * so equal objects hash alike; id_new, pinYin and both flags are ignored.
 */
package com.bellelor.mos.atmobile.uiwidget;

import java.util.Arrays;

public class Content
{
  /**
   * Selection flag set through setCheck; toString shows it, but equality ignores it.
   */
  boolean isCheck;
  /**
   * Not read by equals, hashCode or toString.
   */
  boolean isSearch = false;
  private String data;
  private String id;
  private String id_new;
  private String[] keywords;
  private String letter;
  private String name;
  private String pinYin;
  private int type;

  public Content()
  {
  }

  /**
   * Leaves type at 0 and pinYin null until their setters are called.
   */
  public Content(String letter, String name, String id, String id_new, String[] keywords, String data)
  {
    this.letter = letter;
    this.name = name;
    this.id = id;
    this.id_new = id_new;
    this.keywords = keywords;
    this.data = data;
  }

  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    Content content = (Content)obj;
    // Null-safe comparison: two null ids match, but a null id and a non-null id do not.
    if (this.id == null)
    {
      if (content.id != null)
        return false;
    }
    else if (!this.id.equals(content.id))
      return false;
    // Arrays.equals compares keywords element by element, so separate arrays holding the same
    // strings are equal, and two null arrays are equal too.
    if (!Arrays.equals(this.keywords, content.keywords))
      return false;
    if (this.letter == null)
    {
      if (content.letter != null)
        return false;
    }
    else if (!this.letter.equals(content.letter))
      return false;
    if (this.name == null)
    {
      if (content.name != null)
        return false;
    }
    else if (!this.name.equals(content.name))
      return false;
    if (this.type != content.type)
      return false;
    if (this.data == null)
      return content.data == null;
    return this.data.equals(content.data);
  }

  public int getType()
  {
    return this.type;
  }

  public String getId()
  {
    return this.id;
  }

  public String getLetter()
  {
    return this.letter;
  }

  public String getName()
  {
    return this.name;
  }

  public String getPinYin()
  {
    return this.pinYin;
  }

  public String getId_new() {
    return this.id_new;
  }

  /**
   * Combines the same fields as equals in the same order, multiplying by 31 at each step and
   * counting null as 0.
   */
  public int hashCode() {
    int result = 1;
    result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
    result = 31 * result + Arrays.hashCode(this.keywords);
    result = 31 * result + (this.letter == null ? 0 : this.letter.hashCode());
    result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
    result = 31 * result + this.type;
    result = 31 * result + (this.data == null ? 0 : this.data.hashCode());
    return result;
  }

  public void setCheck(boolean isCheck) {
    this.isCheck = isCheck; }

  public void setLetter(String letter) {
    this.letter = letter; }

  public void setPinYin(String pinYin) {
    this.pinYin = pinYin; }

  public void setSearch(boolean isSearch) {
    this.isSearch = isSearch; }

  public void setType(int type) {
    this.type = type;
  }

  public String toString()
  {
    return "Content [letter=" + this.letter + ", name=" + this.name + ", keywords=" + Arrays.toString(this.keywords) + ", id=" + this.id + ", id_new=" + this.id_new + ", type=" + this.type + ", data=" + this.data + ", pinYin=" + this.pinYin + ", isCheck=" + this.isCheck + "]";
  }
}
