/*
 * Drives WallpaperFirstActivity under Robolectric as the launcher would start it. launch resolves
 * the package's launch intent, checks that it names this activity, and runs the activity through
 * setup. Each test then either checks the texts and the absent action bar, or clicks one button
 * and inspects what the shadow recorded as started.
 */
package net.seldeto.wallpaper.nyarukolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperFirstActivityTest {

	private WallpaperFirstActivity launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Fails early if the launcher entry points at another activity, so the tests never check
		// the wrong screen.
		assertEquals(WallpaperFirstActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(WallpaperFirstActivity.class, intent).setup().get();
	}

	@Test
	public void showsBothTextsWithTheAppNameAndNoTitleBar() {
		WallpaperFirstActivity activity = launch();
		String name = activity.getString(R.string.app_name);
		assertNull(activity.getActionBar());
		// The title must begin with the app name in 【】 brackets followed by a newline, while the
		// body only needs the bracketed name somewhere in it.
		assertTrue(((TextView) activity.findViewById(R.id.instaleTitleText)).getText().toString().startsWith("【" + name + "】\n"));
		assertTrue(((TextView) activity.findViewById(R.id.instaleText)).getText().toString().contains("【" + name + "】"));
	}

	@Test
	public void linkButtonOpensTheDownloadUrl() {
		WallpaperFirstActivity activity = launch();
		activity.findViewById(R.id.linkBtn).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse(Wallpaper.dlUrl), started.getData());
	}

	@Test
	public void closeButtonFinishesTheScreen() {
		WallpaperFirstActivity activity = launch();
		activity.findViewById(R.id.firstCloseBtn).performClick();
		assertTrue(activity.isFinishing());
		// Closing must not also start another screen, such as the download page.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
