/*
 * Runs the app's four-tab main screen, where a ViewPager shows the pages held in the fragments
 * list. The bottom-bar layouts move the pager, and selectBar recolours the tabs, sets the title
 * and refreshes the page just shown. onCreate builds the views, sets up a repeating location
 * client and schedules a repeating alarm broadcast to Alarmreceiver. It then checks for an update
 * and may show a walk-count dialog. Other classes reach this activity through startLocation,
 * stopLocation and static fields such as walkStatus and the service intents. The back key opens an
 * exit dialog whose confirm path runs stopAllService, which stops the alarm, location and step
 * work before the process ends.
 */
package com.example.tzjh;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorterio.livingstep.R;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.jlib2.Dialog.AbSampleDialogFragment;
import com.example.jlib2.api.ExpandAbstractAsynTask;
import com.example.jlib2.ui.MyProgress;
import com.example.jlib2.utils.AbDialogUtil;
import com.example.tzjh.api.ApiManager;
import com.example.tzjh.api.entity.CallResult;
import com.example.tzjh.api.entity.GetConfigRes;
import com.example.tzjh.home.FragmentHomePage;
import com.example.tzjh.server.Alarmreceiver;
import com.example.tzjh.show.FragmentShowList;
import com.example.tzjh.update.UpdateAPK;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "NewApi", "ResourceAsColor","Wakelock" })
public class MainActivity extends FragmentActivity implements View.OnClickListener{
	
	// Static so other classes can read and set it without this instance; stopAllService puts it
	// back to 0.
	public static int walkStatus=0;
	public static AMapLocationListener mLocationListener = null; 
	// Set outside this class; stopAllService stops it when non-null but does not clear it
	// afterwards, unlike MyTimerServer.
	public static Intent MyStepServer=null; 
	public static Intent MyTimerServer=null; 
	// Assigned only in closeScreenWalkup, so a null value tells stopAllService that no alarm was
	// scheduled.
	AlarmManager am ;
	// Keeps the instance placed at page index 1, so stopAllService can call resetDate on that
	// page.
	FragmentWalking fw;	
	public static String TIME_CHANGED_ACTION = "com.zyg.demo.service.dynamicui.action.TIME_CHANGED_ACTION";
	public static FragmentWalking.UITimeReceiver Myreceiver=null; 
    public ViewPager viewPager; 
    LinearLayout ly_home;
    LinearLayout ly_go;
    LinearLayout ly_show;
    LinearLayout ly_self;
    TextView tv_home;
    TextView tv_go;
    TextView tv_show;
    TextView tv_self;
    
    ImageView iv_home;
    ImageView iv_go;
    ImageView iv_show;
    ImageView iv_self;
    TextView tv_title;

    
    FragmentAdapter mFragmentAdapter; 
    AMapLocationClient mLocationClient = null;
    // Tracks the page reported by the pager callback and is then passed to selectBar.
    int mCurrentPageIndex = 0; 
    // Order matters: a fragment's position in this list is its pager position and the index passed
    // to myOnClick and selectBar.
    List<FragmentMyBase> fragments =new ArrayList<FragmentMyBase>();
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passes no saved state, so no old fragments are restored and the pages shown are the ones
		// initParam makes, which fw, fragments and stopAllService use.
		super.onCreate(null);
		// Must run before initParam, whose findViewById calls need this layout in place.
		setContentView(R.layout.activity_main);
		// Runtime permission requests exist only from Android M, so older devices skip this.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
		{
			requestPermission();
		}
		initParam();
		// Creates mLocationClient, which startLocation, stopLocation and onDestroy use without a
		// null check, so it must exist before any of them runs.
		initLocation();
		closeScreenWalkup();
		new UpdateAPK(this, false).update();
		// The dialog appears only when the total walk count is neither "0" nor empty; for example,
		// "1250" shows it and "0" does not.
		if(MyApplication.userInfo.getAllWalkCount().equals("0") == false && MyApplication.userInfo.getAllWalkCount().equals("") == false)
		{
			notifyBar();
		}
	}
	//通知走路数量
	private void notifyBar() {
		View dialogview = getLayoutInflater().inflate(
				R.layout.tip_dialog, null);
		Button btn_ok = (Button) dialogview.findViewById(R.id.btn_next);
		TextView tv_desc=(TextView)dialogview.findViewById(R.id.tv_subtitle);
		// Puts the total walk count into the placeholder of the tip_dialog string.
		tv_desc.setText(String.format(getString(R.string.tip_dialog), MyApplication.userInfo.getAllWalkCount()));
		// Cancelling from outside dismisses through the listener, while the button below dismisses
		// the returned dialog fragment directly.
		final AbSampleDialogFragment fragmentDia = AbDialogUtil.showDialog(dialogview, new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });     
		btn_ok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view)
			{
				fragmentDia.dismiss();
			}
		});
	}

	
	// Asks for all four permissions at once whenever any one of them is missing, using request
	// code 1. The request does not block, so onCreate carries on before the user answers.
	private  void requestPermission() {  
		  
	    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=  
	    	    PackageManager.PERMISSION_GRANTED||ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=  
	    	    			    	    PackageManager.PERMISSION_GRANTED
	    	    			       	   ||ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=  
		    	    	    PackageManager.PERMISSION_GRANTED||ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=  
		    	    	    	    PackageManager.PERMISSION_GRANTED
	    	    			    ) {  
	  
	        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_COARSE_LOCATION},  
	                1);  
	    }  
	}  
    private void closeScreenWalkup(){
		Intent intent = new Intent(getApplicationContext(), Alarmreceiver.class);  
	    intent.setAction("repeating");  
	    // Request code 0 and an intent with this component and action are rebuilt the same way in
	    // stopScreenWalkup, which lets that method get a matching PendingIntent to cancel.
	    PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);      
	    long firstime = SystemClock.elapsedRealtime();  
	    am = (AlarmManager)getSystemService(ALARM_SERVICE);  
	    
	    // The first broadcast is due at once and then repeats every 3000 ms (3*1000).
	    // ELAPSED_REALTIME_WAKEUP wakes the device from sleep to deliver it.
	    am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime,3*1000, sender);//间隔3s  
	}
    private void stopScreenWalkup()
    {
    	Intent intent = new Intent(getApplicationContext(), Alarmreceiver.class);  
	    intent.setAction("repeating");  
	    PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);      
	    // AlarmManager cancels by PendingIntent equality, so only the alarm scheduled with the
	    // same intent and request code is removed.
	    am.cancel(sender);  
    }
	
	//初始化定位 
	private void initLocation(){
			mLocationClient = new AMapLocationClient(getApplicationContext());
			AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
			// Uses the device-sensor locating mode and rejects mock locations below.
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
			mLocationOption.setNeedAddress(true);
			mLocationOption.setOnceLocation(false);
			mLocationOption.setWifiActiveScan(true);
			mLocationOption.setMockEnable(false);
			// With setOnceLocation(false), fixes keep arriving, one every 8000 ms, until
			// stopLocation is called.
			mLocationOption.setInterval(8000);
			mLocationClient.setLocationOption(mLocationOption);
			
	}
	// Replaces the listener on every call, so only the most recent caller gets fixes. If the
	// client is already running, it is not restarted.
	public void startLocation(AMapLocationListener lister)
	{
		mLocationClient.setLocationListener(lister);
		if(mLocationClient.isStarted()==false)
		{
			mLocationClient.startLocation();
		}
	}
	public void stopLocation()
	{
		// Leaves the listener in place, so a later startLocation with the same listener resumes
		// delivery.
		mLocationClient.stopLocation();
	}
	
    private void initParam() {
    	findViewById(R.id.title_ib_back).setVisibility(View.GONE);
    	tv_title=(TextView)findViewById(R.id.title_tv_title);
    	tv_title.setText(R.string.app_name2);
    	ImageButton ib_right =(ImageButton)findViewById(R.id.title_ib_right);
    	ib_right.setVisibility(View.GONE);
    	ib_right.setImageResource(R.drawable.action_add);
    	ib_right.setOnClickListener(this);

    	tv_home=(TextView)findViewById(R.id.tv_home);
    	tv_go=(TextView)findViewById(R.id.tv_ranking);
    	tv_show=(TextView)findViewById(R.id.tv_ranking_month);
    	tv_self=(TextView)findViewById(R.id.tv_self);
    	
    	iv_home=(ImageView)findViewById(R.id.iv_home);
    	iv_go=(ImageView)findViewById(R.id.iv_ranking);
    	iv_show=(ImageView)findViewById(R.id.iv_ranking_month);
    	iv_self=(ImageView)findViewById(R.id.iv_self);

    	ly_home=(LinearLayout)findViewById(R.id.ly_home);
    	ly_go=(LinearLayout)findViewById(R.id.ly_ranking);
    	ly_show=(LinearLayout)findViewById(R.id.ly_ranking_month);
    	ly_self=(LinearLayout)findViewById(R.id.ly_self);
    	
    	// These indexes must match the order in which the fragments are added below.
    	findViewById(R.id.ly_home).setOnClickListener(new myOnClick(0));
    	findViewById(R.id.ly_ranking).setOnClickListener(new myOnClick(1));
    	findViewById(R.id.ly_ranking_month).setOnClickListener(new myOnClick(2));
    	findViewById(R.id.ly_self).setOnClickListener(new myOnClick(3));
    	fragments.add(new FragmentHomePage(this));
    	fw=new FragmentWalking(this);
    	fragments.add(fw);
    	fragments.add(new FragmentShowList());
    	fragments.add(new FragmentUserCenter(this));
    	  
        viewPager = (ViewPager) findViewById(R.id.viewPagerw);
        viewPager.setFocusableInTouchMode(true);
        viewPager.setFocusable(true);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager());  
        viewPager.setAdapter(mFragmentAdapter); 
        // Swipes and programmatic page changes come through here with ctabClick false, so the page
        // that becomes visible gets refreshData.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {   
            
            @Override  
            public void onPageSelected(int index) {   
            	mCurrentPageIndex = index;
            	selectBar(mCurrentPageIndex,false);
           	  
            }  
            
            @Override  
            public void onPageScrolled(int arg0, float arg1, int arg2) {  
            	
  
            }  
            @Override  
            public void onPageScrollStateChanged(int arg0) {     
            }  
        });    
        // On a fresh pager already at 0 this fires no page-selected callback, so selectBar is
        // called directly with true and page 0 is not refreshed at startup.
        viewPager.setCurrentItem(0);
        selectBar(mCurrentPageIndex,true);
        // Keeps up to two pages on each side of the current one. From page 0 those are pages 1 and
        // 2, so page 3's view may be released.
        viewPager.setOffscreenPageLimit(2);
    }
    
    // First resets every tab to its normal look and shows the title bar, then highlights the tab
    // at index. The title bar stays visible only for index 1, so the title set in case 2 is
    // hidden. An index outside 0..3 highlights nothing, and with ctabClick false fragments.get
    // then throws IndexOutOfBoundsException.
    void selectBar(int index,boolean ctabClick)
    {
           tv_home.setTextColor(getResources().getColor(R.color.white));
           tv_self.setTextColor(getResources().getColor(R.color.white));
           tv_go.setTextColor(getResources().getColor(R.color.white));
           tv_show.setTextColor(getResources().getColor(R.color.white));
           iv_show.setImageResource(R.drawable.tab_show);
           iv_self.setImageResource(R.drawable.tab_self);
           iv_go.setImageResource(R.drawable.tab_go);
           iv_home.setImageResource(R.drawable.tab_home);
           ly_home.setBackgroundColor(getResources().getColor(com.example.xjlib.R.color.transparent));
           ly_go.setBackgroundColor(getResources().getColor(com.example.xjlib.R.color.transparent));
           ly_show.setBackgroundColor(getResources().getColor(com.example.xjlib.R.color.transparent));
           ly_self.setBackgroundColor(getResources().getColor(com.example.xjlib.R.color.transparent));
           tv_title.setText(R.string.app_name2);
           findViewById(R.id.ic_title).setVisibility(View.VISIBLE);
           switch (index) {
		case 0:
			findViewById(R.id.ic_title).setVisibility(View.GONE);
			tv_home.setTextColor(getResources().getColor(R.color.white));
			iv_home.setImageResource(R.drawable.tab_home_s);
			ly_home.setBackgroundColor(getResources().getColor(R.color.app_title_bar2));
			break;
		case 1:
			   tv_title.setText(R.string.action_begin);
			tv_go.setTextColor(getResources().getColor(R.color.white));
			iv_go.setImageResource(R.drawable.tab_go_s);
			ly_go.setBackgroundColor(getResources().getColor(R.color.app_title_bar2));
			break;
		case 2:
			findViewById(R.id.ic_title).setVisibility(View.GONE);
			tv_title.setText(R.string.action_show);
			tv_show.setTextColor(getResources().getColor(R.color.white));
			iv_show.setImageResource(R.drawable.tab_show_s);
			ly_show.setBackgroundColor(getResources().getColor(R.color.app_title_bar2));
			break;
		case 3:
			findViewById(R.id.ic_title).setVisibility(View.GONE);
			tv_self.setTextColor(getResources().getColor(R.color.white));
			iv_self.setImageResource(R.drawable.tab_self_s);
			ly_self.setBackgroundColor(getResources().getColor(R.color.app_title_bar2));
			break;
		default:
			break;
		}
           // A tab tap passes true here. It then calls setCurrentItem, which reaches
           // onPageSelected and refreshes the page only if the page actually changed, so tapping
           // the current tab refreshes nothing.
           if(ctabClick== false)
           {
        		   fragments.get(index).refreshData();
           }
    }
    
    // Calls ApiManager.getConfig in doInBackground. configInfo is stored only on RESULT_OK, so
    // after a failure it stays null and the next onResume tries again.
    private void getConfig() {
    	new ExpandAbstractAsynTask() {
    		GetConfigRes res = null;
    		@Override
    		protected void doInBackground(String... params) {
    			res = ApiManager.getConfig();
    		}
    		
    	    @Override
    	    protected void onPostExecute() {
    			MyProgress.dismiss();
    			if(res !=null && res.getResult() == CallResult.RESULT_OK){
    				MyApplication.configInfo = res.getData();
    			}
    	    }
    	}.execute();
    }
  
	@Override
	protected void onDestroy() {
		// Stops location before the activity goes away. The client was created in onCreate, so
		// this assumes onCreate completed.
		stopLocation();
		super.onDestroy();
	}
    
    @Override
	protected void onPause() {
		super.onPause();
	}  
    @Override
	protected void onResume() {
    	// Repeats the config fetch on every resume until one call succeeds.
    	if(MyApplication.configInfo == null)
    	{
    		getConfig();
    	}
    	super.onResume(); 
	}
    @Override
	protected void onStart() {
		super.onStart();
	}

	// Serves pages straight from the fragments list. FragmentPagerAdapter asks getItem only for
	// positions whose fragment is not already in the FragmentManager.
	public class FragmentAdapter extends FragmentPagerAdapter { 
    	
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        public FragmentAdapter(FragmentManager fm) {   
            super(fm);   
        } 
        
      
  
		@Override  
        public Fragment getItem(int position) {  
			return fragments.get(position);
		} 
       
        @Override  
        public int getCount() {  
            return fragments.size();
        }      
    }
    
    // Binds a fixed page index to a bottom-bar layout. Tapping highlights the tab first, then
    // moves the pager there.
    public class myOnClick implements View.OnClickListener
    {
    	int index = 0;   
        public myOnClick(int i) {   
           index = i;   
        }

		@Override
		public void onClick(View v) {
    		selectBar(index,true);
			viewPager.setCurrentItem(index);	
		}
    }
    
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		}
	}
	
    
		// Resets the stored step count and calorie values and the walking page before stopping
		// anything. The stop steps share one try block, so an exception in one step skips the
		// steps after it and is ignored.
		public void stopAllService()
		{
				walkStatus=0;
				MyApplication.sh.putValueInt("stepCount", 0);
				MyApplication.sh.putValue("Calorie", "0");
				if(fw!=null)
				{
					fw.resetDate();
				}
				try {
					if(am!=null)
					{
						// stopScreenWalkup uses am without its own check, so the null test above
						// guards it.
						stopScreenWalkup();
					}
					if(mLocationClient!=null)
					{
						stopLocation();
					}
					if(MyApplication.serverBinder!=null)
					{
						MyApplication.serverBinder.stopStep();
					}
					if(MyStepServer!=null)
					{
						stopService(MyStepServer);
					}
					if(MyTimerServer!=null)
					{
						stopService(MyTimerServer);
						MyTimerServer=null;
					}
				} catch (Exception e) {
					
				}
		}

		 // Back never reaches super.onKeyDown, so the default finish does not run and the exit
		 // dialog decides instead. Other keys keep their default handling.
		 @Override
		    public boolean onKeyDown(int keyCode, KeyEvent event) {
		        boolean result = true;
		        switch (keyCode) {
		        case KeyEvent.KEYCODE_BACK:
		        	 exit();
		        	result = false;
		            break;
		        default:
		            result = super.onKeyDown(keyCode, event);
		            break;
		        }
		        return result;
		    }
		    
		    private void exit()
		    {
		        // The dialog cannot be dismissed by touching outside it or pressing back, so the
		        // user must choose yes or no.
		        AlertDialog.Builder builder = new AlertDialog.Builder(this);
		        builder.setTitle(com.example.xjlib.R.string.app_name)
		        .setMessage("确定要退出吗？")
		        .setCancelable(false)
		        .setPositiveButton("是", new DialogInterface.OnClickListener()
		        {
		        public void onClick(DialogInterface dialog, int id)
		        {
		        	// Closes the other activities and stops the services before finish and
		        	// System.exit. This order matters because System.exit ends the process and
		        	// nothing after it runs.
		        	MyApplication.getInstanct().removeAllActivity();
                    stopAllService();
		        	MainActivity.this.finish();
		            
		            System.exit(0);
		        }
	      })
		    .setNegativeButton("否", new DialogInterface.OnClickListener()
		        {
		        public void onClick(DialogInterface dialog, int id)
		        {
		        dialog.cancel();
		        }
		        });
		        builder.create().show();
		        
		    }
		    
}
