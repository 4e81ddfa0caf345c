package net.seldeto.wallpaper.nyarukolite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: under Robolectric, Android's stand-in, it plays the launcher (launcher)
 * or the system's wallpaper picker (wallpaper). The README gives the commands and their settings.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStart {

	/** Opens the launcher screen, saves it as a PNG and clicks each button named in -Dclick. */
	@Test
	public void launcher() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		View screen = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		save(shot, "target/launcher.png");
		System.out.println("opened " + type.getSimpleName() + ", screen saved as target/launcher.png");
		for (String button : System.getProperty("click", "").split(",")) {
			if (button.isEmpty()) continue;
			activity.findViewById(activity.getResources().getIdentifier(button, "id", activity.getPackageName())).performClick();
			Intent started = shadowOf(activity).getNextStartedActivity();
			System.out.println(button + ": " + (started != null ? "started " + started.getAction() + " " + started.getDataString()
					: activity.isFinishing() ? "the screen finished" : "nothing followed"));
		}
	}

	/**
	 * Runs the wallpaper on a surface of -Dsize (default 1080x1920) for -Dmillis (default 8000),
	 * delivering each of -Dcommands (action@millis, in time order) at its time.
	 */
	@Test
	public void wallpaper() {
		String[] size = System.getProperty("size", "1080x1920").split("x");
		WallpaperHost host = new WallpaperHost(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
		long start = SystemClock.uptimeMillis();
		new File("target/frames").mkdirs();
		int[] count = {0};
		host.onFrame = frame -> {
			String file = String.format("target/frames/frame-%03d.png", count[0]++);
			save(frame, file);
			System.out.printf("%6d ms  frame %s%n", SystemClock.uptimeMillis() - start, file);
		};
		host.show();
		for (String command : System.getProperty("commands", "").split(",")) {
			if (command.isEmpty()) continue;
			String[] at = command.split("@");
			host.run(Long.parseLong(at[1]) - (SystemClock.uptimeMillis() - start));
			System.out.printf("%6d ms  command %s%n", SystemClock.uptimeMillis() - start, at[0]);
			host.command(at[0]);
		}
		host.run(Long.parseLong(System.getProperty("millis", "8000")) - (SystemClock.uptimeMillis() - start));
		host.close();
		System.out.println(count[0] + " frames in target/frames");
	}

	private static void save(Bitmap bitmap, String file) {
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
