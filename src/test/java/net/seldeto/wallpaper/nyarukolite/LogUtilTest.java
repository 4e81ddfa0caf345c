/*
 * Checks under Robolectric that LogUtil.logD writes its message to the Android log at debug level
 * under the given tag.
 */
package net.seldeto.wallpaper.nyarukolite;

import static org.junit.Assert.assertEquals;

import android.util.Log;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

	@Test
	public void logDWritesTheMessageToTheDebugLogUnderTheTag() {
		LogUtil.logD("Wallpaper", "frame drawn");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Wallpaper");
		// Only one entry under the tag is expected, so a repeated write would fail here.
		assertEquals(1, logs.size());
		assertEquals(Log.DEBUG, logs.get(0).type);
		assertEquals("frame drawn", logs.get(0).msg);
	}
}
