// Stand-in for LitePal's org.litepal.LitePalApplication (the LitePal library is not served here):
// the application base that keeps the application context for Connector. Written from its callers.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

	private static Context sContext;

	/**
	 * Kept when the system attaches the application, since subclasses' onCreate need not call
	 * super (BaseApplication does not); a bare "new" instance that is never attached leaves it alone.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		sContext = this;
	}

	/** The running application, or an IllegalStateException before it has been attached. */
	public static Context getContext() {
		if (sContext == null) {
			throw new IllegalStateException("LitePalApplication has not been attached yet");
		}
		return sContext;
	}
}
