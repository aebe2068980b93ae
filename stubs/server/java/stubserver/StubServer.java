/*
 * Stand-in for the app's own HTTP server (Constants.BASE_URL, "<host>/mobile/..."), which can't be had:
 * a small working replacement on the JDK's com.sun.net.httpserver, listening on loopback. It serves
 * every path the requests in com.norlelor.webservices build, GET or POST alike, parameters in the
 * query, and answers with the JSON keys the com.norlelor.dto fromJson methods read. State lives in
 * memory, seeded from a line-based data file (stubs/server/data/seed.txt). It also takes the push
 * registration POST (/gcm-demo/register, form body regId=...) and serves placeholder PNGs under
 * /images/. Reset codes are "sent" by printing them to this log.
 *
 * Alone:   java stubs/server/java/stubserver/StubServer.java <port> <datafile>
 * In tests: StubServer.start(0, "seed.txt") (path or class path resource), getPort(), stop().
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.*;

public class StubServer {

	record Business(String key, String name, String category, String source) {}
	record Store(String key, String business, String address, String city, String state, String zip, String phone,
			double lat, double lng, boolean promoted, String beacon) {}
	record Coupon(String id, String store, String title, String subtitle, String description, String limitation,
			String start, String expire, String redeemType, String redeemValue) {}
	record Announcement(String key, String store, String title, String body, String start, String end) {}
	record Group(int id, String key, String code, String name, String description, String business, String passcode,
			List<String> stores) {}
	record Place(String city, String state, String stateName, double lat, double lng) {}

	static class User {
		int id;
		String uid, email, password, firstName = "", lastName = "", phone = "", gender = "", age = "", resetCode;
		final Map<String, String> settings = new LinkedHashMap<>();
		final Set<String> favStores = new LinkedHashSet<>(), favCoupons = new LinkedHashSet<>(),
				subStores = new LinkedHashSet<>(), groups = new LinkedHashSet<>(),
				sleeveCoupons = new LinkedHashSet<>(), sleeveAnnouncements = new LinkedHashSet<>();
	}

	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

	private final HttpServer mServer;
	private String mVersion = "", mUpgradeType = "", mStoreLink = "";
	private final Map<String, String> mDefaultSettings = new LinkedHashMap<>();
	private final Map<String, Business> mBusinesses = new LinkedHashMap<>();
	private final Map<String, Store> mStores = new LinkedHashMap<>();
	private final Map<String, Coupon> mCoupons = new LinkedHashMap<>();
	private final Map<String, Announcement> mAnnouncements = new LinkedHashMap<>();
	private final Map<String, Group> mGroups = new LinkedHashMap<>();
	private final Map<String, Place> mZips = new LinkedHashMap<>();
	private final List<Place> mCities = new ArrayList<>();
	private final Map<String, String> mDevices = new HashMap<>();
	private final Map<String, User> mUsers = new LinkedHashMap<>();
	private final List<String> mPushIds = new ArrayList<>();
	private final List<String> mRedemptions = new ArrayList<>();
	private final Map<String, Integer> mDrops = new HashMap<>();

	public static void main(String[] args) throws IOException {
		StubServer server = start(Integer.parseInt(args[0]), args[1]);
		System.out.println("[stub-server] listening on http://127.0.0.1:" + server.getPort() + "/mobile/");
	}

	/** Loads the data file and starts listening on 127.0.0.1; port 0 takes a free one. */
	public static StubServer start(int port, String dataFile) throws IOException {
		return new StubServer(port, dataFile);
	}

	private StubServer(int port, String dataFile) throws IOException {
		load(dataFile);
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	/** The reset code last made for this uid (also printed to the log), or null. */
	public synchronized String resetCode(String uid) {
		User u = mUsers.get(uid);
		return u == null ? null : u.resetCode;
	}

	/** The push registration ids posted so far. */
	public synchronized List<String> pushRegistrations() {
		return new ArrayList<>(mPushIds);
	}

	/** The redemptions recorded so far, each "uid/offer id". */
	public synchronized List<String> redemptions() {
		return new ArrayList<>(mRedemptions);
	}

	/** Test hook: the next count requests to this path are closed unanswered, an I/O error to the client. */
	public synchronized void dropNext(String path, int count) {
		mDrops.put(path, count);
	}

	// ------------------------------------------------------------------ seed

	private void load(String dataFile) throws IOException {
		InputStream in;
		if (Files.isRegularFile(Path.of(dataFile))) {
			in = Files.newInputStream(Path.of(dataFile));
		} else {
			in = StubServer.class.getClassLoader().getResourceAsStream(dataFile);
			if (in == null)
				throw new FileNotFoundException(dataFile);
		}
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = r.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				String[] f = line.split("\\|", -1);
				switch (f[0]) {
				case "version" -> { mVersion = f[1]; mUpgradeType = f[2]; mStoreLink = f[3]; }
				case "setting" -> mDefaultSettings.put(f[1], f[2]);
				case "business" -> mBusinesses.put(f[1], new Business(f[1], f[2], f[3], f[4]));
				case "store" -> mStores.put(f[1], new Store(f[1], f[2], f[3], f[4], f[5], f[6], f[7],
						Double.parseDouble(f[8]), Double.parseDouble(f[9]), f[10].equals("1"), f[11]));
				case "coupon" -> mCoupons.put(f[1], new Coupon(f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10]));
				case "announcement" -> mAnnouncements.put(f[1], new Announcement(f[1], f[2], f[3], f[4], f[5], f[6]));
				case "group" -> mGroups.put(f[1], new Group(mGroups.size() + 1, f[1], f[2], f[3], f[4], f[5], f[6],
						List.of(f[7].split(","))));
				case "zip" -> mZips.put(f[1], new Place(f[2], f[3], "", Double.parseDouble(f[4]), Double.parseDouble(f[5])));
				case "city" -> mCities.add(new Place(f[1], f[2], f[3], Double.parseDouble(f[4]), Double.parseDouble(f[5])));
				default -> throw new IOException("unknown record: " + line);
				}
			}
		}
	}

	// ------------------------------------------------------------------ HTTP

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		synchronized (this) {
			if (mDrops.getOrDefault(path, 0) > 0) {
				mDrops.merge(path, -1, Integer::sum);
				ex.close();
				return;
			}
		}
		Map<String, String> p = params(ex.getRequestURI().getRawQuery());
		String base = "http://" + Optional.ofNullable(ex.getRequestHeaders().getFirst("Host")).orElse("127.0.0.1:" + getPort());
		byte[] body;
		String type = "application/json; charset=utf-8";
		int code = 200;
		try {
			if (path.startsWith("/images/") && path.endsWith(".png")) {
				body = PNG;
				type = "image/png";
			} else if (path.equals("/gcm-demo/register")) {
				p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
				body = json(push(p)).getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("/mobile/")) {
				Object reply;
				synchronized (this) {
					reply = route(path.substring(8), p, base);
				}
				if (reply == null) {
					code = 404;
					reply = error("INVALID_REQUEST");
				}
				body = json(reply).getBytes(StandardCharsets.UTF_8);
			} else {
				code = 404;
				body = json(error("INVALID_REQUEST")).getBytes(StandardCharsets.UTF_8);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			code = 500;
			body = json(error(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
		}
		System.out.println("[stub-server] " + ex.getRequestMethod() + " " + path + " -> " + code);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static Map<String, String> params(String query) {
		Map<String, String> p = new HashMap<>();
		if (query == null || query.isEmpty())
			return p;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(decode(k), decode(v));
		}
		return p;
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s; // a value the app sent unencoded
		}
	}

	private Object route(String path, Map<String, String> p, String base) {
		if (path.startsWith("offers/list/"))
			return offers(path.substring(12).split("/"), p, base);
		if (path.startsWith("user/device/beacon/trigger/")) {
			String[] s = path.substring(27).split("/", 2);
			return beacon(decode(s[0]), s.length > 1 ? decode(s[1]) : "");
		}
		switch (path) {
		case "update/check": return updateCheck(p, base);
		case "device/initialize": return deviceInitialize(p);
		case "user/update": return userUpdate(p);
		case "user/login": return login(p);
		case "user/detail": return userDetail(p);
		case "user/demographics/update": return demographics(p);
		case "user/logout": return logout(p);
		case "user/password/request/reset/email": return resetByEmail(p);
		case "user/password/request/reset": return resetByUid(p);
		case "user/password/reset": return passwordReset(p);
		case "location/detail": return locationDetail(p, base);
		case "coupon/detail": return couponDetail(p, base);
		case "favorites/locations/add": return favStore(p, true);
		case "favorites/locations/delete": return favStore(p, false);
		case "favorites/locations/check": return favStoreCheck(p);
		case "favorites/locations/list": return favStoreList(p, base);
		case "favorites/coupons/add": return favCoupon(p, true);
		case "favorites/coupons/delete": return favCoupon(p, false);
		case "favorites/coupons/check": return favCouponCheck(p);
		case "favorites/coupons/list": return favCouponList(p, base);
		case "subscriptions/subscribe/location": return subscribe(p, true);
		case "subscriptions/unsubscribe/location": return subscribe(p, false);
		case "subscriptions/check": return subscribeCheck(p);
		case "groups/subscribe": return groupSubscribe(p);
		case "groups/unsubscribe": return groupUnsubscribe(p);
		case "groups/list": return groupList(p, base);
		case "sleeve/list": return sleeveList(p, base);
		case "sleeve/item/delete": return sleeveDelete(p);
		case "announcement/list": return announcementList(p, base);
		case "user/notifications/counts": return counts(p);
		case "user/settings/list": return settingsList(p);
		case "user/settings/edit": return settingsEdit(p);
		case "geolocate/zip": return geoZip(p);
		case "geolocate/city": return geoCity(p);
		case "stats/redemption": return redemption(p);
		default: return null;
		}
	}

	// ------------------------------------------------------------------ endpoints

	private Object updateCheck(Map<String, String> p, String base) {
		return obj("version", obj("version_number", mVersion, "phone_os", p.getOrDefault("os", "android"),
				"upgrade_type", mUpgradeType, "image_url", image(base, "update"),
				"link_url", mStoreLink, "gplay_link", mStoreLink,
				"version_created_at", "2024-01-01", "version_updated_at", "2024-01-01"));
	}

	private Object deviceInitialize(Map<String, String> p) {
		String udid = p.get("udid");
		if (blank(udid))
			return error("INVALID_REQUEST");
		String uid = mDevices.get(udid);
		boolean known = uid != null;
		if (!known) {
			User u = new User();
			u.id = mUsers.size() + 1;
			u.uid = uid = String.valueOf(1000 + u.id);
			u.settings.putAll(mDefaultSettings);
			mUsers.put(uid, u);
			mDevices.put(udid, uid);
		}
		return obj("uid", uid, "MESSAGE", known ? "Device already registered" : "Device registered", "STATUS", "SUCCESS");
	}

	private Object userUpdate(Map<String, String> p) {
		User u = mUsers.get(p.get("uid"));
		String email = p.getOrDefault("email", "").trim(), password = p.getOrDefault("password", "");
		if (u == null)
			return error("USER_NOT_FOUND");
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}"))
			return error("EMAIL_NOT_VALID");
		User other = byEmail(email);
		if (other != null && other != u)
			return error("EMAIL_ALREADY_REGISTERED");
		if (!complex(password))
			return error("PASSWORD_IS_NOT_COMPLEX");
		if (!password.equals(p.getOrDefault("confirm_password", password)))
			return error("PASSWORDS_DO_NOT_MATCH");
		u.email = email;
		u.password = password;
		u.firstName = p.getOrDefault("first_name", "");
		u.lastName = p.getOrDefault("last_name", "");
		u.phone = p.getOrDefault("phone_number", "");
		return obj("user", user(u));
	}

	private Object login(Map<String, String> p) {
		User u = byEmail(p.getOrDefault("email", "").trim());
		if (u == null || !u.password.equals(p.get("password")))
			return error("USER_NOT_FOUND");
		return obj("uid", u.uid);
	}

	private Object userDetail(Map<String, String> p) {
		User u = mUsers.get(p.get("uid"));
		return u == null ? error("USER_NOT_FOUND") : obj("user", user(u));
	}

	private Object demographics(Map<String, String> p) {
		User u = mUsers.get(p.get("uid"));
		if (u == null)
			return error("USER_NOT_FOUND");
		u.gender = p.getOrDefault("gender", "");
		u.age = p.getOrDefault("age", "");
		return ok("Demographics updated");
	}

	private Object logout(Map<String, String> p) {
		User u = mUsers.get(p.get("uid"));
		if (u == null)
			return error("USER_NOT_FOUND");
		return ok("Signed out");
	}

	private Object resetByEmail(Map<String, String> p) {
		User u = byEmail(p.getOrDefault("email", "").trim());
		if (u == null)
			return error("USER_NOT_FOUND");
		sendResetCode(u, "e-mail " + u.email);
		return obj("status", "success", "message", "A reset code was sent to " + u.email, "uid", u.uid);
	}

	private Object resetByUid(Map<String, String> p) {
		User u = mUsers.get(p.get("uid"));
		if (u == null)
			return error("USER_NOT_FOUND");
		if (blank(u.phone))
			return error("NO_PHONE_NUMBER_ON_FILE");
		sendResetCode(u, "phone " + u.phone);
		return ok("A reset code was sent to the phone number on file");
	}

	private void sendResetCode(User u, String to) {
		u.resetCode = String.format("%06d", new Random().nextInt(1000000));
		System.out.println("[stub-server] reset code for uid " + u.uid + " sent to " + to + ": " + u.resetCode);
	}

	private Object passwordReset(Map<String, String> p) {
		User u = mUsers.get(p.get("uid"));
		if (u == null)
			return error("USER_NOT_FOUND");
		if (u.resetCode == null || !u.resetCode.equals(p.get("reset_code")))
			return error("INVALID_RESET_CODE");
		if (!complex(p.getOrDefault("new_password", "")))
			return error("PASSWORD_IS_NOT_COMPLEX");
		u.password = p.get("new_password");
		u.resetCode = null;
		return ok("Password changed");
	}

	private Object offers(String[] seg, Map<String, String> p, String base) {
		User u = mUsers.get(p.get("uid"));
		if (u == null)
			return error("USER_NOT_FOUND");
		double lat, lng, radius;
		int page;
		try {
			lat = Double.parseDouble(seg[0]);
			lng = Double.parseDouble(seg[1]);
			radius = Double.parseDouble(seg[2]);
			page = Integer.parseInt(p.getOrDefault("page", "1"));
		} catch (RuntimeException e) {
			return error("INVALID_REQUEST");
		}
		List<Store> near = new ArrayList<>();
		for (Store s : mStores.values())
			if (miles(lat, lng, s.lat(), s.lng()) <= radius)
				near.add(s);
		near.sort(Comparator.comparingDouble(s -> miles(lat, lng, s.lat(), s.lng())));
		List<Object> locations = new ArrayList<>(), promoted = new ArrayList<>();
		for (Store s : near.subList(Math.min(near.size(), (page - 1) * 10), Math.min(near.size(), page * 10))) {
			(s.promoted() ? promoted : locations).add(offerStore(s, miles(lat, lng, s.lat(), s.lng()), base));
		}
		return obj("locations", locations, "promoted_locations", promoted);
	}

	private Object locationDetail(Map<String, String> p, String base) {
		if (mUsers.get(p.get("uid")) == null)
			return error("USER_NOT_FOUND");
		Store s = mStores.get(p.get("location_key"));
		if (s == null)
			return error("LOCATION_NOT_FOUND");
		Business b = mBusinesses.get(s.business());
		List<Object> coupons = new ArrayList<>(), anns = new ArrayList<>();
		for (Coupon c : mCoupons.values())
			if (c.store().equals(s.key()) && current(c.start(), c.expire()))
				coupons.add(coupon(c, true, base));
		for (Announcement a : mAnnouncements.values())
			if (a.store().equals(s.key()) && current(a.start(), a.end()))
				anns.add(announcement(a, base));
		return obj("business", obj("name", b.name(), "source", b.source(), "logo_url", image(base, "logo_" + b.key()),
				"banner_image_url", image(base, "banner_" + b.key()), "business_key", b.key(), "category_name", b.category(),
				"location", obj("location_key", s.key(), "address1", s.address(), "city", s.city(), "state", s.state(),
						"postal_code", s.zip(), "phone", s.phone(), "coupons", coupons, "announcements", anns)));
	}

	private Object couponDetail(Map<String, String> p, String base) {
		if (mUsers.get(p.get("uid")) == null)
			return error("USER_NOT_FOUND");
		Coupon c = mCoupons.get(p.get("offer_id"));
		return c == null ? error("COUPON_NOT_FOUND") : obj("coupon", List.of(coupon(c, true, base)));
	}

	private Object favStore(Map<String, String> p, boolean add) {
		User u = mUsers.get(p.get("uid"));
		String key = p.get("location_key");
		if (u == null)
			return error("USER_NOT_FOUND");
		if (!mStores.containsKey(key))
			return error("LOCATION_NOT_FOUND");
		boolean changed = add ? u.favStores.add(key) : u.favStores.remove(key);
		return ok(changed ? (add ? "Store added to favorites" : "Store removed from favorites")
				: (add ? "Store already a favorite" : "Store was not a favorite"));
	}

	/** Check replies have no ERROR key in their DTOs: an unknown user or store comes back as the STATUS. */
	private Object favStoreCheck(Map<String, String> p) {
		User u = mUsers.get(p.get("uid"));
		String key = p.get("location_key");
		return obj("STATUS", checkStatus(u, mStores.containsKey(key) ? "" : "LOCATION_NOT_FOUND",
				u != null && u.favStores.contains(key), "favorited"), "uid", p.get("uid"), "location_key", key);
	}

	private static String checkStatus(User u, String missing, boolean yes, String word) {
		return u == null ? "USER_NOT_FOUND" : !missing.isEmpty() ? missing : yes ? word : "not_" + word;
	}

	private Object favStoreList(Map<String, String> p, String base) {
		User u = mUsers.get(p.get("uid"));
		if (u == null)
			return error("USER_NOT_FOUND");
		List<Object> list = new ArrayList<>();
		for (String key : u.favStores)
			list.add(obj("favorite", favoriteStore(mStores.get(key), base)));
		return obj("favorite_locations", list);
	}

	private Object favCoupon(Map<String, String> p, boolean add) {
		User u = mUsers.get(p.get("uid"));
		String id = p.get("offer_id");
		if (u == null)
			return error("USER_NOT_FOUND");
		if (!mCoupons.containsKey(id))
			return error("COUPON_NOT_FOUND");
		boolean changed = add ? u.favCoupons.add(id) : u.favCoupons.remove(id);
		return ok(changed ? (add ? "Coupon saved" : "Coupon removed")
				: (add ? "Coupon already saved" : "Coupon was not saved"));
	}

	private Object favCouponCheck(Map<String, String> p) {
		User u = mUsers.get(p.get("uid"));
		String id = p.get("offer_id");
		return obj("STATUS", checkStatus(u, mCoupons.containsKey(id) ? "" : "COUPON_NOT_FOUND",
				u != null && u.favCoupons.contains(id), "favorited"));
	}

	private Object favCouponList(Map<String, String> p, String base) {
		User u = mUsers.get(p.get("uid"));
		if (u == null)
			return error("USER_NOT_FOUND");
		List<Object> list = new ArrayList<>();
		for (String id : u.favCoupons)
			list.add(obj("favorite", coupon(mCoupons.get(id), true, base)));
		return obj("favorite_coupons", list);
	}

	private Object subscribe(Map<String, String> p, boolean add) {
		User u = mUsers.get(p.get("uid"));
		String key = p.get("location_key");
		if (u == null)
			return error("USER_NOT_FOUND");
		if (!mStores.containsKey(key))
			return error("LOCATION_NOT_FOUND");
		if (add)
			return ok(u.subStores.add(key) ? "Subscribed" : "Already subscribed");
		return u.subStores.remove(key) ? ok("Unsubscribed") : error("NOT_SUBSCRIBED");
	}

	private Object subscribeCheck(Map<String, String> p) {
		User u = mUsers.get(p.get("uid"));
		String key = p.get("location_key");
		return obj("STATUS", checkStatus(u, mStores.containsKey(key) ? "" : "LOCATION_NOT_FOUND",
				u != null && u.subStores.contains(key), "subscribed"));
	}

	private Object groupSubscribe(Map<String, String> p) {
		User u = mUsers.get(p.get("uid"));
		if (u == null)
			return error("USER_NOT_FOUND");
		Group g = null;
		for (Group x : mGroups.values())
			if (x.code().equalsIgnoreCase(p.getOrDefault("text_code", "").trim()))
				g = x;
		if (g == null)
			return error("GROUP_NOT_FOUND");
		if (u.groups.contains(g.key()))
			return error("ALREADY_SUBSCRIBED_TO_GROUP");
		if (!g.passcode().isEmpty()) {
			if (blank(p.get("passcode")))
				return error("GROUP_IS_PRIVATE");
			if (!g.passcode().equals(p.get("passcode")))
				return error("INVALID_PASSCODE");
		}
		u.groups.add(g.key());
		return ok("Subscribed to " + g.name());
	}

	private Object groupUnsubscribe(Map<String, String> p) {
		User u = mUsers.get(p.get("uid"));
		if (u == null)
			return error("USER_NOT_FOUND");
		if (!u.groups.remove(p.get("group_key")))
			return error("NOT_SUBSCRIBED");
		return ok("Unsubscribed from group");
	}

	private Object groupList(Map<String, String> p, String base) {
		User u = mUsers.get(p.get("uid"));
		if (u == null)
			return error("USER_NOT_FOUND");
		List<Object> groups = new ArrayList<>(), stores = new ArrayList<>();
		for (String key : u.groups) {
			Group g = mGroups.get(key);
			groups.add(obj("id", g.id(), "name", g.name(), "description", g.description(), "text_code", g.code(),
					"status", "active", "private_group", String.valueOf(!g.passcode().isEmpty()), "group_key", g.key(),
					"business", shortBusiness(mBusinesses.get(g.business()), base)));
		}
		for (String key : u.subStores)
			stores.add(obj("location_key", key, "business", shortBusiness(mBusinesses.get(mStores.get(key).business()), base)));
		return obj("subscriptions", obj("groups", groups, "subscribed_locations", stores));
	}

	private Object sleeveList(Map<String, String> p, String base) {
		User u = mUsers.get(p.get("uid"));
		if (u == null)
			return error("USER_NOT_FOUND");
		List<Object> anns = new ArrayList<>(), coupons = new ArrayList<>();
		for (String key : u.sleeveAnnouncements)
			anns.add(announcement(mAnnouncements.get(key), base));
		for (String id : u.sleeveCoupons)
			coupons.add(coupon(mCoupons.get(id), false, base));
		return obj("coupon_sleeve", obj("announcements", anns, "coupons", coupons));
	}

	private Object sleeveDelete(Map<String, String> p) {
		User u = mUsers.get(p.get("uid"));
		if (u == null)
			return error("USER_NOT_FOUND");
		boolean removed = p.containsKey("offer_id") ? u.sleeveCoupons.remove(p.get("offer_id"))
				: u.sleeveAnnouncements.remove(p.get("announcement_key"));
		return removed ? ok("Item Successfully removed from sleeve") : error("ITEM_NOT_IN_SLEEVE");
	}

	private Object beacon(String uid, String address) {
		User u = mUsers.get(uid);
		if (u == null)
			return error("USER_NOT_FOUND");
		Store s = null;
		for (Store x : mStores.values())
			if (!x.beacon().isEmpty() && x.beacon().equalsIgnoreCase(address))
				s = x;
		if (s == null)
			return error("LOCATION_NOT_FOUND");
		int added = 0;
		for (Coupon c : mCoupons.values())
			if (c.store().equals(s.key()) && current(c.start(), c.expire()) && u.sleeveCoupons.add(c.id()))
				added++;
		for (Announcement a : mAnnouncements.values())
			if (a.store().equals(s.key()) && current(a.start(), a.end()) && u.sleeveAnnouncements.add(a.key()))
				added++;
		return ok(added + " item(s) added to the sleeve");
	}

	private Object announcementList(Map<String, String> p, String base) {
		User u = mUsers.get(p.get("uid"));
		if (u == null)
			return error("USER_NOT_FOUND");
		List<Object> list = new ArrayList<>();
		for (Announcement a : myAnnouncements(u))
			list.add(announcement(a, base));
		return obj("announcements", list);
	}

	private List<Announcement> myAnnouncements(User u) {
		Set<String> stores = new HashSet<>(u.subStores);
		for (String g : u.groups)
			stores.addAll(mGroups.get(g).stores());
		List<Announcement> list = new ArrayList<>();
		for (Announcement a : mAnnouncements.values())
			if (stores.contains(a.store()) && current(a.start(), a.end()))
				list.add(a);
		return list;
	}

	private Object counts(Map<String, String> p) {
		User u = mUsers.get(p.get("uid"));
		if (u == null)
			return error("USER_NOT_FOUND");
		return obj("notification_counts", obj("my_announcements_count", myAnnouncements(u).size(),
				"my_coupon_sleeve_count", u.sleeveCoupons.size() + u.sleeveAnnouncements.size(),
				"favorite_stores_count", u.favStores.size(), "saved_coupons_count", u.favCoupons.size()));
	}

	private Object settingsList(Map<String, String> p) {
		User u = mUsers.get(p.get("uid"));
		if (u == null)
			return error("USER_NOT_FOUND");
		List<Object> list = new ArrayList<>();
		u.settings.forEach((k, v) -> list.add(obj("setting_name", k, "setting_value", v)));
		return obj("settings", list);
	}

	private Object settingsEdit(Map<String, String> p) {
		User u = mUsers.get(p.get("uid"));
		String name = p.get("setting_name"), value = p.get("setting_value");
		if (u == null)
			return error("USER_NOT_FOUND");
		if (blank(name) || blank(value))
			return error("INVALID_REQUEST");
		u.settings.put(name, value);
		return obj("status", "success", "setting_name", name, "setting_value", value);
	}

	private Object geoZip(Map<String, String> p) {
		String zip = p.getOrDefault("postal_code", "").trim();
		if (zip.isEmpty())
			return error("INVALID_REQUEST");
		Place z = mZips.get(zip);
		return z == null ? error("ZERO_RESULTS") : place(z);
	}

	private Object geoCity(Map<String, String> p) {
		String city = p.getOrDefault("city", "").trim(), state = p.getOrDefault("state", "").trim();
		if (city.isEmpty() || state.isEmpty())
			return error("INVALID_REQUEST");
		for (Place c : mCities)
			if (c.city().equalsIgnoreCase(city) && (c.state().equalsIgnoreCase(state) || c.stateName().equalsIgnoreCase(state)))
				return place(c);
		return error("ZERO_RESULTS");
	}

	private Object redemption(Map<String, String> p) {
		if (mUsers.get(p.get("uid")) == null)
			return error("USER_NOT_FOUND");
		if (!mCoupons.containsKey(p.get("offer_id")))
			return error("COUPON_NOT_FOUND");
		mRedemptions.add(p.get("uid") + "/" + p.get("offer_id"));
		System.out.println("[stub-server] redemption of offer " + p.get("offer_id") + " by uid " + p.get("uid")
				+ " at " + p.get("lat") + "," + p.get("lng") + " (" + mRedemptions.size() + " in all)");
		return ok("Redemption recorded");
	}

	private synchronized Object push(Map<String, String> p) {
		String id = p.get("regId");
		if (blank(id))
			return error("INVALID_REQUEST");
		mPushIds.add(id);
		System.out.println("[stub-server] push registration id recorded: " + id);
		return ok("Registered");
	}

	// ------------------------------------------------------------------ JSON parts

	private Map<String, Object> user(User u) {
		return obj("id", u.id, "uid", u.uid, "first_name", u.firstName, "email", u.email == null ? "" : u.email,
				"phone_number", u.phone);
	}

	/** MerchantCouponDetail's keys; the sleeve's SleeveCoupon reads all but the last three. */
	private Map<String, Object> coupon(Coupon c, boolean full, String base) {
		String business = mStores.get(c.store()).business();
		Map<String, Object> o = obj("title", c.title(), "subtitle", c.subtitle(), "description", c.description(),
				"limitation", c.limitation(), "start_date", c.start(), "expire_date", c.expire(), "offer_id", c.id(),
				"coupon_banner_url", image(base, "coupon_" + c.id()), "logo_image_url", image(base, "logo_" + business),
				"status", current(c.start(), c.expire()) ? "active" : "expired", "in_store", "true",
				"is_national", String.valueOf(mBusinesses.get(business).source().equals("national")),
				"redeem_type", c.redeemType(),
				"redeem_value", c.redeemType().equals("image") ? image(base, c.redeemValue()) : c.redeemValue());
		if (full) {
			o.put("created_at", c.start());
			o.put("updated_at", c.start());
			o.put("redeem_url", c.redeemType().equals("url") ? c.redeemValue() : "");
		}
		return o;
	}

	/** AnnouncementDetail's and SleeveAnnouncement's keys. */
	private Map<String, Object> announcement(Announcement a, String base) {
		return obj("title", a.title(), "body", a.body(), "image_logo_url", image(base, "logo_" + mStores.get(a.store()).business()),
				"announcement_key", a.key(), "start_date", a.start(), "end_date", a.end());
	}

	/** BusinessNew's and SubscriptionBusiness's keys. */
	private Map<String, Object> shortBusiness(Business b, String base) {
		return obj("name", b.name(), "logo_url", image(base, "logo_" + b.key()));
	}

	/** PromotedLocations' keys. */
	private Map<String, Object> offerStore(Store s, double distance, String base) {
		int count = 0;
		for (Coupon c : mCoupons.values())
			if (c.store().equals(s.key()) && current(c.start(), c.expire()))
				count++;
		return obj("location_key", s.key(), "address1", s.address(), "city", s.city(), "state", s.state(),
				"postal_code", s.zip(), "phone", s.phone(), "latitude", s.lat(), "longitude", s.lng(),
				"distance", Math.round(distance * 100) / 100.0, "coupon_count", count,
				"business", shortBusiness(mBusinesses.get(s.business()), base));
	}

	/** FavoriteLocationDetails' keys. */
	private Map<String, Object> favoriteStore(Store s, String base) {
		return obj("location_key", s.key(), "business_name", mBusinesses.get(s.business()).name(),
				"logo_url", image(base, "logo_" + s.business()), "address1", s.address(), "city", s.city(),
				"state", s.state(), "postal_code", s.zip(), "latitude", s.lat(), "longitude", s.lng());
	}

	/** LocationZipUpdateResponse's and LocationCityStateUpdateResponse's keys. */
	private Map<String, Object> place(Place pl) {
		return obj("latitude", String.valueOf(pl.lat()), "longitude", String.valueOf(pl.lng()), "city", pl.city());
	}

	static String image(String base, String name) {
		return base + "/images/" + name + ".png";
	}

	// ------------------------------------------------------------------ helpers

	private User byEmail(String email) {
		for (User u : mUsers.values())
			if (u.email != null && u.email.equalsIgnoreCase(email))
				return u;
		return null;
	}

	/** The app's own rule: at least 8 characters with a letter and a digit. */
	static boolean complex(String pw) {
		return pw.length() >= 8 && pw.matches(".*[A-Za-z].*") && pw.matches(".*[0-9].*");
	}

	static boolean current(String start, String end) {
		String today = LocalDate.now().toString();
		return start.compareTo(today) <= 0 && end.compareTo(today) >= 0;
	}

	static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	static double miles(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> ok(String message) {
		return obj("status", "success", "message", message);
	}

	static Map<String, Object> error(String code) {
		return obj("ERROR", code);
	}

	static String json(Object o) {
		if (o == null)
			return "null";
		if (o instanceof Number || o instanceof Boolean)
			return o.toString();
		StringBuilder sb = new StringBuilder();
		if (o instanceof Map<?, ?> m) {
			sb.append('{');
			m.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(json(k)).append(':').append(json(v)));
			return sb.append('}').toString();
		}
		if (o instanceof List<?> l) {
			sb.append('[');
			for (Object v : l)
				sb.append(sb.length() > 1 ? "," : "").append(json(v));
			return sb.append(']').toString();
		}
		sb.append('"');
		for (char c : o.toString().toCharArray()) {
			if (c == '"' || c == '\\')
				sb.append('\\').append(c);
			else if (c < 0x20 || c > 0x7e)
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		return sb.append('"').toString();
	}
}
