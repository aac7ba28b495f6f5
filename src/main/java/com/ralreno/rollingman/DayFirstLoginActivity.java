/*
 * Shows a seven-day login screen: the activity reads the stored day number and the current
 * quantity from GameManager, then hosts a SurfaceView whose own thread redraws the screen about
 * ten times a second. The day strip draws earlier days, the current day and later days in gray. A
 * tap inside lingquPos adds that day's amount to the quantity and writes it back through
 * GameManager. On day 7 the activity then finishes after a toast; on other days a tip panel shows
 * the amount just added and the next day's amount until a tap on cha finishes the activity. The
 * volatile isRun flag, set and cleared by lifecycle and surface callbacks, controls the draw loop.
 */
package com.ralreno.rollingman;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.ralreno.bomb.game.GameManager;

public class DayFirstLoginActivity extends Activity 
{
	/**
	 * Set after a lingquPos tap on any day but 7; it switches mydraw to the tip panel and
	 * onTouchEvent to testing chaPos instead of lingquPos.
	 */
	private boolean showTishi;

	private Resources res;
	/**
	 * Display size in pixels from onCreate; init() divides these by the 480x800 design size to get
	 * the touch scale factors.
	 */
	public static int screenW;
	public static int screenH;
	
	/**
	 * 1-based day read from preferences, 0 when nothing is stored. daypos is the 0-based slot, so
	 * a missing value gives -1 and every slot in the strip draws gray.
	 */
	public int whatday;
	public int daypos;
	/**
	 * Quantity loaded from GameManager; the lingquPos tap adds the day's amount and writes the new
	 * total back.
	 */
	public int dia;
	
	/**
	 * Written on the UI thread by onPause and the surface callbacks and polled by the draw thread,
	 * hence volatile.
	 */
	public volatile boolean isRun;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// The constructor only registers the surface callback; bitmaps and sizes are loaded later
		// in surfaceCreated, which reads res, screenW and screenH assigned below.
		this.setContentView(new ChooseRoleUI(this));	
		
		DisplayMetrics dm = new DisplayMetrics();//获取屏幕分辨率
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;	
		
		whatday = getWhatday();
		daypos = whatday - 1;
		
		dia = GameManager.instance.getquantity();
		isRun = true;
		res = getResources();
		
	}

	
	
	@Override
	protected void onPause()
	{
		// Stops the draw loop; surfaceDestroyed later joins the thread, and surfaceCreated sets
		// the flag again when the surface comes back.
		isRun = false;
		super.onPause();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void setWhatday(int day)
	{
		// Stored in a private preferences file under the key whatday; commit() writes
		// synchronously, so a following getWhatday sees the new value.
		SharedPreferences sp = getSharedPreferences( "whatday.txt",  MODE_PRIVATE);  
		SharedPreferences.Editor edit = sp.edit();
        edit.putInt("whatday", day); 
        edit.commit(); 
	}
	
	public int getWhatday()
	{
		SharedPreferences sp = getSharedPreferences( "whatday.txt",  MODE_PRIVATE); 
		return sp.getInt("whatday", 0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is consumed and never reaches the superclass, so the screen is left only
		// through the cha tap or the day-7 tap.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true ;   
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	
	/**
	 * Full-screen SurfaceView that owns the bitmaps and the draw thread; every position is a
	 * fraction of a 480x800 design grid applied to the view's real width and height.
	 */
	class ChooseRoleUI extends SurfaceView implements SurfaceHolder.Callback, Runnable
	{

		private int Touch_x;
		private int Touch_y;

		private SurfaceHolder mHolder;
		private Thread drawThread;
		private Canvas canvas;
		public int SCREEN_WIDTH = 480;
	    public int SCREEN_HEIGHT = 800;
	    private Context mContext;
	    
	    private float scale_x, scale_y;
	    
		private Bitmap bg;
		private Bitmap login;
		private Bitmap login_tishi;
		private Bitmap lingqu;
		private Bitmap man;
		private Bitmap cha;
		private Bitmap[] day = new Bitmap[7];
		private Bitmap[] day_big = new Bitmap[7];
		private Bitmap[] day_small = new Bitmap[7];
		private Bitmap[] day_gray = new Bitmap[7];
		private Bitmap[] day_small_gray = new Bitmap[7];
		
		private float canvasWidth;
		private float canvasHeight;
		private int backgroundWidth;
		private int backgroundHeight;
		
		private RectF canvasRect;
		private Rect bgRect;
		
		private int manWidth;
		private int manHeight;
		private int lingquWidth;
		private int lingquHeight;
		private int loginWidth;
		private int loginHeight;
		private int loginTishiWidth;
		private int loginTishiHeight;
		private int chaWidth;
		private int chaHeight;
		private int firstdayWidth;
		private int firstdayHeight;
		private int firstday_big_Width;
		private int firstday_big_Height;
		
		
		private Rect manRect;
		private Rect lingquRect;
		private Rect loginRect;
		private Rect loginTishiRect;
		private Rect chaRect;
		private Rect firstdayRect;
		private Rect firstday_big_Rect;
		
		private RectF manPos;
		private RectF lingquPos;
		private RectF loginPos;
		private RectF chaPos;
		private RectF firstdayPos;
		private RectF firstday_big_Pos;
		

		public ChooseRoleUI(Context context) 
		{
			super(context);
			this.mContext = context;
		
			mHolder = getHolder();
			mHolder.addCallback(this);
	
		}
		
		
		
		/**
		 * Draws one frame while holding the holder's lock. Any exception abandons the frame, but
		 * finally still posts a locked canvas; if lockCanvas returns null, the first draw throws,
		 * canvas is null and nothing is posted.
		 */
		private void mydraw(SurfaceHolder mHolder)
		{
			
			try
			{
				synchronized (mHolder)
				{
					canvas = mHolder.lockCanvas();
					
					Paint paint=new Paint();
					// Enables anti-aliasing and bitmap filtering, since every bitmap is stretched
					// into its destination rectangle.
					canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
					canvas.drawBitmap(bg, bgRect, canvasRect, paint);

					Paint paint2= new Paint();

					// Text scales with screen height: 40 px at 1280 px high, 25 px at 800.
					paint2.setTextSize((int) (40 * screenH / 1280.0f));
					paint2.setColor(Color.WHITE);
					// Day 7 never reaches the tip panel, because its lingquPos tap finishes the
					// activity instead.
					if(showTishi&&whatday!=7)
					{
						canvas.drawBitmap(login_tishi, loginTishiRect, loginPos, paint);
						canvas.drawBitmap(cha, chaRect, chaPos, paint);
						int thedia1=0;
						int thedia2=0;
						// thedia1 is the amount the tap added for this day, the same table as
						// onTouchEvent, and thedia2 is the next day's amount; day 4 shows 15 and
						// 20. A whatday outside 1..7 shows 0 and 0.
						switch (whatday)
						{
						case 1:
							thedia1=10;
							thedia2=15;
							break;
						case 2:
							thedia1=15;
							thedia2=15;
							break;
						case 3:
							thedia1=15;
							thedia2=15;
							break;
						case 4:
							thedia1=15;
							thedia2=20;
							break;
						case 5:
							thedia1=20;
							thedia2=35;
							break;
						case 6:
							thedia1=35;
							thedia2=40;
							break;
						case 7:
							thedia1=40;
							thedia2=0;
							break;
						default:
							break;
						}
						// x and y are fractions of the design grid, such as 180/480 of the canvas
						// width.
						canvas.drawText(""+thedia1, canvasWidth*180/480f, canvasHeight*310/800f, paint2);
						canvas.drawText(""+thedia2, canvasWidth*130/480f, canvasHeight*370/800f, paint2);

					}
					else
					{
						canvas.drawBitmap(login, loginRect, loginPos, paint);
						canvas.drawBitmap(lingqu, lingquRect, lingquPos, paint);
						
						// Slot i is drawn large when it equals daypos, in color when earlier, and
						// gray when later.
						for(int i=0;i<7;i++)
						{
							if(i==daypos)
							{
								// The current slot uses a 51 px pitch on the grid: on a 480-wide
								// canvas slot 2 spans x 167 to 207, with the man icon above it
								// from y 277 to 317.
								canvas.drawBitmap(day_big[i],firstday_big_Rect,new RectF(canvasWidth*(65+51*i)/480f,canvasHeight*308/800f,canvasWidth*(105+51*i)/480f,canvasHeight*348/800f), paint);
								// Day labels use a 50 px pitch in every state, so label i spans x
								// 60+50i to 114+50i.
								canvas.drawBitmap(day[i], firstdayRect, new RectF(canvasWidth*(60+50*i)/480f,canvasHeight*361/800f,canvasWidth*(114+50*i)/480f,canvasHeight*385/800f), paint);
								canvas.drawBitmap(man, manRect, new RectF(canvasWidth*(60+51*i)/480f,canvasHeight*277/800f,canvasWidth*(114+51*i)/480f,canvasHeight*317/800f), paint);
							}
							else if(i<daypos)
							{
								// Earlier slots use a 53 px pitch and sit 7 px lower than the
								// current one; slot 1 spans x 118 to 158 and y 315 to 355.
								canvas.drawBitmap(day_small[i],firstday_big_Rect,new RectF(canvasWidth*(65+53*i)/480f,canvasHeight*315/800f,canvasWidth*(105+53*i)/480f,canvasHeight*355/800f), paint);
								canvas.drawBitmap(day[i], firstdayRect, new RectF(canvasWidth*(60+50*i)/480f,canvasHeight*361/800f,canvasWidth*(114+50*i)/480f,canvasHeight*385/800f), paint);
							}
							else
							{
								canvas.drawBitmap(day_small_gray[i],firstday_big_Rect,new RectF(canvasWidth*(65+53*i)/480f,canvasHeight*315/800f,canvasWidth*(105+53*i)/480f,canvasHeight*355/800f), paint);
								canvas.drawBitmap(day_gray[i], firstdayRect, new RectF(canvasWidth*(60+50*i)/480f,canvasHeight*361/800f,canvasWidth*(114+50*i)/480f,canvasHeight*385/800f), paint);
							}
						}
						
					}				

				}
			}catch(Exception e)
			{
				// The finally block still runs after this return, so a locked canvas is still
				// posted.
				return;
			}finally{
				if (canvas != null)
				{
					mHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
		
		
		/**
		 * Frees every decoded bitmap; it runs only after the draw thread has been joined, since
		 * drawing a recycled bitmap throws.
		 */
		private void reBitmap()
		{
			bg.recycle();
			login.recycle();
			lingqu.recycle();
			man.recycle();
			login_tishi.recycle();
			cha.recycle();
			for (int i=0;i<7;i++)
			{
				day_big[i].recycle();
				day[i].recycle();
				day_small[i].recycle();
				day_small_gray[i].recycle();
				day_gray[i].recycle();
			}	
		}
		
		/**
		 * Decodes every image and derives layout rectangles; each source Rect covers a whole
		 * bitmap, so drawBitmap stretches the full image into its destination RectF.
		 */
		private void init()
		{
			bg = BitmapFactory.decodeResource(res, R.drawable.background);
			login = BitmapFactory.decodeResource(res, R.drawable.login);
			lingqu = BitmapFactory.decodeResource(res, R.drawable.lingqu);
			man = BitmapFactory.decodeResource(res, R.drawable.man);
			login_tishi = BitmapFactory.decodeResource(res, R.drawable.login_tishi);
			cha = BitmapFactory.decodeResource(res, R.drawable.chax);
			
			day_big[0] = BitmapFactory.decodeResource(res, R.drawable.firstday_big);
			day_big[1] = BitmapFactory.decodeResource(res, R.drawable.secondday_big);
			day_big[2] = BitmapFactory.decodeResource(res, R.drawable.thirdday_big);
			day_big[3] = BitmapFactory.decodeResource(res, R.drawable.fourthday_big);
			day_big[4] = BitmapFactory.decodeResource(res, R.drawable.fifthday_big);
			day_big[5] = BitmapFactory.decodeResource(res, R.drawable.sixday_big);
			day_big[6] = BitmapFactory.decodeResource(res, R.drawable.sevenday_big);
			
			day[0] = BitmapFactory.decodeResource(res, R.drawable.firstday);
			day[1] = BitmapFactory.decodeResource(res, R.drawable.secondday);
			day[2] = BitmapFactory.decodeResource(res, R.drawable.thirdday);
			day[3] = BitmapFactory.decodeResource(res, R.drawable.fourday);
			day[4] = BitmapFactory.decodeResource(res, R.drawable.fifthday);
			day[5] = BitmapFactory.decodeResource(res, R.drawable.sixday);
			day[6] = BitmapFactory.decodeResource(res, R.drawable.sevenday);
			
			day_small[0] = BitmapFactory.decodeResource(res, R.drawable.firstday_small);
			day_small[1] = BitmapFactory.decodeResource(res, R.drawable.secondday_small);
			day_small[2] = BitmapFactory.decodeResource(res, R.drawable.thirdday_samll);
			day_small[3] = BitmapFactory.decodeResource(res, R.drawable.fourday_small);
			day_small[4] = BitmapFactory.decodeResource(res, R.drawable.fifday_small);
			day_small[5] = BitmapFactory.decodeResource(res, R.drawable.sixday_small);
			day_small[6] = BitmapFactory.decodeResource(res, R.drawable.sevenday_small);
			
			day_small_gray[0] = BitmapFactory.decodeResource(res, R.drawable.firstday_small_gray);
			day_small_gray[1] = BitmapFactory.decodeResource(res, R.drawable.secondday_small_gray);
			day_small_gray[2] = BitmapFactory.decodeResource(res, R.drawable.trirdday_small_gray);
			day_small_gray[3] = BitmapFactory.decodeResource(res, R.drawable.fourday_small_gray);
			day_small_gray[4] = BitmapFactory.decodeResource(res, R.drawable.fifday_small_gray);
			day_small_gray[5] = BitmapFactory.decodeResource(res, R.drawable.sixday_small_gray);
			day_small_gray[6] = BitmapFactory.decodeResource(res, R.drawable.sevenday_small_gray);
			
			day_gray[0] = BitmapFactory.decodeResource(res, R.drawable.dayfirst_gray);
			day_gray[1] = BitmapFactory.decodeResource(res, R.drawable.secondday_gray);
			day_gray[2] = BitmapFactory.decodeResource(res, R.drawable.thirdday_gray);
			day_gray[3] = BitmapFactory.decodeResource(res, R.drawable.fourday_gray);
			day_gray[4] = BitmapFactory.decodeResource(res, R.drawable.fifday_gray);
			day_gray[5] = BitmapFactory.decodeResource(res, R.drawable.sixday_gray);
			day_gray[6] = BitmapFactory.decodeResource(res, R.drawable.sevenday_gray);
						
			//设置缩放尺寸
			scale_x = ((float) screenW / SCREEN_WIDTH);
			// scale_x and scale_y are screen-to-design ratios: a 1080x1920 screen gives 2.25 and
			// 2.4.
			scale_y = ((float) screenH / SCREEN_HEIGHT);		
			
			// Destination rectangles follow the view's own size rather than screenW and screenH,
			// so layout matches the surface actually drawn on.
			canvasWidth = this.getWidth();
			canvasHeight = this.getHeight();

			canvasRect = new RectF(0, 0, canvasWidth, canvasHeight);
			
			backgroundWidth = bg.getWidth();
			backgroundHeight = bg.getHeight();
			bgRect = new Rect(0, 0, backgroundWidth, backgroundHeight);
			
			loginTishiWidth = login_tishi.getWidth();
			loginTishiHeight = login_tishi.getHeight();
			loginTishiRect = new Rect(0, 0, loginTishiWidth, loginTishiHeight);
			
			chaWidth = cha.getWidth();
			chaHeight = cha.getHeight();
			chaRect = new Rect(0, 0, chaWidth, chaHeight);
			// chaPos is both where cha is drawn and the hit area tested in onTouchEvent; on a
			// 480x800 canvas it is the 35 px square from (425, 150).
			chaPos = new RectF(canvasWidth*425/480f,canvasHeight*150/800f,canvasWidth*460/480f,canvasHeight*185/800f);
			
			loginWidth = login.getWidth();
			loginHeight = login.getHeight();
			loginRect = new Rect(0, 0, loginWidth, loginHeight);
			// loginPos is reused for the tip panel, so both panels cover the same area.
			loginPos = new RectF(canvasWidth*20/480f,canvasHeight*150/800f,canvasWidth*460/480f,canvasHeight*600/800f);

			lingquWidth = lingqu.getWidth();
			lingquHeight = lingqu.getHeight();
			lingquRect = new Rect(0, 0, lingquWidth, lingquHeight);
			// Hit area for the amount tap, x 100 to 380 and y 470 to 560 on the grid.
			lingquPos = new RectF(canvasWidth*100/480f,canvasHeight*470/800f,canvasWidth*380/480f,canvasHeight*560/800f);
			
			firstday_big_Width = day_big[0].getWidth();
			firstday_big_Height = day_big[0].getHeight();
			firstday_big_Rect = new Rect(0, 0, firstday_big_Width, firstday_big_Height);
			firstday_big_Pos = new RectF(canvasWidth*60/480f,canvasHeight*302/800f,canvasWidth*114/480f,canvasHeight*356/800f);
			
			firstdayWidth = day[0].getWidth();
			firstdayHeight = day[0].getHeight();
			firstdayRect = new Rect(0, 0, firstdayWidth, firstdayHeight);
			firstdayPos = new RectF(canvasWidth*50/480f,canvasHeight*366/800f,canvasWidth*104/480f,canvasHeight*396/800f);
			
			manWidth = man.getWidth();
			manHeight = man.getHeight();
			manRect = new Rect(0, 0, manWidth, manHeight);
			manPos = new RectF(canvasWidth*50/480f,canvasHeight*272/800f,canvasWidth*104/480f,canvasHeight*316/800f);
		}
		
		
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
		{
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder)
		{
			// Restarts drawing after onPause cleared the flag; init runs on each surface creation
			// and decodes again the bitmaps that surfaceDestroyed recycled.
			isRun = true;
			init();		
			drawThread = new Thread(this);
			drawThread.start();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder)
		{
			// isRun is cleared and the draw thread's last frame waited for before the bitmaps are
			// recycled.
			isRun = false;
			try
			{
				drawThread.join();
			} catch (InterruptedException e)
			{
			}
			reBitmap();
		}
		
		/**
		 * The rectangle is multiplied by the same factors onTouchEvent applied to the touch point.
		 * With positive factors this matches comparing the raw touch with the canvas-pixel
		 * rectangle, apart from int truncation: at scale 2.25 on a 1080-wide canvas, touch x 500
		 * becomes 1125 and is compared with 956.25 * 2.25 for chaPos.
		 */
		private boolean isInPos(RectF rectF, int x, int y) 
		{
			if (rectF.left * scale_x <= x && x <= rectF.right * scale_x
					&& rectF.top * scale_y <= y && y <= rectF.bottom *scale_y) 
			{
				return true;
			}
			return false;
		}
		
		
		@Override
	    public boolean onTouchEvent(MotionEvent event) 
		{
			// Both casts truncate: getX 10.7 becomes 10, then 10 * 2.25 = 22.5 becomes 22.
			Touch_x = (int)((int)event.getX() * scale_x);
		    Touch_y = (int)((int)event.getY() * scale_y);

	        switch (event.getAction()) 
	        {
		        case MotionEvent.ACTION_DOWN:
		        	// Only ACTION_DOWN acts. While the tip panel is up only chaPos is tested, so
		        	// lingquPos cannot add a second time in one visit.
		        	if(showTishi)
		        	{
		        		if(isInPos(chaPos, Touch_x, Touch_y))
			        	{
		        			Intent intent = new Intent(DayFirstLoginActivity.this, com.ralreno.bomber.MainActivity.class);
		        			// Result code 0, with an intent naming MainActivity, goes to the
		        			// caller before the activity finishes with a fade.
		        			DayFirstLoginActivity.this.setResult(0, intent);
		        			DayFirstLoginActivity.this.finish();
		        			DayFirstLoginActivity.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);   
			        	}		        		
		        	}
		        	else
		        	{
		        		if(isInPos(lingquPos, Touch_x, Touch_y))
			        	{
		        			// Same per-day table that mydraw shows as thedia1; an unknown day adds
		        			// nothing, but the total is still written back and the tip panel still
		        			// opens.
		        			switch (whatday)
		    				{
		    				case 1:
		    					dia+=10;
		    					break;
		    				case 2:
		    					dia+=15;
		    					break;
		    				case 3:
		    					dia+=15;
		    					break;
		    				case 4:
		    					dia+=15;
		    					break;
		    				case 5:
		    					dia+=20;
		    					break;
		    				case 6:
		    					dia+=35;
		    					break;
		    				case 7:
		    					dia+=40;
		    					break;
		    				default:
		    					break;
		    				}
		        			
		        			GameManager.instance.setquantity(dia);
		        			
		        			// Day 7 has no next-day amount to show, so it confirms with a toast
		        			// and closes at once.
		        			if(whatday==7)
		        			{
		        				Toast.makeText(mContext, R.string.getsuccess, Toast.LENGTH_SHORT).show();
		        				Intent intent = new Intent(DayFirstLoginActivity.this, com.ralreno.bomber.MainActivity.class);
			        			DayFirstLoginActivity.this.setResult(0, intent);
			        			DayFirstLoginActivity.this.finish();
			        			DayFirstLoginActivity.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout); 
		        			}
		        			else
		        			{
		        				showTishi=true;	        				
		        			}

			        	}
		        	}		        	
		        	
		        	break;
		        case MotionEvent.ACTION_MOVE:
		            break;
		        case MotionEvent.ACTION_UP:
		            break;
	        }

	        // After the tap logic the event still goes to SurfaceView's default handling.
	        return super.onTouchEvent(event);
	    }
		

		@Override
		public void run()
		{
			// Frame budget of 100 ms, about ten frames a second: a frame that took 30 ms sleeps
			// 70, and one that took 100 ms or more does not sleep.
			int SLEEP_TIME = 100;
			// Checked once per frame, so the thread exits within about one frame after isRun is
			// cleared.
			while (isRun)
			{
				long start = System.currentTimeMillis();
				mydraw(mHolder);
				long end = System.currentTimeMillis();

				if (end - start < SLEEP_TIME)
				{
					try
					{
						Thread.sleep(SLEEP_TIME - (end - start));
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		}


	}

}
