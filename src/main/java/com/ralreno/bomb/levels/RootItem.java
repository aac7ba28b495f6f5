/*
 * Handles the ROOT element by copying its Difficulty and RowCount attributes, with 0 as the
 * fallback for each, onto the generator prepared for the current script.
 */
package com.ralreno.bomb.levels;

import android.content.res.XmlResourceParser;

import com.ralreno.bomb.levels.layout.LayoutItem;
import com.ralreno.framework.levels.LevelScriptItem;
import com.ralreno.framework.levels.LevelScriptReader;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class RootItem extends PieceNodeParser {
	private static final String nodeName = "ROOT";

	@Override
	public String getNodeName() {
		return nodeName;
	}

	@Override
	public LevelScriptItem parse(XmlResourceParser p) throws XmlPullParserException, IOException {
		generator.setDifficulty(LevelScriptReader.getInt(p, "Difficulty", 0));
		generator.setRowCount(LevelScriptReader.getInt(p, "RowCount", 0));
		return null;
	}

	@Override
	protected LayoutItem getLayoutItem(ItemNode node) {
		return null;
	}
}
