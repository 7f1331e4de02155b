package com.bellelor.android.superapp.vo;

import org.json.JSONObject;

/**
 * Signed-in user as kept by UserAccountService and parsed by LoginManager.getUserLogin. The
 * "su" object stays raw JSON (tpsu) and is attached after the Gson mapping.
 */
public class UserLogin {

    private String id;
    /**
     * None of the mapped fields has a setter. Only tpsu can change after mapping.
     */
    private String token;
    private String phone;
    private String photo;
    private String birthday;
    /**
     * member defaults to false when it is not filled.
     */
    private boolean member;
    private Kgu kgu;
    /**
     * Transient, so the mapper skips it, which is why setTpsu exists.
     */
    private transient JSONObject tpsu;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public String getBirthday() {
        return birthday;
    }

    public boolean isMember() {
        return member;
    }

    public Kgu getKgu() {
        return kgu;
    }

    public JSONObject getTpsu() {
        return tpsu;
    }

    public void setTpsu(JSONObject tpsu) {
        this.tpsu = tpsu;
    }
}
