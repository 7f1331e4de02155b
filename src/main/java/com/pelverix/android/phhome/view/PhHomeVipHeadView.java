/*
 * Renders the member home header: login state, avatar, username, sign-in, member code and
 * background images, numeric counters and a prime-membership strip. onCreate inflates the layout
 * into this view and caches the fixed children, which later setters read; other children are
 * looked up with findViewById on each call instead. Callers drive it through setLoginUI,
 * setDataFormMemberIndex, the counter setters and setPrimeMember, in any order after construction,
 * each overwriting only the views it touches. Every method wraps its work in try/catch blocks that
 * print and swallow Throwable, so a failing step leaves the remaining views as they were.
 */
package com.pelverix.android.phhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.phhome.utils.PhHomeUtils;
import com.pelverix.android.phhomes.R;

import org.json.JSONObject;

/**
 * View : 会员首页Head
 */

public class PhHomeVipHeadView extends RelativeLayout {

    /**
     * Sign-in image; stays visible whether or not the user is logged in, and receives the remote
     * icon, its exposure tag and its click listener.
     */
    ImageView homev3_view_viphead_iv_sign;
    /**
     * Despite its name this child is an ImageView; setCardNum shows it when its second argument is
     * non-zero and hides it otherwise.
     */
    ImageView homev3_view_viphead_tv_2_3;
    /**
     * First to fourth counter texts, filled by setVGoldNum, setCardNum, setBalanceNum and
     * setGiftNum; a logged-out setLoginUI resets all four to the same placeholder string.
     */
    TextView homev3_view_viphead_tv_1_1;
    TextView homev3_view_viphead_tv_2_1;
    TextView homev3_view_viphead_tv_3_1;
    TextView homev3_view_viphead_tv_4_1;
    TextView homev3_view_viphead_tv_username;
    TextView homev3_view_viphead_tv_gologin;
    /**
     * Avatar drawn by Fresco, which lets setUserPhoto load a remote URL with setImageURI over a
     * local default face.
     */
    SimpleDraweeView homev3_view_viphead_iv_photo;
    ImageView homev3_view_viphead_iv_code;
    ImageView homev3_view_viphead_iv_bg;
    /**
     * Held for Glide.with in the image-loading methods; assigned in onCreate before inflation.
     */
    private Context mContext;

    /**
     * XML inflation constructor; all setup happens in onCreate, so the cached children exist once
     * construction returns unless a lookup fails.
     */
    public PhHomeVipHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    private void onCreate(Context context) {
        try {
            this.mContext = context;
            // Passing this as root attaches the inflated layout as children of this view, so the
            // findViewById calls below search it.
            LayoutInflater.from(context).inflate(R.layout.phhome_homev3_view_viphead, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Kept in a separate try so the lookups still run if inflation throws; any child not found
        // stays null and later setters fail inside their own try blocks.
        try {
            homev3_view_viphead_iv_photo = (SimpleDraweeView) findViewById(R.id.homev3_view_viphead_iv_photo);
            homev3_view_viphead_tv_username = (TextView) findViewById(R.id.homev3_view_viphead_tv_username);
            homev3_view_viphead_tv_gologin = (TextView) findViewById(R.id.homev3_view_viphead_tv_gologin);
            homev3_view_viphead_tv_1_1 = (TextView) findViewById(R.id.homev3_view_viphead_tv_1_1);
            homev3_view_viphead_tv_2_1 = (TextView) findViewById(R.id.homev3_view_viphead_tv_2_1);
            homev3_view_viphead_tv_2_3 = (ImageView) findViewById(R.id.homev3_view_viphead_tv_2_3);
            homev3_view_viphead_tv_3_1 = (TextView) findViewById(R.id.homev3_view_viphead_tv_3_1);
            homev3_view_viphead_tv_4_1 = (TextView) findViewById(R.id.homev3_view_viphead_tv_4_1);
            homev3_view_viphead_iv_sign = (ImageView) findViewById(R.id.homev3_view_viphead_iv_sign);
            homev3_view_viphead_iv_code = (ImageView) findViewById(R.id.homev3_view_viphead_iv_code);
            homev3_view_viphead_iv_bg = (ImageView) findViewById(R.id.homev3_view_viphead_iv_bg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * True shows the username, hides the go-login text and loads name and avatar; false does the
     * reverse, resets the four counters to a placeholder, shows the default face and clears the
     * prime strip. The logged-in branch leaves the counters alone; callers fill them with the
     * count setters.
     */
    public void setLoginUI(boolean isLogin, String userHeadPhotoUrl, String userName) {
        try {
            if (isLogin) {
                homev3_view_viphead_tv_username.setVisibility(View.VISIBLE);
                homev3_view_viphead_tv_gologin.setVisibility(View.GONE);
                homev3_view_viphead_iv_sign.setVisibility(View.VISIBLE);
                setUserName(userName);
                setUserPhoto(isLogin, userHeadPhotoUrl);
            } else {
                // INVISIBLE rather than GONE keeps the username's space in the layout while the
                // go-login prompt is shown.
                homev3_view_viphead_tv_username.setVisibility(View.INVISIBLE);
                homev3_view_viphead_tv_gologin.setVisibility(View.VISIBLE);
                homev3_view_viphead_iv_sign.setVisibility(View.VISIBLE);
                homev3_view_viphead_tv_1_1.setText(R.string.homev3_view_viphead_tv_null_new);
                homev3_view_viphead_tv_2_1.setText(R.string.homev3_view_viphead_tv_null_new);
                homev3_view_viphead_tv_3_1.setText(R.string.homev3_view_viphead_tv_null_new);
                homev3_view_viphead_tv_4_1.setText(R.string.homev3_view_viphead_tv_null_new);
                setUserPhoto(isLogin, null);
                // Null type name, -1 count, null end time and null icon together hide the prime
                // group, end time and pendant and put the placeholder in the count text.
                setPrimeMember(null, -1, null, null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Always applies a local default face first (face2 when logged in, face1 otherwise), then
     * replaces it with the remote image only if the URL is non-empty, so a blank or null URL
     * leaves the default visible.
     */
    public void setUserPhoto(boolean isLogin, String userHeadPhotoUrl) {
        try {
            if (isLogin) {
                homev3_view_viphead_iv_photo.setImageResource(R.mipmap.phhome_homev3_face2);
            } else {
                homev3_view_viphead_iv_photo.setImageResource(R.mipmap.phhome_homev3_face1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Separate try so the URL load is still attempted if setting the default resource throws.
        try {
            if (StringUtils.isNotEmpty(userHeadPhotoUrl)) {
                homev3_view_viphead_iv_photo.setImageURI(userHeadPhotoUrl);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Each non-empty URL is loaded by Glide into its image, with the matching local resource used
     * both while loading and on error; each non-empty head string is passed through
     * PhHomeUtils.getFormat4String into its value text. Empty or null values leave whatever the
     * view already showed. The second block then attaches each non-null exposure object's JSON
     * text to its view under the shared exposure tag id.
     */
    public void setDataFormMemberIndex(String mSignUrl,
                                       String mBgPath,
                                       String mHead1,
                                       String mHead2,
                                       String mHead3,
                                       String mHead4,
                                       String mHead5,
                                       String mMemberCode,
                                       JSONObject mSignUrlExposure,
                                       JSONObject mBgPathExposure,
                                       JSONObject mHead1Exposure,
                                       JSONObject mHead2Exposure,
                                       JSONObject mHead3Exposure,
                                       JSONObject mHead4Exposure,
                                       JSONObject mHead5Exposure,
                                       JSONObject mMemberCodeExposure) {
        try {
            if (StringUtils.isNotEmpty(mSignUrl)) {
                Glide.with(mContext).load(mSignUrl)
                        .apply(new RequestOptions().placeholder(R.mipmap.phhome_homev3_sign).error(R.mipmap.phhome_homev3_sign))
                        .into(homev3_view_viphead_iv_sign);
            }
            if (StringUtils.isNotEmpty(mMemberCode)) {
                Glide.with(mContext).load(mMemberCode).apply(new RequestOptions().placeholder(R.mipmap.phhome_homev3_code).error(R.mipmap.phhome_homev3_code)).into(homev3_view_viphead_iv_code);
            }
            if (StringUtils.isNotEmpty(mBgPath)) {
                Glide.with(mContext).load(mBgPath).apply(new RequestOptions().placeholder(R.drawable.phhome_homev3_view_viphead_bg3).error(R.drawable.phhome_homev3_view_viphead_bg3)).
                        into(homev3_view_viphead_iv_bg);
            }
            // The head values go to secondary texts looked up on each call (tv_1_3, tv_2_2,
            // tv_3_2, tv_4_2, tv_5_2), not to the cached counter fields.
            if (StringUtils.isNotEmpty(mHead1)) {
                ((TextView) findViewById(R.id.homev3_view_viphead_tv_1_3)).setText(PhHomeUtils.getFormat4String(mHead1));
            }
            if (StringUtils.isNotEmpty(mHead2)) {
                ((TextView) findViewById(R.id.homev3_view_viphead_tv_2_2)).setText(PhHomeUtils.getFormat4String(mHead2));
            }
            if (StringUtils.isNotEmpty(mHead3)) {
                ((TextView) findViewById(R.id.homev3_view_viphead_tv_3_2)).setText(PhHomeUtils.getFormat4String(mHead3));
            }
            if (StringUtils.isNotEmpty(mHead4)) {
                ((TextView) findViewById(R.id.homev3_view_viphead_tv_4_2)).setText(PhHomeUtils.getFormat4String(mHead4));
            }
            if (StringUtils.isNotEmpty(mHead5)) {
                ((TextView) findViewById(R.id.homev3_view_viphead_tv_5_2)).setText(PhHomeUtils.getFormat4String(mHead5));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Exposure tagging has its own try so it still runs when an image load or text update
        // above throws; a null exposure keeps the view's earlier tag.
        try {
            if (mSignUrlExposure != null)
                homev3_view_viphead_iv_sign.setTag(com.pelverix.android.exposures.R.id.tag_exposure_native, mSignUrlExposure.toString());
            if (mBgPathExposure != null)
                homev3_view_viphead_iv_bg.setTag(com.pelverix.android.exposures.R.id.tag_exposure_native, mBgPathExposure.toString());
            // Head exposures are tagged on the group containers, the same views that
            // setHead1ClickListener to setHead5ClickListener bind.
            if (mHead1Exposure != null)
                findViewById(R.id.homev3_view_viphead_group_head1).setTag(com.pelverix.android.exposures.R.id.tag_exposure_native, mHead1Exposure.toString());
            if (mHead2Exposure != null)
                findViewById(R.id.homev3_view_viphead_group_head2).setTag(com.pelverix.android.exposures.R.id.tag_exposure_native, mHead2Exposure.toString());
            if (mHead3Exposure != null)
                findViewById(R.id.homev3_view_viphead_group_head3).setTag(com.pelverix.android.exposures.R.id.tag_exposure_native, mHead3Exposure.toString());
            if (mHead4Exposure != null)
                findViewById(R.id.homev3_view_viphead_group_head4).setTag(com.pelverix.android.exposures.R.id.tag_exposure_native, mHead4Exposure.toString());
            if (mHead5Exposure != null)
                findViewById(R.id.homev3_view_viphead_group_head5).setTag(com.pelverix.android.exposures.R.id.tag_exposure_native, mHead5Exposure.toString());
            if (mMemberCodeExposure != null)
                homev3_view_viphead_iv_code.setTag(com.pelverix.android.exposures.R.id.tag_exposure_native, mMemberCodeExposure.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty name falls back to a fixed placeholder member name rather than leaving the
     * previous text.
     */
    public void setUserName(String userName) {
        try {
            if (StringUtils.isNotEmpty(userName)) {
                homev3_view_viphead_tv_username.setText(userName);
            } else {
                homev3_view_viphead_tv_username.setText("示例会员");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * card -1 means no value and shows the placeholder; any other number is shown as text. For
     * example setCardNum(3, 0) shows "3" and hides the indicator image, while setCardNum(-1, 1)
     * shows the placeholder and the indicator.
     */
    public void setCardNum(int card, int getCard) {
        try {
            if (card != -1) {
                homev3_view_viphead_tv_2_1.setText(card + "");
            } else {
                // This sentinel path uses a different placeholder resource from the one setLoginUI
                // writes when logged out.
                homev3_view_viphead_tv_2_1.setText(R.string.homev3_view_viphead_tv_null);
            }
            if (getCard != 0) {
                homev3_view_viphead_tv_2_3.setVisibility(View.VISIBLE);
            } else {
                homev3_view_viphead_tv_2_3.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same -1 sentinel as setCardNum, applied to the fourth counter.
     */
    public void setGiftNum(int giftNum) {
        try {
            if (giftNum != -1) {
                homev3_view_viphead_tv_4_1.setText(giftNum + "");
            } else {
                homev3_view_viphead_tv_4_1.setText(R.string.homev3_view_viphead_tv_null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The sentinel here is the string "-1"; any other text, including an empty string, is shown as
     * given.
     */
    public void setVGoldNum(String vGoldNum) {
        try {
            if (!vGoldNum.equals("-1")) {
                homev3_view_viphead_tv_1_1.setText(vGoldNum);
            } else {
                homev3_view_viphead_tv_1_1.setText(R.string.homev3_view_viphead_tv_null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same string "-1" sentinel as setVGoldNum, applied to the third counter.
     */
    public void setBalanceNum(String balanceNum) {
        try {
            if (!balanceNum.equals("-1")) {
                homev3_view_viphead_tv_3_1.setText(balanceNum);
            } else {
                homev3_view_viphead_tv_3_1.setText(R.string.homev3_view_viphead_tv_null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Three independent try blocks handle the type label, the count and end time, and the pendant,
     * so a failure in one does not skip the others. A non-empty typeName shows the prime group
     * with that label; -1 shows the placeholder count; a non-empty end time shows its icon and
     * text; a non-empty pendant URL shows and loads the pendant.
     */
    public void setPrimeMember(String typeName, int primeMemberNum, String primeMemberEndTime, String pendantIcon) {
        try {
            if (StringUtils.isNotEmpty(typeName)) {
                findViewById(R.id.homev3_view_viphead_group_prim).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.homev3_view_viphead_tv_prim)).setText(typeName);
            } else {
                findViewById(R.id.homev3_view_viphead_group_prim).setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (primeMemberNum == -1) {
                ((TextView) findViewById(R.id.homev3_view_viphead_tv_5_1)).setText(R.string.homev3_view_viphead_tv_null_new);
            } else {
                ((TextView) findViewById(R.id.homev3_view_viphead_tv_5_1)).setText(primeMemberNum + "");
            }
            // The end-time icon and text are always shown or hidden together.
            if (StringUtils.isNotEmpty(primeMemberEndTime)) {
                findViewById(R.id.homev3_view_viphead_iv_5).setVisibility(View.VISIBLE);
                findViewById(R.id.homev3_view_viphead_tv_5_3).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.homev3_view_viphead_tv_5_3)).setText(primeMemberEndTime);
            } else {
                findViewById(R.id.homev3_view_viphead_iv_5).setVisibility(View.GONE);
                findViewById(R.id.homev3_view_viphead_tv_5_3).setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (StringUtils.isNotEmpty(pendantIcon)) {
                findViewById(R.id.homev3_view_viphead_iv_pendant).setVisibility(View.VISIBLE);
                // dontAnimate turns off Glide's transition animation for the pendant image.
                Glide.with(mContext).load(pendantIcon).apply(new RequestOptions().dontAnimate()).
                        into((ImageView) findViewById(R.id.homev3_view_viphead_iv_pendant));
            } else {
                findViewById(R.id.homev3_view_viphead_iv_pendant).setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // LISTENER

    public void setLoginClickListener(OnClickListener listener) {
        // Each listener setter binds one child; children without a cached field are looked up on
        // every call, and a null listener clears the child's click handling.
        try {
            findViewById(R.id.homev3_view_viphead_tv_gologin).setOnClickListener(listener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setFaceClickListener(OnClickListener listener) {
        try {
            homev3_view_viphead_iv_photo.setOnClickListener(listener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setSignInClickListener(OnClickListener listener) {
        try {
            homev3_view_viphead_iv_sign.setOnClickListener(listener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setMemberCodeClickListener(OnClickListener listener) {
        try {
            homev3_view_viphead_iv_code.setOnClickListener(listener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setBgClickListener(OnClickListener listener) {
        try {
            homev3_view_viphead_iv_bg.setOnClickListener(listener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * setPrimeMember sets this group to GONE when no type name is given, and a GONE view receives
     * no clicks, so this listener fires only while a prime type is shown.
     */
    public void setPrimClickListener(OnClickListener listener) {
        try {
            findViewById(R.id.homev3_view_viphead_group_prim).setOnClickListener(listener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setHead1ClickListener(OnClickListener listener) {
        // Binds the first head group, the container that setDataFormMemberIndex also tags with
        // mHead1Exposure.
        try {
            findViewById(R.id.homev3_view_viphead_group_head1).setOnClickListener(listener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setHead2ClickListener(OnClickListener listener) {
        try {
            findViewById(R.id.homev3_view_viphead_group_head2).setOnClickListener(listener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setHead3ClickListener(OnClickListener listener) {
        try {
            findViewById(R.id.homev3_view_viphead_group_head3).setOnClickListener(listener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setHead4ClickListener(OnClickListener listener) {
        try {
            findViewById(R.id.homev3_view_viphead_group_head4).setOnClickListener(listener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setHead5ClickListener(OnClickListener listener) {
        try {
            findViewById(R.id.homev3_view_viphead_group_head5).setOnClickListener(listener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setHead6ClickListener(OnClickListener listener) {
        // Despite the numbering, this binds the rnset view, which no other method in this class
        // touches.
        try {
            findViewById(R.id.homev3_view_viphead_view_rnset).setOnClickListener(listener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
