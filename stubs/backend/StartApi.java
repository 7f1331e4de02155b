/*
 * Stand-in for the app's own servers: the endpoints that the start (SplashAct) calls, and the published
 * files of the start and the home. Each file under stubs/backend/data/files is served at its path there
 * (ads and home layouts CRM/phad/{member,service}/app/kind_city_version.json, page rules, whitelist, ...);
 * the phad index.json is computed from those files (the latest version, and the cities that have their own
 * file at it), and so are the old home's merger and snowflake indexes (CRM/phad/homemerge). The AI switch
 * (/vgold/switch/queryByTag) answers from what is stored per tag and token (table "switches", on by default),
 * and the city list (/emap/getAllCitys) from data/cities.json, sending the list only when the app's ts is older.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class StartApi {

    /** Where the published files lie (relative to the project, the test JVM's working directory). */
    static final File DATA = new File(System.getProperty("backend.data", "stubs/backend/data"));

    private StartApi() {
    }

    static void register(Backend b) {
        publish(b, new File(DATA, "files"), "");
        for (final String kind : new String[] {"member", "service"}) {
            b.on("/CRM/phad/" + kind + "/app/index.json", r -> phadIndex(kind, "CRM/phad/" + kind + "/app"));
        }
        b.on("/CRM/phad/homemerge/index.json", r -> mergeIndex("apphome", "CRM/phad/homemerge"));
        b.on("/CRM/phad/homemerge/snowflake_index.json", r -> mergeIndex("snowflake", "CRM/phad/homemerge"));
        b.on("/vgold/switch/queryByTag", StartApi::switchByTag);
        b.on("/emap/getAllCitys", StartApi::cities);
    }

    /** Each file under data/files is served at its path there, as a web server serves a published file. */
    static void publish(Backend b, File dir, String path) {
        File[] files = dir.listFiles();
        for (final File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                publish(b, file, path + "/" + file.getName());
            } else {
                b.on(path + "/" + file.getName(), r -> read(file));
            }
        }
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** {"<kind>": {"version": latest, "scopeGb": {cityId: version}}} over the files dir/kind_city_version.json under files/. */
    static String phadIndex(String kind, String dir) throws Exception {
        Pattern name = Pattern.compile(kind + "_(\\d+)_(\\d+)\\.json");
        File[] files = new File(DATA, "files/" + dir).listFiles();
        int latest = -1;
        for (File f : files == null ? new File[0] : files) {
            Matcher m = name.matcher(f.getName());
            if (m.matches()) {
                latest = Math.max(latest, Integer.parseInt(m.group(2)));
            }
        }
        JSONObject scope = new JSONObject();
        for (File f : files == null ? new File[0] : files) {
            Matcher m = name.matcher(f.getName());
            if (m.matches() && Integer.parseInt(m.group(2)) == latest && !m.group(1).equals("0")) {
                scope.put(m.group(1), String.valueOf(latest));
            }
        }
        JSONObject entry = new JSONObject().put("version", String.valueOf(latest)).put("scopeGb", scope);
        return new JSONObject().put(kind, entry).toString();
    }

    /** {"<kind>": {"version": latest, "scope": [cityId]}} over kind_city_version.json (the old home's, the cashier's ads). */
    static String mergeIndex(String kind, String dir) throws Exception {
        JSONObject entry = new JSONObject(phadIndex(kind, dir)).getJSONObject(kind);
        JSONArray scope = new JSONArray();
        for (java.util.Iterator<String> city = entry.getJSONObject("scopeGb").keys(); city.hasNext(); ) {
            scope.put(Long.parseLong(city.next()));
        }
        return new JSONObject().put(kind, entry.put("scope", scope)).toString();
    }

    /** The home's AI switch for a tag: what was stored for the token, else for the tag, else on. */
    static String switchByTag(Backend.Request r) throws Exception {
        String tag = r.param("tagCode");
        if (tag == null || tag.isEmpty()) {
            return new JSONObject().put("errCode", 1).put("msg", "tagCode required").toString();
        }
        Map<String, Object> switches = Backend.get().table("switches");
        Object value = switches.get(tag + ":" + r.param("token"));
        if (value == null) {
            value = switches.containsKey(tag) ? switches.get(tag) : Boolean.TRUE;
        }
        JSONObject data = new JSONObject().put(tag.toLowerCase(), Boolean.valueOf(String.valueOf(value)));
        return new JSONObject().put("errCode", 0).put("data", data).toString();
    }

    /** {"errCode":0,"data":{"ts":..,"hotCities":[[id_new,id,name,pinyin]],"cities":[..]}}; only ts when the app has it. */
    static String cities(Backend.Request r) throws Exception {
        JSONObject all = new JSONObject(read(new File(DATA, "cities.json")));
        JSONObject data = new JSONObject().put("ts", all.getLong("ts"));
        if (!String.valueOf(all.getLong("ts")).equals(r.param("ts"))) {
            data.put("hotCities", all.getJSONArray("hotCities")).put("cities", all.getJSONArray("cities"));
        }
        return new JSONObject().put("errCode", 0).put("data", data).toString();
    }
}
