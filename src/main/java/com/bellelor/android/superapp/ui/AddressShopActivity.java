package com.bellelor.android.superapp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelor.android.superapp.R;

import org.json.JSONObject;

import java.text.DecimalFormat;

/**
 * Store detail, opened from a row of AddressListActivity with the extra "store": the JSON of
 * AddressManager.getStoreJson (code, name, addr, city, distance in metres, ...). Shows name,
 * address, city and the distance in km as the list does.
 */
public class AddressShopActivity extends Activity {

    JSONObject store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_shop);
        try {
            // A missing or malformed "store" extra falls back to an empty object, so every field
            // shows empty instead of failing.
            String s = getIntent() == null ? null : getIntent().getStringExtra("store");
            store = s == null ? new JSONObject() : new JSONObject(s);
        } catch (Exception e) {
            e.printStackTrace();
            store = new JSONObject();
        }
        ImageView common_iv_back = (ImageView) findViewById(R.id.common_iv_back);
        common_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.address_shop_tv_name)).setText(store.optString("name", ""));
        ((TextView) findViewById(R.id.address_shop_tv_addr)).setText(store.optString("addr", ""));
        ((TextView) findViewById(R.id.address_shop_tv_city)).setText(store.optString("city", ""));
        ((TextView) findViewById(R.id.address_shop_tv_distance)).setText(getDistanceText(store.optDouble("distance", -1)));
    }

    // Same rule as AddressManager.getListDistance: under 100 m counts as 100 m, one decimal km.
    static String getDistanceText(double metres) {
        // Negative values (including the -1 default for a missing distance) and NaN give no text.
        if (metres < 0 || Double.isNaN(metres)) {
            return "";
        }
        // Truncated to whole metres, then floored at 100. 50 m shows "0.1公里"; 1234 m is 1.234 km,
        // shown as "1.2公里".
        int disint = (int) metres;
        if (disint < 100) {
            disint = 100;
        }
        String distance = new DecimalFormat("#.0").format((double) disint / 1000);
        // "#.0" has no leading zero below 1 km, so 500 m formats as ".5" and becomes "0.5".
        if (distance.startsWith(".")) {
            distance = "0" + distance;
        }
        return distance + "公里";
    }
}
