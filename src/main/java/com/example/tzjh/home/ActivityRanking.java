/*
 * Full-screen activity with a title bar whose back button closes it, and a body that hosts a
 * single FragmentRanking.
 */
package com.example.tzjh.home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dorterio.livingstep.R;
import com.example.jlib2.utils.Toolbox2;
import com.example.tzjh.FragmentRanking;

public class ActivityRanking extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toolbox2.getInstanct().fullScreen(this);
		// The layout must be set before the findViewById calls below, which would return null
		// otherwise.
		setContentView(R.layout.activity_ranking);
		((TextView) findViewById(R.id.title_tv_title)).setText(getString(R.string.action_ranking2));
		findViewById(R.id.title_ib_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						ActivityRanking.this.finish();
					}
				});
		initialized();
	}
	/**
	 * Puts a new FragmentRanking into the ly_body container. commit schedules the transaction
	 * rather than running it at once.
	 */
	protected void initialized(){
		FragmentRanking mFragment=new FragmentRanking();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(R.id.ly_body,mFragment).commit();
	}
}
