package net.seldeto.wallpaper.nyarukolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The engine as the service builds it, on a 720x1280 surface: the 700x1000 character stands at
 * (10,120), its eyes' centre at (360,418), ahoge0 at (200,200); the banner runs at y 80 to 280.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	private static final int CHAR = 0xFFC8B4E6, AHOGE0 = 0xFFFF8C00, BALLOON = 0xFFC8F0FF;
	private static final int[] EYES = {0xFF1E64FF, 0xFF00B450, 0xFFB400B4};
	/** The eye that each of the 20 idle frames shows. */
	private static final int[] EYE_AT = {0, 1, 2, 1, 0, 1, 2, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	private static final int BANNER = 0xFFFFD700, KEKKON = Color.WHITE, RED = Color.RED;

	private final WallpaperHost host = new WallpaperHost(720, 1280);

	private static boolean reddish(int pixel) {
		return Color.red(pixel) > 150 && Color.green(pixel) < 80 && Color.blue(pixel) < 80;
	}

	@Test
	public void visibleEngineDrawsTheIdleCycleCentredEvery200ms() {
		host.show();
		List<Bitmap> frames = host.run(0);
		assertEquals(2, frames.size());
		List<Bitmap> timed = host.run(4000);
		assertEquals(20, timed.size());
		frames.addAll(timed);
		for (int i = 0; i < frames.size(); i++) {
			Bitmap frame = frames.get(i);
			assertEquals(Color.BLACK, frame.getPixel(9, 620));
			assertEquals(CHAR, frame.getPixel(10, 620));
			assertEquals(CHAR, frame.getPixel(709, 620));
			assertEquals(Color.BLACK, frame.getPixel(710, 620));
			assertEquals("eye of frame " + i, EYES[EYE_AT[i % 20]], frame.getPixel(360, 418));
			assertEquals("ahoge of frame " + i, i % 20 == 1 || i % 20 == 3 ? AHOGE0 : CHAR, frame.getPixel(200, 200));
			// The balloon shakes: its left edge reaches x 322 except where it moves right.
			assertEquals("balloon of frame " + i, i % 4 != 1, frame.getPixel(322, 240) == BALLOON);
		}
		assertTrue(frames.get(0).sameAs(frames.get(20)));
		assertTrue(frames.get(1).sameAs(frames.get(21)));
	}

	@Test
	public void drawingStopsWhenHiddenOrWhenTheSurfaceGoesAndRedrawsOnChanges() {
		host.show();
		host.run(1000);
		host.engine.onVisibilityChanged(false);
		assertEquals(0, host.run(1000).size());
		host.engine.onOffsetsChanged(0.5f, 0f, 0.5f, 0f, -360, 0);
		host.engine.onSurfaceChanged(host.holder, PixelFormat.RGBA_8888, 720, 1280);
		List<Bitmap> redrawn = host.run(1000);
		assertEquals(2, redrawn.size());
		assertEquals(EYES[0], redrawn.get(1).getPixel(360, 418));
		host.engine.onVisibilityChanged(true);
		host.engine.onSurfaceDestroyed(host.holder);
		// With no surface the system allows no drawing, and lockCanvas gives no canvas.
		ReflectionHelpers.setField(host.engine, "mDrawingAllowed", false);
		host.engine.onOffsetsChanged(0.5f, 0f, 0.5f, 0f, -360, 0);
		assertEquals(1, host.run(1000).size());
		ReflectionHelpers.setField(host.engine, "mDrawingAllowed", true);
		host.engine.onSurfaceChanged(host.holder, PixelFormat.RGBA_8888, 720, 1280);
		assertEquals(6, host.run(1000).size());
	}

	@Test
	public void tapPlaysTheBannerSequenceThenTheIdleAnimation() {
		host.show();
		host.run(0);
		host.command(WallpaperManager.COMMAND_TAP);
		List<Bitmap> frames = host.run(200 * 85);
		assertEquals(85, frames.size());
		// The banner enters at the right edge and slides 40 px a frame until it has crossed.
		assertEquals(BANNER, frames.get(0).getPixel(700, 180));
		assertEquals(Color.BLACK, frames.get(0).getPixel(660, 180));
		assertEquals(BANNER, frames.get(26).getPixel(360, 180));
		assertEquals(BANNER, frames.get(51).getPixel(20, 180));
		// Then the red circles come one by one over the character.
		Bitmap circles = frames.get(54);
		assertEquals(Color.BLACK, circles.getPixel(20, 180));
		assertTrue(reddish(circles.getPixel(260, 520)));
		assertEquals(CHAR, circles.getPixel(460, 790));
		assertTrue(reddish(frames.get(58).getPixel(460, 790)));
		// The red wash covers the background, then the screen turns red, then kekkonstr shows centred.
		assertTrue(reddish(frames.get(65).getPixel(0, 1279)));
		assertEquals(RED, frames.get(67).getPixel(360, 640));
		assertEquals(KEKKON, frames.get(70).getPixel(360, 640));
		assertEquals(RED, frames.get(70).getPixel(0, 1279));
		assertEquals(RED, frames.get(82).getPixel(360, 640));
		// The sequence ends and the idle animation is back.
		for (Bitmap idle : frames.subList(83, 85)) {
			assertEquals(Color.BLACK, idle.getPixel(0, 1279));
			assertEquals(CHAR, idle.getPixel(360, 640));
		}
	}

	@Test
	public void secondTapCancelsTheSequenceAndOtherCommandsChangeNothing() {
		host.show();
		host.run(0);
		host.command(WallpaperManager.COMMAND_SECONDARY_TAP);
		Bitmap next = host.run(200).get(0);
		assertEquals(EYES[2], next.getPixel(360, 418));
		assertEquals(Color.BLACK, next.getPixel(700, 180));

		host.command(WallpaperManager.COMMAND_TAP);
		assertEquals(BANNER, host.run(200).get(0).getPixel(700, 180));
		host.command(WallpaperManager.COMMAND_TAP);
		List<Bitmap> after = host.run(400);
		for (int i = 0; i < 2; i++) {
			assertEquals(Color.BLACK, after.get(i).getPixel(660, 180));
			assertEquals(EYES[i], after.get(i).getPixel(360, 418));
		}
	}

	@Test
	public void settingsChangeRestartsThePoseCycleUntilTheEngineIsDestroyed() {
		host.show();
		host.run(200);
		SharedPreferences sp = host.service.getSharedPreferences(Wallpaper.SPNAME, Context.MODE_PRIVATE);
		sp.edit().putString("changed", "1").commit();
		assertEquals(EYES[0], host.run(200).get(0).getPixel(360, 418));
		assertEquals(EYES[1], host.run(200).get(0).getPixel(360, 418));

		host.engine.onDestroy();
		sp.edit().putString("changed", "2").commit();
		host.engine.onOffsetsChanged(0.5f, 0f, 0.5f, 0f, -360, 0);
		assertEquals(EYES[2], host.run(0).get(0).getPixel(360, 418));
	}
}
