/*
 * Carries the settings of a drag-and-draw activity: icon, title, description, link, several image
 * and background URLs, two JSON strings and a colour string. Every field is private with a getter
 * and no setter, so values can only be filled in by code outside these accessors.
 */
package com.pelverix.android.phhome.model;

public class LuckyDrag {
    private String icon;
    private String title;
    private String description;
    private String link;
    private String endDragImg;
    /**
     * dragJson and drawJson hold JSON as plain strings. This class never parses them, so callers
     * do the parsing and must handle null.
     */
    private String dragJson;
    private String drawJson;
    /**
     * A colour kept as text. Converting it to a colour value is left to the caller.
     */
    private String mainBgColor;
    private String shareDrawImg;
    private String drawedImg;
    private String drawedBgImg;
    private String shareDrawBgLink;
    private String drawedBgLink;
    private String drawActivityId;
    private String effectBgImg;
    private String shareBgImg;

    public String getShareBgImg() {
        return shareBgImg;
    }


    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getEndDragImg() {
        return endDragImg;
    }

    public String getDragJson() {
        return dragJson;
    }

    public String getDrawJson() {
        return drawJson;
    }

    public String getMainBgColor() {
        return mainBgColor;
    }

    public String getShareDrawImg() {
        return shareDrawImg;
    }

    public String getDrawedImg() {
        return drawedImg;
    }

    public String getDrawedBgImg() {
        return drawedBgImg;
    }

    public String getShareDrawBgLink() {
        return shareDrawBgLink;
    }

    public String getDrawedBgLink() {
        return drawedBgLink;
    }

    public String getDrawActivityId() {
        return drawActivityId;
    }

    public String getEffectBgImg() {
        return effectBgImg;
    }
}
