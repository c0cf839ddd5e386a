/*
 * Shows a paged ranking list with four summary figures above it, loaded from
 * ApiManager.getRankingList for the current user. onCreateView wires the XListView and starts the
 * first load, and pull-to-refresh goes through refreshData, which resets to page 1. Load-more
 * raises page and calls getData directly. getData runs the request on a background task and, in
 * onPostExecute, fills the shared data list that the adapter displays. The same reply also sets
 * the summary labels and values. The page counter, the list and mTask are shared between these
 * paths; only the newest task may touch them when its reply arrives.
 */
package com.example.tzjh;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorterio.livingstep.R;
import com.example.jlib2.api.ExpandAbstractAsynTask;
import com.example.jlib2.ui.MyProgress;
import com.example.jlib2.ui.xlistView.XListView;
import com.example.jlib2.utils.MyDateTimeUtil;
import com.example.jlib2.utils.Toolbox2;
import com.example.tzjh.adapter.RankingListAdapter;
import com.example.tzjh.api.ApiManager;
import com.example.tzjh.api.entity.CallResult;
import com.example.tzjh.api.entity.GetRankingListRes;
import com.example.tzjh.db.entity.RankingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 榜单 fragment
 * 
 */
public class FragmentRanking extends FragmentMyBase implements View.OnClickListener {

    private View mView = null;

    private TextView tv_title;
    private TextView tv_today_walkcount, tv_today_walkcount_value,
            tv_today_team_walkcount, tv_today_team_walkcount_value,
            tv_today_team_ranking, tv_today_team_ranking_value,
            tv_today_ranking, tv_today_ranking_value;

    TelephonyManager telephoneManager;

    private XListView lsv = null;
    private RankingListAdapter mAdapter = null;
    /**
     * Handed to the adapter once and then only cleared or appended in place, followed by
     * notifyDataSetChanged, so the adapter always reads this same list object.
     */
    private List<RankingInfo> data = new ArrayList<RankingInfo>();

    /**
     * The newest request. A reply of any earlier one (e.g. a load-more overtaken by a refresh)
     * comes too late and is dropped.
     */
    ExpandAbstractAsynTask mTask = null;
    // 页码与每页条目数
    int page = 1;
    /**
     * Sent as the page size with every request, and also the threshold that decides whether a
     * further page is offered.
     */
    int row = 30;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        mView = inflater
                .inflate(R.layout.fragment_ranking, container, false);

        lsv = (XListView) mView.findViewById(R.id.lv_main);
        tv_today_ranking = (TextView) mView
                .findViewById(R.id.tv_today_ranking);
        tv_today_ranking_value = (TextView) mView
                .findViewById(R.id.tv_today_ranking_value);
        tv_today_team_ranking = (TextView) mView
                .findViewById(R.id.tv_today_team_ranking);
        tv_today_team_ranking_value = (TextView) mView
                .findViewById(R.id.tv_today_team_ranking_value);
        tv_today_team_walkcount = (TextView) mView
                .findViewById(R.id.tv_today_team_walkcount);
        tv_today_team_walkcount_value = (TextView) mView
                .findViewById(R.id.tv_today_team_walkcount_value);
        tv_today_walkcount = (TextView) mView
                .findViewById(R.id.tv_today_walkcount);
        tv_today_walkcount_value = (TextView) mView
                .findViewById(R.id.tv_today_walkcount_value);
        // Load-more starts off and is turned on only after a reply fills a whole page;
        // pull-to-refresh stays available throughout.
        lsv.setPullLoadEnable(false);
        lsv.setPullRefreshEnable(true);
        lsv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                data.clear();
                refreshData();

            }

            @Override
            public void onLoadMore() {
                MyProgress.show(getActivity(), false, true);
                // The page is raised before the request because getData reads it on the background
                // thread; a failed reply steps it back in onPostExecute.
                page++;
                getData();

            }
        });

        mAdapter = new RankingListAdapter(getActivity(), data);
        lsv.setAdapter(mAdapter);
        // The first load runs from here, after the adapter is attached, so the reply has a list
        // and an adapter to fill.
        data.clear();
        MyProgress.show(getActivity(), true, true);
        refreshData();
        return mView;

    }

    @Override
    protected void refreshData() {
        // Resetting to page 1 and notifying the adapter before the request makes the old rows
        // disappear while the new first page loads.
        page = 1;
        data.clear();
        mAdapter.notifyDataSetChanged();
        lsv.setRefreshTime(MyDateTimeUtil
                .getCurrentDate("yyyy-MM-dd HH:mm:ss"));
        getData();
    }

    private void getData() {
        ExpandAbstractAsynTask task = new ExpandAbstractAsynTask() {
            GetRankingListRes res = null;

            @Override
            protected void doInBackground(String[] params) {

                // page and row are read when the background work runs, not when the task is built,
                // so the values current at that moment are sent as strings.
                res = ApiManager.getRankingList(
                        MyApplication.userInfo.getUserID(),
                        MyApplication.userInfo.getType(),
                        String.valueOf(page),
                        String.valueOf(row));

            }

            @Override
            protected void onPostExecute() {
                // Returning here also skips stopRefresh, stopLoadMore and the progress dismissal,
                // leaving them for the newer task's reply.
                if (mTask != this) {
                    return;
                }
                // Both stop calls run because this one handler serves refresh and load-more alike;
                // whichever indicator is active gets closed.
                lsv.stopRefresh();
                lsv.stopLoadMore();
                MyProgress.dismiss();
                // Success needs an OK result and at least one row; an OK reply with an empty list
                // falls into the next branch instead.
                if (res != null && res.getResult() == CallResult.RESULT_OK
                        && res.getData().getList().size() > 0) {
                    // A first-page reply replaces whatever the list holds when it arrives, while
                    // later pages append.
                    if (page == 1) {
                        data.clear();
                    }
                    data.addAll(res.getData().getList());
                    mAdapter.notifyDataSetChanged();
                    // This counts the rows of this page: with row = 30, a full page of 30 turns
                    // load-more on and a shorter one turns it off.
                    lsv.setPullLoadEnable(res.getData().getList().size() >= row);

                    // Type "1" takes its labels from province strings, and any other type takes
                    // team labels. Both branches read the same four values and show "0" as "-", so
                    // for example a today-all-ranking of "0" is shown as "-" and "12" is shown as
                    // "12".
                    if (MyApplication.userInfo.getType().equals("1")) {

                        tv_today_ranking
                                .setText(R.string.today_ranking_all);
                        tv_today_ranking_value.setText(res.getData()
                                .getTodayAllRanking().equals("0") ? "-" : res
                                .getData().getTodayAllRanking());
                        tv_today_team_ranking
                                .setText(R.string.today_area_ranking);
                        tv_today_team_ranking_value.setText(res.getData()
                                .getTodayAreaRanking().equals("0") ? "-" : res
                                .getData().getTodayAreaRanking());
                        tv_today_team_walkcount.setText(String.format(
                                getActivity().getString(
                                        R.string.today_area_walk_count),
                                MyApplication.userInfo.getProvince()));
                        tv_today_team_walkcount_value.setText(res.getData()
                                .getTodayWalkCount().equals("0") ? "-" : res
                                .getData().getTodayWalkCount());
                        tv_today_walkcount.setText(String.format(
                                getActivity().getString(
                                        R.string.area_walk_count),
                                MyApplication.userInfo.getProvince()));
                        tv_today_walkcount_value.setText(res.getData()
                                .getWalkCount().equals("0") ? "-" : res
                                .getData().getWalkCount());

                    } else {
                        tv_today_ranking.setText(R.string.today_ranking);
                        tv_today_ranking_value.setText(res.getData()
                                .getTodayAllRanking().equals("0") ? "-" : res
                                .getData().getTodayAllRanking());
                        tv_today_team_ranking
                                .setText(R.string.today_team_ranking);
                        tv_today_team_ranking_value.setText(res.getData()
                                .getTodayAreaRanking().equals("0") ? "-" : res
                                .getData().getTodayAreaRanking());
                        tv_today_team_walkcount
                                .setText(R.string.today_team_walk_count);
                        tv_today_team_walkcount_value.setText(res.getData()
                                .getTodayWalkCount().equals("0") ? "-" : res
                                .getData().getTodayWalkCount());
                        tv_today_walkcount.setText(R.string.team_walk_count);
                        tv_today_walkcount_value.setText(res.getData()
                                .getWalkCount().equals("0") ? "-" : res
                                .getData().getWalkCount());

                    }

                } else if (res != null) {
                    // The page asked for added nothing, so the next load-more asks for it again.
                    page--;
                    // The server's message is only logged, with no toast to the user.
                    Log.e(TAG, res.getInfo());

                } else {
                    // With no reply at all, the page is stepped back as well. If the first page
                    // fails, page goes from 1 to 0, so a following load-more asks for page 1
                    // again.
                    page--;
                    Toolbox2.getInstanct().toast(getActivity(), "调用接口失败，请检查网络",
                            Toast.LENGTH_SHORT);
                }

            }

        };

        // Stored before execute, so this task is the current one when its reply comes back.
        mTask = task;
        task.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        default:
            break;
        }

    }

    public void replaceFragment(Fragment fragment, String tag,
            boolean addToBackStack) {
        // Replaces whatever sits in R.id.ly_main, using the fragment manager this fragment belongs
        // to. With addToBackStack set, pressing back undoes the replacement; commit schedules the
        // transaction rather than running it at once.
        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();
        // 参数分别是：容器的ID ， 要替换的fragment ，标记
        fragmentTransaction.replace(R.id.ly_main, fragment, tag);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }
}
