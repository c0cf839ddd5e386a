// Stand-in for the camera SDK's com.muzhi.camerasdk.PreviewActivity (that SDK is not served here):
// shows the pictures in image_list of the CameraSdkParameterInfo in the extra
// "extra_camerasdk_parameter" one page each, starting at position, with "n/total" on top. Entries
// are urls or local file paths. A tap on a picture, or back, closes it.
package com.muzhi.camerasdk;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PreviewActivity extends Activity {

	private ArrayList<String> images;
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		CameraSdkParameterInfo param = extras == null ? null
				: (CameraSdkParameterInfo) extras.getSerializable(CameraSdkParameterInfo.EXTRA_PARAMETER);
		images = param == null ? null : param.getImage_list();
		if (images == null || images.isEmpty()) {
			Toast.makeText(this, "没有可预览的图片", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		int start = Math.max(0, Math.min(param.getPosition(), images.size() - 1));

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);
		tvTitle = new TextView(this);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setTextSize(18);
		tvTitle.setGravity(Gravity.CENTER);
		int pad = Math.round(8 * getResources().getDisplayMetrics().density);
		tvTitle.setPadding(pad, pad, pad, pad);
		root.addView(tvTitle);

		ViewPager pager = new ViewPager(this);
		pager.setId(View.generateViewId());
		pager.setAdapter(new PicturesAdapter());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle(position);
			}
		});
		pager.setCurrentItem(start, false);
		root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		showTitle(start);
	}

	private void showTitle(int position) {
		tvTitle.setText((position + 1) + "/" + images.size());
	}

	/** Urls through the app's image loader when it is set up; local files are read directly. */
	private void show(String image, ImageView iv) {
		boolean isUrl = image.contains("://");
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(isUrl ? image : "file://" + image, iv);
		} else if (!isUrl) {
			iv.setImageBitmap(BitmapFactory.decodeFile(image));
		} else {
			throw new IllegalStateException("no image loader to fetch " + image);
		}
	}

	private class PicturesAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(PreviewActivity.this);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			show(images.get(position), iv);
			container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
