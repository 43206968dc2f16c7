/*
 * Stand-in, on a free loopback port, for the product's web service (a_sign_up.php, dashboard.php and
 * upload_file_a.php under /WS/) and for Google Drive v2 (files.list and the download of a listed file under
 * /drive/v2/). The web service's users, companies, expenses and bills come from stubs/data.json; uploads are decoded
 * into a folder of their own, one folder a company; Drive's files are those of a folder, its "trash" folder holding
 * the trashed ones.
 */
package com.vellerex.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

	/** Drive's files a page. */
	static final int PAGE_SIZE = 2;

	private final HttpServer server;
	private final JsonObject data;
	private final File uploads;
	private final File driveFolder;
	private final String root;

	public StandInServer(File uploads, File driveFolder) throws IOException {
		this.uploads = uploads;
		this.driveFolder = driveFolder;
		try (Reader reader = new FileReader("stubs/data.json")) {
			data = new Gson().fromJson(reader, JsonObject.class);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/WS/a_sign_up.php", exchange -> answer(exchange, signUp(read(exchange))));
		server.createContext("/WS/dashboard.php", exchange -> answer(exchange, dashboard(query(exchange).get("companyid"))));
		server.createContext("/WS/upload_file_a.php", exchange -> answer(exchange, upload(read(exchange))));
		server.createContext("/drive/v2/files", exchange -> answer(exchange, listFiles(query(exchange))));
		server.createContext("/drive/v2/download/", this::download);
		server.start();
		root = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
	}

	/** Points the app's web service and Drive settings at this server. */
	public StandInServer pointAppAtIt() {
		System.setProperty("vellerex.server.url", root + "WS/");
		System.setProperty("vellerex.drive.url", root);
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized Object[] signUp(JsonObject post) {
		String email = post.get("Email").getAsString();
		JsonObject user = null;
		for (JsonElement element : data.getAsJsonArray("Users")) {
			if (element.getAsJsonObject().get("Email").getAsString().equalsIgnoreCase(email)) {
				user = element.getAsJsonObject();
			}
		}
		if (post.has("Name")) {
			if (user != null) {
				return error("This email is already registered");
			}
			JsonObject company = new JsonObject();
			company.addProperty("Id", nextId("Companies", "Id"));
			company.addProperty("Name", post.get("Name").getAsString());
			data.getAsJsonArray("Companies").add(company);
			user = post.deepCopy();
			user.addProperty("UserId", nextId("Users", "UserId"));
			user.add("Companies", new JsonArray());
			user.getAsJsonArray("Companies").add(company.get("Id"));
			data.getAsJsonArray("Users").add(user);
		} else if (user == null || !user.get("Password").getAsString().equals(post.get("Password").getAsString())) {
			return error("Wrong email or password");
		}
		JsonObject response = new JsonObject();
		response.add("UserId", user.get("UserId"));
		JsonArray companies = new JsonArray();
		for (JsonElement id : user.getAsJsonArray("Companies")) {
			companies.add(company(id.getAsLong()));
		}
		response.add("Companies", companies);
		return new Object[] { 200, response };
	}

	private synchronized Object[] dashboard(String companyId) {
		if (companyId == null || company(Long.parseLong(companyId)) == null) {
			return error("Unknown company");
		}
		JsonArray expenses = rows("Expenses", companyId);
		JsonArray approved = new JsonArray();
		for (JsonElement bill : rows("Bills", companyId)) {
			if (bill.getAsJsonObject().get("Approved").getAsBoolean()) {
				approved.add(bill);
			}
		}
		Map<String, JsonArray> accounts = new LinkedHashMap<String, JsonArray>();
		for (JsonElement expense : expenses) {
			accounts.computeIfAbsent(expense.getAsJsonObject().get("Account").getAsString(), name -> new JsonArray())
					.add(expense);
		}
		JsonObject response = new JsonObject();
		response.add("TotalExpenses", card(expenses, "Expenses", sum(expenses)));
		response.add("BillsApproved", card(approved, "Bills", approved.size()));
		JsonArray accountCards = new JsonArray();
		for (Map.Entry<String, JsonArray> account : accounts.entrySet()) {
			JsonObject card = card(account.getValue(), "Accounts", sum(account.getValue()));
			card.addProperty("Name", account.getKey());
			accountCards.add(card);
		}
		response.add("Accounts", accountCards);
		return new Object[] { 200, response };
	}

	private synchronized Object[] upload(JsonObject post) throws IOException {
		long companyId = post.get("CompanyId").getAsLong();
		if (company(companyId) == null) {
			return error("Unknown company");
		}
		File folder = new File(uploads, String.valueOf(companyId));
		folder.mkdirs();
		String name = new File(post.get("FileName").getAsString()).getName();
		Files.write(new File(folder, name).toPath(), Base64.getMimeDecoder().decode(post.get("File").getAsString()));
		return new Object[] { 200, new JsonObject() };
	}

	/** Drive's files.list: the folder's files that meet the q's trashed and mimeType terms, a page at a time. */
	private Object[] listFiles(Map<String, String> query) {
		String q = query.containsKey("q") ? query.get("q") : "";
		// Only the trashed and mimeType terms of q are read here. Any other term, such as a
		// parents or title term, is ignored, while Drive applies the whole query, so this listing
		// can hold files that Drive would leave out.
		Matcher trashedTerm = Pattern.compile("trashed\\s*=\\s*(true|false)").matcher(q);
		Boolean trashed = trashedTerm.find() ? Boolean.valueOf(trashedTerm.group(1)) : null;
		// the mimeType terms are alternatives, joined with "or"
		Set<String> types = new HashSet<String>();
		Matcher typeTerm = Pattern.compile("mimeType\\s*=\\s*'([^']*)'").matcher(q);
		while (typeTerm.find()) {
			types.add(typeTerm.group(1));
		}
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (String id : driveFileIds()) {
			JsonObject item = new JsonObject();
			String title = new File(id).getName();
			String type = URLConnection.guessContentTypeFromName(title);
			boolean inTrash = id.startsWith("trash/");
			if ((trashed == null || trashed == inTrash) && (types.isEmpty() || types.contains(type))) {
				item.addProperty("id", id);
				item.addProperty("title", title);
				item.addProperty("mimeType", type);
				item.addProperty("downloadUrl", root + "drive/v2/download/"
						+ encode(id));
				items.add(item);
			}
		}
		// Pages here are a fixed PAGE_SIZE of two and maxResults is ignored, unlike Drive, which
		// honours maxResults. The page token is just the start index into the filtered list, where
		// Drive's tokens are opaque: five matches give pages starting at 0, "2" and "4", and the
		// last page carries no nextPageToken.
		int start = query.containsKey("pageToken") ? Integer.parseInt(query.get("pageToken")) : 0;
		int end = Math.min(start + PAGE_SIZE, items.size());
		JsonObject response = new JsonObject();
		response.add("items", new Gson().toJsonTree(items.subList(start, end)));
		if (end < items.size()) {
			response.addProperty("nextPageToken", String.valueOf(end));
		}
		return new Object[] { 200, response };
	}

	private void download(HttpExchange exchange) throws IOException {
		String id = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/drive/v2/download/".length()),
				"UTF-8");
		File file = new File(driveFolder, id);
		if (!driveFileIds().contains(id)) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = Files.readAllBytes(file.toPath());
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private List<String> driveFileIds() {
		List<String> ids = new ArrayList<String>();
		for (String folder : new String[] { "", "trash/" }) {
			String[] names = new File(driveFolder, folder).list();
			if (names != null) {
				Arrays.sort(names);
				for (String name : names) {
					if (new File(driveFolder, folder + name).isFile()) {
						ids.add(folder + name);
					}
				}
			}
		}
		return ids;
	}

	private JsonObject company(long id) {
		for (JsonElement company : data.getAsJsonArray("Companies")) {
			if (company.getAsJsonObject().get("Id").getAsLong() == id) {
				return company.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonArray rows(String table, String companyId) {
		JsonArray rows = new JsonArray();
		for (JsonElement row : data.getAsJsonArray(table)) {
			if (row.getAsJsonObject().get("CompanyId").getAsString().equals(companyId)) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** A dashboard card: its rows under the given name, their latest date and the total. */
	private static JsonObject card(JsonArray rows, String name, double total) {
		String date = "";
		for (JsonElement row : rows) {
			String rowDate = row.getAsJsonObject().get("Date").getAsString();
			date = rowDate.compareTo(date) > 0 ? rowDate : date;
		}
		JsonObject card = new JsonObject();
		card.addProperty("Date", date);
		card.addProperty("Total", total);
		card.add(name, rows);
		return card;
	}

	private static double sum(JsonArray expenses) {
		double sum = 0;
		for (JsonElement expense : expenses) {
			sum += expense.getAsJsonObject().get("Total").getAsDouble();
		}
		return sum;
	}

	private long nextId(String table, String key) {
		long id = 0;
		for (JsonElement row : data.getAsJsonArray(table)) {
			id = Math.max(id, row.getAsJsonObject().get(key).getAsLong());
		}
		return id + 1;
	}

	private static Object[] error(String message) {
		JsonObject error = new JsonObject();
		error.addProperty("Error", message);
		return new Object[] { 406, error };
	}

	private static JsonObject read(HttpExchange exchange) {
		return new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8),
				JsonObject.class);
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> query = new LinkedHashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] parts = pair.split("=", 2);
			query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
		}
		return query;
	}

	private static String encode(String id) {
		try {
			return URLEncoder.encode(id, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void answer(HttpExchange exchange, Object[] status) throws IOException {
		byte[] body = status[1].toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders((Integer) status[0], body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
