package com.bellelor.android.superapp.ui.v2;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelverix.android.phhome.widget.YumLottieAnimationView;

/**
 * View holder of one cell of the home's first icon grid (NewHomeActivity2.GridImageAdapter).
 */
public class HomeGridViewHolder_1 {
	public int position;
	public ImageView home_item_image;
	public TextView home_item_text;
	public YumLottieAnimationView lottieAnimationView_home_item_image;
}
