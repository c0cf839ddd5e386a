// Stand-in for the app's server (the real one can't be had): one small
// program on com.sun.net.httpserver and Gson. Starting data comes from server-data.json beside
// this file (read from the working folder, or -Dstubserver.data=FILE); everything else is kept in
// memory from the requests. Start it alone from the project folder with
//   mvn compile exec:java -Dexec.mainClass=com.example.stubserver.StubServer
// or, once compiled, java -cp target/classes:<gson jar> com.example.stubserver.StubServer [port]
// (default port 18080, the one of the app's api_url setting). Tests use start(port).
package com.example.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.ToIntFunction;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class StubServer implements HttpHandler {

	/** System property holding the running HttpServer, so a start from any class loader stops it. */
	public static final String RUNNING_KEY = "com.example.stubserver.running";
	static final String DATA_FILE = "stubs/com/example/stubserver/server-data.json";

	/** The starting data (config, companies, prizes with stock, ads, articles, app): tests may change it. */
	public final JsonObject data;
	/** SMS gateway stand-in: "<mobile> <code>" lines. */
	public File outbox = new File("target/sms-outbox.txt");
	public final Random random = new Random();
	final String base;
	final String bucket;
	final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

	final List<User> users = new ArrayList<User>();
	final List<Walk> walks = new ArrayList<Walk>();
	final List<Donation> donations = new ArrayList<Donation>();
	final List<Draw> draws = new ArrayList<Draw>();
	final List<Show> shows = new ArrayList<Show>();
	final List<Comment> comments = new ArrayList<Comment>();
	final Map<String, String> codes = new HashMap<String, String>();
	final Map<String, byte[]> objects = new HashMap<String, byte[]>();
	/** The info of the OK reply being worked out (canLuck puts why no draw is allowed there). */
	String info;

	static class User {
		String id, type, tel, name, pass, companyID = "", companyName = "", province = "", birthday, gender,
				address = "", avaster = "";
	}

	static class Walk {
		User user;
		int steps, seconds;
		String calorie;
		Date time;
	}

	static class Donation {
		User user;
		int money, steps;
		Date time;
	}

	static class Draw {
		User user;
		String type;
		JsonObject prize;
		Date time;
	}

	static class Show {
		String id, msg, pics, steps, loc;
		User publisher;
		Date time;
		Set<String> likes = new LinkedHashSet<String>();
		boolean deleted;
	}

	static class Comment {
		String id, msg;
		Show show;
		User pler;
		Comment replyTo;
		Date time;
	}

	/** A refused request: replied as result 0 with this message as info. */
	static class Refusal extends Exception {
		Refusal(String info) {
			super(info);
		}
	}

	public StubServer(int port) throws IOException {
		base = "http://127.0.0.1:" + port;
		data = JsonParser.parseString(readData().replace("{base}", base)).getAsJsonObject();
		bucket = data.getAsJsonObject("oss").get("bucket").getAsString();
		for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("images").entrySet()) {
			objects.put("/" + bucket + "/" + e.getKey(), png(Integer.parseInt(e.getValue().getAsString(), 16)));
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		start(port);
		System.out.println("stand-in server at http://127.0.0.1:" + port + "/");
	}

	/** Stops the server that runs now (from whatever class loader) and starts a fresh one. */
	public static synchronized StubServer start(int port) throws IOException {
		stopRunning();
		StubServer s = new StubServer(port);
		HttpServer http = null;
		for (int tries = 0; http == null; tries++) {
			try {
				http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			} catch (java.net.BindException e) {
				// another process (a server started alone, another test run) may hold the port:
				// wait up to 30 s for it to end
				if (tries >= 150) {
					throw new java.net.BindException("port " + port + " is held by another process");
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException ie) {
					throw e;
				}
			}
		}
		http.createContext("/", s);
		http.start();
		System.getProperties().put(RUNNING_KEY, http);
		return s;
	}

	/** Stops the running server, if any. */
	public static synchronized void stopRunning() {
		Object http = System.getProperties().remove(RUNNING_KEY);
		if (http != null) {
			((HttpServer) http).stop(0);
		}
	}

	private static String readData() throws IOException {
		String path = System.getProperty("stubserver.data", DATA_FILE);
		InputStream in = new File(path).isFile() ? new java.io.FileInputStream(path)
				: StubServer.class.getResourceAsStream("server-data.json");
		if (in == null) {
			throw new IOException("no " + path + " (start from the project folder)");
		}
		return new String(readAll(in), "UTF-8");
	}

	/** The config part of the starting data (round dates, walkPrize, walkMenoy, luckTimes...). */
	public JsonObject config() {
		return data.getAsJsonObject("config");
	}

	// ---------------------------------------------------------------- HTTP

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			if (path.startsWith("/" + bucket + "/")) {
				storage(ex, path, method);
			} else if (path.equals("/update.xml")) {
				JsonObject app = data.getAsJsonObject("app");
				send(ex, 200, "text/xml; charset=UTF-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update><version>"
						+ xml(str(app, "version")) + "</version><description>" + xml(str(app, "description"))
						+ "</description><url>" + base + "/download/" + xml(str(app, "package")) + "</url></update>")
						.getBytes("UTF-8"));
			} else if (path.equals("/download/" + str(data.getAsJsonObject("app"), "package"))) {
				send(ex, 200, "application/vnd.android.package-archive", appPackage());
			} else if (path.startsWith("/page/") && data.getAsJsonObject("pages").has(path.substring(6))) {
				JsonObject p = data.getAsJsonObject("pages").getAsJsonObject(path.substring(6));
				send(ex, 200, "text/html; charset=UTF-8", ("<html><head><meta charset=\"utf-8\"><title>" + xml(str(p, "title"))
						+ "</title></head><body><h3>" + xml(str(p, "title")) + "</h3><p>" + xml(str(p, "text"))
						+ "</p></body></html>").getBytes("UTF-8"));
			} else if (method.equals("POST") && path.lastIndexOf('/') == 0 && path.length() > 1) {
				Map<String, String> f = form(new String(readAll(ex.getRequestBody()), "UTF-8"));
				JsonObject reply = new JsonObject();
				try {
					checkSign(f);
					info = "成功";
					JsonElement d = call(path.substring(1), f);
					if (d == null) {
						send(ex, 404, "text/plain", ("no call " + path).getBytes("UTF-8"));
						return;
					}
					reply.addProperty("result", 1);
					reply.addProperty("info", info);
					reply.add("data", d);
				} catch (Refusal r) {
					reply.addProperty("result", 0);
					reply.addProperty("info", r.getMessage());
				}
				send(ex, 200, "application/json; charset=UTF-8", new Gson().toJson(reply).getBytes("UTF-8"));
			} else {
				send(ex, 404, "text/plain", ("not found: " + path).getBytes("UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		} finally {
			ex.close();
		}
	}

	/** Object storage: PUT stores the body under the path (signed with the app's key id), GET serves it. */
	private void storage(HttpExchange ex, String path, String method) throws IOException {
		if (method.equals("PUT")) {
			String auth = ex.getRequestHeaders().getFirst("Authorization");
			String keyId = data.getAsJsonObject("oss").get("accessKeyId").getAsString();
			// Only the key id between "OSS " and the colon is checked; the signature after the
			// colon is never verified, whereas the real object storage service refuses a PUT whose
			// signature does not match.
			if (auth == null || !auth.startsWith("OSS " + keyId + ":")) {
				send(ex, 403, "application/xml", "<Error><Code>AccessDenied</Code></Error>".getBytes("UTF-8"));
				return;
			}
			byte[] body = readAll(ex.getRequestBody());
			// Stored objects live only in this map, so they are lost when the server stops or when
			// start() builds a fresh StubServer, whereas the real storage keeps them.
			objects.put(path, body);
			ex.getResponseHeaders().set("ETag", "\"" + md5(body).toUpperCase() + "\"");
			// The request id here is just the number of stored objects in hexadecimal, so it is
			// not unique per request the way the real service's request id is.
			ex.getResponseHeaders().set("x-oss-request-id", Integer.toHexString(objects.size()));
			send(ex, 200, null, null);
		} else if (objects.containsKey(path)) {
			// The content type is guessed from the path's ending and never kept from the upload,
			// whereas the real service serves back the Content-Type that was given when the object
			// was put.
			String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
					: "application/octet-stream";
			send(ex, 200, type, method.equals("HEAD") ? null : objects.get(path));
		} else {
			send(ex, 404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes("UTF-8"));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		if (type != null) {
			ex.getResponseHeaders().set("Content-Type", type);
		}
		ex.sendResponseHeaders(code, body == null ? -1 : body.length);
		if (body != null) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	/** Each request carries sign = MD5(field values in field-name order + signKey). */
	private void checkSign(Map<String, String> f) throws Refusal {
		StringBuilder s = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(f).entrySet()) {
			if (!e.getKey().equals("sign")) {
				s.append(e.getValue());
			}
		}
		s.append(data.get("signKey").getAsString());
		if (!md5(s.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)).equals(f.get("sign"))) {
			throw new Refusal("签名错误");
		}
	}

	// ---------------------------------------------------------------- calls

	/** The reply's data for one call; null (no JsonNull) when there is no such call. */
	JsonElement call(String name, Map<String, String> f) throws Refusal {
		switch (name) {
		case "getConfig": {
			JsonObject c = config().deepCopy();
			c.addProperty("firstRoundStartDate", str(c, "begin1").split(" ")[0]);
			c.addProperty("secondRoundStartDate", str(c, "begin2").split(" ")[0]);
			return c;
		}
		case "getCompanyList":
			return data.get("companies");
		case "regedit":
			return userView(regedit(f));
		case "userLogin": {
			User u = byTel(f.get("tel"));
			if (u == null) {
				throw new Refusal("该手机号尚未注册");
			}
			if (!u.pass.equals(f.get("pass"))) {
				throw new Refusal("密码错误，请重新输入");
			}
			return userView(u);
		}
		case "getVerCode": {
			String tel = need(f, "tel", "请输入手机号");
			if (!tel.matches("1\\d{10}")) {
				throw new Refusal("手机号码格式不正确");
			}
			if ("0".equals(f.get("type")) && byTel(tel) == null) {
				throw new Refusal("该手机号尚未注册");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(tel, code);
			appendOutbox(tel + " " + code);
			return new JsonObject();
		}
		case "resetPassword": {
			User u = byTel(f.get("tel"));
			if (u == null) {
				throw new Refusal("该手机号尚未注册");
			}
			if (!codes.containsKey(u.tel) || !codes.get(u.tel).equals(f.get("vcode"))) {
				throw new Refusal("验证码错误");
			}
			u.pass = need(f, "password", "请设置新密码");
			codes.remove(u.tel);
			return new JsonObject();
		}
		case "getMyInfo":
			return userView(user(f));
		case "editUserInfo": {
			User u = user(f);
			u.address = need(f, "address", "请输入收货地址");
			return userView(u);
		}
		case "updateAvaster": {
			User u = user(f);
			u.avaster = need(f, "avaster", "头像地址为空");
			return userView(u);
		}
		case "uploadWalkInfo":
			return uploadWalk(user(f), f);
		case "getRankingList":
			return rankingList(user(f), f, null);
		case "getRankingForMonth":
			return rankingList(user(f), f, round("1".equals(f.get("round")) ? 1 : 0));
		case "getHomeData2":
			return homeData(user(f));
		case "canLuck": {
			JsonObject o = new JsonObject();
			String refusal = luckRefusal(user(f), "0");
			o.addProperty("canLuck", refusal == null ? 1 : 0);
			info = refusal == null ? info : refusal;
			return o;
		}
		case "getPrizeList": {
			user(f);
			JsonArray a = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("prizes")) {
				if (!str(e.getAsJsonObject(), "prizeLeve").equals("0")) {
					a.add(prizeView(e.getAsJsonObject()));
				}
			}
			return a;
		}
		case "getPrizeLuck":
			return drawPrize(user(f), "2".equals(f.get("type")) ? "2" : "0");
		case "getMyLuckPrizeList": {
			User u = user(f);
			JsonArray a = new JsonArray();
			for (int i = draws.size() - 1; i >= 0; i--) {
				if (draws.get(i).user == u && !str(draws.get(i).prize, "prizeLeve").equals("0")) {
					a.add(drawView(draws.get(i)));
				}
			}
			return a;
		}
		case "getMyDnation":
			return donationView(user(f));
		case "donation": {
			User u = user(f);
			int money = num(f.get("menoy"));
			int walkMenoy = num(str(config(), "walkMenoy"));
			if (money <= 0 || money > undonatedSteps(u) / walkMenoy) {
				throw new Refusal("今日可捐赠金额不足");
			}
			Donation d = new Donation();
			d.user = u;
			d.money = money;
			d.steps = money * walkMenoy;
			d.time = new Date();
			donations.add(d);
			return donationView(u);
		}
		case "addShow":
			return addShow(user(f), f);
		case "getShowList":
		case "getMyShowList": {
			User viewer = user(f);
			List<Show> list = new ArrayList<Show>();
			for (int i = shows.size() - 1; i >= 0; i--) {
				Show s = shows.get(i);
				if (!s.deleted && (name.equals("getShowList") || s.publisher == viewer)) {
					list.add(s);
				}
			}
			if ("1".equals(f.get("type"))) {
				list.sort(Comparator.comparingInt((Show s) -> -s.likes.size()));
			}
			JsonArray a = new JsonArray();
			for (Show s : page(list, f)) {
				a.add(showView(s, viewer));
			}
			return a;
		}
		case "dz": {
			User u = user(f);
			Show s = show(f.get("showID"));
			if (!s.likes.add(u.id)) {
				throw new Refusal("您已经赞过了");
			}
			return dzView(s);
		}
		case "delShow": {
			User u = user(f);
			Show s = show(f.get("showID"));
			if (s.publisher != u) {
				throw new Refusal("只能删除自己发布的达人秀");
			}
			s.deleted = true;
			return dzView(s);
		}
		case "pl": {
			User u = user(f);
			Show s = show(f.get("showID"));
			Comment c = new Comment();
			c.msg = need(f, "msg", "请输入评论内容");
			String plID = f.get("plID");
			if (plID != null && !plID.equals("") && !plID.equals("0")) {
				for (Comment o : comments) {
					if (o.id.equals(plID) && o.show == s) {
						c.replyTo = o;
					}
				}
				if (c.replyTo == null) {
					throw new Refusal("回复的评论不存在");
				}
			}
			c.id = String.valueOf(comments.size() + 1);
			c.show = s;
			c.pler = u;
			c.time = new Date();
			comments.add(c);
			return commentView(c);
		}
		case "getplList": {
			user(f);
			Show s = show(f.get("showID"));
			List<Comment> list = new ArrayList<Comment>();
			for (int i = comments.size() - 1; i >= 0; i--) {
				if (comments.get(i).show == s) {
					list.add(comments.get(i));
				}
			}
			JsonArray a = new JsonArray();
			for (Comment c : page(list, f)) {
				a.add(commentView(c));
			}
			return a;
		}
		default:
			return null;
		}
	}

	private User regedit(Map<String, String> f) throws Refusal {
		User u = new User();
		u.type = f.get("type");
		u.tel = need(f, "tel", "请输入手机号");
		u.name = need(f, "name", "请输入姓名");
		u.pass = need(f, "pass", "请输入密码");
		u.birthday = f.containsKey("birthday") ? f.get("birthday") : "";
		u.gender = f.containsKey("gender") ? f.get("gender") : "";
		if (!u.tel.matches("1\\d{10}")) {
			throw new Refusal("手机号码格式不正确");
		}
		if (byTel(u.tel) != null) {
			throw new Refusal("该手机号已注册");
		}
		if ("0".equals(u.type)) {
			for (JsonElement e : data.getAsJsonArray("companies")) {
				if (str(e.getAsJsonObject(), "companyID").equals(f.get("companyID"))) {
					u.companyID = f.get("companyID");
					u.companyName = str(e.getAsJsonObject(), "companyName");
				}
			}
			if (u.companyID.equals("")) {
				throw new Refusal("请选择所在公司");
			}
		} else if ("1".equals(u.type)) {
			u.province = need(f, "province", "请选择所在省份");
		} else {
			throw new Refusal("用户类型错误");
		}
		u.id = String.valueOf(users.size() + 1);
		users.add(u);
		return u;
	}

	private JsonObject uploadWalk(User u, Map<String, String> f) throws Refusal {
		Walk w = new Walk();
		w.user = u;
		w.steps = num(f.get("walkCount"));
		w.seconds = num(f.get("walkTime"));
		w.calorie = f.get("calorie");
		if (w.steps <= 0 || w.seconds < 0) {
			throw new Refusal("步数为0，不能上传");
		}
		w.time = new Date();
		walks.add(w);
		JsonObject o = new JsonObject();
		o.addProperty("userID", u.id);
		o.addProperty("walkCount", "" + steps(u, null));
		o.addProperty("walkTime", "" + seconds(u));
		o.addProperty("todayWalkCount", "" + steps(u, today()));
		o.addProperty("todayAllRanking", "" + rank(users, today(), u));
		o.addProperty("todayProvinceRanking", u.type.equals("1") ? "" + rank(sameProvince(u), today(), u) : "0");
		o.addProperty("todayTeamRanking", u.type.equals("0") ? "" + rank(sameCompany(u), today(), u) : "0");
		o.addProperty("todayCompanyRanking", u.type.equals("0") ? "" + companyRank(u) : "0");
		return o;
	}

	/** Daily list (round == null) or round list: type "1" all users, "0" the user's company. */
	private JsonObject rankingList(User u, Map<String, String> f, Date[] round) {
		Date[] day = today();
		Date[] span = round == null ? day : round;
		List<User> group = "1".equals(f.get("type")) ? users : sameCompany(u);
		List<User> area = u.type.equals("1") ? sameProvince(u) : sameCompany(u);
		List<User> ranked = ranked(group, span);
		JsonArray list = new JsonArray();
		List<User> page = page(ranked, f);
		int first = (Math.max(num(f.get("page")), 1) - 1) * Math.max(num(f.get("row")), 1);
		for (int i = 0; i < page.size(); i++) {
			JsonObject r = new JsonObject();
			r.addProperty("ranking", "" + (first + i + 1));
			r.addProperty("name", page.get(i).name);
			r.addProperty("walkCount", "" + steps(page.get(i), span));
			list.add(r);
		}
		JsonObject o = new JsonObject();
		o.addProperty("todayAllRanking", "" + rank(users, day, u));
		o.addProperty("todayAreaRanking", "" + rank(area, day, u));
		o.addProperty("todayWalkCount", "" + total(area, day));
		o.addProperty("walkCount", "" + total(area, null));
		o.addProperty("monthRanking", round == null ? "0" : "" + rank(group, round, u));
		o.add("list", list);
		return o;
	}

	private JsonObject homeData(User u) {
		JsonObject o = new JsonObject();
		o.add("ad", data.get("ads"));
		List<JsonObject> arts = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("articles")) {
			arts.add(e.getAsJsonObject());
		}
		arts.sort(Comparator.comparing((JsonObject a) -> str(a, "createTime")).reversed());
		o.add("artcile", new Gson().toJsonTree(arts));
		List<Show> hot = new ArrayList<Show>();
		for (int i = shows.size() - 1; i >= 0; i--) {
			if (!shows.get(i).deleted) {
				hot.add(shows.get(i));
			}
		}
		hot.sort(Comparator.comparingInt((Show s) -> -s.likes.size()));
		JsonArray top = new JsonArray();
		for (Show s : hot.subList(0, Math.min(3, hot.size()))) {
			top.add(showView(s, u));
		}
		o.add("show", top);
		JsonObject my = new JsonObject();
		List<User> area = u.type.equals("1") ? sameProvince(u) : sameCompany(u);
		my.addProperty("todayAllRanking", "" + rank(users, today(), u));
		my.addProperty("todayAreaRanking", "" + rank(area, today(), u));
		my.addProperty("walkCount", "" + steps(u, null));
		my.addProperty("todayWalkCount", "" + steps(u, today()));
		int current = currentRound();
		my.addProperty("myRound", current < 0 ? "0" : roundRank(u, current));
		my.addProperty("firstRound", roundRank(u, 0));
		my.addProperty("secondRound", roundRank(u, 1));
		o.add("myinfo", my);
		return o;
	}

	/** Null when the user may draw now (type "2": once after registering; "0": by today's steps). */
	private String luckRefusal(User u, String type) {
		int count = 0;
		Date[] day = today();
		for (Draw d : draws) {
			if (d.user == u && (type.equals("2") ? d.type.equals("2") : !d.type.equals("2") && in(d.time, day))) {
				count++;
			}
		}
		if (type.equals("2")) {
			return count > 0 ? "您已参加过注册抽奖" : null;
		}
		int need = num(str(config(), "walkPrize"));
		if (steps(u, day) < need) {
			return "今日步数未达到" + need + "步，还不能抽奖";
		}
		return count >= num(str(config(), "luckTimes")) ? "今日抽奖次数已用完，明天再来吧" : null;
	}

	/** Picks a level by weight among level "0" and the prizes still in stock, and takes one from stock. */
	private JsonObject drawPrize(User u, String type) throws Refusal {
		String refusal = luckRefusal(u, type);
		if (refusal != null) {
			throw new Refusal(refusal);
		}
		List<JsonObject> pool = new ArrayList<JsonObject>();
		int sum = 0;
		for (JsonElement e : data.getAsJsonArray("prizes")) {
			JsonObject p = e.getAsJsonObject();
			if (str(p, "prizeLeve").equals("0") || p.get("stock").getAsInt() > 0) {
				pool.add(p);
				sum += p.get("weight").getAsInt();
			}
		}
		int pick = sum > 0 ? random.nextInt(sum) : 0;
		JsonObject won = pool.get(0);
		for (JsonObject p : pool) {
			won = p;
			pick -= p.get("weight").getAsInt();
			if (pick < 0) {
				break;
			}
		}
		if (!str(won, "prizeLeve").equals("0")) {
			won.addProperty("stock", won.get("stock").getAsInt() - 1);
		}
		Draw d = new Draw();
		d.user = u;
		d.type = type;
		d.prize = won;
		d.time = new Date();
		draws.add(d);
		return drawView(d);
	}

	private JsonObject addShow(User u, Map<String, String> f) throws Refusal {
		Show s = new Show();
		s.msg = f.containsKey("msg") ? f.get("msg") : "";
		s.pics = f.containsKey("pics") && !f.get("pics").equals("") ? f.get("pics") : "[]";
		try {
			JsonArray pics = JsonParser.parseString(s.pics).getAsJsonArray();
			if (s.msg.trim().equals("") && pics.size() == 0) {
				throw new Refusal("请输入内容或选择图片");
			}
		} catch (RuntimeException e) {
			throw new Refusal("图片地址格式错误");
		}
		s.steps = String.valueOf(num(f.get("steps")));
		s.loc = f.containsKey("address") ? f.get("address") : "";
		s.id = String.valueOf(shows.size() + 1);
		s.publisher = u;
		s.time = new Date();
		shows.add(s);
		return showView(s, u);
	}

	// ---------------------------------------------------------------- views

	private JsonObject userView(User u) {
		JsonObject o = new JsonObject();
		o.addProperty("userID", u.id);
		o.addProperty("name", u.name);
		o.addProperty("tel", u.tel);
		o.addProperty("address", u.address);
		o.addProperty("type", u.type);
		o.addProperty("companyName", u.companyName);
		o.addProperty("province", u.province);
		o.addProperty("avaster", u.avaster);
		o.addProperty("allWalkCount", "" + steps(u, null));
		o.addProperty("allWalkTimes", "" + seconds(u));
		o.addProperty("todayWalkCount", "" + steps(u, today()));
		int money = 0;
		for (Donation d : donations) {
			money += d.user == u ? d.money : 0;
		}
		o.addProperty("donationMenoy", "" + money);
		o.addProperty("firstRound", roundRank(u, 0));
		o.addProperty("secondRound", roundRank(u, 1));
		return o;
	}

	private JsonObject donationView(User u) {
		int mine = 0, all = 0, allSteps = 0;
		for (Donation d : donations) {
			mine += d.user == u ? d.money : 0;
			all += d.money;
		}
		for (Walk w : walks) {
			allSteps += w.steps;
		}
		int undonated = undonatedSteps(u);
		JsonObject o = new JsonObject();
		o.addProperty("donationMenoy", "" + mine);
		o.addProperty("allWalkCount", "" + allSteps);
		o.addProperty("allDonationMoney", "" + all);
		o.addProperty("todayMenoy", "" + undonated / num(str(config(), "walkMenoy")));
		o.addProperty("canDonationWalkCount", "" + undonated);
		return o;
	}

	private JsonObject prizeView(JsonObject p) {
		JsonObject o = new JsonObject();
		o.addProperty("prizeLeve", str(p, "prizeLeve"));
		o.addProperty("prizeTitle", str(p, "prizeTitle"));
		o.addProperty("total", "" + p.get("stock").getAsInt());
		o.addProperty("description", str(p, "description"));
		return o;
	}

	private JsonObject drawView(Draw d) {
		JsonObject o = prizeView(d.prize);
		o.addProperty("luckDate", timeFormat.format(d.time));
		o.addProperty("luckFrom", d.type.equals("2") ? "注册抽奖" : "健步抽奖");
		return o;
	}

	private JsonObject showView(Show s, User viewer) {
		int pl = 0;
		for (Comment c : comments) {
			pl += c.show == s ? 1 : 0;
		}
		JsonObject o = new JsonObject();
		o.addProperty("showID", s.id);
		o.addProperty("publisherID", s.publisher.id);
		o.addProperty("publisherAvaster", s.publisher.avaster);
		o.addProperty("publisherName", s.publisher.name);
		o.addProperty("msg", s.msg);
		o.addProperty("pics", s.pics);
		o.addProperty("dz", "" + s.likes.size());
		o.addProperty("pl", "" + pl);
		o.addProperty("steps", s.steps);
		o.addProperty("loc", s.loc);
		o.addProperty("iszan", s.likes.contains(viewer.id) ? "1" : "0");
		o.addProperty("createTime", timeFormat.format(s.time));
		o.addProperty("adType", "0");
		return o;
	}

	private JsonObject dzView(Show s) {
		JsonObject o = new JsonObject();
		o.addProperty("showID", s.id);
		o.addProperty("dzTotal", "" + s.likes.size());
		return o;
	}

	private JsonObject commentView(Comment c) {
		int total = 0;
		for (Comment o : comments) {
			total += o.show == c.show ? 1 : 0;
		}
		JsonObject o = new JsonObject();
		o.addProperty("showID", c.show.id);
		o.addProperty("plTotal", "" + total);
		o.addProperty("plID", c.id);
		o.addProperty("plerID", c.pler.id);
		o.addProperty("avaster", c.pler.avaster);
		o.addProperty("plerName", c.pler.name);
		o.addProperty("msg", c.msg);
		o.addProperty("bplerID", c.replyTo == null ? "0" : c.replyTo.pler.id);
		o.addProperty("bplerName", c.replyTo == null ? "" : c.replyTo.pler.name);
		o.addProperty("createTime", timeFormat.format(c.time));
		return o;
	}

	// ---------------------------------------------------------------- figures

	/** Steps of the user's walks inside the span (null: all). */
	int steps(User u, Date[] span) {
		int n = 0;
		for (Walk w : walks) {
			n += w.user == u && (span == null || in(w.time, span)) ? w.steps : 0;
		}
		return n;
	}

	int seconds(User u) {
		int n = 0;
		for (Walk w : walks) {
			n += w.user == u ? w.seconds : 0;
		}
		return n;
	}

	int total(Collection<User> group, Date[] span) {
		int n = 0;
		for (User u : group) {
			n += steps(u, span);
		}
		return n;
	}

	int undonatedSteps(User u) {
		int n = steps(u, today());
		for (Donation d : donations) {
			n -= d.user == u && in(d.time, today()) ? d.steps : 0;
		}
		return Math.max(n, 0);
	}

	/** The group's users with steps in the span, most steps first (earlier registered first on a tie). */
	List<User> ranked(Collection<User> group, Date[] span) {
		List<User> list = new ArrayList<User>();
		for (User u : group) {
			if (steps(u, span) > 0) {
				list.add(u);
			}
		}
		list.sort(Comparator.comparingInt((ToIntFunction<User>) u -> -steps(u, span)));
		return list;
	}

	/** 1-based place of the user in the group over the span; 0 when not ranked. */
	int rank(Collection<User> group, Date[] span, User u) {
		return ranked(group, span).indexOf(u) + 1;
	}

	/** Place of the user's company among companies by today's steps. */
	int companyRank(User u) {
		final Map<String, Integer> sums = new HashMap<String, Integer>();
		for (User o : users) {
			if (o.type.equals("0")) {
				Integer s = sums.get(o.companyID);
				sums.put(o.companyID, (s == null ? 0 : s) + steps(o, today()));
			}
		}
		int mine = sums.get(u.companyID), place = 1;
		for (int s : sums.values()) {
			place += s > mine ? 1 : 0;
		}
		return mine > 0 ? place : 0;
	}

	/** The user's place in a round's list for the user's type, "0" when not ranked. */
	String roundRank(User u, int round) {
		Date[] span = round(round);
		return "" + (span == null ? 0 : rank(u.type.equals("1") ? users : sameCompany(u), span, u));
	}

	/** Span of round 0 or 1 from the config dates; null when the dates can't be read. */
	Date[] round(int r) {
		try {
			return new Date[] { timeFormat.parse(str(config(), r == 0 ? "begin1" : "begin2")),
					timeFormat.parse(str(config(), r == 0 ? "fisrtRoundEndDate" : "secondRoundEndDate")) };
		} catch (ParseException e) {
			return null;
		}
	}

	/** The round in progress, else the last one begun; -1 before the first. */
	int currentRound() {
		Date now = new Date();
		Date[] r1 = round(0), r2 = round(1);
		if (r2 != null && !now.before(r2[0])) {
			return in(now, r1) ? 0 : 1;
		}
		return r1 != null && !now.before(r1[0]) ? 0 : -1;
	}

	Date[] today() {
		try {
			Date start = dayFormat.parse(dayFormat.format(new Date()));
			return new Date[] { start, new Date(start.getTime() + 24L * 3600 * 1000 - 1) };
		} catch (ParseException e) {
			throw new IllegalStateException(e);
		}
	}

	static boolean in(Date t, Date[] span) {
		return span != null && !t.before(span[0]) && !t.after(span[1]);
	}

	List<User> sameCompany(User u) {
		List<User> list = new ArrayList<User>();
		for (User o : users) {
			if (o.type.equals("0") && o.companyID.equals(u.companyID)) {
				list.add(o);
			}
		}
		return list;
	}

	List<User> sameProvince(User u) {
		List<User> list = new ArrayList<User>();
		for (User o : users) {
			if (o.type.equals("1") && o.province.equals(u.province)) {
				list.add(o);
			}
		}
		return list;
	}

	// ---------------------------------------------------------------- helpers

	User user(Map<String, String> f) throws Refusal {
		for (User u : users) {
			if (u.id.equals(f.get("userID"))) {
				return u;
			}
		}
		throw new Refusal("用户不存在，请重新登录");
	}

	User byTel(String tel) {
		for (User u : users) {
			if (u.tel.equals(tel)) {
				return u;
			}
		}
		return null;
	}

	Show show(String id) throws Refusal {
		for (Show s : shows) {
			if (s.id.equals(id) && !s.deleted) {
				return s;
			}
		}
		throw new Refusal("该达人秀已删除");
	}

	/** The page'th (from 1) slice of row items. */
	static <T> List<T> page(List<T> list, Map<String, String> f) {
		int row = Math.max(num(f.get("row")), 1), page = Math.max(num(f.get("page")), 1);
		int from = Math.min((page - 1) * row, list.size());
		return list.subList(from, Math.min(from + row, list.size()));
	}

	static String need(Map<String, String> f, String key, String refusal) throws Refusal {
		String v = f.get(key);
		if (v == null || v.trim().equals("")) {
			throw new Refusal(refusal);
		}
		return v;
	}

	static int num(String s) {
		try {
			return (int) Double.parseDouble(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String str(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static Map<String, String> form(String body) throws IOException {
		Map<String, String> f = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				f.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return f;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		in.close();
		return buf.toByteArray();
	}

	static String md5(byte[] b) {
		try {
			StringBuilder s = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
				s.append(String.format("%02x", x & 0xff));
			}
			return s.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private void appendOutbox(String line) {
		try {
			File dir = outbox.getAbsoluteFile().getParentFile();
			dir.mkdirs();
			Writer w = new OutputStreamWriter(new FileOutputStream(outbox, true), "UTF-8");
			w.write(line + "\n");
			w.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A solid 360x150 PNG in the given colour (seed pictures of the ads). */
	static byte[] png(int rgb) throws IOException {
		BufferedImage img = new BufferedImage(360, 150, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, 360, 150);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** The current version's package: an archive naming the package and its version. */
	private byte[] appPackage() throws IOException {
		JsonObject app = data.getAsJsonObject("app");
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(buf);
		zip.putNextEntry(new ZipEntry("version.txt"));
		zip.write((str(app, "packageName") + " " + str(app, "version") + "\n" + str(app, "description")).getBytes("UTF-8"));
		zip.closeEntry();
		zip.close();
		return buf.toByteArray();
	}
}
