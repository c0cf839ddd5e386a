/*
 * Banner image loader that draws each ad's image with the app's shared imageloader and makes the
 * image open the ad link in ActivityMyWeb.
 */
package com.example.tzjh.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.example.tzjh.ActivityMyWeb;
import com.example.tzjh.MyApplication;
import com.example.tzjh.db.entity.ADVInfo;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
	private Context mCon=null;
    @Override
    public void displayImage(Context context, Object path, final ImageView imageView) {
    	// Stores the latest context in a field that every click listener from this loader reads.
    	// Clicks therefore start ActivityMyWeb from the context of the most recent call.
    	mCon=context;
		// The banner's image list must hold ADVInfo objects, as FragmentHomePage supplies; any
		// other type throws ClassCastException here.
		final ADVInfo info=(ADVInfo)path;
		MyApplication.imageloader.displayImage(info.getAdImage(),imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mCon,
						ActivityMyWeb.class);
				intent.putExtra("url", info.getAdLink());
				mCon.startActivity(intent);
			}
		});
    }

    @Override
    public ImageView createImageView(Context context) {
         return super.createImageView(context);
    }
}
