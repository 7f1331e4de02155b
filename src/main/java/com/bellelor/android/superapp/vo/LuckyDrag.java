/*
 * Holds the settings for a drag and draw screen as twenty-six plain strings. These are a name,
 * brand, icon, title, description and link, many image and link strings, two JSON payloads kept as
 * text, colour strings, a draw activity id and a text string. Every field has a plain getter and
 * setter that store and return the value unchanged. Nothing here ties the fields together, checks
 * that related ones are filled, or parses any of them.
 */
package com.bellelor.android.superapp.vo;

public class LuckyDrag {
    /**
     * Every field is a String and starts null. No setter trims, parses or checks its input.
     */
    private String name;
    private String brand;
    private String icon;
    private String title;
    private String description;
    private String link;
    /**
     * The begin and end drag images are separate fields, so either one may be set while the other
     * stays null.
     */
    private String beginDragImg;
    private String endDragImg;
    /**
     * dragJson and drawJson hold JSON as raw text. Nothing here parses them, so malformed text is
     * stored without error.
     */
    private String dragJson;
    private String drawJson;
    /**
     * Colours are kept as text, not as parsed colour values, so any format check must happen where
     * they are used.
     */
    private String mainBgColor;
    private String drawImg;
    /**
     * The image and link strings come in matching pairs for beginDraw, shareDraw and drawed, and
     * for the Bg variants. Each one is set on its own, so an image may be filled while its link
     * stays null.
     */
    private String beginDrawImg;
    private String beginDrawLink;
    private String shareDrawImg;
    private String shareDrawLink;
    private String drawedImg;
    private String drawedLink;
    private String shareBgImg;
    private String drawedBgImg;
    private String shareDrawBgLink;
    private String drawedBgLink;
    /**
     * Kept as text, not a number, so an id with leading zeros or non-digit characters keeps its
     * exact form.
     */
    private String drawActivityId;
    private String winedBgColor;
    private String winedTxt;
    private String effectBgImg;

    public String getName() {
        return name;
    }

    /**
     * The accessors are not in field order. The getter and setter for shareBgImg sit here beside
     * name, and setDrawedLink follows the drawedBgLink accessors, so look up a member by name
     * rather than by position.
     */
    public String getShareBgImg() {
        return shareBgImg;
    }

    public void setShareBgImg(String shareBgImg) {
        this.shareBgImg = shareBgImg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getBeginDragImg() {
        return beginDragImg;
    }

    public void setBeginDragImg(String beginDragImg) {
        this.beginDragImg = beginDragImg;
    }

    public String getEndDragImg() {
        return endDragImg;
    }

    public void setEndDragImg(String endDragImg) {
        this.endDragImg = endDragImg;
    }

    public String getDragJson() {
        return dragJson;
    }

    public void setDragJson(String dragJson) {
        this.dragJson = dragJson;
    }

    public String getDrawJson() {
        return drawJson;
    }

    public void setDrawJson(String drawJson) {
        this.drawJson = drawJson;
    }

    public String getMainBgColor() {
        return mainBgColor;
    }

    public void setMainBgColor(String mainBgColor) {
        this.mainBgColor = mainBgColor;
    }

    public String getDrawImg() {
        return drawImg;
    }

    public void setDrawImg(String drawImg) {
        this.drawImg = drawImg;
    }

    public String getBeginDrawImg() {
        return beginDrawImg;
    }

    public void setBeginDrawImg(String beginDrawImg) {
        this.beginDrawImg = beginDrawImg;
    }

    public String getBeginDrawLink() {
        return beginDrawLink;
    }

    public void setBeginDrawLink(String beginDrawLink) {
        this.beginDrawLink = beginDrawLink;
    }

    public String getShareDrawImg() {
        return shareDrawImg;
    }

    public void setShareDrawImg(String shareDrawImg) {
        this.shareDrawImg = shareDrawImg;
    }

    public String getShareDrawLink() {
        return shareDrawLink;
    }

    public void setShareDrawLink(String shareDrawLink) {
        this.shareDrawLink = shareDrawLink;
    }

    public String getDrawedImg() {
        return drawedImg;
    }

    public void setDrawedImg(String drawedImg) {
        this.drawedImg = drawedImg;
    }

    public String getDrawedLink() {
        return drawedLink;
    }

    /**
     * The Bg images and Bg links are fields apart from drawedImg and drawedLink, so setting one
     * does not change the other.
     */
    public String getDrawedBgImg() {
        return drawedBgImg;
    }

    public void setDrawedBgImg(String drawedBgImg) {
        this.drawedBgImg = drawedBgImg;
    }

    public String getShareDrawBgLink() {
        return shareDrawBgLink;
    }

    public void setShareDrawBgLink(String shareDrawBgLink) {
        this.shareDrawBgLink = shareDrawBgLink;
    }

    public String getDrawedBgLink() {
        return drawedBgLink;
    }

    public void setDrawedBgLink(String drawedBgLink) {
        this.drawedBgLink = drawedBgLink;
    }

    public void setDrawedLink(String drawedLink) {
        this.drawedLink = drawedLink;
    }

    public String getDrawActivityId() {
        return drawActivityId;
    }

    public void setDrawActivityId(String drawActivityId) {
        this.drawActivityId = drawActivityId;
    }

    public String getWinedBgColor() {
        return winedBgColor;
    }

    public void setWinedBgColor(String winedBgColor) {
        this.winedBgColor = winedBgColor;
    }

    public String getWinedTxt() {
        return winedTxt;
    }

    /**
     * effectBgImg is read and written on its own, with no link string paired to it.
     */
    public String getEffectBgImg() {
        return effectBgImg;
    }

    public void setEffectBgImg(String effectBgImg) {
        this.effectBgImg = effectBgImg;
    }

    /**
     * The setter for winedTxt sits apart from its getter; it stores the text unchanged.
     */
    public void setWinedTxt(String winedTxt) {
        this.winedTxt = winedTxt;
    }
}
