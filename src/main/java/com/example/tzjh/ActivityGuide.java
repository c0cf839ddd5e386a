/*
 * Landing screen that offers two registration paths, a rules page and a login link, each opened as
 * another activity from onClick. Setup styles the rules and login texts as white links. Pressing
 * back here ends the whole app instead of returning to an earlier screen.
 */
package com.example.tzjh;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorterio.livingstep.R;
import com.example.jlib2.ui.myTextview.Link;
import com.example.jlib2.ui.myTextview.LinkBuilder;

import java.util.ArrayList;
import java.util.List;

public class ActivityGuide extends ActivityGB {

	private TextView tv_rule, tv_login;// 活动规则，登录
	private Button btn_bl, btn_dz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regedit_guide_activity);
		initialized();

	}

	protected void initialized() {
		tv_rule = (TextView) findViewById(R.id.tv_rule);
		tv_login = (TextView) findViewById(R.id.tv_login);
		btn_bl = (Button) findViewById(R.id.btn_bl);
		btn_dz = (Button) findViewById(R.id.btn_dz);

		btn_dz.setOnClickListener(this);
		btn_bl.setOnClickListener(this);
		tv_rule.setOnClickListener(this);
		tv_login.setOnClickListener(this);
		// 将活动规则文字显示为白色链接
		List<Link> links = new ArrayList<Link>();
		// The link spans the whole rules text as the layout set it, so that text must be in place
		// before this runs.
		Link ruleLink = new Link(tv_rule.getText().toString());
		ruleLink.setTextColor(getResources().getColor(R.color.white));
		links.add(ruleLink);
		LinkBuilder.on(tv_rule).addLinks(links).build();

		MyApplication.getInstanct().getLinks(this, tv_login,
				tv_login.getText().toString(), "", ActivityLogin.class,
				getResources().getColor(R.color.white), "登录");
	}

	// 添加点击处理
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_bl:
			intent = new Intent(mContext, ActivityRegedit_bl.class);
			startActivity(intent);
			break;
		case R.id.btn_dz:
			intent = new Intent(mContext, ActivityRegedit_dz.class);
			startActivity(intent);
			break;
		case R.id.tv_rule:
			intent = new Intent(mContext, ActivityMyWeb.class);
			// The rules page address comes from the shared config, so MyApplication.configInfo
			// must be loaded before this tap.
			intent.putExtra("url", MyApplication.configInfo.getPartyRuleUrl());
			intent.putExtra("title", "活动规则");
			startActivity(intent);
			break;
		case R.id.tv_login:
			intent = new Intent(mContext, ActivityLogin.class);
			startActivity(intent);
			break;
		}
	}

	// dispatchKeyEvent 事件分发 进行捕获
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// When back is released, every tracked activity is removed, this one is finished and the
		// process ends, and flag stays false; all other key events go to the default dispatch.
		boolean flag = false;
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_UP) {
			MyApplication.getInstanct().removeAllActivity();
			finish();
			System.exit(0);
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}
}
