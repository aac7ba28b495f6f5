/*
 * A full-screen level picker that shows a grid of 50 numbered tiles, with the unlocked ones drawn
 * open and the rest closed. The unlocked level is read once from GameManager.instance in onCreate.
 * Looping menu music plays unless SoundManager reports mute. Tapping an open tile returns the
 * chosen level to the caller with result code 4 and closes the picker. On the first play it opens
 * TutorialActivity for a result first, then forwards the level that activity returns.
 */
package com.ralreno.rollingman;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.bomb.activities.TutorialActivity;
import com.ralreno.bomb.game.GameManager;
import com.ralreno.bomb.sounds.SoundManager;
import com.ralreno.bomber.MainActivity;

public class ChooseLevelActivity extends Activity implements AdapterView.OnItemClickListener {

	private MediaPlayer mediaPlayer;

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 50;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View contentView;
			ViewHolder holder;
			if (convertView == null) {
				// The inflated layout and its two views are looked up once and cached in a
				// ViewHolder tag, so recycled tiles skip findViewById.
				contentView = getLayoutInflater().inflate(R.layout.level_item,
						null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) contentView
						.findViewById(R.id.imageView1);
				holder.levelText = (TextView) contentView
						.findViewById(R.id.textView1);
				contentView.setTag(holder);
			} else {
				contentView = convertView;
				holder = (ViewHolder) contentView.getTag();
			}

			// Positions are zero-based, so position 0 shows "01" and position 9 shows "10".
			if (position < 9) {
				holder.levelText.setText("0" + (position + 1));
			} else {
				holder.levelText.setText("" + (position + 1));
			}

			// level is the zero-based index of the highest unlocked tile: with level 2, tiles "01"
			// to "03" are open.
			if (position <= level) {
				holder.imageView.setImageResource(R.drawable.open);
			} else {
				holder.imageView.setImageResource(R.drawable.close);
			}

			return contentView;
		}

	}

	class ViewHolder {
		TextView levelText;
		ImageView imageView;

	}

	private GridView gridView;
	/**
	 * Stays 0 when no GameManager exists, which leaves only the first tile open.
	 */
	int level;
	int role;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_choose_level);
		if (GameManager.instance != null) {
			level = GameManager.instance.getLevel();
		}
		gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setOnItemClickListener(this);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		gridView.setAdapter(new MyAdapter());

		role = getIntent().getIntExtra("role", 0);
		// music
		mediaPlayer = MediaPlayer.create(this, R.raw.openning0);
		mediaPlayer.setLooping(true);
		if (!SoundManager.instance.isMute()) {
			mediaPlayer.start();
		}
	}

	@Override
	protected void onPause() {
		// Stop is skipped when muted, matching onCreate, where start was skipped too.
		if (!SoundManager.instance.isMute()) {
			mediaPlayer.stop();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mediaPlayer.release();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position <= level) {
			// The tutorial flag is cleared right after the launch, so the tutorial opens only on
			// the first tap of an open tile.
			if (GameManager.instance.isPlayFirst()) {
				Intent intent = new Intent(this, TutorialActivity.class);
				intent.putExtra("level", position);
				intent.putExtra("needshow", true);
				startActivityForResult(intent, 0);
				GameManager.instance.setisPlayFirst(false);

			} else {
				Intent data = new Intent(this, MainActivity.class);
				data.putExtra("level", position);
				setResult(4, data);
				finish();

			}
		} else {

			Toast.makeText(this, R.string.levelunlock, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// Request 0 is the tutorial launched on tap; the level it returns is forwarded
			// unchanged.
			int level = data.getIntExtra("level", 0);
			Intent cdata = new Intent(this, MainActivity.class);
			cdata.putExtra("level", level);
			setResult(4, cdata);
			finish();
			break;
		}
	}
}
