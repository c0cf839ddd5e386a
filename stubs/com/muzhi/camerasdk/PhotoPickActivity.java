// Stand-in for the camera SDK's com.muzhi.camerasdk.PhotoPickActivity (that SDK is not served
// here): lists the pictures in the device's pictures folder (Environment.DIRECTORY_PICTURES, with
// its subfolders, newest first) and returns the picked paths in image_list of the
// CameraSdkParameterInfo in the extra "extra_camerasdk_parameter", with RESULT_OK. At most
// max_image are picked; in single_mode a tap returns that one picture. With show_camera a photo can
// be taken into the pictures folder. Back returns RESULT_CANCELED without data.
package com.muzhi.camerasdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PhotoPickActivity extends Activity {

	private static final int REQUEST_CAMERA = 1;
	private static final String STATE_PICKED = "picked";
	private static final String STATE_CAMERA_FILE = "camera_file";

	private CameraSdkParameterInfo param;
	private final List<File> pictures = new ArrayList<File>();
	private ArrayList<String> picked = new ArrayList<String>();
	private String cameraFile;
	private TextView tvTitle;
	private PicturesAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		param = extras == null ? null
				: (CameraSdkParameterInfo) extras.getSerializable(CameraSdkParameterInfo.EXTRA_PARAMETER);
		if (param == null) {
			param = new CameraSdkParameterInfo();
		}
		if (savedInstanceState != null) {
			picked = savedInstanceState.getStringArrayList(STATE_PICKED);
			cameraFile = savedInstanceState.getString(STATE_CAMERA_FILE);
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(this);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(0xFF333333);
		int pad = dp(8);
		bar.setPadding(pad, pad, pad, pad);
		tvTitle = new TextView(this);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setTextSize(18);
		bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		if (param.isShow_camera()) {
			Button btCamera = new Button(this);
			btCamera.setText("拍照");
			btCamera.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					takePhoto();
				}
			});
			bar.addView(btCamera);
		}
		if (!param.isSingle_mode()) {
			Button btDone = new Button(this);
			btDone.setText("完成");
			btDone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (picked.isEmpty()) {
						Toast.makeText(PhotoPickActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
					} else {
						returnPicked();
					}
				}
			});
			bar.addView(btDone);
		}
		root.addView(bar);

		ListView list = new ListView(this);
		adapter = new PicturesAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pick(pictures.get(position).getAbsolutePath());
			}
		});
		TextView empty = new TextView(this);
		empty.setText("图片文件夹中没有图片");
		empty.setGravity(Gravity.CENTER);
		empty.setPadding(pad, pad * 4, pad, pad);
		FrameLayout content = new FrameLayout(this);
		content.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		content.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		list.setEmptyView(empty);
		root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		loadPictures();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList(STATE_PICKED, picked);
		outState.putString(STATE_CAMERA_FILE, cameraFile);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAMERA && cameraFile != null) {
			File taken = new File(cameraFile);
			cameraFile = null;
			if (resultCode == RESULT_OK && taken.length() > 0) {
				loadPictures();
				pick(taken.getAbsolutePath());
			} else if (taken.length() == 0) {
				taken.delete();
			}
		}
	}

	/** Single mode returns the picture at once; otherwise it toggles the picture's mark. */
	private void pick(String path) {
		if (param.isSingle_mode()) {
			picked.clear();
			picked.add(path);
			returnPicked();
			return;
		}
		if (picked.contains(path)) {
			picked.remove(path);
		} else if (param.getMax_image() > 0 && picked.size() >= param.getMax_image()) {
			Toast.makeText(this, "最多只能选择" + param.getMax_image() + "张图片", Toast.LENGTH_SHORT).show();
			return;
		} else {
			picked.add(path);
		}
		showTitle();
		adapter.notifyDataSetChanged();
	}

	private void returnPicked() {
		param.setImage_list(new ArrayList<String>(picked));
		Bundle b = new Bundle();
		b.putSerializable(CameraSdkParameterInfo.EXTRA_PARAMETER, param);
		Intent data = new Intent();
		data.putExtras(b);
		setResult(RESULT_OK, data);
		finish();
	}

	private void takePhoto() {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		File file = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		try {
			cameraFile = file.getAbsolutePath();
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (ActivityNotFoundException e) {
			cameraFile = null;
			Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
		}
	}

	private void loadPictures() {
		pictures.clear();
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), pictures);
		Collections.sort(pictures, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				int byTime = Long.compare(b.lastModified(), a.lastModified());
				return byTime != 0 ? byTime : a.getName().compareTo(b.getName());
			}
		});
		// Pictures that went away since they were picked are no longer picked.
		ArrayList<String> still = new ArrayList<String>();
		for (File f : pictures) {
			if (picked.contains(f.getAbsolutePath())) {
				still.add(f.getAbsolutePath());
			}
		}
		picked.retainAll(still);
		showTitle();
		adapter.notifyDataSetChanged();
	}

	private static void collect(File dir, List<File> out) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				collect(f, out);
			} else if (f.getName().toLowerCase(Locale.US).matches(".+\\.(jpg|jpeg|png|gif|bmp|webp)")) {
				out.add(f);
			}
		}
	}

	private void showTitle() {
		if (param.isSingle_mode()) {
			tvTitle.setText("选择图片");
		} else if (param.getMax_image() > 0) {
			tvTitle.setText("选择图片 " + picked.size() + "/" + param.getMax_image());
		} else {
			tvTitle.setText("选择图片 " + picked.size());
		}
	}

	private int dp(int value) {
		return Math.round(value * getResources().getDisplayMetrics().density);
	}

	/** A thumbnail of about size pixels on its shorter side, or null when the file can't be read. */
	private static Bitmap thumbnail(String path, int size) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		int sample = 1;
		while (o.outWidth / (sample * 2) >= size && o.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		o = new BitmapFactory.Options();
		o.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, o);
	}

	private class PicturesAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public Object getItem(int position) {
			return pictures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row = (LinearLayout) convertView;
			if (row == null) {
				row = new LinearLayout(PhotoPickActivity.this);
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setGravity(Gravity.CENTER_VERTICAL);
				int pad = dp(4);
				row.setPadding(pad, pad, pad, pad);
				ImageView iv = new ImageView(PhotoPickActivity.this);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				row.addView(iv, new LinearLayout.LayoutParams(dp(64), dp(64)));
				TextView tv = new TextView(PhotoPickActivity.this);
				tv.setTextColor(Color.BLACK);
				tv.setPadding(dp(8), 0, dp(8), 0);
				row.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				CheckBox cb = new CheckBox(PhotoPickActivity.this);
				// The row takes the taps; the box only shows the mark.
				cb.setClickable(false);
				cb.setFocusable(false);
				row.addView(cb);
			}
			File f = pictures.get(position);
			((ImageView) row.getChildAt(0)).setImageBitmap(thumbnail(f.getAbsolutePath(), dp(64)));
			((TextView) row.getChildAt(1)).setText(f.getName());
			CheckBox cb = (CheckBox) row.getChildAt(2);
			cb.setVisibility(param.isSingle_mode() ? View.GONE : View.VISIBLE);
			cb.setChecked(picked.contains(f.getAbsolutePath()));
			return row;
		}
	}
}
