/*
 * Serves debug log files over HTTP on port 8196. A map from short names to file paths decides what
 * each request returns. SDKEntry.startDebug builds the map, passes it to setFileInterface and then
 * calls run. run starts the server only when the device reports a connection, and logs one URL per
 * map entry. serve wraps the requested file's text in an HTML body.
 */
package com.calreto.sdk;

import android.content.Context;

import cn.securitystack.stee.STEE;

import com.calreto.sdk.common.Logger;
import com.calreto.sdk.common.util.NetWorkUtil;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;

public class LocalDebugServer extends NanoHTTPD {


    /**
     * Shared instance. The Context given on the first getInstance call is kept, and later Context
     * arguments are ignored.
     */
    private static LocalDebugServer localDebugServer;
    private HashMap<String, String> maps;

    private Context context;


    public LocalDebugServer() {
        super(8196);

    }


    public static LocalDebugServer getInstance(Context context) {
        if (localDebugServer == null) {
            localDebugServer = new LocalDebugServer();
            localDebugServer.context = context;
        }
        return localDebugServer;
    }


    /**
     * Must be called before run or serve, since both read maps. It returns this so the calls can
     * be chained.
     */
    public LocalDebugServer setFileInterface(HashMap<String, String> maps) {

        this.maps = maps;

        return this;
    }


    @STEE
    public void run() {
        // The Runnable's run is called directly, so its body executes on the calling thread.
        new Runnable() {
            @Override
            public void run() {
                try {
                    if (NetWorkUtil.getInstance(context).isConnectingToInternet()) {
                        start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
                        Logger.info("| You can analysis at this website:http://www.bejson.com/jsonviewernew");
                        for (String k : maps.keySet()) {
                            Logger.info(String.format("| Redirect '%s' to local path:%s -> href:http://%s:%d/%s", k, maps.get(k), NetWorkUtil.getInstance(context).getIP(), 8196, k));
                        }
                    } else {
                        throw new Exception("Please open wifi connection.");
                    }
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
            }
        }.run();
    }

    @Override
    @STEE
    public Response serve(IHTTPSession session) {
        String msg = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html\"; charset=\"utf-8\"></head><body>\n";

        try {

            // Drops the leading slash, so a request for /dfp looks up the key dfp.
            String k = session.getUri().substring(1);

            // Unknown keys fall through, and the response is an empty HTML body.
            if (maps.containsKey(k)) {
                String filePath = maps.get(k);

                if (filePath != null) {
                    if (new File(filePath).exists()) {
                        msg += FileUtils.readFileToString(new File(filePath), "utf-8");
                    } else {
                        // The catch below reports this inside the page as the exception's text.
                        throw new FileNotFoundException(filePath);
                    }
                }
            }
        } catch (IOException e) {
            msg += e.toString();
            Logger.printStackTrace(e);

        }
        return NanoHTTPD.newFixedLengthResponse(msg + "</body></html>\n");
    }
}
