package com.bellelor.android.superapp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bellelor.android.superapp.R;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/**
 * Debug page of RNBundleSetActivity ("cache for SP"): lists what the app keeps in its
 * SharedPreferences files, file by file, key = value.
 */
public class CacheForSpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache_for_sp);
        findViewById(R.id.common_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView cache_for_sp_tv = (TextView) findViewById(R.id.cache_for_sp_tv);
        cache_for_sp_tv.setText(dumpSharedPreferences(this));
    }

    static String dumpSharedPreferences(Context context) {
        StringBuilder sb = new StringBuilder();
        // Lists the preference files from the app's data directory, since SharedPreferences offers
        // no call that names them.
        File dir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        String[] files = dir.list();
        // Null when the directory does not exist, e.g. before any preference was written, and the
        // page stays blank.
        if (files == null) {
            return "";
        }
        // File names are sorted here, and keys below via TreeMap, so the dump has a stable
        // alphabetical order.
        java.util.Arrays.sort(files);
        for (String file : files) {
            if (!file.endsWith(".xml")) {
                continue;
            }
            // Strips ".xml" to get the name getSharedPreferences expects: "share_data.xml" gives
            // "share_data".
            String name = file.substring(0, file.length() - 4);
            sb.append("[").append(name).append("]\n");
            SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(sp.getAll()).entrySet()) {
                sb.append(entry.getKey()).append(" = ").append(entry.getValue()).append("\n");
            }
            sb.append("\n");
        }
        return sb.toString();
    }
}
