/*
 * Full-screen activity like ActivityRanking but hosting FragmentRankingMonth, with a title built
 * from the current user's type.
 */
package com.example.tzjh.home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dorterio.livingstep.R;
import com.example.jlib2.utils.Toolbox2;
import com.example.tzjh.FragmentRankingMonth;
import com.example.tzjh.MyApplication;

public class ActivityRankingMother extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toolbox2.getInstanct().fullScreen(this);
		setContentView(R.layout.activity_ranking);

		((TextView) findViewById(R.id.title_tv_title)).setText(getString(R.string.action_ranking_moth));
		// This second setText replaces the action_ranking_moth title set just above, so the
		// formatted app_name_s text is what shows.
		TextView tv_title=(TextView) findViewById(R.id.title_tv_title);
		// Fills the format with the company name when userInfo's type is "0", and with "全国" for
		// any other type. MyApplication.userInfo and its type must be non-null here, or the call
		// throws NullPointerException.
		tv_title.setText(String.format(getString(R.string.app_name_s),
				MyApplication.userInfo.getType().equals("0")?MyApplication.userInfo.getCompanyName():"全国"));
		findViewById(R.id.title_ib_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						ActivityRankingMother.this.finish();
					}
				});
		initialized();
	}
	/**
	 * Same hosting step as ActivityRanking: one fragment added into ly_body.
	 */
	protected void initialized(){
		FragmentRankingMonth mFragment=new FragmentRankingMonth();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(R.id.ly_body,mFragment).commit();
	}
	
}
