/*
 * Base for the level-script node parsers. All subclasses share one static node list and one static
 * FixedLayoutGenerator, so only one script can be collected at a time. parse reads each child Item
 * through ItemNode and lets the subclass map it to a LayoutItem, skipping nulls.
 */
package com.ralreno.bomb.levels;

import android.content.res.XmlResourceParser;

import com.ralreno.bomb.levels.layout.FixedLayoutGenerator;
import com.ralreno.bomb.levels.layout.LayoutItem;
import com.ralreno.framework.levels.LevelScriptItem;
import com.ralreno.framework.levels.NodeParser;

import java.io.IOException;
import java.util.LinkedList;

import org.xmlpull.v1.XmlPullParserException;

public abstract class PieceNodeParser implements NodeParser{
	protected static LinkedList<LayoutItem> nodes = new LinkedList<LayoutItem>();
	protected static FixedLayoutGenerator generator;

	public static void prepareGenerator() {
		generator = new FixedLayoutGenerator();
		nodes.clear();
	}
	
	/**
	 * Copies the collected items into an array and sets it on the current generator;
	 * prepareGenerator must run first, or generator is null.
	 */
	public static FixedLayoutGenerator getGenerator() {
		LayoutItem[] layout = new LayoutItem[nodes.size()];
		nodes.toArray(layout);
		generator.setLayout(layout);
		return generator;
	}
	
	@Override
	public LevelScriptItem parse(XmlResourceParser p)
			throws XmlPullParserException, IOException {
		while (p.nextTag() == XmlResourceParser.START_TAG) {
			ItemNode node = new ItemNode();
			node.parse(p);
			LayoutItem item = getLayoutItem(node);
			if (item != null) {
				nodes.add(item);
			}
		}
		return null;
	}
	
	@Override
	public void clear() {
	}
	
	protected abstract LayoutItem getLayoutItem(ItemNode node);
}
