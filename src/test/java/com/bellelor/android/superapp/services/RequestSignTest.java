package com.bellelor.android.superapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import android.app.Activity;
import android.app.Application;
import com.bellelor.ph.AppRunner;
import com.hp.belderia.config.ServiceConfig;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import backend.Backend;

/**
 * The signature headers (kbck, kbcts, kbsv) of the app's requests as the server receives them, against the rule
 * computed here: kbsv = MD5 hex of key, secret, kbcts, path and parameters joined by tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestSignTest {

    private final AppRunner run = new AppRunner();
    private Application app;
    private final IHttpRep ignore = new IHttpRep() {
        @Override public void onError(String[] s) { }
        @Override public void onComplete(String s) { }
    };

    @Before
    public void setUp() {
        Backend.start();
        CommonManager.getInstance().isInitSplash = true;
        app = RuntimeEnvironment.getApplication();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CommonManager.getInstance().initSDK(app, home); // as the start does: HttpApi gets the client key and secret
    }

    /**
     * Polls the backend log up to 100 times with 50 ms of settling between tries, about 5 s in
     * all. It returns the first request whose path equals the given one exactly, or null, which
     * the callers turn into a failure message.
     */
    private Backend.Request served(String path) {
        for (int i = 0; i < 100; i++) {
            synchronized (Backend.get().log) {
                for (Backend.Request r : Backend.get().log) if (r.path.equals(path)) return r;
            }
            run.settle(50);
        }
        return null;
    }

    private static String rule(Backend.Request r, String path, String rest) throws Exception {
        assertEquals(ServiceConfig.getBrandClientKey(), r.headers.get("kbck"));
        // kbck is checked before the digest so a wrong client key fails here, not as a signature
        // mismatch. kbcts is read from the request itself, so the test clock does not need to
        // match the app's clock.
        byte[] md5 = MessageDigest.getInstance("MD5").digest((ServiceConfig.getBrandClientKey() + "\t"
                + ServiceConfig.getBrandClientSec() + "\t" + r.headers.get("kbcts") + "\t" + path + "\t" + rest).getBytes(StandardCharsets.UTF_8));
        // %032x left-pads with zeros, so a digest that starts with zero bytes still gives 32 hex
        // digits. Signum 1 keeps the BigInteger positive.
        return String.format("%032x", new java.math.BigInteger(1, md5));
    }

    /** A page's fetch (CommonManager.fetch, OkHttpSignUtils.getSignmap): the path after /KBS/api and the parameters sorted by name. */
    @Test
    public void fetchSignsPathAndParameters() throws Exception {
        CommonManager.getInstance().fetch(app, "https://appcommon.shop.example/KBS/api/store/near",
                new JSONObject().put("method", "get").put("params", new JSONObject().put("city", "310").put("area", "east")), ignore);
        Backend.Request get = served("/KBS/api/store/near");
        assertNotNull("the GET did not reach the server", get);
        assertEquals("310", get.params.get("city"));
        // The path is cut after /KBS/api, and the parameters are sorted by name as key=value
        // joined by '&': area comes before city even though city was put first.
        assertEquals(rule(get, "/store/near", "area=east&city=310"), get.headers.get("kbsv"));
    }

    /** The sign-in service's token check (HeadSignUtils.getSignPostMap): the signature covers the body the server gets. */
    @Test
    public void tokenCheckSignsTheBodySent() throws Exception {
        LoginManager.getInstance().user_token_validV2(app, "tk-sign-1", ignore);
        Backend.Request r = served("/api/user/token/valid");
        assertNotNull("the token check did not reach the server", r);
        assertEquals("tk-sign-1", r.json().getString("token"));
        // The POST is signed with an empty field after the path and then the raw body, so the
        // signed text ends "/user/token/valid\t\t{body}".
        assertEquals(rule(r, "/user/token/valid", "\t" + r.body), r.headers.get("kbsv"));
    }
}
