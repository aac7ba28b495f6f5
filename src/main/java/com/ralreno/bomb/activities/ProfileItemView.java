/*
 * Shows one profile row: inflates profile_item into itself, then fills name, score and chapter
 * from a UserStorage using the current game mode's record.
 */
package com.ralreno.bomb.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarotra.bomb.serializable.ServerRecord;
import com.ralreno.bomb.game.GameManager;
import com.ralreno.bomb.score.UserStorage;
import com.ralreno.rollingman.R;

public class ProfileItemView extends RelativeLayout
{
	private TextView name;
	private TextView score;
	private TextView chapter;

	public ProfileItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initiate();
	}

	public ProfileItemView(Context context)
	{
		super(context);
		initiate();
	}

	/**
	 * Inflating with this view as the root attaches the row's children, so the findViewById
	 * lookups below find them.
	 */
	private void initiate()
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.profile_item, this);
		name = (TextView) findViewById(R.id.name);
		score = (TextView) findViewById(R.id.score);
		chapter = (TextView) findViewById(R.id.chapter);
	}

	/**
	 * A null or empty user name shows "Anonymous". getRecord must return a non-null record for the
	 * mode index, since its fields are read directly.
	 */
	public void update(UserStorage profile)
	{
		String userName = profile.getUserName();
		if (userName != null && !"".equals(userName))
			name.setText(userName);
		else
			name.setText("Anonymous");
		ServerRecord record = profile.getRecord(GameManager.instance.getGameModeIndex());
		score.setText("Score: " + record.score);
		chapter.setText("Chapter: " + record.chapter);
	}

}
