/*
 * Feeds LevelScriptReader a short script from a string and checks each element goes to the
 * NodeParser whose getNodeName matches it. The root parser reads Difficulty, and the item parsers
 * record each Item's LeftUnit, or -1 when it is absent. A parser whose element is missing receives
 * nothing. parserOf wraps an Android pull parser over the string in an XmlResourceParser proxy,
 * the type that read takes.
 */
package com.ralreno.framework.levels;

import static org.junit.Assert.assertEquals;

import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@RunWith(RobolectricTestRunner.class)
public class LevelScriptReaderTest
{
	/**
	 * The second BrickMItem Item has no LeftUnit, so the default -1 is recorded for it.
	 */
	private static final String SCRIPT = "<ROOT Difficulty=\"3\">"
			+ "<BrickMItem><Item LeftUnit=\"1.5\"/><Item/></BrickMItem>"
			+ "<SpringMItem><Item LeftUnit=\"7\"/></SpringMItem>"
			+ "</ROOT>";

	/** An XmlResourceParser over a pull parser reading a string. */
	private static XmlResourceParser parserOf(String xml) throws XmlPullParserException
	{
		final XmlPullParser pull = Xml.newPullParser();
		pull.setInput(new StringReader(xml));
		final AttributeSet attributes = Xml.asAttributeSet(pull);
		return (XmlResourceParser) Proxy.newProxyInstance(XmlResourceParser.class.getClassLoader(),
				new Class<?>[] { XmlResourceParser.class }, new InvocationHandler()
				{
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
					{
						// The pull parser is tried first for any method its types declare, and the
						// attribute set second.
						if (method.getDeclaringClass().isInstance(pull))
							return method.invoke(pull, args);
						if (method.getDeclaringClass().isInstance(attributes))
							return method.invoke(attributes, args);
						// Methods neither object declares, such as XmlResourceParser's close,
						// return null.
						return null;
					}
				});
	}

	/** Records the LeftUnit of each Item of its element. */
	private static class ItemsParser implements NodeParser
	{
		private final String name;
		final ArrayList<Float> lefts = new ArrayList<Float>();

		ItemsParser(String name)
		{
			this.name = name;
		}

		@Override
		public String getNodeName()
		{
			return name;
		}

		@Override
		public LevelScriptItem parse(XmlResourceParser p) throws XmlPullParserException, IOException
		{
			// Reads Item start tags until nextTag reaches the element's own end tag.
			while (p.nextTag() == XmlPullParser.START_TAG)
			{
				LevelScriptReader.xmlRequireStartTag(p, "Item");
				lefts.add(LevelScriptReader.getFloat(p, "LeftUnit", -1));
				// Steps past the empty Item's end tag before the next one is looked for.
				p.nextTag();
			}
			return null;
		}

		@Override
		public void clear()
		{
		}
	}

	@Test
	public void eachElementGoesToTheParserOfItsNameWithItsAttributes() throws Exception
	{
		// A one-element array lets the anonymous parser write the value back.
		final int[] difficulty = { -1 };
		// Reads only the attribute and does not move the parser, so the reader itself goes on to
		// ROOT's child elements.
		NodeParser root = new ItemsParser("ROOT")
		{
			@Override
			public LevelScriptItem parse(XmlResourceParser p)
			{
				difficulty[0] = LevelScriptReader.getInt(p, "Difficulty", 0);
				return null;
			}
		};
		ItemsParser bricks = new ItemsParser("BrickMItem");
		ItemsParser springs = new ItemsParser("SpringMItem");
		ItemsParser balloons = new ItemsParser("BalloonMItem");

		LevelScriptReader reader = new LevelScriptReader();
		reader.addParser(root);
		reader.addParser(bricks);
		reader.addParser(springs);
		reader.addParser(balloons);
		reader.read(parserOf(SCRIPT));

		assertEquals(3, difficulty[0]);
		// The Float list prints as "[1.5, -1.0]", the second value being the default for the
		// missing attribute.
		assertEquals("[1.5, -1.0]", bricks.lefts.toString());
		assertEquals("[7.0]", springs.lefts.toString());
		assertEquals(0, balloons.lefts.size());
	}
}
