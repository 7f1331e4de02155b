package com.bellelor.android.superapp.vo;

/**
 * How HomeManager.sysAction opens an action: with or without a title bar, under which name, and
 * for ntype 1 (external link) or 2 (self-service ordering, with the store code).
 */
public class ActionParam {

    /**
     * ntype and storeCode are boxed and stay null unless set, so check them before unboxing.
     */
    public Boolean isShowTitle;
    public String name;
    public Integer ntype;
    public String storeCode;

    public ActionParam(boolean isShowTitle, String name) {
        this.isShowTitle = isShowTitle;
        this.name = name;
    }

    /**
     * Only this constructor sets ntype. No constructor sets storeCode.
     */
    public ActionParam(boolean isShowTitle, String name, int ntype) {
        this(isShowTitle, name);
        this.ntype = ntype;
    }
}
