/*
 * Profile manager screen. It lists every user from ScoreManager plus a final "create profile" row,
 * and shows the active user in a highlighted row. A tap selects a user, or opens account creation
 * on the last row. A long press records the row in position and opens the edit/delete dialog,
 * whose follow-up rename and delete dialogs act on that stored index. Every change is saved
 * through saveProfiles, and refresh then rebuilds the list.
 */
package com.ralreno.bomb.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.brarotra.bomb.serializable.ServerRecord;
import com.ralreno.bomb.game.GameManager;
import com.ralreno.bomb.score.ScoreManager;
import com.ralreno.bomb.score.UserStorage;
import com.ralreno.rollingman.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfilesActivity extends Activity
{
	/**
	 * Dialog ids passed to showDialog and dispatched by onCreateDialog.
	 */
	public static final int CREATE_ACCOUNT_ID = 1;
	public static final int EDIT_PROFILE_ID = 2;
	public static final int EDIT_NAME_ID = 3;
	public static final int CONFIRM_DELETE_ID = 4;

	private ListView usersList;
	private ProfileItemView currentProfile;

	/**
	 * Row index saved on long press and read later by the rename and delete dialogs. Plain taps do
	 * not update it, because onItemClick's parameter shadows it.
	 */
	private int position;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Title and fullscreen window features are set before setContentView, which Android
		// requires for requestWindowFeature.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.profiles_view);
		usersList = (ListView) findViewById(R.id.profiles_list);
		currentProfile = (ProfileItemView) findViewById(R.id.current_profile);
		// Alpha 0x33 (51 of 255) gives a faint red tint to mark the active profile.
		currentProfile.setBackgroundColor(Color.argb(0x33, 0xff, 0, 0));
		refresh();
	}

	/**
	 * Rows are added in getUsers order, so a row index equals the user index. The extra row at the
	 * end has a null record, which leaves its score and chapter empty. With 3 users, rows 0-2 are
	 * users and row 3 is "create". The adapter and listeners are rebuilt on each call.
	 */
	public void refresh()
	{
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (UserStorage userStorage : ScoreManager.instance.getUsers())
		{
			HashMap<String, Object> map = createItem(userStorage.getUserName(), userStorage.getRecord(GameManager.instance.getGameModeIndex()));
			listItem.add(map);
		}

		HashMap<String, Object> lastItem = createItem(getResources().getString(R.string.profileview_createprofile), null);
		listItem.add(lastItem);

		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem, R.layout.profile_item,
		// 定义数组映射
				new String[]
				{ "Score", "Chapter", "Name" }, new int[]
				{ R.id.score, R.id.chapter, R.id.name });

		usersList.setAdapter(listItemAdapter);

		usersList.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				// The last row is the create-profile row, since refresh appends exactly one row
				// after the users.
				if (position == usersList.getCount() - 1)
				{
					showDialog(CREATE_ACCOUNT_ID);
				}
				else
				{
					ScoreManager.instance.setActiveUserIndex(position);
					ScoreManager.instance.saveProfiles();
					updateCurrentProfile();
				}
			}
		});

		usersList.setOnItemLongClickListener(new OnItemLongClickListener()
		{

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id)
			{
				ProfilesActivity.this.position = position;
				if (position == usersList.getCount() - 1)
				{
					showDialog(CREATE_ACCOUNT_ID);
				}
				else
				{
					showDialog(EDIT_PROFILE_ID);
				}
				return true;
			}
		});

		updateCurrentProfile();
	}

	private void updateCurrentProfile()
	{
		currentProfile.update(ScoreManager.instance.getActiveUser());
	}

	/**
	 * Managed dialogs are created once per id and then reused. That is why the input dialogs clear
	 * their EditText after each use, and why the rename and delete dialogs read position at click
	 * time rather than capturing it. Unknown ids yield null.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		return id == CREATE_ACCOUNT_ID ? showCreateNewProfileDialog() : id == EDIT_PROFILE_ID ? showProfileDialog() : id == EDIT_NAME_ID ? showInputNameDialog() : id == CONFIRM_DELETE_ID ? showConfirmDeleteDialog() : null;
	}

	/**
	 * A null record puts nulls under Score and Chapter. A null or empty name falls back to
	 * "Anonymous", matching ProfileItemView.
	 */
	private HashMap<String, Object> createItem(String userName, ServerRecord record)
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (record != null)
		{
			map.put("Score", "Score: " + record.score);
			map.put("Chapter", "Chapter: " + record.chapter);
		}
		else
		{
			map.put("Score", null);
			map.put("Chapter", null);
		}

		if (userName != null && !"".equals(userName))
			map.put("Name", userName);
		else
			map.put("Name", "Anonymous");
		return map;
	}

	private Dialog showCreateNewProfileDialog()
	{
		final View textEntryView = LayoutInflater.from(this).inflate(R.layout.inputusername, null);
		return new AlertDialog.Builder(ProfilesActivity.this).setIcon(android.R.drawable.btn_star_big_off).setView(textEntryView).setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// The name is trimmed, and an empty result is still accepted; such a profile is
				// listed as "Anonymous".
				String userName = ((EditText) textEntryView.findViewById(R.id.username_edit)).getText().toString();
				userName = userName.trim();

				ScoreManager.instance.createNewAccount(userName);
				// Selects the last user, which assumes createNewAccount adds the new account at
				// the end of the list.
				ScoreManager.instance.setActiveUserIndex(ScoreManager.instance.getUsers().size() - 1);
				ScoreManager.instance.saveProfiles();

				refresh();
				((EditText) textEntryView.findViewById(R.id.username_edit)).setText("");
				refresh();
			}
		}).setNegativeButton(getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				((EditText) textEntryView.findViewById(R.id.username_edit)).setText("");
			}
		}).create();
	}

	private Dialog showProfileDialog()
	{
		return new AlertDialog.Builder(this).setIcon(android.R.drawable.btn_star_big_off).setMessage("Edit or delete the account").setPositiveButton(getResources().getString(R.string.edit), new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// Edit and Delete both lead to dialogs that act on the position saved by the long
				// press.
				showDialog(EDIT_NAME_ID);
			}
		}).setNeutralButton(getResources().getString(R.string.delete), new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				showDialog(CONFIRM_DELETE_ID);
			}
		}).setNegativeButton(getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// Nothing come here.
			}
		}).create();
	}

	private Dialog showInputNameDialog()
	{
		final View textEntryView = LayoutInflater.from(this).inflate(R.layout.inputusername, null);
		return new AlertDialog.Builder(ProfilesActivity.this).setIcon(android.R.drawable.btn_star_big_off).setView(textEntryView).setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				String userName = ((EditText) textEntryView.findViewById(R.id.username_edit)).getText().toString();
				userName = userName.trim();

				// Renames the user at the long-pressed row; refresh then redraws both the list and
				// the current-profile row.
				ScoreManager.instance.getUser(position).setUserName(userName);
				ScoreManager.instance.saveProfiles();

				refresh();
				((EditText) textEntryView.findViewById(R.id.username_edit)).setText("");
			}
		}).setNegativeButton(getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				((EditText) textEntryView.findViewById(R.id.username_edit)).setText("");
			}
		}).create();
	}

	private Dialog showConfirmDeleteDialog()
	{
		return new AlertDialog.Builder(this).setIcon(android.R.drawable.btn_star_big_off).setMessage(R.string.confirm_delete).setPositiveButton(getResources().getString(android.R.string.yes), new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// After deleting, refresh rebuilds the list and calls updateCurrentProfile, so the
				// highlighted row reflects whatever user ScoreManager now reports as active.
				ScoreManager.instance.deleteAccount(position);
				ScoreManager.instance.saveProfiles();
				refresh();
			}
		}).setNegativeButton(getResources().getString(android.R.string.no), new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{

			}
		}).create();
	}
}
