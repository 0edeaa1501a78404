/*
 * Serves every request path from one synchronized handler on loopback: the form-encoded body is
 * decoded, answer picks a branch by path, and the JSON reply goes out with HTTP 200, with failures
 * carried as state 0 plus a code. Login registers a name's first password and reuses its gid.
 * Order needs a token from login and a positive amount, and may add an auth code that /auth
 * accepts once, plus encrypted sdata. /pay succeeds only while paid is set.
 */
package com.belvazo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the SDK's servers (check-in, sign-in, orders, pay, real-name auth and reports): a JDK
 * HttpServer on loopback. It answers from what it is sent and its own state, and keeps the reports,
 * orders and pay requests it received.
 */
public class StandInServer implements HttpHandler {

	public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
	public final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();
	public final List<String> pays = new CopyOnWriteArrayList<>();
	// 0: the platform's own pay; -1: pay is off; else pay at the url that sdata gives
	public int payCode = 0;
	// real-name auth before pay
	public boolean realName = false;
	public boolean paid = false;

	private final String appKey;
	private final HttpServer server;
	private final Map<String, String> passwords = new HashMap<>();
	private final Map<String, String> gids = new HashMap<>();
	private final Map<String, String> tokens = new HashMap<>();
	private final Map<String, String> authCodes = new HashMap<>();
	private final Set<String> verified = new HashSet<>();
	private int nextId = 10000;

	public StandInServer(String appKey, int port) throws IOException {
		this.appKey = appKey;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				form.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
			}
		}
		JSONObject reply;
		try {
			reply = answer(exchange.getRequestURI().getPath(), form, "http://" + exchange.getRequestHeaders().getFirst("Host"));
		} catch (Exception e) {
			reply = new JSONObject(Map.of("state", 0, "code", 500, "msg", e.toString()));
		}
		byte[] out = reply.toString().getBytes(UTF_8);
		exchange.sendResponseHeaders(200, out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	private JSONObject answer(String path, Map<String, String> form, String base) throws Exception {
		JSONObject data = new JSONObject();
		if (path.equals("/init")) {
			if (form.get("gameid") == null || form.get("partner") == null) {
				return fail(101, "参数错误");
			}
		} else if (path.equals("/report")) {
			reports.add(form);
		} else if (path.equals("/login")) {
			String name = form.get("name");
			String password = passwords.putIfAbsent(name, form.get("pwd"));
			if (password != null && !password.equals(form.get("pwd"))) {
				return fail(201, "密码错误");
			}
			gids.putIfAbsent(name, "" + nextId++);
			String token = UUID.randomUUID().toString();
			tokens.put(token, name);
			data.put("token", token).put("gid", gids.get(name));
		} else if (path.equals("/order")) {
			orders.add(form);
			String account = tokens.get(form.get("token"));
			if (account == null) {
				return fail(301, "请先登录");
			}
			if (Integer.parseInt(form.get("amount")) <= 0) {
				return fail(302, "金额错误");
			}
			data.put("moid", "M" + nextId++);
			if (realName && !verified.contains(account)) {
				String code = UUID.randomUUID().toString();
				authCodes.put(code, account);
				data.put("auth", new JSONObject().put("code", code).put("url", base + "/auth"));
			}
			if (payCode != 0) {
				data.put("sdata", encrypt(new JSONObject().put("code", payCode).put("pay", base + "/pay/sq").toString()));
			}
		} else if (path.startsWith("/pay")) {
			pays.add(path);
			if (!paid) {
				return fail(401, "订单未支付");
			}
			data.put("moid", form.get("moid"));
		} else if (path.equals("/auth")) {
			String account = authCodes.remove(form.get("code"));
			if (account == null) {
				return fail(501, "认证码无效");
			}
			verified.add(account);
		} else {
			return fail(404, "未知接口");
		}
		return new JSONObject().put("state", 1).put("data", data);
	}

	private static JSONObject fail(int code, String msg) throws JSONException {
		return new JSONObject().put("state", 0).put("code", code).put("msg", msg);
	}

	// sdata: AES (ECB, PKCS5) keyed with the MD5 of the game's app key, in Base64
	private String encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(appKey.getBytes(UTF_8)), "AES"));
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(UTF_8)));
	}
}
