/*
 * Robolectric tests for the home fragment of MainActivity, its links and the article screen, run
 * against a stub server that MainScreenTest.serve starts. Each test seeds the server through
 * TestServer and ApiManager, builds the activity and calls settle so the background fetches can
 * return. It then reads views and takes started intents with next to see where taps lead. The
 * order serve, then seed data, then build, then settle matters, because the views fill only after
 * the stub server answers.
 */
package com.example.tzjh;

import static com.example.tzjh.MainScreenTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dorterio.livingstep.R;
import com.example.tzjh.api.ApiManager;
import com.example.tzjh.db.entity.ArticleInfo;
import com.example.tzjh.home.ActivityAircle;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home page and article. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	/**
	 * Clicks the view and returns the "url" extra of the next started activity, and fails unless
	 * that activity is ActivityMyWeb. A click that starts nothing leaves next returning null, and
	 * getComponent then throws.
	 */
	static String url(View v) {
		v.performClick();
		Intent i = next();
		assertEquals(ActivityMyWeb.class.getName(), i.getComponent().getClassName());
		return i.getStringExtra("url");
	}

	@Test
	public void homePage() throws Exception {
		serve("1.0");
		// A one-element JSON array holding a picture URL on the test server's port, used as each
		// show's picture list.
		String pic = "[\"http://127.0.0.1:" + TestServer.PORT + "/tzjh/ad/fixed.png\"]";
		String other = TestServer.register("1", "13900000011", "赵六").getUserID();
		// The three shows get steps "100", "200" and "300" (i + "00"), so the likes below, not the
		// steps, decide the top-shows order.
		for (int i = 1; i <= 3; i++) {
			ApiManager.addShow(other, "秀" + i, pic, i + "00", "广州");
		}
		String me = TestServer.register("1", "13900000012", "孙七").getUserID();
		TestServer.walk(500, 300);
		// Going by the expected labels below, show "2" gets two likes and show "1" gets one. That
		// gives the order 2 likes/200, 1 like/100, 0 likes/300.
		ApiManager.dz(other, "2");
		ApiManager.dz(me, "2");
		ApiManager.dz(me, "1");
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Ten rounds of 100 ms fake time plus short real sleeps, so the fragment's fetches can
		// come back before any view is read.
		settle(10);
		View home = a.fragments.get(0).getView();

		assertEquals(MyApplication.weather_url, url(((ViewGroup) home.findViewById(R.id.ly_weather)).getChildAt(0)));
		ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
		// The banner has two pages, and clicking the first page opens a web page whose URL ends in
		// the rule path.
		assertEquals(2, banner.getAdapter().getCount());
		assertTrue(url(banner.getChildAt(0)).endsWith("/page/rule"));
		assertTrue(url(home.findViewById(R.id.iv_adv_pic)).endsWith("/page/yibaijin"));

		// news: newest two articles
		assertEquals("科学健步小贴士", text(home, R.id.tv_aircle_title));
		assertEquals("2016/06/10", text(home, R.id.tv_aircle_more));
		assertEquals("第一轮排名揭晓", text(home, R.id.tv_aircle_title2));
		home.findViewById(R.id.ly_new2).performClick();
		Intent art = next();
		assertEquals(ActivityAircle.class.getName(), art.getComponent().getClassName());
		assertEquals("第一轮排名揭晓", ((ArticleInfo) art.getSerializableExtra("data")).getTitle());

		// top shows by likes
		assertEquals("点赞数:2 广州 200步 点赞数:1 广州 100步 点赞数:0 广州 300步",
				text(home, R.id.tv_show_dz1) + " " + text(home, R.id.tv_show_steps1) + " "
						+ text(home, R.id.tv_show_dz2) + " " + text(home, R.id.tv_show_steps2) + " "
						+ text(home, R.id.tv_show_dz3) + " " + text(home, R.id.tv_show_steps3));
		// today first; the seed's current round (the first, long over) has no steps: "-"
		assertEquals("1", text(home, R.id.tv_ranking_my));
		assertEquals("-", text(home, R.id.tv_secord_ranking));

		home.findViewById(R.id.ly_ranking_self).performClick();
		assertEquals("com.example.tzjh.home.ActivityRanking", next().getComponent().getClassName());
		home.findViewById(R.id.ly_ranking_monther).performClick();
		assertEquals("com.example.tzjh.home.ActivityRankingMother", next().getComponent().getClassName());
		home.findViewById(R.id.tv_show_more).performClick();
		// This tap switches the main pager to the show list at index 2 instead of starting an
		// activity.
		assertEquals(2, a.viewPager.getCurrentItem());
	}

	@Test
	public void homeLoadFailed() throws Exception {
		serve("1.0");
		TestServer.register("1", "13900000013", "周九");
		serve("1.0"); // a fresh server: the user is unknown, the home data is refused
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle(10);
		// With the home data refused, the advertisement picture has no target, so the click starts
		// nothing.
		a.fragments.get(0).getView().findViewById(R.id.iv_adv_pic).performClick();
		assertNull(next());
		// Makes the user known to the new server, so the next home fetch can succeed.
		TestServer.register("1", "13900000013", "周九");
		// Jumps away and back without smooth scrolling, and settle then lets the refetch finish.
		a.viewPager.setCurrentItem(3, false);
		a.viewPager.setCurrentItem(0, false);
		settle(10);
		// the home page comes back with a new view, which fetches again
		assertEquals("科学健步小贴士", text(a.fragments.get(0).getView(), R.id.tv_aircle_title));
	}

	@Test
	public void article() {
		// Gson reads this lenient JSON with unquoted keys and single quotes. createTime holds a
		// date and time, but the screen shows only the date in slash form.
		ArticleInfo info = new Gson().fromJson(
				"{title:'走路小贴士',createTime:'2016-06-10 08:15:00',text:'每天走一万步。'}", ArticleInfo.class);
		// The article arrives as the Serializable "data" extra, the same key the home page's news
		// tap puts it under.
		ActivityAircle a = Robolectric.buildActivity(ActivityAircle.class,
				new Intent().putExtra("data", info)).setup().get();
		assertEquals("走路小贴士", text(a.getWindow().getDecorView(), R.id.tv_aircle_title));
		assertEquals("2016/06/10", text(a.getWindow().getDecorView(), R.id.tv_aircle_date));
		assertEquals("每天走一万步。", text(a.getWindow().getDecorView(), R.id.tv_aircle_text));
	}
}
