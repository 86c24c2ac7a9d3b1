/*
 * Robolectric tests for two small classes. MyCount is checked through the log lines it writes
 * under the tag Timer while the main looper's clock is advanced. DrawableView is checked through
 * the paint colour it picks from its sweep field r each time it draws.
 */
package com.norvino.mdev;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

	@Test
	public void myCountLogsEachTickThenTimeout() {
		new MyCount(3000, 1000).start();
		// Advancing the paused looper by 3 s lets each one-second tick and then the finish run in
		// order.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		List<String> logs = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Timer")) {
			logs.add(item.msg);
		}
		assertEquals(List.of("Left: 3", "Left: 2", "Left: 1", "Timeout!"), logs);
	}

	@Test
	public void drawableViewColoursTheArcByItsSweep() {
		DrawableView view = new DrawableView(RuntimeEnvironment.getApplication());
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		// Each sweep is paired by index with its expected colour; the pairs sit on both sides of
		// the 270 and 316 boundaries.
		float[] sweeps = {180, 269, 270, 315, 316, -1};
		int[] colours = {R.color.green, R.color.yellow, R.color.orange, R.color.orange, R.color.red, R.color.red};
		for (int i = 0; i < sweeps.length; i++) {
			view.r = sweeps[i];
			// The same view and canvas are reused, so each draw must set the paint colour again
			// from the current r.
			view.draw(canvas);
			assertEquals(view.getResources().getColor(colours[i]), view.paint1.getColor());
		}
	}
}
