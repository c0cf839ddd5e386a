/*
 * Shows one show, passed in as a serialized ShowInfo under the "data" extra, with its pictures,
 * like count and a paged list of comments, and lets the user like it, comment on it or reply to a
 * comment. onCreate reads the show, then initialized binds the views, attaches PLAdapter over the
 * shared mPlData list, fills the header through updateView and loads page 1 through refreshData.
 * getPlList appends each fetched page to mPlData, and page and row decide whether pull-to-load
 * stays enabled. Tapping a comment row stores its ID in plID so that the next post is a reply; a
 * successful post clears plID and reloads the comments.
 */
package com.example.tzjh.show;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorterio.livingstep.R;
import com.example.jlib2.api.ExpandAbstractAsynTask;
import com.example.jlib2.ui.MyProgress;
import com.example.jlib2.ui.RoundImageView;
import com.example.jlib2.ui.ScrollGridView;
import com.example.jlib2.ui.myTextview.Link;
import com.example.jlib2.ui.myTextview.LinkBuilder;
import com.example.jlib2.ui.xlistView.XListView;
import com.example.jlib2.ui.xlistView.XListView.IXListViewListener;
import com.example.jlib2.utils.GsonUtil;
import com.example.jlib2.utils.MyDateTimeUtil;
import com.example.jlib2.utils.Toolbox2;
import com.example.tzjh.ActivityGB;
import com.example.tzjh.MyApplication;
import com.example.tzjh.adapter.GridViewImageAdapter;
import com.example.tzjh.api.ApiManager;
import com.example.tzjh.api.entity.CallResult;
import com.example.tzjh.api.entity.DZRes;
import com.example.tzjh.api.entity.GetPLListRes;
import com.example.tzjh.api.entity.PLRes;
import com.example.tzjh.db.entity.PLInfo;
import com.example.tzjh.db.entity.ShowInfo;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 达人秀详情页
 */
public class ActivityShowDetail extends ActivityGB {
	EditText comment_et_msg;
	Button comment_btn_send;
	/**
	 * Grid of picture thumbnails for the show; it only gets an adapter when the show has at least
	 * one picture.
	 */
	ScrollGridView gv;

	ImageView iv_show_item_view_avaster;// 达人图
	TextView tv_show_item_steps;// 步数
	TextView tv_show_item_view_delete;// 删除
	TextView tv_show_item_view_dz;// 点赞
	TextView tv_show_item_view_msg;// 说得啥
	TextView tv_show_item_view_name;// 姓名
	TextView tv_show_item_view_pl;// 评论
	TextView tv_show_item_view_time;// 发布时间

	/**
	 * The show on display, read once in onCreate and used by every later step, so the activity
	 * needs the "data" extra to work.
	 */
	ShowInfo entity = null;
	XListView lsv = null;
	/**
	 * ID of the comment being replied to; an empty string means a top-level comment. A row tap
	 * sets it, pl sends it, and a successful post resets it.
	 */
	String plID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toolbox2.getInstanct().fullScreen(this);
		setContentView(R.layout.fragment_show_detail);
		Bundle b = getIntent().getExtras();
		if (b != null && b.containsKey("data")) {
			entity = (ShowInfo) b.getSerializable("data");
		}
		// Must run after setContentView, because it looks up every view in the layout it sets.
		initialized();
	}

	protected void initialized() {
		((TextView) findViewById(R.id.title_tv_title)).setText("动态详情");
		findViewById(R.id.title_ib_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		comment_et_msg = (EditText) findViewById(R.id.comment_et_msg);

		comment_btn_send = (Button) findViewById(R.id.comment_btn_send);

		// 图片
		gv = (ScrollGridView) findViewById(R.id.gv);
		iv_show_item_view_avaster = (ImageView) findViewById(R.id.iv_show_item_view_avaster);
		tv_show_item_steps = (TextView) findViewById(R.id.tv_show_item_steps);
		tv_show_item_view_delete = (TextView) findViewById(R.id.tv_show_item_view_delete);
		tv_show_item_view_dz = (TextView) findViewById(R.id.tv_show_item_view_dz);
		tv_show_item_view_msg = (TextView) findViewById(R.id.tv_show_item_view_msg);
		tv_show_item_view_name = (TextView) findViewById(R.id.tv_show_item_view_name);
		tv_show_item_view_pl = (TextView) findViewById(R.id.tv_show_item_view_pl);
		tv_show_item_view_time = (TextView) findViewById(R.id.tv_show_item_view_time);

		lsv = (XListView) findViewById(R.id.lv_main);
		// 默认页面处理
		mMyAdapter = new PLAdapter(this, mPlData);
		lsv.setAdapter(mMyAdapter);

		mMyAdapter.notifyDataSetChanged();

		// Load-more starts disabled; getPlList turns it on only when the last request came back as
		// a full page.
		lsv.setPullLoadEnable(false);
		lsv.setPullRefreshEnable(true);

		lsv.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				refreshData();
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the fetch, and getPlList steps it back if the
				// request fails.
				page++;

				getPlList(entity.getShowID());
			}
		});

		updateView();
		refreshData();
	}

	/**
	 * Clears the list and notifies the adapter before the request, so old rows are not shown while
	 * page 1 loads, then resets paging to the first page.
	 */
	private void refreshData() {
		mPlData.clear();
		mMyAdapter.notifyDataSetChanged();
		page = 1;
		getPlList(entity.getShowID());

	}

	/**
	 * 更新界面
	 */
	private void updateView() {
		Display display = getWindowManager().getDefaultDisplay();
		Toolbox2.log("屏幕高宽", display.getWidth() + "--" + display.getHeight());
		// Both values handed to the image adapter come from the screen width: on a 1080 px wide
		// screen imageWidth is 1080/2-20 = 520 and imageHeight is 520*0.76, truncated to 395.
		int screenWidth = display.getWidth();
		int imageWidth = screenWidth / 2 - 20;
		int imageHeight = (int) (imageWidth * 0.76);
		MyApplication.imageloader.displayImage(entity.getPublisherAvaster(), iv_show_item_view_avaster);
		if (entity.getPics() != null) {
			// Pics holds a JSON array of image URLs. An empty array leaves the grid without an
			// adapter.
			List<String> mImages = GsonUtil.json2ObjectArray(entity.getPics(), List.class);
			gv.setFocusable(false);
			gv.setFocusableInTouchMode(false);
			if (mImages != null && mImages.size() > 0) {
				GridViewImageAdapter mAdapter = new GridViewImageAdapter(this, (ArrayList<String>) mImages, new AnimateFirstDisplayListener(), imageWidth, imageHeight);
				gv.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			}
		}
		tv_show_item_steps.setText(entity.getLoc() + " " + entity.getSteps() + "步" + "   ");

		tv_show_item_view_delete.setVisibility(View.GONE);
		// An iszan value of "1" means the current user has already liked the show, so the filled
		// icon is shown.
		if(entity.getIszan().equals("1")){
			Toolbox2.getInstanct().drawableSide(this, R.drawable.ic_dz_s, tv_show_item_view_dz, 0);
		}else{
			Toolbox2.getInstanct().drawableSide(this, R.drawable.ic_dz, tv_show_item_view_dz, 0);
		}
		
		tv_show_item_view_dz.setText(entity.getDz());
		tv_show_item_view_dz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dz(entity);
			}
		});
		tv_show_item_view_msg.setText(entity.getMsg());
		tv_show_item_view_name.setText(entity.getPublisherName());
		tv_show_item_view_time.setText(MyDateTimeUtil.formatDateStr2Desc(entity.getCreateTime(), "yyyy-MM-dd HH:mm") + "发布");

		tv_show_item_view_pl.setText(entity.getPl());
		TextView tv_pls=(TextView) findViewById(R.id.tv_pls);
		tv_pls.setText(entity.getPl()+"条评论");
		comment_btn_send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a completely empty field is ignored; text made only of spaces is still
				// sent.
				if (!comment_et_msg.getText().toString().equals("")) {
					pl(entity.getShowID(), comment_et_msg.getText().toString(), plID);// 调用接口发送评论
				}
			}
		});

	}

	/**
	 * Colors the replied-to name orange, without an underline, inside text already set on the
	 * view; it must be called after setText so the name can be found in that text.
	 */
	private void rePl(TextView tv, String name) {
		List<Link> links = new ArrayList<Link>();
		Link link = new Link(name);
		link.setUnderlined(false);
		link.setTextColor(Color.parseColor("#F56300"));

		links.add(link);
		LinkBuilder.on(tv).addLinks(links).build(); // Build
	}

	/**
	 * 输入法键盘
	 *
	 */
	public void showSoftInputFromWindow(Activity activity, EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * Sends a like for the show. On success the count shown is the show's stored count plus one,
	 * not the shown text plus one: a stored "5" always becomes "6", even if the user likes it
	 * again. Integer.valueOf throws when the stored count is not numeric.
	 */
	private void dz(final ShowInfo item) {
		MyProgress.show(ActivityShowDetail.this, true, true);
		new ExpandAbstractAsynTask() {
			DZRes res = null;

			@Override
			protected void doInBackground(String... params) {
				res = ApiManager.dz(MyApplication.userInfo.getUserID(), item.getShowID());
			}

			@Override
			protected void onPostExecute() {
				MyProgress.dismiss();

				// On failure the server's message is shown when a response came back; a null
				// response is reported as a network error.
				if (res != null && res.getResult() == CallResult.RESULT_OK) {
					int dz=Integer.valueOf(entity.getDz());
					Toolbox2.getInstanct().drawableSide(ActivityShowDetail.this, R.drawable.ic_dz_s, tv_show_item_view_dz, 0);
					tv_show_item_view_dz.setText(dz+1+"");
				} else {
					if (res != null) {
						Toolbox2.getInstanct().toast(ActivityShowDetail.this, res.getInfo(), Toast.LENGTH_SHORT);
						Log.e(TAG, res.getInfo());
					} else {
						Toolbox2.getInstanct().toast(ActivityShowDetail.this, "调用接口失败，请检查网络", Toast.LENGTH_SHORT);
					}
				}
			}

		}.execute();

	}

	/**
	 * Posts a comment, or a reply when plID is not empty. The plID parameter hides the field of
	 * the same name.
	 */
	private void pl(final String showID, final String msg, final String plID) {
		MyProgress.show(ActivityShowDetail.this, true, true);
		new ExpandAbstractAsynTask() {
			PLRes res = null;

			@Override
			protected void doInBackground(String... params) {
				res = ApiManager.pl(MyApplication.userInfo.getUserID(), showID, msg, plID);
			}

			@Override
			protected void onPostExecute() {
				MyProgress.dismiss();
				if (res != null && res.getResult() == CallResult.RESULT_OK) {
					// After a successful post the input and the reply target are cleared and
					// comments are reloaded from page 1 so the new one appears.
					comment_et_msg.getText().clear();
					// The qualifier is needed to reset the field, because plID alone refers to the
					// parameter here.
					ActivityShowDetail.this.plID = "";
					comment_et_msg.setHint(R.string.show_comment_hint);
					refreshData();
				} else {
					if (res != null) {
						Toolbox2.getInstanct().toast(ActivityShowDetail.this, res.getInfo(), Toast.LENGTH_SHORT);
						Log.e(TAG, res.getInfo());
					} else {
						Toolbox2.getInstanct().toast(ActivityShowDetail.this, "调用接口失败，请检查网络", Toast.LENGTH_SHORT);
					}
				}
			}

		}.execute();
	}

	/**
	 * Requests page `page` of comments for the show, with `row` items per page, and appends the
	 * result to mPlData.
	 */
	private void getPlList(final String showId) {

		new ExpandAbstractAsynTask() {
			GetPLListRes res = null;

			@Override
			protected void doInBackground(String... params) {
				res = ApiManager.getplList(MyApplication.userInfo.getUserID(), showId, row + "", page + "");
			}

			@Override
			protected void onPostExecute() {
				MyProgress.dismiss();
				// Both stop calls are made so that whichever gesture, refresh or load-more,
				// started the request is ended.
				lsv.stopLoadMore();
				lsv.stopRefresh();
				if (res != null && res.getResult() == CallResult.RESULT_OK) {
					mPlData.addAll(res.getData());
					mMyAdapter.notifyDataSetChanged();
					setListViewHeightBasedOnChildren(lsv);

					// With row 30 on page 2, load-more stays on only if at least 60 comments are
					// held; a short second page of 12 gives 42 < 60 and turns it off.
					lsv.setPullLoadEnable(mPlData.size() >= row * page);
				} else {
					// A failed load-more asks for the same page next time.
					if (page > 1) {
						page--;
					}
					if (res != null) {
						Toolbox2.getInstanct().toast(ActivityShowDetail.this, res.getInfo(), Toast.LENGTH_SHORT);
						Log.e(TAG, res.getInfo());
					} else {
						Toolbox2.getInstanct().toast(ActivityShowDetail.this, "调用接口失败，请检查网络", Toast.LENGTH_SHORT);
					}
				}
			}

		}.execute();
	}

	/**
	 * Sets the list height to the sum of its rows' measured heights plus one divider between each
	 * pair of rows, so that every row is laid out at once. For example, three rows of 100 px with
	 * a 2 px divider give 304 px.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {  
        if(listView == null) return;  
  
        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) {  
            // pre-condition  
            return;  
        }  
          
        int totalHeight = 0;  
        for (int i = 0; i < listAdapter.getCount(); i++) {  
            // Passing a null convertView makes the adapter create a new row for each measurement.
            View listItem = listAdapter.getView(i, null, listView);  
            listItem.measure(0, 0);   totalHeight += listItem.getMeasuredHeight();   
        }  
  
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
        listView.setLayoutParams(params);  
    }  

	/**
	 * Plays a 500 ms fade-in only the first time each image URI finishes loading through this
	 * listener; later loads of the same URI appear without animation. The URIs are kept in a
	 * synchronized list.
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Binds rows to the same list object as mPlData, so changes made by refreshData and getPlList
	 * appear after notifyDataSetChanged.
	 */
	public class PLAdapter extends BaseAdapter {
		Context mCon;
		LayoutInflater mInflater;
		List<PLInfo> mData;

		public PLAdapter(Context context, List<PLInfo> data) {
			mCon = context;
			mInflater = LayoutInflater.from(mCon);
			mData = data;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Overwritten on every getView call. The click handler therefore uses the final rowInfo,
		 * because by tap time info holds whichever row was bound last.
		 */
		PLInfo info = null;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BaseViewHolder viewHolder;

			info = mData.get(position);
			// 每行点击时回复的评论
			final PLInfo rowInfo = info;
			// A new row is inflated only when there is no recycled view; otherwise the holder
			// stored in its tag is reused.
			if (convertView == null) {
				viewHolder = new BaseViewHolder();
				convertView = mInflater.inflate(R.layout.fragment_showdetail_comment_itemview, null);
				viewHolder.ly_show_comment_pl = (LinearLayout) convertView.findViewById(R.id.ly_show_comment_pl);
				viewHolder.tv_show_comment_avaster = (RoundImageView) convertView.findViewById(R.id.tv_show_comment_avaster);
				viewHolder.tv_show_comment_msg = (TextView) convertView.findViewById(R.id.tv_show_comment_msg);
				viewHolder.tv_show_comment_name = (TextView) convertView.findViewById(R.id.tv_show_comment_name);
				viewHolder.tv_show_comment_time = (TextView) convertView.findViewById(R.id.tv_show_comment_time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (BaseViewHolder) convertView.getTag();
			}

			MyApplication.imageloader.displayImage(info.getAvaster(), viewHolder.tv_show_comment_avaster);
			viewHolder.tv_show_comment_name.setText(info.getPlerName());
			// A BplerID of "" or "0" marks a plain comment; any other value shows the text as "回复"
			// plus the replied-to name plus a space before the message.
			if(info.getBplerID().equals("")||info.getBplerID().equals("0")){
				viewHolder.tv_show_comment_msg.setText(info.getMsg());
			}else{
				viewHolder.tv_show_comment_msg.setText("回复"+info.getBplerName()+" "+info.getMsg());
				rePl(viewHolder.tv_show_comment_msg, info.getBplerName());
			}
			String timeStr = MyDateTimeUtil.getStringByDateFormat(info.getCreateTime(), "MM/dd HH:mm");
			viewHolder.tv_show_comment_time.setText(timeStr);

			// The listener is set again on every bind, so a recycled row always replies to the
			// comment it currently shows.
			viewHolder.ly_show_comment_pl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 回复
					plID = rowInfo.getPlID();
					comment_et_msg.setHint("回复" + rowInfo.getPlerName());
					showSoftInputFromWindow(ActivityShowDetail.this, comment_et_msg);
				}
			});

			return convertView;
		}
	}

	class BaseViewHolder {
		LinearLayout ly_show_comment_pl;
		RoundImageView tv_show_comment_avaster;
		TextView tv_show_comment_msg;
		TextView tv_show_comment_name;
		TextView tv_show_comment_time;
	}

	/**
	 * Page numbers start at 1; row is the page size sent to the server and used in the load-more
	 * check.
	 */
	int page = 1;
	int row = 30;
	PLAdapter mMyAdapter = null;
	/**
	 * Shared with PLAdapter; it is only cleared by refreshData and only extended by successful
	 * getPlList calls.
	 */
	List<PLInfo> mPlData = new ArrayList<PLInfo>();
}
