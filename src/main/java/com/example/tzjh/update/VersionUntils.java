/*
 * Static helpers for the in-app update. One reads the installed version name, one parses the
 * server's update XML into an UpdateInfo, and one downloads the package to external storage while
 * reporting byte progress on a ProgressDialog. The three methods share no state and can be called
 * independently.
 */
package com.example.tzjh.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本工具类：当前版本号、解析更新信息、下载安装包
 */
public class VersionUntils {

	/**
	 * 当前应用的版本名称
	 */
	public static String getVersionName(Context context) throws Exception {
		// Looking up the app's own package; a lookup failure propagates through the throws clause.
		PackageInfo packInfo = context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0);
		return packInfo.versionName;
	}

	/**
	 * 解析服务器的更新文档：&lt;update&gt;&lt;version/&gt;&lt;description/&gt;&lt;url/&gt;&lt;/update&gt;
	 */
	public static UpdateInfo getUpdateInfo(InputStream is) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "utf-8");
		UpdateInfo info = new UpdateInfo();
		int type = parser.getEventType();
		// Every event is visited. Only start tags named version, description or url are read,
		// wherever they appear. A repeated tag overwrites the earlier value, and other tags are
		// skipped. nextText leaves the parser on the matching end tag, and next() then moves past
		// it.
		while (type != XmlPullParser.END_DOCUMENT) {
			if (type == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("version".equals(name)) {
					info.setVersion(parser.nextText().trim());
				} else if ("description".equals(name)) {
					info.setDescription(parser.nextText().trim());
				} else if ("url".equals(name)) {
					info.setUrl(parser.nextText().trim());
				}
			}
			type = parser.next();
		}
		// Reached only after the whole document has parsed; a parse error leaves this line to the
		// exception.
		is.close();
		return info;
	}

	/**
	 * 下载安装包到SD卡，进度显示在pd上，返回下载的文件
	 */
	public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
		// Fails before any connection is opened when external storage is not mounted.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			throw new IOException("SD卡不可用");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(15000);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("下载失败：" + conn.getResponseCode());
		}
		// The maximum is the response length in bytes, and setProgress below counts bytes, so the
		// bar ends at full when the length is known.
		pd.setMax(conn.getContentLength());
		// The last path segment becomes the file name, so ".../app/v2.apk" gives "v2.apk". A url
		// ending in "/" gives an empty segment, which falls back to "update.apk".
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (name.length() == 0) {
			name = "update.apk";
		}
		File file = new File(Environment.getExternalStorageDirectory(), name);
		InputStream is = conn.getInputStream();
		// A file with the same name in the storage root is overwritten.
		FileOutputStream fos = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				pd.setProgress(total);
			}
		} finally {
			// Both streams are closed even when a read or write throws; the exception still
			// reaches the caller.
			fos.close();
			is.close();
		}
		return file;
	}
}
