// Stand-in for youth banner 1.x's depth page animation (that version is not served here): the page
// leaving to the left slides away as usual, the page coming from the right grows out of the
// background and fades in (the "depth page" transformer described in Android's ViewPager guide).
package com.youth.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthPageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.75f;

	@Override
	public void transformPage(View page, float position) {
		if (position < -1 || position > 1) {
			page.setAlpha(0f);
		} else if (position <= 0) {
			page.setAlpha(1f);
			page.setTranslationX(0f);
			page.setScaleX(1f);
			page.setScaleY(1f);
		} else {
			page.setAlpha(1f - position);
			page.setTranslationX(page.getWidth() * -position);
			float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
			page.setScaleX(scale);
			page.setScaleY(scale);
		}
	}
}
