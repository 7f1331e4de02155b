/*
 * Stand-in for the app's own servers: the React Native side. The hot-update server (the bundle list
 * JSON, /updateCheck, the package zip it builds from the release it holds, /reportStatus/download and
 * /reportStatus/deploy) and the app server calls that RN pages make through WebProxyService (a per-user
 * favourites list through fetch, and a multipart picture upload).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import fi.iki.elonen.NanoHTTPD;

public final class RnApi {

    private RnApi() {
    }

    /** Apps the bundle list names at start: code, deployment key. */
    private static final String[][] APPS = {{"main", "dk-main"}, {"PH_Taro_1", "dk-ph-taro-1"},
            {"ph_taro_newinfra", "dk-ph-taro-newinfra"}, {"ph_taro_tableorder", "dk-ph-taro-tableorder"},
            {"ph_taro_newinfra_ab", "dk-ph-taro-newinfra-ab"}, {"PH_TARO_VMALL", "dk-ph-taro-vmall"}};

    static void register(final Backend b) {
        // the bundle list (one JSON file per environment on the resource host)
        Backend.Endpoint list = request -> appList(b);
        b.on("_ANDROID_REACT-NATIVE_PRODUCTION.json", list);
        b.on("_ANDROID_REACT-NATIVE_STAGING.json", list);
        b.on("/updateCheck", request -> updateCheck(b, request));
        b.on(".zip", request -> packageZip(b, request));
        b.on("/reportStatus/download", request -> report(b, request, "download"));
        b.on("/reportStatus/deploy", request -> report(b, request, "deploy"));
        b.on("/rn/api/favorites", request -> favorites(b, request));
        b.on("/rn/api/upload", request -> upload(b, request));
    }

    /** The apps and their first releases, as published (again after Backend.reset()). */
    static synchronized void seed(Backend b) {
        if (!b.table("rn_apps").isEmpty()) {
            return;
        }
        for (String[] app : APPS) {
            b.table("rn_apps").put(app[1], app[0]);
            try {
                release(b, app[1], "AppRegistry.registerComponent('" + app[0] + "', () => App);\n");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Publishes a new release of an app's bundle (what the release tool does): the label counts up,
     * the hash is that of the package's contents. Returns the release.
     */
    public static synchronized JSONObject release(Backend b, String deploymentKey, String bundleJs) throws Exception {
        if (!b.table("rn_apps").containsKey(deploymentKey)) {
            seed(b);
        }
        String code = (String) b.table("rn_apps").get(deploymentKey);
        if (code == null) {
            throw new IllegalArgumentException("no app with deployment key " + deploymentKey);
        }
        List<JSONObject> releases = releases(b, deploymentKey);
        String label = "v" + (releases.size() + 1);
        JSONObject r = new JSONObject();
        r.put("label", label);
        r.put("code", code);
        r.put("deploymentKey", deploymentKey);
        r.put("bundleJs", bundleJs);
        r.put("commit", hex(sha256(bundleJs.getBytes(StandardCharsets.UTF_8))).substring(0, 12));
        byte[] zip = zip(r);
        r.put("packageHash", hex(sha256(zip)));
        r.put("packageSize", zip.length);
        releases.add(r);
        return r;
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> releases(Backend b, String deploymentKey) {
        return (List<JSONObject>) b.table("rn_releases").computeIfAbsent(deploymentKey, k -> new ArrayList<JSONObject>());
    }

    private static JSONObject latest(Backend b, String deploymentKey) {
        List<JSONObject> releases = releases(b, deploymentKey);
        return releases.isEmpty() ? null : releases.get(releases.size() - 1);
    }

    private static String downloadUrl(JSONObject r) throws Exception {
        return "https://apprn.example/rn/package/" + r.getString("deploymentKey") + "/" + r.getString("label") + ".zip";
    }

    private static JSONArray appList(Backend b) throws Exception {
        seed(b);
        JSONArray out = new JSONArray();
        for (Map.Entry<String, Object> e : b.table("rn_apps").entrySet()) {
            JSONObject app = new JSONObject();
            app.put("code", e.getValue());
            app.put("predownload", "main".equals(e.getValue())); // the home bundle is fetched at start
            app.put("deployments", new JSONArray().put(new JSONObject().put("name", "Production").put("key", e.getKey())));
            JSONArray packages = new JSONArray();
            JSONObject r = latest(b, e.getKey());
            if (r != null) {
                packages.put(new JSONObject().put("appVersion", "99.99").put("packageId", releases(b, e.getKey()).size())
                        .put("packageHash", r.getString("packageHash")).put("label", r.getString("label"))
                        .put("downloadUrl", downloadUrl(r)));
            }
            app.put("packages", packages);
            out.put(app);
        }
        return out;
    }

    /** An update when the server holds a release whose hash differs from the one the client runs. */
    private static JSONObject updateCheck(Backend b, Backend.Request request) throws Exception {
        seed(b);
        String key = request.param("deploymentKey");
        if (key == null || !b.table("rn_apps").containsKey(key)) {
            JSONObject error = new JSONObject().put("code", 404).put("msg", "unknown deploymentKey");
            return error;
        }
        JSONObject info = new JSONObject().put("appVersion", request.param("appVersion"));
        JSONObject r = latest(b, key);
        String running = request.param("packageHash");
        if (r == null || r.getString("packageHash").equals(running)) {
            info.put("isAvailable", false);
        } else {
            info.put("isAvailable", true).put("label", r.getString("label")).put("packageHash", r.getString("packageHash"))
                    .put("packageSize", r.getInt("packageSize")).put("downloadUrl", downloadUrl(r))
                    .put("description", "bundle " + r.getString("label") + " of " + r.getString("code"));
        }
        return new JSONObject().put("updateInfo", info);
    }

    /** /rn/package/{deploymentKey}/{label}.zip: the release's package, built from what it holds. */
    private static Object packageZip(Backend b, Backend.Request request) throws Exception {
        seed(b);
        String[] parts = request.path.split("/");
        if (parts.length < 3 || !request.path.contains("/rn/package/")) {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "no package");
        }
        String key = parts[parts.length - 2];
        String label = parts[parts.length - 1].replace(".zip", "");
        for (JSONObject r : releases(b, key)) {
            if (r.getString("label").equals(label)) {
                byte[] zip = zip(r);
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/zip",
                        new ByteArrayInputStream(zip), zip.length);
            }
        }
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "no package");
    }

    /** One folder with Info.json (bundle file name, entry, commit), the bundle and an info-*.json. */
    private static byte[] zip(JSONObject r) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            JSONObject info = new JSONObject().put("bundle", "index.android.bundle").put("entry", r.getString("code"))
                    .put("code", r.getString("code")).put("commit", r.getString("commit")).put("label", r.getString("label"));
            put(zip, "CodePush/Info.json", info.toString());
            put(zip, "CodePush/index.android.bundle", r.getString("bundleJs"));
            JSONObject headBody = new JSONObject().put("header", new JSONObject().put("title", r.getString("code")))
                    .put("body", new JSONObject().put("label", r.getString("label")));
            put(zip, "CodePush/info-" + r.getString("code") + ".json", headBody.toString());
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(0L);
        zip.putNextEntry(entry);
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    /** Keeps each report; answers "OK" when it names a known deployment, as the client expects. */
    @SuppressWarnings("unchecked")
    private static Object report(Backend b, Backend.Request request, String kind) throws Exception {
        seed(b);
        String key = request.param("deploymentKey");
        if (key == null || !b.table("rn_apps").containsKey(key)) {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.BAD_REQUEST, "text/plain", "unknown deploymentKey");
        }
        JSONObject report = request.json().put("kind", kind);
        ((List<JSONObject>) b.table("rn_reports").computeIfAbsent("all", k -> new ArrayList<JSONObject>())).add(report);
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/plain", "OK");
    }

    /** The signed-in user (by token header), or the device when there is none. */
    private static String owner(Backend.Request request) {
        for (String h : new String[]{"token", "x-token", "clientuniqueid", "devicetoken"}) {
            String v = request.headers.get(h);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return "anonymous";
    }

    /** GET lists the caller's favourite stores; POST with storeCode adds one (once). */
    @SuppressWarnings("unchecked")
    private static JSONObject favorites(Backend b, Backend.Request request) throws Exception {
        List<String> list = (List<String>) b.table("rn_favorites").computeIfAbsent(owner(request), k -> new ArrayList<String>());
        if ("POST".equals(request.method)) {
            String store = request.param("storeCode");
            if (store == null || store.isEmpty()) {
                return new JSONObject().put("code", 1).put("msg", "storeCode is required");
            }
            if (!list.contains(store)) {
                list.add(store);
            }
        }
        return new JSONObject().put("code", 0).put("data", new JSONArray(list));
    }

    /** Multipart picture upload: keeps the file name and form fields, answers where it now lives. */
    private static JSONObject upload(Backend b, Backend.Request request) throws Exception {
        String field = null;
        for (Map.Entry<String, String> e : request.params.entrySet()) {
            if (!e.getKey().equals("params-json") && !e.getKey().equals("service")) {
                field = e.getKey();
            }
        }
        if (field == null) {
            return new JSONObject().put("errCode", 1).put("msg", "no file");
        }
        String id = String.valueOf(b.table("rn_uploads").size() + 1);
        JSONObject stored = new JSONObject().put("id", id).put("field", field).put("fileName", request.params.get(field))
                .put("params", new JSONObject(request.params.getOrDefault("params-json", "{}")));
        b.table("rn_uploads").put(id, stored);
        return new JSONObject().put("errCode", 0).put("id", id)
                .put("url", "https://res.example/rn/uploads/" + id + "/" + request.params.get(field));
    }

    private static byte[] sha256(byte[] data) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte d : data) {
            sb.append(String.format("%02x", d));
        }
        return sb.toString();
    }
}
