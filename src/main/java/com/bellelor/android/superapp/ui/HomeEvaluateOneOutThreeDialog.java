/*
 * Shows a dialog that offers up to three evaluation coupons, one per panel, and lets the user
 * claim one of them. The static show builds the dialog, shows it and sizes its window; showing
 * runs onCreate, which looks up the UI service, inflates the layout and wires each panel from the
 * coupon list. Tapping a panel's action label either starts a claim through GesManager or, once a
 * coupon has been claimed, opens the card bag through HomeManager. The HTTP callback posts a
 * message to a handler, which stops the busy indicator and then switches the panels to their
 * claimed state, or shows the failure text and closes. The fields clickIndex, message and
 * uiManager carry state between the click handlers, the request callback and that handler.
 */
package com.bellelor.android.superapp.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.GesManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.vo.EvaluateCoupon;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Built through the static show rather than directly, so that theme, cancelability and window
 * layout are applied in one place after onCreate has run.
 */
public class HomeEvaluateOneOutThreeDialog extends ProgressDialog {
    /**
     * Holds the most recently constructed instance, not necessarily this one.
     */
    private static HomeEvaluateOneOutThreeDialog mdialog;

    /**
     * Used for image loading, the busy indicator, toasts and card bag navigation, so it must stay
     * a live Activity while the dialog is shown.
     */
    Activity mcontext;
    /**
     * Panels 1, 2 and 3 each pair an image with three text views: img1 with tv6 (type name), tv7
     * (name) and tv8 (action label); img2 with tv9, tv10 and tv11; img3 with tv12, tv13 and tv14.
     */
    ImageView evaluate_one_out_three_img1;
    ImageView evaluate_one_out_three_img2;
    ImageView evaluate_one_out_three_img3;
    TextView evaluate_one_out_three_tv6;
    TextView evaluate_one_out_three_tv9;
    TextView evaluate_one_out_three_tv12;
    TextView evaluate_one_out_three_tv7;
    TextView evaluate_one_out_three_tv10;
    TextView evaluate_one_out_three_tv13;
    TextView evaluate_one_out_three_tv8;
    TextView evaluate_one_out_three_tv11;
    TextView evaluate_one_out_three_tv14;
    /**
     * After a successful claim, refreshUI fills this view with the chosen coupon's name in square
     * brackets.
     */
    TextView evaluate_one_out_three_tv5;

    /**
     * refreshUI swaps rel1 and rel2, hiding rel1 and showing rel2; rel3, rel4 and rel5 are the
     * three coupon panels that initView shows or hides by list size.
     */
    RelativeLayout evaluate_one_out_three_rel1;
    RelativeLayout evaluate_one_out_three_rel2;
    RelativeLayout evaluate_one_out_three_rel3;
    RelativeLayout evaluate_one_out_three_rel4;
    RelativeLayout evaluate_one_out_three_rel5;

    /**
     * List order decides the panel: element 0 fills panel 1, and so on. refreshUI reads element
     * clickIndex - 1.
     */
    List<EvaluateCoupon> evaluateCoupons;
    /**
     * Request body for the claim. sendCouponInfo writes couponName and couponId into this same
     * object, so the caller's object gains those keys and a later claim overwrites them.
     */
    JSONObject jsonObject;
    boolean isShowFaceBack;
    /**
     * One-based number of the panel last claimed. It starts at 1, and refreshUI uses it to pick
     * which label turns into the card bag link.
     */
    int clickIndex = 1;

    /**
     * Assigned only in onCreate; the busy indicator calls in sendCouponInfo and the handler depend
     * on it, so a claim must not start before the dialog has been shown.
     */
    private IUIManager uiManager;
    /**
     * Failure text from the server, shown as a toast by the failure branch of the handler; null or
     * empty means no toast.
     */
    String message = "";

    /**
     * Only stores the arguments; views do not exist until onCreate. The static field is repointed
     * to this instance on every construction.
     */
    public HomeEvaluateOneOutThreeDialog(Activity context, int theme, JSONObject jsonObject, List<EvaluateCoupon> evaluateCoupons, boolean isShowFaceBack) {
        super(context, theme);
        mcontext = context;
        mdialog = this;
        this.evaluateCoupons = evaluateCoupons;
        this.jsonObject = jsonObject;
        this.isShowFaceBack = isShowFaceBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //get Service
        uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
        // The layout must be set before initView, because findViewById only finds views once the
        // content view exists.
        setContentView(2131361905);
        initView();
        initData();
    }

    public void initView() {
        // The tv4 view only closes the dialog and does not send anything.
        findViewById(R.id.evaluate_one_out_three_tv4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
            }
        });

        evaluate_one_out_three_rel1 = (RelativeLayout) findViewById(R.id.evaluate_one_out_three_rel1);
        evaluate_one_out_three_rel2 = (RelativeLayout) findViewById(R.id.evaluate_one_out_three_rel2);
        evaluate_one_out_three_tv5 = (TextView) findViewById(R.id.evaluate_one_out_three_tv5);

        evaluate_one_out_three_rel3 = (RelativeLayout) findViewById(R.id.evaluate_one_out_three_rel3);
        evaluate_one_out_three_img1 = (ImageView) findViewById(R.id.evaluate_one_out_three_img1);
        evaluate_one_out_three_tv6 = (TextView) findViewById(R.id.evaluate_one_out_three_tv6);
        evaluate_one_out_three_tv7 = (TextView) findViewById(R.id.evaluate_one_out_three_tv7);
        evaluate_one_out_three_tv8 = (TextView) findViewById(R.id.evaluate_one_out_three_tv8);

        evaluate_one_out_three_rel4 = (RelativeLayout) findViewById(R.id.evaluate_one_out_three_rel4);
        evaluate_one_out_three_img2 = (ImageView) findViewById(R.id.evaluate_one_out_three_img2);
        evaluate_one_out_three_tv9 = (TextView) findViewById(R.id.evaluate_one_out_three_tv9);
        evaluate_one_out_three_tv10 = (TextView) findViewById(R.id.evaluate_one_out_three_tv10);
        evaluate_one_out_three_tv11 = (TextView) findViewById(R.id.evaluate_one_out_three_tv11);

        evaluate_one_out_three_rel5 = (RelativeLayout) findViewById(R.id.evaluate_one_out_three_rel5);
        evaluate_one_out_three_img3 = (ImageView) findViewById(R.id.evaluate_one_out_three_img3);
        evaluate_one_out_three_tv12 = (TextView) findViewById(R.id.evaluate_one_out_three_tv12);
        evaluate_one_out_three_tv13 = (TextView) findViewById(R.id.evaluate_one_out_three_tv13);
        evaluate_one_out_three_tv14 = (TextView) findViewById(R.id.evaluate_one_out_three_tv14);
        // The list size picks the layout. For example, with 2 coupons rel3 and rel4 become visible
        // and rel5 becomes INVISIBLE, so it still takes up space. An empty list matches no branch
        // and leaves the layout's default visibility, and a null list throws an exception that the
        // catch below only logs.
        try {
            if (evaluateCoupons.size() == 1) {
                evaluate_one_out_three_rel3.setVisibility(View.VISIBLE);
                evaluate_one_out_three_rel4.setVisibility(View.INVISIBLE);
                evaluate_one_out_three_rel5.setVisibility(View.INVISIBLE);

                // Both the type name and the display name are derived by GesManager from the
                // coupon name alone.
                evaluate_one_out_three_tv6.setText(GesManager.getInstance().getEvaluateCouponTypeName(evaluateCoupons.get(0).getCouponName()));

                evaluate_one_out_three_tv7.setText(GesManager.getInstance().getEvaluateCouponName(evaluateCoupons.get(0).getCouponName()));
                // The image is loaded only for a non-empty URL; otherwise the view keeps whatever
                // the layout gives it.
                if (StringUtils.isNotEmpty(evaluateCoupons.get(0).getCouponUrl())) {
                    Glide.with(mcontext).load(evaluateCoupons.get(0).getCouponUrl()).into(evaluate_one_out_three_img1);
                }

                evaluate_one_out_three_tv8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label text decides the action. While it reads "选我" a tap claims this
                        // coupon; after refreshUI has changed it to "查看卡包" a tap opens the card
                        // bag on this coupon's tab.
                        if (evaluate_one_out_three_tv8.getText().toString().equals("选我")) {
                            sendCouponInfo(evaluateCoupons.get(0).getCouponName(), evaluateCoupons.get(0).getCouponId());
                            // clickIndex is set after the request has started. refreshUI reads it
                            // only when the handler processes the result message, not during this
                            // click.
                            clickIndex = 1;
                        } else {
                            goKb(evaluateCoupons.get(0).getTab());
                        }
                    }
                });
            } else if (evaluateCoupons.size() == 2) {
                evaluate_one_out_three_rel3.setVisibility(View.VISIBLE);
                evaluate_one_out_three_rel4.setVisibility(View.VISIBLE);
                evaluate_one_out_three_rel5.setVisibility(View.INVISIBLE);

                evaluate_one_out_three_tv6.setText(GesManager.getInstance().getEvaluateCouponTypeName(evaluateCoupons.get(0).getCouponName()));

                evaluate_one_out_three_tv7.setText(GesManager.getInstance().getEvaluateCouponName(evaluateCoupons.get(0).getCouponName()));
                if (StringUtils.isNotEmpty(evaluateCoupons.get(0).getCouponUrl())) {
                    Glide.with(mcontext).load(evaluateCoupons.get(0).getCouponUrl()).into(evaluate_one_out_three_img1);
                }

                evaluate_one_out_three_tv8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (evaluate_one_out_three_tv8.getText().toString().equals("选我")) {
                            sendCouponInfo(evaluateCoupons.get(0).getCouponName(), evaluateCoupons.get(0).getCouponId());
                            clickIndex = 1;
                        } else {
                            goKb(evaluateCoupons.get(0).getTab());
                        }
                    }
                });

                evaluate_one_out_three_tv9.setText(GesManager.getInstance().getEvaluateCouponTypeName(evaluateCoupons.get(1).getCouponName()));

                evaluate_one_out_three_tv10.setText(GesManager.getInstance().getEvaluateCouponName(evaluateCoupons.get(1).getCouponName()));
                if (StringUtils.isNotEmpty(evaluateCoupons.get(1).getCouponUrl())) {
                    Glide.with(mcontext).load(evaluateCoupons.get(1).getCouponUrl()).into(evaluate_one_out_three_img2);
                }

                evaluate_one_out_three_tv11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (evaluate_one_out_three_tv11.getText().toString().equals("选我")) {
                            sendCouponInfo(evaluateCoupons.get(1).getCouponName(), evaluateCoupons.get(1).getCouponId());
                            clickIndex = 2;
                        } else {
                            goKb(evaluateCoupons.get(1).getTab());
                        }
                    }
                });
            } else if (evaluateCoupons.size() > 2) {
                evaluate_one_out_three_rel3.setVisibility(View.VISIBLE);
                evaluate_one_out_three_rel4.setVisibility(View.VISIBLE);
                evaluate_one_out_three_rel5.setVisibility(View.VISIBLE);

                evaluate_one_out_three_tv6.setText(GesManager.getInstance().getEvaluateCouponTypeName(evaluateCoupons.get(0).getCouponName()));


                evaluate_one_out_three_tv7.setText(GesManager.getInstance().getEvaluateCouponName(evaluateCoupons.get(0).getCouponName()));
                if (StringUtils.isNotEmpty(evaluateCoupons.get(0).getCouponUrl())) {
                    Glide.with(mcontext).load(evaluateCoupons.get(0).getCouponUrl()).into(evaluate_one_out_three_img1);
                }

                evaluate_one_out_three_tv8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (evaluate_one_out_three_tv8.getText().toString().equals("选我")) {
                            sendCouponInfo(evaluateCoupons.get(0).getCouponName(), evaluateCoupons.get(0).getCouponId());
                            clickIndex = 1;
                        } else {
                            goKb(evaluateCoupons.get(0).getTab());
                        }
                    }
                });

                evaluate_one_out_three_tv9.setText(GesManager.getInstance().getEvaluateCouponTypeName(evaluateCoupons.get(1).getCouponName()));

                evaluate_one_out_three_tv10.setText(GesManager.getInstance().getEvaluateCouponName(evaluateCoupons.get(1).getCouponName()));
                if (StringUtils.isNotEmpty(evaluateCoupons.get(1).getCouponUrl())) {
                    Glide.with(mcontext).load(evaluateCoupons.get(1).getCouponUrl()).into(evaluate_one_out_three_img2);
                }

                evaluate_one_out_three_tv11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (evaluate_one_out_three_tv11.getText().toString().equals("选我")) {
                            sendCouponInfo(evaluateCoupons.get(1).getCouponName(), evaluateCoupons.get(1).getCouponId());
                            clickIndex = 2;
                        } else {
                            goKb(evaluateCoupons.get(1).getTab());
                        }
                    }
                });

                evaluate_one_out_three_tv12.setText(GesManager.getInstance().getEvaluateCouponTypeName(evaluateCoupons.get(2).getCouponName()));

                evaluate_one_out_three_tv13.setText(GesManager.getInstance().getEvaluateCouponName(evaluateCoupons.get(2).getCouponName()));
                if (StringUtils.isNotEmpty(evaluateCoupons.get(2).getCouponUrl())) {
                    Glide.with(mcontext).load(evaluateCoupons.get(2).getCouponUrl()).into(evaluate_one_out_three_img3);
                }

                evaluate_one_out_three_tv14.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (evaluate_one_out_three_tv14.getText().toString().equals("选我")) {
                            sendCouponInfo(evaluateCoupons.get(2).getCouponName(), evaluateCoupons.get(2).getCouponId());
                            clickIndex = 3;
                        } else {
                            goKb(evaluateCoupons.get(2).getTab());
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the card bag at the given tab and then closes the dialog. If opening the tab throws,
     * stop is skipped: the dialog stays open and the plain card bag is opened instead.
     */
    private void goKb(String tab) {
        try {
            HomeManager.getInstance().openCardBag_select_tab(mcontext, tab);
            stop();
        } catch (Exception e) {
            e.printStackTrace();
            HomeManager.getInstance().openCardBag(mcontext);
        }
    }

    /**
     * Dismisses this dialog.
     */
    public synchronized void stop() {
        dismiss();
    }

    /**
     * With cancelable false the dialog ignores the back key and outside touches, so it closes only
     * through tv4, goKb or the handler.
     */
    public static HomeEvaluateOneOutThreeDialog show(Activity context, boolean cancelable, JSONObject jsonObject, List<EvaluateCoupon> evaluateCoupons, boolean isShowFaceBack) {
        HomeEvaluateOneOutThreeDialog dialog;
        dialog = new HomeEvaluateOneOutThreeDialog(context, 2131690045, jsonObject, evaluateCoupons, isShowFaceBack);
        dialog.setCancelable(cancelable);
        // Showing runs onCreate first, so the window and views exist before the window adjustments
        // below.
        dialog.show();
        // Clearing these two flags lets the window take focus and interact with the input method,
        // and the soft input mode then asks for the keyboard to be visible.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        dialog.getWindow().setWindowAnimations(2131689642);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Full screen width, with height taken from the content.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        return dialog;
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            evaluation_sendCouponInfoHandler.removeMessages(0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Message codes: 0 is a successful claim and refreshes the panels; 100000 is a failure and
     * shows any stored text, then closes; any other code only closes. The no-argument Handler is
     * bound to the looper of the thread that constructs the dialog.
     */
    private Handler evaluation_sendCouponInfoHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        uiManager.stopBusyDialog(mcontext);
                        refreshUI();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 100000:
                    try {
                        uiManager.stopBusyDialog(mcontext);
                        // onError never sets this field, so after a network error the toast shows
                        // only text kept from an earlier failed onComplete, or nothing.
                        if (message != null && !message.equals("")) {
                            Toast.makeText(mcontext, message,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // Called outside the try so that the dialog still closes when stopping the
                    // busy indicator or showing the toast throws.
                    stop();
                    break;
                default:
                    stop();
                    break;
            }
        }
    };

    /**
     * Shows the busy indicator on the UI thread, adds the coupon keys to the shared JSON object
     * and sends it. The callback reports back only through handler messages, so UI changes happen
     * on the handler's thread and not on the callback's thread.
     */
    public void sendCouponInfo(final String couponName, final String couponId) {
        mcontext.runOnUiThread(new Runnable() {
            public void run() {
                uiManager.showBusyDialog(mcontext,
                        "数据加载中...",
                        null);
            }
        });

        try {
            jsonObject.put("couponName", couponName);
            jsonObject.put("couponId", couponId);
            GesManager.getInstance().sendCouponInfo(mcontext, jsonObject, new IHttpRep() {

                @Override
                public void onError(String[] response) {
                    // The log line reads response[1], so the error array is expected to hold at
                    // least two entries.
                    LogUtils.i("applog", "------onError,evaluation_sendCouponInfo," + response[1]);
                    android.os.Message message = new android.os.Message();
                    message.what = 100000;
                    evaluation_sendCouponInfoHandler.sendMessage(message);
                }

                @Override
                public void onComplete(final String msg) {
                    LogUtils.i("applog", "------------onComplete,evaluation_sendCouponInfo," + msg);
                    GesManager.getInstance().sendCouponInfoStae(msg);
                    // Success is decided by GesManager from the raw reply; a false result sends
                    // the reply itself to the handler as the text for the failure toast.
                    if (GesManager.getInstance().sendCouponInfoStae(msg)) {
                        android.os.Message message = new android.os.Message();
                        message.what = 0;
                        evaluation_sendCouponInfoHandler.sendMessage(message);
                    } else {
                        // The field is qualified with the outer class because the local Message
                        // variables below share its name.
                        HomeEvaluateOneOutThreeDialog.this.message = msg;
                        android.os.Message message = new android.os.Message();
                        message.what = 100000;
                        evaluation_sendCouponInfoHandler.sendMessage(message);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the claimed panel's label becomes a clickable card bag link, and the other two go back
     * to the claim text and stop responding. For example, with clickIndex 2, tv11 shows "查看卡包" and
     * is clickable, while tv8 and tv14 show "选我" and are not. This is what lets only one coupon be
     * claimed.
     */
    private void refreshUI() {
        try {
            if (clickIndex == 1) {
                evaluate_one_out_three_tv8.setBackgroundResource(2131165433);
                evaluate_one_out_three_tv8.setText("查看卡包");
                evaluate_one_out_three_tv8.setClickable(true);

                evaluate_one_out_three_tv11.setBackgroundResource(2131165434);
                evaluate_one_out_three_tv11.setText("选我");
                evaluate_one_out_three_tv11.setClickable(false);

                evaluate_one_out_three_tv14.setBackgroundResource(2131165434);
                evaluate_one_out_three_tv14.setText("选我");
                evaluate_one_out_three_tv14.setClickable(false);
            } else if (clickIndex == 2) {
                evaluate_one_out_three_tv8.setBackgroundResource(2131165434);
                evaluate_one_out_three_tv8.setText("选我");
                evaluate_one_out_three_tv8.setClickable(false);

                evaluate_one_out_three_tv11.setBackgroundResource(2131165433);
                evaluate_one_out_three_tv11.setText("查看卡包");
                evaluate_one_out_three_tv11.setClickable(true);

                evaluate_one_out_three_tv14.setBackgroundResource(2131165434);
                evaluate_one_out_three_tv14.setText("选我");
                evaluate_one_out_three_tv14.setClickable(false);
            } else if (clickIndex == 3) {
                evaluate_one_out_three_tv8.setBackgroundResource(2131165434);
                evaluate_one_out_three_tv8.setText("选我");
                evaluate_one_out_three_tv8.setClickable(false);

                evaluate_one_out_three_tv11.setBackgroundResource(2131165434);
                evaluate_one_out_three_tv11.setText("选我");
                evaluate_one_out_three_tv11.setClickable(false);

                evaluate_one_out_three_tv14.setBackgroundResource(2131165433);
                evaluate_one_out_three_tv14.setText("查看卡包");
                evaluate_one_out_three_tv14.setClickable(true);
            }

            // Kept in its own try so that the label changes above stay in place even if looking up
            // the chosen coupon fails. With clickIndex 2 the header shows the name of element 1.
            try {
                evaluate_one_out_three_rel1.setVisibility(View.INVISIBLE);
                evaluate_one_out_three_rel2.setVisibility(View.VISIBLE);
                evaluate_one_out_three_tv5.setText("【" + GesManager.getInstance().getEvaluateCouponName(evaluateCoupons.get(clickIndex - 1).getCouponName()) + "】");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * onCreate calls this after initView; it has an empty body, so it loads nothing.
     */
    public void initData() {
    }
}
