/*
 * Runs the account screens against a local TestServer that the tests start, stop and seed with
 * registered users. Some tests stop it to check how the app handles failed calls. App state lives
 * in MyApplication's static userInfo, configInfo and sh preferences; tests set userInfo to null
 * when a screen must start logged out. The helpers wait through TestServer.waitFor for background
 * tasks and delayed posts. next checks the next started screen's class, toast reads and clears the
 * latest toast, and dialogView finds the confirmation dialog tagged "AbDialogUtil".
 */
package com.example.tzjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorterio.livingstep.R;
import com.example.jlib2.utils.MD5;
import com.example.tzjh.api.ApiManager;
import com.example.tzjh.api.entity.CallResult;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, guide, registrations, log in, reset password, web page. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * One valid mobile number shared by every test, so registering it twice on the same server is
	 * refused.
	 */
	static final String TEL = "13812345678";

	@Test
	public void startOpensGuideOrLogsInWithSavedLogin() throws Exception {
		TestServer.start();
		Activity adv = Robolectric.buildActivity(ActivityAdv.class).setup().get();
		// The ad screen starts the splash and finishes itself.
		Intent splash = next(ActivitySplash.class);
		assertTrue(adv.isFinishing());
		Robolectric.buildActivity(ActivitySplash.class, splash).setup();
		next(ActivityGuide.class);
		// The first splash loads the server config before it opens the guide.
		assertTrue(MyApplication.configInfo.getPartyRuleUrl().endsWith("/page/rule"));

		TestServer.register("1", TEL, "张三");
		MyApplication.userInfo = null;
		MyApplication.sh.putValue("name", TEL);
		MyApplication.sh.putValue("pass", MD5.encode(TestServer.PASSWORD));
		// With a saved tel and MD5 password matching a registered user, the splash logs in and
		// opens the main screen with type 2.
		Robolectric.buildActivity(ActivitySplash.class).setup();
		assertEquals(2, next(MainActivity.class).getIntExtra("type", 0));
		assertEquals(TEL, MyApplication.userInfo.getTel());
	}

	@Test
	public void splashWithStalePasswordOpensGuide_andWithoutServerStays() throws Exception {
		TestServer.start();
		TestServer.register("1", TEL, "张三");
		MyApplication.sh.putValue("name", TEL);
		MyApplication.sh.putValue("pass", MD5.encode("oldpass"));
		// A saved password that no longer matches sends the splash to the guide instead of logging
		// in.
		Robolectric.buildActivity(ActivitySplash.class).setup();
		next(ActivityGuide.class);

		TestServer.stop();
		Robolectric.buildActivity(ActivitySplash.class).setup();
		// With the server down the splash shows the network toast and starts nothing.
		assertEquals("调用接口失败，请检查网络", toast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		TestServer.start();
		// Once the server is back the guide opens without a new splash being built.
		next(ActivityGuide.class);
	}

	@Test
	public void guideLinksAndButtons() throws Exception {
		TestServer.start();
		// The config is fetched directly, so the guide's rule link has a url without a splash run
		// first.
		MyApplication.configInfo = ApiManager.getConfig().getData();
		Activity g = Robolectric.buildActivity(ActivityGuide.class).setup().get();
		click(g, R.id.tv_rule);
		Intent web = next(ActivityMyWeb.class);
		assertEquals(MyApplication.configInfo.getPartyRuleUrl(), web.getStringExtra("url"));
		assertEquals("活动规则", web.getStringExtra("title"));
		click(g, R.id.tv_login);
		next(ActivityLogin.class);
		click(g, R.id.btn_bl);
		next(ActivityRegedit_bl.class);
		click(g, R.id.btn_dz);
		next(ActivityRegedit_dz.class);
	}

	@Test
	public void employeeRegistration() throws Exception {
		TestServer.start();
		MyApplication.userInfo = null;
		ActivityRegedit_bl a = Robolectric.buildActivity(ActivityRegedit_bl.class).setup().get();
		final Spinner sp = (Spinner) a.findViewById(R.id.sp_company);
		// The company list is loaded from the server; the test waits until the spinner holds its 5
		// entries.
		TestServer.waitFor(() -> sp.getCount() == 5);
		assertEquals("北京分公司", sp.getItemAtPosition(1));
		// Checks run in this order: company, name, tel format, password of at least 6 characters,
		// and the repeated password.
		assertEquals("请选择分公司.", clickForToast(a, R.id.btn_next));
		sp.setSelection(2);
		// Idling gives the spinner's selection time to be delivered before the next click.
		idle(200);
		assertEquals("请输入姓名.", clickForToast(a, R.id.btn_next));
		fill(a, R.id.et_name, "王五");
		fill(a, R.id.et_tel, "1381234");
		assertEquals("手机号码格式不正确，请重新输入.", clickForToast(a, R.id.btn_next));
		fill(a, R.id.et_tel, TEL);
		fill(a, R.id.et_pass, "12345");
		assertEquals("请输入至少6位的密码", clickForToast(a, R.id.btn_next));
		fill(a, R.id.et_pass, "123456");
		fill(a, R.id.et_pass_aga, "123457");
		assertEquals("两次密码不一致，请检查。", clickForToast(a, R.id.btn_next));
		fill(a, R.id.et_pass_aga, "123456");
		click(a, R.id.btn_next);
		View confirm = dialogView(a);
		// The confirmation dialog shows the chosen company, position 2.
		assertEquals("上海分公司", text(confirm, R.id.umeng_update_content));
		confirm.findViewById(R.id.btn_ok).performClick();
		TestServer.waitFor(() -> MyApplication.userInfo != null);
		assertEquals(TEL, MyApplication.userInfo.getTel());
		// Employee registration stores type "0" and the chosen company on userInfo.
		assertEquals("0", MyApplication.userInfo.getType());
		assertEquals("上海分公司", MyApplication.userInfo.getCompanyName());
		dialogView(a).findViewById(R.id.btn_next).performClick();
		// The dialog's next button opens the prize screen with type 2 and finishes the
		// registration screen.
		assertEquals(2, next(ActivityLuckPrize.class).getIntExtra("type", 0));
		assertTrue(a.isFinishing());

		ActivityRegedit_bl again = Robolectric.buildActivity(ActivityRegedit_bl.class).setup().get();
		final Spinner sp2 = (Spinner) again.findViewById(R.id.sp_company);
		TestServer.waitFor(() -> sp2.getCount() == 5);
		sp2.setSelection(1);
		idle(200);
		fillForm(again);
		click(again, R.id.btn_next);
		dialogView(again).findViewById(R.id.btn_ok).performClick();
		// Registering the same tel again is refused by the server.
		assertEquals("该手机号已注册", toast());
	}

	@Test
	public void employeeRegistrationWithoutCompanyListAsksForCompany() throws Exception {
		TestServer.stop();
		ActivityRegedit_bl a = Robolectric.buildActivity(ActivityRegedit_bl.class).setup().get();
		// Without the server the company list fails with the network toast, and a full form is
		// still stopped at the company check.
		assertEquals("调用接口失败，请检查网络", toast());
		fillForm(a);
		assertEquals("请选择分公司.", clickForToast(a, R.id.btn_next));
	}

	@Test
	public void privateRegistration_cancelTipOpensMain() throws Exception {
		TestServer.start();
		MyApplication.userInfo = null;
		ActivityRegedit_dz a = Robolectric.buildActivity(ActivityRegedit_dz.class).setup().get();
		fillForm(a);
		// Here the province check comes first, even with a complete form.
		assertEquals("请选择所在省份.", clickForToast(a, R.id.btn_next));
		Spinner sp = (Spinner) a.findViewById(R.id.sp_province);
		// The province list is local: 32 entries, with no server wait.
		assertEquals(32, sp.getCount());
		sp.setSelection(4);
		fill(a, R.id.et_pass_aga, "1234567");
		assertEquals("两次密码不一致，请检查。", clickForToast(a, R.id.btn_next));
		fill(a, R.id.et_pass_aga, "123456");
		click(a, R.id.tv_birthday);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) d.findViewById(R.id.date_picker)).updateDate(1990, 0, 2);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(50);
		// The month from the picker is zero-based, and the shown date is one-based and unpadded:
		// 1990, 0, 2 becomes "1990-1-2".
		assertEquals("1990-1-2", text(a.getWindow().getDecorView(), R.id.tv_birthday));
		click(a, R.id.btn_next);
		View confirm = dialogView(a);
		assertEquals("广东省", text(confirm, R.id.umeng_update_content));
		confirm.findViewById(R.id.btn_ok).performClick();
		TestServer.waitFor(() -> MyApplication.userInfo != null);
		// Private registration stores type "1" and the province.
		assertEquals("1", MyApplication.userInfo.getType());
		assertEquals("广东省", MyApplication.userInfo.getProvince());
		idle(100);
		((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("AbDialogUtil")).getDialog().cancel();
		next(MainActivity.class);
	}

	@Test
	public void login() throws Exception {
		TestServer.start();
		TestServer.register("0", TEL, "李四");
		Activity a = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		assertEquals("用户登录", text(a.getWindow().getDecorView(), R.id.title_tv_title));
		// A number starting with 2 fails the format check.
		fill(a, R.id.et_tel, "23812345678");
		assertEquals("手机号码格式不正确，请重新输入.", clickForToast(a, R.id.btn_next));
		fill(a, R.id.et_tel, TEL);
		fill(a, R.id.et_pass, "12345");
		assertEquals("请输入至少6位的密码", clickForToast(a, R.id.btn_next));
		fill(a, R.id.et_pass, "654321");
		click(a, R.id.btn_next);
		assertEquals("密码错误，请重新输入", toast());
		// A failed login saves nothing; name is still "".
		assertEquals("", MyApplication.sh.getString("name"));
		fill(a, R.id.et_pass, TestServer.PASSWORD);
		click(a, R.id.btn_next);
		next(MainActivity.class);
		assertEquals(TEL, MyApplication.sh.getString("name"));
		// A successful login saves the tel and the MD5 of the password.
		assertEquals(MD5.encode(TestServer.PASSWORD), MyApplication.sh.getString("pass"));
		View again = Robolectric.buildActivity(ActivityLogin.class).setup().get().getWindow().getDecorView();
		// A new login screen fills in the saved tel but leaves the password empty.
		assertEquals(TEL + "|", text(again, R.id.et_tel) + "|" + text(again, R.id.et_pass));
		click(a, R.id.tv_forgetpassword);
		next(ActivityFrogetPassword.class);
	}

	@Test
	public void resetPassword() throws Exception {
		TestServer.start();
		TestServer.register("1", TEL, "赵六");
		Activity a = Robolectric.buildActivity(ActivityFrogetPassword.class).setup().get();
		final TextView code = (TextView) a.findViewById(R.id.tv_getcode);
		fill(a, R.id.et_tel, TEL);
		code.performClick();
		// The code button starts its countdown at 60 seconds and is disabled while counting.
		TestServer.waitFor(() -> "60秒".equals(code.getText().toString()));
		assertFalse(code.isEnabled());
		String sms = TestServer.lastSmsCode(TEL);
		// One second of idle time moves the countdown to 59.
		idle(1000);
		assertEquals("59秒", code.getText().toString());
		fill(a, R.id.et_vcode, sms + "1");
		fill(a, R.id.et_resetpassword, "12345");
		fill(a, R.id.et_aganpass, "12345");
		// Checks run in this order: password length, the repeated password, then the server's code
		// check.
		assertEquals("请输入至少6位的密码", clickForToast(a, R.id.btn_myNext));
		fill(a, R.id.et_resetpassword, "654321");
		fill(a, R.id.et_aganpass, "654320");
		assertEquals("两次输入密码不匹配，请重新输入", clickForToast(a, R.id.btn_myNext));
		fill(a, R.id.et_aganpass, "654321");
		click(a, R.id.btn_myNext);
		assertEquals("验证码错误", toast());
		// After the full minute the button shows its label again and is enabled.
		idle(60000);
		assertEquals("获取验证码", code.getText().toString());
		assertTrue(code.isEnabled());
		fill(a, R.id.et_vcode, sms);
		click(a, R.id.btn_myNext);
		assertEquals("密码设置成功！", toast());
		assertTrue(a.isFinishing());
		// After the reset the old password is rejected and the new one logs in.
		assertTrue(ApiManager.userLogin(TEL, MD5.encode(TestServer.PASSWORD)).getResult() != CallResult.RESULT_OK);
		assertEquals(CallResult.RESULT_OK, ApiManager.userLogin(TEL, MD5.encode("654321")).getResult());
	}

	@Test
	public void webPage() {
		String url = "http://127.0.0.1:18080/page/rule";
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityMyWeb.class)
				.putExtra("url", url).putExtra("title", "活动规则");
		Activity a = Robolectric.buildActivity(ActivityMyWeb.class, i).setup().get();
		assertEquals("活动规则", text(a.getWindow().getDecorView(), R.id.title_tv_title));
		// The page loads the url extra, and the title comes from the title extra.
		assertEquals(url, shadowOf((WebView) a.findViewById(R.id.wv_main)).getLastLoadedUrl());
		click(a, R.id.title_ib_back);
		assertTrue(a.isFinishing());
	}

	private static void fillForm(Activity a) {
		fill(a, R.id.et_name, "王五");
		fill(a, R.id.et_tel, TEL);
		fill(a, R.id.et_pass, "123456");
		fill(a, R.id.et_pass_aga, "123456");
	}

	private static void fill(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static String clickForToast(Activity a, int id) {
		// The reset makes sure the toast returned belongs to this click, not an earlier one.
		ShadowToast.reset();
		click(a, id);
		return toast();
	}

	/** The latest toast (waiting for background tasks), then forgets it. */
	private static String toast() {
		// Waits for a toast, since many come from background tasks, then clears it so the next
		// wait needs a new one.
		TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
		String t = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return t;
	}

	private static View dialogView(FragmentActivity a) {
		// Idling lets the dialog fragment commit before it is looked up by tag.
		idle(100);
		return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("AbDialogUtil")).getView();
	}

	/** Waits (delays and background tasks) for the next started screen; it must be of class c. */
	private static Intent next(Class<?> c) {
		final Intent[] i = new Intent[1];
		// The next started screen is taken inside the wait, so the intent is captured even when a
		// delayed post or background task starts it.
		TestServer.waitFor(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(c.getName(), i[0].getComponent().getClassName());
		return i[0];
	}

	private static void idle(long ms) {
		// Advances the main looper's clock by ms, running the delayed posts due in that time, such
		// as countdown ticks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

}
