/*
 * Stand-in for the frames server, which can't be had: a small HTTP server on loopback serving a folder.
 * A GET of a folder answers the names of its sub-folders, one a line; a GET of a file sends the file.
 * The folder holds psm/frames/<name>/ with thumb.png, frame.png and dimen.txt (left top right bottom, in %).
 * By hand: java stubs/test/com/zennerix/makerappsong/FramesServer.java <folder> <port>
 */
package com.zennerix.makerappsong;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

public class FramesServer {

	public static HttpServer start(final File root, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {

			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(root, exchange.getRequestURI().getPath());
				byte[] body;
				if (file.isDirectory()) {
					StringBuilder names = new StringBuilder();
					File[] folders = file.listFiles();
					Arrays.sort(folders);
					for (File folder : folders) {
						if (folder.isDirectory()) {
							names.append(folder.getName()).append('\n');
						}
					}
					body = names.toString().getBytes("UTF-8");
				} else if (file.isFile()) {
					body = Files.readAllBytes(file.toPath());
				} else {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("Frames server: http://127.0.0.1:" + args[1] + "/psm/");
	}
}
