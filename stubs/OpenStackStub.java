/*
 * OpenStackStub: a plain stand-in for an OpenStack cloud (Keystone v2/v3, Nova, Neutron, Glance), not a real one.
 * It serves, on localhost only, the calls that this project's programs make, and answers them from the cloud's
 * starting state in a JSON data file (stubs/cloud.json) and from the requests; what they create or change is kept
 * in memory. Start: OpenStackStub <data file> [port, default 8001]
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class OpenStackStub {
	/** the cloud's state: domains, users, projects, roles, servers, hosts, hypervisors, networks, ... */
	final JSONObject cloud;
	private final Set<String> tokens = new HashSet<String>();
	private final String base;
	private final HttpServer server;

	public OpenStackStub(String dataFile, int port) throws IOException {
		cloud = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
		base = "http://localhost:" + port;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		OpenStackStub stub = new OpenStackStub(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 8001);
		System.out.println("OpenStack stand-in on " + stub.base + " (Ctrl-C stops it)");
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String method = ex.getRequestMethod();
		String path = ex.getRequestURI().getPath();
		List<String> seg = new ArrayList<String>(Arrays.asList(path.substring(1).split("/")));
		String version = seg.remove(0);
		try {
			if ("POST".equals(method) && "/v3/auth/tokens".equals(path)) {
				authV3(ex, body(ex).getJSONObject("auth"));
			} else if ("POST".equals(method) && "/v2.0/tokens".equals(path)) {
				authV2(ex, body(ex).getJSONObject("auth"));
			} else if (!tokens.contains(ex.getRequestHeaders().getFirst("X-Auth-Token"))) {
				error(ex, 401, "The request you have made requires authentication.");
			} else if ("PUT".equals(method) && seg.size() == 6 && "projects".equals(seg.get(0))) {
				boolean found = byId("projects", seg.get(1)) != null && byId("users", seg.get(3)) != null
						&& byId("roles", seg.get(5)) != null;
				send(ex, found ? 204 : 404, found ? null : error(404, "Could not find the project, user or role."));
			} else if ("PUT".equals(method) && seg.size() == 3 && "file".equals(seg.get(2))) {
				upload(ex, byId("images", seg.get(1)));
			} else {
				resource(ex, method, version, seg);
			}
		} catch (RuntimeException e) {
			error(ex, 400, String.valueOf(e));
		}
	}

	/** Lists, creates, shows, updates and deletes what the state holds under the path's collection. */
	private void resource(HttpExchange ex, String method, String version, List<String> seg) throws IOException {
		if (seg.size() == 2 && "detail".equals(seg.get(1))) {
			seg = seg.subList(0, 1);
		}
		String key = seg.get(0).replace("os-", "");
		String id = seg.size() > 1 ? seg.get(1) : null;
		JSONObject filter = query(ex);
		JSONObject parent = new JSONObject();
		if (seg.size() > 2) {
			if (byId(key, id) == null) {
				error(ex, 404, key + " " + id + " could not be found.");
				return;
			}
			parent.put(singular(key) + "_id", id);
			key = seg.get(2);
			id = seg.size() > 3 ? seg.get(3) : null;
			if (!cloud.containsKey(key)) {
				cloud.put(key, new JSONArray());
			}
		}
		JSONArray items = cloud.getJSONArray(key);
		if (items == null) {
			error(ex, 404, "The resource could not be found.");
			return;
		}
		String one = singular(key);
		boolean wrap = !"v2".equals(version);
		JSONObject item = id == null ? null : byId(key, id);
		if (id == null && "GET".equals(method)) {
			filter.putAll(parent);
			send(ex, 200, new JSONObject().fluentPut(key, select(items, filter)));
		} else if (id == null && "POST".equals(method)) {
			JSONObject created = wrap ? body(ex).getJSONObject(one) : body(ex);
			created.putAll(parent);
			// Every created item gets a UUID with dashes, while Keystone gives projects ids of 32
			// hex characters without dashes.
			created.put("id", UUID.randomUUID().toString());
			if ("images".equals(key)) {
				created.put("status", "queued");
			}
			items.add(created);
			send(ex, 201, wrap ? new JSONObject().fluentPut(one, created) : created);
		} else if (item == null) {
			error(ex, 404, one + " " + id + " could not be found.");
		} else if ("DELETE".equals(method)) {
			// Removes the item with no dependency check, whereas Neutron refuses, with a 409, to
			// delete a router that still has interfaces.
			items.remove(item);
			send(ex, 204, null);
		} else {
			if ("PUT".equals(method) || "PATCH".equals(method)) {
				item.putAll(body(ex).getJSONObject(one));
			}
			send(ex, 200, wrap ? new JSONObject().fluentPut(one, item) : item);
		}
	}

	/** The items whose fields equal the filter's; a filter on a field that no item has is ignored. */
	private JSONArray select(JSONArray items, JSONObject filter) {
		filter.keySet().removeIf(key -> items.stream().noneMatch(item -> ((JSONObject) item).containsKey(key)));
		JSONArray selected = new JSONArray();
		for (Object o : items) {
			boolean match = true;
			for (Map.Entry<String, Object> f : filter.entrySet()) {
				match &= f.getValue().equals(((JSONObject) o).getString(f.getKey()));
			}
			if (match) {
				selected.add(o);
			}
		}
		return selected;
	}

	private void upload(HttpExchange ex, JSONObject image) throws IOException {
		long size = 0;
		byte[] buffer = new byte[65536];
		InputStream in = ex.getRequestBody();
		for (int n; (n = in.read(buffer)) > 0;) {
			size += n;
		}
		if (image == null) {
			error(ex, 404, "The image could not be found.");
			return;
		}
		// Only size and status are set, and the status goes straight to active; Glance also
		// records a checksum and passes through a saving status.
		image.put("size", size);
		image.put("status", "active");
		send(ex, 204, null);
	}

	private void authV3(HttpExchange ex, JSONObject auth) throws IOException {
		JSONObject ref = auth.getJSONObject("identity").getJSONObject("password").getJSONObject("user");
		JSONObject user = find("users", ref);
		JSONObject scope = auth.getJSONObject("scope");
		if (user == null || !user.getString("password").equals(ref.getString("password"))) {
			error(ex, 401, "The request you have made requires authentication.");
			return;
		}
		String scopeKey = scope != null && scope.containsKey("domain") ? "domain" : "project";
		JSONObject target = "domain".equals(scopeKey) ? domain(scope.getJSONObject("domain"))
				: scope != null && scope.containsKey("project") ? find("projects", scope.getJSONObject("project"))
						: byId("projects", user.getString("default_project_id"));
		if (target == null) {
			error(ex, 401, "The user has no access to the requested scope.");
			return;
		}
		JSONObject token = new JSONObject().fluentPut(scopeKey, named(target));
		token.put("methods", Collections.singletonList("password"));
		token.put("issued_at", time(0));
		token.put("expires_at", time(3600000));
		token.put("user", named(user));
		// Every role in the data file goes into the token, whereas Keystone lists only the roles
		// the user holds on the token's scope.
		token.put("roles", cloud.getJSONArray("roles"));
		token.put("catalog", catalog(true));
		ex.getResponseHeaders().set("X-Subject-Token", newToken());
		send(ex, 201, new JSONObject().fluentPut("token", token));
	}

	private void authV2(HttpExchange ex, JSONObject auth) throws IOException {
		JSONObject credentials = auth.getJSONObject("passwordCredentials");
		JSONObject user = null;
		JSONObject project = null;
		for (Object o : cloud.getJSONArray("users")) {
			JSONObject u = (JSONObject) o;
			if (u.getString("name").equals(credentials.getString("username"))
					&& u.getString("password").equals(credentials.getString("password"))) {
				user = u;
			}
		}
		String tenant = auth.containsKey("tenantId") ? auth.getString("tenantId") : auth.getString("tenantName");
		for (Object o : cloud.getJSONArray("projects")) {
			JSONObject p = (JSONObject) o;
			if (p.getString("id").equals(tenant) || p.getString("name").equals(tenant)) {
				project = p;
			}
		}
		if (user == null || project == null) {
			error(ex, 401, "The request you have made requires authentication.");
			return;
		}
		JSONObject token = new JSONObject().fluentPut("id", newToken()).fluentPut("issued_at", time(0))
				.fluentPut("expires", time(3600000)).fluentPut("tenant", named(project).fluentPut("enabled", true));
		JSONObject access = new JSONObject().fluentPut("token", token).fluentPut("serviceCatalog", catalog(false))
				.fluentPut("user", named(user).fluentPut("username", user.getString("name"))
						.fluentPut("roles", cloud.getJSONArray("roles")));
		send(ex, 200, new JSONObject().fluentPut("access", access));
	}

	/** The four public endpoints, in Keystone v3's form or in v2's. */
	private JSONArray catalog(boolean v3) {
		String[][] services = { { "identity", "keystone", "/v3" }, { "compute", "nova", "/v2.1" },
				{ "network", "neutron", "" }, { "image", "glance", "" } };
		JSONArray catalog = new JSONArray();
		for (String[] s : services) {
			String url = base + s[2];
			JSONObject endpoint = new JSONObject().fluentPut("id", s[1]).fluentPut("region", "RegionOne");
			if (v3) {
				endpoint.fluentPut("interface", "public").fluentPut("region_id", "RegionOne").fluentPut("url", url);
			} else {
				endpoint.fluentPut("publicURL", url).fluentPut("internalURL", url).fluentPut("adminURL", url);
			}
			catalog.add(new JSONObject().fluentPut("id", s[1]).fluentPut("type", s[0]).fluentPut("name", s[1])
					.fluentPut("endpoints", Collections.singletonList(endpoint)));
		}
		return catalog;
	}

	/** A user or project named by id, or by name with its domain. */
	private JSONObject find(String key, JSONObject ref) {
		JSONObject domain = domain(ref.getJSONObject("domain"));
		for (Object o : cloud.getJSONArray(key)) {
			JSONObject item = (JSONObject) o;
			if (ref.containsKey("id") ? ref.getString("id").equals(item.getString("id"))
					: item.getString("name").equals(ref.getString("name")) && domain != null
							&& domain.getString("id").equals(item.getString("domain_id"))) {
				return item;
			}
		}
		return null;
	}

	/** A domain named by id or by name; either matches its id or its name. */
	private JSONObject domain(JSONObject ref) {
		String name = ref == null ? null : ref.containsKey("id") ? ref.getString("id") : ref.getString("name");
		for (Object o : cloud.getJSONArray("domains")) {
			JSONObject domain = (JSONObject) o;
			if (domain.getString("id").equals(name) || domain.getString("name").equals(name)) {
				return domain;
			}
		}
		return null;
	}

	private JSONObject byId(String key, String id) {
		JSONArray items = cloud.getJSONArray(key);
		for (int i = 0; items != null && i < items.size(); i++) {
			if (items.getJSONObject(i).getString("id").equals(id)) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	/** id, name and, for users and projects, their domain */
	private JSONObject named(JSONObject item) {
		JSONObject named = new JSONObject().fluentPut("id", item.get("id")).fluentPut("name", item.get("name"));
		JSONObject domain = byId("domains", item.getString("domain_id"));
		return domain == null ? named : named.fluentPut("domain", named(domain));
	}

	private String newToken() {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.add(token);
		return token;
	}

	private static String singular(String key) {
		return key.substring(0, key.length() - 1);
	}

	private static String time(long fromNow) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(System.currentTimeMillis() + fromNow));
	}

	private static JSONObject query(HttpExchange ex) throws IOException {
		JSONObject query = new JSONObject();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		return query;
	}

	private static JSONObject body(HttpExchange ex) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		InputStream in = ex.getRequestBody();
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
	}

	private static JSONObject error(int code, String message) {
		return new JSONObject().fluentPut("error", new JSONObject().fluentPut("code", code).fluentPut("message", message));
	}

	private static void error(HttpExchange ex, int code, String message) throws IOException {
		send(ex, code, error(code, message));
	}

	private static void send(HttpExchange ex, int status, JSONObject json) throws IOException {
		if (json == null) {
			ex.sendResponseHeaders(status, -1);
		} else {
			byte[] out = json.toJSONString().getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json");
			ex.sendResponseHeaders(status, out.length);
			ex.getResponseBody().write(out);
		}
		ex.close();
	}
}
