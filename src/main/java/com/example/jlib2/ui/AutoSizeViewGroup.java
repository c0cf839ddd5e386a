package com.example.jlib2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/*
 * 子View从左向右排布，当一行宽度不够时换行。
 */
public class AutoSizeViewGroup extends ViewGroup {
	private static final String TAG = "MyViewGroup";
	private static final int VIEW_MARGIN = 8;

	private int displayRows = 1;

	public AutoSizeViewGroup(Context context) {
		super(context);
	}

	public AutoSizeViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoSizeViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public int getDisplayRows(){
		return displayRows;
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.d(TAG, "widthMeasureSpec = " + widthMeasureSpec + " heightMeasureSpec" + heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);  
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);  
		
		int height = measureHeight(heightMeasureSpec, widthSize);
		int width = measureWidth(widthMeasureSpec, heightSize);
		
		// The measured height never drops below 60 pixels.
		if(height < 60){
			height = 60;
		}
		setMeasuredDimension(width, height);
	}

	private int measureHeight(int measureSpec, int w) {
		displayRows = 1;
		
		int result = 500;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		int padding = getPaddingTop() + getPaddingBottom();
		int maxH = 0;// 行高  

		if (specMode == MeasureSpec.EXACTLY) {// match_parent , accurate  
			result = specSize;
		} else {
			// Wrap example: w=300, children 100 wide. lengthX goes 108, 216, then 324 > 300
			// wraps, so lengthX resets to 108 and displayRows becomes 2. lengthX counts from the
			// group's own left edge, as onLayout does.
			int lengthX = 0;
			
			int heightSum = 0;
			
			for (int index = 0; index < this.getChildCount(); index++) {
				View child = this.getChildAt(index);

				child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				int width = child.getMeasuredWidth();
				int height = child.getMeasuredHeight();
				lengthX += width + VIEW_MARGIN;
				if (lengthX > w) {// 换行  
					heightSum += maxH + VIEW_MARGIN;
					lengthX = width + VIEW_MARGIN;
					displayRows++;
					maxH = 0;
				}
				// Row height is the tallest child of the current row.
				maxH = Math.max(height, maxH);
			}
			// Wrapped rows plus the last row, two margins and padding. Two rows 40 high with no
			// padding: 48 + 40 + 16 = 104.
			maxH = heightSum + (maxH + VIEW_MARGIN + VIEW_MARGIN + padding);
			Log.e("高度",String.valueOf(maxH));
			if (specMode == MeasureSpec.AT_MOST) {// wrap_content  
				result = Math.min(maxH, specSize);
			} else {
				result = maxH;
			}
		}
		return result;
	}

	private int measureWidth(int measureSpec, int h) {
		// An UNSPECIFIED width falls back to 500.
		int result = 500;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		} else if (specMode == MeasureSpec.EXACTLY) {// match_parent , accurate  
			result = specSize;
		}
		return result;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		Log.d(TAG, "changed = " + changed + " left = " + left + " top = " + top + " right = " + right + " botom = " + bottom);
		final int count = this.getChildCount();
		int rowTop = 0;// top of the current row, below the tallest child of each row above
		int rowHeight = 0;// tallest child so far in the current row

		int lengthX = 0;// right position of child relative to this group  

		for (int i = 0; i < count; i++) {
			final View child = this.getChildAt(i);

			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();

			lengthX += width + VIEW_MARGIN;

			// if it can't drawing on a same line , skip to next line  
			if (lengthX > right - left) {
				lengthX = width + VIEW_MARGIN;
				// A wrapped row starts one margin below the tallest child of the row above; rows
				// 40 high give row 1 a bottom of 48 + 40 = 88.
				rowTop += rowHeight + VIEW_MARGIN;
				rowHeight = 0;
			}
			rowHeight = Math.max(rowHeight, height);
			// lengthY is the child's bottom edge; the children of a row share its top.
			int lengthY = rowTop + height;

			child.layout(lengthX - width, lengthY - height, lengthX, lengthY);
		}
	}
}
