// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (ShareSDK is not served here): initSDK
// keeps the application context that OnekeyShare needs before it can share.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private static Context sContext;

	public static void initSDK(Context context) {
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** The context given to initSDK; an IllegalStateException while initSDK has not been called. */
	public static Context getContext() {
		if (sContext == null) {
			throw new IllegalStateException("ShareSDK.initSDK has not been called");
		}
		return sContext;
	}
}
