/*
 * Holds the shared helpers and the main-screen tests, and the other test classes import the
 * statics statically. serve starts a fresh stub server and reloads MyApplication.configInfo from
 * it. settle alternates fake-time looper runs with real sleeps, so worker threads and main-thread
 * callbacks both move forward. next takes started activities but skips permission requests, and
 * dialog finds the AbSampleDialogFragment whose view holds a given id. A typical test serves,
 * registers and walks, builds MainActivity, settles, then checks pages, tabs and dialogs.
 */
package com.example.tzjh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorterio.livingstep.R;
import com.example.jlib2.Dialog.AbSampleDialogFragment;
import com.example.stubserver.StubServer;
import com.example.tzjh.api.ApiManager;

import java.io.File;
import java.time.Duration;
import java.util.Scanner;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Main screen and update. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/** A fresh server whose app version is the given one (null: the seed's newer 1.1). */
	static StubServer serve(String version) throws Exception {
		// Each call gives a new server. The "app" object in its data holds the version that the
		// app's update check compares with its own.
		StubServer s = TestServer.start();
		if (version != null) {
			s.data.getAsJsonObject("app").addProperty("version", version);
		}
		// Fetched after the version edit so the cached config matches this server. It is static,
		// so every test has to set it again.
		MyApplication.configInfo = ApiManager.getConfig().getData();
		return s;
	}

	/** Runs the main looper (fake time) while background tasks finish. */
	static void settle(int rounds) throws InterruptedException {
		for (int i = 0; i < rounds; i++) {
			// idleFor runs the paused main looper through 100 ms of fake time and executes the
			// callbacks posted so far. The real 30 ms sleep lets network threads reach the server.
			// Ten rounds give 1 s of fake time and about 300 ms of real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(30);
		}
	}

	/** The next activity started, past MainActivity's permission request. */
	static Intent next() {
		Intent i;
		do {
			// Each call removes one intent from the started-activity queue and returns null once
			// the queue is empty.
			i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (i != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction()));
		return i;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static int icon(MainActivity a, int id) {
		// getCreatedFromResId gives the drawable's resource id, so tab icons can be compared with
		// R.drawable constants.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The content of the dialog fragment holding view id, or null. */
	static View dialog(MainActivity a, int id) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			// The instanceof check comes first, so plain page fragments are never asked for their
			// view here.
			if (f instanceof AbSampleDialogFragment && f.getView().findViewById(id) != null) {
				return f.getView();
			}
		}
		return null;
	}

	@Test
	public void mainScreen() throws Exception {
		serve("1.0");
		TestServer.register("1", "13900000001", "张三");
		TestServer.walk(800, 600);
		// Refetches the cached user after the 800 steps are recorded and before the activity is
		// built.
		MyApplication.userInfo = ApiManager.getMyInfo(MyApplication.userInfo.getUserID()).getData();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle(20);
		String order = "";
		for (FragmentMyBase f : a.fragments) {
			order += f.getClass().getSimpleName() + " ";
		}
		// This order fixes the pager indexes the tab checks use: 0 home, 1 walking, 2 show list, 3
		// user center.
		assertEquals("FragmentHomePage FragmentWalking FragmentShowList FragmentUserCenter ", order);
		// walk-count tip; the same version on the server shows no update dialog
		assertTrue(text(dialog(a, R.id.tv_subtitle), R.id.tv_subtitle).contains("800"));
		assertNull(dialog(a, R.id.umeng_update_content));

		// The "me" tab selects page 3, hides the title bar, colors its own tab and swaps in its
		// selected icon, while the other tabs keep their plain icons.
		a.findViewById(R.id.ly_self).performClick();
		settle(10);
		assertEquals(3, a.viewPager.getCurrentItem());
		assertEquals(View.GONE, a.findViewById(R.id.ic_title).getVisibility());
		assertEquals(a.getResources().getColor(R.color.app_title_bar2),
				((ColorDrawable) a.findViewById(R.id.ly_self).getBackground()).getColor());
		assertEquals(R.drawable.tab_self_s, icon(a, R.id.iv_self));
		assertEquals(R.drawable.tab_show, icon(a, R.id.iv_ranking_month));
		View me = a.fragments.get(3).getView();
		assertEquals("800", text(me, R.id.tv_all_walk_count));

		a.findViewById(R.id.ly_ranking).performClick();
		assertEquals(1, a.viewPager.getCurrentItem());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ic_title).getVisibility());
		assertEquals("健步走", text(a.getWindow().getDecorView(), R.id.title_tv_title));
		// Once this tab is left, its background color drops to 0, which is fully transparent.
		assertEquals(0, ((ColorDrawable) a.findViewById(R.id.ly_self).getBackground()).getColor());
		// the "me" page stays alive next door; tapping its tab again fetches the new figures
		TestServer.walk(200, 60);
		a.findViewById(R.id.ly_self).performClick();
		settle(10);
		assertEquals("1000", text(me, R.id.tv_all_walk_count));

		// Calls onKeyDown directly with a back-key event, which raises the leave-confirmation
		// dialog.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗？", shadowOf(leave).getMessage().toString());
		leave.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // never "是": System.exit
		// One settle round lets the dismissal run before the dialog is checked.
		settle(1);
		assertFalse(leave.isShowing());
		assertFalse(a.isFinishing());
	}

	@Test
	public void noTipWithoutWalks() throws Exception {
		serve("1.0");
		// No walk is recorded for this user, so no walk-count tip dialog appears.
		TestServer.register("0", "13900000002", "李四");
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle(10);
		assertNull(dialog(a, R.id.tv_subtitle));
	}

	@Test
	public void update() throws Exception {
		// Keeps the seed's newer version 1.1, so the update dialog appears.
		serve(null);
		// External storage is marked as mounted before the activity and its download start.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestServer.register("1", "13900000003", "王五");
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle(10);
		View up = dialog(a, R.id.umeng_update_content);
		assertEquals("1. 新增达人秀评论回复\n2. 修正计步问题", text(up, R.id.umeng_update_content));
		up.findViewById(R.id.umeng_update_id_ok).performClick();
		Intent install = null;
		// Polls up to 100 times, one settle round each, until the install intent shows up. The
		// other intents that next returns along the way are dropped.
		for (int i = 0; i < 100 && install == null; i++) {
			settle(1);
			install = next();
		}
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The data URI's path points at the downloaded file on disk.
		File apk = new File(install.getData().getPath());
		assertEquals("livingstep-1.1.apk", apk.getName());
		// Opens the downloaded APK as a zip and checks its version.txt line, which tests the saved
		// bytes and not just the file name.
		ZipFile zip = new ZipFile(apk);
		assertTrue(new Scanner(zip.getInputStream(zip.getEntry("version.txt")), "UTF-8").nextLine()
				.equals("com.dorterio.livingstep 1.1"));
	}
}
