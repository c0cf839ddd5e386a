/*
 * Runs a registration screen. It fetches the company list from ApiManager on a background task and
 * fills the company spinner with a prompt row followed by each company name, while a fixed
 * two-entry gender spinner and a reusable date picker dialog collect the rest. The next button
 * runs checkParams, then trueRegedit shows a confirmation dialog naming the chosen company, and
 * confirming calls regedit, which sends the fields with the password MD5-encoded. On success the
 * returned user is stored in MyApplication.userInfo and tipDialog leads to the prize screen or, if
 * cancelled, the main screen. The companyList and companyInfo fields link the fetch, the spinner
 * listener and the request.
 */
package com.example.tzjh;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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
import com.example.tzjh.api.entity.GetCompanyRes;
import com.example.tzjh.api.entity.LoginRes;
import com.example.tzjh.db.entity.CompanyInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ActivityRegedit_bl extends FragmentActivity implements OnClickListener {
	final static String TAG = ActivityRegedit_bl.class.getSimpleName();
	private EditText et_name, et_tel, et_pass, et_pass_aga;
	private Spinner sp_company, sp_gender;
	private Button btn_next;
	private TextView tv_birthday;
	/**
	 * Last company-list response, written in the background step and read by the spinner listener;
	 * its data order matches the spinner rows shifted by one for the prompt.
	 */
	private GetCompanyRes companyList;
	/**
	 * Company for the current spinner row; it stays null until a row after the prompt is selected,
	 * and it supplies the company ID sent when registering.
	 */
	CompanyInfo companyInfo;
	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regedit_bl_activity);
		mContext = ActivityRegedit_bl.this;
		initialized();

	}

	protected void initialized() {

		et_name = (EditText) findViewById(R.id.et_name);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_pass = (EditText) findViewById(R.id.et_pass);
		et_pass_aga = (EditText) findViewById(R.id.et_pass_aga);
		sp_company = (Spinner) findViewById(R.id.sp_company);
		btn_next = (Button) findViewById(R.id.btn_next);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		sp_gender = (Spinner) findViewById(R.id.sp_gender);
		tv_birthday.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		((TextView) findViewById(R.id.title_tv_title)).setText("注册");
		findViewById(R.id.title_ly_bg).setBackgroundResource(
				getResources().getColor(android.R.color.transparent));
		findViewById(R.id.title_ib_back).setOnClickListener(this);

		// The request is asynchronous, so the company spinner has no adapter until onPostExecute
		// fills it, while gender and birthday are set up immediately.
		getCompanyList();
		// Row order fixes the gender code: the first entry is sent as "0" and the other as "1".
		String[] gender = { "女", "男" };
		// Type 0 makes the selection listener do nothing for this spinner.
		initSpinner(gender, sp_gender, 0);
		// Also writes today's date into tv_birthday, so a birthday is present even if the picker
		// is never opened.
		initTimePacker();
	}

	private void getCompanyList() {
		new ExpandAbstractAsynTask() {
			@Override
			protected void doInBackground(String... params) {
				companyList = ApiManager.getCompanyList();
			}

			@Override
			protected void onPostExecute() {
				MyProgress.dismiss();
				// A null response means the call failed outright, while a non-OK result carries a
				// server message in getInfo that is shown instead.
				if (companyList != null
						&& companyList.getData() != null
						&& companyList.getResult() == CallResult.RESULT_OK) {
					List<String> comps = new ArrayList<String>();
					// The prompt takes position 0, so the company at data index i sits at spinner
					// position i + 1; checkParams rejects this row by comparing its text.
					comps.add("请选择所属公司");
					for (CompanyInfo e : companyList.getData()) {
						comps.add(e.getCompanyName());
					}
					// Type 1 makes the listener map each selected position back into companyList's
					// data.
					initSpinner(comps.toArray(new String[0]), sp_company, 1);
				} else {
					if (companyList != null) {
						Toolbox2.getInstanct().toast(mContext,
								companyList.getInfo(),
								Toast.LENGTH_SHORT);
						Log.e(TAG, companyList.getInfo());
					} else {
						Toolbox2.getInstanct().toast(mContext, "调用接口失败，请检查网络", Toast.LENGTH_SHORT);
					}

				}

			}
		}.execute();
	}

	/**
	 * Binds arr to sp with the platform's simple spinner layouts; type picks the selection
	 * behavior, 0 for none and any other value for company tracking.
	 */
	private void initSpinner(String[] arr, Spinner sp, final int type) {
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, arr);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp.setAdapter(spinnerAdapter);
		sp.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			@SuppressLint("ResourceAsColor")
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				if (type == 0) {

				} else {
					// 记录所选公司（列表首项为提示文字）
					if (companyList != null && position > 0) {
						// Undoes the prompt offset, e.g. position 3 reads data index 2; selecting
						// the prompt leaves any earlier companyInfo unchanged.
						companyInfo = companyList.getData().get(position - 1);
						Log.d("公司:", companyInfo.getCompanyName() + "   ID:="
								+ companyInfo.getCompanyID());
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, so each press shows at most one
	 * toast; the result is true only when every check passes.
	 */
	private boolean checkParams() {
		boolean res = true;

		if (sp_company.getSelectedItem() == null
				|| sp_company.getSelectedItem().toString().isEmpty()
				|| sp_company.getSelectedItem().toString()
						.equals("请选择所属公司")) {
			res = false;
			Toolbox2.getInstanct().toast(this, "请选择分公司.", Toast.LENGTH_SHORT);
		} else if (MyStrUtil.isEmpty(et_name.getText().toString())) {
			res = false;
			Toolbox2.getInstanct().toast(this, "请输入姓名.", Toast.LENGTH_SHORT);
		} else if (!MyStrUtil.isMobileNo(et_tel.getText().toString())) {
			res = false;
			Toolbox2.getInstanct().toast(this, "手机号码格式不正确，请重新输入.", Toast.LENGTH_SHORT);

		} else if (MyStrUtil.isEmpty(et_pass.getText().toString()) || et_pass.getText().toString().length()<6) {
			res = false;
			Toolbox2.getInstanct().toast(this, "请输入至少6位的密码", Toast.LENGTH_SHORT);

		} else if (!et_pass.getText().toString().equals(et_pass_aga.getText().toString())) {
			res = false;
			Toolbox2.getInstanct().toast(this, "两次密码不一致，请检查。", Toast.LENGTH_SHORT);

		} else if (sp_gender.getSelectedItem().toString().isEmpty()) {
			res = false;
			Toolbox2.getInstanct().toast(this, "请选择性别.", Toast.LENGTH_SHORT);

		} else if (MyStrUtil.isEmpty(tv_birthday.getText().toString())) {
			res = false;
			Toolbox2.getInstanct().toast(this, "请选择您的生日", Toast.LENGTH_SHORT);

		}
		return res;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ib_back:
			finish();
			break;
		case R.id.btn_next:
			// A passing check only opens the confirmation dialog; the request is sent from its OK
			// button.
			if (checkParams()) {
				trueRegedit();
			}
			break;

		case R.id.tv_birthday:
			popupChooseDate();
			break;

		default:
			break;

		}
	}

	/**
	 * type is passed through unchanged (trueRegedit sends "0"); the password is hashed with
	 * MD5.encode in the background step before reaching ApiManager, and an empty string fills the
	 * last argument.
	 */
	private void regedit(final String type, final String tel,
			final String name, final String companyID, final String pass,
			final String birthday, final String gender) {
		MyProgress.show(this, false, true);
		new ExpandAbstractAsynTask() {
			// Held by the task so onPostExecute can read the response produced in doInBackground.
			LoginRes res = null;

			@Override
			protected void doInBackground(String... params) {
				res = ApiManager.regedit(type, tel, name, companyID,
						MD5.encode(pass), birthday, gender, "");
			}

			@Override
			protected void onPostExecute() {
				MyProgress.dismiss();
				if (res != null && res.getResult() == CallResult.RESULT_OK) {
					// Stores the returned user globally before the follow-up dialog is shown.
					MyApplication.userInfo = res.getData();
					tipDialog();

				} else {
					if (res != null) {
						Toolbox2.getInstanct().toast(mContext, res.getInfo(),
								Toast.LENGTH_SHORT);
						Log.e(TAG, res.getInfo());
					} else {
						Toolbox2.getInstanct()
								.toast(mContext, "调用接口失败，请检查网络", Toast.LENGTH_SHORT);
					}

				}

			}
		}.execute();

	}

	private void trueRegedit() {
		View view = this.getLayoutInflater().inflate(R.layout.true_dialog2,
				null);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		final TextView tv_msg = (TextView) view
				.findViewById(R.id.umeng_update_content);
		// Shows the selected company name so the user confirms the branch before anything is sent.
		tv_msg.setText(sp_company.getSelectedItem().toString());
		final AbSampleDialogFragment dialog = AbDialogUtil.showDialog(view,
				new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
					}
				});
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// companyInfo was set by the spinner listener when the current non-prompt row was
				// chosen; gender text "女" maps to "0" and the other entry to "1".
				regedit("0", et_tel.getText().toString(), et_name.getText()
						.toString(), companyInfo.getCompanyID(), et_pass
						.getText().toString(), tv_birthday.getText().toString(),
						sp_gender.getSelectedItem().toString().equals("女") ? "0"
								: "1");
				// The dialog closes at once while the request continues on its own task with its
				// own progress indicator.
				dialog.dismiss();
				
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void tipDialog() {
		View v = this.getLayoutInflater().inflate(R.layout.regedit_dialog, null);
		Button btn_ok = (Button) v.findViewById(R.id.btn_next);
		btn_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Passes the extra type value 2 to ActivityLuckPrize; finishing removes the
				// registration screen from the back stack.
				Intent intent = new Intent(mContext,ActivityLuckPrize.class);
				intent.putExtra("type", 2);
				startActivity(intent);
				finish();
			}
		});
		// Cancelling goes to MainActivity instead of the prize screen, so both paths end this
		// activity.
		AbDialogUtil.showDialog(v, new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				Intent intent = new Intent(mContext,MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Picker view inflated once and reused by every date dialog, so the picker keeps the last
	 * chosen date between openings.
	 */
	View TimerPackerview = null;
	DatePicker datePicker;
	TimePicker timePicker;
	/**
	 * Created on the first popupChooseDate call and shown again afterwards; later builders are
	 * discarded.
	 */
	Dialog dialog = null;

	@SuppressLint("NewApi")
	private void initTimePacker() {
		TimerPackerview = this.getLayoutInflater().inflate(
				R.layout.date_time_dialog, null, false);
		datePicker = (DatePicker) TimerPackerview
				.findViewById(R.id.date_picker);
		timePicker = (TimePicker) TimerPackerview
				.findViewById(R.id.time_picker);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// 此接口只支持android3.0以上系统，用于显示日历或控制日历样式
			datePicker.setCalendarViewShown(false);
		}

		timePicker.setIs24HourView(true);
		// Only the date is chosen, so the time picker is hidden although it is still set to the
		// current time.
		timePicker.setVisibility(View.GONE);

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		int y = cal.get(Calendar.YEAR);
		int m = cal.get(Calendar.MONTH);
		int d = cal.get(Calendar.DAY_OF_MONTH);
		int h = cal.get(Calendar.HOUR_OF_DAY);
		int mi = cal.get(Calendar.MINUTE);
		// Calendar months are zero-based like DatePicker.init expects; no change listener is
		// attached, so changes reach tv_birthday only through saveTimerValue.
		datePicker.init(y, m, d, null);
		timePicker.setCurrentHour(h);
		timePicker.setCurrentMinute(mi);

		// 保存时间
		saveTimerValue();
	}

	private void saveTimerValue() {
		StringBuffer sb = new StringBuffer();
		// Adds one to the zero-based month with no zero padding, e.g. 5 March 1990 has month index
		// 2 and yields "1990-3-5", the text later sent as the birthday.
		sb.append(datePicker.getYear()).append("-")
				.append(datePicker.getMonth() + 1).append("-")
				.append(datePicker.getDayOfMonth());
		tv_birthday.setText(sb.toString());
	}

	private void popupChooseDate() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(TimerPackerview);
		builder.setTitle("请选择出生日期");
		builder.setPositiveButton(getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The picker's value is copied only on OK; closing another way leaves
						// tv_birthday at the old date while the shared picker keeps the new
						// selection.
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
