package com.pelverix.useraccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.useraccount.services.UserAccountService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The saved user is read back, is shared with the storage bridges' KEY_USER, and is cleared. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedUserReadBackAndCleared() throws Exception {
        UserAccountService service = UserAccountService.getInstance();
        // There is no user before the first save.
        assertNull(service.getUser(context));

        JSONObject user = new JSONObject().put("token", "tok-1").put("phone", "13800138000");
        service.saveOrUpdateUser(context, user);
        assertEquals("tok-1", service.getUser(context).getString("token"));
        // The user is stored as its JSON text under KEY_USER, so another reader of that key gets
        // the same text.
        assertEquals(user.toString(), SmartStorageManager.readProperty("KEY_USER", context));

        service.saveOrUpdateUser(context, new JSONObject(user.toString()).put("token", "tok-2"));
        assertEquals("tok-2", service.getUser(context).getString("token"));

        service.clearUser(context);
        assertNull(service.getUser(context));

        service.saveOrUpdateUser(context, user);
        // logout, like clearUser, leaves no user behind.
        service.logout(context);
        assertNull(service.getUser(context));
    }
}
