package com.pelverix.android.phhome.view.secondfloor;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelverix.android.phhome.widget.YumLottieAnimationView;

/**
 * The "second floor" page above the service list. Two faces, chosen by the presenter:
 * - the second-floor ad: a full-screen picture with an optional Lottie over it;
 * - the lucky game on a coloured background, in three stages: drag (lucky_drag_rel), draw with
 *   the prize (lucky_draw_rel / prize_rel) and share or drawn (lucky_share_rel).
 * The views are built in code; the presenter sizes and fills them.
 */
public class PhHomeSecondFloorView extends RelativeLayout {

    /**
     * Child order below sets drawing order: a view added later draws over the views added before
     * it in the same parent.
     */
    private RelativeLayout home_view1_relativelayout;
    private ImageView home_view1_iv_1;
    private YumLottieAnimationView home_view1_lottieAnimation;

    private RelativeLayout lucky_draw_main_bg_color_rel;
    private RelativeLayout lucky_drag_rel;
    private YumLottieAnimationView lottieAnimation_drag;
    private ImageView endDragImg_iv;

    private RelativeLayout lucky_draw_rel;
    private YumLottieAnimationView lottieAnimation_draw;
    private RelativeLayout prize_rel;
    private ImageView prizeBig_img;
    private YumLottieAnimationView lottieAnimation_prize;

    private RelativeLayout lucky_share_rel;
    private ImageView luckg_drag_share_bg_img;
    private ImageView luckg_drag_drawed_bg_img;
    private ImageView luckg_drag_share_btn_img;
    private ImageView luckg_drag_drawed_btn_img;

    private ImageView lucky_share_icon;

    public PhHomeSecondFloorView(Context context) {
        super(context);
        onCreate(context);
    }

    private static RelativeLayout.LayoutParams matchParent() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Each rule is added without an anchor (addRule(verb) sets it to TRUE), so only
     * parent-relative rules such as CENTER_IN_PARENT fit here.
     */
    private static RelativeLayout.LayoutParams wrap(int... rules) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int rule : rules) {
            lp.addRule(rule);
        }
        return lp;
    }

    private void onCreate(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Black shows wherever the ad picture or the game stages do not cover the view.
        setBackgroundColor(Color.BLACK);

        // second-floor ad
        home_view1_relativelayout = new RelativeLayout(context);
        addView(home_view1_relativelayout, matchParent());
        home_view1_iv_1 = new ImageView(context);
        // FIT_XY stretches the picture to the view's bounds without keeping its aspect ratio; with
        // wrap_content the bounds follow the picture until they are sized from outside.
        home_view1_iv_1.setScaleType(ImageView.ScaleType.FIT_XY);
        home_view1_relativelayout.addView(home_view1_iv_1, wrap(RelativeLayout.CENTER_IN_PARENT));
        home_view1_lottieAnimation = new YumLottieAnimationView(context);
        // Hidden until there is an animation to show; it is added after the picture, so it draws
        // over it.
        home_view1_lottieAnimation.setVisibility(View.GONE);
        home_view1_relativelayout.addView(home_view1_lottieAnimation, matchParent());

        // lucky game
        lucky_draw_main_bg_color_rel = new RelativeLayout(context);
        // The game container is added after the ad and starts hidden, so the ad face shows by
        // default; once visible, it covers the ad completely.
        lucky_draw_main_bg_color_rel.setVisibility(View.GONE);
        addView(lucky_draw_main_bg_color_rel, matchParent());

        lucky_drag_rel = new RelativeLayout(context);
        lucky_draw_main_bg_color_rel.addView(lucky_drag_rel, matchParent());
        lottieAnimation_drag = new YumLottieAnimationView(context);
        lucky_drag_rel.addView(lottieAnimation_drag, matchParent());
        endDragImg_iv = new ImageView(context);
        lucky_drag_rel.addView(endDragImg_iv, wrap(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL));

        lucky_draw_rel = new RelativeLayout(context);
        // The draw and share stages start hidden, so the drag stage is the one showing when the
        // game first appears.
        lucky_draw_rel.setVisibility(View.GONE);
        lucky_draw_main_bg_color_rel.addView(lucky_draw_rel, matchParent());
        lottieAnimation_draw = new YumLottieAnimationView(context);
        lucky_draw_rel.addView(lottieAnimation_draw, matchParent());
        prize_rel = new RelativeLayout(context);
        // INVISIBLE rather than GONE: the prize layer is laid out with the draw stage but is not
        // drawn until it is shown.
        prize_rel.setVisibility(View.INVISIBLE);
        lucky_draw_rel.addView(prize_rel, matchParent());
        prizeBig_img = new ImageView(context);
        prizeBig_img.setScaleType(ImageView.ScaleType.FIT_XY);
        prize_rel.addView(prizeBig_img, wrap(RelativeLayout.CENTER_IN_PARENT));
        lottieAnimation_prize = new YumLottieAnimationView(context);
        prize_rel.addView(lottieAnimation_prize, matchParent());

        lucky_share_rel = new RelativeLayout(context);
        lucky_share_rel.setVisibility(View.GONE);
        lucky_draw_main_bg_color_rel.addView(lucky_share_rel, matchParent());
        luckg_drag_share_bg_img = new ImageView(context);
        lucky_share_rel.addView(luckg_drag_share_bg_img, wrap(RelativeLayout.CENTER_IN_PARENT));
        luckg_drag_drawed_bg_img = new ImageView(context);
        // The drawn picture and button sit at the same spots as the share ones; when both of a
        // pair are visible, the drawn one, added later, draws on top.
        lucky_share_rel.addView(luckg_drag_drawed_bg_img, wrap(RelativeLayout.CENTER_IN_PARENT));
        luckg_drag_share_btn_img = new ImageView(context);
        lucky_share_rel.addView(luckg_drag_share_btn_img, wrap(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL));
        luckg_drag_drawed_btn_img = new ImageView(context);
        lucky_share_rel.addView(luckg_drag_drawed_btn_img, wrap(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL));

        lucky_share_icon = new ImageView(context);
        // Added last to the game container, so the share icon stays above all three stages, in the
        // top-right corner.
        lucky_draw_main_bg_color_rel.addView(lucky_share_icon, wrap(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT));
    }

    public RelativeLayout getHome_view1_relativelayout() {
        return home_view1_relativelayout;
    }

    public ImageView getHome_view1_iv_1() {
        return home_view1_iv_1;
    }

    public YumLottieAnimationView getHome_view1_lottieAnimation() {
        return home_view1_lottieAnimation;
    }

    public RelativeLayout getlucky_draw_main_bg_color_rel() {
        return lucky_draw_main_bg_color_rel;
    }

    public RelativeLayout getlucky_drag_rel() {
        return lucky_drag_rel;
    }

    public YumLottieAnimationView getlottieAnimation_drag() {
        return lottieAnimation_drag;
    }

    public ImageView getEndDragImg_iv() {
        return endDragImg_iv;
    }

    public RelativeLayout getlucky_draw_rel() {
        return lucky_draw_rel;
    }

    public YumLottieAnimationView getlottieAnimation_draw() {
        return lottieAnimation_draw;
    }

    public RelativeLayout getprize_rel() {
        return prize_rel;
    }

    public ImageView getprizeBig_img() {
        return prizeBig_img;
    }

    public YumLottieAnimationView getlottieAnimation_prize() {
        return lottieAnimation_prize;
    }

    public RelativeLayout getlucky_share_rel() {
        return lucky_share_rel;
    }

    public ImageView getLuckg_drag_share_bg_img() {
        return luckg_drag_share_bg_img;
    }

    public ImageView getLuckg_drag_drawed_bg_img() {
        return luckg_drag_drawed_bg_img;
    }

    public ImageView getLuckg_drag_share_btn_img() {
        return luckg_drag_share_btn_img;
    }

    public ImageView getluckg_drag_drawed_btn_img() {
        return luckg_drag_drawed_btn_img;
    }

    public ImageView getLucky_share_icon() {
        return lucky_share_icon;
    }
}
