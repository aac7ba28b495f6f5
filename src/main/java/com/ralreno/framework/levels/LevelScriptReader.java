package com.ralreno.framework.levels;

import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Walks a level script and hands each start tag to the parser registered for its name; elements
 * no parser claims are walked into.
 */
public class LevelScriptReader
{
	private final HashMap<String, NodeParser> parsers = new HashMap<String, NodeParser>();

	public void addParser(NodeParser parser)
	{
		parsers.put(parser.getNodeName(), parser);
	}

	/**
	 * Reads the whole document and closes the parser. A malformed script throws
	 * IllegalStateException.
	 */
	public void read(XmlResourceParser p)
	{
		for (NodeParser parser : parsers.values())
		{
			parser.clear();
		}

		try
		{
			for (int event = p.getEventType(); event != XmlPullParser.END_DOCUMENT; event = p.next())
			{
				if (event == XmlPullParser.START_TAG)
				{
					NodeParser parser = parsers.get(p.getName());
					if (parser != null)
						parser.parse(p);
				}
			}
		}
		catch (XmlPullParserException e)
		{
			throw new IllegalStateException("Bad level script", e);
		}
		catch (IOException e)
		{
			throw new IllegalStateException("Level script could not be read", e);
		}
		finally
		{
			p.close();
		}
	}

	/**
	 * The attribute of the current start tag as an int, or defaultValue when it is missing.
	 */
	public static int getInt(XmlResourceParser p, String name, int defaultValue)
	{
		String value = p.getAttributeValue(null, name);
		return value == null ? defaultValue : Integer.parseInt(value);
	}

	/**
	 * The attribute of the current start tag as a float, or defaultValue when it is missing.
	 */
	public static float getFloat(XmlResourceParser p, String name, float defaultValue)
	{
		String value = p.getAttributeValue(null, name);
		return value == null ? defaultValue : Float.parseFloat(value);
	}

	/**
	 * Throws unless the parser is on a start tag of that name.
	 */
	public static void xmlRequireStartTag(XmlResourceParser p, String name) throws XmlPullParserException, IOException
	{
		p.require(XmlPullParser.START_TAG, null, name);
	}
}
