package com.bellelor.android.superapp.vo;

/**
 * A city: id_new is the national code, id the old id, data the raw stored array.
 */
public class City {

    /**
     * Both ids are boxed Longs that may be null, so compare them with equals, not ==.
     */
    private Long id;
    private Long id_new;
    private String name;
    private String data;

    public Long getId() {
        return id;
    }

    public Long getId_new() {
        return id_new;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }
}
