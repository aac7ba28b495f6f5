/*
 * Builds a LevelCategory over FakeXml's int constants with the prefix "level" and checks the ids
 * come back sorted by the number after the prefix. level10 is declared first and sorts before
 * level2 as text, yet comes last. monster lacks the prefix and is left out.
 */
package com.ralreno.framework.levels;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class LevelCategoryTest
{
	public static final class FakeXml
	{
		public static final int level10 = 110;
		public static final int level2 = 102;
		public static final int monster = 7;
		public static final int level1 = 101;
	}

	@Test
	public void levelIdsComeInNumericLevelOrder()
	{
		LevelCategory category = new LevelCategory(FakeXml.class, "level");
		assertArrayEquals(new int[] { 101, 102, 110 }, category.getLevelIds());
	}
}
