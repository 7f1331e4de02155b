package com.bellelor.android.superapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import com.bellelor.android.superapp.interfaces.INavigator;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import java.util.List;

/** NavigatorManager / NavigatorDataManager: going back to a page already on the stack, as the RN screens drive it. */
@RunWith(RobolectricTestRunner.class)
public class NavigatorStackTest {

    /** A screen as the RN activities are to the navigator. */
    public static class Page extends Activity implements INavigator {
        /**
         * Records the navigator's calls in order, as "navigate page targetMsg" or "direct page".
         */
        final List<String> calls = new ArrayList<>();
        @Override public void onNavigate(JSONObject jso) { calls.add("navigate " + jso.optString("page") + " " + jso.optString("targetMsg")); }
        @Override public void onDirect(JSONObject jso) { calls.add("direct " + jso.optString("page")); }
    }

    private final NavigatorManager nav = NavigatorManager.getInstance();
    private final NavigatorDataManager data = NavigatorDataManager.getInstance();
    private Activity home;

    @Before
    public void setUp() {
        nav.getActivityMap().clear(); // singletons outlive an earlier test's screens
        data.getStack().clear();
        CommonManager.getInstance().isInitSplash = true;
        home = Robolectric.buildActivity(Activity.class).setup().get();
        CommonManager.getInstance().mainActivity = home;
        // The home's record stays at the bottom of every stack these tests build.
        nav.onActivityCreate(home, "HomeActivity", "native", "home", null);
    }

    private Page open(String appId, String page) {
        Page p = Robolectric.buildActivity(Page.class).setup().get();
        nav.onActivityCreate(p, appId, "rn", page, null);
        return p;
    }

    private static JSONObject target(String appId, String page) throws Exception {
        // targetMsg "back" is expected on the record navigated to, and in the target's onNavigate
        // call.
        return new JSONObject().put("appId", appId).put("page", page).put("targetMsg", "back");
    }

    private String pages() {
        StringBuilder sb = new StringBuilder();
        for (JSONObject o : data.getStack()) sb.append(o.optString("appId")).append('/').append(o.optString("page")).append(' ');
        return sb.toString().trim();
    }

    /** Back to menu/index: the records above it go, the screens only they held finish, menu gets the target message. */
    @Test
    public void backToAPageOnTheStackUnwindsAndFinishesTheRest() throws Exception {
        Page menu = open("nav-menu", "index");
        Page cart = open("nav-cart", "list");
        Page pay = open("nav-pay", "confirm");

        // "INDEX" finds the "index" record, so page matching ignores case. onNavigate gets the
        // stored page name.
        nav.navActivity(pay, new JSONObject(), target("nav-menu", "INDEX"));

        // Both records above menu are gone, and the top record now carries the target message.
        assertEquals("HomeActivity/home nav-menu/index", pages());
        assertEquals("back", data.getTop().getString("targetMsg"));
        assertTrue(cart.isFinishing());
        assertTrue(pay.isFinishing());
        assertFalse(menu.isFinishing() || home.isFinishing());
        assertEquals("[navigate index back]", menu.calls.toString());
    }

    /** Back to cart/list under a newer menu page: cart comes to the front, then each screen gets its newest record; a late destroy spares the successor. */
    @Test
    public void backToAScreenBelowANewerOneBringsItToTheFront() throws Exception {
        Page menu = open("nav-menu", "a");
        Page cart = open("nav-cart", "list");
        // The stack is now menu/a, cart/list, menu/c. Going back to cart drops only menu/c.
        nav.onActivityNewIntent("nav-menu", "rn", "c", null); // menu shows another page on top

        nav.navActivity(menu, new JSONObject(), target("nav-cart", "list"));
        assertEquals("HomeActivity/home nav-menu/a nav-cart/list", pages());
        Intent front = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Page.class.getName(), front.getComponent().getClassName());
        // cart is not the front screen, so it is reordered to the front with navType "1". It gets
        // no call until it resumes the navigation itself.
        assertTrue((front.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertEquals("1", front.getStringExtra("navType"));
        assertTrue(cart.calls.isEmpty());

        nav.navActivity(cart); // the screen come to the front resumes the navigation
        // Each screen is told its newest record: menu gets "direct a", cart gets the navigate.
        assertEquals("[direct a]", menu.calls.toString());
        assertEquals("[navigate list back]", cart.calls.toString());
        assertFalse(menu.isFinishing() || cart.isFinishing());

        // A destroy without an activity removes the record for the app id.
        nav.onActivityDestroy("nav-cart", null);
        assertNull(data.get("nav-cart"));
        Page cart2 = open("nav-cart", "list");
        // A destroy naming a screen other than the one now mapped must leave the new screen and
        // its record alone.
        nav.onActivityDestroy("nav-cart", cart); // the old screen's own destroy, late
        assertEquals(cart2, nav.getActivityByAppId("nav-cart"));
        assertEquals("list", data.get("nav-cart").getString("page"));
    }
}
