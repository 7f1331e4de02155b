package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;

/**
 * Service component record; permission is null when none is declared.
 */
public class ServiceData implements Serializable {
    public String name;
    public boolean enabled;
    public boolean exported;
    public String permission;

    public boolean isolatedProcess;
    public boolean externalService;
    public boolean singleUser;
    public boolean stopWithTask;
}
