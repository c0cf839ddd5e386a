// Stand-in for youth banner 1.x's com.youth.banner.loader.ImageLoader (that version is not served
// here; 2.x has another API): what Banner asks for each page: a view to show it in, and the drawing
// of one item into that view.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

	/** Draws the item (one entry of Banner.setImages) into imageView. */
	public abstract void displayImage(Context context, Object path, ImageView imageView);

	/** The view of one page; a plain ImageView unless a subclass makes another. */
	public ImageView createImageView(Context context) {
		return new ImageView(context);
	}
}
