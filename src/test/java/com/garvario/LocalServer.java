/*
 * Test HTTP backend on the loopback address, on a port the OS picks. One handler serves every
 * path: it counts the hit, keeps the last request's body and three headers, and answers 200 with
 * the reply set for that path. Tests fill replies, call url(path), then read hits and the last*
 * fields.
 */
package com.garvario;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

/** A backend on 127.0.0.1 (random port) that serves set replies and records what it got. */
public class LocalServer {
	public final Map<String, String> replies = new ConcurrentHashMap<String, String>();
	public final Map<String, Integer> hits = new ConcurrentHashMap<String, Integer>();
	/**
	 * Only the most recent request's values are kept; volatile, so the test thread sees what the
	 * server thread wrote.
	 */
	public volatile String lastBody, lastAuthorization, lastContentType, lastAcceptEncoding;
	private final HttpServer server;

	public LocalServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// merge starts a path at 1 and adds 1 after that, so two requests to /a leave hits at
			// 2 for /a.
			hits.merge(path, 1, Integer::sum);
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			lastBody = body.toString("UTF-8");
			lastAuthorization = exchange.getRequestHeaders().getFirst("Authorization");
			lastContentType = exchange.getRequestHeaders().getFirst("Content-Type");
			lastAcceptEncoding = exchange.getRequestHeaders().getFirst("Accept-Encoding");
			// A path with no reply set gets an empty 200 body, not a 404.
			byte[] reply = replies.getOrDefault(path, "").getBytes("UTF-8");
			// Any path beginning /gz, such as /gzip/list, gets its reply gzip-compressed.
			if (path.startsWith("/gz")) {
				ByteArrayOutputStream packed = new ByteArrayOutputStream();
				try (GZIPOutputStream gz = new GZIPOutputStream(packed)) {
					gz.write(reply);
				}
				reply = packed.toByteArray();
				exchange.getResponseHeaders().set("Content-Encoding", "gzip");
			}
			// The length is taken after reply may have been replaced, so it is the compressed size
			// when gzipped.
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public int hits(String path) {
		return hits.getOrDefault(path, 0);
	}

	public void stop() {
		server.stop(0);
	}
}
