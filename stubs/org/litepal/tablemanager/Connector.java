// Stand-in for LitePal's org.litepal.tablemanager.Connector (the LitePal library is not served
// here): getDatabase() opens the app's SQLite database through the application context.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

public class Connector {

	private static SQLiteDatabase sDatabase;

	/**
	 * Opens (creating it when missing) the database "&lt;package name&gt;.db" in the app's
	 * database folder, writable; later calls return the same connection while it stays open.
	 */
	public static synchronized SQLiteDatabase getDatabase() {
		if (sDatabase == null || !sDatabase.isOpen()) {
			Context context = LitePalApplication.getContext();
			sDatabase = context.openOrCreateDatabase(context.getPackageName() + ".db",
					Context.MODE_PRIVATE, null);
		}
		return sDatabase;
	}
}
