/*
 * Sends requests to the score service through the AsyncHttpRequest base class. showScoreBoard puts
 * the user id and mode into the board URL's query string and passes a processor that reads the
 * response stream. The processor deserializes a ScoreBoardInfo and stores it in the result Bundle
 * under "response". It rejects any stream that names a class outside a fixed set. sendScore hands
 * a ServerRecords object to the base class's start for submission.
 */
package com.ralreno.bomb.score;

import android.os.Bundle;
import android.os.Handler;

import com.brarotra.bomb.serializable.ScoreBoardInfo;
import com.brarotra.bomb.serializable.ServerRecords;
import com.ralreno.framework.network.AsyncHttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/// <summary>
/// Asynchronized HTTP request, information would be transferred with its native
/// format rather than string
/// </summary>
public final class MyAsyncHttpRequest extends AsyncHttpRequest{
	
	public static final String SERVICE_URL = "http://scores.example/api/";
	
	// input parameter: serialized ServerRecords
	public static final String SUBMIT_SCORE_URL = SERVICE_URL + "setscore2?";
	// input parameter: userid, modeIndex
	// output: serialized ScoreBoardInfo
	public static final String SHOW_BOARD_URL = SERVICE_URL + "getscore2?";
	
	/**
	 * Keeps no state, so one shared instance serves every request.
	 */
	private static ToScoreBoardInfoProcessor toScoreBoardInfoProcessor = new ToScoreBoardInfoProcessor();
	
	public MyAsyncHttpRequest(Handler handler) 
	{
		super(handler);
	}
	
	
	public void showScoreBoard(String userId, int modeIndex) 
	{
		// Values are appended to the query string exactly as given.
		start(SHOW_BOARD_URL + "userid=" + userId + "&modeIndex=" + modeIndex,
				toScoreBoardInfoProcessor);
	}
	
	
	public void sendScore(ServerRecords records)
	{
		start(SUBMIT_SCORE_URL, records);
		
	}
	
	private static class ToScoreBoardInfoProcessor implements InputStreamProcessor
	{

		@Override
		public boolean process(InputStream inputStream, Bundle bundle)
		{

			try
			{
				// resolveClass runs for each class descriptor before the class is loaded, so an
				// unlisted type stops deserialization with InvalidClassException.
				ObjectInputStream objectInputStream = new ObjectInputStream(inputStream) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc)
							throws IOException, ClassNotFoundException
					{
						if (!isExpectedClass(desc.getName()))
							throw new InvalidClassException(desc.getName(), "Unexpected class in score board response");
						return super.resolveClass(desc);
					}
				};
				ScoreBoardInfo result = (ScoreBoardInfo) objectInputStream.readObject();
				// Stored under "response", the key that ScoreManager's callback reads.
				bundle.putSerializable("response", result);
				return true;
			}
			catch (ClassNotFoundException e)
			{
				// Returning false reports failure, and the bundle gets no "response" entry.
				return false;
			}
			catch (IOException e)
			{
				return false;
			}
		}
		
		/**
		 * Array names are unwrapped before matching. "[[Ljava.lang.String;" becomes
		 * "java.lang.String" and passes, and "[I" leaves the single letter "I", a primitive
		 * element, which is accepted.
		 */
		private static boolean isExpectedClass(String name)
		{
			String element = name;
			while (element.startsWith("["))
				element = element.substring(1);
			// Unwrapping happens only when brackets were stripped, so a plain class name starting
			// with L is left intact.
			if (element.length() != name.length())
			{
				if (element.length() == 1)
					return true;
				if (element.startsWith("L") && element.endsWith(";"))
					element = element.substring(1, element.length() - 1);
			}
			return element.startsWith("com.brarotra.bomb.serializable.")
					|| element.equals("java.lang.String")
					|| element.equals("java.lang.Number")
					|| element.equals("java.lang.Integer")
					|| element.equals("java.lang.Long")
					|| element.equals("java.lang.Float")
					|| element.equals("java.lang.Double")
					|| element.equals("java.lang.Boolean")
					|| element.equals("java.util.Date");
		}
		
	}
}
