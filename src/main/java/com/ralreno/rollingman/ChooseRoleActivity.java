package com.ralreno.rollingman;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralreno.bomber.MainActivity;

/**
 * The three roles side by side, each over its skill picture. Picking one sets MainActivity.role
 * and the skill flags and returns RESULT_OK with the "mode" it was opened with (1 levels, 0
 * endless); MainActivity goes on from there.
 */
public class ChooseRoleActivity extends Activity implements View.OnClickListener
{
	public static final int Role_caho_Pos = 0;
	public static final int Role_jin_Pos = 1;
	public static final int Role_baby_Pos = 2;

	/** chao: the score bonus (TopUI.getFinalRecord). */
	public static boolean isChao;
	/** chao: a perfect jump also fills a soul slot (RagdollManipulator, SoulContainerUI). */
	public static boolean isChaoPerfectJump;
	public static boolean isNeedAddChaoPerfectJump;
	/** baby: two HP instead of one. */
	public static boolean isBaby10;

	private static final int[][] PICTURES = {
		{ R.drawable.chao, R.drawable.chaojineng },
		{ R.drawable.jin, R.drawable.jinjineng },
		{ R.drawable.baby, R.drawable.babyjineng } };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		LinearLayout roles = new LinearLayout(this);
		for (int role = 0; role < PICTURES.length; role++)
		{
			LinearLayout column = new LinearLayout(this);
			column.setOrientation(LinearLayout.VERTICAL);
			for (int picture : PICTURES[role])
			{
				ImageView image = new ImageView(this);
				image.setImageResource(picture);
				column.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
			}
			column.setTag(role);
			column.setOnClickListener(this);
			roles.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		setContentView(roles);
	}

	@Override
	public void onClick(View view)
	{
		int role = (Integer) view.getTag();
		MainActivity.role = role;
		isChao = role == Role_caho_Pos;
		isChaoPerfectJump = role == Role_caho_Pos;
		isNeedAddChaoPerfectJump = false;
		isBaby10 = role == Role_baby_Pos;

		Intent data = new Intent(this, MainActivity.class);
		data.putExtra("mode", getIntent().getIntExtra("mode", 1));
		setResult(RESULT_OK, data);
		finish();
	}
}
