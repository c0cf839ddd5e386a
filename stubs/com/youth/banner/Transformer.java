// Stand-in for youth banner 1.x's com.youth.banner.Transformer (that version is not served here):
// the page animations that Banner.setBannerAnimation takes, as classes.
package com.youth.banner;

import android.support.v4.view.ViewPager;

import com.youth.banner.transformer.DepthPageTransformer;

public class Transformer {

	public static final Class<? extends ViewPager.PageTransformer> DepthPage = DepthPageTransformer.class;
}
