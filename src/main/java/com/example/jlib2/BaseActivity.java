/*
 * Common activity base that hides the title bar, caches the application context and resources, and
 * registers itself with the application's activity list and the network state service. It also
 * swallows the menu key, and its toast helpers show messages through the application context.
 */
package com.example.jlib2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

public abstract class BaseActivity extends Activity implements
		View.OnClickListener, INetworkChangedEventLister{

	protected final static String TAG = BaseActivity.class.getSimpleName();
	protected Context mContext;
	protected Resources mRES = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		
		mContext = this.getApplicationContext();
		mRES = this.getResources();
		// Replaces any earlier registered instance of the same class, so each activity class keeps
		// one entry.
		BaseApplication.getApplication().addActivity(this);
		JBNetStateService.setOnNetworkEvent(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks the menu key as handled, so no options menu opens.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
	
	public Context getContext(){
		return mContext;
	}
	protected void showToast(String message){
		Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
	}
	
	protected void showToast(int resId){
		Toast.makeText(mContext, getString(resId), Toast.LENGTH_LONG).show();
	}
	
	protected void showShortToast(int resId){
		Toast.makeText(mContext, getString(resId), Toast.LENGTH_SHORT).show();
	}
	
	protected void showShortToast(String text){
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}
}
