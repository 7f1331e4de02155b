package com.smart.sdk.android.http.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.smart.sdk.android.http.auth.HttpParameters;
import com.smart.sdk.android.http.exception.HttpException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The common library's HTTP calls: GET query from params-json, POST JSON body, headers, status. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    private HttpServer server;
    private String base;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port. The port is read back into base after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    bos.write(buf, 0, n);
                }
                // Echoes method|URI|kbck header|X-Test header|body, so one string checks
                // everything sent. A missing header prints as "null".
                String answer = ex.getRequestMethod() + "|" + ex.getRequestURI() + "|" + ex.getRequestHeaders().getFirst("kbck")
                        + "|" + ex.getRequestHeaders().getFirst("X-Test") + "|" + new String(bos.toByteArray(), StandardCharsets.UTF_8);
                // Only /fail answers 500, which drives the error paths.
                int code = ex.getRequestURI().getPath().equals("/fail") ? 500 : 200;
                byte[] out = answer.getBytes(StandardCharsets.UTF_8);
                // The length is known beforehand, so the answer is sent with a fixed
                // Content-Length.
                ex.sendResponseHeaders(code, out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void getPostAndStatus() {
        Context context = RuntimeEnvironment.getApplication();
        HttpParameters params = new HttpParameters();
        // params-json becomes the query for GET, with "x y" encoded as x+y. For POST it is sent
        // verbatim as the JSON body. headers-json becomes request headers.
        params.add("params-json", "{\"a\":\"x y\"}");
        params.add("headers-json", "{\"X-Test\":\"h1\"}");
        Map<String, String> sign = new HashMap<String, String>();
        // Entries of this map go out as request headers, so kbck shows up in the echo.
        sign.put("kbck", "key1");

        String get = HttpManager.requestAndHeadJsonNoThread(context, base + "/g", "GET", params, null, null, sign);
        // A GET has no body, so the echo ends at the last "|".
        assertEquals("GET|/g?a=x+y|key1|h1|", get);

        String post = HttpManager.requestAndHeadJsonNoThread(context, base + "/p", "POST", params, null, null, sign);
        assertEquals("POST|/p|key1|h1|{\"a\":\"x y\"}", post);

        // HttpV2Manager gives the status and body back in an array instead of throwing on 500.
        String[] v2 = HttpV2Manager.requestAndHeadJsonNoThread(context, base + "/fail", "POST", 5000, 5000, false, "UA", params, sign);
        assertEquals("500", v2[0]);
        assertTrue(v2[1].startsWith("POST|/fail|key1|"));

        try {
            // openUrl throws on a 500 answer, and the message starts with the status code.
            HttpManager.openUrl(context, base + "/fail", "GET", new HttpParameters(), null);
            fail("a 500 answer throws");
        } catch (HttpException expected) {
            assertTrue(expected.getMessage().startsWith("500:"));
        }
    }
}
