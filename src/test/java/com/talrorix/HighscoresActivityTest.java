/*
 * Tests the com.talrorix build of the game. One test checks the address that HighscoresActivity
 * opens to submit a score. The other checks, through reflection, that every resource number in
 * com.norvino.mdev.R is the same in com.talrorix.R.
 */
package com.talrorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import android.content.Intent;
import android.view.ViewGroup;

@RunWith(RobolectricTestRunner.class)
public class HighscoresActivityTest {

	@Test
	public void storeScoreOpensSubmitUrl() {
		HighscoresActivity activity = Robolectric.setupActivity(HighscoresActivity.class);
		assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
		// The expected b value pre45post shows the score 40 plus Init's 5, placed between the pre
		// and post arguments.
		activity.Init("game", "pre", "post", 5, "code");
		activity.StoreScore("Ann & Bo", 40);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://highscores.scoreboard.example/game/highscore.php?action=submit&c=code&b=pre45post&a=Ann%20%26%20Bo",
				intent.getDataString());
	}

	@Test
	public void resourcesKeepTheCommittedNumbers() throws Exception {
		int shared = 0;
		// This walks every nested R class, such as id, layout and color, and finds the class with
		// the same name in the other build's R.
		for (Class<?> type : com.norvino.mdev.R.class.getClasses()) {
			Class<?> built = Class.forName("com.talrorix.R$" + type.getSimpleName());
			for (Field field : type.getFields()) {
				// The field name is the failure message, so a mismatch names the resource.
				assertEquals(field.getName(), field.getInt(null), built.getField(field.getName()).getInt(null));
				shared++;
			}
		}
		// Adding or removing any resource changes this count of 118 and fails the test.
		assertEquals(118, shared);
	}
}
