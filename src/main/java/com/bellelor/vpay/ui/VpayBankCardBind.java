package com.bellelor.vpay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellelor.vpay.R;
import com.bellelor.vpay.service.VpayBankManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.Arrays;
import java.util.UUID;

import org.json.JSONObject;

public class VpayBankCardBind extends Activity {
    WebView cardbind_wv_1;
    View common_iv_back;
    CommonTipsDialog commonTipsDialog;
    /**
     * Holds this activity, set first in onCreate, and is used as the Context inside anonymous
     * listeners, where "this" would mean the listener.
     */
    VpayBankCardBind vpayBankCardBind;
    TextView common_titlebar_tv1;
    TextView cardbind_tv_6, cardbind_tv_7, cardbind_tv_9, cardbind_tv_12;
    EditText cardbind_et_4;
    ImageView cardbind_checkbox;
    /**
     * True only after beforeOnCreate has registered with the bridge service; onResume passes it on
     * once and then clears it, so only the first resume reports a first render.
     */
    private boolean isFirstRender = false;
    /**
     * Mobile number on record from VpayBankManager; the typed number in mmobileInput must equal it
     * exactly, otherwise the mismatch dialog is shown instead of binding.
     */
    String mmobile = "";
    String mmobileInput = "";
    String mssoToken = "";
    /**
     * Account number read from the "maccNo" intent extra; it stays empty if the read fails, since
     * the failure is only logged.
     */
    String maccNo = "";
    /**
     * orderId and txnTime come from a successful bind response and are forwarded to
     * VpayBankBindDone; they stay null if the response lacks them.
     */
    String morderId;
    String mtxnTime;
    /**
     * Agreement checkbox state, toggled by cardbind_checkbox; the bind click is refused while it
     * is false.
     */
    boolean ischeck = false;
    /**
     * uuid goes to beforeOnCreate and afterOnResume, and uuid2 goes to beforeOnCreate and
     * afterOnDestroy, pairing the lifecycle reports of this instance.
     */
    private String uuid;
    private String uuid2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardbind);
        vpayBankCardBind = this;
        // Generates the ids that onResume and onDestroy later pass back, so it must run here,
        // before either callback.
        beforeOnCreate();
        initView();
        // Must follow initView, because it writes the title into common_titlebar_tv1, which
        // initView looks up.
        initData();
        //TD埋点添加页面跳转监测点
        VpayBankManager.getInstance().getVpayBridgeService().TCAgentOnPageStart(VpayBankCardBind.this,
                "app_"+VpayBankManager.getInstance().getBrandId().toLowerCase()+"pvpay_addcard_2nd");
        //TD埋点记录“进入此页面”的事件
        VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(VpayBankCardBind.this,
                "app_"+VpayBankManager.getInstance().getBrandId().toLowerCase()+"pvpay_addcard_2nd_load");
    }


    public void beforeOnCreate() {
        try {
            // Each call makes two fresh random ids; if anything in the block throws, isFirstRender
            // stays false and the first resume is not reported as a first render.
            uuid = UUID.randomUUID().toString();
            uuid2 = UUID.randomUUID().toString();
            VpayBankManager.getInstance().getVpayBridgeService().beforeOnCreate(uuid, uuid2, this.getClass().getName());
            isFirstRender = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        cardbind_tv_6 = (TextView) findViewById(R.id.cardbind_tv_6);
        cardbind_et_4 = (EditText) findViewById(R.id.cardbind_et_4);
        cardbind_tv_12 = (TextView) findViewById(R.id.cardbind_tv_12);
        cardbind_tv_9 = (TextView) findViewById(R.id.cardbind_tv_9);
        common_iv_back = findViewById(R.id.common_iv_back);
        cardbind_wv_1 = (WebView) findViewById(R.id.cardbind_wv_1);
        cardbind_tv_7 = (TextView) findViewById(R.id.cardbind_tv_7);
        cardbind_checkbox = (ImageView) findViewById(R.id.cardbind_checkbox);
        common_titlebar_tv1 = (TextView) findViewById(R.id.common_titlebar_tv1);
        // Both text links open VpayPrivacy and differ only in the tracking event and the
        // "pageType" extra: "2" here, "1" for cardbind_tv_9.
        cardbind_tv_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(VpayBankCardBind.this,
                        "app_"+VpayBankManager.getInstance().getBrandId().toLowerCase()+"pvpay_addcard_detail_terms_click");
                Intent intent_vpay_privacy = new Intent(vpayBankCardBind, VpayPrivacy.class);// \u8df3\u8f6c\u5230\u9690\u79c1\u540c\u610f\u4e66
                intent_vpay_privacy.putExtra("pageType", "2");
                startActivity(intent_vpay_privacy);
            }
        });
        cardbind_tv_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(VpayBankCardBind.this,
                        "app_"+VpayBankManager.getInstance().getBrandId().toLowerCase()+"pvpay_addcard_detail_private_click");
                Intent intent_vpay_privacy = new Intent(vpayBankCardBind, VpayPrivacy.class);// \u8df3\u8f6c\u5230\u9690\u79c1\u540c\u610f\u4e66
                intent_vpay_privacy.putExtra("pageType", "1");
                startActivity(intent_vpay_privacy);
            }
        });
        // On-screen back button, using the same cancel path as onBackPressed: result 0
        // (RESULT_CANCELED), then "-102" with an empty message to the pending mICardVpayBind
        // listener, which is cleared so it is not notified twice.
        common_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(VpayBankCardBind.this,
                        "app_"+VpayBankManager.getInstance().getBrandId().toLowerCase()+"pvpay_addcard_detail_back2_click");
                setResult(0, null);
                try {
                    if (VpayBankManager.getInstance().mICardVpayBind != null) {
                        VpayBankManager.getInstance().mICardVpayBind.result("-102", "");
                        VpayBankManager.getInstance().mICardVpayBind = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        cardbind_wv_1.getSettings().setBuiltInZoomControls(false);
        // JavaScript is enabled for the html returned by the bind response, while file access and
        // both forms of file-URL cross access are switched off.
        cardbind_wv_1.getSettings().setJavaScriptEnabled(true);
        cardbind_wv_1.getSettings().setPluginState(WebSettings.PluginState.ON);
        cardbind_wv_1.getSettings().setAllowFileAccess(false);
        cardbind_wv_1.getSettings().setAllowFileAccessFromFileURLs(false);
        cardbind_wv_1.getSettings().setAllowUniversalAccessFromFileURLs(false);
        cardbind_wv_1.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i("applog", "------shouldOverrideUrlLoading," + url);
                // Every navigation loads in this same WebView; returning true tells the WebView
                // the load was handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                LogUtils.i("applog", "------shouldInterceptRequest," + url);
                try {
                    if (url.startsWith("http://localhost/callback")) {
                        bind_handler.sendEmptyMessage(20);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.shouldInterceptRequest(view, url);
            }
        });
        cardbind_wv_1.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

        });

        // Bind control. Its checks run in order: an 11-character number, then agreement, then
        // equality with the registered mobile. Each failure stops with its own toast or dialog.
        cardbind_tv_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("applog", "------cardbind_tv_7,");
                mmobileInput = cardbind_et_4.getText().toString();
                // Only the length is checked, not the characters: a 10-character entry is rejected
                // here, while any 11 characters pass on to the next checks.
                if (mmobileInput == null || mmobileInput.length() != 11) {
                    Toast.makeText(vpayBankCardBind, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!ischeck) {
                    VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(VpayBankCardBind.this,
                            "app_"+VpayBankManager.getInstance().getBrandId().toLowerCase()+"pvpay_addcard_detail_agreecontract_toast_click");
                    Toast.makeText(vpayBankCardBind, "请先同意并勾选隐私政策和用户协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!mmobileInput.equals(mmobile)) {
                    VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(VpayBankCardBind.this,
                            "app_"+VpayBankManager.getInstance().getBrandId().toLowerCase()+"pvpay_addcard_detail_different_click");
                    openCommonTipsDialog();
                    return;
                }
                // Stays disabled until bind_handler handles any message, which blocks a second
                // bind request while the first is pending.
                cardbind_tv_7.setEnabled(false);
                VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(VpayBankCardBind.this,
                        "app_"+VpayBankManager.getInstance().getBrandId().toLowerCase()+"pvpay_addcard_detail_banding_click");
                // Sends the intent's account number, not the typed text; the typed number only
                // gates the request.
                bind(maccNo);
            }
        });

        // Added after the views are found, because the watcher toggles cardbind_tv_6 and
        // cardbind_tv_7.
        cardbind_et_4.addTextChangedListener(textWatcher);

        // Starts unchecked to match ischeck being false.
        cardbind_checkbox.setBackgroundResource(R.mipmap.checkbox_normal);
        cardbind_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips ischeck and the image together, and logs the new state as "y" or
                // "n" under "title".
                if (ischeck) {
                    VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(VpayBankCardBind.this,
                            "app_"+VpayBankManager.getInstance().getBrandId().toLowerCase()+"pvpay_addcard_detail_agreecontract_click",null,
                            VpayBankManager.getInstance().getTCMapKeyValue("title","n"));
                    cardbind_checkbox.setBackgroundResource(R.mipmap.checkbox_normal);
                    ischeck = false;
                } else {
                    VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(VpayBankCardBind.this,
                            "app_"+VpayBankManager.getInstance().getBrandId().toLowerCase()+"pvpay_addcard_detail_agreecontract_click",null,
                            VpayBankManager.getInstance().getTCMapKeyValue("title","y"));
                    cardbind_checkbox.setBackgroundResource(R.mipmap.checkbox_pressed);
                    ischeck = true;
                }
            }
        });
    }

    private void initData() {
        common_titlebar_tv1.setText("银行卡绑定");
        // mmobile and mssoToken are read once here, so a later change in VpayBankManager is not
        // seen by this page.
        mmobile = VpayBankManager.getInstance().getMobile();
        mssoToken = VpayBankManager.getInstance().getSsoToken();
        VpayBankManager.getInstance().initTitleView(vpayBankCardBind);
        try {
            // With no extras, getExtras() returns null and the exception is caught, leaving maccNo
            // as the empty string it was initialised with.
            maccNo = this.getIntent().getExtras().getString("maccNo");
            LogUtils.i("applog", "------maccNo = "+maccNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Field initialiser, so the watcher exists before onCreate attaches it to cardbind_et_4.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtils.i("applog", "------onTextChanged,");
            try {
                // With exactly 11 characters, cardbind_tv_7 is shown and cardbind_tv_6 hidden; any
                // other length does the reverse. For example, deleting one digit from an 11-digit
                // number hides the bind control again.
                mmobileInput = cardbind_et_4.getText().toString();
                if (mmobileInput == null || mmobileInput.length() != 11) {
                    cardbind_tv_6.setVisibility(View.VISIBLE);
                    cardbind_tv_7.setVisibility(View.INVISIBLE);
                } else {
                    cardbind_tv_6.setVisibility(View.INVISIBLE);
                    cardbind_tv_7.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Created with the activity on the main thread, so its messages run there. Codes are 0 for a
     * successful bind reply, 20 for the WebView callback and 100000 for an error text.
     */
    private Handler bind_handler = new Handler() {
        public void handleMessage(Message msg) {
            // Re-enables the bind control for every message, undoing the disable in the click
            // handler.
            cardbind_tv_7.setEnabled(true);
            switch (msg.what) {
                case 0:
                    try {
                        String str = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(str);
                        // Only respCode "00" loads the page. A reply without respCode throws and
                        // is swallowed, so nothing is shown and the control just becomes usable
                        // again.
                        if (jsonObject.getString("respCode").equals("00")) {
                            // The page loads before orderId and txnTime are read, and each read
                            // has its own try, so a missing field leaves that value unset without
                            // stopping the other.
                            gotoBankBind(jsonObject.getString("html"));
                            try {
                                morderId = jsonObject.getString("orderId");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                mtxnTime = jsonObject.getString("txnTime");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(vpayBankCardBind, VpayBankManager.getInstance().getErrorTip(str), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 20: //回调
                    try {
                        // Hides the bank page and starts VpayBankBindDone with request code 0,
                        // which onActivityResult turns into this page's result.
                        cardbind_wv_1.setVisibility(View.GONE);
                        Intent intent_vpay_bank_bind_done = new Intent(vpayBankCardBind, VpayBankBindDone.class);
                        intent_vpay_bank_bind_done.putExtra("txnTime", mtxnTime);
                        intent_vpay_bank_bind_done.putExtra("orderId", morderId);
                        startActivityForResult(intent_vpay_bank_bind_done, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 100000:
                    try {
                        String str = (String) msg.obj;
                        // msg.obj is the error text built in bind's callbacks; it is passed to
                        // getErrorTip, and the returned text is shown.
                        Toast.makeText(vpayBankCardBind, VpayBankManager.getInstance().getErrorTip(str), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shown when the typed number differs from the registered one; any earlier dialog is stopped
     * first, so only one is open.
     */
    private void openCommonTipsDialog() {
        closeKeyboard();
        try {
            if (commonTipsDialog != null) {
                commonTipsDialog.stop();
            }
            CommonTipsDialog.ISelectDialog iSelectDialog = new CommonTipsDialog.ISelectDialog() {
                @Override
                public void first() {
                    // The dialog's first() action restarts the card bind flow through
                    // VpayBankManager and finishes this page.
                    VpayBankManager.getInstance().gotoVpayBankCardBind(vpayBankCardBind);
                    VpayBankCardBind.this.finish();
                }
            };
            commonTipsDialog = CommonTipsDialog.show(vpayBankCardBind, true, "温馨提示", "你的会员注册手机号与银行卡预留的手机号不一致，无法绑卡。", "知道了，换张卡", iSelectDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void bind(String accNo) {
        // Both callbacks post to bind_handler rather than touching views, so the UI work runs on
        // the main thread whichever thread calls them.
        VpayBankManager.getInstance().bind(vpayBankCardBind, accNo, new IHttpRep() {
            @Override
            public void onError(String[] arg) {
                VpayBankManager.getInstance().printLog(vpayBankCardBind, "applog", "bind服务器返回数据:" + arg[0]);
                LogUtils.i("applog", "------bind,onError," + arg[0] + "," + arg[1]);
                Message m = new Message();
                m.what = 100000;
                // The error text is the prefix plus arg[0]; for example, code "500" gives
                // "错误码，500". arg[1] is only logged.
                m.obj = "错误码，" + arg[0];
                bind_handler.sendMessage(m);
            }

            @Override
            public void onComplete(String jsonRes) {
                String str = jsonRes;
                VpayBankManager.getInstance().printLog(vpayBankCardBind, "applog", "bind服务器返回数据:" + str);
                LogUtils.i("applog", "------------bind,onComplete," + str);
                String[] arr = VpayBankManager.getInstance().get_bind_result(vpayBankCardBind, str, 2);
                LogUtils.i("applog", "------bind,onComplete-2," + Arrays.toString(arr));
                // A status of 0 forwards the raw JSON as message 0, and the handler parses it
                // again. Any other status sends arr[1] as the error text.
                if (Integer.valueOf(arr[0]) == 0) {
                    Message m = new Message();
                    m.what = 0;
                    m.obj = str;
                    bind_handler.sendMessage(m);
                } else {
                    Message m = new Message();
                    m.what = 100000;
                    m.obj = arr[1];
                    bind_handler.sendMessage(m);
                }
            }
        });
    }


    private void gotoBankBind(String htmlparam) {
        closeKeyboard();
        cardbind_wv_1.setVisibility(View.VISIBLE);
        // Loaded as inline html with no base URL; loadDataWithBaseURL takes the html as it is, not
        // URL-encoded.
        cardbind_wv_1.loadDataWithBaseURL(null, htmlparam, "text/html", "UTF-8", null);
    }

    /**
     * 关闭软键盘
     */
    private void closeKeyboard() {
        try {
            // peekDecorView returns null before the window has a decor view, in which case there
            // is no keyboard to hide.
            View view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputmanager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first-render flag is reported and then cleared, so later resumes pass false.
        VpayBankManager.getInstance().getVpayBridgeService().afterOnResume(isFirstRender, uuid);
        isFirstRender = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.i("applog", "------onActivityResult------requestCode," + requestCode);
        // Request code 0 is the VpayBankBindDone launch. Its "code" and "msg" extras are copied
        // into this page's RESULT_OK (-1) result regardless of resultCode. A null data intent
        // throws inside the try, which leaves this page open.
        if (requestCode == 0) {
            try {
                String code = data.getStringExtra("code");
                String msg = data.getStringExtra("msg");
                Intent intent = new Intent();
                intent.putExtra("code", code);
                intent.putExtra("msg", msg);
                setResult(-1, intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Same cancel handling as the on-screen back button in initView, applied to the system
        // back key.
        setResult(0, null);
        try {
            if (VpayBankManager.getInstance().mICardVpayBind != null) {
                VpayBankManager.getInstance().mICardVpayBind.result("-102", "");
                VpayBankManager.getInstance().mICardVpayBind = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //TD埋点添加退出页面的记录
        VpayBankManager.getInstance().getVpayBridgeService().TCAgentOnPageEnd(VpayBankCardBind.this,
                "app_"+VpayBankManager.getInstance().getBrandId().toLowerCase()+"pvpay_addcard_2nd");

        // Closes the pairing begun in beforeOnCreate, using uuid2; the page-end tracking is sent
        // first.
        VpayBankManager.getInstance().getVpayBridgeService().afterOnDestroy(uuid2);
    }

}
