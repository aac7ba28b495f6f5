package com.ralreno.framework.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncHttpRequestTest
{
	private Bundle response;

	@Test
	public void aServerThatIsDownGivesNoConnection() throws InterruptedException
	{
		Handler handler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				response = msg.getData();
			}
		};
		// nothing listens on the score server's host (scores.example, mapped to this machine)
		new AsyncHttpRequest(handler)
		{
		}.start("http://scores.example/api/getscore2?userid=u&modeIndex=0", new AsyncHttpRequest.InputStreamProcessor()
		{
			@Override
			public boolean process(java.io.InputStream inputStream, Bundle bundle)
			{
				return true;
			}
		});

		for (int i = 0; i < 1000 && response == null; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("NoConnection", response.getString("response"));
	}
}
