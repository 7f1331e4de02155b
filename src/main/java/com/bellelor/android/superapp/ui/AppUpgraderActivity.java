package com.bellelor.android.superapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellelor.android.superapp.R;

import org.json.JSONObject;

/**
 * App upgrade page, opened by CheckAppUpgraderImpl and NewHomeActivity2.gotoAppUpgraderActivity
 * with the extra "option" = {"url":"..."}: shows the package address; "upgrade" hands the address
 * to the system (browser download), "cancel" closes the page.
 */
public class AppUpgraderActivity extends Activity {

    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_upgrader);
        // A missing or malformed "option" extra leaves url null.
        url = getUpgradeUrl(getIntent() == null ? null : getIntent().getStringExtra("option"));

        TextView app_upgrader_tv_url = (TextView) findViewById(R.id.app_upgrader_tv_url);
        app_upgrader_tv_url.setText(url == null ? "" : url);

        Button app_upgrader_btn_ok = (Button) findViewById(R.id.app_upgrader_btn_ok);
        // With no url the button stays disabled, so the click handler never runs with a null or
        // empty address.
        app_upgrader_btn_ok.setEnabled(url != null && url.length() > 0);
        app_upgrader_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If no app can view the url, the start throws and the exception is caught
                    // here. The page closes either way.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
        findViewById(R.id.app_upgrader_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // The "url" of the option JSON; null when the option is missing or not JSON.
    static String getUpgradeUrl(String option) {
        try {
            if (option != null) {
                JSONObject js = new JSONObject(option);
                // A missing "url" key gives null. A non-string value comes back as its JSON text.
                if (js.has("url")) {
                    return js.getString("url");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
