/*
 * Result screen for a finished walk. It reads the WalkInfo and the step, time and calorie totals
 * from the launching intent's extras. It hands them to a FragmentStopStep placed in ly_body. The
 * title's right-hand text acts as a share button for the step count, and back closes the screen.
 */
package com.example.tzjh;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorterio.livingstep.R;
import com.example.jlib2.utils.Toolbox2;
import com.example.tzjh.db.entity.WalkInfo;

public class ActivityStopStep extends FragmentActivity implements View.OnClickListener
{
	WalkInfo mInfo;
	FragmentStopStep fstop;
	/**
	 * Totals default to zero and mInfo stays null when the intent carries no extras, which also
	 * disables sharing.
	 */
	long step=0l; long times=0l; float calorie=0.0f;
	Bitmap enableLogo=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Toolbox2.getInstanct().fullScreen(this);
		Toolbox2.getInstanct().setNoTitle(this);
		setContentView(R.layout.stop_activity);
		
		Bundle b=getIntent().getExtras();
		if(b!=null){
			mInfo=(WalkInfo)b.getSerializable("data");
			step=b.getLong("step");
			times=b.getLong("times");
			calorie=b.getFloat("calorie");
		}
		
		initialized();
	}

	protected void initialized(){

		findViewById(R.id.title_ib_back).setOnClickListener(this);
		((TextView)findViewById(R.id.title_tv_title)).setText(R.string.app_name2);
		TextView tv_right=(TextView)findViewById(R.id.title_tv_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(R.string.share);
		tv_right.setOnClickListener(this);
		
        // The fragment receives the totals through its constructor; this runs on every onCreate,
        // replacing whatever fragment is in ly_body.
        fstop=new FragmentStopStep(step,times,calorie,mInfo);
		FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.ly_body,fstop);
		ft.commit();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.title_ib_back:
				finish();
				break;
			case R.id.title_tv_right:
				// Sharing is offered only for a positive step count; zero steps shows a toast
				// instead.
				if(step>0){
					// The step count is inserted as text into the walk_share_desc format string,
					// which is used for both share text arguments.
					String msg=String.format(getString(R.string.walk_share_desc), step+"");
					// Reads the share URL from MyApplication.configInfo, so this depends on the
					// configuration having been loaded earlier, as the splash screen does.
					MyApplication.getInstanct().showShare(ActivityStopStep.this,msg,msg,MyApplication.configInfo.getShareUrl(),null);
				}else{
					Toolbox2.getInstanct().toast(this, "步数为0不能分享", Toast.LENGTH_LONG);
				}
				break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Results for request codes 1123 and 1200 both close this screen; any other code is
		// ignored.
		if(requestCode == 1123) {
			finish();
		}else if(requestCode == 1200) {
			finish();
		}
	}

}
