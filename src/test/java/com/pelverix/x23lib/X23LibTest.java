package com.pelverix.x23lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.bellelor.logan.LoganType;
import com.bellelor.logan.LoganUtils;
import com.pelverix.x23lib.model.EnvType;
import com.pelverix.x23lib.model.SourceType;
import com.pelverix.x23lib.model.X23Type;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** X23Lib keeps what it is given once started; the older logan API writes through it. */
@RunWith(RobolectricTestRunner.class)
public class X23LibTest {

    @Test
    public void logsAreKeptWithTypeCodeAfterStart() throws Exception {
        int before = X23Lib.getLogs().size();
        // X23Lib keeps static state. This check only runs while no earlier start has set device
        // info, and then a log written before start is dropped.
        if (X23Lib.getDeviceInfo() == null) {
            X23Lib.writeLog(new JSONObject().put("ignored", true), X23Type.LoganTypeCrash);
            assertEquals(before, X23Lib.getLogs().size());
        }
        Application app = RuntimeEnvironment.getApplication();
        X23Lib.startWithAppId(app, "ph", EnvType.X23Env_UAT, new X23LibConfig.Builder().setCity("上海").build());
        assertNotNull(X23Lib.getDeviceInfo());

        SourceType source = new SourceType();
        source.setS("1");
        source.setSid("sid-1");
        X23Lib.writeLog(source, X23Type.LoganTypeWebViewPerformance);

        com.bellelor.logan.SourceType old = new com.bellelor.logan.SourceType();
        old.setB("bundle-7");
        old.setSid("sid-2");
        LoganUtils.writeLog(old, LoganType.LoganTypeReactNativeContainerPerformance, true);

        List<JSONObject> logs = X23Lib.getLogs();
        // The two entries written below are the last two in the list. The web-view one has type
        // code 1 and the React Native container one has type code 2.
        JSONObject web = logs.get(logs.size() - 2);
        assertEquals(1, web.getInt("type"));
        assertEquals("sid-1", web.getJSONObject("data").getString("sid"));
        assertEquals("1", web.getJSONObject("data").getString("s"));
        // The city from the config given at start is carried in each entry's device object.
        assertEquals("上海", web.getJSONObject("device").getString("city"));
        JSONObject rn = logs.get(logs.size() - 1);
        assertEquals(2, rn.getInt("type"));
        assertEquals("bundle-7", rn.getJSONObject("data").getString("b"));
        assertEquals(0, X23Lib.getPendingCount());
        // The older logan API reports the same session id as X23Lib.
        assertEquals(X23Lib.getSessionId(), LoganUtils.getSessionid());
    }
}
