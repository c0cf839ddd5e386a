/*
 * A lazily created singleton bundling small Android helpers: toasts, window flags, a spinner
 * dialog, compound drawables, UUID names, an image cache folder and 90-degree bitmap rotation. The
 * instance holds no state of its own; only the static instanct field is shared.
 */
package com.example.jlib2.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.UUID;

/**
 * 常用工具(单例)
 */
public class Toolbox2 {

	private static final String IMAGE_DIR = "images";
	private static Toolbox2 instanct = null;

	private Toolbox2() {
	}

	/**
	 * synchronized keeps two threads from each creating an instance on first use.
	 */
	public static synchronized Toolbox2 getInstanct() {
		if (instanct == null) {
			instanct = new Toolbox2();
		}
		return instanct;
	}

	/**
	 * 提示
	 * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
	 */
	public void toast(Context con, String msg, int duration) {
		Toast.makeText(con, msg, duration).show();
	}

	/**
	 * 全屏(隐藏状态栏)
	 */
	public void fullScreen(Activity activity) {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * 去掉标题栏，须在 setContentView 之前调用
	 */
	public void setNoTitle(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 转圈的等待框(未显示)
	 */
	public ProgressDialog getProgressDialog(String title, String msg, Context con) {
		ProgressDialog dialog = new ProgressDialog(con);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.setIndeterminate(true);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		return dialog;
	}

	/**
	 * 给 TextView 设置一侧的图标
	 * @param side 0 左，1 上，2 右，3 下
	 */
	public void drawableSide(Context con, int drawable, TextView tv, int side) {
		Drawable d = con.getResources().getDrawable(drawable);
		// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
		// to its intrinsic size.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		Drawable[] sides = new Drawable[4];
		// side indexes the array directly, so a value outside 0 to 3 throws
		// ArrayIndexOutOfBoundsException. The other three entries stay null, which clears any
		// drawables earlier set on those sides.
		sides[side] = d;
		tv.setCompoundDrawables(sides[0], sides[1], sides[2], sides[3]);
	}

	/**
	 * 新的唯一标识(不带横线)，可用作文件名
	 */
	public String createGUID() {
		// A UUID string has 36 characters including four dashes, so 32 hex characters remain.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 可写的图片缓存目录：优先外部存储，其次应用缓存目录；都不可用时返回 ""
	 */
	public String getImaageCachePath(Context con) {
		File base = null;
		// getExternalFilesDir can return null even when storage is mounted, so both that case and
		// unmounted storage fall back to the internal cache directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			base = con.getExternalFilesDir(null);
		}
		if (base == null) {
			base = con.getCacheDir();
		}
		if (base == null) {
			return "";
		}
		File dir = new File(base, IMAGE_DIR);
		// An existing folder is reused; otherwise mkdirs must succeed, or the empty string tells
		// callers no folder is usable.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return "";
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 向左(逆时针)旋转 90 度
	 */
	public Bitmap translateLeft(Bitmap bitmap) {
		return rotate(bitmap, -90);
	}

	/**
	 * 向右(顺时针)旋转 90 度
	 */
	public Bitmap translateRight(Bitmap bitmap) {
		return rotate(bitmap, 90);
	}

	private Bitmap rotate(Bitmap bitmap, float degrees) {
		Matrix m = new Matrix();
		m.postRotate(degrees);
		// The rotation matrix makes createBitmap return a new bitmap with width and height
		// swapped, and the filter flag smooths the result; the source bitmap is left as it was.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
	}

	/**
	 * 调试日志
	 */
	public static void log(String tag, String msg) {
		// Static, so callers can log without fetching the singleton.
		LogUtil.d(tag, msg);
	}
}
