/*
 * Holds one clickable phrase and how it looks: the text to match, colour, underline, typeface and
 * click listener. Its setters return this so they can be chained, and LinkBuilder's spans read the
 * values back when they draw and when they are clicked.
 */
package com.example.jlib2.ui.myTextview;

import android.graphics.Typeface;

/**
 * TextView 中一段可点击文字的样式与点击处理，由 LinkBuilder 应用
 */
public class Link {

	/**
	 * 链接点击
	 */
	public interface OnClickListener {
		/**
		 * Receives the Link's own text, not the tapped character range, so every occurrence of the
		 * phrase reports the same string.
		 */
		void onClick(String clickedText);
	}

	private final String text;
	/** 0 表示用系统的链接颜色 */
	private int textColor = 0;
	private boolean underlined = true;
	private Typeface typeface = null;
	private OnClickListener clickListener = null;

	/**
	 * @param text 要做成链接的文字(须在 TextView 的文字中出现)
	 */
	public Link(String text) {
		this.text = text;
	}

	public Link setTextColor(int textColor) {
		this.textColor = textColor;
		return this;
	}

	public Link setUnderlined(boolean underlined) {
		this.underlined = underlined;
		return this;
	}

	public Link setTypeface(Typeface typeface) {
		this.typeface = typeface;
		return this;
	}

	public Link setOnClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
		return this;
	}

	public String getText() {
		return text;
	}

	public int getTextColor() {
		return textColor;
	}

	public boolean isUnderlined() {
		return underlined;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public OnClickListener getClickListener() {
		return clickListener;
	}
}
