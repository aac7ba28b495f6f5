/*
 * A Robolectric test of the profiles screen, reached through the high-score screen. It creates,
 * renames, selects and deletes a profile through list clicks and dialogs. After each change it
 * reloads ScoreManager from the mounted card and checks which names were saved and which one is
 * active.
 */
package com.ralreno.bomb.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.bomb.score.ScoreManager;
import com.ralreno.bomb.score.UserStorage;
import com.ralreno.bomber.GameDriver;
import com.ralreno.framework.utilities.SdCard;
import com.ralreno.rollingman.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest
{
	@Rule
	public final SdCard sdCard = new SdCard();

	/** Types the name, if any, into the dialog last shown and presses the button. */
	private static void answer(String name, int button)
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (name != null)
			((EditText) dialog.findViewById(R.id.username_edit)).setText(name);
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The names saved, as a new start of the game reads them. */
	private static List<String> reloaded() throws ReflectiveOperationException
	{
		// Clearing the private isLoaded flag makes load read the stored profiles again, as on a
		// fresh start of the game.
		Field loaded = ScoreManager.class.getDeclaredField("isLoaded");
		loaded.setAccessible(true);
		loaded.set(ScoreManager.instance, false);
		ScoreManager.instance.load(RuntimeEnvironment.getApplication());
		List<String> names = new ArrayList<String>();
		for (UserStorage user : ScoreManager.instance.getUsers())
			names.add((user == ScoreManager.instance.getActiveUser() ? "*" : "") + user.getUserName());
		return names;
	}

	@Test
	public void profilesAreCreatedRenamedSelectedAndDeletedForGood() throws Exception
	{
		GameDriver game = new GameDriver();
		// the card goes in once the game is up: only the changes below are written (and removed)
		sdCard.mount(ScoreManager.Profiles_Name);
		game.tapButton(R.array.altas9_highscore);
		ScoreActivity scores = game.open(game.activity, ScoreActivity.class);
		scores.findViewById(R.id.profiles_button).performClick();
		ProfilesActivity screen = game.open(scores, ProfilesActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.profiles_list);
		TextView current = (TextView) screen.findViewById(R.id.current_profile).findViewById(R.id.name);
		assertEquals("Anonymous", current.getText().toString());

		// The last row of the list is the create entry, and clicking it opens the name dialog that
		// answer fills in.
		list.performItemClick(null, list.getCount() - 1, 0); // "create profile"
		answer("Ann", AlertDialog.BUTTON_POSITIVE);
		// Two profiles plus the create row make three rows, and the new profile becomes the active
		// one.
		assertEquals(3, list.getCount());
		assertEquals("Ann", current.getText().toString());
		assertEquals(List.of("null", "*Ann"), reloaded());

		// Long-clicking row 1 (Ann) opens a dialog whose positive button leads to editing and
		// whose neutral button leads to deleting.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		answer(null, AlertDialog.BUTTON_POSITIVE); // edit
		// The name is typed with spaces around it and saved as "Bea", so the spaces are trimmed.
		answer(" Bea ", AlertDialog.BUTTON_POSITIVE);
		list.performItemClick(null, 0, 0); // select the first
		assertEquals("Anonymous", current.getText().toString());
		assertEquals(List.of("*null", "Bea"), reloaded());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		answer(null, AlertDialog.BUTTON_NEUTRAL); // delete
		answer(null, AlertDialog.BUTTON_POSITIVE); // yes
		// One profile plus the create row leaves two rows, and the default profile stays active.
		assertEquals(2, list.getCount());
		assertEquals(List.of("*null"), reloaded());
	}
}
