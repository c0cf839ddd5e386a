/*
 * Fills a list with one row per RankingInfo, showing its rank, name and walk count in three text
 * views that are found once and cached in a view holder.
 */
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
	public RankingListAdapter(Context con,List<RankingInfo> data) {
		datas = data;
		context = con;
	}
	public int getCount() {
		return datas.size();
	}
	public Object getItem(int position) {
		return datas.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The item is read before any view work, so an out-of-range position throws before
		// anything is inflated.
		RankingInfo item = datas.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.ranking_list_item_view, null);
			holder.tv_count = (TextView) convertView
					.findViewById(R.id.tv_count);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.tv_ranking = (TextView) convertView
					.findViewById(R.id.tv_ranking);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Wraps the rank in ordinal text; for example, a ranking of 3 shows as 第3名.
		holder.tv_ranking.setText("第"+item.getRanking()+"名");
		holder.tv_name.setText(item.getName());
		// The walk count is shown as supplied; setText treats an int argument as a resource id, so
		// the value must be text.
		holder.tv_count.setText(item.getWalkCount());
		return convertView;
	}

	class ViewHolder {
		public TextView tv_count;
		public TextView tv_name;
		public TextView tv_ranking;
	}
}
