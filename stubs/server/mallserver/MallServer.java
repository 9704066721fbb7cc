/*
 * Stand-in for the mall's API server, which can't be had. It answers every endpoint that
 * app.net.MallApiClient calls (the *.htm paths under /App/) with the JSON shapes the handlers and
 * screens read, over in-memory state seeded from seed.json beside this file, and serves a plain
 * placeholder PNG for every image URL it hands out (http://127.0.0.1:PORT/img/NAME.png).
 *
 * Seeded login: customer "demo", password "demo123" (phone 13800000001, customerId "u1").
 * Passwords are kept as lower-case MD5 hex: login compares the MD5 of the plain password the app
 * sends and hands the MD5 back as customerPassword (ModifyPwdActivity compares against it).
 */
package mallserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.stream.Collectors.toList;

public class MallServer {

	/** Rows per page (lists asked by page number) and per slice (lists asked by offset); 8 unless a test sets it. */
	static volatile int PAGE = 8;
	static final long HOUR = 3600_000L, DAY = 24 * HOUR;
	/** Products put on sale within this many days are their store's new goods. */
	static final int NEW_DAYS = 30;
	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	// Test hooks, static so that a test reaches them without holding the server.
	private static final Map<String, String> SMS = new ConcurrentHashMap<>();
	private static final List<String[]> BUGS = new CopyOnWriteArrayList<>();
	private static volatile int apkVersion = 1;

	/** The last SMS code issued to a phone (by sendMsgApp or updateMsgApp), or null. */
	public static String lastSmsCode(String phone) {
		return SMS.get(phone);
	}

	/** Makes every page hold n rows, so that the seeded lists run over several pages; start() sets 8 again. */
	public static void setPageSize(int n) {
		PAGE = n;
	}

	/** The version findApkVersion answers: 1 (the app's own versionCode) until set; start() sets 1 again. */
	public static void setApkVersion(int version) {
		apkVersion = version;
	}

	/** The reports CollectAppBug received, each {phoneModel, bugCollect}. */
	public static List<String[]> bugReports() {
		return BUGS;
	}

	interface Route {
		/** Returns a JsonElement (sent as JSON) or a String (sent as plain text). */
		Object run(Req r) throws Exception;
	}

	/** The request parameters, from the query string and the form body together. */
	static final class Req {
		final Map<String, String> p = new HashMap<>();

		/** The value, or null when absent, empty or the text "null". */
		String s(String k) {
			String v = p.get(k);
			return v == null || v.isEmpty() || "null".equals(v) ? null : v;
		}

		int i(String k, int def) {
			return s(k) != null && s(k).trim().matches("-?\\d{1,9}") ? Integer.parseInt(s(k).trim()) : def;
		}

		/** A parameter holding a JSON object (consignee, customer, in, love, ...). */
		JsonObject j(String k) {
			return s(k) == null ? new JsonObject() : JsonParser.parseString(s(k)).getAsJsonObject();
		}
	}

	private HttpServer http;
	private String host;
	private final Map<String, Route> routes = new HashMap<>();
	private final Map<String, byte[]> images = new HashMap<>();
	private final Random random = new Random();
	private int seq = 1000;

	final List<JsonObject> users = new ArrayList<>(), categories = new ArrayList<>(), stores = new ArrayList<>(),
			products = new ArrayList<>(), estimates = new ArrayList<>(), posters = new ArrayList<>(), consignees = new ArrayList<>(),
			orders = new ArrayList<>(), baskets = new ArrayList<>(), circles = new ArrayList<>(), groups = new ArrayList<>(),
			posts = new ArrayList<>(), replies = new ArrayList<>(), events = new ArrayList<>();
	final Map<String, JsonObject> skus = new HashMap<>(), seedProducts = new HashMap<>();
	final Map<String, List<JsonObject>> productSkus = new HashMap<>();
	final Map<Integer, Set<String>> members = new HashMap<>(), loves = new HashMap<>();
	final Map<String, Integer> liveness = new HashMap<>();
	/** Keys "customerId|productId", "customerId|shopId", "postId|userId" and "userId|yyyyMMdd". */
	final Set<String> productCollections = new LinkedHashSet<>(), shopCollections = new LinkedHashSet<>(),
			postCollections = new LinkedHashSet<>(), signIns = new HashSet<>();
	private JsonObject seed;

	public MallServer start() throws IOException {
		PAGE = 8; // the test hooks start fresh too
		apkVersion = 1;
		SMS.clear();
		BUGS.clear();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		host = "http://127.0.0.1:" + http.getAddress().getPort();
		seed();
		routes();
		http.createContext("/", this::serve);
		http.start();
		return this;
	}

	public String baseUrl() {
		return host + "/App/";
	}

	public void stop() {
		http.stop(0);
	}

	/** Sets an order's state, e.g. "M" once paid: the payment itself never reaches this server. */
	public synchronized void setOrderState(String orderId, String state) {
		find(orders, "orderId", orderId).addProperty("state", state);
	}

	public static void main(String[] args) throws IOException {
		System.out.println(new MallServer().start().baseUrl());
	}

	// ---- HTTP ----

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith("/img/")) {
				byte[] b = image(path.substring(5).replaceAll("\\.\\w+$", ""));
				send(ex, 200, b[0] == (byte) 0xFF ? "image/jpeg" : "image/png", b);
				return;
			}
			Route route = path.startsWith("/App/") ? routes.get(path.substring(5)) : null;
			if (route == null) {
				send(ex, 404, "text/plain;charset=UTF-8", ("no endpoint " + path).getBytes(UTF_8));
				return;
			}
			Req req = new Req();
			form(ex.getRequestURI().getRawQuery(), req.p);
			// the body is read as a form whatever its declared type (the consignee calls say text/html)
			form(new String(ex.getRequestBody().readAllBytes(), UTF_8), req.p);
			Object out;
			synchronized (this) {
				out = route.run(req);
			}
			boolean raw = out instanceof String;
			send(ex, 200, (raw ? "text/plain" : "application/json") + ";charset=UTF-8",
					(raw ? (String) out : GSON.toJson((JsonElement) out)).getBytes(UTF_8));
		} catch (Exception e) {
			send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(UTF_8));
		}
	}

	private static void form(String s, Map<String, String> into) {
		for (String pair : s == null || !s.contains("=") ? new String[0] : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
			}
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** An uploaded image, or a solid 64x64 PNG whose colour comes from the name. */
	private synchronized byte[] image(String name) throws IOException {
		if (!images.containsKey(name)) {
			BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			int rgb = name.hashCode() * 0x9E3779B1 & 0x7F7F7F | 0x606060;
			for (int i = 0; i < 64 * 64; i++) {
				im.setRGB(i % 64, i / 64, rgb);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(im, "png", out);
			images.put(name, out.toByteArray());
		}
		return images.get(name);
	}

	/** Stores comma-joined Base64 images as /img/upN and answers their URLs. */
	private List<String> upload(String img) {
		List<String> urls = new ArrayList<>();
		for (String b64 : img == null ? new String[0] : img.split(",")) {
			if (!b64.isBlank()) {
				String name = id("up");
				// Uploaded pictures live only in the in-memory images map, so they are gone once
				// the process ends, and serve hands them back under /img/ with a content type
				// guessed from their first byte.
				images.put(name, Base64.getMimeDecoder().decode(b64));
				urls.add(img(name));
			}
		}
		return urls;
	}

	// ---- JSON and paging helpers ----

	static JsonElement el(Object v) {
		if (v == null || v instanceof JsonElement) {
			return v == null ? JsonNull.INSTANCE : (JsonElement) v;
		} else if (v instanceof Collection) {
			JsonArray a = new JsonArray();
			((Collection<?>) v).forEach(x -> a.add(el(x)));
			return a;
		}
		return v instanceof Number ? new JsonPrimitive((Number) v)
				: v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString());
	}

	/** An object from key, value pairs. */
	static JsonObject o(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.add((String) kv[i], el(kv[i + 1]));
		}
		return o;
	}

	static String str(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static int num(JsonObject o, String k) {
		return str(o, k) == null ? 0 : Integer.parseInt(str(o, k));
	}

	static BigDecimal money(JsonObject o, String k) {
		return str(o, k) == null ? BigDecimal.ZERO : new BigDecimal(str(o, k));
	}

	static String fee(BigDecimal m) {
		return m.setScale(2).toPlainString();
	}

	/** Newest first by a millisecond timestamp field. */
	static Comparator<JsonObject> newest(String k) {
		return Comparator.comparing(o -> -Long.parseLong(str(o, k)));
	}

	/** The array o.k as a list of JsonObject, JsonArray or String. */
	static <T> List<T> list(JsonObject o, String k, Class<T> type) {
		List<T> l = new ArrayList<>();
		o.getAsJsonArray(k).forEach(e -> l.add(type.cast(e.isJsonPrimitive() ? e.getAsString() : e)));
		return l;
	}

	static JsonObject find(List<JsonObject> list, String k, Object v) {
		return list.stream().filter(o -> v != null && v.toString().equals(str(o, k))).findFirst().orElse(null);
	}

	static <T> List<T> where(Collection<T> list, Predicate<T> test) {
		return list.stream().filter(test).collect(toList());
	}

	/** Rows [from, from+n) of the list. */
	static JsonArray slice(List<?> all, int from, int n) {
		return (JsonArray) el(all.subList(Math.min(Math.max(0, from), all.size()), Math.min(all.size(), Math.max(0, from) + n)));
	}

	/** Page pageNo (from 1) of the list, with Page's fields. */
	static JsonObject page(List<?> all, int pageNo) {
		pageNo = Math.max(1, pageNo);
		return o("currentPage", pageNo, "pageSize", PAGE, "totalCount", all.size(), "pageCount", (all.size() + PAGE - 1) / PAGE,
				"list", slice(all, (pageNo - 1) * PAGE, PAGE));
	}

	/** Each item wrapped as {key: item}. */
	static List<JsonObject> under(String key, JsonArray items) {
		List<JsonObject> l = new ArrayList<>();
		items.forEach(e -> l.add(o(key, e)));
		return l;
	}

	static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	String img(String name) {
		return host + "/img/" + name + ".png";
	}

	static String ago(long ms) {
		return String.valueOf(System.currentTimeMillis() - ms);
	}

	static String date(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	String id(String prefix) {
		return prefix + (++seq);
	}

	/** Sends a new code to the phone by SMS; the answer only says that it was sent. */
	String sent(String phone) {
		// No message leaves this process: the six-digit code only lands in SMS, where lastSmsCode
		// reads it and registerApp and xgPassword remove it when the posted code matches.
		SMS.put(phone, String.format("%06d", random.nextInt(1_000_000)));
		return "Y";
	}

	// ---- seed ----

	private static String readSeed() throws IOException {
		try (InputStream in = MallServer.class.getResourceAsStream("seed.json")) {
			if (in != null) {
				return new String(in.readAllBytes(), UTF_8);
			}
		}
		// else from the source tree, looked for from the working directory up
		for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
			if (Files.exists(dir.resolve("stubs/server/mallserver/seed.json"))) {
				return Files.readString(dir.resolve("stubs/server/mallserver/seed.json"));
			}
		}
		throw new IOException("stubs/server/mallserver/seed.json not found");
	}

	private void seed() throws IOException {
		seed = JsonParser.parseString(readSeed()).getAsJsonObject();
		long now = System.currentTimeMillis();
		for (JsonObject c : list(seed, "customers", JsonObject.class)) {
			liveness.put(str(c, "customerId"), c.remove("liveness").getAsInt());
			users.add(addAll(c, "customerPassword", md5(c.remove("password").getAsString()), "customerImage", img(str(c, "customerId"))));
		}
		for (JsonArray c : list(seed, "categories", JsonArray.class)) {
			JsonObject parent = find(categories, "categoryId", c.get(2).getAsString());
			categories.add(o("categoryId", c.get(0).getAsString(), "categoryName", c.get(1).getAsString(), "parentId", c.get(2).getAsString(),
					"level", parent == null ? 1 : num(parent, "level") + 1, "categoryOrder", children(c.get(2).getAsString()).size() + 1));
		}
		for (JsonObject s : list(seed, "stores", JsonObject.class)) {
			stores.add(addAll(s, "headImg", img(str(s, "shopId"))));
		}
		list(seed, "products", JsonObject.class).forEach(this::addProduct);
		for (JsonArray e : list(seed, "estimates", JsonArray.class)) {
			JsonObject sku = productSkus.get(e.get(0).getAsString()).get(0);
			estimates.add(o("id", id("e"), "productId", e.get(0).getAsString(), "skuId", str(sku, "skuId"), "estimateState", e.get(2).getAsString(),
					"estUser", str(user(e.get(1).getAsString()), "petName"), "productSkuName", str(sku, "skuName"), "estimateInfo",
					e.get(3).getAsString(), "createTime", date(now - e.get(4).getAsInt() * DAY, "yyyy-MM-dd HH:mm"), "list", List.of()));
		}
		for (JsonArray p : list(seed, "posters", JsonArray.class)) {
			posters.add(o("id", p.get(0).getAsString(), "title", p.get(1).getAsString(), "url", p.get(2).getAsString(),
					"img_url", img(p.get(0).getAsString()), "seat_id", String.valueOf(posters.size() + 1)));
		}
		for (JsonObject c : list(seed, "consignees", JsonObject.class)) {
			consignees.add(addAll(c, "createTime", ago(50 * DAY)));
		}
		for (JsonObject so : list(seed, "orders", JsonObject.class)) {
			List<Object[]> items = new ArrayList<>();
			list(so, "items", JsonArray.class).forEach(it -> items.add(new Object[] { skus.get(it.get(0).getAsString()), it.get(1).getAsInt() }));
			addAll(order(str(so, "customerId"), find(consignees, "consigneeId", str(so, "consignee")), str(so, "method"), null, items,
					now - num(so, "days") * DAY), "orderId", str(so, "orderId"), "state", str(so, "state"));
		}
		for (JsonArray c : list(seed, "circles", JsonArray.class)) {
			circles.add(o("circleId", c.get(0).getAsInt(), "circleName", c.get(1).getAsString()));
		}
		for (JsonObject g : list(seed, "groups", JsonObject.class)) {
			members.put(num(g, "groupId"), new LinkedHashSet<>(list(g, "members", String.class)));
			groups.add(addAll(g, "icon", img("g" + str(g, "groupId")), "createTime", ago(90 * DAY)));
		}
		for (JsonObject p : list(seed, "posts", JsonObject.class)) {
			List<JsonObject> imgs = new ArrayList<>();
			for (int k = 1; k <= p.get("imgs").getAsInt(); k++) {
				imgs.add(o("imgUrl", img("post" + str(p, "postId") + "_" + k)));
			}
			addPost(p, imgs, now - p.remove("hours").getAsInt() * HOUR).addProperty("browserTimes", 10 + 7 * num(p, "postId"));
		}
		for (JsonObject r : list(seed, "replies", JsonObject.class)) {
			JsonObject reply = addReply(num(r, "postId"), str(r, "userId"), num(r, "beReply"), str(r, "content"), now - num(r, "hours") * HOUR);
			loves.get(num(reply, "replyId")).addAll(list(r, "loves", String.class));
		}
		list(seed, "postCollections", JsonArray.class).forEach(c -> postCollections.add(c.get(0).getAsInt() + "|" + c.get(1).getAsString()));
		for (JsonArray e : list(seed, "events", JsonArray.class)) {
			events.add(o("userId", e.get(0).getAsString(), "eventName", e.get(1).getAsString(), "addLiveness", e.get(2).getAsInt(),
					"time", now - e.get(3).getAsInt() * DAY));
		}
	}

	static JsonObject addAll(JsonObject to, Object... kv) {
		o(kv).entrySet().forEach(e -> to.add(e.getKey(), e.getValue()));
		return to;
	}

	/** A ProductInfo with one SKU per combination of its sell attribute values. */
	private void addProduct(JsonObject sp) {
		String id = str(sp, "id");
		JsonObject store = find(stores, "shopId", str(sp, "shop"));
		seedProducts.put(id, sp);
		JsonObject info = o("productId", id, "productName", str(sp, "name"), "productProfile", str(store, "origin") + " · " + str(store, "brand"),
				"price", money(sp, "price"), "keywords", str(sp, "name") + " " + str(store, "brand"), "putawayDate", ago(num(sp, "days") * DAY),
				"categoryId", str(sp, "cat"), "salenum", num(sp, "salenum"), "freight", money(store, "freight"),
				"adoptShopId", str(sp, "shop"), "shopName", str(store, "shopName"),
				"productImg", o("minUrl", img(id + "a") + "," + img(id + "b"), "imgUrl", img(id + "a")));
		List<List<String>> combos = new ArrayList<>(List.of(List.of()));
		for (Map.Entry<String, JsonElement> a : sp.has("attrs") ? sp.getAsJsonObject("attrs").entrySet() : new JsonObject().entrySet()) {
			List<List<String>> next = new ArrayList<>();
			for (List<String> c : combos) {
				a.getValue().getAsJsonArray().forEach(v -> {
					List<String> d = new ArrayList<>(c);
					d.add(a.getKey() + ":" + v.getAsString());
					next.add(d);
				});
			}
			combos = next;
		}
		List<JsonObject> list = new ArrayList<>();
		for (List<String> c : combos) {
			String skuId = id + "-" + (list.size() + 1);
			List<JsonObject> basics = new ArrayList<>();
			List<String> names = new ArrayList<>();
			for (String av : c) {
				String[] k = av.split(":");
				names.add(valueName(k[1]));
				basics.add(o("attributeId", k[0], "valueId", k[1], "skuId", skuId));
			}
			JsonObject sku = o("skuId", skuId, "product_id", id, "skuName", names.isEmpty() ? "默认" : String.join(" ", names),
					"skuPrice", money(sp, "price"), "stock", num(sp, "stock"), "ProductAttributeBasicList", basics);
			skus.put(skuId, sku);
			list.add(sku);
		}
		productSkus.put(id, list);
		info.add("productSku", list.get(0));
		products.add(info);
	}

	String valueName(String valueId) {
		return str(seed.getAsJsonObject("values"), valueId);
	}

	private JsonObject addPost(JsonObject p, List<JsonObject> imgs, long time) {
		posts.add(addAll(p, "circleId", num(find(groups, "groupId", str(p, "groupId")), "circleId"), "createTime", String.valueOf(time),
				"browserTimes", 0, "haveImg", imgs.isEmpty() ? 0 : 1, "imgs", imgs));
		return p;
	}

	private JsonObject addReply(int postId, String userId, int beReplyId, String content, long time) {
		int id = replies.isEmpty() ? 1 : num(replies.get(replies.size() - 1), "replyId") + 1;
		replies.add(o("replyId", id, "postId", postId, "replyerId", userId, "beReplyId", beReplyId, "content", content,
				"replyTime", String.valueOf(time), "kindOfReply", beReplyId > 0 ? 2 : 1,
				"floor", where(replies, r -> num(r, "postId") == postId).size() + 1));
		loves.put(id, new LinkedHashSet<>());
		return replies.get(replies.size() - 1);
	}

	// ---- views of the state ----

	JsonObject user(String id) {
		return find(users, "customerId", id);
	}

	/** The customer whose name or phone this is. */
	JsonObject userByName(String name) {
		return find(users, "customerName", name) != null ? find(users, "customerName", name) : find(users, "phone", name);
	}

	JsonObject shortUser(String id) {
		JsonObject u = user(id);
		return o("customerId", id, "customerName", str(u, "customerName"), "petName", str(u, "petName"), "customerImage", str(u, "customerImage"));
	}

	List<String> ranking() {
		List<String> ids = new ArrayList<>(liveness.keySet());
		ids.sort(Comparator.comparing((String id) -> -liveness.get(id)).thenComparing(id -> id));
		return ids;
	}

	JsonObject circleUser(String id) {
		return addAll(shortUser(id), "liveness", liveness.getOrDefault(id, 0), "rank", ranking().indexOf(id) + 1);
	}

	void addLiveness(String userId, String eventName, int points) {
		liveness.merge(userId, points, Integer::sum);
		events.add(o("userId", userId, "eventName", eventName, "addLiveness", points, "time", System.currentTimeMillis()));
	}

	List<JsonObject> groupPosts(int groupId) {
		List<JsonObject> l = where(posts, p -> num(p, "groupId") == groupId);
		l.sort(newest("createTime"));
		return l;
	}

	JsonObject groupOut(JsonObject g) {
		return addAll(g.deepCopy(), "numberOfGroup", members.get(num(g, "groupId")).size(), "countPost", groupPosts(num(g, "groupId")).size(),
				"user", circleUser(str(g, "createUserId")));
	}

	JsonObject postOut(JsonObject p, String viewer) {
		int id = num(p, "postId");
		JsonObject g = find(groups, "groupId", str(p, "groupId"));
		return addAll(p.deepCopy(), "replyTimes", where(replies, r -> num(r, "postId") == id).size(),
				"collectionCount", where(postCollections, k -> k.startsWith(id + "|")).size(),
				"isCollection", postCollections.contains(id + "|" + viewer), "user", shortUser(str(p, "userId")),
				"circleGroup", o("groupId", num(g, "groupId"), "circleId", num(g, "circleId"), "groupName", str(g, "groupName")));
	}

	JsonObject replyOut(JsonObject r, String viewer, boolean withFather) {
		Set<String> l = loves.get(num(r, "replyId"));
		JsonObject father = withFather ? find(replies, "replyId", num(r, "beReplyId")) : null;
		return addAll(r.deepCopy(), "countOfLove", l.size(), "isLove", l.contains(viewer), "user", shortUser(str(r, "replyerId")),
				"fatherReply", father == null ? null : replyOut(father, viewer, false));
	}

	/** Products passing the test, sorted by "salenum" (most first), "price", "time" (newest first) or not at all. */
	List<JsonObject> productsOf(Predicate<JsonObject> test, String sort) {
		List<JsonObject> list = where(products, test);
		list.sort("salenum".equals(sort) ? Comparator.comparing(p -> -num(p, "salenum")) : "price".equals(sort)
				? Comparator.comparing(p -> money(p, "price")) : "time".equals(sort) ? newest("putawayDate") : (a, b) -> 0);
		return list;
	}

	/** The sort of a tab index: 0 comprehensive, 1 sales, 2 price, 3 time. */
	static String sortOf(int tab) {
		return new String[] { "0", "salenum", "price", "time" }[Math.max(0, Math.min(3, tab))];
	}

	boolean inCategory(JsonObject product, String categoryId) {
		for (JsonObject c = find(categories, "categoryId", str(product, "categoryId")); c != null; c = find(categories, "categoryId", str(c, "parentId"))) {
			if (str(c, "categoryId").equals(categoryId)) {
				return true;
			}
		}
		return false;
	}

	boolean isNew(JsonObject p) {
		return System.currentTimeMillis() - Long.parseLong(str(p, "putawayDate")) < NEW_DAYS * DAY;
	}

	List<JsonObject> children(String parentId) {
		return where(categories, c -> str(c, "parentId").equals(parentId));
	}

	/** The category with its sub-categories (recursively) under "list". */
	JsonObject tree(JsonObject c) {
		return addAll(c.deepCopy(), "list", children(str(c, "categoryId")).stream().map(this::tree).collect(toList()));
	}

	/** A customer's addresses, the default first. */
	List<JsonObject> clist(String customerId) {
		List<JsonObject> list = where(consignees, c -> str(c, "customerId").equals(customerId));
		list.sort(Comparator.comparing(c -> "Y".equals(str(c, "state")) ? 0 : 1));
		return list;
	}

	/** A new order of one shop's items ({sku, count}), taking them from the stock; null when it is short. */
	JsonObject order(String customerId, JsonObject addr, String method, String idCard, List<Object[]> items, long time) {
		if (items.stream().anyMatch(it -> num((JsonObject) it[0], "stock") >= 0 && num((JsonObject) it[0], "stock") < (Integer) it[1])) {
			return null;
		}
		List<JsonObject> lines = new ArrayList<>();
		JsonObject store = null;
		for (Object[] it : items) {
			JsonObject sku = (JsonObject) it[0], p = find(products, "productId", str(sku, "product_id"));
			int n = (Integer) it[1];
			store = find(stores, "shopId", str(p, "adoptShopId"));
			sku.addProperty("stock", num(sku, "stock") < 0 ? -1 : num(sku, "stock") - n);
			p.addProperty("salenum", num(p, "salenum") + n);
			lines.add(o("skuId", str(sku, "skuId"), "productId", str(p, "productId"), "productName", str(p, "productName"),
					"productSkuName", str(sku, "skuName"), "picture", str(p.getAsJsonObject("productImg"), "imgUrl"), "price", money(sku, "skuPrice"),
					"number", n));
		}
		JsonObject order = o("orderId", id("o"), "customerId", customerId, "state", "W", "shopId", str(store, "shopId"),
				"shop", o("shopId", str(store, "shopId"), "shopName", str(store, "shopName"), "headImg", str(store, "headImg")),
				"list", lines, "freight", "Y".equals(method) ? money(store, "freight") : BigDecimal.ZERO, "createDate", String.valueOf(time),
				"method", method, "idCard", idCard, "takeName", str(addr, "takeName"),
				"address", addr == null ? null : str(addr, "address") + " " + str(addr, "addresss"), "telphone", str(addr, "telphone"));
		orders.add(order);
		return order;
	}

	/** What the payment call (app.net.AlipayOrder.pay) gets for the orders. */
	static JsonObject payment(List<JsonObject> made) {
		if (made.isEmpty() || made.stream().anyMatch(x -> x == null)) {
			return o("flag", "N", "msg", "库存不足");
		}
		BigDecimal total = BigDecimal.ZERO;
		for (JsonObject order : made) {
			total = total.add(money(order, "freight"));
			for (JsonObject l : list(order, "list", JsonObject.class)) {
				total = total.add(money(l, "price").multiply(new BigDecimal(num(l, "number"))));
			}
		}
		JsonObject first = list(made.get(0), "list", JsonObject.class).get(0);
		return o("flag", "Y", "orderId", made.stream().map(x -> str(x, "orderId")).collect(Collectors.joining(",")),
				"subject", str(first, "productName"), "body", str(first, "productName") + " " + str(first, "productSkuName"), "totalFee", fee(total));
	}

	/** Page pageNo of a customer's collected things, newest first; each item is {idKey: its id, key: the thing}. */
	JsonObject collected(Set<String> keys, String customerId, List<JsonObject> things, String idKey, String key, int pageNo) {
		List<JsonObject> l = new ArrayList<>();
		for (String k : keys) {
			if (k.startsWith(customerId + "|")) {
				JsonObject thing = find(things, idKey, k.substring(customerId.length() + 1));
				l.add(0, o(idKey, thing.get(idKey), key, thing));
			}
		}
		return o("page", page(l, pageNo));
	}

	JsonObject toggle(Set<String> set, String customerId, String id, List<JsonObject> things, String key, boolean add) {
		if (user(customerId) == null || find(things, key, id) == null) {
			return o("msg", "N");
		}
		set.remove(customerId + "|" + id);
		if (add) {
			set.add(customerId + "|" + id);
		}
		return o("msg", "Y");
	}

	void saveConsignee(JsonObject c) {
		if ("Y".equals(str(c, "state"))) {
			clist(str(c, "customerId")).forEach(x -> x.addProperty("state", "N"));
		}
		consignees.add(c);
	}

	static boolean setPassword(JsonObject u, String plain) {
		if (u == null || plain == null) {
			return false;
		}
		u.addProperty("customerPassword", md5(plain));
		return true;
	}

	String today() {
		return date(System.currentTimeMillis(), "yyyyMMdd");
	}

	// ---- endpoints ----

	private void on(String path, Route r) {
		routes.put(path, r);
	}

	private void routes() {
		// customers
		on("customerLoginApp.htm", r -> {
			JsonObject u = userByName(r.s("customerName"));
			if (u == null || r.s("customerPassword") == null || !md5(r.s("customerPassword")).equals(str(u, "customerPassword"))) {
				return o("msg", "N");
			}
			return o("msg", "Y", "id", str(u, "customerId"), "customerName", str(u, "customerName"), "customerPassword",
					str(u, "customerPassword"), "customerImage", str(u, "customerImage"), "petName", str(u, "petName"));
		});
		// the code goes to the phone by SMS (lastSmsCode) and never into the answer; registerApp and xgPassword check it
		on("sendMsgApp.htm", r -> r.s("phone") == null || find(users, "phone", r.s("phone")) != null ? o("msg", "N") : o("sb", sent(r.s("phone"))));
		on("updateMsgApp.htm", r -> find(users, "phone", r.s("phone")) == null ? o("msg", "N") : o("dsb", sent(r.s("phone"))));
		on("registerApp.htm", r -> {
			JsonObject c = r.j("customer");
			String name = str(c, "customerName"), pwd = str(c, "customerPassword"), phone = str(c, "phone"), id = id("u");
			// the name must be free and the phone not registered yet; the code sent to the phone is then used up
			if (name == null || pwd == null || phone == null || userByName(name) != null || userByName(phone) != null || !SMS.remove(phone, String.valueOf(r.s("code")))) {
				return o("register", "N");
			}
			users.add(o("customerId", id, "customerName", name, "customerPassword", md5(pwd), "phone", phone, "petName", name,
					"customerImage", img(id), "creatTime", ago(0)));
			liveness.put(id, 0);
			return o("register", "Y");
		});
		on("updatePwdApp.htm", r -> {
			// only with the user's old password
			JsonObject u = userByName(r.s("customerName"));
			return o("upwd", u != null && r.s("oldPassword") != null && md5(r.s("oldPassword")).equals(str(u, "customerPassword"))
					&& setPassword(u, r.s("newPassword")) ? "Y" : "N");
		});
		// only the code sent to the phone (updateMsgApp) sets a new password, once
		on("xgPassword.htm", r -> o("msg", find(users, "phone", r.s("phone")) != null && SMS.remove(String.valueOf(r.s("phone")), String.valueOf(r.s("code")))
				&& setPassword(find(users, "phone", r.s("phone")), r.s("password")) ? "Y" : "N"));
		on("updateImageApp.htm", r -> {
			// url is an image address, or the picture itself in Base64 (UserInfoActivity), stored and answered as an address
			JsonObject u = userByName(r.s("name"));
			String url = r.s("url") == null || r.s("url").startsWith("http") ? r.s("url") : upload(r.s("url")).stream().findFirst().orElse(null);
			return o("url", u == null || url == null ? null : str(addAll(u, "customerImage", url), "customerImage"));
		});
		on("customerInfoApp.htm", r -> o("cinfo", user(r.s("customerId"))));

		// addresses
		on("checkConsigneeApp.htm", r -> o("clist", clist(r.s("customerId"))));
		on("consigneeApp.htm", r -> o("consignee", find(consignees, "consigneeId", r.s("consigneeId"))));
		on("insertConsigneeApp.htm", r -> {
			JsonObject c = r.j("consignee");
			if (user(str(c, "customerId")) == null) {
				return o("addressMsg", "N");
			}
			saveConsignee(addAll(c, "consigneeId", id("a"), "createTime", ago(0), "state",
					clist(str(c, "customerId")).isEmpty() ? "Y" : str(c, "state")));
			return o("addressMsg", "insert");
		});
		on("updateConsigneeApp.htm", r -> {
			JsonObject c = r.j("consignee"), old = find(consignees, "consigneeId", str(c, "consigneeId"));
			if (old == null) {
				return o("addressMsg", "N");
			}
			c.entrySet().stream().filter(e -> !e.getValue().isJsonNull() && !"customerId".equals(e.getKey())).forEach(e -> old.add(e.getKey(), e.getValue()));
			consignees.remove(old);
			saveConsignee(old);
			return o("addressMsg", "update");
		});
		on("deleteConsigneeApp.htm", r -> o("addressMsg", consignees.remove(find(consignees, "consigneeId", r.s("id"))) ? "delete" : "N"));

		// catalogue
		on("mainApp.htm", r -> o("psaivlist", posters.stream().map(p -> o("seat_name", str(p, "seat_id"), "pilsit", List.of(p))).collect(toList()),
				"nineStoreList", stores.subList(0, Math.min(9, stores.size())),
				"ProductCategory_list", where(categories, c -> num(c, "level") == 2).stream().map(this::tree).collect(toList()),
				"productInfos1", slice(productsOf(p -> true, "salenum"), 0, 10)));
		on("yijileibieApp.htm", r -> o("ProductCategory_list", children("").stream().map(this::tree).collect(toList())));
		on("checkLeibieApp.htm", r -> {
			// Category_list2(_name): the sub-categories; ProductCategory_list3i: the children of the i-th; storeList: the
			// stores selling in the category (DaoHangChildFLActivity). The handler counts the numbered lists as all keys but three.
			List<JsonObject> subs = children(String.valueOf(r.s("categoryId")));
			JsonObject out = o("storeList", where(stores, s -> products.stream().anyMatch(p -> str(p, "adoptShopId").equals(str(s, "shopId"))
					&& inCategory(p, r.s("categoryId")))), "Category_list2", subs.stream().map(c -> str(c, "categoryId")).collect(toList()),
					"Category_list2_name", subs.stream().map(c -> str(c, "categoryName")).collect(toList()));
			for (int i = 0; i < subs.size(); i++) {
				out.add("ProductCategory_list3" + i, el(children(str(subs.get(i), "categoryId"))));
			}
			return out;
		});
		on("product_index_oneApp.htm", r -> o("sanPro",
				page(productsOf(p -> inCategory(p, r.s("categoryId")), r.s("order")), r.i("currentPage", 1)).get("list")));
		on("searchProductApp.htm", r -> {
			String k = r.s("name") == null ? "" : r.s("name").toLowerCase();
			return o("products", page(productsOf(p -> (str(p, "productName") + " " + str(p, "keywords")).toLowerCase().contains(k),
					sortOf(r.i("key", 1) - 1)), r.i("currentPage", 1)).get("list"));
		});
		on("productDetailApp.htm", r -> {
			String pid = r.s("productId");
			JsonObject p = find(products, "productId", pid), sp = seedProducts.get(pid), store = find(stores, "shopId", str(p, "adoptShopId"));
			if (p == null) {
				return o("msg", "N");
			}
			List<JsonObject> attrs = new ArrayList<>();
			for (Map.Entry<String, JsonElement> a : sp.has("attrs") ? sp.getAsJsonObject("attrs").entrySet() : new JsonObject().entrySet()) {
				List<JsonObject> values = new ArrayList<>();
				a.getValue().getAsJsonArray().forEach(v -> values.add(o("valueId", v.getAsString(), "valueName", valueName(v.getAsString()),
						"attributeId", a.getKey())));
				attrs.add(o("attributeId", a.getKey(), "attributeName", str(seed.getAsJsonObject("attributes"), a.getKey()), "sell", "Y",
						"productAttributeValues", values));
			}
			List<JsonObject> est = where(estimates, e -> pid.equals(str(e, "productId")));
			List<String> urls = Arrays.asList(img(pid + "a"), img(pid + "b"), img(pid + "c"));
			return o("pInfo", p, "proSellAttrLists", attrs, "img_urlslist", urls, "urls", urls, "store", store,
					"productSku", productSkus.get(pid).get(0), "brand", o("brandName", str(store, "brand")),
					"proSellAttr", List.of(o("attributeName", "产地", "productAttributeValues", List.of(o("valueName", str(store, "origin"))))),
					"c_flag_product", productCollections.contains(r.s("customerId") + "|" + pid) ? "1" : "0",
					"estimateInfo", est.isEmpty() ? null : est.get(0), "estimateCount", est.size(),
					"entry", o("content", "<p>" + str(p, "productName") + "</p><img src=\"" + img(pid + "d") + "\"/>"));
		});
		on("findSku_ajaxApp.htm", r -> {
			// the first SKU carrying every chosen value id
			List<String> want = where(Arrays.asList(String.valueOf(r.s("ids")).split(",")), v -> !v.isBlank() && !"null".equals(v));
			return o("pSku", productSkus.getOrDefault(r.s("productId"), List.of()).stream().filter(sku -> list(sku, "ProductAttributeBasicList", JsonObject.class)
					.stream().map(b -> str(b, "valueId")).collect(Collectors.toSet()).containsAll(want)).findFirst().orElse(null));
		});
		on("product_index_estApp.htm", r -> o("page", page(where(estimates, x -> str(x, "productId").equals(r.s("productId"))
				&& (r.i("e", 0) == 0 || String.valueOf(r.i("e", 0)).equals(str(x, "estimateState")))), r.i("currentPage", 1))));

		// stores
		on("StoreApp.htm", r -> {
			String sid = r.s("shopId");
			List<JsonObject> mine = productsOf(p -> str(p, "adoptShopId").equals(sid), "0");
			return o("store", find(stores, "shopId", sid), "shopcategoryProductSps1", under("productInfo", slice(mine, r.i("startCount", 0), PAGE)),
					"c_flag_shop", shopCollections.contains(r.s("customerId") + "|" + sid) ? 1 : 0, "count", mine.size(),
					"countNew", where(mine, this::isNew).size());
		});
		on("StoreProductApp.htm", r -> {
			// flag: a tab index (see sortOf), or 4 for the new goods
			int flag = r.i("flag", 0);
			return o("shopcategoryProductSps2", under("productInfo", slice(productsOf(p -> str(p, "adoptShopId").equals(r.s("shopId"))
					&& (flag != 4 || isNew(p)), flag == 4 ? "time" : sortOf(flag)), r.i("startCount", 0), PAGE)));
		});
		on("StoreFenleiApp.htm", r -> o("shopCategoryList", where(categories, c -> products.stream().anyMatch(p -> str(p, "adoptShopId")
				.equals(r.s("shopId")) && str(p, "categoryId").equals(str(c, "categoryId")))).stream().map(c -> o("shopCategoryId",
				str(c, "categoryId"), "shopCategoryName", str(c, "categoryName"))).collect(toList())));
		on("findPageByStoreNameProductName.htm", r -> {
			String store = r.s("storeName"), value = r.s("value") == null ? "" : r.s("value"), cat = r.s("shopCategoryId");
			return o("page", page(productsOf(p -> (store == null || store.equals(str(p, "adoptShopId")) || store.equals(str(p, "shopName")))
					&& str(p, "productName").contains(value) && (cat == null || inCategory(p, cat)), sortOf(r.i("type", 0))), r.i("currentPage", 1)));
		});
		on("findPageByStoreNameNumber.htm", r -> {
			String v = r.s("value") == null ? "" : r.s("value");
			JsonObject page = page(where(stores, s -> str(s, "shopName").contains(v) || str(s, "shopNumber").contains(v)), r.i("currentPage", 1));
			// SearchShopResultActivity stops paging when its page number equals totalCount, so here it is the number of pages
			return o("page", addAll(page, "totalCount", page.get("pageCount")));
		});

		// collections
		on("collectProductApp.htm", r -> toggle(productCollections, r.s("customerId"), r.s("productId"), products, "productId", true));
		on("cancelCollectProductApp.htm", r -> toggle(productCollections, r.s("customerId"), r.s("productId"), products, "productId", false));
		on("collectShopApp.htm", r -> toggle(shopCollections, r.s("customerId"), r.s("shopId"), stores, "shopId", true));
		on("cancelCollectShopApp.htm", r -> toggle(shopCollections, r.s("customerId"), r.s("shopId"), stores, "shopId", false));
		on("queryCollectProductApp.htm", r -> collected(productCollections, r.s("customerId"), products, "productId", "productInfo", r.i("currentPage", 1)));
		on("queryCollectShopApp.htm", r -> collected(shopCollections, r.s("customerId"), stores, "shopId", "store", r.i("currentPage", 1)));

		// basket and orders
		on("insertBasketApp.htm", r -> {
			String cid = r.s("customerId");
			JsonObject sku = skus.get(String.valueOf(r.s("skuId"))), b = where(baskets, x -> str(x, "userId").equals(cid)
					&& str(x, "skuId").equals(r.s("skuId"))).stream().findFirst().orElse(null);
			int total = r.i("number", 0) + num(b, "number");
			if (sku == null || user(cid) == null || r.i("number", 0) <= 0 || num(sku, "stock") >= 0 && total > num(sku, "stock")) {
				return o("msg", "N");
			}
			if (b == null) {
				JsonObject p = find(products, "productId", str(sku, "product_id"));
				baskets.add(b = o("basketId", id("b"), "skuId", str(sku, "skuId"), "userId", cid, "createDate", ago(0),
						"shopId", str(p, "adoptShopId"), "freight", money(p, "freight"), "describe", str(sku, "skuName"),
						"picture", str(p.getAsJsonObject("productImg"), "imgUrl"), "price", money(sku, "skuPrice"), "skuName", str(sku, "skuName"),
						"productName", str(p, "productName")));
			}
			b.addProperty("number", total);
			return o("msg", "Y");
		});
		on("toBasketApp.htm", r -> {
			List<JsonObject> shops = new ArrayList<>();
			List<List<JsonObject>> goods = new ArrayList<>();
			for (JsonObject s : stores) {
				List<JsonObject> items = where(baskets, b -> str(b, "userId").equals(r.s("customerId")) && str(b, "shopId").equals(str(s, "shopId")));
				if (!items.isEmpty()) {
					shops.add(o("shopId", str(s, "shopId"), "shopName", str(s, "shopName"), "shopNumber", str(s, "shopNumber"),
							"shopDesc", str(s, "shopDesc"), "customerId", r.s("customerId"), "freight", money(s, "freight")));
					// an unlimited stock (-1) is shown to the cart as 999, which caps quantities at the stock
					goods.add(items.stream().map(b -> addAll(b.deepCopy(), "stock", num(skus.get(str(b, "skuId")), "stock") < 0 ? 999
							: num(skus.get(str(b, "skuId")), "stock"))).collect(toList()));
				}
			}
			return o("storeList", shops, "basketList", goods);
		});
		on("delProductApp.htm", r -> {
			List<String> ids = Arrays.asList(String.valueOf(r.s("basketId")).split(","));
			return o("msg", baskets.removeIf(b -> ids.contains(str(b, "basketId"))) ? "Y" : "N");
		});
		on("buyNowApp.htm", r -> o("clist", clist(r.s("customerId")), "Freight", fee(money(find(products, "productId", r.s("pId")), "freight"))));
		on("basketToOrderApp.htm", r -> {
			String[] ids = String.valueOf(r.s("basketId")).split(","), numbers = String.valueOf(r.s("number")).split(",");
			// the quantities chosen in the cart are kept with the basket lines
			for (int i = 0; i < ids.length && i < numbers.length; i++) {
				if (find(baskets, "basketId", ids[i]) != null && numbers[i].matches("\\d+")) {
					find(baskets, "basketId", ids[i]).addProperty("number", Integer.parseInt(numbers[i]));
				}
			}
			return o("orderFreights", new LinkedHashSet<>(Arrays.asList(String.valueOf(r.s("shopId")).split(","))).stream()
					.map(sid -> fee(money(find(stores, "shopId", sid), "freight"))).collect(toList()), "clist", clist(r.s("customerId")));
		});
		on("buyNowToOrderApp.htm", r -> {
			JsonObject sku = skus.get(String.valueOf(r.s("skuId")));
			return sku == null || user(r.s("customerId")) == null || r.i("num", 0) <= 0 ? o("flag", "N")
					: payment(Arrays.asList(order(r.s("customerId"), find(consignees, "consigneeId", r.s("ad")), r.s("wl"), r.s("id"),
					List.<Object[]>of(new Object[] { sku, r.i("num", 1) }), System.currentTimeMillis())));
		});
		on("productOrderApp.htm", r -> {
			// proIdNums is "sku,count,sku,count,...": one order per shop, and the lines leave the basket
			String cid = r.s("customerId");
			String[] parts = String.valueOf(r.s("proIdNums")).split(",");
			Map<String, List<Object[]>> byShop = new LinkedHashMap<>();
			for (int i = 0; i + 1 < parts.length; i += 2) {
				JsonObject sku = skus.get(parts[i]);
				if (sku == null || user(cid) == null || !parts[i + 1].matches("\\d+")) {
					return o("flag", "N");
				}
				byShop.computeIfAbsent(str(find(products, "productId", str(sku, "product_id")), "adoptShopId"), k -> new ArrayList<>())
						.add(new Object[] { sku, Integer.parseInt(parts[i + 1]) });
			}
			List<JsonObject> made = new ArrayList<>();
			for (List<Object[]> items : byShop.values()) {
				made.add(order(cid, find(consignees, "consigneeId", r.s("id")), r.s("method"), r.s("idCard"), items, System.currentTimeMillis()));
				if (made.get(made.size() - 1) != null) {
					items.forEach(it -> baskets.removeIf(b -> str(b, "userId").equals(cid) && str(b, "skuId").equals(str((JsonObject) it[0], "skuId"))));
				}
			}
			return payment(made);
		});
		on("orderPayApp.htm", r -> {
			JsonObject order = find(orders, "orderId", r.s("orderId"));
			return order != null && "W".equals(str(order, "state")) && str(order, "customerId").equals(r.s("customerId"))
					? payment(List.of(order)) : o("flag", "N");
		});
		on("orderAllApp.htm", r -> {
			List<JsonObject> mine = where(orders, x -> str(x, "customerId").equals(r.s("customerId"))
					&& (r.s("state1") == null || r.s("state1").equals(str(x, "state"))));
			mine.sort(newest("createDate"));
			return o("page", page(mine, r.i("currentPage", 1)));
		});
		on("quxiaoOrderApp.htm", r -> {
			// W (unpaid) becomes Q (cancelled, OrderExpandableAdapter's 已取消), and the goods go back to the stock
			JsonObject order = find(orders, "orderId", r.s("orderId"));
			if (order == null || !"W".equals(str(order, "state"))) {
				return o("flag", "N");
			}
			for (JsonObject l : list(order, "list", JsonObject.class)) {
				JsonObject sku = skus.get(str(l, "skuId"));
				sku.addProperty("stock", num(sku, "stock") < 0 ? -1 : num(sku, "stock") + num(l, "number"));
			}
			order.addProperty("state", "Q");
			return o("flag", "Y");
		});
		on("deleteOrderApp.htm", r -> {
			// only finished orders, to review (O) or closed (X), may go: OrderDetailsActivity offers no other
			JsonObject order = find(orders, "orderId", r.s("orderId"));
			return o("flag", order != null && "OX".contains(str(order, "state")) && orders.remove(order) ? "Y" : "N");
		});
		on("sendProductMsg.htm", r -> {
			// a reminder to ship a paid (M) order
			JsonObject order = find(orders, "orderId", r.s("orderId"));
			if (order == null || !"M".equals(str(order, "state"))) {
				return o("flag", "N");
			}
			order.addProperty("reminded", num(order, "reminded") + 1);
			return o("flag", "Y");
		});

		// circle
		on("circle/index.htm", r -> {
			String uid = r.s("userId");
			List<JsonObject> cats = new ArrayList<>(), joined = new ArrayList<>();
			for (JsonObject c : circles) {
				List<JsonObject> gs = where(groups, g -> num(g, "circleId") == num(c, "circleId"));
				cats.add(addAll(c.deepCopy(), "groups", gs.stream().map(this::groupOut).collect(toList()), "countGroup", gs.size()));
			}
			for (JsonObject g : where(groups, x -> members.get(num(x, "groupId")).contains(uid))) {
				// each joined group with its newest post
				joined.add(addAll(groupOut(g), "posts", groupPosts(num(g, "groupId")).stream().limit(1).map(p -> postOut(p, uid)).collect(toList())));
			}
			return o("categorys", cats, "isSign", signIns.contains(uid + "|" + today()) ? "1" : "0", "joinGroups", slice(joined, r.i("index", 0), PAGE));
		});
		on("circle/circles.htm", r -> {
			List<JsonObject> gs = where(groups, g -> num(g, "circleId") == r.i("circleId", -1));
			gs = gs.subList(Math.min(gs.size(), r.i("index", 0)), Math.min(gs.size(), r.i("index", 0) + PAGE));
			return o("groupList", gs.stream().map(this::groupOut).collect(toList()),
					"flags", gs.stream().map(g -> members.get(num(g, "groupId")).contains(r.s("userId"))).collect(toList()));
		});
		on("circle/group.htm", r -> {
			// type 1: newest posts, 2: those with pictures, 3: most replied and read
			JsonObject g = find(groups, "groupId", r.i("groupId", -1));
			if (g == null) {
				return o("msg", "N");
			}
			int type = r.i("type", 1);
			List<JsonObject> gp = where(groupPosts(num(g, "groupId")), p -> type != 2 || num(p, "haveImg") == 1);
			if (type == 3) {
				gp.sort(Comparator.comparing(p -> -num(postOut(p, null), "replyTimes") - num(p, "browserTimes")));
			}
			JsonArray rows = slice(gp.stream().map(p -> postOut(p, r.s("userId"))).collect(toList()), r.i("index", 0), PAGE);
			// posts is null once the offset is past the end
			return o("groupInfo", addAll(groupOut(g), "countPost", gp.size(), "posts", rows.isEmpty() ? null : rows),
					"in", members.get(num(g, "groupId")).contains(r.s("userId")));
		});
		on("circle/joinGroup.htm", r -> {
			JsonObject in = r.j("in");
			Set<String> m = members.get(num(in, "groupId"));
			return String.valueOf(m != null && user(str(in, "userId")) != null && m.add(str(in, "userId")));
		});
		on("circle/exitGroup.htm", r -> {
			JsonObject in = r.j("in");
			Set<String> m = members.get(num(in, "groupId"));
			return String.valueOf(m != null && m.remove(str(in, "userId")));
		});
		on("circle/createGroup.htm", r -> {
			JsonObject g = r.j("group");
			String uid = str(g, "createUserId");
			if (user(uid) == null || str(g, "groupName") == null || find(circles, "circleId", str(g, "circleId")) == null) {
				return "false";
			}
			int gid = groups.stream().mapToInt(x -> num(x, "groupId")).max().orElse(0) + 1;
			List<String> icon = upload(r.s("img"));
			groups.add(o("groupId", gid, "circleId", num(g, "circleId"), "groupName", str(g, "groupName"), "introduction", str(g, "introduction"),
					"createUserId", uid, "icon", icon.isEmpty() ? img("g" + gid) : icon.get(0), "createTime", ago(0)));
			members.put(gid, new LinkedHashSet<>(List.of(uid)));
			return "true";
		});
		on("circle/post.htm", r -> {
			// hot: the three most loved replies; new: the replies from offset index, newest first
			JsonObject p = find(posts, "postId", r.i("postId", -1));
			if (p == null) {
				return o("msg", "N");
			}
			if ("true".equals(r.s("flag"))) {
				p.addProperty("browserTimes", num(p, "browserTimes") + 1);
			}
			String uid = r.s("userId");
			List<JsonObject> all = where(replies, x -> num(x, "postId") == num(p, "postId"));
			all.sort(newest("replyTime"));
			List<JsonObject> hot = where(all, x -> !loves.get(num(x, "replyId")).isEmpty());
			hot.sort(Comparator.comparing(x -> -loves.get(num(x, "replyId")).size()));
			return o("post", postOut(p, uid), "hot", hot.stream().limit(3).map(x -> replyOut(x, uid, true)).collect(toList()),
					"new", all.stream().skip(Math.max(0, r.i("index", 0))).limit(PAGE).map(x -> replyOut(x, uid, true)).collect(toList()));
		});
		on("circle/sendPost.htm", r -> {
			JsonObject p = r.j("post");
			String uid = str(p, "userId");
			if (user(uid) == null || find(groups, "groupId", str(p, "groupId")) == null || str(p, "content") == null) {
				return "false";
			}
			addPost(o("postId", posts.stream().mapToInt(x -> num(x, "postId")).max().orElse(0) + 1, "groupId", num(p, "groupId"), "userId", uid,
					"postName", str(p, "postName"), "content", str(p, "content")),
					upload(r.s("img")).stream().map(u -> o("imgUrl", u)).collect(toList()), System.currentTimeMillis());
			addLiveness(uid, "发表话题", 5);
			return "true";
		});
		on("circle/reply.htm", r -> {
			JsonObject x = r.j("reply");
			if (find(posts, "postId", str(x, "postId")) == null || user(str(x, "replyerId")) == null || str(x, "content") == null) {
				return "false";
			}
			addReply(num(x, "postId"), str(x, "replyerId"), num(x, "beReplyId"), str(x, "content"), System.currentTimeMillis());
			addLiveness(str(x, "replyerId"), "回复话题", 2);
			return "true";
		});
		on("circle/love.htm", r -> {
			JsonObject l = r.j("love");
			Set<String> set = loves.get(num(l, "replyId"));
			return String.valueOf(set != null && user(str(l, "userId")) != null && set.add(str(l, "userId")));
		});
		on("circle/collectionPost.htm", r -> {
			JsonObject c = r.j("collection");
			return String.valueOf(find(posts, "postId", str(c, "postId")) != null && user(str(c, "userId")) != null
					&& postCollections.add(num(c, "postId") + "|" + str(c, "userId")));
		});
		on("circle/cancelCollectionPost.htm", r -> String.valueOf(postCollections.remove(num(r.j("collection"), "postId") + "|"
				+ str(r.j("collection"), "userId"))));
		on("circle/signIn.htm", r -> {
			// once a day, for 3 liveness
			String uid = r.s("userId");
			if (user(uid) == null || !signIns.add(uid + "|" + today())) {
				return "false";
			}
			addLiveness(uid, "每日签到", 3);
			return "true";
		});
		on("circle/myGroup.htm", r -> {
			// type 1: groups joined (not created), 2: groups created
			String uid = String.valueOf(r.s("userId"));
			return o("groups", slice(where(groups, g -> r.i("type", 1) == 2 ? uid.equals(str(g, "createUserId"))
					: !uid.equals(str(g, "createUserId")) && members.get(num(g, "groupId")).contains(uid)).stream().map(this::groupOut)
					.collect(toList()), r.i("index", 0), PAGE));
		});
		on("circle/myPosts.htm", r -> {
			// type 1: collected, 2: started, 3: replied to (MyTopicsActivity's tabs, in order)
			String uid = String.valueOf(r.s("userId"));
			int type = r.i("type", 1);
			List<JsonObject> ps = where(posts, p -> type == 1 ? postCollections.contains(num(p, "postId") + "|" + uid) : type == 2
					? uid.equals(str(p, "userId")) : replies.stream().anyMatch(x -> num(x, "postId") == num(p, "postId") && uid.equals(str(x, "replyerId"))));
			ps.sort(newest("createTime"));
			return o("myPosts", slice(ps.stream().map(p -> postOut(p, uid)).collect(toList()), r.i("index", 0), PAGE));
		});
		on("circle/rank.htm", r -> {
			// every type gets all keys; createTime is a java.util.Date in the app, sent as ISO 8601, which Gson reads
			String uid = r.s("userId");
			SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
			List<JsonObject> mine = new ArrayList<>();
			for (JsonObject e : where(events, x -> str(x, "userId").equals(uid))) {
				mine.add(0, o("eventName", str(e, "eventName"), "addLiveness", num(e, "addLiveness"), "createTime", iso.format(new Date(e.get("time").getAsLong()))));
			}
			return o("userInfo", user(uid) == null ? null : circleUser(uid), "eventList", mine, "ranking", String.valueOf(ranking().indexOf(uid) + 1),
					"top10", ranking().stream().limit(10).map(this::circleUser).collect(toList()));
		});

		// app
		// url is the apk's name, which UpdateService appends to R.string.apk_download_url
		on("findApkVersion.htm", r -> o("lineTxt", o("version", apkVersion, "desc", "版本 " + apkVersion, "url", "mall-" + apkVersion + ".apk")));
		on("CollectAppBug.htm", r -> {
			// Reports are only kept in memory in BUGS, which start() empties; nothing else is done
			// with them.
			BUGS.add(new String[] { r.s("phoneModel"), r.s("bugCollect") });
			return "ok";
		});
	}
}
