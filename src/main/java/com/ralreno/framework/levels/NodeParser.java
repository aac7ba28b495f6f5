package com.ralreno.framework.levels;

import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the elements of a level script whose name is getNodeName(). parse is called with the
 * parser on the element's start tag.
 */
public interface NodeParser
{
	String getNodeName();

	LevelScriptItem parse(XmlResourceParser p) throws XmlPullParserException, IOException;

	/**
	 * Called before each script is read.
	 */
	void clear();
}
