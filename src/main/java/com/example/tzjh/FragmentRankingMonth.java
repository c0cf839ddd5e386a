/*
 * Shows a paged monthly ranking for one of two rounds, chosen with two tab views, together with
 * the user's own month ranking. onCreateView picks the starting round from the configured
 * first-round end date and then calls selectTab. selectTab records the round in mQueryType, sets
 * the tab backgrounds and the not-begun or over flag, resets page and list, and calls getData.
 * Refresh and load-more reuse mQueryType, so they stay on the selected round. Replies fill the
 * shared data list, but only the newest task, held in mTask, may apply its reply.
 */
package com.example.tzjh;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorterio.livingstep.R;
import com.example.jlib2.api.ExpandAbstractAsynTask;
import com.example.jlib2.ui.MyProgress;
import com.example.jlib2.ui.xlistView.XListView;
import com.example.jlib2.utils.MyDateTimeUtil;
import com.example.jlib2.utils.MyDateUtil;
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
public class FragmentRankingMonth extends FragmentMyBase implements
        View.OnClickListener {

    private View mView = null;

    TextView tv_my_ranking, tv_secord, tv_first, tv_month_desc;
    ImageView iv_flag;

    private TextView tv_title;
    private TextView tv_today_walkcount, tv_today_walkcount_value,
            tv_today_team_walkcount, tv_today_team_walkcount_value,
            tv_today_team_ranking, tv_today_team_ranking_value,
            tv_today_ranking, tv_today_ranking_value;

    private XListView lsv = null;
    private RankingListAdapter mAdapter = null;
    private List<RankingInfo> data = new ArrayList<RankingInfo>();

    /**
     * The newest request. A reply of any earlier one (another round or page) comes too late and is
     * dropped.
     */
    ExpandAbstractAsynTask mTask = null;
    // 当前选择
    int mQueryType = 0;
    // 页码与每页条目数
    int page = 1;
    int row = 30;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_ranking_moth, container,
                false);

        tv_my_ranking = (TextView) mView.findViewById(R.id.tv_my_ranking);
        tv_secord = (TextView) mView.findViewById(R.id.tv_secord);
        tv_first = (TextView) mView.findViewById(R.id.tv_first);
        tv_month_desc = (TextView) mView.findViewById(R.id.tv_month_desc);
        iv_flag = (ImageView) mView.findViewById(R.id.iv_flag);

        tv_first.setOnClickListener(this);
        tv_secord.setOnClickListener(this);

        // Any exception from the configuration or its dates leaves mQueryType at 0 and the
        // description text as laid out.
        try {
            // A positive result from getExpiredDays for the first round's end date selects round
            // 0; zero or a negative result selects round 1.
            mQueryType = MyDateUtil.getExpiredDays(MyApplication.configInfo
                    .getFisrtRoundEndDate()) > 0 ? 0 : 1;
            // The description is filled with the configured start date of the second round.
            tv_month_desc.setText(String.format(
                    getString(R.string.ranking_moth_desc2),
                    MyApplication.configInfo.getSecondRoundStartDate()));
        } catch (Exception e) {
        }

        lsv = (XListView) mView.findViewById(R.id.lv_main);

        lsv.setPullLoadEnable(false);
        lsv.setPullRefreshEnable(true);
        lsv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Does the same reset as selectTab but keeps the current round and updates the
                // refresh time shown on the list.
                page = 1;
                data.clear();
                mAdapter.notifyDataSetChanged();
                lsv.setRefreshTime(MyDateTimeUtil
                        .getCurrentDate("yyyy-MM-dd HH:mm:ss"));
                getData(mQueryType);

            }

            @Override
            public void onLoadMore() {
                MyProgress.show(getActivity(), false, true);
                page++;
                getData(mQueryType);

            }
        });

        mAdapter = new RankingListAdapter(getActivity(), data);
        lsv.setAdapter(mAdapter);
        MyProgress.show(getActivity(), false, true);
        // selectTab performs the first load as well as setting the tabs, so no separate fetch is
        // needed here.
        selectTab(mQueryType);
        return mView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void selectTab(int type) {

        // Hidden first, so the flag stays hidden when none of the branches below applies.
        iv_flag.setVisibility(View.GONE);
        // A round point counts as reached when getExpiredMin returns less than 1. All four flags
        // are recomputed on every tab switch, so they follow the current time.
        boolean fstart = MyDateUtil.getExpiredMin(MyApplication.configInfo
                .getBegin1()) < 1;
        boolean fover = MyDateUtil
                .getExpiredMin(MyApplication.configInfo.getFisrtRoundEndDate()) < 1;
        boolean sstart = MyDateUtil.getExpiredMin(MyApplication.configInfo
                .getBegin2()) < 1;
        boolean sover = MyDateUtil
                .getExpiredMin(MyApplication.configInfo.getSecondRoundEndDate()) < 1;

        mQueryType = type;

        // The checks run in a different order for each round. For round 0 the over image wins, so
        // a first round that has ended shows over. For round 1 the not-begun image wins, so it is
        // shown whenever the second round's start is not yet reached.
        if (mQueryType == 0) {

            tv_first.setBackgroundResource(R.drawable.left);
            tv_secord.setBackgroundResource(R.drawable.right_s);

            // 是否开始
            if (fover) {
                iv_flag.setVisibility(View.VISIBLE);
                iv_flag.setImageResource(R.drawable.pic_over);
            } else if (!fstart) {
                iv_flag.setVisibility(View.VISIBLE);
                iv_flag.setImageResource(R.drawable.pic_not_begin);

            }

        } else {

            tv_first.setBackgroundResource(R.drawable.left_s);
            tv_secord.setBackgroundResource(R.drawable.right);

            // 是否开始
            if (!sstart) {
                iv_flag.setVisibility(View.VISIBLE);
                iv_flag.setImageResource(R.drawable.pic_not_begin);

            } else if (sover) {
                iv_flag.setVisibility(View.VISIBLE);
                iv_flag.setImageResource(R.drawable.pic_over);
            }
        }

        // 查询数据
        page = 1;
        // Clearing and notifying before the request means rows from the other round never mix with
        // the new round's first page.
        data.clear();
        mAdapter.notifyDataSetChanged();
        getData(mQueryType);
    }

    @Override
    protected void refreshData() {

    }

    private void getData(int type) {
        ExpandAbstractAsynTask task = new ExpandAbstractAsynTask() {
            GetRankingListRes res = null;

            @Override
            protected void doInBackground(String[] params) {

                // The round is sent as the last parameter, "0" or "1", taken from the value passed
                // to getData rather than from mQueryType at run time.
                res = ApiManager.getRankingForMonth(
                        MyApplication.userInfo.getUserID(),
                        MyApplication.userInfo.getType(),
                        String.valueOf(page),
                        String.valueOf(row),
                        String.valueOf(type));

            }

            @Override
            protected void onPostExecute() {
                if (mTask != this) {
                    return;
                }
                lsv.stopLoadMore();
                lsv.stopRefresh();
                MyProgress.dismiss();
                // On success the rows are appended even if the list is empty; the callers have
                // already cleared the list when starting from page 1.
                if (res != null && res.getResult() == CallResult.RESULT_OK) {
                    data.addAll(res.getData().getList());
                    // A month ranking of "0" is shown as "-".
                    tv_my_ranking.setText(res.getData().getMonthRanking()
                            .equals("0") ? "-" : res.getData().getMonthRanking());

                    mAdapter.notifyDataSetChanged();
                    // With row = 30, a page of 30 rows turns load-more on and a shorter page turns
                    // it off.
                    lsv.setPullLoadEnable(res.getData().getList().size() >= row);

                } else if (res != null) {
                    // The page asked for was not added, so the next load-more asks for it again.
                    page--;
                    // A server-side failure is shown to the user and also logged.
                    Toolbox2.getInstanct().toast(getActivity(), res.getInfo(),
                            Toast.LENGTH_SHORT);
                    Log.e(TAG, res.getInfo());

                } else {
                    // A missing reply also steps the page back. If the first page fails, page
                    // becomes 0, so a following load-more requests page 1.
                    page--;
                    Toolbox2.getInstanct().toast(getActivity(), "调用接口失败，请检查网络",
                            Toast.LENGTH_SHORT);
                }

            }

        };

        // Stored before execute, so this task is the current one when its reply arrives.
        mTask = task;
        task.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.tv_first:

            // Switching tabs always restarts from page 1 of the chosen round.
            selectTab(0);
            break;
        case R.id.tv_secord:
            selectTab(1);
            break;
        default:
            break;
        }

    }

    public void replaceFragment(Fragment fragment, String tag,
            boolean addToBackStack) {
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
