package net.seldeto.wallpaper.nyarukolite;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;
import com.android.internal.view.BaseSurfaceHolder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the system's part of a live wallpaper under Robolectric: it creates the Wallpaper
 * service and its engine as the wallpaper picker does, hands the engine a surface over a bitmap,
 * and moves the main looper's clock so that the engine's own timer draws.
 */
class WallpaperHost {
	final Wallpaper service = Robolectric.setupService(Wallpaper.class);
	final WallpaperService.Engine engine = service.onCreateEngine();
	final SurfaceHolder holder = engine.getSurfaceHolder();
	final Bitmap screen;
	private List<Bitmap> frames = new ArrayList<Bitmap>();
	/** Gets each posted frame; by default a copy is kept for run to hand back. */
	Consumer<Bitmap> onFrame = frame -> frames.add(frame.copy(Bitmap.Config.ARGB_8888, false));

	WallpaperHost(int width, int height) {
		screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		((BaseSurfaceHolder) holder).mSurface = new Surface() {
			@Override
			public Canvas lockCanvas(Rect dirty) {
				return new Canvas(screen);
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
				onFrame.accept(screen);
			}
		};
		// The system allows drawing once the surface exists.
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		engine.onCreate(holder);
	}

	/** Creates the surface, tells its size, and shows the wallpaper. */
	void show() {
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, screen.getWidth(), screen.getHeight());
		engine.onVisibilityChanged(true);
	}

	/** Delivers a command such as a tap at the centre of the surface. */
	void command(String action) {
		engine.onCommand(action, screen.getWidth() / 2, screen.getHeight() / 2, 0, null, false);
	}

	/** Lets the clock run for the given time; returns the frames posted since the last call. */
	List<Bitmap> run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		List<Bitmap> posted = frames;
		frames = new ArrayList<Bitmap>();
		return posted;
	}

	/** Hides the wallpaper, takes its surface away and destroys the engine and the service. */
	void close() {
		engine.onVisibilityChanged(false);
		engine.onSurfaceDestroyed(holder);
		engine.onDestroy();
		service.onDestroy();
	}
}
