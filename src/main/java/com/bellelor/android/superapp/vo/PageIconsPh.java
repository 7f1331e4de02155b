/*
 * Holds the settings of one page icon: its identity (id, name, code), its look (iconPath,
 * nativeIcon), show and enable flags, a disableTip text, an action payload, a login requirement
 * and two click-tag strings. Callers fill it through the setters and read it back through the
 * getters, and toString prints every field for logging.
 */
package com.bellelor.android.superapp.vo;

import org.json.JSONObject;

public class PageIconsPh {
    /**
     * Boxed, so it stays null until setId is called, and unboxing it into a long throws
     * NullPointerException.
     */
    private Long id;
    private String name;
    private String code;
    private String disableTip;
    private String iconPath;
    private boolean show;
    private boolean enable;
    /**
     * Stored and returned by reference, so changes a caller makes to the returned JSONObject show
     * up in this object too.
     */
    private JSONObject tpaction;
    /**
     * Defaults to true, unlike the other booleans here, which start false; an icon needs login
     * unless setNeedLogin(false) is called.
     */
    private boolean needLogin = true;
    /**
     * Paired with isAdvertise() and setAdvertise(), so JavaBean naming sees a property called
     * advertise, not isAdvertise.
     */
    private boolean isAdvertise;
    private String iconClickTag;
    private String iconClickTagLable;
    /**
     * A plain int, so it reads 0 until set.
     */
    private int nativeIcon;
    
    
    public int getNativeIcon() {
		return nativeIcon;
	}

	public void setNativeIcon(int nativeIcon) {
		this.nativeIcon = nativeIcon;
	}

	public String getIconClickTag() {
        return iconClickTag;
    }

    public void setIconClickTag(String iconClickTag) {
        this.iconClickTag = iconClickTag;
    }

    public String getIconClickTagLable() {
        return iconClickTagLable;
    }

    public void setIconClickTagLable(String iconClickTagLable) {
        this.iconClickTagLable = iconClickTagLable;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public JSONObject getTpaction() {
        return tpaction;
    }

    public void setTpaction(JSONObject tpaction) {
        this.tpaction = tpaction;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDisableTip() {
        return disableTip;
    }

    public void setDisableTip(String disableTip) {
        this.disableTip = disableTip;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public boolean isAdvertise() {
        return isAdvertise;
    }

    public void setAdvertise(boolean isAdvertise) {
        this.isAdvertise = isAdvertise;
    }

    @Override
    public String toString() {
        // Null fields print as "null", and tpaction prints through JSONObject.toString.
        return "PageIconsPh [id=" + id + ", name=" + name + ", code=" + code + ", disableTip=" + disableTip + ", iconPath=" + iconPath + ", show="
                + show + ", enable=" + enable + ", tpaction=" + tpaction + ", needLogin=" + needLogin + ", isAdvertise=" + isAdvertise
                + ", iconClickTag=" + iconClickTag + ", iconClickTagLable=" + iconClickTagLable + ", nativeIcon=" + nativeIcon + "]";
    }

}
