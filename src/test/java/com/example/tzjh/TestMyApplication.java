package com.example.tzjh;

/**
 * Robolectric creates this in place of MyApplication (its "Test" + name rule). Robolectric calls
 * onTerminate after every test, which a device never does, and MyApplication's ends the JVM.
 */
public class TestMyApplication extends MyApplication {
	@Override
	public void onTerminate() {
	}
}
