package com.example.tzjh.show;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dorterio.livingstep.R;
import com.example.tzjh.MyApplication;
import com.example.tzjh.db.entity.ShowInfo;

/**
 * 我发布的秀
 */
public class ActivityMyShow extends FragmentActivity implements OnClickListener{
	String mUserID="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myshow);
		findViewById(R.id.title_ib_back).setOnClickListener(this);
		TextView tv_title=(TextView) findViewById(R.id.title_tv_title);
		Bundle b=getIntent().getExtras();
		// A ShowInfo under "data" selects that publisher's shows; with no extras the signed-in
		// user's own shows are listed instead.
		if(b!=null&&b.containsKey("data")){
			ShowInfo entity= (ShowInfo) b.getSerializable("data");
			tv_title.setText(entity.getPublisherName()+"发布的达人秀");
			mUserID=entity.getPublisherID();
		}else{
			mUserID=MyApplication.userInfo.getUserID();
			tv_title.setText("我发布的达人秀");
		}
		
		
		// Whichever ID was chosen above is handed to the list fragment, so it must be set before
		// this line. A recreated activity keeps the fragment the system restored.
		if(savedInstanceState==null){
			FragmentShowList fShowList=new FragmentShowList(1,mUserID);
			getSupportFragmentManager().beginTransaction().add(R.id.ly_main, fShowList).commit();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ib_back:
			finish();
			break;
		default:
			break;
		}
		
	}
}
