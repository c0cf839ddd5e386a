/*
 * Shows a full-screen, swipeable pager of the images named in the string array extra "data", one
 * PhotoView per page, starting at the index in EXTRA_IMAGE. onCreate stores the array and the
 * display options in static fields that the static adapter reads, sets up the shared ImageLoader,
 * and then attaches the adapter. The pager asks the adapter to inflate each page, and ImageLoader
 * loads each image with a placeholder for loading, empty and failed URIs. The memory cache is
 * cleared on pause, and releasing the back key finishes the activity.
 */
package com.example.jlib2.photo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.jlib2.BaseActivity;
import com.example.jlib2.R;
import com.example.jlib2.ui.photo.perview.HackyViewPager;
import com.example.jlib2.ui.photo.perview.PhotoView;
import com.example.jlib2.utils.Toolbox2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 *图库查看
 */

public class Jlib_PhotoBigDetail_Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Int extra holding the index of the first page to show; it defaults to 0.
     */
    public final static String EXTRA_IMAGE = "extra_image";
    private HackyViewPager mPager;
	/**
	 * Static so the static adapter can read it; each new launch replaces it, and each adapter keeps
	 * the array of its own launch.
	 */
	private static String[] mData =null;
    /**
     * Static so the adapter can read it. It is rebuilt on each onCreate with memory and disk
     * caching, and one placeholder serves the stub, empty and failure cases.
     */
    public static DisplayImageOptions options = null;
	private Jlib_PhotoBigDetail_Activity instatnct = null;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		Toolbox2.getInstanct().setNoTitle(this);
		mPager =new HackyViewPager(this);
		setContentView(mPager);			
		Bundle bundle = this.getIntent().getExtras();
		if(bundle == null || !bundle.containsKey("data"))
		{
			Toast.makeText(this,"获取图片失败",Toast.LENGTH_LONG).show();
			this.finish();
		}
		try {
			mData = bundle.getStringArray("data");
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenHeight = dm.heightPixels;
			int screenWidth = dm.widthPixels;
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.jlib_default_picture)
					.showImageForEmptyUri(R.drawable.jlib_default_picture)
					.showImageOnFail(R.drawable.jlib_default_picture).cacheInMemory()
					.cacheOnDisc().build();
			// Sets up the shared loader with the default configuration, built from this activity.
			ImageLoader.getInstance()
					.init(ImageLoaderConfiguration.createDefault(this)); 
	    	// The page count is fixed at the array length when the adapter is made.
	    	mPager.setAdapter(new SamplePagerAdapter(this,mData.length));
	        // Keeps one page on each side of the current one built.
	        mPager.setOffscreenPageLimit(1);
	        int position = getIntent().getIntExtra(EXTRA_IMAGE, 0);
	        // setCurrentItem is skipped only for an explicit -1, which leaves the pager on its
	        // first page.
	        if (position != -1) {
	            mPager.setCurrentItem(position);
	        }
			} catch (Exception e) {
				e.printStackTrace();
		}		
		instatnct = this;
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void OnDisconnect() {
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Drops decoded bitmaps from memory when the screen is left; the disk cache is not cleared
		// here.
		ImageLoader.getInstance().clearMemoryCache();
	}


	@Override
	public void onClick(View v) {
		
	}
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
            	finish();
                return true;
            }

            default: {
                return super.onOptionsItemSelected(item);
            }
        }

    }
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Finishes only when back is released while the window is active, and returns false then.
		// Every other key event returns true without reaching super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
            if(event.getAction() == KeyEvent.ACTION_UP) {
                if(getWindow().isActive()){
					finish();
					return false;
				}
            }
		}
		return true;
	}
	
	/**
	 * 适配器
	 *
	 */
	static class SamplePagerAdapter extends PagerAdapter {
		private final int mSize;
		/**
		 * Takes the static array reference when the adapter is created.
		 */
		private final String[] mUrls = mData;
		private Context mCon =null;
		private LayoutInflater inflater = null;
		/**
		 * Static, so it holds the URL of the last page built by any adapter.
		 */
		private static String mImageUrl =""; 
		public SamplePagerAdapter(Context con,int size) {
			this.mCon = con;
			this.mSize = size;
			inflater = LayoutInflater.from(mCon);
		}

		@Override
		public int getCount() {
			return mSize;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Reads the array taken when the adapter was made, not a later launch's mData.
			mImageUrl = mUrls[position];
			// Inflated without a parent and then added to the container to fill it. The view
			// itself is the key object that isViewFromObject compares.
			View v = inflater.inflate(R.layout.jlib_photo_detail_fragment, null);
    		PhotoView photoView = (PhotoView)v.findViewById(R.id.imageView);
			ImageLoader.getInstance().displayImage(mImageUrl, photoView, Jlib_PhotoBigDetail_Activity.options);
			container.addView(v, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page by its view, the same object that instantiateItem returned.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}


	@Override
	public void OnConnected(String networkName) {
		
	}
	
}
