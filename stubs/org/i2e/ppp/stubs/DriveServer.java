// Stand-in for Google Drive's server (not reachable here): a small HTTP server on localhost (the
// JDK's com.sun.net.httpserver) that serves the files under a folder of this machine through the
// two Drive v2 calls the app makes: the file list (GET <rootUrl>drive/v2/files, JSON items with
// id, title, mimeType, fileSize, modifiedDate, downloadUrl; every file is listed, as nothing here
// is trashed and the app asks only for trashed = false) and the download (GET downloadUrl,
// <rootUrl>drive/v2/files/<id>?alt=media). Point a Drive client's root URL at rootUrl(). Files
// in subfolders are listed too, as Drive lists all of an account's files.
package org.i2e.ppp.stubs;

import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.stream.Stream;

public class DriveServer {

	private static final String FILES = "/drive/v2/files";

	private final Path folder;
	private final int port;
	private HttpServer server;

	/** Serves folder on localhost:port (0 picks a free port). */
	public DriveServer(java.io.File folder, int port) {
		this.folder = folder.toPath().toAbsolutePath().normalize();
		this.port = port;
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(FILES, this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The Drive root URL to give the client, e.g. http://127.0.0.1:4711/ */
	public String rootUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (!"GET".equals(exchange.getRequestMethod())) {
				send(exchange, 405, "text/plain", "Only GET".getBytes(StandardCharsets.UTF_8));
			} else if (path.equals(FILES)) {
				list(exchange);
			} else if (path.startsWith(FILES + "/") && "media".equals(query(exchange, "alt"))) {
				download(exchange, path.substring(FILES.length() + 1));
			} else {
				send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			exchange.close();
		}
	}

	private void list(HttpExchange exchange) throws IOException {
		List<File> items = new ArrayList<File>();
		try (Stream<Path> files = Files.walk(folder)) {
			for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
				items.add(item(p));
			}
		}
		FileList list = new FileList().setKind("drive#fileList").setItems(items);
		send(exchange, 200, "application/json; charset=UTF-8",
				JacksonFactory.getDefaultInstance().toByteArray(list));
	}

	private File item(Path p) throws IOException {
		String relative = folder.relativize(p).toString().replace(java.io.File.separatorChar, '/');
		String id = Base64.getUrlEncoder().withoutPadding()
				.encodeToString(relative.getBytes(StandardCharsets.UTF_8));
		String name = p.getFileName().toString();
		String mimeType = URLConnection.guessContentTypeFromName(name);
		return new File().setKind("drive#file").setId(id).setTitle(name)
				.setMimeType(mimeType != null ? mimeType : "application/octet-stream")
				.setFileSize(Files.size(p))
				.setModifiedDate(new DateTime(Files.getLastModifiedTime(p).toMillis()))
				.setDownloadUrl(rootUrl() + FILES.substring(1) + "/" + id + "?alt=media");
	}

	private void download(HttpExchange exchange, String id) throws IOException {
		Path p = folder.resolve(new String(Base64.getUrlDecoder().decode(id), StandardCharsets.UTF_8));
		if (!Files.isRegularFile(p)) {
			send(exchange, 404, "text/plain", "File not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(exchange, 200, "application/octet-stream", Files.readAllBytes(p));
	}

	private static String query(HttpExchange exchange, String name) {
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && pair.substring(0, eq).equals(name)) {
					return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				}
			}
		}
		return null;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
