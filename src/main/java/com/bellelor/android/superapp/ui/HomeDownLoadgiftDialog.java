/*
 * Shows a full-screen popup image, passed in as the "popupImg" extra, with a button image under it
 * whose tap broadcasts ACTION_DOWN_GIFT_DONE and closes the activity. onCreate measures the
 * display, wires the click listeners, then starts the image load through CouponManager. That call
 * can return a bitmap at once or leave the result to a later message to imageViewHandler. The
 * synchronous bitmap, a what 1 message and a successful Glide load each apply the same layout
 * rule. The main image gets 300/375 of the screen width and a height from its aspect ratio, and
 * the button image gets the same width at a quarter of that height. Each also reports a display
 * event through tcAgent_display. onDestroy clears isActive and closes the page-view tracking that
 * onCreate opened.
 */
package com.bellelor.android.superapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IDownloadManager;
import com.belderia.android.lang.DoubleTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.services.CouponManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.vo.BaseImageObj;
import com.bellelor.android.superapp.vo.UserLogin;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.pelverix.android.common2.lang.StringUtils;

public class HomeDownLoadgiftDialog extends Activity {
    /**
     * Holds this activity so the anonymous listeners and the handler can pass it as a Context.
     */
    Activity mcontext;
    ImageView home_downgif_iv_1, home_downgif_iv_2, common_iv_back;
    /**
     * Fallback sizes kept only until onCreate replaces them with the real display metrics; every
     * popup width is derived from mScreenWidth.
     */
    int mScreenWidth = 1080, mScreenHeight = 1920;
    /**
     * Filled from LoginManager in onCreate; being static, it is shared by every instance of this
     * activity and outlives it.
     */
    private static UserLogin userLogin;
    /**
     * Image address from the launching intent, read again by the what 2 handler branch, which
     * loads it with Glide.
     */
    String popupImg;

    /**
     * True from onCreate until onDestroy; the handler checks it before starting Glide loads for a
     * what 2 message.
     */
    boolean isActive;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext = this;
        isActive = true;
        setContentView(R.layout.view_home_downloadgif);
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        userLogin = LoginManager.getInstance().geUserLogin(mcontext);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        initView();
        initData();
        TCAgent.onPageStart(mcontext, "app_phapp_homePage_popup_expose");

    }

    public void initView() {

        home_downgif_iv_1 = (ImageView) findViewById(R.id.home_downgif_iv_1);
        home_downgif_iv_2 = (ImageView) findViewById(R.id.home_downgif_iv_2);

        // The button image records a click event, sends the ACTION_DOWN_GIFT_DONE broadcast to any
        // registered receiver, then closes; finish sits outside the try, so the popup closes even
        // when tracking or the broadcast throws.
        home_downgif_iv_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    TCAgent.onEvent(mcontext, "app_phapp_homePage_popup_click", "app_phapp_homePage_popup_click",
                            HomeManager.getInstance().getTCMapDynameTrack_action(mcontext, "freshgift", "freshgift", ""));
                    Intent intent_coupon = new Intent("ACTION_DOWN_GIFT_DONE");
                    sendBroadcast(intent_coupon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }

        });

        common_iv_back = (ImageView) findViewById(R.id.common_bar_iv_back);
        // The back control records a close event and finishes without broadcasting, so only the
        // button image triggers ACTION_DOWN_GIFT_DONE.
        common_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TCAgent.onEvent(mcontext, "app_phapp_homePage_popup_close", "app_phapp_homePage_popup_close",
                        HomeManager.getInstance().getTCMapDynameTrack_action(mcontext, "freshgift", "freshgift", ""));
                finish();
            }
        });


    }

    /**
     * Records whether the popup image was shown (load true) or failed (load false); any tracking
     * error is swallowed so it never interrupts the image flow.
     */
    private void tcAgent_display(boolean load) {
        try {
            TCAgent.onEvent(mcontext, "app_phapp_homepagepopup_display", "app_phapp_homepagepopup_display",
                    HomeManager.getInstance().getTCMapDynameTrack_display(mcontext, load, "freshgift", "freshgift"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing or empty popupImg returns at once, leaving the popup blank with no display event.
     */
    public void initData() {
        try {
            popupImg = getIntent().getStringExtra("popupImg");
            if (!StringUtils.isNotEmpty(popupImg)) {
                return;
            }
            // The download service is looked up by name from the BeldeRia service locator and
            // handed to CouponManager together with imageViewHandler.
            IDownloadManager dm = (IDownloadManager) BeldeRia.singleton().getServiceLocator().lookupService("DOWNLOAD_SERVICE");

            // When this returns null, the method stops without a display event; only
            // imageViewHandler, passed along here, can still show the image.
            Bitmap bitmap = (Bitmap) CouponManager.getInstance().loadDownImage(mcontext, dm, true, null, null, popupImg, 0, null,
                    imageViewHandler);

            if (bitmap == null) {
                return;
            }

            // A radius of dip2px(0) means no visible rounding on this path, unlike the 5 dp used
            // for bitmaps that arrive through the handler.
            bitmap = BitmapUtils.toRoundCorner(bitmap, DeviceUtils.dip2px(mcontext, 0));

            if (bitmap == null) {
                return;
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) home_downgif_iv_1.getLayoutParams();
            // Example, taking divisionForInt as the plain quotient: a 1080 px wide screen gives
            // 1080 × 300/375 = 864 px, and a 600 × 400 bitmap then gets 864 × 400/600 = 576 px of
            // height.
            int lestWidth = (int) (mScreenWidth * DoubleTools.divisionForInt(300, 375));
            layoutParams.width = lestWidth;
            layoutParams.height = (int) (lestWidth * DoubleTools.divisionForInt(bitmap.getHeight(), bitmap.getWidth()));
            home_downgif_iv_1.setLayoutParams(layoutParams);

            home_downgif_iv_1.setImageBitmap(bitmap);
            tcAgent_display(true);

            try {

                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) home_downgif_iv_2.getLayoutParams();
                layoutParams2.width = layoutParams.width;

                // Following that example the button image becomes 864 × 144; a failure in this
                // inner block leaves the main image shown and the display event already sent.
                layoutParams2.height = (int) (layoutParams.height * (DoubleTools.divisionForInt(1, 4)));
                home_downgif_iv_2.setLayoutParams(layoutParams2);

            } catch (Throwable e) {
                e.getMessage();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes results of the image load: what 1 carries a BaseImageObj with a bitmap, and what 2
     * asks for a Glide load of popupImg. Any other code is ignored.
     */
    private Handler imageViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // bitmap already downloaded
                case 1:
                    try {
                        BaseImageObj obj = (BaseImageObj) msg.obj;
                        // Guards against a message that arrives before initView has found the
                        // view.
                        if (home_downgif_iv_1 == null) {
                            return;
                        }

                        // A null or recycled bitmap falls through to the outer break without any
                        // display event.
                        if (obj.getBitmap() != null && !obj.getBitmap().isRecycled()) {

                            // Bitmaps from the handler get 5 dp rounded corners, then the same
                            // sizing as in initData.
                            Bitmap bitmap = BitmapUtils.toRoundCorner(obj.getBitmap(), DeviceUtils.dip2px(mcontext, 5));

                            // A failed corner conversion is reported as a failed display.
                            if (bitmap == null) {
                                tcAgent_display(false);

                                return;
                            }
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) home_downgif_iv_1.getLayoutParams();
                            int lestWidth = (int) (mScreenWidth * DoubleTools.divisionForInt(300, 375));
                            layoutParams.width = lestWidth;
                            layoutParams.height = (int) (lestWidth * DoubleTools.divisionForInt(bitmap.getHeight(), bitmap.getWidth()));
                            home_downgif_iv_1.setLayoutParams(layoutParams);

                            home_downgif_iv_1.setImageBitmap(bitmap);
                            tcAgent_display(true);

                            try {
                                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) home_downgif_iv_2.getLayoutParams();
                                layoutParams2.width = layoutParams.width;

                                layoutParams2.height = (int) (layoutParams.height * (DoubleTools.divisionForInt(1, 4)));
                                home_downgif_iv_2.setLayoutParams(layoutParams2);

                            } catch (Throwable e) {
                                e.getMessage();
                            }
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // image has to be loaded from its uri
                case 2:

                    // Skipped once onDestroy has cleared isActive, so no load is started for an
                    // activity that is gone.
                    if (isActive) {
                        try {
                            // This request only puts a center-cropped drawable into
                            // home_downgif_iv_1; sizing and tracking come from the second request
                            // below, which loads the same address into the same view.
                            Glide.with(mcontext).load(popupImg).apply(new RequestOptions().centerCrop()).into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    try {
                                        home_downgif_iv_1.setImageDrawable(resource);
                                    } catch (Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                }
                            });
                            // Returning false from both callbacks lets Glide go on with its normal
                            // handling, so on success Glide itself sets the drawable into
                            // home_downgif_iv_1 after the listener has resized the views.
                            Glide.with(mcontext).load(popupImg).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    tcAgent_display(false);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    try {

                                        // Uses the drawable's intrinsic size for the aspect ratio;
                                        // a zero width here throws and is swallowed by the outer catch.
                                        int width = resource.getIntrinsicWidth();
                                        int height = resource.getIntrinsicHeight();

                                        android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) home_downgif_iv_1
                                                .getLayoutParams();
                                        // Same 300/375 width rule as the bitmap paths;
                                        // Double.valueOf(...).intValue() truncates just like the
                                        // int casts there.
                                        layoutParams.width = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(300, 375)).intValue();
                                        layoutParams.height = Double.valueOf(layoutParams.width * DoubleTools.divisionForInt(height, width))
                                                .intValue();

                                        home_downgif_iv_1.setLayoutParams(layoutParams);
                                        tcAgent_display(true);

                                        try {
                                            android.widget.RelativeLayout.LayoutParams layoutParams2 = (android.widget.RelativeLayout.LayoutParams) home_downgif_iv_2.getLayoutParams();
                                            layoutParams2.width = layoutParams.width;
                                            layoutParams2.height = Double.valueOf(layoutParams.height * DoubleTools.divisionForInt(1, 4)).intValue();
                                            home_downgif_iv_2.setLayoutParams(layoutParams2);
                                        } catch (Throwable throwable) {
                                            throwable.getMessage();
                                        }
                                    } catch (Throwable throwable) {
                                        throwable.getMessage();
                                    }
                                    return false;
                                }
                            }).into(home_downgif_iv_1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }

        }
    };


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
        try {
            // Cleared here so that a what 2 message still in the queue starts no Glide load.
            isActive = false;
            imageViewHandler.removeMessages(0);
            // Ends the page-view span opened by onPageStart in onCreate under the same name.
            TCAgent.onPageEnd(mcontext, "app_phapp_homePage_popup_expose");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
