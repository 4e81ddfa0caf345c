/*
 * Animated live wallpaper: the service creates one engine per wallpaper instance, and each engine
 * redraws its surface on a Handler timer every reDrawTime milliseconds while visible. drawFrame
 * picks one of three modes from shared fields: an auto pose cycle, a tap-triggered sequence with a
 * scrolling banner and growing red circles, or the idle blinking loop. Lifecycle callbacks store
 * the surface size, start or cancel the timer, and reapply settings, which also restarts the frame
 * counter. A home-screen tap arrives through onCommand and toggles the tap sequence; counters
 * carry animation state from one draw to the next.
 */
package net.seldeto.wallpaper.nyarukolite;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.util.Random;

public class Wallpaper extends WallpaperService {

	private final String className = this.getClass().getSimpleName();
	private String msg = "";
	/**
	 * Shared by every engine in the process; rand() is its only reader.
	 */
	private static Random rand = new Random(); //乱数用

	public static String dlUrl = "http://wallpaper.example/?p=1764";
	/**
	 * Name of the private preferences file that each engine reads and watches for changes.
	 */
	public static String SPNAME = "net.seldeto.wallpaper.nyarukolite.spname";

	/**
	 * ライフサイクル
	 */
	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * ライフサイクル
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		// Each call builds a fresh engine that decodes its own copies of all bitmaps.
		return new WallpaperEngine(getResources());
	}
	/**
	 * 乱数取得
	 * @param num
	 * @return 乱数
	 */
	public static int rand(int num)
	{ //0～引数未満の乱数を返す
	  // The unsigned shift drops the sign bit, so the remainder is never negative; for example
	  // rand(650)+50 yields 50 to 699. num must be positive, since zero makes % throw
	  // ArithmeticException.
	  return (rand.nextInt() >>> 1) % num;
	}


	/**
	 * WallpaperService.Engine
	 */
	public class WallpaperEngine extends WallpaperService.Engine implements SharedPreferences.OnSharedPreferenceChangeListener{

		SharedPreferences sp = getSharedPreferences(SPNAME, MODE_PRIVATE);
		/**
		 * Created while the engine is constructed, so drawThread runs on that thread's looper;
		 * every scheduled frame goes through this handler.
		 */
		private final Handler handler = new Handler();
		private final String className = this.getClass().getSimpleName();
		private String msg = "";

		/**
		 * True while the tap sequence plays; onCommand sets it, and it is cleared by a second tap
		 * or when kekkonCount reaches 29.
		 */
		private boolean tapFlag  = false;

		/**
		 * Frame index in the current pose cycle: 0 to 5 in auto mode, 0 to 19 otherwise.
		 */
		private int baseCount = 0;
		/**
		 * Counts the first frames of the tap sequence and is capped at 3; only the value 0 puts
		 * the banner back at the right edge.
		 */
		private int liteDanmakuCount = 0;
		/**
		 * Frames since the tap banner left the screen; it selects the circle and red-fill stage
		 * and stops growing at 36.
		 */
		private int kekkonCount = 0;
		private boolean tapLock = false;

		/**
		 * Five banner slots, each a left x and a top y; starting at 100, each one scrolls off
		 * before its first respawn. Slot 0 also carries the tap-sequence banner.
		 */
		private int danmakuX0 = 100; private int danmakuY0 = 100;
		private int danmakuX1 = 100; private int danmakuY1 = 100;
		private int danmakuX2 = 100; private int danmakuY2 = 100;
		private int danmakuX3 = 100; private int danmakuY3 = 100;
		private int danmakuX4 = 100; private int danmakuY4 = 100;
		/**
		 * Cycles from 0 to 50; slot n can respawn only on the frame where this equals 10*n.
		 */
		private int danmakuCount = 0;

		private boolean auto = false;
		private boolean danmaku = false;
		private int bgcolor;
		private int width,height;
		/**
		 * Delay in milliseconds between scheduled frames.
		 */
		private int reDrawTime = 200;
		/**
		 * Mirrors the last onVisibilityChanged value; drawFrame queues the next frame only while
		 * it is true.
		 */
		private boolean visible;
		private Paint paint = new Paint();

		private final Runnable drawThread = new Runnable(){
			@Override
			public void run() {
				drawFrame();
			}
		};

		private Resources res;
		private Bitmap char0,char1,ahoge0,ahoge1,eye0,eye1,eye2;
		private Bitmap fukidashi0,fukidashi1,kouka;
		private Bitmap danmakuStr0,danmakuLite0,danmakuLite1;
		/**
		 * Size of char0, used to centre every pose layer, char1 included.
		 */
		private int bgimgWidth,bgimgHeight;

		/**
		 * コンストラクタ
		 * @param resources
		 *
		 */
		public WallpaperEngine(Resources resources) {
			super();
			
			// Must be stored before the settings call below, which passes it to spSettings.
			res = resources;

			sp = getSharedPreferences(SPNAME, MODE_PRIVATE);
			sp.registerOnSharedPreferenceChangeListener(this);
			// Applies settings once at construction, before any change event arrives.
			onSharedPreferenceChanged(sp,null);

			// Decoded once per engine; every drawFrame reuses these bitmaps.
			char0 = BitmapFactory.decodeResource(resources,R.drawable.nya01);
			char1 = BitmapFactory.decodeResource(resources,R.drawable.nya02);
			ahoge0 = BitmapFactory.decodeResource(resources,R.drawable.nya01ahoge0);
			ahoge1 = BitmapFactory.decodeResource(resources,R.drawable.nya01ahoge1);
			eye0 = BitmapFactory.decodeResource(resources,R.drawable.nya01eye01);
			eye1 = BitmapFactory.decodeResource(resources,R.drawable.nya01eye02);
			eye2 = BitmapFactory.decodeResource(resources,R.drawable.nya01eye03);
			fukidashi0 = BitmapFactory.decodeResource(resources,R.drawable.nya01fukidashi);
			fukidashi1 = BitmapFactory.decodeResource(resources,R.drawable.nya02fukidashi);
			kouka = BitmapFactory.decodeResource(resources,R.drawable.nya02kouka);
			danmakuStr0 = BitmapFactory.decodeResource(resources,R.drawable.danmaku0);
			danmakuLite0 = BitmapFactory.decodeResource(resources,R.drawable.litedanmaku);
			danmakuLite1 = BitmapFactory.decodeResource(resources,R.drawable.kekkonstr);

			this.paint.setAntiAlias(true);
			this.paint.setStyle(Paint.Style.FILL);
			// Translucent red fill used for the growing circles in the tap sequence.
			this.paint.setColor(0xCCFF0000);

			spSettings(res);
			bgimgWidth = char0.getWidth();
			bgimgHeight = char0.getHeight();

		}

		/**
		 * WallpaperService.Engineライフサイクル
		 * @param surfaceHolder
		 */
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			
			// Taps still reach the engine through onCommand, which does not depend on touch
			// events.
			setTouchEventsEnabled(false);

		}

		/**
		 * WallpaperService.Engineライフサイクル
		 */
		@Override
		public void onDestroy() {
			super.onDestroy();
			//タイマー破棄
			handler.removeCallbacks(drawThread);

			// Pairs with the registration in the constructor, so a destroyed engine stops
			// receiving changes.
			sp.unregisterOnSharedPreferenceChangeListener(this);

		}

		/**
		 *
		 * WallpaperService.Engineライフサイクル
		 */
		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			// Stored before drawing so that drawFrame's final check sees the new value.
			this.visible = visible;
			if(visible)
			{
				// Drawing right away also restarts the timer chain, which drawFrame then
				// continues.
				drawFrame();
			}else{
				// Cancels the pending frame; while visible is false, drawFrame would not queue
				// another anyway.
				handler.removeCallbacks(drawThread);
			}
		}

		/**
		 *
		 * WallpaperService.Engineライフサイクル
		 */
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			this.width = width;
			this.height = height;
			// Reapplies settings, which also resets baseCount to 0, then draws at once so the
			// centring uses the new width and height.
			onSharedPreferenceChanged(sp,null);
			drawFrame();
		}

		/**
		 *
		 * WallpaperService.Engineライフサイクル
		 */
		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}

		/**
		 *
		 * WallpaperService.Engineライフサイクル
		 */
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Stops the timer so that no queued frame tries to lock a surface that is gone.
			handler.removeCallbacks(drawThread);
		}


		/**
		 * オフセット変更時に再描画
		 */
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,float xOffsetStep, float yOffsetStep,
				int xPixelOffset, int yPixelOffset) {

			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,xPixelOffset, yPixelOffset);
			// Redraws at once; because drawFrame clears pending callbacks first, this extra call
			// does not start a second timer chain.
			drawFrame();
		}

		/**
		 * 描画
		 */
		private void drawFrame() {
			// Each call draws one frame from the counters and then advances them, so the animation
			// moves one step per reDrawTime.
			final SurfaceHolder holder = getSurfaceHolder();

			Canvas c = holder.lockCanvas();
			// No canvas while the surface is not available; onSurfaceChanged draws again once it is.
			if(c == null){
				return;
			}
			// A full clear comes first; every layer below paints over this background.
			c.drawColor(bgcolor);
			
			// Banner mode: five slots move 30 px left per frame and respawn at the right edge once
			// they are past -750.
			if(danmaku == true)
			{

				//弾幕をセット
				if(danmakuCount == 0 && danmakuX0 < -750)
				{
					danmakuY0 = rand(650)+50;
					danmakuX0 = width;
				}else if(danmakuCount == 10 && danmakuX1 < -750){
					danmakuY1 = rand(650)+50;
					danmakuX1 = width;
				}else if(danmakuCount == 20 && danmakuX2 < -750){
					danmakuY2 = rand(650)+50;
					danmakuX2 = width;
				}else if(danmakuCount == 30 && danmakuX3 < -750){
					danmakuY3 = rand(650)+50;
					danmakuX3 = width;
				}else if(danmakuCount == 40 && danmakuX4 < -750){
					danmakuY4 = rand(650)+50;
					danmakuX4 = width;
				}

				//弾幕を移動、描画
				if(danmakuX0 >= -750){
					danmakuX0 -= 30;					
					c.drawBitmap(danmakuStr0, danmakuX0, danmakuY0, null);
				}

				if(danmakuX1 >= -750){
					danmakuX1 -= 30;
					c.drawBitmap(danmakuStr0, danmakuX1, danmakuY1, null);
				}

				if(danmakuX2 >= -750){
					danmakuX2 -= 30;
					c.drawBitmap(danmakuStr0, danmakuX2, danmakuY2, null);
				}

				if(danmakuX3 >= -750){
					danmakuX3 -= 30;
					c.drawBitmap(danmakuStr0, danmakuX3, danmakuY3, null);
				}

				if(danmakuX4 >= -750){
					danmakuX4 -= 30;
					c.drawBitmap(danmakuStr0, danmakuX4, danmakuY4, null);
				}


				danmakuCount++;
				// Wrapping after 50 gives a 51-frame cycle.
				if(danmakuCount > 50){
					danmakuCount = 0;
				}
			}

			// Top-left corner of the centred character, raised 20 px; for example, a width of 1080
			// and an 800-px-wide char0 give x = 140. Every pose layer is an offset from this
			// corner.
			int tempWidth = (width -  bgimgWidth) / 2;
			int tempHeight = (height -  bgimgHeight) / 2 - 20;

			// The modes exclude each other: auto wins over tapFlag, and the idle loop runs when
			// neither is set.
			if(auto == true)
			{
				// Frames 0 to 2 show char0 with its bubble, and frames 3 to 5 show char1 with
				// kouka and the other bubble.
				switch(baseCount)
				{
				case 0:
				case 1:
				case 2:
					c.drawBitmap(char0,(width-bgimgWidth)/2, (height-bgimgHeight)/2 -20,null);
					c.drawBitmap(fukidashi0, tempWidth + 310, tempHeight + 20, null);
					c.drawBitmap(ahoge1,tempWidth, tempHeight,null);
					c.drawBitmap(eye0,tempWidth + 140, tempHeight + 258,null);
					break;
				case 3:
				case 4:
				case 5:
					c.drawBitmap(char1,(width-bgimgWidth)/2, (height-bgimgHeight)/2 -20,null);
					c.drawBitmap(kouka,tempWidth + 30, tempHeight + 20,null);
					c.drawBitmap(fukidashi1,tempWidth + 280, tempHeight + 20,null);
					break;
				// Covers baseCount values above 5 left over from the 20-frame loops.
				default:
					c.drawBitmap(char0,(width-bgimgWidth)/2, (height-bgimgHeight)/2 -20,null);
					c.drawBitmap(fukidashi0, tempWidth + 310, tempHeight + 20, null);
					c.drawBitmap(ahoge1,tempWidth, tempHeight,null);
					c.drawBitmap(eye0,tempWidth + 140, tempHeight + 258,null);
					break;
				}
				//baseCountを増やす
				baseCount++;
				// Wrapping after 5 makes a six-frame cycle, 1.2 s at 200 ms per frame.
				if(baseCount > 5){
					baseCount = 0;
				}
			}else if(tapFlag == true){
				
				// Tap mode draws the same idle animation underneath the banner and the circle
				// overlay.
				c.drawBitmap(char0,(width-bgimgWidth)/2, (height-bgimgHeight)/2 -20,null);
				int fukidashiWidth = 0; int fukidashiHeight = 0;

				Bitmap tempAhoge = ahoge1;
				Bitmap tempEye = eye0;
				// The bubble cycles through offsets 310/20, 315/25, 310/20, 305/15 every four
				// frames, a 5 px bob; frames 0 to 7 also switch the ahoge and eye bitmaps, while
				// later frames keep ahoge1 and eye0.
				switch(baseCount)
				{
				case 0:
					fukidashiWidth = tempWidth + 310; fukidashiHeight = tempHeight + 20;
					tempAhoge = ahoge1;
					tempEye = eye0;
					break;
				case 1:
					fukidashiWidth = tempWidth + 315; fukidashiHeight = tempHeight + 25;
					tempAhoge = ahoge0;
					tempEye = eye1;
					break;
				case 2:
					fukidashiWidth = tempWidth + 310; fukidashiHeight = tempHeight + 20;
					tempAhoge = ahoge1;
					tempEye = eye2;
					break;
				case 3:
					fukidashiWidth = tempWidth + 305; fukidashiHeight = tempHeight + 15;
					tempAhoge = ahoge0;
					tempEye = eye1;
					break;
				case 4:
					fukidashiWidth = tempWidth + 310; fukidashiHeight = tempHeight + 20;
					tempAhoge = ahoge1;
					tempEye = eye0;
					break;
				case 5:
					fukidashiWidth = tempWidth + 315; fukidashiHeight = tempHeight + 25;
					tempAhoge = ahoge1;
					tempEye = eye1;
					break;
				case 6:
					fukidashiWidth = tempWidth + 310; fukidashiHeight = tempHeight + 20;
					tempAhoge = ahoge1;
					tempEye = eye2;
					break;
				case 7:
					fukidashiWidth = tempWidth + 305; fukidashiHeight = tempHeight + 15;
					tempAhoge = ahoge1;
					tempEye = eye1;
					break;
				case 8:
				case 12: case 16: case 20: case 24:
					fukidashiWidth = tempWidth + 310; fukidashiHeight = tempHeight + 20;
					tempAhoge = ahoge1;
					tempEye = eye0;
					break;
				case 9:
				case 13: case 17: case 21: case 25:
					fukidashiWidth = tempWidth + 315; fukidashiHeight = tempHeight + 25;
					tempAhoge = ahoge1;
					tempEye = eye0;
					break;
				case 10:
				case 14: case 18: case 22: case 26:
					fukidashiWidth = tempWidth + 310; fukidashiHeight = tempHeight + 20;
					tempAhoge = ahoge1;
					tempEye = eye0;
					break;
				case 11:
				case 15: case 19: case 23: case 27:
					fukidashiWidth = tempWidth + 305; fukidashiHeight = tempHeight + 15;
					tempAhoge = ahoge1;
					tempEye = eye0;
					break;
				default:
					fukidashiWidth = tempWidth + 310; fukidashiHeight = tempHeight + 20;
					tempAhoge = ahoge1;
					tempEye = eye0;
					break;
				}

				c.drawBitmap(fukidashi0, fukidashiWidth, fukidashiHeight, null);
				c.drawBitmap(tempAhoge,tempWidth, tempHeight,null);
				c.drawBitmap(tempEye,tempWidth + 140, tempHeight + 258,null);

				//baseCountを増やす
				baseCount++;
				// Wrapping after 19 gives a 20-frame loop, 4 s at 200 ms per frame.
				if(baseCount > 19){
					baseCount = 0;
				}

				// Only the first frame of a tap sequence resets the banner to y 80 at the right
				// edge, because liteDanmakuCount only climbs afterwards.
				if(liteDanmakuCount == 0){
					danmakuY0 = 80;
					danmakuX0 = width;
				}

				//特大ライト弾幕
				if(danmakuX0 >= -1400){
					danmakuX0 -= 40;					
					c.drawBitmap(danmakuLite0, danmakuX0, danmakuY0, null);
				}else{

					// kekkonCount stages: 0-3 one circle, 4-6 two, 7-8 three, 9 four, 10 five,
					// 11-12 five under a red wash of rising alpha, 13-15 solid red, 16-27 red with
					// danmakuLite1 centred, 28 red only.
					if(kekkonCount < 4)
					{
						c.drawCircle(width/2-100, height/2-120,80, this.paint);						
					}else if(kekkonCount < 7){
						c.drawCircle(width/2-100, height/2-120,80, this.paint);
						c.drawCircle(width/2+100, height/2+150,120, this.paint);
					}else if(kekkonCount < 9){
						c.drawCircle(width/2-100, height/2-120,80, this.paint);
						c.drawCircle(width/2+100, height/2+150,120, this.paint);
						c.drawCircle(width/2-100, height/2+220,100, this.paint);
					}else if(kekkonCount < 10){
						c.drawCircle(width/2-100, height/2-120,80, this.paint);
						c.drawCircle(width/2+100, height/2+150,120, this.paint);
						c.drawCircle(width/2-100, height/2+220,100, this.paint);
						c.drawCircle(width/2, height/2,180, this.paint);
					}else if(kekkonCount < 11){
						c.drawCircle(width/2-100, height/2-120,80, this.paint);
						c.drawCircle(width/2+100, height/2+150,120, this.paint);
						c.drawCircle(width/2-100, height/2+220,100, this.paint);
						c.drawCircle(width/2, height/2,180, this.paint);
						c.drawCircle(width/2+100, height/2-170,80, this.paint);
					}else if(kekkonCount < 12){
						c.drawCircle(width/2-100, height/2-120,80, this.paint);
						c.drawCircle(width/2+100, height/2+150,120, this.paint);
						c.drawCircle(width/2-100, height/2+220,100, this.paint);
						c.drawCircle(width/2, height/2,180, this.paint);
						c.drawCircle(width/2+100, height/2-170,80, this.paint);
						c.drawColor(0xBBFF0000);
					}else if(kekkonCount < 13){
						c.drawCircle(width/2-100, height/2-120,80, this.paint);
						c.drawCircle(width/2+100, height/2+150,120, this.paint);
						c.drawCircle(width/2-100, height/2+220,100, this.paint);
						c.drawCircle(width/2, height/2,180, this.paint);
						c.drawCircle(width/2+100, height/2-170,80, this.paint);
						c.drawColor(0xDDFF0000);
					}else if(kekkonCount < 16){
						c.drawColor(0xFFFF0000);
					}else if(kekkonCount < 28){							
						c.drawColor(0xFFFF0000);
						c.drawBitmap(danmakuLite1, (width-danmakuLite1.getWidth())/2, (height-danmakuLite1.getHeight())/2, null);
					}
					else if(kekkonCount < 29){							
						c.drawColor(0xFFFF0000);
					}else{							
						// From 29 onward the sequence ends: this frame still shows the idle pose,
						// and the next frame runs the idle branch.
						tapFlag = false;
					}

					// Stops at 36 so the counter cannot keep growing once the sequence is over.
					if(kekkonCount <= 35)
					{
						kekkonCount++;
					}

				}


				// Capped at 3, so the banner reset at 0 happens only once per tap.
				if(liteDanmakuCount <= 2)
				{
					liteDanmakuCount++;
				}
			}else{

				// Idle loop: the same 20-frame pose cycle as tap mode, without overlays.
				c.drawBitmap(char0,(width-bgimgWidth)/2, (height-bgimgHeight)/2 -20,null);

				int fukidashiWidth = 0; int fukidashiHeight = 0;

				Bitmap tempAhoge = ahoge1;
				Bitmap tempEye = eye0;
				switch(baseCount)
				{
				case 0:
					fukidashiWidth = tempWidth + 310; fukidashiHeight = tempHeight + 20;
					tempAhoge = ahoge1;
					tempEye = eye0;
					break;
				case 1:
					fukidashiWidth = tempWidth + 315; fukidashiHeight = tempHeight + 25;
					tempAhoge = ahoge0;
					tempEye = eye1;
					break;
				case 2:
					fukidashiWidth = tempWidth + 310; fukidashiHeight = tempHeight + 20;
					tempAhoge = ahoge1;
					tempEye = eye2;
					break;
				case 3:
					fukidashiWidth = tempWidth + 305; fukidashiHeight = tempHeight + 15;
					tempAhoge = ahoge0;
					tempEye = eye1;
					break;
				case 4:
					fukidashiWidth = tempWidth + 310; fukidashiHeight = tempHeight + 20;
					tempAhoge = ahoge1;
					tempEye = eye0;
					break;
				case 5:
					fukidashiWidth = tempWidth + 315; fukidashiHeight = tempHeight + 25;
					tempAhoge = ahoge1;
					tempEye = eye1;
					break;
				case 6:
					fukidashiWidth = tempWidth + 310; fukidashiHeight = tempHeight + 20;
					tempAhoge = ahoge1;
					tempEye = eye2;
					break;
				case 7:
					fukidashiWidth = tempWidth + 305; fukidashiHeight = tempHeight + 15;
					tempAhoge = ahoge1;
					tempEye = eye1;
					break;
				case 8:
				case 12: case 16: case 20: case 24:
					fukidashiWidth = tempWidth + 310; fukidashiHeight = tempHeight + 20;
					tempAhoge = ahoge1;
					tempEye = eye0;
					break;
				case 9:
				case 13: case 17: case 21: case 25:
					fukidashiWidth = tempWidth + 315; fukidashiHeight = tempHeight + 25;
					tempAhoge = ahoge1;
					tempEye = eye0;
					break;
				case 10:
				case 14: case 18: case 22: case 26:
					fukidashiWidth = tempWidth + 310; fukidashiHeight = tempHeight + 20;
					tempAhoge = ahoge1;
					tempEye = eye0;
					break;
				case 11:
				case 15: case 19: case 23: case 27:
					fukidashiWidth = tempWidth + 305; fukidashiHeight = tempHeight + 15;
					tempAhoge = ahoge1;
					tempEye = eye0;
					break;
				default:
					fukidashiWidth = tempWidth + 310; fukidashiHeight = tempHeight + 20;
					tempAhoge = ahoge1;
					tempEye = eye0;
					break;
				}

				c.drawBitmap(fukidashi0, fukidashiWidth, fukidashiHeight, null);
 				c.drawBitmap(tempAhoge,tempWidth, tempHeight,null);
				c.drawBitmap(tempEye,tempWidth + 140, tempHeight + 258,null);

				//baseCountを増やす
				baseCount++;
				if(baseCount > 19){
					baseCount = 0;
				}
			}

			//画面更新
			holder.unlockCanvasAndPost(c);

			//タイマーセット
			handler.removeCallbacks(drawThread);
			// The removeCallbacks just above drops any pending frame, so callbacks that call
			// drawFrame directly never leave two timers running; when the wallpaper is hidden, no
			// frame is queued.
			if(visible){
				handler.postDelayed(drawThread,reDrawTime);
			}
		}

		/**
		 * コマンド受信時に呼び出されます。
		 * 
		 * @param x
		 *            タップ時のX座標
		 * @param y
		 *            タップ時のY座標
		 * @param z
		 *            タップ時のZ座標
		 */
		@Override
		public Bundle onCommand(String action, int x, int y, int z,Bundle extras, boolean resultRequested) {

			// Acts only when auto is off and the action is the tap command that the home screen
			// sends.
			if((auto == false) &&
					(action.equals("android.wallpaper.tap") == true))
			{
				// The first tap starts the sequence from the beginning, with counters zeroed and
				// the banner at the right edge.
				if(tapFlag == false){
					liteDanmakuCount = 0;
					kekkonCount = 0;
					baseCount = 0;
					tapFlag = true;
					danmakuX0 = width;
				}else if(tapFlag == true){
					// A tap during the sequence stops it and restarts the idle loop at frame 0;
					// the next scheduled draw picks up the change.
					baseCount = 0;
					tapFlag = false;
				}

		        
			}


			// Every call, tap or not, returns the superclass result.
			return super.onCommand(action, x, y, z, extras, resultRequested);
		}

		/**
		 * 設定が変わったときに呼び出されます
		 */
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// Every key, including the null passed by internal calls, leads to the same full
			// reapply.
			spSettings(res);
		}

		/**
		 * 設定実体
		 */
		private void spSettings(Resources res)
		{

			//自動回転
			auto = false;
			// These values are fixed whatever the stored preferences hold; resetting baseCount
			// here means each reapply restarts the pose cycle.
			baseCount = 0;
			danmaku = false;
			//背景色
			bgcolor = Color.BLACK;
			//再描画タイミング
			reDrawTime = 200;
		}
	}
}
