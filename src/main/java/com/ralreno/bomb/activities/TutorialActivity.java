/*
 * Shows a full-screen swipeable gallery of four tutorial images. When the launching Intent sets
 * "needshow", reaching the last image (position 3) reveals a hint text. Tapping that image returns
 * result 1 with the "level" extra to the caller and finishes. Back is swallowed in that mode, so
 * the tutorial can only be left through the last image. Without the flag, taps do nothing and Back
 * works as usual.
 */
package com.ralreno.bomb.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.framework.ui.UIUtility;
import com.ralreno.rollingman.ChooseLevelActivity;
import com.ralreno.rollingman.R;

public class TutorialActivity extends Activity {

	/**
	 * Never changed, so the gallery and every image take the full display size; the false branches
	 * would use 70% sizes and 5% spacing.
	 */
	private boolean isFullScreen = true;
	private int level;
	private boolean needshow=false;
	private TextView text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Remove notification bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.tutorial_view);
		text=(TextView) findViewById(R.id.textView1);
		Intent data=getIntent();
		// level defaults to 0 and is only passed back unchanged in the result Intent.
		level=data.getIntExtra("level", 0);
		needshow=data.getBooleanExtra("needshow", false);
		setAdapter();

	}

	private void setAdapter() {
		Gallery gallery = (Gallery) findViewById(R.id.tutorial);
		layoutGallery(gallery);

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			  // Position 3 is the last of the four images in ImageAdapter.
			  if(needshow&&position==3)
			  {
				  Intent intent = new Intent(TutorialActivity.this, ChooseLevelActivity.class);
				  intent.putExtra("level", level);
				  TutorialActivity.this.setResult(1, intent);
	              TutorialActivity.this.finish();
			  }
			}
		});

		// Selection callbacks fire only after a fling settles, so the hint's visibility updates
		// once per swipe rather than for every image passed.
		gallery.setCallbackDuringFling(false);

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The hint shows only on the last image in needshow mode and is removed from
				// layout everywhere else.
				if(position==3&&needshow)
				{
					text.setVisibility(View.VISIBLE);
				}else{
					text.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		gallery.setAdapter(new ImageAdapter(this));
	}

	private void layoutGallery(Gallery gallery) {
		// spacing is used only when the gallery is not full screen.
		int spacing = (int) (UIUtility.getDisplayWidth() * 0.05f);

		if (isFullScreen) {
			gallery.setSpacing(0);
			gallery.getLayoutParams().height = UIUtility.getDisplayHeight();

		} else {
			gallery.setSpacing(spacing);
			gallery.getLayoutParams().height = (int) (UIUtility
					.getDisplayHeight() * 0.7f);

		}

	}

	private class ImageAdapter extends BaseAdapter {
		private int[] images = { R.drawable.tutorial0,
				R.drawable.tutorial1, R.drawable.tutorial2,
				R.drawable.tutorial3, };

		private Context context;

		public ImageAdapter(Context c) {
			context = c;

		}

		public int getCount() {
			return images.length;

		}

		public Object getItem(int position) {
			return position;

		}

		public long getItemId(int position) {
			return position;

		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled view is reused as an ImageView; a new one is created, and its scale type
			// set, only when nothing is recycled.
			ImageView image = (ImageView) convertView;

			if (image == null) {
				image = new ImageView(context);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);

			}

			if (isFullScreen) {
				Gallery.LayoutParams lp = new Gallery.LayoutParams(
						UIUtility.getDisplayWidth(),
						UIUtility.getDisplayHeight());
				image.setLayoutParams(lp);
			} else {
				Gallery.LayoutParams lp = new Gallery.LayoutParams(
						(int) (UIUtility.getDisplayWidth() * 0.7f),
						(int) (UIUtility.getDisplayHeight() * 0.7f));
				image.setLayoutParams(lp);
			}

			// The picture is set as the background, which stretches to the layout params, so the
			// FIT_CENTER scale type set above does not apply to it.
			image.setBackgroundResource(images[position]);

			return image;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed only in needshow mode.
		if (keyCode == KeyEvent.KEYCODE_BACK&&needshow) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
