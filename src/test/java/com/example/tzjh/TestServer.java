package com.example.tzjh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.jlib2.utils.MD5;
import com.example.stubserver.StubServer;
import com.example.tzjh.api.ApiManager;
import com.example.tzjh.api.entity.CallResult;
import com.example.tzjh.api.entity.LoginRes;
import com.example.tzjh.api.entity.UploadWalkInfoRes;
import com.example.tzjh.db.entity.UserInfo;
import com.example.tzjh.db.entity.WalkInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the stand-in server on the api_url port, and users and walks made through
 * ApiManager (so a test begins from a known state). Use inside Robolectric tests.
 */
public class TestServer {
	/** The port of the api_url / update_url / oss_end_point settings. */
	public static final int PORT = 18080;
	/** The password register() gives every user. */
	public static final String PASSWORD = "123456";

	/**
	 * Starts a fresh server with the seed data (stopping any earlier one, also one from another
	 * Robolectric sandbox) and empties the SMS outbox. Change the seed through the returned
	 * server, e.g. server.config().addProperty("begin2", "2020-01-01 00:00:00").
	 */
	public static StubServer start() throws IOException {
		StubServer server = StubServer.start(PORT);
		server.outbox.delete();
		return server;
	}

	/** Stops the server: ApiManager calls then return null. */
	public static void stop() {
		StubServer.stopRunning();
	}

	/**
	 * Registers a user with PASSWORD: type "0" an employee of the seed's first company
	 * (北京分公司), type "1" a private person of 广东省. Sets MyApplication.userInfo.
	 */
	public static UserInfo register(String type, String tel, String name) {
		LoginRes res = ApiManager.regedit(type, tel, name, type.equals("0") ? "1" : "", MD5.encode(PASSWORD),
				"1990-01-01", "1", type.equals("0") ? "" : "广东省");
		check(res);
		MyApplication.userInfo = res.getData();
		return res.getData();
	}

	/** Uploads one walk of MyApplication.userInfo; returns the server's figures after it. */
	public static WalkInfo walk(int steps, int seconds) {
		UploadWalkInfoRes res = ApiManager.uploadWalkInfo(MyApplication.userInfo.getUserID(), steps + "",
				seconds + "", "0", "0", MyApplication.userInfo.getType(), steps / 20 + "");
		check(res);
		return res.getData();
	}

	/** The latest verification code the server "sent" to the mobile (outbox), null if none. */
	public static String lastSmsCode(String tel) throws IOException {
		File outbox = new File("target/sms-outbox.txt");
		String code = null;
		if (outbox.isFile()) {
			List<String> lines = Files.readAllLines(outbox.toPath(), StandardCharsets.UTF_8);
			for (String line : lines) {
				if (line.startsWith(tel + " ")) {
					code = line.substring(tel.length() + 1).trim();
				}
			}
		}
		return code;
	}

	/**
	 * Runs the main looper 50 ms at a time, giving background tasks (server calls) real time in
	 * between, until c holds; fails after 500 rounds.
	 */
	public static void waitFor(BooleanSupplier c) {
		boolean done = c.getAsBoolean();
		for (int n = 0; n < 500 && !done; n++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			done = c.getAsBoolean();
		}
		assertTrue("timed out", done);
	}

	private static void check(CallResult res) {
		if (res == null || res.getResult() != CallResult.RESULT_OK) {
			throw new IllegalStateException(res == null ? "no reply from the stand-in server" : res.getInfo());
		}
	}
}
