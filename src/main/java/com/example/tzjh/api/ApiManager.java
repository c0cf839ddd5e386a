/*
 * Client for the server API. Each public method passes its call name, its result class and
 * alternating field names and values to call. call sorts the fields, signs them, posts the form
 * through post and parses the JSON reply with the one shared Gson. Connection errors, a non-200
 * status and a reply Gson cannot parse all end as a null result, so callers must check for null
 * before reading getResult. MD5KEY and the storage settings are public mutable statics shared
 * across the app.
 */
package com.example.tzjh.api;

import android.content.Context;
import android.util.Log;

import com.dorterio.livingstep.R;
import com.example.jlib2.utils.MD5;
import com.example.tzjh.MyApplication;
import com.example.tzjh.api.entity.CallResult;
import com.example.tzjh.api.entity.CanLuckRes;
import com.example.tzjh.api.entity.DZRes;
import com.example.tzjh.api.entity.GetCompanyRes;
import com.example.tzjh.api.entity.GetConfigRes;
import com.example.tzjh.api.entity.GetHomePageRes2;
import com.example.tzjh.api.entity.GetMyDonationRes;
import com.example.tzjh.api.entity.GetMyLuckPrizeListRes;
import com.example.tzjh.api.entity.GetPLListRes;
import com.example.tzjh.api.entity.GetPrizeListRes;
import com.example.tzjh.api.entity.GetPrizeLuckRes;
import com.example.tzjh.api.entity.GetRankingListRes;
import com.example.tzjh.api.entity.GetShowListRes;
import com.example.tzjh.api.entity.LoginRes;
import com.example.tzjh.api.entity.PLRes;
import com.example.tzjh.api.entity.UploadWalkInfoRes;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * 服务器接口。每个调用把表单字段 POST 到 api_url + 调用名, 附带签名 sign:
 * 按字段名排序后各字段值依次相连, 再接上 MD5KEY, 取 MD5。
 * 返回的 JSON 解析为对应的 *Res; 连不上服务器(或回复无法读取)时返回 null。
 */
public class ApiManager {
	private static final String TAG = "ApiManager";

	/** 签名密钥(ActivityAdv 解密成功时会替换) */
	public static String MD5KEY = "tzjh@walk#2016";

	/** 对象存储的设置, 取自 strings_api.xml */
	public static String accessKeyId = null;
	public static String accessKeySecret = null;
	public static String endPoint = null;
	public static String bucket = null;

	static {
		// The static block runs once, when the class is first used; if MyApplication.context is
		// still null then, the four storage fields stay null and nothing here fills them later.
		Context c = MyApplication.context;
		if (c != null) {
			accessKeyId = c.getString(R.string.oss_access_key_id);
			accessKeySecret = c.getString(R.string.oss_access_key_secret);
			endPoint = c.getString(R.string.oss_end_point);
			bucket = c.getString(R.string.oss_bucket);
		}
	}

	/**
	 * Gson instances are thread-safe, so one serves every call.
	 */
	private static final Gson gson = new Gson();

	/** 活动配置 */
	public static GetConfigRes getConfig() {
		return call("getConfig", GetConfigRes.class);
	}

	/** 登录, pass 为密码的 MD5 */
	public static LoginRes userLogin(String tel, String pass) {
		// Argument order does not matter to the server, since call sorts the field names before
		// signing and building the body.
		return call("userLogin", LoginRes.class, "tel", tel, "pass", pass);
	}

	/** 发送验证码(短信) */
	public static CallResult getVerCode(String tel, String type) {
		return call("getVerCode", CallResult.class, "tel", tel, "type", type);
	}

	/** 用最新的验证码重设密码 */
	public static CallResult resetPassword(String tel, String password, String vcode) {
		return call("resetPassword", CallResult.class, "tel", tel, "password", password, "vcode", vcode);
	}

	/** 注册: type "0" 企业员工(companyID), "1" 个人(province); pass 为密码的 MD5 */
	public static LoginRes regedit(String type, String tel, String name, String companyID, String pass,
			String birthday, String gender, String province) {
		// The eight fields are sorted by name into birthday, companyID, gender, name, pass,
		// province, tel, type; both the sign string and the body follow that order.
		return call("regedit", LoginRes.class, "type", type, "tel", tel, "name", name, "companyID", companyID,
				"pass", pass, "birthday", birthday, "gender", gender, "province", province);
	}

	/** 公司列表 */
	public static GetCompanyRes getCompanyList() {
		return call("getCompanyList", GetCompanyRes.class);
	}

	/** 我的信息(含累计步数、时间、捐款和排名) */
	public static LoginRes getMyInfo(String userID) {
		return call("getMyInfo", LoginRes.class, "userID", userID);
	}

	/** 修改收货地址 */
	public static CallResult editUserInfo(String userID, String address) {
		return call("editUserInfo", CallResult.class, "userID", userID, "address", address);
	}

	/** 设置头像地址 */
	public static CallResult updateAvaster(String userID, String avaster) {
		return call("updateAvaster", CallResult.class, "userID", userID, "avaster", avaster);
	}

	/** 首页数据: 广告、资讯、热门晒单、我的排名 */
	public static GetHomePageRes2 getHomeData2(String userID) {
		return call("getHomeData2", GetHomePageRes2.class, "userID", userID);
	}

	/** 今日排行榜(type "1" 全部用户, "0" 本公司), 分页 */
	public static GetRankingListRes getRankingList(String userID, String type, String page, String row) {
		return call("getRankingList", GetRankingListRes.class, "userID", userID, "type", type, "page", page,
				"row", row);
	}

	/** 轮次排行榜, round "0" 第一轮, "1" 第二轮 */
	public static GetRankingListRes getRankingForMonth(String userID, String type, String page, String row,
			String round) {
		return call("getRankingForMonth", GetRankingListRes.class, "userID", userID, "type", type, "page", page,
				"row", row, "round", round);
	}

	/** 上传一次行走 */
	public static UploadWalkInfoRes uploadWalkInfo(String userID, String walkCount, String walkTime, String lng,
			String lat, String type, String calorie) {
		// Sorting compares char codes, so capitals inside names count: walkCount comes before
		// walkTime because 'C' sorts before 'T'.
		return call("uploadWalkInfo", UploadWalkInfoRes.class, "userID", userID, "walkCount", walkCount,
				"walkTime", walkTime, "lng", lng, "lat", lat, "type", type, "calorie", calorie);
	}

	/** 是否可以抽奖 */
	public static CanLuckRes canLuck(String userID) {
		return call("canLuck", CanLuckRes.class, "userID", userID);
	}

	/** 奖品列表 */
	public static GetPrizeListRes getPrizeList(String userID) {
		return call("getPrizeList", GetPrizeListRes.class, "userID", userID);
	}

	/** 抽奖, type "0" 行走后抽奖, "2" 注册抽奖 */
	public static GetPrizeLuckRes getPrizeLuck(String userID, String type) {
		return call("getPrizeLuck", GetPrizeLuckRes.class, "userID", userID, "type", type);
	}

	/** 我的中奖列表 */
	public static GetMyLuckPrizeListRes getMyLuckPrizeList(String userID) {
		return call("getMyLuckPrizeList", GetMyLuckPrizeListRes.class, "userID", userID);
	}

	/** 我的捐款 */
	public static GetMyDonationRes getMyDnation(String userID) {
		return call("getMyDnation", GetMyDonationRes.class, "userID", userID);
	}

	/** 捐出今日可捐的钱 */
	public static GetMyDonationRes donation(String userID, String menoy) {
		return call("donation", GetMyDonationRes.class, "userID", userID, "menoy", menoy);
	}

	/** 晒单列表, type 0 最新, 1 最热 */
	public static GetShowListRes getShowList(String userID, String row, String page, int type) {
		// type arrives as an int and is turned into a string, since call takes only strings.
		return call("getShowList", GetShowListRes.class, "userID", userID, "row", row, "page", page,
				"type", String.valueOf(type));
	}

	/** 某个发布者的晒单 */
	public static GetShowListRes getMyShowList(String userID, String row, String page, int type) {
		return call("getMyShowList", GetShowListRes.class, "userID", userID, "row", row, "page", page,
				"type", String.valueOf(type));
	}

	/** 点赞 */
	public static DZRes dz(String userID, String showID) {
		return call("dz", DZRes.class, "userID", userID, "showID", showID);
	}

	/** 删除自己的晒单 */
	public static DZRes delShow(String userID, String showID) {
		return call("delShow", DZRes.class, "userID", userID, "showID", showID);
	}

	/** 评论晒单, plID 不为空时回复那条评论 */
	public static PLRes pl(String userID, String showID, String msg, String plID) {
		// A null plID is sent as "plID=" and adds nothing to the sign string.
		return call("pl", PLRes.class, "userID", userID, "showID", showID, "msg", msg, "plID", plID);
	}

	/** 晒单的评论列表 */
	public static GetPLListRes getplList(String userID, String showID, String row, String page) {
		return call("getplList", GetPLListRes.class, "userID", userID, "showID", showID, "row", row, "page",
				page);
	}

	/** 发布晒单, pics 为图片地址的 JSON 数组 */
	public static CallResult addShow(String userID, String msg, String pics, String steps, String address) {
		return call("addShow", CallResult.class, "userID", userID, "msg", msg, "pics", pics, "steps", steps,
				"address", address);
	}

	/**
	 * POSTs the name/value pairs with their signature to api_url + name and parses the reply into
	 * cls. Null when the server can't be reached or its reply is no JSON reply.
	 */
	private static <T extends CallResult> T call(String name, Class<T> cls, String... fields) {
		// A TreeMap orders keys by String.compareTo, which gives the sign and the body the same
		// order; a repeated name keeps only its last value.
		Map<String, String> form = new TreeMap<String, String>();
		// The i + 1 < length test drops a trailing name that has no value, so an odd count
		// silently loses its last element.
		for (int i = 0; i + 1 < fields.length; i += 2) {
			// Null becomes "", so the field still appears in the body as "name=" but adds nothing
			// to the signature.
			form.put(fields[i], fields[i + 1] == null ? "" : fields[i + 1]);
		}
		StringBuilder sign = new StringBuilder();
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : form.entrySet()) {
				// The sign joins raw values only, with no names or separators; e.g. tel=123 and
				// type=1 sign "1231" followed by the key.
				sign.append(e.getValue());
				// Only the body carries URL-encoded values; the signature uses them unencoded.
				// Each pair ends with '&', so the sign pair closes the body.
				body.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
			}
			// MD5KEY is read at call time, so a replaced key applies from the next call onward.
			body.append("sign=").append(MD5.encode(sign.toString() + MD5KEY));
			// Requires MyApplication.context to be set; the call name is appended as is to the
			// api_url string.
			String url = MyApplication.context.getString(R.string.api_url) + name;
			String reply = post(url, body.toString());
			// A malformed reply throws JsonParseException (JsonSyntaxException is a subclass),
			// which is caught below.
			return reply == null ? null : gson.fromJson(reply, cls);
		} catch (IOException e) {
			// Connection failures, including the timeouts set in post, are logged and become null.
			Log.e(TAG, name + ": " + e);
		} catch (JsonParseException e) {
			Log.e(TAG, name + ": " + e);
		}
		return null;
	}

	/** The reply's text, or null when the server does not answer 200. */
	private static String post(String url, String body) throws IOException {
		// A malformed address throws MalformedURLException, an IOException, so it also ends as
		// null in call.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Allows 5 s to connect and 20 s of waiting on each read. When either runs out, a
			// SocketTimeoutException propagates to call.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("POST");
			// setDoOutput must come before getOutputStream, whose stream carries the form body.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Any status other than 200 returns null without reading the error body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, url + ": HTTP " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			// read returns -1 at end of stream; the loop also stops on 0, which a blocking stream
			// does not return for a non-empty buffer.
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			// The reply is decoded as UTF-8 whatever charset the server declares.
			return buf.toString("UTF-8");
		} finally {
			// finally disconnects even when writing or reading throws.
			conn.disconnect();
		}
	}
}
