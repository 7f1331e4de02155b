package com.bellelor.android.superapp.vo;

import com.pelverix.android.phhome.model.AdNewLaunch;
import java.util.List;

/**
 * A home floor: a large ad and a row of small ones.
 */
public class PageComponent {

    /**
     * id and imgSrc are write-only in this class. title, large and small have both accessors.
     */
    private long id;
    private String title;
    private String imgSrc;
    private AdNewLaunch large;
    private List<AdNewLaunch> small;

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public AdNewLaunch getLarge() {
        return large;
    }

    public void setLarge(AdNewLaunch large) {
        this.large = large;
    }

    public List<AdNewLaunch> getSmall() {
        return small;
    }

    /**
     * small stores the given list itself, so later changes to that list show through getSmall.
     */
    public void setSmall(List<AdNewLaunch> small) {
        this.small = small;
    }
}
