package com.bellelor.ph.vo;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ServerResponse<T> {
    public String result;
    public String message;

    public T responseData;
    public String serviceName;

    public class ServerResponseTypeToken extends TypeToken<ServerResponse<T>> {
    }

    // T is erased at run time, so the payload's type is passed in
    public Type getType(Type dataType) {
        return TypeToken.getParameterized(ServerResponse.class, dataType).getType();
    }
}
