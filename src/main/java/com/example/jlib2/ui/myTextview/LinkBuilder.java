/*
 * Turns phrases inside a TextView's current text into clickable links. on wraps the view, addLinks
 * collects Link objects, and build scans the text and attaches one LinkSpan per match. build then
 * puts the spanned text back and installs LinkMovementMethod so the spans receive taps. build
 * works on whatever text the view holds at that moment, so the text must be set before it runs.
 */
package com.example.jlib2.ui.myTextview;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 把 TextView 文字中出现的各 Link 文字做成带样式、可点击的链接：
 * LinkBuilder.on(tv).addLinks(links).build();
 */
public class LinkBuilder {

	private final TextView textView;
	private final List<Link> links = new ArrayList<Link>();

	private LinkBuilder(TextView textView) {
		this.textView = textView;
	}

	public static LinkBuilder on(TextView textView) {
		return new LinkBuilder(textView);
	}

	public LinkBuilder addLinks(List<Link> links) {
		this.links.addAll(links);
		return this;
	}

	/**
	 * 给每个 Link 文字的每次出现加上样式与点击；文字中没有的 Link 忽略
	 */
	public void build() {
		SpannableString text = new SpannableString(textView.getText());
		String plain = text.toString();
		for (Link link : links) {
			String target = link.getText();
			// An empty target would loop forever, since indexOf finds an empty string at every
			// index and the search would never move forward.
			if (target == null || target.length() == 0) {
				continue;
			}
			int start = plain.indexOf(target);
			while (start >= 0) {
				text.setSpan(new LinkSpan(link), start, start + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The search resumes after the end of the match, so overlapping matches are not
				// linked: in "aaa" the link "aa" covers only indices 0 to 2.
				start = plain.indexOf(target, start + target.length());
			}
		}
		textView.setText(text);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		// No grey highlight behind the link while it is pressed.
		textView.setHighlightColor(Color.TRANSPARENT);
	}

	/**
	 * 一个 Link 的一次出现
	 */
	static class LinkSpan extends ClickableSpan {
		private final Link link;

		LinkSpan(Link link) {
			this.link = link;
		}

		@Override
		public void onClick(View widget) {
			if (link.getClickListener() != null) {
				link.getClickListener().onClick(link.getText());
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(link.getTextColor() != 0 ? link.getTextColor() : ds.linkColor);
			ds.setUnderlineText(link.isUnderlined());
			if (link.getTypeface() != null) {
				ds.setTypeface(link.getTypeface());
			}
		}
	}
}
