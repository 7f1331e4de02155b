/*
 * Holds the reply to a code request: whether it was sent, plus captcha and solution strings.
 */
package com.bellelor.android.superapp.vo;

public class Smscode {
    private boolean sent;
    private String captcha;
    private String solution;

    /**
     * Uses the get prefix rather than is for a primitive boolean, which JavaBean naming still
     * accepts as the getter of property sent.
     */
    public boolean getSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    @Override
    public String toString() {
        return "Smscode [id=" + sent + ",captcha=" + captcha + ",solution=" + solution + "]";
    }

}
