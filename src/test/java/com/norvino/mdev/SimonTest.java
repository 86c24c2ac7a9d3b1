/*
 * Drives Simon and Six under Robolectric, checking rounds, scoring, difficulty levels, sound, the
 * menu and moving between screens. Game time moves only when a test idles the main looper, and
 * until also sleeps because tones are written from another thread. Every generated tone is caught
 * from ShadowAudioTrack into tones, and sample playback is read through reflection from Simon's
 * SoundManager pool. Stored settings come from the same preferences file Simon reads, so a test
 * must seed them before it sets up the activity.
 */
package com.norvino.mdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class SimonTest {

	/**
	 * Indexed by colour number minus one: sequence value n is pressed as COLOURS[n - 1], and 5 and
	 * 6 are Six's orange and purple.
	 */
	private static final int[] COLOURS = {R.id.blue, R.id.yellow, R.id.red, R.id.green, R.id.orange, R.id.purple};
	/**
	 * These are the samples for colours 1 to 4 in sound set 2, in the same order as COLOURS.
	 */
	private static final int[] FARTS = {R.raw.fart_1, R.raw.fart_2, R.raw.fart_3, R.raw.fart_4};

	/**
	 * Each AudioTrack write adds one array, and the tests count one write per tone.
	 */
	private final List<byte[]> tones = new ArrayList<>();
	private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> tones.add(data);
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Simon.SCORES_FILE, 0);

	@Before
	public void listen() {
		// The listener list in ShadowAudioTrack is static, so it is removed after each test;
		// otherwise later tests would add to an old list.
		ShadowAudioTrack.addAudioDataListener(listener);
	}

	@After
	public void stopListening() {
		ShadowAudioTrack.removeAudioDataListener(listener);
	}

	@Test
	public void launcherOpensMainScreenWithStoredLevelAndHighScore() throws Exception {
		// 1000 is neither 250 nor 500, so Slow is the one greyed.
		prefs.edit().putInt("highScore", 7).putInt("level", 1000).commit();
		// This goes through the manifest's launcher entry, which should start Simon.
		Activity activity = Launch.launch();
		assertTrue(activity instanceof Simon);
		// The colour buttons stay disabled until Start is pressed.
		for (int i = 0; i < 4; i++) {
			assertFalse(activity.findViewById(COLOURS[i]).isEnabled());
		}
		assertEquals(grey(), ((Button) activity.findViewById(R.id.easy_button)).getCurrentTextColor());
		assertEquals(white(), ((Button) activity.findViewById(R.id.medium_button)).getCurrentTextColor());
		assertEquals(white(), ((Button) activity.findViewById(R.id.hard_button)).getCurrentTextColor());
		assertEquals("High Score: 7", text(activity, R.id.high_score));
	}

	@Test
	public void playAddsAColourEachRoundAndALossEndsIt() throws Exception {
		Simon simon = Robolectric.setupActivity(Simon.class);
		click(simon, R.id.start_button);
		assertFalse(simon.findViewById(R.id.start_button).isEnabled());
		// The first flash comes one interval after Start, and flash counts the flashes shown so
		// far.
		idle(simon.interval);
		assertEquals(1, simon.flash);
		assertFalse(colour(simon, 1).isEnabled());
		// The tone is written on a worker thread, so this waits for it instead of checking at
		// once.
		until(() -> tones.size() == 1);
		double[] frequencies = {418, 504, 620, 830};
		// The expected cycles are the frequency divided by 10, which assumes a tone of 0.1 s; for
		// example 418 Hz gives about 41.8 cycles, with a tolerance of 2.
		assertEquals(frequencies[simon.sequence[0] - 1] / 10, cycles(tones.get(0)), 2);
		untilInput(simon);
		click(simon, COLOURS[simon.sequence[0] - 1]);
		// After a correct round, the start button shows the score.
		assertEquals("1", text(simon, R.id.start_button));
		assertFalse(colour(simon, 1).isEnabled());
		// 1 s, then two flashes an interval apart, then input.
		long pressed = SystemClock.uptimeMillis();
		untilInput(simon);
		// The 100 ms tolerance covers the 10 ms idle steps; with an interval of 500 this expects
		// about 2500 ms.
		assertEquals(1000 + 3 * simon.interval, SystemClock.uptimeMillis() - pressed, 100);
		// Four tones: round one's flash, the press, and round two's two flashes.
		until(() -> tones.size() == 4);

		int missed = simon.sequence[0];
		// missed % 4 always names a different one of colours 1 to 4: missed 4 gives COLOURS[0],
		// which is blue, and missed 1 gives COLOURS[1], which is yellow.
		click(simon, COLOURS[missed % 4]);
		View toast = ShadowToast.getLatestToast().getView();
		assertEquals("You lose", text(toast, R.id.lose_title));
		assertEquals("1", text(toast, R.id.toast_score));
		// The colour that should have been pressed blinks with a repeat count of 6.
		assertEquals(6, colour(simon, missed).getAnimation().getRepeatCount());
		// Start comes back exactly 4000 ms after the loss: it is still disabled at 3990 ms and
		// enabled 10 ms later.
		idle(3990);
		assertFalse(simon.findViewById(R.id.start_button).isEnabled());
		idle(10);
		assertTrue(simon.findViewById(R.id.start_button).isEnabled());
		assertEquals("Start", text(simon, R.id.start_button));
		// The pressed colour's tone, the missed colour's and the loss tone.
		until(() -> tones.size() == 7);
	}

	@Test
	public void lossAboveHighScoreSavesItAndCheers() throws Exception {
		Simon simon = Robolectric.setupActivity(Simon.class);
		// This scores 1 and then loses, which beats the empty stored high score of 0.
		scoreOneAndLose(simon);
		assertEquals(1, prefs.getInt("highScore", 0));
		assertEquals("High Score: 1", text(simon, R.id.high_score));
		// The crowd sample plays only when the high score is beaten.
		assertTrue(pool(simon).wasResourcePlayed(R.raw.crowd));
		// A new activity reads the saved high score back from the preferences.
		assertEquals("High Score: 1", text(Robolectric.setupActivity(Simon.class), R.id.high_score));
	}

	@Test
	public void scoreRules() throws Exception {
		// A loss that only equals the high score stores nothing new and plays no crowd.
		prefs.edit().putInt("highScore", 1).commit();
		Simon simon = Robolectric.setupActivity(Simon.class);
		// This clears the record of samples played during setup, so only plays from this game
		// count.
		pool(simon).clearPlayed();
		scoreOneAndLose(simon);
		assertEquals(1, prefs.getInt("highScore", 0));
		assertFalse(pool(simon).wasResourcePlayed(R.raw.crowd));

		// Reaching difficulty rounds wins and gives Start back.
		simon = Robolectric.setupActivity(Simon.class);
		// Setting difficulty directly makes the game end in a win after two correct rounds.
		simon.difficulty = 2;
		click(simon, R.id.start_button);
		repeatRound(simon);
		repeatRound(simon);
		assertEquals("You win!", ShadowToast.getTextOfLatestToast());
		assertTrue(simon.findViewById(R.id.start_button).isEnabled());
		assertEquals("Start", text(simon, R.id.start_button));
	}

	@Test
	public void levelButtonsSetIntervalAndKeepIt() {
		Simon simon = Robolectric.setupActivity(Simon.class);
		int[] levels = {R.id.easy_button, R.id.medium_button, R.id.hard_button};
		// The intervals line up by index with the buttons: easy 750, medium 500, hard 250. A click
		// greys the chosen button and whitens the other two.
		int[] intervals = {750, 500, 250};
		for (int i = 0; i < 3; i++) {
			click(simon, levels[i]);
			assertEquals(intervals[i], simon.interval);
			assertEquals(intervals[i], prefs.getInt("level", 0));
			for (int j = 0; j < 3; j++) {
				assertEquals(i == j ? grey() : white(), ((Button) simon.findViewById(levels[j])).getCurrentTextColor());
			}
		}
		simon = Robolectric.setupActivity(Simon.class);
		// The interval saved as "level" is restored by a fresh activity, together with the grey
		// mark on its button.
		assertEquals(250, simon.interval);
		assertEquals(grey(), ((Button) simon.findViewById(R.id.hard_button)).getCurrentTextColor());
	}

	@Test
	public void speakerButtonTurnsAllSoundOff() throws Exception {
		Simon simon = Robolectric.setupActivity(Simon.class);
		ImageButton speaker = (ImageButton) simon.findViewById(R.id.i_button);
		click(simon, R.id.i_button);
		assertFalse(simon.sound);
		assertFalse(prefs.getBoolean("soundPref", true));
		assertEquals(R.drawable.speaker_icon_off_svg, shadowOf(speaker.getDrawable()).getCreatedFromResId());

		click(simon, R.id.start_button);
		untilInput(simon);
		// A wrong press with sound off must produce neither a generated tone nor the sample.
		click(simon, COLOURS[simon.sequence[0] % 4]);
		assertTrue(tones.isEmpty());
		assertFalse(pool(simon).wasResourcePlayed(R.raw.sound));

		click(simon, R.id.i_button);
		assertTrue(prefs.getBoolean("soundPref", false));
		assertEquals(R.drawable.speaker_icon_svg, shadowOf(speaker.getDrawable()).getCreatedFromResId());
		// Switching sound back on plays R.raw.sound at once, so this checks the toggle and not the
		// loss.
		assertTrue(pool(simon).wasResourcePlayed(R.raw.sound));
	}

	@Test
	public void menuPicksSoundSetThatFlashesAndLossesPlay() throws Exception {
		Simon simon = Robolectric.setupActivity(Simon.class);
		simon.openOptionsMenu();
		// This returns true only when the menu item is enabled and handled.
		assertTrue(simon.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.farts, 0));
		// Picking the second set stores 2 under "soundFX".
		assertEquals(2, prefs.getInt("soundFX", 0));
		// The chosen set's item is disabled, so picking it again does nothing.
		assertFalse(simon.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.farts, 0));

		click(simon, R.id.start_button);
		untilInput(simon);
		// In this set a flash plays the colour's sample from FARTS instead of a generated tone.
		assertTrue(pool(simon).wasResourcePlayed(FARTS[simon.sequence[0] - 1]));
		click(simon, COLOURS[simon.sequence[0] % 4]);
		assertTrue(pool(simon).wasResourcePlayed(R.raw.i_farted));
		assertTrue(tones.isEmpty());
	}

	@Test
	public void scoreButtonSubmitsTypedNameWithHighScore() {
		prefs.edit().putInt("highScore", 12).commit();
		Simon simon = Robolectric.setupActivity(Simon.class);
		// The score button opens MilestoneManager, and its login form builds the submit address
		// from the stored high score.
		click(simon, R.id.sl_button_me);
		Intent intent = shadowOf(simon).getNextStartedActivity();
		assertEquals(MilestoneManager.class.getName(), intent.getComponent().getClassName());

		MilestoneManager login = Robolectric.buildActivity(MilestoneManager.class, intent).setup().get();
		((EditText) login.findViewById(R.id.txt_userName)).setText("Ann & Bo");
		click(login, R.id.btn_login);
		Intent browser = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The typed name is percent-encoded, with the space as %20 and & as %26, and the high
		// score 12 sits between the two markers.
		assertEquals("http://www.scoreboard.example/simon/highscore.php?action=submit&c=ACCESS_CODE_PLACEHOLDER"
				+ "&a=Ann%20%26%20Bo&b=PRE_DATA_PLACEHOLDER12POST_DATA_PLACEHOLDER", browser.getDataString());
		click(login, R.id.cancel);
		assertTrue(login.isFinishing());
	}

	@Test
	public void appWallButtonOpensBrowser() {
		Simon simon = Robolectric.setupActivity(Simon.class);
		click(simon, R.id.sl_button_me2);
		Intent intent = shadowOf(simon).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Only the start of the address is checked, because the rest follows it.
		assertTrue(intent.getDataString().startsWith("http://ad.leadboltads.net/show_app_wall?"));
	}

	@Test
	public void sixButtonPlaysSixColoursAndFourGoesBack() throws Exception {
		Simon simon = Robolectric.setupActivity(Simon.class);
		click(simon, R.id.six_button);
		// The six button in Simon finishes the current screen and starts Six.
		assertTrue(simon.isFinishing());
		Intent intent = shadowOf(simon).getNextStartedActivity();
		assertEquals(Six.class.getName(), intent.getComponent().getClassName());

		Six six = Robolectric.buildActivity(Six.class, intent).setup().get();
		assertFalse(six.findViewById(R.id.orange).isEnabled());
		click(six, R.id.start_button);
		boolean added = false;
		// The whole sequence is drawn when Start is pressed, so all difficulty entries can be
		// checked before any input.
		for (int i = 0; i < six.difficulty; i++) {
			assertTrue(six.sequence[i] >= 1 && six.sequence[i] <= 6);
			added |= six.sequence[i] > 4;
		}
		assertTrue(added);
		untilInput(six);
		assertTrue(six.findViewById(R.id.purple).isEnabled());
		int missed = six.sequence[0];
		// A missed 5 gives 6 and anything else gives 5, so the press is always wrong.
		int wrong = missed == 5 ? 6 : 5;
		click(six, COLOURS[wrong - 1]);
		// The wrong press blinks once, and the colour that was due blinks with a repeat count of
		// 6.
		assertEquals(1, colour(six, wrong).getAnimation().getRepeatCount());
		assertEquals(6, colour(six, missed).getAnimation().getRepeatCount());
		// The game is lost on round one, so the score is 0.
		assertEquals("0", text(ShadowToast.getLatestToast().getView(), R.id.toast_score));
		// Four tones: the flash, the pressed colour's tone, the missed colour's tone and the loss
		// tone.
		until(() -> tones.size() == 4);

		click(six, R.id.six_button);
		assertEquals(Simon.class.getName(), shadowOf(six).getNextStartedActivity().getComponent().getClassName());
		assertTrue(six.isFinishing());
	}

	@Test
	public void backKeyFinishes() {
		Simon simon = Robolectric.setupActivity(Simon.class);
		// Both the down and up events are sent, since Back acts on the key going up.
		simon.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		simon.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(simon.isFinishing());
	}

	/** Plays round one right, then loses round two on its first colour: a score of 1. */
	private static void scoreOneAndLose(Simon simon) throws InterruptedException {
		// The next losing press uses the same % 4 trick as in the play test.
		click(simon, R.id.start_button);
		repeatRound(simon);
		untilInput(simon);
		click(simon, COLOURS[simon.sequence[0] % 4]);
	}

	/** Waits out the round's flashes, then presses its colours. */
	private static void repeatRound(Simon simon) throws InterruptedException {
		// roundNumber starts at 0 and must be read before pressing, because round r takes r + 1
		// presses and the last one moves the game on.
		int round = simon.roundNumber;
		untilInput(simon);
		for (int i = 0; i <= round; i++) {
			click(simon, COLOURS[simon.sequence[i] - 1]);
		}
	}

	/** Waits until the round's flashes are shown and the colour buttons take input. */
	private static void untilInput(Simon simon) throws InterruptedException {
		// flash passing roundNumber means every flash of this round is shown, and the first colour
		// button being enabled stands for input being open.
		until(() -> simon.flash > simon.roundNumber && colour(simon, 1).isEnabled());
	}

	/**
	 * Lets the game's time pass in small steps until the condition holds. Tones are made on a
	 * worker thread, so real time passes too.
	 */
	private static void until(BooleanSupplier condition) throws InterruptedException {
		// This allows at most 1000 steps, which is 10 s of game time and at least 1 s of real
		// time; the assertion below then fails rather than waiting forever.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(1);
			idle(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Whole cycles in a tone's 16-bit little-endian samples. */
	private static double cycles(byte[] tone) {
		int cycles = 0;
		for (int i = 2; i + 1 < tone.length; i += 2) {
			// The samples are little-endian, so the low byte is at i-2 and the high byte at i-1.
			// The & 0xff stops the low byte from spreading its sign, and the cast to short
			// restores the sample's sign. Each upward step from a negative sample to one at or
			// above zero counts as one cycle, for example -5 followed by 3.
			if ((short) ((tone[i - 1] << 8) | (tone[i - 2] & 0xff)) < 0 && (short) ((tone[i + 1] << 8) | (tone[i] & 0xff)) >= 0) {
				cycles++;
			}
		}
		return cycles;
	}

	private static ShadowSoundPool pool(Simon simon) throws Exception {
		// These reflect on the private fields mSoundManager and mSoundPool, so renaming either
		// field breaks these tests.
		Field manager = Simon.class.getDeclaredField("mSoundManager");
		manager.setAccessible(true);
		Field pool = SoundManager.class.getDeclaredField("mSoundPool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(manager.get(simon)));
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void click(Activity activity, int id) {
		// performClick returns true only when a click listener ran, so a button without a listener
		// fails the test.
		assertTrue(activity.findViewById(id).performClick());
	}

	private static View colour(Activity activity, int n) {
		return activity.findViewById(COLOURS[n - 1]);
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static int grey() {
		// The text colours are read from resources, so they compare directly with
		// getCurrentTextColor.
		return RuntimeEnvironment.getApplication().getResources().getColor(R.color.grey);
	}

	private static int white() {
		return RuntimeEnvironment.getApplication().getResources().getColor(R.color.white);
	}
}
