package com.ralreno.framework.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request on a worker thread. Its result reaches the handler as a Message whose data
 * Bundle holds "response": what the InputStreamProcessor put there (GET), or the answer text
 * (POST of a serialized object). A request that cannot reach the server gives "NoConnection", a
 * server error or an answer the processor cannot read gives "OutOfService".
 */
public abstract class AsyncHttpRequest
{
	public interface InputStreamProcessor
	{
		/**
		 * Reads the answer into the bundle; false when it cannot be read.
		 */
		boolean process(InputStream inputStream, Bundle bundle);
	}

	private static final String RESPONSE = "response";
	private static final String NO_CONNECTION = "NoConnection";
	private static final String OUT_OF_SERVICE = "OutOfService";
	private static final int TIMEOUT = 10000;

	private final Handler handler;

	public AsyncHttpRequest(Handler handler)
	{
		this.handler = handler;
	}

	protected void start(String url, InputStreamProcessor processor)
	{
		execute(url, null, processor);
	}

	protected void start(String url, Serializable object)
	{
		execute(url, object, null);
	}

	private void execute(final String url, final Serializable object, final InputStreamProcessor processor)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				Bundle bundle = new Bundle();
				request(url, object, processor, bundle);
				Message msg = handler.obtainMessage();
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}, "AsyncHttpRequest").start();
	}

	private static void request(String url, Serializable object, InputStreamProcessor processor, Bundle bundle)
	{
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (object != null)
			{
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/octet-stream");
				ObjectOutputStream out = new ObjectOutputStream(connection.getOutputStream());
				out.writeObject(object);
				out.close();
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				bundle.putString(RESPONSE, OUT_OF_SERVICE);
				return;
			}
			InputStream in = connection.getInputStream();
			try
			{
				if (processor == null)
					bundle.putString(RESPONSE, readText(in));
				else if (!processor.process(in, bundle))
					bundle.putString(RESPONSE, OUT_OF_SERVICE);
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			bundle.putString(RESPONSE, NO_CONNECTION);
		}
		finally
		{
			if (connection != null)
				connection.disconnect();
		}
	}

	private static String readText(InputStream in) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		while ((n = in.read(buffer)) > 0)
			bytes.write(buffer, 0, n);
		return bytes.toString("UTF-8");
	}
}
