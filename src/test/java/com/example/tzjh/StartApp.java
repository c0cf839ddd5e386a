package com.example.tzjh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (mvn test -Pstart): runs the app in its host as a launcher would, from ActivityAdv
 * with no saved login, against the stand-in server; follows each screen that starts the next,
 * prints the screen showing and its visible texts, and saves a PNG of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		TestServer.start();
		Activity screen = Robolectric.buildActivity(ActivityAdv.class).setup().get();
		for (int n = 1; screen != null; n++) {
			shadowOf(Looper.getMainLooper()).idle();
			show(screen, n);
			Intent next = waitForNext();
			screen = next == null ? null : Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}

	/** Runs the main looper and the background tasks until a screen starts another, at most 10 s. */
	private static Intent waitForNext() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				return next;
			}
		}
		return null;
	}

	private static void show(Activity screen, int n) throws Exception {
		View root = screen.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		collectTexts(root, texts);
		System.out.println("Screen " + n + ": " + screen.getClass().getSimpleName() + " " + texts);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target/screens/" + n + "-" + screen.getClass().getSimpleName() + ".png");
		out.getParentFile().mkdirs();
		OutputStream os = new FileOutputStream(out);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
	}

	private static void collectTexts(View v, List<String> texts) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectTexts(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
