/*
 * Drives the Me page (FragmentUserCenter) and the walk-result share against a freshly started test
 * server. Each test loads the config through ApiManager into MyApplication.configInfo and
 * registers a user before building a screen, since the screens read both. ShowTest's helpers host
 * the fragment in an activity, read texts, fake a gallery pick and fetch stored bytes. waitFor
 * runs the main looper until the server-backed refresh has shown its result.
 */
package com.example.tzjh;

import static com.example.tzjh.show.ShowTest.get;
import static com.example.tzjh.show.ShowTest.host;
import static com.example.tzjh.show.ShowTest.pick;
import static com.example.tzjh.show.ShowTest.text;
import static com.example.tzjh.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dorterio.livingstep.R;
import com.example.jlib2.utils.MD5;
import com.example.stubserver.StubServer;
import com.example.tzjh.api.ApiManager;
import com.example.tzjh.db.entity.UserInfo;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Me, share. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

	@Test
	public void figuresLinksAndLogOut() throws Exception {
		StubServer server = TestServer.start();
		// Changes the server config before it is loaded on the next line, so these two lines must
		// stay in this order.
		server.config().addProperty("fisrtRoundEndDate", "2036-01-01 00:00:00");
		MyApplication.configInfo = ApiManager.getConfig().getData();
		TestServer.register("0", "13800000001", "甲");
		// 3725 s is 1 h 2 min 5 s, the 01:02:05 awaited below.
		TestServer.walk(3000, 3725);
		FragmentUserCenter f = new FragmentUserCenter();
		FragmentActivity h = host(f);
		View v = f.getView();
		f.refreshData();
		// The refresh fetches in the background; the total time showing is taken as the sign that
		// the fields read next are filled.
		waitFor(() -> text(v.findViewById(R.id.tv_all_times)).equals("01:02:05"));
		String s = "";
		for (int id : new int[] { R.id.tv_name, R.id.tv_today_walk_count, R.id.tv_all_walk_count, R.id.tv_company,
				R.id.tv_first_ranking, R.id.tv_secord_ranking, R.id.tv_all_donation }) {
			s += text(v.findViewById(id)) + "|";
		}
		// The expected texts keep each view's own leading spaces; both 3000s come from the single
		// walk uploaded above.
		assertEquals(" 甲|3000|3000|  北京分公司|1|-|累计捐款：0元|", s);

		s = "";
		Intent i = null;
		// Each click must start one activity, which getNextStartedActivity consumes; after the
		// loop i holds the rule link's intent, whose extras are checked next.
		for (int id : new int[] { R.id.ly_donation, R.id.ly_prize, R.id.ly_myshow, R.id.ly_rule }) {
			v.findViewById(id).performClick();
			i = shadowOf(h).getNextStartedActivity();
			// The regex drops the package, leaving the simple class name.
			s += i.getComponent().getClassName().replaceAll(".*\\.", "") + " ";
		}
		assertEquals("ActivityDonation ActivityMyPrize ActivityMyShow ActivityMyWeb 活动规则 " + MyApplication.configInfo.getPartyRuleUrl(),
				s + i.getStringExtra("title") + " " + i.getStringExtra("url"));

		// A saved login is stored first so the exit click can be shown to clear both values to
		// empty.
		MyApplication.sh.putValue("name", "13800000001");
		MyApplication.sh.putValue("pass", MD5.encode(TestServer.PASSWORD));
		v.findViewById(R.id.tv_exit).performClick();
		assertEquals("", MyApplication.sh.getString("name") + MyApplication.sh.getString("pass"));
		assertEquals(ActivityGuide.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
		assertTrue(h.isFinishing());
	}

	@Test
	public void privatePersonShowsProvince_avatarChangeUploadsPickedPhoto() throws Exception {
		TestServer.start();
		MyApplication.configInfo = ApiManager.getConfig().getData();
		UserInfo u = TestServer.register("1", "13800000001", "甲");
		FragmentUserCenter f = new FragmentUserCenter();
		FragmentActivity h = host(f);
		f.refreshData();
		// A type "1" user is registered with the province 广东省, which the company field shows after
		// two spaces.
		waitFor(() -> text(f.getView().findViewById(R.id.tv_company)).equals("  广东省"));

		f.getView().findViewById(R.id.iv_avaster).performClick();
		// The avatar click starts an activity for a result; pick builds a reply with one image and
		// receiveResult hands it back as the picker would.
		Intent req = shadowOf(h).getNextStartedActivityForResult().intent;
		Intent picked = pick(req, 1);
		shadowOf(h).receiveResult(req, Activity.RESULT_OK, picked);
		// The upload shows a dialog while it runs, so its closing marks the end of the upload.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		String url = ApiManager.getMyInfo(u.getUserID()).getData().getAvaster();
		String path = ((CameraSdkParameterInfo) picked.getSerializableExtra("extra_camerasdk_parameter")).getImage_list().get(0);
		// The key is the avatar URL from /image_android/ on; the object at endpoint/bucket/key
		// must match the picked file byte for byte.
		String key = url.substring(url.indexOf("/image_android/"));
		assertTrue(Arrays.equals(Files.readAllBytes(new File(path).toPath()), get(ApiManager.endPoint + "/" + ApiManager.bucket + key)));
	}

	@Test
	public void walkResultShareOpensShareSheet() throws Exception {
		TestServer.start();
		MyApplication.configInfo = ApiManager.getConfig().getData();
		UserInfo u = TestServer.register("1", "13800000001", "甲");
		// The extras are those ActivityStopStep reads; the intent needs no component because
		// buildActivity supplies it.
		Intent start = new Intent().putExtra("step", 1234L).putExtra("times", 600L).putExtra("calorie", 50f)
				.putExtra("data", TestServer.walk(1234, 600));
		ActivityStopStep a = Robolectric.buildActivity(ActivityStopStep.class, start).setup().get();
		a.findViewById(R.id.title_tv_right).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Expected share text: the share description formatted with the step count, a newline,
		// then the share URL with userID= and the id appended directly.
		assertEquals(a.getString(R.string.walk_share_desc, "1234") + "\n" + MyApplication.configInfo.getShareUrl()
				+ "userID=" + u.getUserID(), send.getStringExtra(Intent.EXTRA_TEXT));
		assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstanct());
	}
}
