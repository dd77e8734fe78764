/*
 * STAND-IN for the HR web service (HRWS) that the app calls through ServiceHelper. The real service
 * can't be had here; this small HTTP server (JDK com.sun.net.httpserver, loopback only) does its
 * work over the data of one plain file, hrws-data.json, loaded afresh at each start and then kept
 * in memory: passwords and failed attempts, sessions, the roles of each user and the requests of
 * their teams. The other classes of this folder add the routes of each part of the service.
 */
package hrws;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class HrwsServer {

	public static final String PATH = "/hrws/business-services/";

	/** A part of the service: answers one path, with "*" standing for a numeric segment. */
	public interface Route {
		Object answer(Call call) throws Exception;
	}

	/** One call: its parameters, the session's user (null before login) and the path's number. */
	public static class Call {
		public final Map<String, String> params;
		public final JsonObject user;
		public final int id;
		/** The session the call came with, null without one. */
		public final String session;

		Call(Map<String, String> params, JsonObject user, int id, String session) {
			this.params = params;
			this.user = user;
			this.id = id;
			this.session = session;
		}

		public String param(String name) {
			return params.get(name);
		}
	}

	public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

	/** Failed attempts allowed before the account is locked. */
	static final int MAX_ATTEMPTS = 3;
	/** A password this close to its expiry gets a warning at login. */
	static final int WARNING_DAYS = 7;

	public final JsonObject data;
	final LocalDate today = LocalDate.now();
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final HttpServer server;

	/** Starts the service on 127.0.0.1 at a free port, with the data of hrws-data.json. */
	public static HrwsServer start() throws IOException {
		InputStream in = HrwsServer.class.getResourceAsStream("/hrws-data.json");
		try {
			return new HrwsServer(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
		} finally {
			in.close();
		}
	}

	HrwsServer(JsonObject data) throws IOException {
		this.data = data;
		route("login", this::login);
		route("logout", this::logout);
		route("tasks/count", this::countTasks);
		Absences.register(this);
		Team.register(this);
		Records.register(this);
		Tasks.register(this);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(PATH, this::handle);
		server.start();
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	/** The address the app's url setting takes. */
	public String baseUri() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public void stop() {
		server.stop(0);
	}

	/** The number of open sessions. */
	public synchronized int sessions() {
		return sessions.size();
	}

	public synchronized JsonObject user(String login) {
		for (JsonElement user : data.getAsJsonArray("users")) {
			if (user.getAsJsonObject().get("login").getAsString().equals(login)) {
				return user.getAsJsonObject();
			}
		}
		return null;
	}

	public synchronized JsonObject userByNudoss(int nudoss) {
		for (JsonElement user : data.getAsJsonArray("users")) {
			if (user.getAsJsonObject().get("nudoss").getAsInt() == nudoss) {
				return user.getAsJsonObject();
			}
		}
		return null;
	}

	/** The user's role of that name, or null. */
	public static JsonObject role(JsonObject user, String name) {
		for (JsonElement role : user.getAsJsonArray("roles")) {
			if (role.getAsJsonObject().get("name").getAsString().equals(name)) {
				return role.getAsJsonObject();
			}
		}
		return null;
	}

	/** Whether a manager role of the user has that member in its team. */
	public static boolean manages(JsonObject user, int nudoss) {
		for (JsonElement role : user.getAsJsonArray("roles")) {
			JsonArray team = role.getAsJsonObject().getAsJsonArray("team");
			if (team != null && team.contains(new com.google.gson.JsonPrimitive(nudoss))) {
				return true;
			}
		}
		return false;
	}

	/** The pending requests of the members of a manager role's team. */
	public synchronized JsonArray pendingOf(JsonObject role) {
		JsonArray pending = new JsonArray();
		JsonArray team = role.getAsJsonArray("team");
		for (JsonElement request : data.getAsJsonArray("requests")) {
			JsonObject r = request.getAsJsonObject();
			if (team != null && "pending".equals(r.get("status").getAsString()) && team.contains(r.get("nudoss"))) {
				pending.add(r);
			}
		}
		return pending;
	}

	public static JsonObject ok() {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", "OK");
		return reply;
	}

	public static JsonObject failure(String label) {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", "FAILURE");
		JsonArray errors = new JsonArray();
		JsonObject error = new JsonObject();
		error.addProperty("label", label);
		errors.add(error);
		reply.add("errors", errors);
		return reply;
	}

	/**
	 * Checks the password. Each wrong one is counted: the first three get ESCEXJT1 to ESCEXJT3,
	 * then the account is locked (ESCEXJT4). An expired password gets ESCEXJE0, one that expires
	 * within WARNING_DAYS a warning. A good login opens a session (cookie HRWSSESSION) and records
	 * the push registration id sent with it.
	 */
	private Object login(Call call) {
		JsonObject user = user(call.param("user"));
		if (user == null) {
			return failure("ESCEXJU0");
		}
		int failed = user.has("failedAttempts") ? user.get("failedAttempts").getAsInt() : 0;
		if (failed >= MAX_ATTEMPTS) {
			return failure("ESCEXJT4");
		}
		if (!user.get("password").getAsString().equals(call.param("password"))) {
			user.addProperty("failedAttempts", ++failed);
			return failure("ESCEXJT" + failed);
		}
		user.addProperty("failedAttempts", 0);
		JsonObject reply = ok();
		if (user.has("passwordExpiresInDays")) {
			LocalDate expiry = today.plusDays(user.get("passwordExpiresInDays").getAsInt());
			if (!expiry.isAfter(today)) {
				return failure("ESCEXJE0");
			}
			if (!expiry.isAfter(today.plusDays(WARNING_DAYS))) {
				reply.addProperty("warning", "Votre mot de passe expire le " + expiry + ".");
			}
		}
		String registrationId = call.param("registrationId");
		if (registrationId != null && registrationId.length() > 0) {
			user.addProperty("registrationId", registrationId);
		}
		JsonArray roles = new JsonArray();
		for (JsonElement r : user.getAsJsonArray("roles")) {
			JsonObject role = r.getAsJsonObject().deepCopy();
			JsonObject activities = new JsonObject();
			for (JsonElement a : role.remove("activities").getAsJsonArray()) {
				JsonObject activity = new JsonObject();
				activity.add("id", a);
				activity.add("label", a);
				activities.add(a.getAsString(), activity);
			}
			role.add("activities", activities);
			role.remove("team");
			role.addProperty("nudoss", user.get("nudoss").getAsInt());
			roles.add(role);
		}
		reply.add("roles", roles);
		String session = UUID.randomUUID().toString();
		synchronized (this) {
			sessions.put(session, user.get("login").getAsString());
		}
		reply.addProperty("session", session);
		return reply;
	}

	private Object logout(Call call) {
		synchronized (this) {
			sessions.remove(call.session);
		}
		return ok();
	}

	/**
	 * The tasks of each manager role of the user, one per member with pending requests, as Tasks
	 * lists them: number for that role, nbrTasksResp the total over the roles, which the home
	 * page's badge shows.
	 */
	private Object countTasks(Call call) {
		JsonArray counts = new JsonArray();
		int total = 0;
		for (JsonElement r : call.user.getAsJsonArray("roles")) {
			JsonObject role = r.getAsJsonObject();
			if ("SSMNG".equals(role.get("category").getAsString())) {
				JsonObject count = new JsonObject();
				count.addProperty("name", role.get("name").getAsString().replace("(", "").replace(")", ""));
				Set<Integer> members = new HashSet<Integer>();
				for (JsonElement request : pendingOf(role)) {
					members.add(request.getAsJsonObject().get("nudoss").getAsInt());
				}
				count.addProperty("number", members.size());
				total += members.size();
				counts.add(count);
			}
		}
		for (JsonElement count : counts) {
			count.getAsJsonObject().addProperty("nbrTasksResp", total);
		}
		JsonObject reply = ok();
		reply.add("numberOfTasks", counts);
		return reply;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().substring(PATH.length());
			Map<String, String> params = new HashMap<String, String>();
			parse(exchange.getRequestURI().getRawQuery(), params);
			parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
			JsonObject user = null;
			String session = null;
			String cookie = exchange.getRequestHeaders().getFirst("Cookie");
			if (cookie != null && cookie.startsWith("HRWSSESSION=")) {
				String login;
				session = cookie.substring("HRWSSESSION=".length());
				synchronized (this) {
					login = sessions.get(session);
				}
				user = login == null ? null : user(login);
			}
			int id = 0;
			StringBuilder pattern = new StringBuilder();
			for (String segment : path.split("/")) {
				boolean number = segment.matches("\\d+");
				if (number) {
					id = Integer.parseInt(segment);
				}
				pattern.append(pattern.length() == 0 ? "" : "/").append(number ? "*" : segment);
			}
			Route route = routes.get(pattern.toString());
			if (route == null) {
				send(exchange, 404, "text/plain", "no such service".getBytes(StandardCharsets.UTF_8));
			} else if (user == null && !"login".equals(path)) {
				send(exchange, 401, "text/plain", "no session".getBytes(StandardCharsets.UTF_8));
			} else {
				Object answer = route.answer(new Call(params, user, id, session));
				if (answer == null) {
					send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else if (answer instanceof byte[]) {
					send(exchange, 200, "image/png", (byte[]) answer);
				} else {
					if ("login".equals(path) && ((JsonObject) answer).has("session")) {
						exchange.getResponseHeaders().add("Set-Cookie",
								"HRWSSESSION=" + ((JsonObject) answer).remove("session").getAsString() + "; Path=" + PATH);
					}
					send(exchange, 200, "application/json", GSON.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void parse(String form, Map<String, String> params) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().add("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
