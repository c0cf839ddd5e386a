/*
 * Shows a static prize-description page whose only action is the back button, which closes it.
 * Clicks are also passed on to the base class, and the connection callbacks do nothing here.
 */
package com.example.tzjh;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorterio.livingstep.R;

//奖品说明
public class ActivityPrizeDesc extends ActivityGB {
	public static ActivityPrizeDesc instanct = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.prize_desc_activity);
		((TextView) this.findViewById(R.id.title_tv_title)).setText(R.string.prize_title);
		this.findViewById(R.id.title_ib_back).setOnClickListener(this);
		
	}
	

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ib_back:// 后退
			finish();
			break;
		}
		// Runs after the local switch, so the base class still handles every click, including
		// back.
		super.onClick(v);
	}


	/**
	 * Connection-status events are ignored on this page.
	 */
	@Override
	public void OnConnected(String desc) {}

	@Override
	public void OnDisconnect() {}
}
