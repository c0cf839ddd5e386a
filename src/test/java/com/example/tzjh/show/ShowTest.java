/*
 * Drives the shows screens under Robolectric against a local TestServer. Each test starts the
 * server, registers users, and seeds shows and comments through ApiManager directly. It then
 * builds FragmentShowList inside a bare FragmentActivity (host), or builds ActivityPublishShow,
 * ActivityShowDetail or ActivityMyShow, and clicks views to check lists, toasts, dialogs and
 * started intents. Checks that depend on server replies wait through TestServer.waitFor with a
 * condition, or through idle. FragmentHomePage.adInfo is a static read by the list, so each list
 * test sets it before building the fragment.
 */
package com.example.tzjh.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorterio.livingstep.R;
import com.example.tzjh.TestServer;
import com.example.tzjh.api.ApiManager;
import com.example.tzjh.db.entity.ADVInfo;
import com.example.tzjh.db.entity.ShowInfo;
import com.example.tzjh.db.entity.UserInfo;
import com.example.tzjh.home.FragmentHomePage;
import com.google.gson.Gson;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shows list, publish a show, show detail, my / someone's shows. */
@RunWith(RobolectricTestRunner.class)
public class ShowTest {

	@Test
	public void hotAndNewLists_likeOnce_deleteOwn_openDetailAndPublisher() throws Exception {
		TestServer.start();
		// The test expects the session to belong to a, registered last: only a's show offers
		// delete below.
		UserInfo b = TestServer.register("1", "13800000002", "乙");
		UserInfo a = TestServer.register("1", "13800000001", "甲");
		addShow(a, "一");
		addShow(b, "二");
		addShow(b, "三");
		// shows(a) lists newest first, so get(2) is 一; the test expects this ApiManager.dz call to
		// lift 一 to the head of the hot tab while the new tab stays by age.
		ApiManager.dz(b.getUserID(), shows(a).get(2).getShowID());
		// Cleared because fixedAdStandsSixthOnlyFromSixShows sets this shared static; without an
		// ad, the row count equals the show count.
		FragmentHomePage.adInfo = null;
		FragmentShowList f = new FragmentShowList();
		FragmentActivity h = host(f);
		assertEquals("一三二", tab(f, f.tv_hot, 3));
		assertEquals("三二一", tab(f, f.tv_new, 3));

		TextView dz = (TextView) row(f.lsv, 0).findViewById(R.id.tv_show_item_view_dz);
		assertEquals(R.drawable.ic_dz, icon(dz));
		dz.performClick();
		// The row is fetched again below because row() builds a fresh view from f.data, and the
		// view taken before the tap still shows the old state.
		TestServer.waitFor(() -> f.data.get(0).getIszan().equals("1"));
		dz = (TextView) row(f.lsv, 0).findViewById(R.id.tv_show_item_view_dz);
		assertEquals("1", dz.getText().toString());
		assertEquals(R.drawable.ic_dz_s, icon(dz));
		dz.performClick();
		// A second tap must stay silent: after 300 ms of real and looper time the test expects no
		// toast.
		idle(300);
		assertNull(ShadowToast.getLatestToast());

		// After the new tab, row 0 is b's 三 (no delete) and row 2 is a's 一 (delete shown).
		assertEquals(View.GONE, row(f.lsv, 0).findViewById(R.id.tv_show_item_view_delete).getVisibility());
		View del = row(f.lsv, 2).findViewById(R.id.tv_show_item_view_delete);
		assertEquals(View.VISIBLE, del.getVisibility());
		del.performClick();
		idle(100);
		assertEquals("确认删除这条达人秀吗?", text(ShadowDialog.getLatestDialog().findViewById(R.id.umeng_update_content)));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// The list drops the row once the server confirms, and the server is checked too: a sees 2
		// shows left.
		TestServer.waitFor(() -> f.data.size() == 2);
		assertEquals(2, shows(a).size());

		// The position passed counts the list's header, so position 2 with the second row is
		// expected to open f.data.get(1).
		f.lsv.performItemClick(row(f.lsv, 1), 2, 0);
		Intent i = shadowOf(h).getNextStartedActivity();
		assertEquals(ActivityShowDetail.class.getName(), i.getComponent().getClassName());
		assertEquals(f.data.get(1).getShowID(), ((ShowInfo) i.getSerializableExtra("data")).getShowID());
		// After the delete, row 0 is b's 三, so its avatar must open b's shows: the extra carries a
		// ShowInfo whose publisher is b.
		row(f.lsv, 0).findViewById(R.id.iv_show_item_view_avaster).performClick();
		i = shadowOf(h).getNextStartedActivity();
		assertEquals(ActivityMyShow.class.getName(), i.getComponent().getClassName());
		assertEquals(b.getUserID(), ((ShowInfo) i.getSerializableExtra("data")).getPublisherID());
	}

	@Test
	public void lastTappedTabWins_rowsKeepOwnPictures_failedRefreshStops() throws Exception {
		TestServer.start();
		UserInfo a = TestServer.register("1", "13800000001", "甲");
		addShow(a, "一");
		addShow(a, "二");
		ApiManager.addShow(a.getUserID(), "三", "[\"http://127.0.0.1:18080/1.jpg\",\"http://127.0.0.1:18080/2.jpg\"]", "100", "杭州");
		// A dz on 一 makes the hot order differ from the new order, so the tab whose reply wins is
		// visible in the row order.
		ApiManager.dz(a.getUserID(), shows(a).get(2).getShowID());
		FragmentHomePage.adInfo = null;
		FragmentShowList f = new FragmentShowList();
		FragmentActivity h = host(f);
		// Hot is tapped and new is tapped right after, before hot's reply is awaited; the later
		// tap must decide the rows.
		f.tv_hot.performClick();
		assertEquals("三二一", tab(f, f.tv_new, 3));
		// Even after waiting, the hot reply must neither reorder nor append rows: data stays at 3.
		idle(300);
		assertEquals(3, f.data.size());

		View r = row(f.lsv, 0);
		AdapterView<?> gv = (AdapterView<?>) r.findViewById(R.id.gv);
		// The second picture of the grid opens the picture viewer with position 1, the tapped
		// index.
		gv.getAdapter().getView(1, null, gv).findViewById(R.id.iv_main).performClick();
		Intent i = shadowOf(h).getNextStartedActivity();
		assertEquals(1, ((CameraSdkParameterInfo) i.getSerializableExtra("extra_camerasdk_parameter")).getPosition());
		// Rebinding row 0's view to a row without pictures must clear its grid, so 三's pictures do
		// not linger on 二.
		f.lsv.getAdapter().getView(2, r, f.lsv); // the row of 二, which has no pictures
		assertNull(gv.getAdapter());

		// With the server down, a pull refresh must show its spinner, fail with one toast and hide
		// the spinner again.
		TestServer.stop();
		View spin = pull(f.lsv);
		assertEquals(View.VISIBLE, spin.getVisibility());
		TestServer.waitFor(() -> ShadowToast.shownToastCount() == 1);
		assertEquals(View.INVISIBLE, spin.getVisibility());
		TestServer.start();
	}

	@Test
	public void fixedAdStandsSixthOnlyFromSixShows() throws Exception {
		TestServer.start();
		UserInfo a = TestServer.register("1", "13800000001", "甲");
		// Five shows, 1 to 5, so the list holds exactly five and no ad.
		for (int n = 1; n <= 5; n++) {
			addShow(a, "" + n);
		}
		ADVInfo ad = new ADVInfo();
		ad.setAdType("1");
		FragmentHomePage.adInfo = ad;
		FragmentShowList f = new FragmentShowList();
		host(f);
		// With five shows the ad is left out: data has just the five, newest first.
		assertEquals("54321", tab(f, f.tv_new, 5));
		addShow(a, "6");
		// Six shows make seven entries; tab stops at the ad row, so its return is not checked
		// here.
		tab(f, f.tv_new, 7);
		assertSame(ad, f.data.get(5));
		assertTrue(row(f.lsv, 5).findViewById(R.id.iv_adv_pic) != null);
		// Row 6, after the ad, holds show 1, the oldest.
		assertEquals("1", text(row(f.lsv, 6).findViewById(R.id.tv_show_item_view_msg)));
	}

	@Test
	public void publishPickedPhotosFromShowsPage() throws Exception {
		TestServer.start();
		TestServer.register("1", "13800000001", "甲");
		FragmentHomePage.adInfo = null;
		FragmentShowList f = new FragmentShowList();
		FragmentActivity h = host(f);
		// The publish entry first starts a picker for a result; pick answers it with two photos,
		// and the fragment then starts ActivityPublishShow for a result (pubReq).
		f.getView().findViewById(R.id.ly_show).performClick();
		Intent pickReq = shadowOf(h).getNextStartedActivityForResult().intent;
		Intent picked = pick(pickReq, 2);
		shadowOf(h).receiveResult(pickReq, Activity.RESULT_OK, picked);
		Intent pubReq = shadowOf(h).getNextStartedActivityForResult().intent;
		ActivityPublishShow p = Robolectric.buildActivity(ActivityPublishShow.class, pubReq).setup().get();
		assertEquals(2, ((AdapterView<?>) p.findViewById(R.id.gv)).getAdapter().getCount());
		((EditText) p.findViewById(R.id.et_msg)).setText("今天走了很多");
		p.findViewById(R.id.btn_publish).performClick();
		TestServer.waitFor(p::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());

		// Handing the publish result back to the host must make the fragment reload and show the
		// new show.
		shadowOf(h).receiveResult(pubReq, Activity.RESULT_OK, null);
		TestServer.waitFor(() -> f.data.size() == 1);
		View r = row(f.lsv, 0);
		assertEquals("今天走了很多", text(r.findViewById(R.id.tv_show_item_view_msg)));
		assertEquals(2, ((AdapterView<?>) r.findViewById(R.id.gv)).getAdapter().getCount());
		// getPics is a JSON array of URLs; each URL must serve exactly the bytes of the file
		// picked at the same index.
		List<?> urls = new Gson().fromJson(f.data.get(0).getPics(), List.class);
		for (int n = 0; n < 2; n++) {
			assertTrue(Arrays.equals(Files.readAllBytes(new File(p.mPaths.get(n)).toPath()), get((String) urls.get(n))));
		}
	}

	@Test
	public void publishWithNothingSendsNothing() throws Exception {
		TestServer.start();
		TestServer.register("1", "13800000001", "甲");
		ActivityPublishShow p = Robolectric.buildActivity(ActivityPublishShow.class).setup().get();
		p.findViewById(R.id.btn_publish).performClick();
		assertEquals("请说点什么或选择图片", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void detailFieldsCommentsReplyAndLike() throws Exception {
		TestServer.start();
		UserInfo b = TestServer.register("1", "13800000002", "乙");
		UserInfo a = TestServer.register("1", "13800000001", "甲");
		addShow(a, "秀一下");
		ShowInfo s = shows(a).get(0);
		ApiManager.pl(b.getUserID(), s.getShowID(), "好看", "");
		// Read again after the comment, so the ShowInfo handed to the detail carries the server's
		// state with that comment.
		s = shows(a).get(0);
		ActivityShowDetail d = Robolectric.buildActivity(ActivityShowDetail.class,
				new Intent().putExtra("data", s)).setup().get();
		TestServer.waitFor(() -> d.mPlData.size() == 1);
		assertEquals("甲", text(d.tv_show_item_view_name));
		assertEquals("秀一下", text(d.tv_show_item_view_msg));
		assertEquals("1条评论", text(d.findViewById(R.id.tv_pls)));
		assertEquals("好看", text(row(d.lsv, 0).findViewById(R.id.tv_show_comment_msg)));

		d.comment_et_msg.setText("加油");
		d.comment_btn_send.performClick();
		TestServer.waitFor(() -> d.mPlData.size() == 2);
		assertEquals("", text(d.comment_et_msg));
		// The newest comment is listed first, and the text box is emptied after sending.
		assertEquals("加油", text(row(d.lsv, 0).findViewById(R.id.tv_show_comment_msg)));
		assertEquals(R.drawable.ic_dz, icon(d.tv_show_item_view_dz)); // a comment is no like

		// Tapping b's comment (now row 1) turns the next send into a reply to b.
		row(d.lsv, 1).performClick();
		assertEquals("回复乙", d.comment_et_msg.getHint().toString());
		d.comment_et_msg.setText("谢谢");
		d.comment_btn_send.performClick();
		TestServer.waitFor(() -> d.mPlData.size() == 3);
		assertEquals("回复乙 谢谢", text(row(d.lsv, 0).findViewById(R.id.tv_show_comment_msg)));

		// Sending with an empty box must send nothing: the server still holds 3 comments after 300
		// ms.
		d.comment_btn_send.performClick();
		idle(300);
		assertEquals(3, ApiManager.getplList(a.getUserID(), s.getShowID(), "30", "1").getData().size());

		assertEquals("0", text(d.tv_show_item_view_dz));
		d.tv_show_item_view_dz.performClick();
		TestServer.waitFor(() -> text(d.tv_show_item_view_dz).equals("1"));
		assertEquals(R.drawable.ic_dz_s, icon(d.tv_show_item_view_dz));
		d.comment_et_msg.setText("赞");
		d.comment_btn_send.performClick();
		TestServer.waitFor(() -> d.mPlData.size() == 4);
		// After a send, the reply target and hint go back to a plain comment, and the count shown
		// on tv_show_item_view_dz is kept.
		assertEquals("1", text(d.tv_show_item_view_dz)); // the like stays after a comment
		assertEquals("赞", text(row(d.lsv, 0).findViewById(R.id.tv_show_comment_msg))); // no more a reply
		assertEquals("说点什么吧…", d.comment_et_msg.getHint().toString());
	}

	@Test
	public void detailFailedLoadMoreAndRefreshStop() throws Exception {
		TestServer.start();
		UserInfo a = TestServer.register("1", "13800000001", "甲");
		addShow(a, "秀一下");
		ShowInfo s = shows(a).get(0);
		// Thirty comments fill page 1 of 30, so the footer can ask for page 2.
		for (int n = 0; n < 30; n++) {
			ApiManager.pl(a.getUserID(), s.getShowID(), "" + n, "");
		}
		ActivityShowDetail d = Robolectric.buildActivity(ActivityShowDetail.class,
				new Intent().putExtra("data", s)).setup().get();
		TestServer.waitFor(() -> d.mPlData.size() == 30);
		// Deleting the show makes the page-2 request fail; page must stay 1 and the footer's
		// progress bar must be hidden.
		ApiManager.delShow(a.getUserID(), s.getShowID());
		View footer = d.lsv.getAdapter().getView(d.lsv.getAdapter().getCount() - 1, null, d.lsv);
		footer.performClick();
		TestServer.waitFor(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("该达人秀已删除", ShadowToast.getTextOfLatestToast());
		assertEquals(1, d.page);
		assertEquals(View.GONE, footer.findViewById(R.id.jlib_xlistview_footer_progressbar).getVisibility());

		View spin = pull(d.lsv);
		assertEquals(View.VISIBLE, spin.getVisibility());
		// While refreshing, the ListView's count must agree with its adapter's.
		assertEquals(d.lsv.getAdapter().getCount(), d.lsv.getCount());
		TestServer.waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(View.INVISIBLE, spin.getVisibility());
	}

	@Test
	public void myShowsAndSomeonesShows() throws Exception {
		TestServer.start();
		UserInfo b = TestServer.register("1", "13800000002", "乙");
		UserInfo a = TestServer.register("1", "13800000001", "甲");
		addShow(a, "甲的秀");
		addShow(b, "乙的秀");
		ActivityMyShow m = Robolectric.buildActivity(ActivityMyShow.class).setup().get();
		assertEquals("我发布的达人秀 甲的秀", myShows(m));
		// shows(a) lists newest first, so this is b's 乙的秀; passing it must show b's shows under
		// b's title.
		ShowInfo bs = shows(a).get(0);
		m = Robolectric.buildActivity(ActivityMyShow.class, new Intent().putExtra("data", bs)).setup().get();
		assertEquals("乙发布的达人秀 乙的秀", myShows(m));
		// After recreate, ly_main must still hold one child, and the list must load b's shows
		// again.
		m = Robolectric.buildActivity(ActivityMyShow.class, new Intent().putExtra("data", bs)).setup().recreate().get();
		assertEquals(1, ((ViewGroup) m.findViewById(R.id.ly_main)).getChildCount());
		assertEquals("乙发布的达人秀 乙的秀", myShows(m));
	}

	/**
	 * Waits for the single row, checks that the list header is hidden, and returns the title, a
	 * space and row 0's message.
	 */
	private static String myShows(ActivityMyShow m) throws Exception {
		FragmentShowList f = (FragmentShowList) m.getSupportFragmentManager().findFragmentById(R.id.ly_main);
		TestServer.waitFor(() -> f.data.size() == 1);
		assertEquals(View.GONE, f.getView().findViewById(R.id.ly_header).getVisibility());
		return text(m.findViewById(R.id.title_tv_title)) + " " + text(row(f.lsv, 0).findViewById(R.id.tv_show_item_view_msg));
	}

	/** Taps a tab and returns the messages of the n rows it loads. */
	private static String tab(FragmentShowList f, View tab, int n) throws Exception {
		tab.performClick();
		TestServer.waitFor(() -> f.data.size() == n);
		String s = "";
		// The loop stops at the first entry whose adType is not "0", so an ad row and everything
		// after it are left out.
		for (int i = 0; i < n && f.data.get(i).getAdType().equals("0"); i++) {
			s += text(row(f.lsv, i).findViewById(R.id.tv_show_item_view_msg));
		}
		return s;
	}

	private static List<ShowInfo> shows(UserInfo viewer) {
		// Page 1 with 30 per page as viewer sees it; the tests read index 0 as the newest show.
		return ApiManager.getShowList(viewer.getUserID(), "30", "1", 0).getData();
	}

	private static void addShow(UserInfo u, String msg) {
		ApiManager.addShow(u.getUserID(), msg, "[]", "100", "杭州");
	}

	/** Puts n photos in the pictures folder, picks them in the picker; its result. */
	public static Intent pick(Intent req, int n) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		for (int i = 0; i < n; i++) {
			// Widths 8, 9, … differ, so each photo's bytes differ and the byte comparison in the
			// publish test ties each URL to its own file.
			ImageIO.write(new BufferedImage(8 + i, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, i + ".jpg"));
		}
		// Builds whatever activity the request names, with the request itself, so the picker reads
		// the same extras the app sent.
		Activity p = Robolectric.buildActivity(Class.forName(req.getComponent().getClassName()).asSubclass(Activity.class), req).setup().get();
		ListView lv = find(p.getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < n; i++) {
			// Ticks the first n entries in the order they are listed.
			lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		}
		// The picker may finish on its own once n are ticked; otherwise its 完成 button is pressed.
		if (!p.isFinishing()) {
			find(p.getWindow().getDecorView(), Button.class, "完成").performClick();
		}
		return shadowOf(p).getResultIntent();
	}

	/**
	 * Depth-first, parent before children; returns the first view of type c whose text equals
	 * text[0] when given, or null when none matches.
	 */
	private static <T extends View> T find(View v, Class<T> c, String... text) {
		if (c.isInstance(v) && (text.length == 0 || text((View) v).equals(text[0]))) {
			return c.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), c, text);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** The bytes served at url. */
	public static byte[] get(String url) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = new URL(url).openStream()) {
			byte[] b = new byte[4096];
			// read returns -1 at the end of the stream; a 4096-byte buffer never yields 0, so the
			// loop ends only at the end.
			for (int k; (k = in.read(b)) > 0;) {
				out.write(b, 0, k);
			}
		}
		return out.toByteArray();
	}

	public static FragmentActivity host(Fragment f) {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commit alone only schedules the transaction; executing it at once means the fragment's
		// view exists when host returns.
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		return a;
	}


	/** Pulls the list down from its top and lets go; returns the spinner of its refresh header. */
	static View pull(ListView lv) {
		// Touch down at y 10, three moves to 1310 and release there: a 1300 px drag; event times
		// are 0 to 4 ms.
		int[] ys = {10, 110, 710, 1310, 1310};
		for (int n = 0; n < ys.length; n++) {
			// Index 0 is DOWN, the last index is UP, and all indexes between are MOVE.
			int action = n == 0 ? MotionEvent.ACTION_DOWN : n < ys.length - 1 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			lv.dispatchTouchEvent(MotionEvent.obtain(0, n, action, 10, ys[n], 0));
		}
		return lv.getAdapter().getView(0, null, lv).findViewById(R.id.jlib_xlistview_header_progressbar);
	}

	public static void idle(int ms) throws Exception {
		// The real sleep lets work on other threads finish; advancing the main looper by the same
		// time then runs what they posted, including delayed tasks.
		Thread.sleep(ms);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static View row(ListView lv, int i) {
		// Offsets by the header count so that i indexes data rows; each call builds a new view
		// from the current data.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	public static String text(View v) {
		// Throws ClassCastException when v is not a TextView.
		return ((TextView) v).getText().toString();
	}

	static int icon(TextView tv) {
		// Compound drawable 0 is the left one; the result is the drawable resource Robolectric
		// recorded it was made from.
		return shadowOf(tv.getCompoundDrawables()[0]).getCreatedFromResId();
	}
}
