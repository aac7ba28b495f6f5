/*
 * Checks that the level XML scripts parse into the expected layouts. One test runs LevelManager's
 * start-up and then inspects what PieceNodeParser holds in static fields from the last script
 * read. The other test reads every level resource itself and collects the difficulties and item
 * types that appear. Both depend on setUp, which gives UIUtility a Robolectric activity (its
 * resources supply the XML) and initiates the atlas texture manager before any parse.
 */
package com.ralreno.bomb.levels;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import com.ralreno.bomb.levels.layout.LayoutItem;
import com.ralreno.framework.graphics.altas.AltasTextureManager;
import com.ralreno.framework.levels.LevelCategory;
import com.ralreno.framework.levels.LevelScriptReader;
import com.ralreno.framework.ui.UIUtility;
import com.ralreno.rollingman.R;

@RunWith(RobolectricTestRunner.class)
public class LevelScriptsTest
{
	@Before
	public void setUp()
	{
		// This must come before any read, because the second test gets the XML parser from this
		// activity's resources.
		UIUtility.setMainActivity(Robolectric.buildActivity(Activity.class).get());
		AltasTextureManager.getInstance().initiate(R.array.class);
	}

	@Test
	public void initiateTurnsTheScriptsIntoFixedLayouts()
	{
		LevelManager.getInstance().initiate();

		// The last script read is level6.xml: Difficulty 5, a lever, a brick, a monster and a bomb.
		assertEquals(5, PieceNodeParser.generator.getDifficulty());
		List<LayoutItem.Type> types = new ArrayList<LayoutItem.Type>();
		for (LayoutItem item : PieceNodeParser.nodes)
		{
			types.add(item.type);
		}
		assertEquals(List.of(LayoutItem.Type.Lever, LayoutItem.Type.Brick, LayoutItem.Type.Monster, LayoutItem.Type.Bomb), types);
		LayoutItem lever = PieceNodeParser.nodes.getFirst();
		// The expected values go through ItemNode's own conversions from script units, so this
		// checks what was parsed, not the scale; the 1e-3 tolerance absorbs float rounding.
		assertEquals(ItemNode.getLeft(18), lever.left, 1e-3f);
		assertEquals(ItemNode.getTop(33), lever.top, 1e-3f);
		assertEquals(ItemNode.getWidth(8), lever.width, 1e-3f);
		assertEquals(ItemNode.getHeight(1), lever.height, 1e-3f);
	}

	@Test
	public void scriptsCoverEveryDifficultyAndPieceType()
	{
		LevelScriptReader reader = new LevelScriptReader();
		for (PieceNodeParser p : new PieceNodeParser[] { new RootItem(), new StaticBaseItem(), new RectItem(), new SpringItem(), new CircleItem(), new PowerupItem(), new BalloonItem() })
		{
			reader.addParser(p);
		}
		Set<Integer> difficulties = new TreeSet<Integer>();
		Set<LayoutItem.Type> types = EnumSet.noneOf(LayoutItem.Type.class);
		for (int id : new LevelCategory(R.xml.class, "level").getLevelIds())
		{
			// This is called before each script, so the difficulty read after the script comes
			// from that script's generator.
			PieceNodeParser.prepareGenerator();
			reader.read(UIUtility.getMainAcitvity().getResources().getXml(id));
			difficulties.add(PieceNodeParser.getGenerator().getDifficulty());
			for (LayoutItem item : PieceNodeParser.nodes)
			{
				types.add(item.type);
			}
		}
		assertEquals(Set.of(0, 1, 2, 3, 4, 5), difficulties);
		// Every type except Rocket, AutoFlying and Target must appear in at least one script. A
		// type added to the enum must either be used by a script or be added to this exclusion.
		assertEquals(EnumSet.complementOf(EnumSet.of(LayoutItem.Type.Rocket, LayoutItem.Type.AutoFlying, LayoutItem.Type.Target)), types);
	}
}
