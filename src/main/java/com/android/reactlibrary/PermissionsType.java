/*
 * Maps each permission category to the numeric code that checkPermissions sends to JavaScript as
 * "code".
 */
package com.android.reactlibrary;

public enum PermissionsType {
    Location(1),
    Camera(2),
    Photos(3),
    RecordAudio(5),
    Notification(6)
    ;

    private int type;
    PermissionsType(int type){
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
