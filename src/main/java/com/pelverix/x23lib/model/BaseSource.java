/*
 * Base log-source model whose one field, a session id, is only set.
 */
package com.pelverix.x23lib.model;

public class BaseSource {

    /**
     * 会话ID
     */
    private String sid;

    public void setSid(String sid) {
        this.sid = sid;
    }
}
