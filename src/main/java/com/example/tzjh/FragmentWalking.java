/*
 * Runs a walking session screen: the begin and stop buttons start and stop step counting in a
 * bound StepCounterService, a timer service and a live display of steps and elapsed time. When the
 * step service reports a new step count, the callback stores steps and calorie in MyApplication.sh
 * and shows the step count. Broadcasts of MainActivity.TIME_CHANGED_ACTION reach UITimeReceiver,
 * which posts message 1 to the static mHandler so handleMessage can format TimeServer.timeCount.
 * Session state is shared through statics (MainActivity.walkStatus, TimeServer.isStop and
 * timeCount, MyApplication.serverBinder). Counting starts only if onCreate's binding has connected
 * before begin is tapped. Stopping a session with steps uploads it and opens a result screen.
 */
package com.example.tzjh;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorterio.livingstep.R;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.example.jlib2.api.ExpandAbstractAsynTask;
import com.example.jlib2.ui.MyProgress;
import com.example.jlib2.utils.AbAppUtil;
import com.example.jlib2.utils.MyDateUtil;
import com.example.jlib2.utils.Toolbox2;
import com.example.tzjh.Sensor.OnCalorieEventListener;
import com.example.tzjh.api.ApiManager;
import com.example.tzjh.api.entity.CallResult;
import com.example.tzjh.api.entity.UploadWalkInfoRes;
import com.example.tzjh.db.entity.CalorieInfo;
import com.example.tzjh.server.StepCounterService;
import com.example.tzjh.server.TimeServer;

/**
 * Acts as its own click listener, as the callback for timer-tick messages, and as the location
 * listener that onResume passes to MainActivity.startLocation.
 */
public class FragmentWalking extends FragmentMyBase implements View.OnClickListener,
		Handler.Callback, AMapLocationListener {
	private View mView = null;
	private ImageView iv_gps_signal;
	private ImageView iv_begin;
	private ImageView iv_stop;
	private TextView tv_count;
	private TextView tv_time;
	
	/**
	 * Cached from preferences on resume and on each click; this is the count that is uploaded and
	 * handed to the result screen.
	 */
	long myGoSteps=0;
	String calorie="0";
	
	private Context mCon = MyApplication.context;
	
	/**
	 * Static so the static UITimeReceiver can reach it; each onCreate replaces it, so ticks go to
	 * the most recently created instance.
	 */
	static Handler mHandler = null;
	
	MainActivity ctrActivity ;
	/**
	 * Loads both animations from the activity here; the no-arg constructor leaves them null, and
	 * onCreateView then loads them instead.
	 */
	public FragmentWalking(MainActivity act) {
		ctrActivity = act;
		anim2 = AnimationUtils.loadAnimation(ctrActivity,R.anim.d2);
		anim = AnimationUtils.loadAnimation(ctrActivity,R.anim.d1);
	}
	
	public FragmentWalking() {
	}

	/**
	 * Reacts only to TIME_CHANGED_ACTION and forwards it as message 1; if no handler exists yet,
	 * the tick is dropped.
	 */
	public static class UITimeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				final String action = intent.getAction();
				if (MainActivity.TIME_CHANGED_ACTION.equals(action)) {
					Message message = new Message();
					message.what = 1;
					if (mHandler != null)
						mHandler.sendMessage(message);
				}
			}
		}
	}

	private LinearLayout ly_stop;
	/**
	 * Wall-clock milliseconds of the last begin tap, or 0 when no walk is running; onResume uses
	 * it to catch up elapsed time.
	 */
	long startTimes = 0;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created on the main thread, so handleMessage runs there and may update views.
		mHandler = new Handler(this);
		// Binding this early lets serverBinder usually be set before the user taps begin.
		startServiceAndBind();
	}



	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
	        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
		
	public void startServiceAndBind() {
		// A service started this way keeps running after unbindService, so counting can outlive
		// this fragment.
		if (!AbAppUtil.isServiceRunning(mCon,"com.example.tzjh.server.StepCounterService")) {
			MainActivity.MyStepServer = new Intent(mCon,
					StepCounterService.class);
			mCon.startService(MainActivity.MyStepServer);
		}
		// If the service was already running, the shared Intent may still be null, so one is built
		// just for binding.
		if (MainActivity.MyStepServer == null)
			MainActivity.MyStepServer = new Intent(mCon,
					StepCounterService.class);
		MainActivity.MyStepServer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		boolean isRuning = mCon.bindService(MainActivity.MyStepServer,
				sconnection, Context.BIND_AUTO_CREATE);
		if (!isRuning) {
			Toolbox2.getInstanct().toast(mCon, "服务连接失败", Toast.LENGTH_LONG);
		}
	}
	
	public ServiceConnection sconnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				Log.d("activity--->", "已绑定到service");
				// Published to application-wide statics so begin and stop can reach the service;
				// if the cast fails, the exception is only logged and the old binder stays.
				MyApplication.serverBinder = ((StepCounterService.MyBinder) service);
				MyApplication.mService = MyApplication.serverBinder.getService();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d("activity--->", "已断开绑定service");
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_walk_one, container, false);
		iv_gps_signal = (ImageView) mView.findViewById(R.id.iv_gps_signal);
		iv_begin = (ImageView) mView.findViewById(R.id.iv_begin);
		iv_stop = (ImageView) mView.findViewById(R.id.iv_stop);
		tv_count = (TextView) mView.findViewById(R.id.tv_count);
		tv_time = (TextView) mView.findViewById(R.id.tv_time);
		ly_stop = (LinearLayout) mView.findViewById(R.id.ly_stop);

		iv_begin.setOnClickListener(this);
		iv_stop.setOnClickListener(this);

		animationTopLeftView= (ImageView) mView.findViewById(R.id.d2);
		animationTopRightView = (ImageView) mView.findViewById(R.id.d1);
		// 构建动画
		if (anim == null) {
			anim2 = AnimationUtils.loadAnimation(getActivity(),R.anim.d2);
			anim = AnimationUtils.loadAnimation(getActivity(),R.anim.d1);
		}
		LinearInterpolator lir = new LinearInterpolator();
		anim2.setInterpolator(lir);
		anim .setInterpolator(lir);

		return mView;
	}
	
	ImageView animationTopLeftView;
	ImageView animationTopRightView;
	Animation anim2,anim;
	
	
	FrameLayout fl_anim;
    /**
     * The right view plays anim and the left view plays anim2; when anim ends, the two views swap
     * animations. The listener is set after starting and is replaced on each call.
     */
    private void startAnima(){
    	
    	
    	animationTopRightView.startAnimation(anim); 
    	
    	animationTopLeftView.startAnimation(anim2); 
    	
    	anim .setAnimationListener(new Animation.AnimationListener() {  

            public void onAnimationStart(Animation animation) { 
            } 

            public void onAnimationRepeat(Animation animation) { 
           	
            } 

            public void onAnimationEnd(Animation animation) { 
            	animationTopLeftView.startAnimation(anim); 
        		animationTopRightView.startAnimation(anim2); 
            }  
        });
    	
    } 
    
    /**
     * Cancelling and then clearing returns both views to their unanimated state.
     */
    private void stopAnima(){
    	anim.cancel();
    	anim2.cancel();
    	animationTopLeftView.clearAnimation();
    	animationTopRightView.clearAnimation();
    }

	@Override
	public void onDestroy() {
		// Unbinding does not stop the started service, so step counting can continue after this
		// fragment is destroyed.
		mCon.unbindService(sconnection);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Re-read because step callbacks may have stored new counts while the screen was paused.
		myGoSteps = MyApplication.sh.getInt("stepCount", 0);
		if(ctrActivity !=null )
			ctrActivity.startLocation(this);
		// walkStatus is static, so the begin and stop controls and the animation are restored to
		// match a session that is still running.
		if (MainActivity.walkStatus == 1) {
			startAnima();
			TimeServer.isStop = false;
			tv_count.setText(myGoSteps+ "");
			iv_begin.setVisibility(View.GONE);
			ly_stop.setVisibility(View.VISIBLE);

		} else {
			stopAnima();
			TimeServer.isStop = true;
			tv_count.setText(myGoSteps+ "");
			iv_begin.setVisibility(View.VISIBLE);
			ly_stop.setVisibility(View.GONE);
		}
		
		long currTimes = System.currentTimeMillis();
		// Example: begin tapped 90 s ago gives sTimes 90; if timeCount shows 80, it is raised to
		// 90. With startTimes 0, sTimes is 0 and nothing changes.
		long sTimes = startTimes == 0 ? 0 : (currTimes-startTimes)/1000;
		if(TimeServer.timeCount <sTimes)  TimeServer.timeCount =sTimes;
		
		super.onResume();
	}

	@Override
	public void onStop() {
		stopAnima();
		super.onStop();
	}

	@Override
	public void onPause() {
		stopAnima();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Re-read before the switch so that stop uploads the latest stored values.
		myGoSteps = MyApplication.sh.getInt("stepCount", 0);
		calorie = MyApplication.sh.getString("Calorie");
		switch (v.getId()) {
		case R.id.iv_stop:
			// Stops the timer flag and service counting, marks the session idle and stops tick
			// delivery; it uploads only if at least one step was stored.
			TimeServer.isStop = true;
			if (MyApplication.serverBinder != null)
				MyApplication.serverBinder.stopStep();
			MainActivity.walkStatus = 0;
			unRegisterBroadcastReceiver();
			 startTimes = 0;
			
			iv_begin.setVisibility(View.VISIBLE);
			ly_stop.setVisibility(View.GONE);
			if (myGoSteps >0){
				uploadData();
			}
			
			 stopAnima();
			break;
		case R.id.iv_begin:
			// Stored values are cleared first, so a new session never starts from an old count.
			MyApplication.sh.putValueInt("stepCount", 0);
			MyApplication.sh.putValue("Calorie", "0");
			if (MyApplication.serverBinder != null) {
				// Starts TimeServer only if it is not running and no Intent was kept for it.
				if (!AbAppUtil.isServiceRunning(mCon,
						"com.example.tzjh.server.TimeServer")
						&& MainActivity.MyTimerServer == null) {
					MainActivity.MyTimerServer = new Intent(mCon,
							TimeServer.class);
					mCon.startService(MainActivity.MyTimerServer);
				}

				MyApplication.serverBinder
						.startStep(new OnCalorieEventListener() {
							// Each report overwrites the stored step count and calorie and shows
							// the new count.
							public void onFrequencyChange(CalorieInfo calorieInfo) {
								long s = calorieInfo.getFrequency();
								MyApplication.sh.putValueInt("stepCount", s);
								
								double k = calorieInfo.getCalorie()  ;
								MyApplication.sh.putValue("Calorie",k+"");
								tv_count.setText(s+ "");
								super.onFrequencyChange(calorieInfo);
							}

							public void onCalorieChange(CalorieInfo calorieInfo) {
								super.onCalorieChange(calorieInfo);
							}
						});

				MainActivity.walkStatus = 1;
				// Elapsed seconds restart from 0 for the new session.
				TimeServer.timeCount = 0;
				TimeServer.isStop = false;
				registerBroadcastReceiver();
				startAnima();
			}
			iv_begin.setVisibility(View.GONE);
			ly_stop.setVisibility(View.VISIBLE);
			startTimes = System.currentTimeMillis();
			break;
		default:
			break;
		}
	}

	/**
	 * Clears the display only while no walk is running.
	 */
	public void resetDate() {
		if (MainActivity.walkStatus == 0) {
			tv_count.setText("0");
			tv_time.setText(MyDateUtil.getFormatTime(0));
			TimeServer.isStop = true;
			stopAnima();
		}
	}

	// 上传记步信息
	private void uploadData() {
		MyProgress.show(getActivity(), true, true);
		new ExpandAbstractAsynTask() {
			UploadWalkInfoRes res = null;
			@Override
			protected void doInBackground(String[] params) {
				// Runs off the main thread; it sends steps, elapsed seconds, two literal "0"
				// values, the user type and calorie, all as strings.
				res = ApiManager.uploadWalkInfo(MyApplication.userInfo.getUserID(), myGoSteps + ""
																, TimeServer.timeCount + "", "0", "0", MyApplication.userInfo.getType(), calorie+"");
			}

			@Override
			protected void onPostExecute() {
				MyProgress.dismiss();
				// Only on success are the display and stored counts reset; on failure they are
				// kept, so stored values survive until the next begin.
				if (res != null && res.getResult() == CallResult.RESULT_OK) {
					iv_begin.setVisibility(View.VISIBLE);
					ly_stop.setVisibility(View.GONE);
					Intent intent = new Intent(getActivity(),
							ActivityStopStep.class);
					intent.putExtra("step", myGoSteps);
					intent.putExtra("times", TimeServer.timeCount);
					intent.putExtra("calorie", calorie);
					intent.putExtra("data", res.getData());
					getActivity().startActivity(intent);
					tv_count.setText("0");
					tv_time.setText(MyDateUtil.getFormatTime(0));
					MyApplication.sh.putValueInt("stepCount", 0);
					MyApplication.sh.putValue("Calorie", "0");
				} else if (res != null) {
					Toolbox2.getInstanct().toast(getActivity(),
							res.getInfo(), Toast.LENGTH_SHORT);
					Log.e(TAG, res.getInfo());
				} else {
					Toolbox2.getInstanct().toast(getActivity(),
							"调用接口失败，请检查网络", Toast.LENGTH_SHORT);
				}
			}
		}.execute();
	}

	private void registerBroadcastReceiver() {
	
		// Registered on the application context, so it outlives this fragment's views;
		// unregistering sets it to null, so the next call creates a new receiver.
		if(MainActivity.Myreceiver == null){
			MainActivity.Myreceiver = new UITimeReceiver();
		}
		
		IntentFilter filter = new IntentFilter(MainActivity.TIME_CHANGED_ACTION);
		//获取Application的全局的上下文
		MyApplication.getApplication().registerReceiver(MainActivity.Myreceiver, filter);
	}


	private void unRegisterBroadcastReceiver() {
		// The null check avoids unregistering twice, which would throw IllegalArgumentException.
		if(MainActivity.Myreceiver != null){
			MyApplication.getApplication().unregisterReceiver(MainActivity.Myreceiver);
			MainActivity.Myreceiver = null;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// ui
			// Ticks are ignored while idle; timeCount is in seconds, so 75 becomes 75000 ms before
			// formatting.
			if (MainActivity.walkStatus != 0) {
				tv_time.setText(MyDateUtil.getFormatTime(TimeServer.timeCount * 1000));
			}
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	
	/**
	 * Counts consecutive fixes with rounded accuracy of 200 or more.
	 */
	int sigleCount =0;
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			if (amapLocation.getErrorCode() == 0) {
				amapLocation.getLocationType();
				amapLocation.getLatitude();// 获取纬度
				amapLocation.getLongitude();// 获取经度

				// Rounded before banding: 49.6 rounds to 50 and falls in the s03 band, not s04.
				int acc = Math.round(amapLocation.getAccuracy());// 获取精度信息
				// Any fix under 200 sets an icon by band, hides the tip and resets the poor-fix
				// counter.
				if (acc < 10) {
					sigleCount = 0;
					iv_gps_signal.setImageResource(R.drawable.s05);
					mView.findViewById(R.id.tv_tip_gps).setVisibility(View.GONE);
				} else if (acc >= 10 && acc < 50) {
					sigleCount = 0;
					iv_gps_signal.setImageResource(R.drawable.s04);
					mView.findViewById(R.id.tv_tip_gps).setVisibility(View.GONE);
				} else if (acc >= 50 && acc < 100) {
					sigleCount = 0;
					iv_gps_signal.setImageResource(R.drawable.s03);
					mView.findViewById(R.id.tv_tip_gps).setVisibility(View.GONE);
				} else if (acc >= 100 && acc < 200) {
					sigleCount = 0;
					iv_gps_signal.setImageResource(R.drawable.s02);
					mView.findViewById(R.id.tv_tip_gps).setVisibility(View.GONE);
				} else if (acc >= 200 && acc < 800) { 
					sigleCount++;
					// Only the sixth poor fix in a row shows s01 and the tip; resetting then means
					// the next five poor fixes change nothing.
					if(sigleCount>5){
						iv_gps_signal.setImageResource(R.drawable.s01);
						mView.findViewById(R.id.tv_tip_gps).setVisibility(View.VISIBLE);
						sigleCount = 0;
					}
				} else {
					sigleCount++;
					if(sigleCount>5){
						iv_gps_signal.setImageResource(R.drawable.s01);
						mView.findViewById(R.id.tv_tip_gps).setVisibility(View.VISIBLE);
						sigleCount = 0;
					}
				}

				// Address and city from each successful fix are stored in application statics.
				MyApplication.loaclAddress = amapLocation.getAddress();
				MyApplication.currCity = amapLocation.getCity();
			} else {
				Log.e("AmapError","location Error, ErrCode:" + amapLocation.getErrorCode()
								+ ", errInfo:" + amapLocation.getErrorInfo());
				Toolbox2.getInstanct().toast(getActivity(),amapLocation.getErrorInfo(), Toast.LENGTH_LONG);
				// On a location error, null is passed to startLocation instead of this listener.
				ctrActivity.startLocation(null);
			}
		}
	}

	@Override
	protected void refreshData() {
	}
	
	
}
