package com.ralreno.scoreserver;

import com.brarotra.bomb.serializable.ScoreBoardInfo;
import com.brarotra.bomb.serializable.ServerRecords;
import com.ralreno.bomb.score.MyAsyncHttpRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's score server (MyAsyncHttpRequest.SERVICE_URL), on the JDK's HTTP
 * server. It listens on the host and port of SERVICE_URL (the host is mapped to this machine by
 * -Djdk.net.hosts.file). "setscore2" keeps the posted serialized ServerRecords per user id and
 * answers "OK"; "getscore2?userid=&modeIndex=" answers a serialized ScoreBoardInfo of what it
 * keeps for that mode: best first, at most MAX_ITEMS items, plus the asking user's item and place.
 * Records live as long as the server runs.
 */
public final class ScoreServer
{
	private static final int MAX_ITEMS = 20;
	private static HttpServer server;

	private final Map<String, ServerRecords> records = new HashMap<String, ServerRecords>();
	private final Map<String, Date> times = new HashMap<String, Date>();

	private ScoreServer()
	{
	}

	public static synchronized void start() throws IOException
	{
		URL url = new URL(MyAsyncHttpRequest.SERVICE_URL);
		int port = url.getPort() < 0 ? url.getDefaultPort() : url.getPort();
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(url.getHost()), port), 0);
		final ScoreServer store = new ScoreServer();
		http.createContext(url.getPath() + "setscore2", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				store.setScore(exchange);
			}
		});
		http.createContext(url.getPath() + "getscore2", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				store.getScore(exchange);
			}
		});
		http.start();
		server = http;
	}

	public static synchronized void stop()
	{
		if (server != null)
		{
			server.stop(0);
			server = null;
		}
	}

	private void setScore(HttpExchange exchange) throws IOException
	{
		ServerRecords posted;
		try
		{
			posted = (ServerRecords) new ObjectInputStream(exchange.getRequestBody()).readObject();
		}
		catch (ClassNotFoundException e)
		{
			throw new IOException(e);
		}
		synchronized (this)
		{
			records.put(posted.userId, posted);
			times.put(posted.userId, new Date());
		}
		answer(exchange, "OK".getBytes("UTF-8"));
	}

	private void getScore(HttpExchange exchange) throws IOException
	{
		String userId = null;
		int mode = 0;
		for (String pair : exchange.getRequestURI().getQuery().split("&"))
		{
			if (pair.startsWith("userid="))
				userId = pair.substring(7);
			else if (pair.startsWith("modeIndex="))
				mode = Integer.parseInt(pair.substring(10));
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(board(userId, mode));
		out.close();
		answer(exchange, bytes.toByteArray());
	}

	private synchronized ScoreBoardInfo board(String userId, final int mode)
	{
		ArrayList<ServerRecords> ranked = new ArrayList<ServerRecords>();
		for (ServerRecords user : records.values())
			if (user.records[mode].score > 0)
				ranked.add(user);
		Collections.sort(ranked, new Comparator<ServerRecords>()
		{
			@Override
			public int compare(ServerRecords a, ServerRecords b)
			{
				return Integer.compare(b.records[mode].score, a.records[mode].score);
			}
		});
		ScoreBoardInfo info = new ScoreBoardInfo();
		info.items = new ScoreBoardInfo.Item[Math.min(ranked.size(), MAX_ITEMS)];
		for (int i = 0; i < ranked.size(); i++)
		{
			ServerRecords user = ranked.get(i);
			ScoreBoardInfo.Item item = new ScoreBoardInfo.Item();
			item.userName = user.userName;
			item.comments = user.comments;
			item.record = user.records[mode];
			item.updatedTime = times.get(user.userId);
			if (i < info.items.length)
				info.items[i] = item;
			if (user.userId.equals(userId))
			{
				info.currentUserItem = item;
				info.currentUserSequence = i;
			}
		}
		return info;
	}

	private static void answer(HttpExchange exchange, byte[] body) throws IOException
	{
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
