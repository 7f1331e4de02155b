package com.pelverix.android.phhome.model;

/**
 * One view-state event sent through IViewStates observers: its type and an optional payload.
 */
public class ViewObserverEvent {

    private ViewObserverType type;
    private Object data;

    /**
     * The payload may be null; its meaning depends on the type. Neither field changes after
     * construction.
     */
    public ViewObserverEvent(ViewObserverType type, Object data) {
        this.type = type;
        this.data = data;
    }

    public ViewObserverType getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
