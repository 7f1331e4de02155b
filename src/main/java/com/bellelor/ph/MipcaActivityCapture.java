package com.bellelor.ph;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * The QR / barcode scan screen. It shows the camera picture and decodes it with ZXing; the first
 * code read is returned with RESULT_OK and the text in the extra "result" (and the caller's
 * "jsonPara" extra handed back as it came). Back returns RESULT_CANCELED.
 * <p>
 * The camera is a device stand-in: its picture is the image given to setCameraFrame, else the
 * image file named by the system property "mipca.camera.frame"; with neither, the screen shows
 * that no camera picture is available and waits. The decoding is real.
 */
public class MipcaActivityCapture extends Activity {

	public static final String EXTRA_RESULT = "result";
	public static final String CAMERA_FRAME_PROPERTY = "mipca.camera.frame";

	/**
	 * Shared by every instance and kept until it is cleared with null.
	 */
	private static Bitmap sCameraFrame;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ImageView mPreview;
	private TextView mHint;
	private boolean mDone;

	/** Sets the picture the (stand-in) camera sees; null clears it. */
	public static synchronized void setCameraFrame(Bitmap frame) {
		sCameraFrame = frame;
	}

	private static synchronized Bitmap cameraFrame() {
		// A set frame takes precedence over the property.
		if (sCameraFrame != null) {
			return sCameraFrame;
		}
		String path = System.getProperty(CAMERA_FRAME_PROPERTY);
		if (path != null && path.length() > 0) {
			// The file is decoded again on every call. A missing or unreadable file gives null.
			return BitmapFactory.decodeFile(path);
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);

		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		Button back = new Button(this);
		back.setText("Back");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		bar.addView(back);
		TextView title = new TextView(this);
		title.setText("Scan QR code");
		title.setTextColor(Color.WHITE);
		title.setTextSize(18);
		// Padding values are in pixels.
		title.setPadding(24, 0, 0, 0);
		bar.addView(title);
		root.addView(bar);

		FrameLayout frame = new FrameLayout(this);
		mPreview = new ImageView(this);
		mPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
		frame.addView(mPreview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Zero height with weight 1 makes the picture fill the space left between the bar and the
		// hint.
		root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		mHint = new TextView(this);
		mHint.setTextColor(Color.WHITE);
		mHint.setGravity(Gravity.CENTER);
		mHint.setPadding(0, 24, 0, 24);
		mHint.setText("Put the QR code in the frame to scan it");
		root.addView(mHint);
		setContentView(root);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posted so the scan runs after onResume returns. There is exactly one try per resume,
		// with no retry.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				scanOnce();
			}
		});
	}

	/** Takes the camera picture and decodes it; answers on success. */
	void scanOnce() {
		// After answer or cancel, a later post must not set a second result.
		if (mDone || isFinishing()) {
			return;
		}
		Bitmap frame = cameraFrame();
		if (frame == null) {
			mHint.setText("No camera picture available");
			return;
		}
		mPreview.setImageBitmap(frame);
		String text = decode(frame);
		if (text == null) {
			mHint.setText("No QR code found");
			return;
		}
		answer(text);
	}

	/**
	 * @return the text of the first QR or barcode in the picture, or null
	 */
	public static String decode(Bitmap bitmap) {
		try {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			// One int per pixel: a 1080 x 1920 picture needs 2,073,600 ints, about 8 MB.
			int[] pixels = new int[w * h];
			bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
			RGBLuminanceSource source = new RGBLuminanceSource(w, h, pixels);
			Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
			// TRY_HARDER searches the picture more thoroughly, at the cost of speed.
			hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
			// UTF-8 is used to read the bytes of codes that do not declare their own encoding.
			hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
			// Only these formats are tried.
			hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128,
					BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.CODE_39, BarcodeFormat.UPC_A,
					BarcodeFormat.DATA_MATRIX, BarcodeFormat.PDF_417));
			Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
			return result.getText();
		} catch (Exception e) {
			// Finding no code, or any other failure, returns null.
			return null;
		}
	}

	private void answer(String text) {
		mDone = true;
		Intent data = new Intent();
		data.putExtra(EXTRA_RESULT, text);
		String jsonPara = getIntent().getStringExtra("jsonPara");
		// jsonPara is handed back only when the caller sent one.
		if (jsonPara != null) {
			data.putExtra("jsonPara", jsonPara);
		}
		setResult(RESULT_OK, data);
		finish();
	}

	private void cancel() {
		mDone = true;
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onBackPressed() {
		cancel();
	}
}
