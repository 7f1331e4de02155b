package com.bellelor.ph.vo;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ServerResponse<T> {
    public String result;
    public String message;

    public T responseData;
    public String serviceName;

    /**
     * Subclassing TypeToken records ServerResponse<T> as the generic superclass, which getType
     * reads back.
     */
    public class ServerResponseTypeToken extends TypeToken<ServerResponse<T>> {
    }

    public Type getType() {
        return new ServerResponseTypeToken().getType();
    }
}
