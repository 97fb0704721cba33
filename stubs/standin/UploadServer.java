/*
 * Stand-in for the four upload servlets under the applets' serverUrl, on the JDK's own HTTP
 * server, bound to loopback. /FileUploadServlet and /RJYFileUploadServlet take one serialized
 * byte[] (the file's bytes); /OnlineFileUploadServlet and /OnlineRjyFileUploadServlet take one
 * serialized java.io.File and read its path on this side. The bytes are saved in the folder under
 * the machine number, and the reply is one serialized String.
 * Usage: UploadServer PORT FOLDER
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class UploadServer {

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("upload server on http://127.0.0.1:" + server.getAddress().getPort());
	}

	public static HttpServer start(int port, File folder) throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		for (String servlet : new String[] { "FileUploadServlet", "RJYFileUploadServlet",
				"OnlineFileUploadServlet", "OnlineRjyFileUploadServlet" }) {
			server.createContext("/" + servlet, exchange -> {
				if (!exchange.getRequestURI().getPath().equals("/" + servlet)) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				String reply;
				try {
					reply = receive(servlet, exchange, folder);
				} catch (Exception e) {
					reply = "upload failed: " + e;
				}
				exchange.sendResponseHeaders(200, 0);
				try (ObjectOutputStream out = new ObjectOutputStream(exchange.getResponseBody())) {
					out.writeObject(reply);
				}
			});
		}
		server.start();
		return server;
	}

	private static String receive(String servlet, HttpExchange exchange, File folder)
			throws Exception {
		// the applets join the parameters with "&&", which leaves an empty one between them
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : (raw == null ? "" : raw).split("&")) {
			if (pair.contains("=")) {
				query.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			}
		}
		String machineno = query.getOrDefault("machineno", "");
		String fiscalcardno = query.get("fiscalcardno");
		ObjectInputStream in = new ObjectInputStream(exchange.getRequestBody());
		in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.io.File;!*"));
		Object body = in.readObject();
		if (machineno.isEmpty()) {
			return "no machineno: nothing saved";
		}
		byte[] data;
		if (servlet.startsWith("Online")) {
			File file = (File) body;
			if (!file.isFile()) {
				return "no such file: " + file + ": nothing saved";
			}
			data = Files.readAllBytes(file.toPath());
		} else {
			data = (byte[]) body;
		}
		File saved = new File(new File(folder, machineno), servlet + ".bin");
		saved.getParentFile().mkdirs();
		Files.write(saved.toPath(), data);
		return "machineno " + machineno + (fiscalcardno == null ? "" : ", fiscalcardno " + fiscalcardno)
				+ ": " + data.length + " bytes saved to " + saved;
	}
}
