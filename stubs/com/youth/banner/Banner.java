// Stand-in for youth banner 1.x's com.youth.banner.Banner (that version is not served here; 2.x has
// another API): a view for layouts that shows one page per item, each drawn by the given
// ImageLoader, turns to the next page every delay while auto play is on, and marks the current page
// with a row of dots.
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

	/** Banner styles: no page marks, or a dot per page. */
	private static final int STYLE_NO_INDICATOR = 0;
	private static final int STYLE_CIRCLE_INDICATOR = 1;
	/** Where the dots sit along the bottom edge. */
	private static final int INDICATOR_LEFT = 5;
	private static final int INDICATOR_CENTER = 6;
	private static final int INDICATOR_RIGHT = 7;

	/** How each page's image is fitted: an ImageView.ScaleType ordinal (6 = CENTER_CROP). */
	public int scaleType = ImageView.ScaleType.FIT_CENTER.ordinal();

	private int bannerStyle = STYLE_CIRCLE_INDICATOR;
	private int indicatorGravity = INDICATOR_CENTER;
	private boolean autoPlay = true;
	private int delayTime = 3000;
	private ImageLoader imageLoader;
	private List<?> images = new ArrayList<Object>();
	private Class<? extends ViewPager.PageTransformer> animation;

	private final ViewPager pager;
	private final LinearLayout indicator;
	private final List<ImageView> pages = new ArrayList<ImageView>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;
	private boolean dragging;

	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			if (pages.size() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size(), true);
			}
			scheduleTurn();
		}
	};

	public Banner(Context context) {
		this(context, null);
	}

	public Banner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		pager = new ViewPager(context);
		pager.setId(View.generateViewId());
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(context);
		indicator.setOrientation(LinearLayout.HORIZONTAL);
		int margin = dp(8);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.setMargins(margin, margin, margin, margin);
		addView(indicator, lp);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markPage(position);
				scheduleTurn();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// A finger on the pages holds the turning; it restarts once they settle.
				dragging = state == ViewPager.SCROLL_STATE_DRAGGING;
				scheduleTurn();
			}
		});
	}

	/** STYLE_NO_INDICATOR (0) or STYLE_CIRCLE_INDICATOR (1). */
	public void setBannerStyle(int bannerStyle) {
		if (bannerStyle != STYLE_NO_INDICATOR && bannerStyle != STYLE_CIRCLE_INDICATOR) {
			throw new IllegalArgumentException("unknown banner style " + bannerStyle);
		}
		this.bannerStyle = bannerStyle;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	/** The items, one page each, handed one by one to the loader's displayImage. */
	public void setImages(List<?> images) {
		this.images = images;
	}

	/** A ViewPager.PageTransformer class (e.g. Transformer.DepthPage), made when start() runs. */
	public void setBannerAnimation(Class<? extends ViewPager.PageTransformer> animation) {
		this.animation = animation;
	}

	public void isAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
		scheduleTurn();
	}

	/** Milliseconds each page stays before the next one comes. */
	public void setDelayTime(int delayTime) {
		this.delayTime = delayTime;
		scheduleTurn();
	}

	/** INDICATOR_LEFT (5), INDICATOR_CENTER (6) or INDICATOR_RIGHT (7). */
	public void setIndicatorGravity(int indicatorGravity) {
		if (indicatorGravity < INDICATOR_LEFT || indicatorGravity > INDICATOR_RIGHT) {
			throw new IllegalArgumentException("unknown indicator gravity " + indicatorGravity);
		}
		this.indicatorGravity = indicatorGravity;
	}

	/**
	 * Builds the pages from the items set so far (again on every call), shows the first one and
	 * starts turning when auto play is on and there is more than one page.
	 */
	public void start() {
		if (imageLoader == null) {
			throw new IllegalStateException("setImageLoader must be called before start");
		}
		handler.removeCallbacks(turn);
		pages.clear();
		ImageView.ScaleType fit = ImageView.ScaleType.values()[scaleType];
		for (Object item : images) {
			ImageView page = imageLoader.createImageView(getContext());
			page.setScaleType(fit);
			imageLoader.displayImage(getContext(), item, page);
			pages.add(page);
		}
		if (animation != null) {
			try {
				pager.setPageTransformer(true, animation.newInstance());
			} catch (Exception e) {
				throw new IllegalArgumentException("cannot make " + animation.getName(), e);
			}
		}
		pager.setAdapter(new PagesAdapter(new ArrayList<ImageView>(pages)));
		buildIndicator();
		started = true;
		markPage(0);
		scheduleTurn();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		scheduleTurn();
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(turn);
		super.onDetachedFromWindow();
	}

	private void scheduleTurn() {
		handler.removeCallbacks(turn);
		if (started && autoPlay && !dragging && pages.size() > 1 && isAttachedToWindow()) {
			handler.postDelayed(turn, delayTime);
		}
	}

	private void buildIndicator() {
		indicator.removeAllViews();
		LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
		lp.gravity = Gravity.BOTTOM | (indicatorGravity == INDICATOR_LEFT ? Gravity.LEFT
				: indicatorGravity == INDICATOR_RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
		indicator.setLayoutParams(lp);
		indicator.setVisibility(bannerStyle == STYLE_CIRCLE_INDICATOR && pages.size() > 1 ? VISIBLE : GONE);
		int size = dp(8);
		for (int i = 0; i < pages.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(size, size);
			dlp.setMargins(dp(3), 0, dp(3), 0);
			indicator.addView(dot, dlp);
		}
	}

	/** The current page's dot white, the others half see-through. */
	private void markPage(int position) {
		for (int i = 0; i < indicator.getChildCount(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			d.setColor(i == position ? 0xFFFFFFFF : 0x88FFFFFF);
			indicator.getChildAt(i).setBackground(d);
		}
	}

	private int dp(int value) {
		return Math.round(value * getResources().getDisplayMetrics().density);
	}

	private static class PagesAdapter extends PagerAdapter {
		private final List<ImageView> views;

		PagesAdapter(List<ImageView> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = views.get(position);
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
