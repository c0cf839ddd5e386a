package com.example.tzjh.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.example.jlib2.utils.MD5;
import com.example.tzjh.TestServer;
import com.example.tzjh.api.entity.CallResult;
import com.example.tzjh.api.entity.LoginRes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		TestServer.register("0", "13900000001", "张三");
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	/** The signed form reaches the server and its reply is parsed into LoginRes with its data. */
	@Test
	public void replyParsedIntoRes() {
		LoginRes res = ApiManager.userLogin("13900000001", MD5.encode(TestServer.PASSWORD));
		assertEquals(CallResult.RESULT_OK, res.getResult());
		assertEquals("张三", res.getData().getName());
		assertEquals("北京分公司", res.getData().getCompanyName());
	}

	/** A refused call keeps the server's reason in info. */
	@Test
	public void failureCarriesInfo() {
		LoginRes res = ApiManager.userLogin("13900000001", MD5.encode("wrong1"));
		assertEquals(0, res.getResult());
		assertEquals("密码错误，请重新输入", res.getInfo());
	}

	/** A request signed with another MD5KEY is refused. */
	@Test
	public void signatureUsesMd5Key() {
		String key = ApiManager.MD5KEY;
		ApiManager.MD5KEY = "other";
		try {
			assertEquals("签名错误", ApiManager.getConfig().getInfo());
		} finally {
			ApiManager.MD5KEY = key;
		}
	}

	/** No server listening: the call returns null. */
	@Test
	public void nullWithoutServer() {
		TestServer.stop();
		assertNull(ApiManager.getCompanyList());
	}
}
