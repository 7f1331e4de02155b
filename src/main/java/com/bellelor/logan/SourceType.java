package com.bellelor.logan;

/**
 * The older logan log source: com.pelverix.x23lib.model.SourceType plus b (the RN bundle code).
 */
public class SourceType extends com.pelverix.x23lib.model.SourceType {
    private String b;

    /**
     * b is only stored here; this class has no getter for it.
     */
    public void setB(String b) {
        this.b = b;
    }
}
