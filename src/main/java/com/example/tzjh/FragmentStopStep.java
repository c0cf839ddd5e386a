/*
 * Shows the result of a finished walk: step count, time taken and the rankings carried in a
 * WalkInfo, all set once when the view is built. Two buttons lead on from there. The donation
 * button opens a donation screen, and the luck button first asks the server through canLuck
 * whether a draw is allowed before opening the prize screen. Values come only through the
 * four-argument constructor and are held in fields until onCreateView displays them.
 */
package com.example.tzjh;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorterio.livingstep.R;
import com.example.jlib2.api.ExpandAbstractAsynTask;
import com.example.jlib2.ui.MyProgress;
import com.example.jlib2.utils.MyDateUtil;
import com.example.jlib2.utils.Toolbox2;
import com.example.tzjh.api.ApiManager;
import com.example.tzjh.api.entity.CallResult;
import com.example.tzjh.api.entity.CanLuckRes;
import com.example.tzjh.db.entity.WalkInfo;

/**
 * 停止计步 fragment
 * 
 */
public class FragmentStopStep extends FragmentMyBase implements View.OnClickListener {

	private View mView = null;
	private long stepCount = 0;
	/**
	 * Elapsed time in seconds, converted to milliseconds when formatted.
	 */
	private long timesCount = 0;
	private double calorie = 0;
	private WalkInfo mInfo;

	TextView tv_count, tv_time, tv_ranking, tv_today_ranking, tv_today_team,
			tv_step, tv_doday_team_ranking, tv_area, tv_today_walk_step;
	Button btn_donation, btn_luck;

	/**
	 * When the framework recreates the fragment it uses this constructor, so mInfo stays null and
	 * onCreateView skips showInfo, leaving the layout's own texts.
	 */
	public FragmentStopStep() {

	}

	/**
	 * The values are only stored here; nothing is shown until onCreateView runs.
	 */
	public FragmentStopStep(long s, long t, double c, WalkInfo info) {
		mInfo = info;
		stepCount = s;
		timesCount = t;
		calorie = c;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater
				.inflate(R.layout.fragment_walk_two, container, false);
		tv_count = (TextView) mView.findViewById(R.id.tv_count);
		tv_time = (TextView) mView.findViewById(R.id.tv_time);

		tv_step = (TextView) mView.findViewById(R.id.tv_step);
		tv_today_ranking = (TextView) mView.findViewById(R.id.tv_today_ranking);
		tv_today_team = (TextView) mView.findViewById(R.id.tv_today_team);
		tv_ranking = (TextView) mView.findViewById(R.id.tv_ranking);
		tv_doday_team_ranking = (TextView) mView
				.findViewById(R.id.tv_doday_team_ranking);
		btn_donation = (Button) mView.findViewById(R.id.btn_donation);
		btn_luck = (Button) mView.findViewById(R.id.btn_luck);
		tv_today_walk_step = (TextView) mView
				.findViewById(R.id.tv_today_walk_step);
		tv_area = (TextView) mView.findViewById(R.id.tv_area);
		btn_donation.setOnClickListener(this);
		btn_luck.setOnClickListener(this);

		if (mInfo != null) {
			showInfo();
		}

		return mView;
	}

	private void showInfo() {

		tv_count.setText(String.valueOf(stepCount));
		// The seconds are multiplied by 1000 for getFormatTime, so 90 seconds is passed as 90000.
		tv_time.setText(" 本次用时 " + MyDateUtil.getFormatTime(timesCount * 1000));
		String s = String.format(
				getActivity().getString(R.string.today_walk_count),
				mInfo.getTodayWalkCount());
		tv_today_walk_step.setText(s);
		if (mInfo != null) {

			// Type "0" shows team and company rankings with the company name; any other type shows
			// all and province rankings. A ranking of "0" is shown as "-", except that a province
			// ranking of "0" is shown as "-无".
			if (MyApplication.userInfo.getType().equals("0")) {
				tv_step.setText(mInfo.getTodayTeamRanking().equals("0") ? "-"
						: mInfo.getTodayTeamRanking());
				tv_ranking.setText(mInfo.getTodayCompanyRanking().equals("0") ? "-"
						: mInfo.getTodayCompanyRanking());
				tv_today_ranking.setText(R.string.today_ranking);
				tv_today_team.setText("(" + MyApplication.userInfo.getCompanyName()
						+ ")");
				tv_doday_team_ranking.setText(R.string.today_team_ranking2);
			} else {

				tv_step.setText(mInfo.getTodayAllRanking().equals("0") ? "-"
						: mInfo.getTodayAllRanking());
				tv_ranking.setText(mInfo.getTodayProvinceRanking().equals("0") ? "-无"
						: mInfo.getTodayProvinceRanking());
				tv_today_ranking.setText(R.string.today_ranking);
				tv_today_team.setText(R.string.all_area_ranking);
				tv_doday_team_ranking.setText(R.string.today_area_ranking2);
				tv_area.setText(R.string.today_area_all_ranking);
			}

		}
	}

	@Override
	protected void refreshData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_donation:
			// 我要捐赠
			Intent intent = new Intent(getActivity(), ActivityDonation.class);
			// Started through the activity, so the result for request code 1124 goes to the
			// activity's onActivityResult rather than this fragment's; the same holds for 1123
			// below.
			getActivity().startActivityForResult(intent, 1124);
			break;
		case R.id.btn_luck:
			// 我要抽奖
			canLuck();
			break;
		default:
			break;
		}

	}

	private void canLuck() {
		ExpandAbstractAsynTask task = new ExpandAbstractAsynTask() {

			CanLuckRes res = null;

			@Override
			protected void doInBackground(String[] params) {
				// Each tap starts its own request; nothing here cancels or ignores earlier ones.
				res = ApiManager.canLuck(MyApplication.userInfo.getUserID());

			}

			@Override
			protected void onPostExecute() {
				MyProgress.dismiss();
				if (res != null && res.getResult() == CallResult.RESULT_OK) {
					// Only a value of 1 opens the prize screen, with type 0. Any other value shows
					// the server's message instead.
					if (res.getData().getCanLuck() == 1) {
						Intent intent = new Intent(getActivity(),
								ActivityLuckPrize.class);
						intent.putExtra("type", 0);
						getActivity().startActivityForResult(intent,
								1123);

					} else {
						Toolbox2.getInstanct().toast(getActivity(),
								res.getInfo(), Toast.LENGTH_SHORT);
					}
				} else if (res != null) {
					Toolbox2.getInstanct().toast(getActivity(), res.getInfo(),
							Toast.LENGTH_LONG);
					Log.e(TAG, res.getInfo());

				} else {
					Toolbox2.getInstanct().toast(getActivity(), "调用接口失败，请检查网络",
							Toast.LENGTH_SHORT);
				}

			}

		};

		task.execute();
	}

}
