package com.ralreno.bomb.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brarotra.bomb.serializable.ScoreBoardInfo;
import com.ralreno.bomb.game.GameManager;
import com.ralreno.bomb.score.MyAsyncHttpRequest;
import com.ralreno.bomb.score.ScoreManager;
import com.ralreno.rollingman.R;

import java.io.Serializable;

/**
 * High scores of the current game mode: the local table, and the global one, asked from the score
 * server once the active profile's records are submitted. Also the way to the profiles screen.
 */
public class ScoreActivity extends Activity
{
	private TextView localText;
	private TextView globalText;
	private int mode;

	/** The submit's answer: on failure its message, else the global table is asked for. */
	private final Handler submitHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			String response = msg.getData().getString("response");
			if (!showFailure(response))
				new MyAsyncHttpRequest(boardHandler).showScoreBoard(ScoreManager.instance.getUserId(), mode);
		}
	};

	private final Handler boardHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			Serializable response = msg.getData().getSerializable("response");
			if (response instanceof ScoreBoardInfo)
				globalText.setText(format((ScoreBoardInfo) response));
			else
				showFailure((String) response);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scorelist);
		localText = (TextView) findViewById(R.id.score_local);
		globalText = (TextView) findViewById(R.id.score_global);
		findViewById(R.id.profiles_button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				startActivity(new Intent(ScoreActivity.this, ProfilesActivity.class));
			}
		});
	}

	/**
	 * Also on return from the profiles screen, where the active profile may have changed.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		mode = GameManager.instance.getGameModeIndex();
		localText.setText(format(ScoreManager.instance.getLocalHighScore().getScoreBoardInfo(mode)));
		globalText.setText("");
		ScoreManager.instance.sendScore(submitHandler);
	}

	private boolean showFailure(String response)
	{
		if ("NoConnection".equals(response))
			globalText.setText(R.string.no_network);
		else if ("OutOfService".equals(response))
			globalText.setText(R.string.out_of_service);
		else
			return false;
		return true;
	}

	/**
	 * One line per place: place, name, score and chapter; "> " marks the current user, who is
	 * added below the table when placed after it.
	 */
	static String format(ScoreBoardInfo info)
	{
		StringBuilder text = new StringBuilder();
		int count = info.items.length;
		for (int i = 0; i < count; i++)
			appendLine(text, i, info.items[i], info.items[i] == info.currentUserItem);
		if (info.currentUserItem != null && info.currentUserSequence >= count)
			appendLine(text, info.currentUserSequence, info.currentUserItem, true);
		return text.toString();
	}

	private static void appendLine(StringBuilder text, int place, ScoreBoardInfo.Item item, boolean current)
	{
		text.append(current ? "> " : "  ").append(place + 1).append(". ").append(item.userName == null ? "-" : item.userName)
				.append("  ").append(item.record.score).append("  (").append(item.record.chapter).append(")\n");
	}
}
