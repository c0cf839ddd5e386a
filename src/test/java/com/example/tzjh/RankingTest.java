/*
 * Tests for the daily and round ranking screens. open builds the activity, keeps its decor view in
 * the static root and settles. row, footer, flag and drag then read or touch that view. Rows come
 * from calling the list adapter's getView directly. Position 0 is the pull-refresh header and the
 * last position is the load-more footer, so the count is the number of rows plus two. Each test
 * seeds users and walks on a fresh server before opening a screen.
 */
package com.example.tzjh;

import static com.example.tzjh.MainScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorterio.livingstep.R;
import com.example.stubserver.StubServer;
import com.example.tzjh.api.ApiManager;
import com.example.tzjh.db.entity.UserInfo;
import com.example.tzjh.home.ActivityRanking;
import com.example.tzjh.home.ActivityRankingMother;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Daily ranking and round ranking. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

	/**
	 * Static and shared by the helpers, and replaced by each open.
	 */
	static View root;

	static <T extends Activity> void open(Class<T> c) throws Exception {
		root = Robolectric.buildActivity(c).setup().get().getWindow().getDecorView();
		settle(10);
	}

	/** The ranking list's row i (1 = first row, after the pull-refresh header) as text. */
	static String row(int i) {
		ListView lv = (ListView) root.findViewById(R.id.lv_main);
		// A null convertView makes the adapter build a fresh row view on each call.
		View v = lv.getAdapter().getView(i, null, lv);
		return text(v, R.id.tv_ranking) + " " + text(v, R.id.tv_name) + " " + text(v, R.id.tv_count);
	}

	static View footer() {
		ListAdapter ad = ((ListView) root.findViewById(R.id.lv_main)).getAdapter();
		// The last adapter position is the load-more footer. It is built with no parent.
		return ad.getView(ad.getCount() - 1, null, null);
	}

	static String flag() {
		ImageView iv = (ImageView) root.findViewById(R.id.iv_flag);
		// Any visible drawable other than pic_over is reported as "not begun".
		return iv.getVisibility() != View.VISIBLE ? "none"
				: shadowOf(iv.getDrawable()).getCreatedFromResId() == R.drawable.pic_over ? "over" : "not begun";
	}

	/** A finger moving on the list from y0 to y1 (list coordinates). */
	static void drag(int y0, int y1) {
		ListView lv = (ListView) root.findViewById(R.id.lv_main);
		// Sends down at y0, two moves (halfway, then y1) and up at y1, all at x 50. For example,
		// drag(10, 300) goes 10 → 155 → 300.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, y0 }, { MotionEvent.ACTION_MOVE, (y0 + y1) / 2 },
				{ MotionEvent.ACTION_MOVE, y1 }, { MotionEvent.ACTION_UP, y1 } }) {
			lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
		}
	}

	@Test
	public void dailyRanking() throws Exception {
		serve("1.0");
		for (int i = 1; i <= 31; i++) {
			TestServer.register("1", "138000010" + (10 + i), "跑者" + i);
			// Runner i walks 100 × i steps, so runner 31 leads with 3100 and runner 1 is last with
			// 100.
			TestServer.walk(100 * i, 60);
		}
		open(ActivityRanking.class);
		// 31 users but one page holds 30 rows: 30 + header + footer = 32.
		assertEquals(32, ((ListView) root.findViewById(R.id.lv_main)).getAdapter().getCount());
		assertEquals("第1名 跑者31 3100", row(1));
		assertEquals("今日全国排名 1", text(root, R.id.tv_today_ranking) + " " + text(root, R.id.tv_today_ranking_value));
		assertEquals("广东省累计总步数", text(root, R.id.tv_today_walkcount));
		// a full page of 30: load more appends page 2, asked again after a refused load more
		UserInfo me = MyApplication.userInfo;
		MyApplication.userInfo = new UserInfo(); // user "0", unknown to the server
		footer().performClick();
		settle(10);
		MyApplication.userInfo = me;
		// After the refused request, the same footer click with the real user appends page 2,
		// which holds the 31st row.
		footer().performClick();
		settle(10);
		assertEquals("第31名 跑者1 100", row(31));
		// pull to refresh, then touch the list again before the reply comes
		drag(10, 300);
		drag(180, 0);
		settle(10);
		// After the refresh the list holds only the first page again, so the count is back to 32.
		assertEquals(32, ((ListView) root.findViewById(R.id.lv_main)).getAdapter().getCount());
		assertEquals("第1名 跑者31 3100", row(1));
	}

	@Test
	public void employeeLabelsAndShortList() throws Exception {
		serve("1.0");
		TestServer.register("0", "13800002001", "周八");
		TestServer.walk(700, 60);
		open(ActivityRanking.class);
		assertEquals("今日排名 今日公司排名 今日公司总步数 700 公司累计总步数",
				text(root, R.id.tv_today_ranking) + " " + text(root, R.id.tv_today_team_ranking) + " "
						+ text(root, R.id.tv_today_team_walkcount) + " "
						+ text(root, R.id.tv_today_team_walkcount_value) + " " + text(root, R.id.tv_today_walkcount));
		assertEquals("第1名 周八 700", row(1));
		// With one row, less than a full page, the footer gets no click listener and cannot load
		// more.
		assertFalse(footer().hasOnClickListeners());
	}

	@Test
	public void roundRanking() throws Exception {
		// seed: the first round is over, the second not begun
		serve("1.0");
		TestServer.register("1", "13800003001", "吴九");
		TestServer.walk(900, 60);
		open(ActivityRankingMother.class);
		assertEquals("本轮排行（全国）", text(root, R.id.title_tv_title));
		// The screen opens on the round that has not begun, and the user has no rank there.
		assertEquals("not begun -", flag() + " " + text(root, R.id.tv_my_ranking));
		root.findViewById(R.id.tv_first).performClick();
		settle(10);
		assertEquals("over -", flag() + " " + text(root, R.id.tv_my_ranking));
	}

	@Test
	public void firstRoundRunning() throws Exception {
		StubServer s = serve("1.0");
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = System.currentTimeMillis();
		// 86400000 ms is one day. Round one began yesterday and ends 30 days from now, so it is
		// running. The config is fetched again so the app sees the change.
		s.config().addProperty("begin1", f.format(new Date(now - 86400000L)));
		s.config().addProperty("fisrtRoundEndDate", f.format(new Date(now + 30 * 86400000L)));
		MyApplication.configInfo = ApiManager.getConfig().getData();
		TestServer.register("0", "13800003002", "郑十");
		TestServer.walk(900, 60);
		open(ActivityRankingMother.class);
		assertEquals("none 1", flag() + " " + text(root, R.id.tv_my_ranking));
		assertEquals("第1名 郑十 900", row(1));
		root.findViewById(R.id.tv_secord).performClick();
		settle(10);
		assertEquals("not begun -", flag() + " " + text(root, R.id.tv_my_ranking));
	}

	@Test
	public void roundSwitchWhileLoading() throws Exception {
		StubServer s = serve("1.0");
		// A past start for round two. Its data is what the quick switch below loads.
		s.config().addProperty("begin2", "2016-01-01 00:00:00");
		MyApplication.configInfo = ApiManager.getConfig().getData();
		TestServer.register("0", "13800003003", "钱十一");
		TestServer.walk(900, 60);
		open(ActivityRankingMother.class);
		// the first round, then the second again before the first's reply comes: only the second's rows
		root.findViewById(R.id.tv_first).performClick();
		root.findViewById(R.id.tv_secord).performClick();
		// The real sleep lets both requests reach the server and reply, and settle then delivers
		// them.
		Thread.sleep(1000);
		settle(10);
		// Header + one row + footer = 3. The late reply for the first round does not add rows.
		assertEquals(3, ((ListView) root.findViewById(R.id.lv_main)).getAdapter().getCount());
		assertEquals("第1名 钱十一 900", row(1));
	}
}
