package com.pelverix.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Transparent screen that asks for the permissions of one PermissionsUtil request and answers its
 * listener, then finishes. Must be registered in the manifest (translucent, no title).
 */
public class PermissionActivity extends Activity {

    static final String EXTRA_KEY = "com.pelverix.permission.KEY";
    static final int REQUEST_CODE = 0x7e1;

    private String key;
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        key = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_KEY);
        // peek leaves the request registered, so a recreated activity still finds it.
        PermissionsUtil.Request request = key == null ? null : PermissionsUtil.peek(key);
        if (request == null) {
            finish();
            return;
        }
        // Only on first creation; after recreation the system request is already showing and its
        // result comes to the new instance.
        if (savedInstanceState == null) {
            requestPermissions(request.permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        final PermissionsUtil.Request request = PermissionsUtil.peek(key);
        if (request == null) {
            finish();
            return;
        }
        // An empty result, as when the request is cancelled, counts as a refusal.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
        }
        if (granted) {
            // A grant clears any remembered refusal so the forbid period no longer applies.
            PermissionsUtil.forgetRefusal(this, request.permissions);
            answer(true);
            return;
        }
        // Recorded before the tip is shown, so the forbid period starts even when the user goes to
        // settings.
        PermissionsUtil.rememberRefusal(this, request.permissions);
        if (request.tip == null) {
            answer(false);
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(request.tip.title)
                .setMessage(request.tip.content)
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(false);
                    }
                })
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Opening settings still answers denied; the caller must ask again after
                        // the user returns.
                        answer(false);
                    }
                })
                .show();
    }

    private void answer(boolean granted) {
        // Ensures the listener is answered once, whichever of the buttons or onDestroy comes
        // first.
        if (answered) {
            return;
        }
        answered = true;
        // take removes the request, so later peek calls find nothing.
        PermissionsUtil.Request request = PermissionsUtil.take(key);
        if (request != null) {
            if (granted) {
                request.listener.permissionGranted(request.permissions);
            } else {
                request.listener.permissionDenied(request.permissions);
            }
        }
        finish();
        // No closing animation for the transparent screen.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving without an answer, e.g. by back press, reports denied; a recreation (isFinishing
        // false) keeps the request for the new instance.
        if (!answered && isFinishing() && key != null) {
            answered = true;
            PermissionsUtil.Request request = PermissionsUtil.take(key);
            if (request != null) {
                request.listener.permissionDenied(request.permissions);
            }
        }
    }
}
