/*
 * Registration screen that collects name, mobile number, password (entered twice), province,
 * gender and birthday, then registers the user through the API. The next button runs checkParams.
 * If every field passes, trueRegedit shows a confirmation dialog with the chosen province. Its OK
 * button calls regedit, which sends the request on a background task and, on success, stores the
 * returned user in MyApplication.userInfo and shows tipDialog. The birthday picker view is
 * inflated once in initTimePacker and reused by popupChooseDate. saveTimerValue is the only place
 * that writes the picked date into tv_birthday.
 */
package com.example.tzjh;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dorterio.livingstep.R;
import com.example.jlib2.Dialog.AbSampleDialogFragment;
import com.example.jlib2.api.ExpandAbstractAsynTask;
import com.example.jlib2.ui.MyProgress;
import com.example.jlib2.utils.AbDialogUtil;
import com.example.jlib2.utils.MD5;
import com.example.jlib2.utils.MyStrUtil;
import com.example.jlib2.utils.Toolbox2;
import com.example.tzjh.api.ApiManager;
import com.example.tzjh.api.entity.CallResult;
import com.example.tzjh.api.entity.LoginRes;

import java.util.Calendar;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ActivityRegedit_dz extends FragmentActivity implements View.OnClickListener
{
	/**
	 * Log tag used when the server rejects the registration.
	 */
	static final String TAG=ActivityRegedit_dz.class.getSimpleName();
	private EditText et_name,et_tel,et_pass,et_pass_aga;
	private TextView tv_birthday;
	private Spinner sp_gender,sp_province;
	private Button btn_next;
	Context mContext;
	/**
	 * Both pickers live inside TimerPackerview and keep their values between openings of the date
	 * dialog, so reopening it starts from the last date the user scrolled to.
	 */
	DatePicker datePicker;
	TimePicker timePicker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regedit_dz_activity);
		mContext=this;
		initialized();
	}

	/**
	 * Binds the views and wires this activity as the click handler for the next button, the
	 * birthday field and the title back button. The spinners and date picker must be set up here
	 * because checkParams and trueRegedit read their selections.
	 */
	protected void initialized(){
		et_name=(EditText)findViewById(R.id.et_name);
		et_tel=(EditText)findViewById(R.id.et_tel);
		et_pass=(EditText)findViewById(R.id.et_pass);
		et_pass_aga=(EditText)findViewById(R.id.et_pass_aga);
		tv_birthday=(TextView)findViewById(R.id.tv_birthday);
		sp_gender=(Spinner)findViewById(R.id.sp_gender);
		sp_province=(Spinner)findViewById(R.id.sp_province);
		btn_next=(Button)findViewById(R.id.btn_next);
		
		btn_next.setOnClickListener(this);
		tv_birthday.setOnClickListener(this);
		
		((TextView)findViewById(R.id.title_tv_title)).setText("注册");
		findViewById(R.id.title_ly_bg).setBackgroundResource(getResources().getColor(android.R.color.transparent));
		findViewById(R.id.title_ib_back).setOnClickListener(this);
		
		initSpinners();
		initTimePacker();
	}
	
	private void initSpinners(){
		// Index 0 is a prompt entry, not a real province; checkParams rejects it by comparing the
		// selected text with this same literal.
		String[] provinces={"请选择所在省份","北京市","天津市","上海市","广东省","广西省","四川省","重庆市","山东省","山西省","河南省","河北省","江苏省","安徽省","浙江省","福建省","海南省","湖北省","湖南省","江西省","内蒙古自治区","宁夏自治区","新疆自治区","西藏自治区","青海省","陕西省","甘肃省","云南省","贵州省","辽宁省","吉林省","黑龙江省"};

		// Index 0 is female and index 1 is male; trueRegedit maps the selected text back to "0" or
		// "1", so the labels must stay identical to the literal compared there.
		String[] gender={"女","男"};
		
		initSpinner(provinces,sp_province);
		initSpinner(gender,sp_gender);
	}
	
	/**
	 * Fills a spinner from a fixed string array using the platform's simple item layouts; the
	 * selection listener does nothing, so selections are only read when the user presses next.
	 */
	private void initSpinner(String[] arr,Spinner sp){
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arr);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp.setAdapter(spinnerAdapter);
		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@SuppressLint("ResourceAsColor")
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}
	
	/**
	 * Validates fields in a fixed order and stops at the first failure, showing one toast for it
	 * and returning false; only when all checks pass does it return true. Province is checked
	 * first, then name, phone, password, gender and birthday.
	 */
	private boolean checkParams() {
		boolean res=true;
		if(sp_province.getSelectedItem().toString().isEmpty()||sp_province.getSelectedItem().toString().equals("请选择所在省份")){
			Toolbox2.getInstanct().toast(this, "请选择所在省份.",Toast.LENGTH_SHORT);
			res=false;
			return res;
		}
		if(MyStrUtil.isEmpty(et_name.getText().toString())){
			Toolbox2.getInstanct().toast(this, "请输入姓名.",Toast.LENGTH_SHORT);
			res=false;
			return res;
		}
		// The number format rule itself lives in MyStrUtil.isMobileNo; any input it rejects,
		// including an empty field, stops registration here.
		if(!MyStrUtil.isMobileNo(et_tel.getText().toString())){
			Toolbox2.getInstanct().toast(this, "手机号码格式不正确，请重新输入.",Toast.LENGTH_SHORT);
			res=false;
			return res;
		}
		// Passwords shorter than 6 characters are rejected before the repeat is compared, so a
		// 5-character password that matches its repeat still fails with the length message.
		if(MyStrUtil.isEmpty(et_pass.getText().toString())||et_pass.getText().toString().length()<6){
			Toolbox2.getInstanct().toast(this, "请输入至少6位的密码",Toast.LENGTH_SHORT);
			res=false;
			return res;
		}else{ //比较密码是否一致
			if(!et_pass.getText().toString().equals(et_pass_aga.getText().toString())){
				Toolbox2.getInstanct().toast(this, "两次密码不一致，请检查。",Toast.LENGTH_SHORT);
				res=false;
				return res;
			}
		}
		
		if(sp_gender.getSelectedItem().toString().isEmpty()){
			Toolbox2.getInstanct().toast(this, "请选择性别.",Toast.LENGTH_SHORT);
			res=false;
			return res;
		}
		
		// tv_birthday is prefilled with today's date by initTimePacker, so it is only blank if
		// something clears it later.
		if(MyStrUtil.isEmpty(tv_birthday.getText().toString())){
			Toolbox2.getInstanct().toast(this, "请选择您的生日",Toast.LENGTH_SHORT);
			res=false;
			return res;
		}

		return res;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.title_ib_back:
				finish();
				break;
			case R.id.btn_next: 
				// Validation only gates the confirmation dialog; the actual request is sent from
				// that dialog's OK button.
				if(checkParams()){
					trueRegedit();
				}
				break;
			case R.id.tv_birthday:
				popupChooseDate();
				break;
		}
	}
	
	/**
	 * Runs the registration call off the UI thread while a progress indicator is shown. The
	 * password is MD5-encoded here, so callers pass the plain text. The result field is written in
	 * doInBackground and read in onPostExecute, which hides the progress and branches on it. A
	 * null result is treated as a failed call or network error; a non-OK result shows the server's
	 * info text.
	 */
	private void regedit(final String type, final String tel, final String name, final String province, final String pass, final String birthday, final String gender){
		MyProgress.show(this,true,true);
		new ExpandAbstractAsynTask(){
			LoginRes res=null;
			@Override
			protected void doInBackground(String... params) {
				// The fourth argument is always sent as an empty string, and province is passed
				// last although it comes before pass in this method's parameters.
				res=ApiManager.regedit(type,tel,name,"",MD5.encode(pass),birthday,gender,province);
			}
			@Override
			protected void onPostExecute() {
				MyProgress.dismiss();
				if(res!=null&&res.getResult()==CallResult.RESULT_OK){
					// The registered user becomes the app-wide current user before the tip dialog
					// offers the next screen.
					MyApplication.userInfo=res.getData();
					tipDialog();
				}else{
					if(res!=null){
						Toolbox2.getInstanct().toast(mContext, res.getInfo(), Toast.LENGTH_SHORT);
						Log.e(TAG, res.getInfo());
					}else{
						Toolbox2.getInstanct().toast(mContext, "调用接口失败，请检查网络", Toast.LENGTH_SHORT);
					}
				}
			}
		}.execute();
	}
	
	/**
	 * Shows the selected province for the user to confirm before anything is sent. Cancelling the
	 * dialog only dismisses it, leaving the form intact for edits.
	 */
	private void trueRegedit() {
		View view=getLayoutInflater().inflate(R.layout.true_dialog2, null);
		Button btn_ok = (Button)view.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
		TextView tv_msg = (TextView)view.findViewById(R.id.umeng_update_content);
		tv_msg.setText(sp_province.getSelectedItem().toString());
		final AbSampleDialogFragment dialog=AbDialogUtil.showDialog(view,new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {dialog.dismiss();
			
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// gender: "0" for female, "1" for male
				regedit("1",et_tel.getText().toString(), et_name.getText().toString(), sp_province.getSelectedItem().toString(),et_pass.getText().toString(), tv_birthday.getText().toString(), sp_gender.getSelectedItem().toString().equals("女") ? "0" : "1");
				// The dialog closes right after the request starts; the progress indicator from
				// regedit covers the wait.
				dialog.dismiss();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Shown after a successful registration. Its button opens ActivityLuckPrize with extra "type"
	 * 2, while cancelling the dialog opens MainActivity instead; both paths finish this screen so
	 * back does not return to the form.
	 */
	private void tipDialog() {
		View view=getLayoutInflater().inflate(R.layout.regedit_dialog, null);
		Button btn_ok = (Button)view.findViewById(R.id.btn_next);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(mContext,ActivityLuckPrize.class);
				intent.putExtra("type", 2);
				startActivity(intent);
				finish();
			}
		});
		AbDialogUtil.showDialog(view,new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				Intent intent=new Intent(mContext,MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Created on the first popupChooseDate and reshown afterwards, so the shared TimerPackerview
	 * is attached to only one dialog.
	 */
	Dialog dialog=null;
	View TimerPackerview=null;
	// 获取系统时间
	@SuppressLint("NewApi")
	private void initTimePacker() {
		// Inflated once and kept, so the same picker instances back both saveTimerValue and every
		// opening of the date dialog.
		TimerPackerview = getLayoutInflater().inflate(R.layout.date_time_dialog,null, false);
		datePicker = (DatePicker) TimerPackerview.findViewById(R.id.date_picker);
		timePicker = (TimePicker) TimerPackerview.findViewById(R.id.time_picker);
		// Hides the calendar grid so only the spinner-style date fields show.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			datePicker.setCalendarViewShown(false);
		}
		timePicker.setIs24HourView(true);
		// Only the date is collected, so the time picker is hidden even though it is initialised
		// below.
		timePicker.setVisibility(View.GONE);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		int y = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, and DatePicker uses the same convention, so the value is
		// passed through unchanged here and only adjusted when formatted.
		int m = cal.get(Calendar.MONTH);
		int d = cal.get(Calendar.DAY_OF_MONTH);
		int h = cal.get(Calendar.HOUR_OF_DAY);
		int mi = cal.get(Calendar.MINUTE);
		datePicker.init(y, m, d, null);
		timePicker.setCurrentHour(h);
		timePicker.setCurrentMinute(mi);
		// Writes today's date into tv_birthday immediately, so the birthday field starts
		// non-empty.
		saveTimerValue();
	}
	
	private void saveTimerValue() {
		StringBuffer sb = new StringBuffer();
		// Builds year-month-day without zero padding, adding 1 to the zero-based month; month
		// index 2 and day 5 produce "YYYY-3-5".
		sb.append(datePicker.getYear()).append("-").append(datePicker.getMonth() + 1).append("-").append(datePicker.getDayOfMonth());
		tv_birthday.setText(sb.toString());
	}

	private void popupChooseDate() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(TimerPackerview);
		builder.setTitle("请选择出生日期");
		builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the OK button copies the picker into tv_birthday; dismissing the dialog any
				// other way leaves the text unchanged.
				saveTimerValue();
				dialog.cancel();
			}
		});

		if (dialog == null) {
			dialog = builder.create();
		}
		dialog.show();
	}
	
}
