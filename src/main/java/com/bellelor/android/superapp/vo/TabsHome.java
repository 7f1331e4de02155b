/*
 * Groups nine TabIcon references: a normal and a selected icon for each of four tabs (home page,
 * vmall, parent-child and my), plus one home background picture. Each field has a getter and
 * setter, and every field is null until set, so a caller must check each one before use. There is
 * no toString, so printing it gives the default Object text.
 */
package com.bellelor.android.superapp.vo;

public class TabsHome {
    /**
     * Each tab's pair is held in two separate fields, so setting the normal icon leaves the
     * selected one untouched; both must be set for a tab to have both states.
     */
    private TabIcon homePageIcon;
    private TabIcon homePageIconSelected;
    private TabIcon vmallIcon;
    private TabIcon vmallIconSelected;
    private TabIcon parentChildIcon;
    private TabIcon parentChildIconSelected;
    private TabIcon myIcon;
    private TabIcon myIconSelected;
    /**
     * Stands alone, with no selected counterpart like the icon fields have.
     */
    private TabIcon homeBgPic;

    public TabIcon getHomeBgPic() {
        return homeBgPic;
    }

    public void setHomeBgPic(TabIcon homeBgPic) {
        this.homeBgPic = homeBgPic;
    }

    public TabIcon getHomePageIcon() {
        return homePageIcon;
    }

    public void setHomePageIcon(TabIcon homePageIcon) {
        this.homePageIcon = homePageIcon;
    }

    public TabIcon getHomePageIconSelected() {
        return homePageIconSelected;
    }

    public void setHomePageIconSelected(TabIcon homePageIconSelected) {
        this.homePageIconSelected = homePageIconSelected;
    }

    public TabIcon getVmallIcon() {
        return vmallIcon;
    }

    public void setVmallIcon(TabIcon vmallIcon) {
        this.vmallIcon = vmallIcon;
    }

    public TabIcon getVmallIconSelected() {
        return vmallIconSelected;
    }

    public void setVmallIconSelected(TabIcon vmallIconSelected) {
        this.vmallIconSelected = vmallIconSelected;
    }

    public TabIcon getParentChildIcon() {
        return parentChildIcon;
    }

    public void setParentChildIcon(TabIcon parentChildIcon) {
        this.parentChildIcon = parentChildIcon;
    }

    public TabIcon getParentChildIconSelected() {
        return parentChildIconSelected;
    }

    public void setParentChildIconSelected(TabIcon parentChildIconSelected) {
        this.parentChildIconSelected = parentChildIconSelected;
    }

    public TabIcon getMyIcon() {
        return myIcon;
    }

    public void setMyIcon(TabIcon myIcon) {
        this.myIcon = myIcon;
    }

    public TabIcon getMyIconSelected() {
        return myIconSelected;
    }

    public void setMyIconSelected(TabIcon myIconSelected) {
        this.myIconSelected = myIconSelected;
    }

}
