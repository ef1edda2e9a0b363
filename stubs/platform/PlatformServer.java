/*
 * Stand-in for the group-buying platform's server: a small working replacement on
 * com.sun.net.httpserver at 127.0.0.1, on in-memory data loaded from platform-data.json. It
 * answers JSON as the app parses it: "s" "0" with data, "1" for none, any other with "m" why.
 */
package platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PlatformServer {
	private static final int PAGE_SIZE = 10;
	private static final String[] STATUS_NAMES = { "未付款", "已付款", "已消费" };
	private final HttpServer http;
	private final JSONObject data;
	/** sid -> {shop, ukey} of each login. */
	private final Map<String, Object[]> sessions = new ConcurrentHashMap<String, Object[]>();

	public PlatformServer() throws IOException {
		try (InputStream in = PlatformServer.class.getResourceAsStream("platform-data.json")) {
			data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/** The setting: points each static String URL field of the given class at this server. */
	public void pointAt(Class<?> constants) throws Exception {
		for (Field field : constants.getFields()) {
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
				URI uri = URI.create((String) field.get(null));
				field.set(null, baseUrl() + uri.getRawPath().substring(1));
			}
		}
	}

	/** The shop record, as logins and updates leave it. */
	public JSONObject shop(String username) {
		for (Object shop : data.getJSONArray("shops")) {
			if (((JSONObject) shop).getString("username").equals(username)) {
				return (JSONObject) shop;
			}
		}
		return null;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/static/")) {
				try (InputStream in = PlatformServer.class.getResourceAsStream(path.substring(1))) {
					if (in == null) {
						send(exchange, 404, "text/plain", new byte[0]);
					} else {
						send(exchange, 200, "image/png", in.readAllBytes());
					}
				}
				return;
			}
			Map<String, Object> params = new HashMap<String, Object>();
			readForm(exchange.getRequestURI().getRawQuery(), params);
			byte[] body = exchange.getRequestBody().readAllBytes();
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				readMultipart(body, type.substring(type.indexOf("boundary=") + 9), params);
			} else {
				readForm(new String(body, StandardCharsets.UTF_8), params);
			}
			JSONObject answer = answer(path.replaceFirst("^/action/", ""), params);
			send(exchange, 200, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JSONObject answer(String action, Map<String, Object> params) {
		switch (action) {
		case "shop/login":
			return login(params);
		case "base/get_slide":
			return slides();
		}
		String sid = text(params, "sid", text(params, "id", ""));
		Object[] session = sessions.get(sid);
		String key = text(params, "ukey", text(params, "plain_key", ""));
		if (session == null || !session[1].equals(key)) {
			return status("-1", "请先登录");
		}
		JSONObject shop = (JSONObject) session[0];
		switch (action) {
		case "shop/check_code":
			return checkCode(shop, text(params, "code", ""));
		case "shop/get_consume_list":
			return consumeList(shop, text(params, "type", ""), Integer.parseInt(text(params, "page", "1")));
		case "shop/get_consume_detail":
			JSONObject order = order(shop, text(params, "id", ""));
			return order == null ? status("2", "订单不存在") : detail(order);
		case "shop/update_consume_to_pay":
			return consume(shop, text(params, "id", ""), text(params, "code", ""));
		case "base/update_device_token":
			shop.put("device_token", text(params, "device_token", ""));
			return status("0", "更新成功");
		case "shop/get_notice_list":
			return noticeList(shop);
		case "shop/get_shop_info":
			return shopInfo(shop);
		case "shop/get_cate_list":
			JSONArray categories = data.getJSONObject("categories").getJSONArray(text(params, "type", ""));
			return list(categories == null ? new JSONArray() : categories);
		case "shop/update":
			return update(shop, params);
		default:
			return status("404", "没有这个接口: " + action);
		}
	}

	private JSONObject login(Map<String, Object> params) {
		JSONObject shop = shop(text(params, "username", ""));
		if (shop == null || !shop.getString("password").equals(text(params, "password", ""))) {
			return status("2", "用户名或密码错误");
		}
		String sid = UUID.randomUUID().toString().replace("-", "");
		String ukey = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, new Object[] { shop, ukey });
		JSONObject answer = status("0", "登录成功");
		answer.put("info", info(sid, ukey, shop.getString("type"), "sid", "ukey", "type"));
		return answer;
	}

	private JSONObject slides() {
		JSONArray slides = new JSONArray();
		for (Object item : data.getJSONArray("slides")) {
			JSONObject slide = (JSONObject) item;
			slides.add(info(baseUrl() + slide.getString("pic"), slide.getString("title"),
					baseUrl() + slide.getString("url"), "pic", "title", "url"));
		}
		return list(slides);
	}

	private JSONObject checkCode(JSONObject shop, String code) {
		for (Object order : shop.getJSONArray("orders")) {
			if (((JSONObject) order).getJSONObject("codes").containsKey(code)) {
				return detail((JSONObject) order);
			}
		}
		return status("2", "凭证号不存在");
	}

	private JSONObject consumeList(JSONObject shop, String type, int page) {
		JSONArray rows = new JSONArray();
		for (Object item : shop.getJSONArray("orders")) {
			JSONObject order = (JSONObject) item;
			if (order.getString("status").equals(type)) {
				JSONObject row = copy(order, "oi_id", "g_name", "pay_time", "consume_time", "u_mobile");
				row.put("s_str", STATUS_NAMES[Integer.parseInt(type)]);
				rows.add(row);
			}
		}
		int from = Math.max(page - 1, 0) * PAGE_SIZE;
		return list(new JSONArray(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE_SIZE, rows.size()))));
	}

	private JSONObject detail(JSONObject order) {
		JSONObject info = copy(order, "oi_id", "g_name", "order_sn", "pay_time", "consume_time", "u_name", "total_price",
				"total_num", "u_mobile");
		info.put("is_check", order.getString("status").equals("1") ? "0" : "1");
		JSONArray codes = new JSONArray();
		for (Map.Entry<String, Object> code : order.getJSONObject("codes").entrySet()) {
			codes.add(info(code.getKey(), Boolean.TRUE.equals(code.getValue()) ? "已使用" : "未使用", null, "g_code", "info", null));
		}
		info.put("group_code", codes);
		JSONObject answer = status("0", "");
		answer.put("info", info);
		return answer;
	}

	private JSONObject consume(JSONObject shop, String id, String codeList) {
		JSONObject order = order(shop, id);
		if (order == null) {
			return status("2", "订单不存在");
		}
		if (order.getString("status").equals("0")) {
			return status("3", "订单未付款");
		}
		JSONObject codes = order.getJSONObject("codes");
		String[] asked = codeList.replaceAll("[\\[\\]\\s]", "").split(",");
		for (String code : asked) {
			if (!codes.containsKey(code)) {
				return status("2", "凭证号不存在: " + code);
			}
		}
		for (String code : asked) {
			codes.put(code, true);
		}
		if (!codes.containsValue(false)) {
			order.put("status", "2");
			order.put("consume_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		}
		return status("0", "核销成功");
	}

	private JSONObject noticeList(JSONObject shop) {
		List<Object> notices = new ArrayList<Object>(shop.getJSONArray("notices"));
		notices.sort((a, b) -> ((JSONObject) b).getString("add_time").compareTo(((JSONObject) a).getString("add_time")));
		return list(new JSONArray(notices));
	}

	private JSONObject shopInfo(JSONObject shop) {
		JSONObject answer = status("0", "");
		answer.put("info", copy(shop, "name", "full_name", "mobile", "wechat", "address"));
		return answer;
	}

	private JSONObject update(JSONObject shop, Map<String, Object> params) {
		if (text(params, "name", "").isEmpty()) {
			return status("2", "请输入商家名称");
		}
		List<byte[]> pics = new ArrayList<byte[]>();
		for (int i = 0; params.containsKey("pic[" + i + "]"); i++) {
			pics.add((byte[]) params.get("pic[" + i + "]"));
		}
		for (String field : new String[] { "type", "lng", "lat", "name", "cid", "full_name", "mobile", "wechat", "address" }) {
			shop.put(field, text(params, field, ""));
		}
		shop.put("pics", pics);
		return status("0", "提交成功");
	}

	private JSONObject order(JSONObject shop, String id) {
		for (Object order : shop.getJSONArray("orders")) {
			if (((JSONObject) order).getString("oi_id").equals(id)) {
				return (JSONObject) order;
			}
		}
		return null;
	}

	private static JSONObject list(JSONArray rows) {
		if (rows.isEmpty()) {
			return status("1", "没有更多数据");
		}
		JSONObject answer = status("0", "");
		answer.put("l", rows);
		return answer;
	}

	private static JSONObject status(String s, String m) {
		JSONObject answer = new JSONObject(true);
		answer.put("s", s);
		answer.put("m", m);
		return answer;
	}

	private static JSONObject info(String a, String b, String c, String keyA, String keyB, String keyC) {
		JSONObject info = new JSONObject(true);
		info.put(keyA, a);
		info.put(keyB, b);
		if (keyC != null) {
			info.put(keyC, c);
		}
		return info;
	}

	private static JSONObject copy(JSONObject from, String... keys) {
		JSONObject to = new JSONObject(true);
		for (String key : keys) {
			to.put(key, from.getString(key));
		}
		return to;
	}

	private static String text(Map<String, Object> params, String key, String otherwise) {
		Object value = params.get(key);
		return value instanceof String ? (String) value : otherwise;
	}

	private static void readForm(String form, Map<String, Object> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/** Parts with a filename keep their bytes; the others their text. */
	private static void readMultipart(byte[] body, String boundary, Map<String, Object> params) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headersStart = start + delimiter.length + 2;
			int next = indexOf(body, delimiter, headersStart);
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			if (next < 0 || headersEnd < 0 || headersEnd > next) {
				return;
			}
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
			String name = headers.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
			params.put(name, headers.contains("filename=") ? content : new String(content, StandardCharsets.UTF_8));
			start = next;
		}
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
