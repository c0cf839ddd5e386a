/*
 * Shows a pull-to-refresh list of posts ("shows") with photos, step counts, likes and comment
 * counts, either for everyone (dType 0, with hot/new tabs) or for one user (dType 1). A tab click,
 * a pull-down or a return from publishing calls refreshData, which resets paging and the shared
 * data list and calls getData. getData runs an ApiManager call in the background, drops replies to
 * superseded requests, then appends rows and an ad before notifying ShowAdapter. Row buttons call
 * dz or trueDelete→delData, which change data in place and notify the adapter again. mAdapter must
 * exist, which happens in onCreateView, before refreshData runs.
 */
package com.example.tzjh.show;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorterio.livingstep.R;
import com.example.jlib2.Dialog.AbSampleDialogFragment;
import com.example.jlib2.api.ExpandAbstractAsynTask;
import com.example.jlib2.ui.MyProgress;
import com.example.jlib2.ui.ScrollGridView;
import com.example.jlib2.ui.xlistView.XListView;
import com.example.jlib2.utils.AbDialogUtil;
import com.example.jlib2.utils.GsonUtil;
import com.example.jlib2.utils.MyDateTimeUtil;
import com.example.jlib2.utils.Toolbox2;
import com.example.tzjh.ActivityMyWeb;
import com.example.tzjh.FragmentMyBase;
import com.example.tzjh.MainActivity;
import com.example.tzjh.MyApplication;
import com.example.tzjh.adapter.GridViewImageAdapter;
import com.example.tzjh.api.ApiManager;
import com.example.tzjh.api.entity.CallResult;
import com.example.tzjh.api.entity.DZRes;
import com.example.tzjh.api.entity.GetShowListRes;
import com.example.tzjh.db.entity.ADVInfo;
import com.example.tzjh.db.entity.ShowInfo;
import com.example.tzjh.home.FragmentHomePage;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FragmentShowList extends FragmentMyBase implements View.OnClickListener {
	View mView = null;
	XListView lsv;
	ShowAdapter mAdapter;
	/**
	 * Backing list shared by the fragment and ShowAdapter; it holds ShowInfo rows and, after a
	 * first-page load, possibly one ADVInfo ad row.
	 */
	ArrayList<ShowInfo> data = new ArrayList<ShowInfo>();
	/**
	 * Page number sent to the server, reset to 1 by refreshData; getData only issues a request
	 * while it is 1.
	 */
	int page = 1;
	/**
	 * Page size sent as a string, so each request asks for up to 30 rows.
	 */
	int row = 30;
	/**
	 * List ordering sent to the server: the hot tab sets 1, the new tab and the publish-return
	 * path set 0.
	 */
	int sType = 1;
	/**
	 * After onCreateView these hold the cell width and height handed to GridViewImageAdapter, not
	 * the screen size.
	 */
	int screentW = 0;
	int screenH = 0;
	/**
	 * Pixel height forced onto ad images, 18% of the display width.
	 */
	int advH = 0;
	int dType = 0;// 0是默认达人秀类表，1是我的秀类表
	int mRequest = 0;// 最近一次列表请求的序号

	/**
	 * Read from the global user at construction; replaced by the "userID" argument in onCreate
	 * when arguments exist.
	 */
	String mUserId = MyApplication.userInfo.getUserID();

	TextView tv_hot, tv_new;
	FrameLayout fl_anim;

	MainActivity ctrActivity;

	public FragmentShowList() {
		super();
	}

	/**
	 * Stores type and user both in fields and in arguments, so a fragment rebuilt by the system
	 * with the empty constructor restores them in onCreate.
	 */
	public FragmentShowList(int type, String _userID) {
		this.dType = type;
		this.mUserId = _userID;
		Bundle args = new Bundle();
		args.putInt("dType", type);
		args.putString("userID", _userID);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The system recreates the fragment through the no-argument constructor; the list type
		// and user come back from the arguments.
		if (getArguments() != null) {
			dType = getArguments().getInt("dType");
			mUserId = getArguments().getString("userID");
		}
	}

	public FragmentShowList(MainActivity act) {
		this.ctrActivity = act;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_showlist, container, false);

		lsv = (XListView) mView.findViewById(R.id.lv_main);

		mView.findViewById(R.id.ly_show).setOnClickListener(this);

		// The hot/new tab header only makes sense for the public list, so it is hidden for dType
		// 1.
		mView.findViewById(R.id.ly_header).setVisibility(
				dType == 0 ? View.VISIBLE : View.GONE);

		tv_hot = (TextView) mView.findViewById(R.id.tv_hot_list);
		tv_new = (TextView) mView.findViewById(R.id.tv_new_list);

		tv_hot.setOnClickListener(this);
		tv_new.setOnClickListener(this);


		// Only pull-down refresh is offered; the load-more footer stays off.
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
				page++;
				getData(sType);
			}
		});

		lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ShowInfo info = data.get(position - 1);// 列表头部占一行

				Intent intent = new Intent(getActivity(),
						ActivityShowDetail.class);
				intent.putExtra("data", info);
				getActivity().startActivity(intent);
			}
		});
		mAdapter = new ShowAdapter(getActivity());
		lsv.setAdapter(mAdapter);

		data.clear();

		Display display = getActivity().getWindowManager()
				.getDefaultDisplay();

		Toolbox2.log("屏幕高宽",
				display.getWidth() + "--" + display.getHeight());

		screentW = display.getWidth();

		// Worked example for a 1080 px wide display: advH = (int)(1080 * 0.18) = 194.
		advH = (int) (screentW * 0.18);

		// Same display: cell width = 1080 / 2 - 20 = 520 and cell height = (int)(520 * 0.76) =
		// 395, roughly two images per row.
		screentW = screentW / 2 - 20;
		screenH = (int) (screentW * 0.76);

		// The user's own list loads at once; the public list stays empty until a tab click, a
		// pull-down or a publish result triggers refreshData.
		if (dType == 1) {
			refreshData();
		}

		return mView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the photo picker in multi-select mode with the camera shown, at most 6 images and
		// no cropping; its result returns as request code 200.
		case R.id.ly_show:
			Intent intent = new Intent();
			intent.setClassName(getActivity(),
					"com.muzhi.camerasdk.PhotoPickActivity");
			CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
			mCameraSdkParameterInfo.setSingle_mode(false);
			mCameraSdkParameterInfo.setShow_camera(true);
			mCameraSdkParameterInfo.setMax_image(6);
			mCameraSdkParameterInfo.setCroper_image(false);
			Bundle b = new Bundle();
			b.putSerializable("extra_camerasdk_parameter",
					mCameraSdkParameterInfo);
			intent.putExtras(b);
			startActivityForResult(intent, 200);
			break;
		case R.id.tv_new_list:
			// Tab switching recolours and marks the tapped tab, resets the other tab's colour,
			// then reloads with the new ordering.
			tv_new.setTextColor(getActivity().getResources().getColor(
					R.color.app_title_bar3));
			Toolbox2.getInstanct().drawableSide(getActivity(), R.drawable.dl,
					tv_new, 0);
			tv_hot.setTextColor(getActivity().getResources().getColor(
					R.color.app_main_text_color));
			sType = 0;
			refreshData();

			break;
		case R.id.tv_hot_list:
			tv_hot.setTextColor(getActivity().getResources().getColor(
					R.color.app_title_bar3));
			Toolbox2.getInstanct().drawableSide(getActivity(), R.drawable.dl,
					tv_hot, 0);
			tv_new.setTextColor(getActivity().getResources().getColor(
					R.color.app_main_text_color));
			sType = 1;

			refreshData();

			break;
		default:
			break;
		}

	}

	@Override
	protected void refreshData() {
		// Resetting page to 1 is what lets getData send a request; clearing and notifying first
		// blanks the list while the reply is pending.
		page = 1;
		data.clear();

		mAdapter.notifyDataSetChanged();
		lsv.setRefreshTime(MyDateTimeUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));

		getData(sType);
	}

	private void getData(final int type) {
		if (page == 1) {
			// Each first-page request takes the next sequence number and keeps it in request for
			// the completion check.
			final int request = ++mRequest;
			// The ordering is passed in as type instead of read from sType, so callers may change
			// sType right after calling without affecting this request.
			new ExpandAbstractAsynTask() {
				GetShowListRes res = null;
				@Override
				protected void doInBackground(String[] params) {
					// dType picks the endpoint: 0 loads the public list, 1 loads the list of
					// mUserId; any other value leaves res null and ends in the network-failure
					// toast.
					if (dType == 0) {
						res = ApiManager.getShowList(mUserId, "" + row, ""
								+ page, type);
					}
					if (dType == 1) {
						res = ApiManager.getMyShowList(mUserId, "" + row, ""
								+ page, type);
					}
				}

				@Override
				protected void onPostExecute() {
					MyProgress.dismiss();
					// A reply to an earlier request (e.g. the tab tapped before) is dropped.
					if (request != mRequest) {
						return;
					}
					// Both the pull-down header and the footer are stopped, whichever gesture
					// started the load.
					lsv.stopRefresh();
					lsv.stopLoadMore();
					// On success rows are appended, not replaced; refreshData emptied the list
					// beforehand, so a first page ends up holding just this reply plus the ad.
					if (res != null && res.getResult() == CallResult.RESULT_OK) {
						data.addAll(res.getData());

						// 在第一页的第6位插入广告位
						if (page == 1
								&& (data.size() > 5 && FragmentHomePage.adInfo != null)) {
							data.add(5, FragmentHomePage.adInfo);
						}

						mAdapter.notifyDataSetChanged();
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
	}

	/**
	 * Deletes a post on the server and, on success, removes that same object from data so the row
	 * vanishes without reloading.
	 */
	private void delData(final ShowInfo item) {

		MyProgress.show(getActivity(), true, true);

		new ExpandAbstractAsynTask() {
			DZRes res = null;

			@Override
			protected void doInBackground(String[] params) {
				// The current global user is sent as the deleting user, not mUserId.
				res = ApiManager.delShow(MyApplication.userInfo.getUserID(),
						item.getShowID());
			}

			@Override
			protected void onPostExecute() {
				MyProgress.dismiss();
				if (res != null && res.getResult() == CallResult.RESULT_OK) {
					data.remove(item);
					mAdapter.notifyDataSetChanged();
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

	// 点赞
	private void dz(final ShowInfo item) {

		MyProgress.show(getActivity(), true, true);

		new ExpandAbstractAsynTask() {
			DZRes res = null;

			@Override
			protected void doInBackground(String[] params) {
				res = ApiManager.dz(MyApplication.userInfo.getUserID(),
						item.getShowID());
			}

			@Override
			protected void onPostExecute() {
				MyProgress.dismiss();
				if (res != null && res.getResult() == CallResult.RESULT_OK) {
					// Dz is a numeric string. It is incremented locally and Iszan is set to "1"
					// only after the server accepts the like, on the liked item itself, since the
					// list may have been reloaded meanwhile.
					int dz = Integer.valueOf(item.getDz());
					item.setDz(dz + 1 + "");
					item.setIszan("1");
					mAdapter.notifyDataSetChanged();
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

	// 删除这条达人秀
	private void trueDelete(final ShowInfo e) {

		// Builds a confirmation dialog from the shared layout, reusing its content text view for
		// the delete question.
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.true_dialog, null);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setText("取消");

		TextView updateContent = (TextView) view
				.findViewById(R.id.umeng_update_content);
		updateContent.setText("确认删除这条达人秀吗?");

		final AbSampleDialogFragment dialog = AbDialogUtil.showDialog(view,
				new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialogInterface) {
						dialogInterface.dismiss();
					}
				});

		// OK starts the server delete and closes the dialog at once; the list changes only when
		// delData's reply arrives.
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				delData(e);
				dialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 200 is the photo picker: when it returns data, its extras are forwarded to the
		// publish screen, which reports back as request 900.
		if (requestCode == 200) {
			if (data != null) {
				Intent intent = new Intent(getActivity(),
						ActivityPublishShow.class);
				intent.putExtras(data.getExtras());
				startActivityForResult(intent, 900);
			}

		} else if (requestCode == 900) {
			// After publishing, the list reloads in newest-first order so the new post appears;
			// sType is restored at once because getData has already captured 0.
			int mtype = sType;
			sType = 0;
			refreshData();
			sType = mtype;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Binds data to two row layouts: type 0 for posts and type 1 for ads.
	 */
	public class ShowAdapter extends BaseAdapter {
		Context mCon;
		LayoutInflater mInflater;
		/**
		 * Overwritten on every getView call, so it only refers to the row currently being bound.
		 */
		ShowInfo entity = null;
		/**
		 * One listener shared by avatars, grids and ads, so each image URI fades in only once
		 * across all rows.
		 */
		ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		public ShowAdapter(Context context) {
			mCon = context;
			mInflater = LayoutInflater.from(mCon);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Rows whose adType is "1" use the ad layout; getViewTypeCount returns 2 so recycled
			// views are only reused for rows of the same type.
			return data.get(position).getAdType().equals("1") ? 1 : 0;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final int posIndex = position;
			entity = data.get(posIndex);
			ViewHolderShow viewHolder1 = null;
			ViewHolderADV viewHolder2 = null;
			int viewType = getItemViewType(posIndex);
			// A new view is inflated with the holder that fits its type; a recycled view already
			// carries that holder as its tag.
			if (convertView == null) {
				if (viewType == 0) {
					viewHolder1 = new ViewHolderShow();
					convertView = mInflater.inflate(
							R.layout.fragment_showlist_itemview, null);

					viewHolder1.gv = (ScrollGridView) convertView
							.findViewById(R.id.gv);
					viewHolder1.iv_show_item_view_avaster = (ImageView) convertView
							.findViewById(R.id.iv_show_item_view_avaster);
					viewHolder1.tv_show_item_steps = (TextView) convertView
							.findViewById(R.id.tv_show_item_steps);
					viewHolder1.tv_show_item_view_delete = (TextView) convertView
							.findViewById(R.id.tv_show_item_view_delete);
					viewHolder1.tv_show_item_view_dz = (TextView) convertView
							.findViewById(R.id.tv_show_item_view_dz);
					viewHolder1.tv_show_item_view_msg = (TextView) convertView
							.findViewById(R.id.tv_show_item_view_msg);
					viewHolder1.tv_show_item_view_name = (TextView) convertView
							.findViewById(R.id.tv_show_item_view_name);
					viewHolder1.tv_show_item_view_pl = (TextView) convertView
							.findViewById(R.id.tv_show_item_view_pl);
					viewHolder1.tv_show_item_view_time = (TextView) convertView
							.findViewById(R.id.tv_show_item_view_time);

					convertView.setTag(viewHolder1);
				} else if (viewType == 1) {
					viewHolder2 = new ViewHolderADV();
					convertView = mInflater.inflate(
							R.layout.show_adv_item_view, null);
					viewHolder2.iv_adv_pic = (ImageView) convertView
							.findViewById(R.id.iv_adv_pic);
					convertView.setTag(viewHolder2);
				}
			} else {
				if (viewType == 0) {
					viewHolder1 = (ViewHolderShow) convertView.getTag();
				} else if (viewType == 1) {
					viewHolder2 = (ViewHolderADV) convertView.getTag();
				}
			}

			if (viewType == 0) {
				MyApplication.imageloader.displayImage(
						entity.getPublisherAvaster(),
						viewHolder1.iv_show_item_view_avaster, null,
						animateFirstListener);

				// pics holds a JSON array of image URLs. The grid is emptied first and gets a new
				// adapter only when the array is non-empty.
				viewHolder1.gv.setAdapter(null);
				if (entity.getPics() != null) {
					List<String> mImages = GsonUtil.json2ObjectArray(
							entity.getPics(), List.class);
					viewHolder1.gv.setFocusable(false);
					viewHolder1.gv.setFocusableInTouchMode(false);
					if (mImages != null && mImages.size() > 0) {
						final GridViewImageAdapter mAdapter = new GridViewImageAdapter(
								mCon, (ArrayList<String>) mImages,
								animateFirstListener, screentW, screenH);
						viewHolder1.gv.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					}
				}

				viewHolder1.tv_show_item_steps.setText(entity.getLoc() + " "
						+ entity.getSteps() + "步   ");
				// The delete button appears only on posts published by the current global user.
				if (MyApplication.userInfo.getUserID().equals(
						entity.getPublisherID())) {
					viewHolder1.tv_show_item_view_delete
							.setVisibility(View.VISIBLE);
				} else {
					viewHolder1.tv_show_item_view_delete.setVisibility(View.GONE);
				}
				// Click handlers read the position from the view tag when clicked instead of
				// capturing entity, and the tag is rewritten on every bind, so a recycled view
				// acts on the row it now shows.
				viewHolder1.iv_show_item_view_avaster.setTag(posIndex);
				viewHolder1.iv_show_item_view_avaster
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								final ShowInfo info = data.get((Integer) v
										.getTag());
								if (info != null) {
									Intent intent = new Intent(getActivity(),
											ActivityMyShow.class);
									intent.putExtra("data", info);
									getActivity().startActivity(intent);
								}
							}
						});

				viewHolder1.tv_show_item_view_delete.setTag(posIndex);
				viewHolder1.tv_show_item_view_delete
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ShowInfo info = data
										.get((Integer) v.getTag());
								if (info != null) {
									trueDelete(info);
								}
							}
						});
				// Iszan "1" means the current user already liked the post and selects the filled
				// icon.
				if (entity.getIszan().equals("1")) {
					Toolbox2.getInstanct().drawableSide(getActivity(),
							R.drawable.ic_dz_s,
							viewHolder1.tv_show_item_view_dz, 0);
				} else {
					Toolbox2.getInstanct().drawableSide(getActivity(),
							R.drawable.ic_dz,
							viewHolder1.tv_show_item_view_dz, 0);
				}
				viewHolder1.tv_show_item_view_dz.setTag(posIndex);
				viewHolder1.tv_show_item_view_dz.setText(entity.getDz());
				viewHolder1.tv_show_item_view_dz
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ShowInfo info = data
										.get((Integer) v.getTag());

								// Already-liked posts ignore the click, so this list sends at most
								// one like per post.
								if (!info.getIszan().equals("1")) {
									dz(info);
								}
							}
						});

				viewHolder1.tv_show_item_view_msg.setText(entity.getMsg());
				viewHolder1.tv_show_item_view_name.setText(entity
						.getPublisherName());
				// Creation time is parsed with the given pattern and shown as a relative
				// description followed by "发布".
				String ftString = MyDateTimeUtil.formatDateStr2Desc(
						entity.getCreateTime(), "yyyy-MM-dd HH:mm");
				viewHolder1.tv_show_item_view_time.setText(ftString + "发布");
				viewHolder1.tv_show_item_view_pl.setTag(posIndex);
				viewHolder1.tv_show_item_view_pl.setText(entity.getPl());
				viewHolder1.tv_show_item_view_pl
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ShowInfo info = data
										.get((Integer) v.getTag());
								Intent intent = new Intent(getActivity(),
										ActivityShowDetail.class);
								intent.putExtra("data", info);
								getActivity().startActivity(intent);
							}
						});
			} else if (viewType == 1) {
				// Type 1 rows are cast to ADVInfo, so any item whose adType is "1" must be an
				// ADVInfo instance.
				ADVInfo advInfo = (ADVInfo) data.get(posIndex);
				MyApplication.imageloader.displayImage(advInfo.getAdImage(),
						viewHolder2.iv_adv_pic, null, animateFirstListener);
				// Fixing the height gives every ad row the same height; in the example above, 194
				// px.
				viewHolder2.iv_adv_pic.getLayoutParams().height = advH;
				viewHolder2.iv_adv_pic.setTag(posIndex);
				viewHolder2.iv_adv_pic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ADVInfo advInfo = (ADVInfo) data.get((Integer) v
								.getTag());

						if (advInfo != null) {
							Intent intent = new Intent(getActivity(),
									ActivityMyWeb.class);
							intent.putExtra("url", advInfo.getAdLink());
							getActivity().startActivity(intent);
						}

					}
				});
			}
			return convertView;
		}

		/**
		 * Fades an image in for 500 ms the first time its URI finishes loading; later loads of the
		 * same URI, such as when a row is rebound, appear without animation.
		 */
		private class AnimateFirstDisplayListener extends
				SimpleImageLoadingListener {

			/**
			 * Each URI that has faded in is recorded here; the synchronized wrapper makes each
			 * contains and add call synchronized, and entries are never removed.
			 */
			final List<String> displayedImages = Collections
					.synchronizedList(new LinkedList<String>());

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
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
		 * Empty common parent for the two holder types stored as view tags.
		 */
		class BaseViewHolder {
		}

		class ViewHolderShow extends BaseViewHolder {
			public ScrollGridView gv;
			public ImageView iv_show_item_view_avaster;
			public TextView tv_show_item_steps;
			public TextView tv_show_item_view_delete;
			public TextView tv_show_item_view_dz;
			public TextView tv_show_item_view_msg;
			public TextView tv_show_item_view_name;
			public TextView tv_show_item_view_pl;
			public TextView tv_show_item_view_time;
		}

		class ViewHolderADV extends BaseViewHolder {
			public ImageView iv_adv_pic;
		}
	}
}
