/*
 * Stand-in for the crash agent's server. Run: java stubs/server/CrashServer.java PORT
 * POST /cpi/crash: prints and keeps each JSON report with its "tag" header, replies {"en":0};
 * anything else gets {"en":1}.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrashServer {

	/** Each as "tag body". */
	public static final List<String> reports = new CopyOnWriteArrayList<String>();

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/cpi/crash", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8").trim();
				boolean json = body.matches("(?s)\\{.*\\}|\\[.*\\]");
				if (json) {
					String report = exchange.getRequestHeaders().getFirst("tag") + " " + body;
					reports.add(report);
					System.out.println(report);
				}
				byte[] reply = (json ? "{\"en\":0}" : "{\"en\":1}").getBytes();
				exchange.sendResponseHeaders(200, reply.length);
				exchange.getResponseBody().write(reply);
				exchange.close();
			}
		});
		server.start();
		return server;
	}
}
