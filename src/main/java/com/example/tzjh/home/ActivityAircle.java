/*
 * Shows one news article. It sets the fullscreen flag before inflating the layout and makes the
 * back button finish the page. It then fills the title, date and body from the ArticleInfo passed
 * as the serializable extra "data".
 */
package com.example.tzjh.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorterio.livingstep.R;
import com.example.jlib2.utils.MyDateTimeUtil;
import com.example.jlib2.utils.Toolbox2;
import com.example.tzjh.db.entity.ArticleInfo;

/**
 * 资讯详情：显示"data"传入的文章标题、日期和正文
 */
public class ActivityAircle extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toolbox2.getInstanct().fullScreen(this);
		setContentView(R.layout.activity_aircle);
		((TextView) findViewById(R.id.title_tv_title)).setText(R.string.aircle_title);
		findViewById(R.id.title_ib_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						ActivityAircle.this.finish();
					}
				});
		// A missing extra leaves the layout's default texts in place; an extra of another type
		// throws ClassCastException here.
		ArticleInfo info = (ArticleInfo) getIntent().getSerializableExtra("data");
		// The date shows as year/month/day with slashes when createTime parses, and as the raw
		// string when it does not.
		if (info != null) {
			((TextView) findViewById(R.id.tv_aircle_title)).setText(info.getTitle());
			((TextView) findViewById(R.id.tv_aircle_date)).setText(
					MyDateTimeUtil.getStringByFormat(info.getCreateTime(), "yyyy/MM/dd"));
			((TextView) findViewById(R.id.tv_aircle_text)).setText(info.getText());
		}
	}
}
