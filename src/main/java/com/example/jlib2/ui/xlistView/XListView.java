/*
 * Adds a stretchable header and footer to ListView. onTouchEvent turns vertical drags at the top
 * into header height and drags at the bottom into footer bottom margin. On release it either
 * starts a refresh or load-more through IXListViewListener, or springs back. The spring-back runs
 * a Scroller; computeScroll copies its value into the header height or the footer margin, and
 * mScrollBack picks which. mPullRefreshing and mPullLoading stay true until the caller calls
 * stopRefresh or stopLoadMore, so the callbacks do not fire again in the meantime. The list
 * registers itself as its own scroll listener and forwards events to any listener the caller set.
 */
package com.example.jlib2.ui.xlistView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 下拉刷新、上拉(或点击脚)加载更多的 ListView。
 * 刷新头是列表的第一个头部行，所以数据项的 position 从 1 开始。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 刷新与加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final static int SCROLLBACK_HEADER = 0;
	private final static int SCROLLBACK_FOOTER = 1;
	private final static int SCROLL_DURATION = 400;
	/** 上拉超过这么多(dp)松开就加载更多 */
	private final static int PULL_LOAD_MORE_DELTA_DP = 50;
	/** 手指移动与头/脚伸长之比 */
	private final static float OFFSET_RADIO = 1.8f;

	/**
	 * -1 means no gesture is in progress; onTouchEvent then takes the first event's raw Y as the
	 * starting point.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	private int mScrollBack;
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;

	private XListViewHeader mHeaderView;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private XListViewFooter mFooterView;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	/**
	 * Ensures the footer is added only once, on the first setAdapter call.
	 */
	private boolean mIsFooterReady = false;
	private int mPullLoadMoreDelta;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// Goes to super, because this class's own setOnScrollListener only stores the caller's
		// listener.
		super.setOnScrollListener(this);
		// Converts dp to pixels: at density 2 the threshold is 100 px.
		mPullLoadMoreDelta = (int) (PULL_LOAD_MORE_DELTA_DP * context.getResources().getDisplayMetrics().density);
		mHeaderView = new XListViewHeader(context);
		// Not selectable: a tap on the header row gives no item click.
		addHeaderView(mHeaderView, null, false);
		mFooterView = new XListViewFooter(context);
		mFooterView.hide();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes last, after any header rows the caller added.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderView.setContentVisible(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
			mFooterView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
			mFooterView.setClickable(false);
		}
	}

	/** 刷新结束，收起刷新头 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	/** 加载更多结束 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	/** 刷新头上显示的"上次更新时间" */
	public void setRefreshTime(String time) {
		mHeaderView.setTime(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	private void updateHeaderHeight(float delta) {
		// setVisiableHeight clamps at 0, so pushing up past closed shrinks the header no further.
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			mHeaderView.setState(mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()
					? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
		}
		// Keeps the list at the top so the growing header stays in view.
		setSelection(0);
	}

	/** 收起刷新头：刷新中停在内容高度，否则收到 0 */
	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		int contentHeight = mHeaderView.getContentHeight();
		// Nothing to animate when the header is already closed, or when it is refreshing and not
		// stretched past the content height, where it rests during a refresh.
		if (height == 0 || (mPullRefreshing && height <= contentHeight)) {
			return;
		}
		int finalHeight = mPullRefreshing ? contentHeight : 0;
		mScrollBack = SCROLLBACK_HEADER;
		// Animates from the current height to the target; computeScroll applies each step.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			mFooterView.setState(height > mPullLoadMoreDelta ? XListViewFooter.STATE_READY
					: XListViewFooter.STATE_NORMAL);
		}
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (mPullLoading || !mEnablePullLoad) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw Y is measured on the screen, so it is not affected by the list content moving
			// under the finger as the header grows.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Position 0 is the header row, so this holds only at the very top; an open header
			// keeps taking moves in both directions. With OFFSET_RADIO 1.8, a 90 px finger move
			// changes the header by 50 px.
			if (getFirstVisiblePosition() == 0 && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				// At the top: the pull stretches the header.
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (getLastVisiblePosition() == getCount() - 1 && mEnablePullLoad
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// At the bottom: the push lifts the footer.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			mLastY = -1;
			// On release or cancel, a header pulled past its content height starts a refresh, and
			// the header then springs back: to the content height while refreshing, otherwise to
			// zero.
			if (getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing
						&& mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()) {
					startRefresh();
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				// A footer margin beyond mPullLoadMoreDelta triggers load-more; startLoadMore
				// ignores the call when loading is disabled or already running.
				if (mFooterView.getBottomMargin() > mPullLoadMoreDelta) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			// Requests another frame until the Scroller finishes.
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
