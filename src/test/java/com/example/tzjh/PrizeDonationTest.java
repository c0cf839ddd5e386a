/*
 * Robolectric tests for the donation, lucky-draw, my-prizes and prize-description screens, each
 * run against a stub server started in setUp and stopped in tearDown. setUp also loads the config
 * and registers a user, and the tests later read that user through MyApplication.userInfo. Tests
 * wait for conditions with TestServer.waitFor instead of a fixed settle. Dialogs are found through
 * ShadowDialog's latest dialog, and the wheel's stop slot through LuckyPanView log lines.
 * onlyLevel rewrites prize weights in the server's data to fix what a draw gives.
 */
package com.example.tzjh;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorterio.livingstep.R;
import com.example.stubserver.StubServer;
import com.example.tzjh.api.ApiManager;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Donate, lucky draw, my prizes, prize description. */
@RunWith(RobolectricTestRunner.class)
public class PrizeDonationTest {
	/**
	 * Kept so tests can edit the running server's data, such as prize weights and config values.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		MyApplication.configInfo = ApiManager.getConfig().getData();
		// The tests that follow take the user id from MyApplication.userInfo without setting it
		// themselves.
		TestServer.register("1", "13900000009", "李四");
	}

	@After
	public void tearDown() {
		// Stops the server after each test, so the next setUp starts a fresh one.
		TestServer.stop();
	}


	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The latest dialog if it is showing and holds the view (MyProgress shows dialogs too). */
	private static Dialog dialogWith(int id) {
		// Looks only at the newest dialog, so a dialog shown later (a progress dialog, for
		// example) hides the wanted one. Callers poll with waitFor until it is newest and showing.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && d.findViewById(id) != null ? d : null;
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	// ---- 13 donate

	@Test
	public void donateTodaysMoney() throws Exception {
		// 2500 steps show as 2 donatable units, and after donating 500 steps remain: 2500 − 2 ×
		// 1000 = 500. Each whole 1000 steps is one unit.
		TestServer.walk(2500, 600);
		final Activity a = Robolectric.buildActivity(ActivityDonation.class).setup().get();
		TestServer.waitFor(() -> text(a, R.id.tv_money_donation).equals("2"));
		assertEquals("2500", text(a, R.id.tv_step));
		assertEquals("0", text(a, R.id.tv_money));
		// all_walk_count is filled with the step count and the money figure before anything is
		// donated.
		assertEquals(a.getString(R.string.all_walk_count, "2500", "0"), text(a, R.id.tv_big_data));

		a.findViewById(R.id.btn_donation).performClick();
		TestServer.waitFor(() -> dialogWith(R.id.iv_close) != null);
		Dialog d = dialogWith(R.id.iv_close);
		assertEquals(a.getString(R.string.donation_thank_desc, "李四", "2"), text(d, R.id.tv_subtitle));
		// The page's figures are only awaited after the dialog is closed. At that point they show
		// the donated 2, nothing left to donate, and the 500 leftover steps.
		d.findViewById(R.id.iv_close).performClick();
		TestServer.waitFor(() -> text(a, R.id.tv_money).equals("2"));
		assertEquals("0", text(a, R.id.tv_money_donation));
		assertEquals("500", text(a, R.id.tv_step));
		assertFalse(d.isShowing());
	}

	@Test
	public void nothingDonatableSendsNothing() throws Exception {
		// 800 steps is below the 1000 steps the toast names, so the tap shows only a toast and no
		// dialog.
		TestServer.walk(800, 300);
		final Activity a = Robolectric.buildActivity(ActivityDonation.class).setup().get();
		TestServer.waitFor(() -> text(a, R.id.tv_step).equals("800"));
		a.findViewById(R.id.btn_donation).performClick();
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("今天可捐赠步数未达1000步，继续加油哦!", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		// Asks the server directly, which confirms that no donation was recorded, not just that
		// the UI showed none.
		assertEquals("0", ApiManager.getMyDnation(MyApplication.userInfo.getUserID()).getData().getDonationMenoy());
	}

	// ---- 14 lucky draw

	/** Lets the server draw only the given level. */
	private void onlyLevel(String level) {
		// Gives weight 1 to each prize whose prizeLeve equals the level and 0 to every other
		// prize, so a weighted draw can only land on that level. Level "0" is the no-prize entry
		// the no-prize tests use.
		for (JsonElement e : server.data.getAsJsonArray("prizes")) {
			e.getAsJsonObject().addProperty("weight", e.getAsJsonObject().get("prizeLeve").getAsString().equals(level) ? 1 : 0);
		}
	}

	private static boolean stoppedOn(String label) {
		// True if any LuckyPanView log line is exactly "stop: " followed by the label.
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("LuckyPanView")) {
			if (l.msg.equals("stop: " + label)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void drawSpinsWheelToPrizeSlot() throws Exception {
		// Set to 2 so the second spin, after the level is changed, is not refused.
		server.config().addProperty("luckTimes", "2");
		// 3200 steps is above the 3000 steps that the no-prize subtitle asks for.
		TestServer.walk(3200, 900);
		onlyLevel("3");
		final Activity a = Robolectric.buildActivity(ActivityLuckPrize.class).setup().get();
		// ly_top becomes visible once the prize data has loaded, so the rows are read only after
		// that.
		TestServer.waitFor(() -> a.findViewById(R.id.ly_top).getVisibility() == View.VISIBLE);
		LinearLayout rows = (LinearLayout) a.findViewById(R.id.ly_prizeInfo);
		String[] expected = { "一等奖, 智能手环2个", "二等奖, 运动水壶5个", "三等奖, 运动毛巾10个", "四等奖, 爱心徽章30个" };
		assertEquals(expected.length, rows.getChildCount());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], ((TextView) rows.getChildAt(i)).getText().toString());
		}

		// The wheel's labels in slot order. As the assertions show, level 3 stops on index 4,
		// level 4 on index 5 and no prize on index 0.
		final String[] slots = a.getResources().getStringArray(R.array.luck_pan_slots);
		a.findViewById(R.id.iv_start).performClick();
		TestServer.waitFor(() -> stoppedOn(slots[4]));
		TestServer.waitFor(() -> dialogWith(R.id.btn_next) != null);
		Dialog d = dialogWith(R.id.btn_next);
		assertEquals("恭喜您抽中运动毛巾！", text(d, com.example.xjlib.R.id.tv_title));
		// The link stays hidden for a won prize and shows only in the no-prize dialog.
		assertEquals(View.GONE, d.findViewById(R.id.tv_link).getVisibility());

		// The weights are changed between spins and take effect on the second draw, so the server
		// reads them when it draws.
		onlyLevel("4");
		a.findViewById(R.id.iv_start).performClick();
		TestServer.waitFor(() -> stoppedOn(slots[5]));
		assertEquals("四等奖", slots[5]);
	}

	@Test
	public void noPrizeDialogWithLinkThenLeaves() throws Exception {
		TestServer.walk(3200, 900);
		onlyLevel("0");
		final Activity a = Robolectric.buildActivity(ActivityLuckPrize.class).setup().get();
		a.findViewById(R.id.iv_start).performClick();
		TestServer.waitFor(() -> dialogWith(R.id.btn_next) != null);
		assertTrue(stoppedOn(a.getResources().getStringArray(R.array.luck_pan_slots)[0]));
		Dialog d = dialogWith(R.id.btn_next);
		assertEquals("很遗憾，这次没有中奖", text(d, com.example.xjlib.R.id.tv_title));
		assertEquals("明天走满3000步还可以再来抽奖哦！", text(d, R.id.tv_subtitle));
		assertEquals(View.VISIBLE, d.findViewById(R.id.tv_link).getVisibility());
		assertEquals("壹佰金理财产品", text(d, R.id.tv_link));
		// The next button finishes the screen with RESULT_OK.
		d.findViewById(R.id.btn_next).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void noPrizeDialogBeforeTheConfigLoads() throws Exception {
		TestServer.walk(3200, 900);
		onlyLevel("0");
		final Activity a = Robolectric.buildActivity(ActivityLuckPrize.class).setup().get();
		// configInfo is cleared after the activity is built, and the subtitle still shows the same
		// text without a cached config.
		MyApplication.configInfo = null;
		a.findViewById(R.id.iv_start).performClick();
		TestServer.waitFor(() -> dialogWith(R.id.btn_next) != null);
		assertEquals("明天走满3000步还可以再来抽奖哦！", text(dialogWith(R.id.btn_next), R.id.tv_subtitle));
	}

	@Test
	public void refusalShowsServerMessage() throws Exception {
		TestServer.walk(3200, 900);
		// A draw made straight through the API uses up the day's draws, so the tap below is
		// refused with the server's message.
		ApiManager.getPrizeLuck(MyApplication.userInfo.getUserID(), "0");
		final Activity a = Robolectric.buildActivity(ActivityLuckPrize.class).setup().get();
		TestServer.waitFor(() -> a.findViewById(R.id.ly_top).getVisibility() == View.VISIBLE);
		a.findViewById(R.id.iv_start).performClick();
		TestServer.waitFor(() -> "今日抽奖次数已用完，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
		// Ten seconds of fake time give any wheel animation time to end. Neither a result dialog
		// nor a LuckyPanView log appears, so the wheel never spun.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertNull(dialogWith(R.id.btn_next));
		assertTrue(ShadowLog.getLogsForTag("LuckyPanView").isEmpty());
	}

	@Test
	public void jumpByType() {
		// With type 2, the title's right button opens MainActivity and finishes. Without the extra
		// it only finishes with RESULT_OK and starts nothing.
		Activity a = Robolectric.buildActivity(ActivityLuckPrize.class,
				new android.content.Intent().putExtra("type", 2)).setup().get();
		a.findViewById(R.id.title_tv_right).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());

		a = Robolectric.buildActivity(ActivityLuckPrize.class).setup().get();
		a.findViewById(R.id.title_tv_right).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(a.isFinishing());
	}

	// ---- 15 my prizes

	@Test
	public void myPrizesAndSaveAddress() throws Exception {
		TestServer.walk(3200, 900);
		onlyLevel("1");
		// A level-1 prize is drawn through the API beforehand, so the list opens with exactly one
		// entry dated today.
		ApiManager.getPrizeLuck(MyApplication.userInfo.getUserID(), "0");
		final Activity a = Robolectric.buildActivity(ActivityMyPrize.class).setup().get();
		final LinearLayout list = (LinearLayout) a.findViewById(R.id.ly_prize);
		TestServer.waitFor(() -> list.getChildCount() == 1);
		assertEquals("智能手环", text(a, R.id.tv_prize_title));
		// The subtitle is the draw date, two spaces, then the prize description.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "  记录步数和心率的运动手环",
				text(a, R.id.tv_prize_sub_title));
		assertEquals("收货地址：无，请点击完善奖品收货地址", text(a, R.id.tv_address));

		// Tapping the address label reveals the edit field.
		a.findViewById(R.id.tv_address).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.et_address).getVisibility());
		((TextView) a.findViewById(R.id.et_address)).setText("北京市海淀区中关村1号");
		a.findViewById(R.id.btn_save).performClick();
		// Saving updates the label, the cached user and the server's copy, and hides the field
		// again.
		TestServer.waitFor(() -> text(a, R.id.tv_address).equals("收货地址：北京市海淀区中关村1号"));
		assertEquals("北京市海淀区中关村1号", MyApplication.userInfo.getAddress());
		assertEquals("北京市海淀区中关村1号", ApiManager.getMyInfo(MyApplication.userInfo.getUserID()).getData().getAddress());
		assertEquals(View.GONE, a.findViewById(R.id.et_address).getVisibility());
	}

	@Test
	public void failedSaveKeepsOldAddress() throws Exception {
		// The address is set on both the server and the cached user, so the page opens with an old
		// value.
		ApiManager.editUserInfo(MyApplication.userInfo.getUserID(), "上海市1号");
		MyApplication.userInfo.setAddress("上海市1号");
		final Activity a = Robolectric.buildActivity(ActivityMyPrize.class).setup().get();
		a.findViewById(R.id.tv_address).performClick();
		// The field is saved empty, which brings the prompt toast. The old address stays and the
		// field stays open.
		a.findViewById(R.id.btn_save).performClick();
		TestServer.waitFor(() -> "请输入收货地址".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("收货地址：上海市1号", text(a, R.id.tv_address));
		assertEquals("上海市1号", MyApplication.userInfo.getAddress());
		assertEquals(View.VISIBLE, a.findViewById(R.id.et_address).getVisibility());
	}

	// ---- 25 prize description

	@Test
	public void prizeDescTitleAndBack() {
		// Opening the screen with no extras is enough for the title to show, and the back button
		// finishes it.
		Activity a = Robolectric.buildActivity(ActivityPrizeDesc.class).setup().get();
		assertEquals("奖品说明", text(a, R.id.title_tv_title));
		a.findViewById(R.id.title_ib_back).performClick();
		assertTrue(a.isFinishing());
	}
}
