/*
 * Stand-in for the "Farm" web server that the app reads over HTTP (configure.serverIP + "/Farm/...");
 * it is not that server. It answers every URL that app.http.HttpUtility builds, computed from the
 * data in stubs/server/farm.json, and serves the pictures and videos under stubs/server/Farm/.
 * Registered users, captcha codes and chat records are kept in memory while it runs.
 * Run from the project folder (see README); the tests start it themselves.
 */
package farm;

import app.base.configure;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FarmServer {
	static final File ROOT = new File("stubs/server");
	// how many of the newest knowledge articles of each crop type getCropInfosByCount lists
	static final int NEWEST_PER_CROP = 2;

	private static HttpServer server;

	private final JSONObject data;
	private final Map<String, JSONObject> users = new HashMap<>();
	private final Map<String, String> captchas = new HashMap<>();
	private final List<JSONObject> records = new ArrayList<>();
	private final Random random = new Random();

	FarmServer(JSONObject data) {
		this.data = data;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Farm stand-in serving at " + configure.serverIP + "/Farm/");
	}

	/**
	 * Starts the server at configure.serverIP's port, once; when the port is served already (by
	 * this stand-in, started before), it leaves that one running.
	 */
	public static synchronized void start() throws IOException, JSONException {
		if (server != null) {
			return;
		}
		URI address = URI.create(configure.serverIP);
		FarmServer farm = new FarmServer(new JSONObject(
				new String(Files.readAllBytes(new File(ROOT, "farm.json").toPath()), StandardCharsets.UTF_8)));
		try {
			server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
		} catch (BindException e) {
			return;
		}
		server.createContext("/Farm/", farm::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	static class NotFound extends Exception {
		NotFound(String what) {
			super(what);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/Farm/".length());
		int status = 200;
		byte[] body;
		String type = "application/json; charset=utf-8";
		try {
			Object answer;
			synchronized (this) {
				answer = answer(name, query(ex.getRequestURI().getRawQuery()));
			}
			if (answer == null) {
				File file = new File(ROOT, "Farm/" + name).getCanonicalFile();
				if (!file.isFile() || !file.getPath().startsWith(new File(ROOT, "Farm").getCanonicalPath())) {
					throw new NotFound(name);
				}
				body = Files.readAllBytes(file.toPath());
				type = name.endsWith(".png") ? "image/png" : "video/mp4";
			} else {
				body = answer.toString().getBytes(StandardCharsets.UTF_8);
				if (answer instanceof String) {
					type = "text/plain; charset=utf-8";
				}
			}
		} catch (NotFound e) {
			status = 404;
			body = ("not found: " + e.getMessage()).getBytes(StandardCharsets.UTF_8);
		} catch (JSONException | RuntimeException e) {
			status = 400;
			body = ("bad request: " + e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	static int number(Map<String, String> q, String key) {
		return Integer.parseInt(q.get(key));
	}

	/** The answer to the call "name", or null when name is no call (a file path then). */
	Object answer(String name, Map<String, String> q) throws JSONException, NotFound {
		switch (name) {
		case "userRegister":
			return register(q.get("userName"), q.get("passWord"), q.get("nickName"));
		case "getPhoneNoandsetCaptcha": {
			String phone = q.get("PhoneNo");
			if (phone == null || phone.isEmpty()) {
				throw new IllegalArgumentException("PhoneNo");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			captchas.put(phone, code);
			return code;
		}
		case "getAllExperts":
			return experts(null, 0, null);
		case "getDetailInfoOfUserByUsernames":
			return experts(List.of(q.get("usernames").split(",")), 0, null);
		case "getExpertInfobyTypes": {
			String cla = q.get("cla").trim();
			List<Integer> crops = new ArrayList<>();
			for (String n : cla.substring(cla.indexOf('(') + 1, cla.lastIndexOf(')')).split(",")) {
				crops.add(Integer.parseInt(n.trim()));
			}
			return experts(null, number(q, "fCla"), crops);
		}
		case "getCropType":
			return select("cropTypes", null, 0, "id", "name", "pic");
		case "getCropInfosByCount":
			return newestCropInfos();
		case "getCropInfoJson": {
			int cropTypeId = number(q, "cropTypeId");
			int subType = number(q, "subType");
			JSONArray out = new JSONArray();
			for (JSONObject o : list("cropInfos")) {
				if (o.getInt("cropTypeId") == cropTypeId && o.getInt("cropInfoId") == subType) {
					out.put(pick(o, "id", "title", "profile", "date"));
				}
			}
			return out;
		}
		case "getCropInfoDetailJson":
			return pick(find(list("cropInfos"), number(q, "id")), "id", "cropTypeId", "cropInfoId", "title", "profile",
					"content", "date", "weight");
		case "getInforListM":
			return select("consults", "type", number(q, "type"), "id", "type", "title");
		case "getDetail":
			return pick(find(list("consults"), number(q, "id")), "id", "type", "title", "profile", "content", "date");
		case "getCropLessonType":
			return select("lessonTypes", null, 0, "id", "typeName", "typePic", "typeProfile", "type");
		case "getCropLessonTypeByType":
			return select("lessonTypes", "type", number(q, "type"), "id", "typeName", "typePic", "typeProfile", "type");
		case "getCropLesson":
			return select("lessons", "cropType", number(q, "cropType"), "id", "cropName", "cropPic", "cropType");
		case "getCropContent":
			return search(q.get("titleKeyWords").trim().split("\\s+"));
		case "getCertainCropContent":
			return find(searchable(), number(q, "id"));
		case "getVideoInfo":
			return select("videos", null, 0, "id", "videoType", "name", "cover", "video", "source", "date");
		case "getChatRecordFromApp":
			return beginChat(q);
		case "endChatMessageRecord":
			return endChat(q);
		case "getRecordsByExpert":
			return scores(q.get("user.username"));
		default:
			return null;
		}
	}

	private String register(String userName, String passWord, String nickName) throws JSONException {
		if (userName == null || userName.isEmpty() || users.containsKey(userName)
				|| experts(List.of(userName), 0, null).length() > 0) {
			return "\"0\"";
		}
		users.put(userName, new JSONObject().put("username", userName).put("passWord", passWord)
				.put("nickName", nickName));
		return "\"1\"";
	}

	/** The experts among the names given (all when null) that treat one of the crops of class fCla. */
	private JSONArray experts(List<String> names, int fCla, List<Integer> crops) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject e : list("experts")) {
			if (names != null && !names.contains(e.getString("username"))) {
				continue;
			}
			if (crops != null) {
				boolean treats = false;
				JSONArray cla = e.getJSONArray("cla");
				for (int i = 0; i < cla.length(); i++) {
					treats |= crops.contains(cla.getInt(i));
				}
				if (e.getInt("fCla") != fCla || !treats) {
					continue;
				}
			}
			out.put(pick(e, "username", "nickName", "category", "status", "experimence", "portrait"));
		}
		return out;
	}

	private JSONArray newestCropInfos() throws JSONException {
		Map<Integer, List<JSONObject>> byCrop = new TreeMap<>();
		for (JSONObject o : list("cropInfos")) {
			byCrop.computeIfAbsent(o.getInt("cropTypeId"), k -> new ArrayList<>()).add(o);
		}
		JSONArray out = new JSONArray();
		for (List<JSONObject> infos : byCrop.values()) {
			infos.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
			for (JSONObject o : infos.subList(0, Math.min(NEWEST_PER_CROP, infos.size()))) {
				out.put(pick(o, "id", "title", "profile", "date"));
			}
		}
		return out;
	}

	/** Knowledge articles and consult entries as the search shows them: belongId is the crop type or category. */
	private List<JSONObject> searchable() throws JSONException {
		List<JSONObject> all = new ArrayList<>();
		for (JSONObject o : list("cropInfos")) {
			all.add(pick(o, "id", "title", "profile", "content").put("belongId", o.getInt("cropTypeId")));
		}
		for (JSONObject o : list("consults")) {
			all.add(pick(o, "id", "title", "profile", "content").put("belongId", o.getInt("type")));
		}
		return all;
	}

	private JSONArray search(String[] words) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject o : searchable()) {
			boolean all = true;
			for (String w : words) {
				all &= o.getString("title").contains(w);
			}
			if (all) {
				o.remove("content");
				out.put(o);
			}
		}
		return out;
	}

	private JSONObject beginChat(Map<String, String> q) throws JSONException {
		String p = "chatMessageRecordSend.";
		if (q.get(p + "senderId") == null || q.get(p + "receiverId") == null) {
			throw new IllegalArgumentException("senderId and receiverId");
		}
		JSONObject record = new JSONObject().put("id", records.size() + 1);
		for (String key : new String[] { "chatBeginTime", "cropLessonId", "senderId", "receiverId", "currentPlace",
				"detailPlaceInfo" }) {
			record.put(key, q.get(p + key));
		}
		records.add(record);
		return new JSONObject().put("messageRecordId", record.getInt("id"));
	}

	private String endChat(Map<String, String> q) throws JSONException, NotFound {
		String p = "chatMessageRecordSend.";
		int id = number(q, p + "chatMessageId");
		int score = number(q, p + "record");
		if (id < 1 || id > records.size()) {
			throw new NotFound("chat record " + id);
		}
		records.get(id - 1).put("chatEndTime", q.get(p + "chatEndTime")).put("currentPlace", q.get(p + "currentPlace"))
				.put("record", score);
		return "\"1\"";
	}

	private JSONArray scores(String expert) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject r : records) {
			if (r.getString("receiverId").equals(expert) && r.has("record")) {
				JSONObject sender = users.get(r.getString("senderId"));
				out.put(new JSONObject().put("nickName", sender != null ? sender.getString("nickName") : r.getString("senderId"))
						.put("record", r.getInt("record")).put("endTime", r.getString("chatEndTime")));
			}
		}
		return out;
	}

	private List<JSONObject> list(String table) throws JSONException {
		JSONArray a = data.getJSONArray(table);
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < a.length(); i++) {
			out.add(a.getJSONObject(i));
		}
		return out;
	}

	/** The rows of table whose field key equals value (all rows when key is null), with the fields named. */
	private JSONArray select(String table, String key, int value, String... fields) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject o : list(table)) {
			if (key == null || o.getInt(key) == value) {
				out.put(pick(o, fields));
			}
		}
		return out;
	}

	private static JSONObject find(List<JSONObject> rows, int id) throws JSONException, NotFound {
		for (JSONObject o : rows) {
			if (o.getInt("id") == id) {
				return o;
			}
		}
		throw new NotFound("id " + id);
	}

	private static JSONObject pick(JSONObject o, String... fields) throws JSONException {
		JSONObject out = new JSONObject();
		for (String f : fields) {
			out.put(f, o.get(f));
		}
		return out;
	}
}
