/*
 * Drives the main screen's level button through GameDriver to the role choice and picks the baby
 * role. The screen is expected to open in mode 1 with three role columns, and picking baby sets
 * MainActivity.role and the static flags, clearing those an earlier chao game left. Passing its
 * result back then opens the level choice.
 */
package com.ralreno.rollingman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.ralreno.bomber.GameDriver;
import com.ralreno.bomber.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChooseRoleTest
{
	@Test
	public void theLevelButtonLeadsThroughTheBabyRoleToTheLevelChoice()
	{
		GameDriver game = new GameDriver();
		// Set true first so the test can see that picking baby turns it off.
		ChooseRoleActivity.isChao = true; // as after a game with chao
		game.tapButton(R.array.altas9_level);
		ChooseRoleActivity roles = game.open(game.activity, ChooseRoleActivity.class);
		assertEquals(1, roles.getIntent().getIntExtra("mode", -1));

		// The role columns are the first child of the content view, in the order of the Role_*_Pos
		// positions.
		ViewGroup columns = (ViewGroup) ((ViewGroup) roles.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(3, columns.getChildCount());
		columns.getChildAt(ChooseRoleActivity.Role_baby_Pos).performClick();
		assertEquals(ChooseRoleActivity.Role_baby_Pos, MainActivity.role);
		assertTrue(ChooseRoleActivity.isBaby10);
		assertFalse(ChooseRoleActivity.isChao);
		assertFalse(ChooseRoleActivity.isChaoPerfectJump);

		game.result(roles);
		game.open(game.activity, ChooseLevelActivity.class);
	}
}
