package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * applist is a raw-typed list that starts empty; maplistCount is separate and is not kept in step
 * with applist.
 */
public class MemoryInfo implements Serializable {

    public List applist;

    public int maplistCount=0;
    public List<String> maplist=new ArrayList<String>();
    public String MemTotal, MemFree, Buffers, Cached, SwapCached, Active, Inactive, SwapTotal, SwapFree, Dirty, Writeback, AnonPages, Mapped, Slab, SReclaimable, SUnreclaim, PageTables, NFS_Unstable;
    public MemoryInfo(){
        applist=new ArrayList();
    }
}
