/*
 * Shows a swipeable full-screen image gallery. initView parses an intent extra into a JSON array
 * of files and a start index, and a ViewPager adapter builds one zoomable photo view per page.
 * Local paths are decoded at once. A remote URL is looked up in a url-to-file mapping; if nothing
 * is stored, a placeholder shows while a background thread downloads, saves and records the file,
 * then posts the bitmap to mHandler, which swaps it into the matching page. A row of dots (2 to 5
 * images) or an "n/total" label (more than 5) tracks the selected page.
 */
package com.bellelor.mos.atmobile.uiwidget;

import android.app.Activity;
import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.utils.DeviceUtil;
import com.hp.belderia.utils.ImageCompressUtil;
import com.hp.belderia.utils.ImageUtil;
import com.belderia.android.graphics.BitmapTools;
import com.belderia.android.lang.FileTools;
import com.bellelor.mos.atmobile.R;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageShowActivity extends Activity implements ViewPager.OnPageChangeListener {
	private MyViewPager mViewPager;
	private LinearLayout llPoints;
	private JSONArray files;
	private Integer curr;
	private List<MyPhotoView> imageViewList;
	/**
	 * Index of the selected page; it starts at the JSON curr value and lets onPageSelected turn
	 * off the old dot.
	 */
	private int previousSelectPosition = 0;
	private ViewPagerAdapter adapter;
	ImageShowActivity imageShowActivity;
	/**
	 * Cleared in onDestroy. Download threads and mHandler check it, so no new download starts and
	 * no view is updated after the activity is gone.
	 */
	private boolean isActive;
	private int screenW;
	private int screenH;
	/**
	 * Placeholder shown while a download is pending or when a file cannot be decoded.
	 */
	Bitmap noImage;
	private TextView ll_tx1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setSoftInputMode(3);
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which initView calls, because window features cannot be
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		imageShowActivity = this;
		isActive = true;
		imageViewList = new ArrayList();
		noImage = ((BitmapDrawable) getResources().getDrawable(R.drawable.no_image)).getBitmap();

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		isActive = false;
		super.onDestroy();
	}

	private void initView() {
		try {
			// The option extra is JSON holding a files array, whose items carry url and title, and
			// curr, the start index. If parsing fails, files stays null, so getViewCount gives 0
			// and the pager is empty.
			String option = getIntent().getExtras().getString("option");
			LogUtils.i("applog", "------gallery," + option);
			JSONObject j = new JSONObject(option);
			files = j.getJSONArray("files");
			curr = previousSelectPosition = j.getInt("curr");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			screenW = getWindowManager().getDefaultDisplay().getWidth();
			screenH = getWindowManager().getDefaultDisplay().getHeight();

			// One null slot per file lets getView index the list by position.
			for (int i = 0; i < getViewCount(); i++) {
				imageViewList.add(null);
			}

			setContentView(R.layout.activity_image_show);

			StatusBarCompat.setStatusBarColor(this,
					getResources().getColor(R.color.colorPrimaryDark));

			mViewPager = (MyViewPager) findViewById(R.id.view_pager);
			llPoints = (LinearLayout) findViewById(R.id.ll_points);
			ll_tx1 = (TextView) findViewById(R.id.ll_tx1);

			prepareData();
			adapter = new ViewPagerAdapter();
			mViewPager.setAdapter(adapter);
			mViewPager.setOnPageChangeListener(this);
			// Dot children are read at offset +1 from the page index; the layout's first child
			// precedes the added dots.
			if ((getViewCount() > 1) && (getViewCount() <= 5))
				llPoints.getChildAt(previousSelectPosition + 1).setEnabled(true);
			else if (getViewCount() > 5) {
				// More than five images use the text counter instead; for example, curr 2 with 8
				// files shows 3/8.
				ll_tx1.setText((previousSelectPosition + 1) + "/"
						+ getViewCount());
			}
			mViewPager.setCurrentItem(previousSelectPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks the position indicator by count: none for 0 or 1 image, a row of dots for 2 to 5, and
	 * the text counter for more than 5. Each dot is a 4dp square with a 16dp left margin, except
	 * the first dot, which has none.
	 */
	private void prepareData() {
		if (getViewCount() <= 1)
			ll_tx1.setVisibility(View.GONE);
		else if ((getViewCount() > 1) && (getViewCount() <= 5)) {
			ll_tx1.setVisibility(View.GONE);
			int size = DeviceUtil.dip2px(this, 4.0F);
			int padding = DeviceUtil.dip2px(this, 16.0F);
			for (int i = 0; i < getViewCount(); i++) {
				View view = new View(this);
				view.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.icon_point_select));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						size, size);
				if (i == 0)
					params.leftMargin = 0;
				else {
					params.leftMargin = padding;
				}
				view.setLayoutParams(params);
				// All dots start disabled; initView and onPageSelected then enable only the
				// selected one.
				view.setEnabled(false);
				llPoints.addView(view);
			}
		} else {
			ll_tx1.setVisibility(View.VISIBLE);
		}
	}

	private Integer getViewCount() {
		if (files != null)
			return Integer.valueOf(files.length());
		return Integer.valueOf(0);
	}

	private View getView(final int position) {
		MyPhotoView imageView = imageViewList.get(position);
		if (imageView == null)
			try {
				imageView = new MyPhotoView(this);
				// The position tag lets mHandler find this page when its download finishes.
				imageView.setTag(Integer.valueOf(position));
				imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
					@Override
					public void onPhotoTap(View view, float x, float y) {
						// Tapping the photo closes the whole gallery.
						ImageShowActivity.this.finish();
					}
				});
				JSONObject json = files.getJSONObject(position);
				json.getString("title");
				final String url = json.getString("url");
				Bitmap bm = null;
				if ((!url.contains("http://")) && (!url.contains("https://"))) {
					BitmapFactory.Options finalOptions = new BitmapFactory.Options();
					bm = BitmapFactory.decodeFile(url, finalOptions);
					if (bm == null)
						bm = noImage;
				} else {
					// For remote urls, the property stored under the url holds the path of a file
					// saved by an earlier download.
					String fileNameConfig = SmartStorageManager
							.readProperty(url, // the file saved for this url below
									imageShowActivity);

					if (fileNameConfig != null) {
						BitmapFactory.Options finalOptions = new BitmapFactory.Options();
						bm = BitmapFactory.decodeFile(fileNameConfig,
								finalOptions);
						// An unreadable saved file shows the placeholder and drops the mapping, so
						// the next time this page is built the image is downloaded again.
						if (bm == null) {
							bm = noImage;
							SmartStorageManager.removeProperty(url,
									imageShowActivity);
						}
					} else {

						final String target = FileTools.getExternalDir(this,
								"downloads", 0);

						// The file name comes from the current time in milliseconds and the page
						// position, so pages downloading in the same millisecond get separate files.
						final String fileName = new Date().getTime() + "_" + position + ".jpg";

						final String targetFie = target + "/" + fileName;

						// The placeholder shows at once. The thread downloads the image, saves it
						// under the downloads directory, records the url-to-path mapping, and
						// posts the bitmap with its position as message 1.
						bm = noImage;
						new Thread(new Runnable() {
							public void run() {
								// Checked only before the download starts. A download that
								// finishes after onDestroy still saves its file, but mHandler then
								// ignores the message.
								if (isActive) {
									Bitmap b = ImageUtil.getHttpBitmap(url);
									if (b != null) {
										try {
											ImageCompressUtil.saveImg(b,
													target, fileName, false);
											SmartStorageManager.persistProperty(url,targetFie,imageShowActivity);
										} catch (Exception e) {
											e.printStackTrace();
										}
										// The message is sent even if saving failed, because it
										// lies outside the try block. A failed download sends
										// nothing, and the placeholder stays.
										Message msg = new Message();
										ImageObj obj = new ImageObj();
										obj.setBitmap(b);
										obj.setPosition(Integer.valueOf(position));
										LogUtils.i("applog", "------position,"
												+ position);
										LogUtils.i("applog", "------url," + url);
										msg.what = 1;
										msg.obj = obj;
										mHandler.sendMessage(msg);
									}
								}
							}
						}).start();
					}
				}
				imageView.setImageBitmap(bm);
				// The long-press saves what the page shows at that time: the download once it has come.
				imageView.setOnLongClickListener(new View.OnLongClickListener() {
					public boolean onLongClick(View v) {
						Vibrator vib = (Vibrator) ImageShowActivity.this
								.getSystemService(Service.VIBRATOR_SERVICE);
						// Vibrates for 500 ms as feedback before saving.
						vib.vibrate(500);

						BeldeRia beldeRia = BeldeRia.singleton();
						beldeRia.getServiceLocator();
						// The boolean from photoToAlbum picks the success or the failure toast.
						boolean isPicSuss = BitmapTools.photoToAlbum(ImageShowActivity.this,
								((BitmapDrawable) ((MyPhotoView) v).getDrawable()).getBitmap());
						if (isPicSuss)
							Toast.makeText(ImageShowActivity.this, "图片已经保存到手机相册",
									Toast.LENGTH_SHORT).show();
						else {
							Toast.makeText(ImageShowActivity.this, "图片保存到手机相册失败",
									Toast.LENGTH_SHORT).show();
						}
						// Returning false leaves the long click unconsumed.
						return false;

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		return imageView;
	}

	/**
	 * Created by the no-argument constructor while the activity is built on the main thread, so
	 * messages run there and can change views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if ((!isActive) || (msg.what != 1))
				return;
			ImageShowActivity.ImageObj obj = (ImageShowActivity.ImageObj) msg.obj;

			MyPhotoView iv = null;
			// Only the pager's attached children are searched. If the page was already destroyed,
			// the bitmap is dropped, though the saved file loads the next time that page is built.
			for (int i = 0; i < mViewPager.getChildCount(); i++) {
				MyPhotoView piv = (MyPhotoView) mViewPager.getChildAt(i);
				if (((Integer) piv.getTag()).intValue() == obj.getPosition()
						.intValue()) {
					iv = piv;
					break;
				}
			}
			if ((iv != null) && (obj.getBitmap() != null))
				iv.setImageBitmap(obj.getBitmap());
		}
	};

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * For 2 to 5 images, moves the enabled dot; going from page 0 to page 1 disables child 1 and
	 * enables child 2. Above five images it updates the counter; for example, page 4 of 8 shows
	 * 5/8.
	 */
	public void onPageSelected(int position) {
		if ((getViewCount() > 1) && (getViewCount() <= 5)) {
			llPoints.getChildAt(previousSelectPosition + 1).setEnabled(false);
			llPoints.getChildAt(position + 1).setEnabled(true);
		} else if (getViewCount() > 5) {
			ll_tx1.setText(position + 1 + "/" + getViewCount());
		}
		previousSelectPosition = position;
	}

	/**
	 * Carries a downloaded bitmap and its page position from the download thread to mHandler.
	 */
	class ImageObj {
		private Integer position;
		private Bitmap bitmap;

		ImageObj() {
		}

		public Integer getPosition() {
			return position;
		}

		public void setPosition(Integer position) {
			this.position = position;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

	}

	/**
	 * The views themselves are the page keys. instantiateItem adds the view from getView to the
	 * pager and returns it, destroyItem removes it, and isViewFromObject compares by identity.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		ViewPagerAdapter() {
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		public int getCount() {
			return getViewCount().intValue();
		}

		public Object instantiateItem(ViewGroup container, int position) {
			View view = getView(position);
			container.addView(view);
			return view;
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
}
