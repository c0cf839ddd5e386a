/*
 * Shows one grid cell per image string, with each ImageView sized to the width and height given at
 * construction and loaded through the application's shared image loader. Tapping a cell opens the
 * camera SDK preview with the whole list and that cell's position.
 */
package com.example.tzjh.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorterio.livingstep.R;
import com.example.tzjh.MyApplication;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * Adapter telling the GridView what and how to display.
 * 
 */
public class GridViewImageAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private Context mCon = null;
	private ImageLoadingListener animateFirstListener = null;
	private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
	
	/**
	 * Holds the caller's list itself, not a copy, so changes to it appear once the grid redraws.
	 */
	private ArrayList<String> mImages;

	int mW, mH;
	DisplayImageOptions options;

	public GridViewImageAdapter(Context con, ArrayList<String> imgs,
			ImageLoadingListener listern, int w, int h) {
		this.mW = w;
		this.mH = h;
		mImages = imgs;
		this.animateFirstListener = listern;
		mCon = con;
		inflater = LayoutInflater.from(mCon);

	}

	@Override
	public int getCount() {
		return mImages.size();
	}

	@Override
	public Object getItem(int position) {
		return mImages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		photoHolderView phv = null;
		if (convertView == null) {
			phv = new photoHolderView();
			convertView = inflater.inflate(R.layout.show_image_item_view, null);

			phv.iv_Main = (ImageView) convertView.findViewById(R.id.iv_main);
			// Sizing happens only when a cell is inflated; recycled cells keep the size that was
			// set at that time.
			phv.iv_Main.getLayoutParams().height = this.mH;
			phv.iv_Main.getLayoutParams().width = this.mW;
			convertView.setTag(phv);
		} else {

			phv = (photoHolderView) convertView.getTag();
		}

		// Clears any picture left in a recycled cell before the new load starts.
		phv.iv_Main.setImageBitmap(null);
		// Returns the blank cell instead of indexing into an empty list.
		if (mImages.size() <= 0) {
			return convertView;
		}

		final String siurl = mImages.get(position); //得到图片的URL

		// Chooses the loader overload by whether a listener was passed to the constructor.
		if (animateFirstListener == null) {
			MyApplication.imageloader.displayImage(siurl, phv.iv_Main, options);
		} else {
			MyApplication.imageloader.displayImage(siurl, phv.iv_Main, options,
					animateFirstListener);
		}
		
		phv.iv_Main.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// One shared parameter object is refilled on every click; the preview gets the
				// whole list starting at the tapped image.
				mCameraSdkParameterInfo.setPosition(position);
				mCameraSdkParameterInfo.setImage_list(mImages);
				Intent intent = new Intent();
				// The preview screen is started by class name, so it must be declared in the
				// manifest under this exact name.
				intent.setClassName(mCon, "com.muzhi.camerasdk.PreviewActivity");
				Bundle b = new Bundle();
				b.putSerializable("extra_camerasdk_parameter",
						mCameraSdkParameterInfo);

				intent.putExtras(b);
				mCon.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Holder cached in each cell's tag so findViewById runs once per inflated cell.
	 */
	public class photoHolderView {
		public ImageView iv_Main;
		public ImageView iv_del;
	}

}
