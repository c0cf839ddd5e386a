/*
 * Web page screen. onCreate sets the layout before initialized looks up the views. initialized
 * then reads the "url" and "title" extras, wires the back button to ActivityGB's onClick and loads
 * the address into a WebView with JavaScript and DOM storage enabled.
 */
package com.example.tzjh;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorterio.livingstep.R;

/**
 * 网页浏览页面：extras "url" 为网址，"title" 为标题
 */
public class ActivityMyWeb extends ActivityGB {
	private WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_web_activity);
		initialized();
	}

	protected void initialized() {
		String url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			((TextView) findViewById(R.id.title_tv_title)).setText(title);
		}
		// this is the page itself, whose inherited onClick finishes it on the back button.
		findViewById(R.id.title_ib_back).setOnClickListener(this);

		web = (WebView) findViewById(R.id.wv_main);
		WebSettings settings = web.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// 页面内的链接仍在本页面打开
		web.setWebViewClient(new WebViewClient());
		// Without a url the WebView stays blank.
		if (url != null) {
			web.loadUrl(url);
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the WebView's resources before the activity goes away; web is always set
		// because initialized runs in onCreate.
		web.destroy();
		super.onDestroy();
	}
}
