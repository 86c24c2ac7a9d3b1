/*
 * Runs the app's first screen without a device. main hands this class to JUnit, and its single
 * test resolves the launch intent through the package manager, builds the activity with
 * Robolectric, prints the app's own views depth-first and draws the whole window into a bitmap.
 * SimonTest reuses launch, so it starts the same activity the manifest does.
 */
package com.norvino.mdev;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The start: plays the Android host's part under Robolectric. It opens the activity that the
 * manifest names as launcher, prints the views on its screen and writes target/screen.png.
 * Run with: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	public static void main(String[] args) {
		// This is set before JUnit loads the Robolectric runner, so the runner reads it.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(Launch.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		// The exit code lets a build script see a failed test.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Starts the launcher activity as the host does, through the manifest's MAIN/LAUNCHER entry. */
	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// This gives null when the manifest has no launcher activity, and the next line would then
		// throw.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start, resume and becoming visible, so the
		// views are laid out with real sizes.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		View root = activity.getWindow().getDecorView();
		System.out.println(activity.getClass().getName());
		print(root);
		// createBitmap rejects a zero width or height, so the window must already be laid out by
		// setup().
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote target/screen.png");
	}

	private static void print(View view) {
		// Ids whose top byte is 0x7f belong to the app's own resources, so framework views such as
		// the decor's containers are skipped while their children are still walked.
		if (view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f) {
			// A printed line looks like: Button start_button "Start" enabled visible.
			String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
			System.out.println(view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId())
					+ text + (view.isEnabled() ? " enabled" : " disabled") + (view.isShown() ? " visible" : " hidden"));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
