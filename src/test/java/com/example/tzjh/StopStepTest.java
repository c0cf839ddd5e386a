/*
 * Opens ActivityStopStep with a step count, a fixed 75 seconds and a WalkInfo uploaded to the test
 * server, then checks the figures shown and where each button click leads. The server must be
 * started and a user registered before open(), because the walk, team and rankings come from that
 * user's data. clickAndWait lets a test tell a refusal (a toast, null intent) from navigation (a
 * started activity).
 */
package com.example.tzjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorterio.livingstep.R;
import com.example.tzjh.db.entity.WalkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StopStepTest {
	static Activity open(long step, WalkInfo info) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityStopStep.class)
				.putExtra("step", step).putExtra("times", 75L).putExtra("data", info);
		return Robolectric.buildActivity(ActivityStopStep.class, i).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks and runs the main looper until the click's server reply has been handled. */
	static Intent clickAndWait(Activity a, int id) throws InterruptedException {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		// At most 100 rounds of 50 ms, about 5 s; peek leaves the started intent in place so the
		// return below can take it.
		for (int n = 0; n < 100 && ShadowToast.getLatestToast() == null
				&& shadowOf(a).peekNextStartedActivity() == null; n++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Null when the click only raised a toast.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void showsWalkAndRankingsThenDonateDrawAndShare() throws Exception {
		TestServer.start();
		TestServer.register("0", "13800000021", "王五");
		Activity a = open(3000, TestServer.walk(3000, 75));
		assertEquals("3000", text(a, R.id.tv_count));
		assertEquals(" 本次用时 00:01:15", text(a, R.id.tv_time));
		assertEquals("今日累计 3000 步", text(a, R.id.tv_today_walk_step));
		assertEquals("(北京分公司)", text(a, R.id.tv_today_team));
		assertEquals("1", text(a, R.id.tv_step));
		assertEquals("1", text(a, R.id.tv_ranking));
		assertEquals(ActivityDonation.class.getName(), clickAndWait(a, R.id.btn_donation).getComponent().getClassName());
		Intent luck = clickAndWait(a, R.id.btn_luck); // 3000 steps reach the config's walkPrize
		assertEquals(ActivityLuckPrize.class.getName(), luck.getComponent().getClassName());

		// Registering replaces MyApplication.userInfo, so the next open shows this user's empty
		// figures.
		TestServer.register("1", "13800000022", "赵六"); // no steps today, no rankings
		a = open(0, new WalkInfo());
		assertEquals("(全国)", text(a, R.id.tv_today_team));
		assertEquals("-", text(a, R.id.tv_step));
		assertEquals("-无", text(a, R.id.tv_ranking));
		// Zero steps is below the 3000-step threshold, so no prize screen starts.
		assertNull(clickAndWait(a, R.id.btn_luck));
		assertEquals("今日步数未达到3000步，还不能抽奖", ShadowToast.getTextOfLatestToast());
		assertNull(clickAndWait(a, R.id.title_tv_right));
		assertEquals("步数为0不能分享", ShadowToast.getTextOfLatestToast());
	}
}
