package com.bellelor.android.superapp.vo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A store near the user. tpsignConstraints and tpattrs keep raw JSON. Stores sort by
 * distance, nearest first.
 */
public class Store implements Comparable<Store> {

    private long id;
    private String code;
    private String name;
    private String pic;
    private String addr;
    private String city;
    /**
     * cityId, lon and lat are boxed and may be null. Compare cityId with equals.
     */
    private Long cityId;
    private Double lon;
    private Double lat;
    private String score;
    private boolean sign;
    private boolean draw;
    private long drawId;
    /**
     * distance defaults to 0, so a store that never got a distance sorts first.
     */
    private float distance;
    private String businessHours;
    /**
     * The mapper skips transient fields, so the setters attach the raw JSON after mapping.
     */
    private transient JSONObject tpsignConstraints;
    private transient JSONArray tpattrs;

    public long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public String getScore() {
        return score;
    }

    public boolean getSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public boolean getDraw() {
        return draw;
    }

    public void setDraw(boolean draw) {
        this.draw = draw;
    }

    public long getDrawId() {
        return drawId;
    }

    public void setDrawId(long drawId) {
        this.drawId = drawId;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    public JSONObject getTpsignConstraints() {
        return tpsignConstraints;
    }

    public void setTpsignConstraints(JSONObject tpsignConstraints) {
        this.tpsignConstraints = tpsignConstraints;
    }

    public JSONArray getTpattrs() {
        return tpattrs;
    }

    public void setTpattrs(JSONArray tpattrs) {
        this.tpattrs = tpattrs;
    }

    @Override
    public int compareTo(Store another) {
        // Float.compare gives a total order that puts NaN last and -0.0 before 0.0, so sorting
        // never breaks the comparator contract. Stores at equal distances compare as 0, so a
        // sorted set would keep only one of them.
        return Float.compare(distance, another.distance);
    }

    @Override
    public String toString() {
        // Prints only id, code, name, addr and distance.
        return "Store [id=" + id + ", code=" + code + ", name=" + name + ", addr=" + addr + ", distance=" + distance + "]";
    }
}
