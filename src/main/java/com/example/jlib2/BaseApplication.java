/*
 * Application singleton that exposes itself through a static accessor, starts the network state
 * service at launch, and holds the shared image loader. It also keeps a list of open activities,
 * with at most one per class, so they can all be finished together.
 */
package com.example.jlib2;

import android.app.Activity;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.litepal.LitePalApplication;

public class BaseApplication extends LitePalApplication {

	private static ArrayList<Activity> activitys = new ArrayList<Activity>();
	private static BaseApplication instance = null;
	public static final ImageLoader imageloader = ImageLoader.getInstance();
	public static Intent netStateServiceIntent = null;
	
	@Override
	public void onCreate() {
		instance = this;
		//后台网络状态广播服务
		netStateServiceIntent = new Intent(this, JBNetStateService.class);
		startService(netStateServiceIntent);
	}

	public final static BaseApplication getApplication() {
		return instance;
	}
	
	public void addActivity(Activity activity) {
		
		if(activity == null){
			return;
		}
		
		String className = activity.getClass().getName();
		
		// Breaking right after the remove stops the loop from advancing over the changed list,
		// which would throw.
		for(Activity at : activitys){
			
			if(className.equals(at.getClass().getName())){
				activitys.remove(at);
				break;
			}
		}
		
		activitys.add(activity);
	}

	@Override
	public void onTerminate() {
		removeAllActivity();
	}

	public void removeAllActivity() {
		for(Activity activity : activitys){
			activity.finish();
		}
	}
}
