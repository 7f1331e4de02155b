/*
 * Screen that takes a phone number and asks the user to accept terms before moving on to
 * registration, SMS login or verification. onCreate wires the views and reads an optional JSON
 * option extra holding a phone. Each navigation method rebuilds that JSON from the edit text
 * through getOption and passes it on. The isChecked flag is shared by the register button, the
 * tick image and the rule dialog's confirm callback. loginHandler turns the codes posted by
 * LoginUnrest1ActivityPhoneCheckCallback into navigation or a toast.
 */
package com.bellelor.android.superapp.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.pelverix.android.common2.core.activity.BaseActivity;

import org.json.JSONObject;

public class LoginUnrest1Activity extends BaseActivity {
    /**
     * Rule dialog currently shown, kept so openRuleDialog can stop it before showing another.
     */
    RegistStep3RuleDialog dlg;
    /**
     * Whether the terms are accepted. It starts true in onCreate and gates the register button.
     */
    private boolean isChecked;
    LoginUnrest1Activity loginUnrest1Activity;
    EditText login_verify_hpone_et1;
    private String phone;
    ImageView regist_step2_iv9;
    IUIManager uiManager;
    // 0: 转到验证页, 2: 转到注册页, 100000: 网络异常
    Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The busy dialog is closed for every code. Codes outside 0, 2 and 100000, such as 1
            // from the phone check callback, do nothing else.
            uiManager.stopBusyDialog(loginUnrest1Activity);
            int what = msg.what;
            if (what != 0) {
                if (what != 2) {
                    if (what == 100000) {
                        Toast.makeText(loginUnrest1Activity, "网络连接异常，请尝试确认您的网络设置", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    gotoRegistStep1Activity();
                }
            } else {
                gotoLoginVerify2Activity();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131361974);
        loginUnrest1Activity = this;
        isChecked = true;
        // uiManager is looked up once here. LoginUnrest1ActivityPhoneCheckBusy and loginHandler
        // both call it, so it must be set before either runs.
        uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
        initView();
        initData();
    }

    private void initView() {
        ((Button) findViewById(2131232071)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registering is refused while the terms are unticked. Nothing else, not even the
                // phone field, is checked before navigating.
                if (!isChecked) {
                    Toast.makeText(loginUnrest1Activity, "请同意注册使用条款", Toast.LENGTH_SHORT).show();
                    return;
                }
                gotoRegistStep1Activity();
            }
        });
        login_verify_hpone_et1 = (EditText) findViewById(2131232074);
        regist_step2_iv9 = (ImageView) findViewById(2131232367);
        // 切换是否同意条款
        regist_step2_iv9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips isChecked and swaps the tick image to match, so the image and the
                // flag stay in step.
                if (isChecked) {
                    regist_step2_iv9.setImageResource(2131167674);
                    isChecked = false;
                } else {
                    regist_step2_iv9.setImageResource(2131165371);
                    isChecked = true;
                }
            }
        });
        findViewById(2131232374).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRuleDialog(null, null);
            }
        });
        findViewById(2131232059).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoLoginBysms1Activity();
            }
        });
        findViewById(2131231065).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        try {
            // The option extra is a JSON object with a phone key. A missing extras bundle or
            // malformed JSON throws, leaves phone unset and also skips initNonces below, because
            // both are in one try block.
            String string = getIntent().getExtras().getString("option");
            if (string != null && !string.isEmpty()) {
                phone = new JSONObject(string).getString("phone");
            }
            LoginManager.getInstance().initNonces();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openRuleDialog(Bitmap bitmap, String phone) {
        // A local copy lets the previous dialog be stopped before this.dlg is replaced by the new
        // one.
        RegistStep3RuleDialog dlg = this.dlg;
        if (dlg != null) {
            dlg.stop();
        }
        // Confirming the rules ticks the box and sets isChecked, the same as tapping the unticked
        // image. notconfirm leaves the state unchanged.
        this.dlg = RegistStep3RuleDialog.show(loginUnrest1Activity, true, new RegistStep3RuleDialog.IRuleDialog() {
            @Override
            public void confirm() {
                try {
                    regist_step2_iv9.setImageResource(2131165371);
                    isChecked = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notconfirm() {}
        });
    }

    /**
     * Each goto method builds the option from getOption at the moment of the click, so the next
     * screen gets what is typed now rather than the phone from the incoming extra.
     */
    public void gotoRegistStep1Activity() {
        Intent intent = new Intent(loginUnrest1Activity, RegistStep1Activity.class);
        intent.putExtra("option", getOption());
        startActivity(intent);
    }

    public void gotoLoginVerify2Activity() {
        Intent intent = new Intent(loginUnrest1Activity, LoginVerify2Activity.class);
        intent.putExtra("option", getOption());
        startActivity(intent);
    }

    public void gotoLoginBysms1Activity() {
        Intent intent = new Intent(loginUnrest1Activity, LoginBysms1Activity.class);
        intent.putExtra("option", getOption());
        startActivity(intent);
    }

    public String getOption() {
        try {
            JSONObject object = new JSONObject();
            // Typed text replaces the phone field as a side effect. When the field is empty, the
            // earlier phone is kept; if that is null, JSONObject.put removes the key and the
            // result is an empty object.
            if (login_verify_hpone_et1.length() > 0) phone = login_verify_hpone_et1.getText().toString().trim();
            object.put("phone", phone);
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Null is returned only if building the JSON throws, and the started activity then
            // receives a null option extra.
            return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
