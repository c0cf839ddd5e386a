/*
 * Reads an image file, shrinks it to fit within a box without enlarging it, and writes it as JPEG.
 * zoomImgOut first reads only the bounds and picks a power-of-two sample size. It then decodes,
 * scales down exactly and saves through saveMyBitmap. A failed save recycles the bitmap and
 * returns null.
 */
package com.example.jlib2.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */
public class ImageUtil {

	/**
	 * 图片以 JPEG 保存到 path(目录不存在时先建)
	 * @param quality 压缩质量 0-100
	 */
	public static void saveMyBitmap(String path, Bitmap bitmap, int quality) throws IOException {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists() && !dir.mkdirs()) {
			throw new IOException("无法创建目录 " + dir);
		}
		// The stream is closed in finally, so the file is released even when compress fails.
		FileOutputStream out = new FileOutputStream(file);
		try {
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
				throw new IOException("图片压缩失败 " + path);
			}
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * 把 src 的图片按比例缩小到 w x h 以内(不放大)，存到 dest 并返回；src 读不出图片或存不了时返回 null
	 */
	public static Bitmap zoomImgOut(String src, String dest, int w, int h) {
		if (src == null || src.length() == 0 || !new File(src).isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(src, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		// Decodes at the largest power-of-two step that still covers w x h, then scales exactly.
		int sample = 1;
		// Example: a 4000 x 3000 file for a 500 x 500 box doubles the sample while both halved
		// sizes still cover the box: 2000 x 1500, then 1000 x 750, then 500 x 375 fails on height.
		// So sample is 4 and decoding gives about 1000 x 750.
		while (options.outWidth / (sample * 2) >= w && options.outHeight / (sample * 2) >= h) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = decode(src, options);
		if (bitmap == null) {
			return null;
		}
		// Continuing the example, 500/1000 = 0.5 and 500/750 ≈ 0.67, so scale 0.5 gives 500 x 375;
		// the min with 1 prevents enlarging.
		float scale = Math.min(1f, Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight()));
		if (scale < 1f) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		try {
			saveMyBitmap(dest, bitmap, 80);
		} catch (IOException e) {
			LogUtil.d("ImageUtil", e.getMessage());
			bitmap.recycle();
			return null;
		}
		return bitmap;
	}

	/** 读文件解码；读不了时返回 null */
	private static Bitmap decode(String src, BitmapFactory.Options options) {
		try {
			FileInputStream in = new FileInputStream(src);
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			LogUtil.d("ImageUtil", e.getMessage());
			return null;
		}
	}
}
