/*
 * Describes one product card: picture or media, title and subtitle, tags, prices, button text, a
 * position id and an action JSONObject. Prices and opresentVGold are kept as strings, so any
 * number formatting or arithmetic happens in callers. Everything except the action is read-only.
 */
package com.pelverix.android.phhome.model;

import org.json.JSONObject;

public class FallsProduct {

    private String id;
    private String pic;
    private String title;
    private String subtitle;
    private String mediaType;
    private String mediaPath;
    private String picTag;
    /**
     * Read through isKeyCard(), and false when unset.
     */
    private boolean isKeyCard;
    private String postTagsOfTitle;
    private String opresentVGold;
    private String buttonText;
    private String presentPrice;
    private String originalPrice;
    /**
     * The only field with a setter. The setter keeps the given JSONObject reference rather than a
     * copy.
     */
    private JSONObject tpaction;
    private String positionId;

    public String getButtonText() {
        return buttonText;
    }

    public String getPositionId() {
        return positionId;
    }

    public JSONObject getTpaction() {
        return tpaction;
    }

    public void setTpaction(JSONObject tpaction) {
        this.tpaction = tpaction;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getOpresentVGold() {
        return opresentVGold;
    }

    public String getPresentPrice() {
        return presentPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getPicTag() {
        return picTag;
    }

    public String getPostTagsOfTitle() {
        return postTagsOfTitle;
    }

    public boolean isKeyCard() {
        return isKeyCard;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public String getId() {
        return id;
    }
}
