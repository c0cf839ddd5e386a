/*
 * Abstract Activity that declares, for subclasses to implement, a callback taking a scan Result
 * with its Bitmap, plus handler, viewfinder-redraw and viewfinder-view accessors.
 */
package com.google.zxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.view.ViewfinderView;

public abstract class CaptureBaseActivity extends Activity{
	
	 /**
     * Handles a scan result.
     */
    public abstract void handleDecode(Result result, Bitmap barcode);

	public abstract Handler getHandler();

	public abstract void drawViewfinder();

	public abstract ViewfinderView getViewfinderView();
}
