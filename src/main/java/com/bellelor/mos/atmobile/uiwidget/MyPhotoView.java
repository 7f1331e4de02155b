package com.bellelor.mos.atmobile.uiwidget;

import android.content.Context;
import android.graphics.Bitmap;

import uk.co.senab.photoview.PhotoView;

public class MyPhotoView extends PhotoView {

	public MyPhotoView(Context context) {
		super(context);
	}
	//重新赋值图片后刷新缩放状态
	public void setImage(Bitmap bitmap) {
		// After the bitmap is replaced, the attacher is refreshed so zoom and bounds match the new
		// image: PhotoView.setImageBitmap updates its (private) attacher itself.
		super.setImageBitmap(bitmap);
	}

}
