package com.pelverix.x23lib.model;

/**
 * A log source record: s (stage: 0 start, 1 end, 2..5 other steps), u (url or page), id (the
 * object's id), n (name) and m (message), plus the session id of BaseSource.
 */
public class SourceType extends BaseSource {
    /**
     * Each field name is a JSON key in the record's "data" object, so renaming a field renames the
     * key.
     */
    private String s;
    private String u;
    private String id;
    private String n;
    private String m;

    public void setS(String s) {
        this.s = s;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setM(String m) {
        this.m = m;
    }
}
