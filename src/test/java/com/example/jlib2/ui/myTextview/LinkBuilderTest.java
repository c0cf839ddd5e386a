/*
 * Checks that LinkBuilder turns every occurrence of a link's text into a clickable span with the
 * link's colour, underline setting and click callback. Patterns that do not occur, or that are
 * empty, add no spans.
 */
package com.example.jlib2.ui.myTextview;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LinkBuilderTest {

	/**
	 * Holds the text passed to the link's callback, so the click result can be asserted.
	 */
	private String clicked;

	@Test
	public void everyOccurrenceGetsAStyledClickableSpan() {
		TextView tv = new TextView(RuntimeEnvironment.getApplication());
		tv.setText("我已阅读活动规则和活动规则");
		Link rule = new Link("活动规则").setTextColor(Color.RED).setUnderlined(false)
				.setOnClickListener(new Link.OnClickListener() {
					public void onClick(String text) { clicked = text; }
				});
		// "没有" is not in the text and "" matches nothing, so only the two "活动规则" occurrences get
		// spans.
		LinkBuilder.on(tv).addLinks(Arrays.asList(rule, new Link("没有"), new Link(""))).build();

		Spanned s = (Spanned) tv.getText();
		ClickableSpan[] spans = s.getSpans(0, s.length(), ClickableSpan.class);
		assertEquals(2, spans.length);
		// In 我已阅读活动规则和活动规则 the first match covers indexes 4..7 and the second covers 9..12, so it
		// ends at 13, the text's length.
		assertEquals(4, s.getSpanStart(spans[0]));
		assertEquals(13, s.getSpanEnd(spans[1]));
		TextPaint p = new TextPaint();
		p.setUnderlineText(true);
		// Underline is switched on first, so the assertion shows that the span clears it.
		spans[1].updateDrawState(p);
		assertEquals(Color.RED, p.getColor());
		assertFalse(p.isUnderlineText());
		spans[1].onClick(tv);
		assertEquals("活动规则", clicked);
	}
}
