package com.example.tzjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorterio.livingstep.R;
import com.example.tzjh.db.entity.RankingInfo;

import java.util.List;

public class RankingListAdapter extends BaseAdapter {
	private List<RankingInfo> datas = null;
	private Context context;
	/**
	 * The list must not be null, because getCount reads its size directly.
	 */
	public RankingListAdapter(Context con,List<RankingInfo> data) {
		datas = data;
		context = con;
	}
	public int getCount() {
		return datas.size();
	}
	public Object getItem(int paramInt) {
		return datas.get(paramInt);
	}
	public long getItemId(int paramInt) {
		// Ids are positions, not stable record ids.
		return paramInt;
	}
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		ViewHolder localViewHolder;
		RankingInfo item = datas.get(paramInt);
		if (paramView == null) {
			localViewHolder = new ViewHolder();
			paramView = LayoutInflater.from(context)
					.inflate(R.layout.ranking_list_item_view, null);
			localViewHolder.tv_count = (TextView) paramView
					.findViewById(R.id.tv_count);
			localViewHolder.tv_name = (TextView) paramView
					.findViewById(R.id.tv_name);
			localViewHolder.tv_ranking = (TextView) paramView
					.findViewById(R.id.tv_ranking);
			
			// The holder is cached in the tag so recycled rows skip findViewById.
			paramView.setTag(localViewHolder);
		} else {
			localViewHolder = (ViewHolder) paramView.getTag();
		}
		
		// A ranking of 3 shows as 第3名.
		localViewHolder.tv_ranking.setText("第"+item.getRanking()+"名");
		localViewHolder.tv_name.setText(item.getName());
		localViewHolder.tv_count.setText(item.getWalkCount());
		return paramView;
	}

	class ViewHolder {
		public TextView tv_count;
		public TextView tv_name;
		public TextView tv_ranking;
	}
}
