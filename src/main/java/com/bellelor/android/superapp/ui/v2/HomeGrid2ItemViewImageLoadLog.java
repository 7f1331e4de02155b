/*
 * Glide request listener for the large banner that only logs, with the component position, whether
 * the load failed or the image arrived.
 */
package com.bellelor.android.superapp.ui.v2;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelverix.android.log.LogUtils;

class HomeGrid2ItemViewImageLoadLog implements RequestListener<Drawable> {
	HomeGrid2ItemView owner;

	HomeGrid2ItemViewImageLoadLog(HomeGrid2ItemView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
			boolean isFirstResource) {
		LogUtils.i("applog", "------HomeGrid2ItemView,onException," + owner.mposition);
		// Returning false from either callback leaves the event unhandled, so Glide updates the
		// target itself with the error or placeholder drawable, or with the loaded image.
		return false;
	}

	@Override
	public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
			boolean isFirstResource) {
		LogUtils.i("applog", "------HomeGrid2ItemView,onResourceReady," + owner.mposition);
		return false;
	}
}
