/*
 * Stand-in for the app's own servers (the *.example hosts in AppProps, ServiceConfig and the managers),
 * which can't be had here. One small nanohttpd server on this machine, over http (80, 8080) and https
 * (443, certificate made by build/resources.sh). The JVM setting jdk.net.hosts.file (stubs/backend/hosts)
 * points the hosts named in the code at it. Each endpoint computes its reply from the request and from what
 * earlier requests stored; the endpoints of each area are registered by the *Api classes beside this one.
 */
package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;

import fi.iki.elonen.NanoHTTPD;

public final class Backend {

    /** A request as an endpoint sees it. */
    public static final class Request {
        public final String host;
        public final String path;
        public final String method;
        public final Map<String, String> params;
        public final Map<String, String> headers;
        public final String body;

        Request(String host, String path, String method, Map<String, String> params, Map<String, String> headers,
                String body) {
            this.host = host;
            this.path = path;
            this.method = method;
            this.params = params;
            this.headers = headers;
            this.body = body;
        }

        /** The body as JSON, or the parameters as JSON when the body is not JSON. */
        public JSONObject json() {
            if (body != null && body.trim().startsWith("{")) {
                try {
                    return new JSONObject(body);
                } catch (JSONException ignored) {
                    // fall through to the parameters
                }
            }
            return new JSONObject(params);
        }

        public String param(String name) {
            String value = params.get(name);
            if (value == null) {
                value = json().optString(name, null);
            }
            return value;
        }
    }

    /** One endpoint. */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    private static Backend instance;

    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private final List<NanoHTTPD> servers = new ArrayList<>();
    /** What earlier requests stored, by kind (users, codes, tokens, cards, …). */
    public final Map<String, Map<String, Object>> store = new ConcurrentHashMap<>();
    /** Every request served, newest last. */
    public final List<Request> log = Collections.synchronizedList(new ArrayList<Request>());

    private Backend() {
    }

    /** Starts the server once for this JVM; later calls return the running one. */
    public static synchronized Backend start() {
        if (instance == null) {
            instance = new Backend();
            Apis.registerAll(instance);
        }
        if (System.getProperties().get("backend.running") != instance) {
            instance.listen();
        }
        return instance;
    }

    public static synchronized Backend get() {
        return start();
    }

    /** Forgets what earlier requests stored. */
    public void reset() {
        store.clear();
        log.clear();
    }

    public Map<String, Object> table(String name) {
        return store.computeIfAbsent(name, k -> new ConcurrentHashMap<String, Object>());
    }

    /** Registers an endpoint by the end of its path (the hosts are all this server). */
    public void on(String pathSuffix, Endpoint endpoint) {
        endpoints.put(pathSuffix, endpoint);
    }

    private void listen() {
        // Each Robolectric sandbox loads its own copy of this class: the copy of the sandbox that ran
        // before gives up the ports to this one (its tests are over).
        Object previous = System.getProperties().get("backend.running");
        if (previous != null) {
            try {
                previous.getClass().getMethod("stop").invoke(previous);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("backend can't stop the previous server: " + e, e);
            }
        }
        System.getProperties().put("backend.running", this);
        try {
            servers.add(server(80, false));
            servers.add(server(8080, false));
            servers.add(server(443, true));
        } catch (IOException e) {
            throw new IllegalStateException("backend can't listen: " + e, e);
        }
    }

    /** Stops listening (the next sandbox's server takes the ports). */
    public void stop() {
        for (NanoHTTPD server : servers) {
            server.stop();
        }
        servers.clear();
    }

    private NanoHTTPD server(int port, boolean tls) throws IOException {
        NanoHTTPD server = new NanoHTTPD("localhost", port) {
            @Override
            public Response serve(IHTTPSession session) {
                return Backend.this.serve(session);
            }
        };
        if (tls) {
            try {
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                char[] password = System.getProperty("backend.keystore.password", "backend").toCharArray();
                try (FileInputStream in = new FileInputStream(System.getProperty("backend.keystore",
                        "target/backend.p12"))) {
                    keyStore.load(in, password);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keyStore, password);
                server.makeSecure(NanoHTTPD.makeSSLSocketFactory(keyStore, kmf), null);
            } catch (Exception e) {
                throw new IOException("TLS setup: " + e, e);
            }
        }
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        return server;
    }

    private NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session) {
        try {
            Map<String, String> files = new HashMap<>();
            String body = null;
            if (session.getMethod() == NanoHTTPD.Method.POST || session.getMethod() == NanoHTTPD.Method.PUT) {
                session.parseBody(files);
                body = files.containsKey("postData") ? files.get("postData") : files.get("content");
            }
            Map<String, String> params = new HashMap<>();
            for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
                if (!e.getValue().isEmpty()) {
                    params.put(e.getKey(), e.getValue().get(0));
                }
            }
            Request request = new Request(session.getHeaders().get("host"), session.getUri(),
                    session.getMethod().name(), params, session.getHeaders(), body);
            log.add(request);
            Endpoint endpoint = find(request.path);
            if (endpoint == null) {
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "application/json",
                        "{\"code\":404,\"msg\":\"no such endpoint: " + request.path + "\"}");
            }
            Object reply = endpoint.handle(request);
            if (reply instanceof NanoHTTPD.Response) {
                return (NanoHTTPD.Response) reply;
            }
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json;charset=utf-8",
                    String.valueOf(reply));
        } catch (Exception e) {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, "text/plain",
                    String.valueOf(e));
        }
    }

    /** A PNG of w x h pixels in one colour, the placeholder picture the endpoints serve. */
    static byte[] solidPng(int w, int h, Color color) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** An image/png reply of the given bytes. */
    static NanoHTTPD.Response png(byte[] png) {
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "image/png",
                new ByteArrayInputStream(png), png.length);
    }

    private Endpoint find(String path) {
        Endpoint best = null;
        int bestLength = -1;
        for (Map.Entry<String, Endpoint> e : endpoints.entrySet()) {
            if (path.endsWith(e.getKey()) && e.getKey().length() > bestLength) {
                best = e.getValue();
                bestLength = e.getKey().length();
            }
        }
        return best;
    }
}
