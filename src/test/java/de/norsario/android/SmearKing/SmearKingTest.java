/*
 * Robolectric tests of the screen, of rounds driven by simulated touches and a simulated clock, of
 * score and achievement reporting, and of the background music's lifecycle. The OpenFeint classes
 * on the test path keep submissions in the static Score.best and Achievement.unlocked, so tests
 * read results back from them. Because these and the game's own statics survive from test to test,
 * start() resets them all before launching the game.
 */
package de.norsario.android.SmearKing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Score;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SmearKingTest {
	private ActivityController<SmearKing> controller;
	private SmearKing activity;

	@Before
	public void start() throws InterruptedException {
		// the game's statics outlive an activity
		SmearKing.game_started = false;
		SmearKing.score = 0;
		// Sounds on, so the music is playing when a test begins. Achievement slots are cleared
		// because setAchievement never empties a filled slot.
		AppResources.useSounds = true;
		Arrays.fill(AchievementTo.Achievement, null);
		Score.best.clear();
		Achievement.unlocked.clear();
		controller = Launcher.startGame();
		activity = controller.get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Smears dx pixels right and dx down: 2 * 160 px at 160 dpi are 2 inch, 5 cm. */
	private void smear(float dx) {
		View plate = activity.findViewById(R.id.smear);
		// Both events carry time 0, so the plate sees one move of dx on each axis from where the
		// touch went down.
		plate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		plate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, dx, dx, 0));
	}

	private void playRound(float dx, int seconds) {
		activity.findViewById(R.id.ButtonStart).performClick();
		smear(dx);
		// Advancing the simulated clock by the round's length fires every 100 ms tick and then
		// onFinish.
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
	}

	@Test
	public void startInitializesOpenFeintAndShowsTheScreen() {
		assertSame(RuntimeEnvironment.getApplication(), OpenFeint.context);
		assertEquals(TetrisApplication.gameName, OpenFeint.settings.name);
		assertEquals("时间（秒）：10", text(R.id.TextViewTimeValue));
		assertEquals("距离（厘米）：0", text(R.id.TextViewCurHitsValue));
		assertEquals("10秒", text(R.id.button_mode));
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, _Display.dX);
	}

	@Test
	public void roundTurnsSmearingIntoScoreUntilTimeIsUp() {
		// Smearing before the start adds nothing, since only a started round counts movement.
		smear(160);
		assertEquals("no score before the start", 0, SmearKing.score);
		activity.findViewById(R.id.ButtonStart).performClick();
		assertTrue(SmearKing.game_started);
		smear(160);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// 3 s into a 10 s round, 7000 ms are left, and (7000 + 999) / 1000 shows 7.
		assertEquals("时间（秒）：7", text(R.id.TextViewTimeValue));
		assertEquals("距离（厘米）：5", text(R.id.TextViewCurHitsValue));
		ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
		assertFalse(SmearKing.game_started);
		assertEquals("时间（秒）：0", text(R.id.TextViewTimeValue));
	}

	@Test
	public void roundEndPostsScoreAndUnlocksAchievements() {
		playRound(25000, 10); // 50000 px: 793 cm
		// 50000 px at 160 dpi is 312.5 in, or 793.75 cm, and the score keeps 793: the fraction is
		// cut off, not rounded up. That also passes both type 0 thresholds, 300 and 700, hence
		// both achievements.
		assertEquals(Long.valueOf(793), Score.best.get(AchievementTo.LeadboardID_1));
		assertEquals("成功上传了新的得分", ShadowToast.getTextOfLatestToast());
		assertTrue(Achievement.unlocked.containsAll(Arrays.asList(AchievementTo.AchievementID_1, AchievementTo.AchievementID_5)));
		// 5 cm is below the stored 793 for the same leaderboard, so the best score stays and the
		// toast reports that it was not higher.
		playRound(160, 10);
		assertEquals(Long.valueOf(793), Score.best.get(AchievementTo.LeadboardID_1));
		assertEquals("上传的分数不是更高的分数", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void modeButtonChoosesRoundLengthAndLeaderboard() {
		View mode = activity.findViewById(R.id.button_mode);
		// One click selects mode 1: 30 s and LeadboardID_2. Three more clicks go through 60 and
		// 300 s and wrap back to 10.
		mode.performClick();
		assertEquals("30秒", text(R.id.button_mode));
		assertEquals("时间（秒）：30", text(R.id.TextViewTimeValue));
		playRound(160, 30);
		assertEquals(Long.valueOf(5), Score.best.get(AchievementTo.LeadboardID_2));
		assertNull(Score.best.get(AchievementTo.LeadboardID_1));
		mode.performClick();
		mode.performClick();
		assertEquals("300秒", text(R.id.button_mode));
		mode.performClick();
		assertEquals("10秒", text(R.id.button_mode));
	}

	private MediaPlayer player() throws InterruptedException {
		// Waits until the music object's mThread is null, meaning no start or stop is still under
		// way, then returns mPlayer; the result is null while music is stopped. Both fields are
		// read while holding the music object's monitor so they are seen together. If mThread
		// never clears, this never returns.
		BackMusicPlay music = ReflectionHelpers.getField(activity, "music");
		while (true) {
			synchronized (music) {
				if (ReflectionHelpers.getField(music, "mThread") == null)
					return ReflectionHelpers.getField(music, "mPlayer");
			}
			Thread.sleep(10);
		}
	}

	@Test
	public void musicFollowsTheActivityAndTheSoundToggle() throws Exception {
		MediaPlayer first = player();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());
		controller.pause();
		// Pausing the activity pauses the same player rather than releasing it.
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player()).getState());
		controller.resume();
		View toggle = activity.findViewById(R.id.SoundToggle);
		toggle.performClick();
		assertFalse(AppResources.useSounds);
		assertNull(player());
		// Turning sound off releases the first player, and a later toggle creates a new one.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertEquals(R.drawable.btn_sound01, shadowOf(toggle.getBackground()).getCreatedFromResId());
		toggle.performClick();
		MediaPlayer second = player();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(second).getState());
		assertEquals(R.drawable.btn_sound00, shadowOf(toggle.getBackground()).getCreatedFromResId());
		controller.pause().stop().destroy();
		// Called only to wait until the stop from onDestroy has finished.
		player();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
	}

	@Test
	public void soundOffWhileTheMusicStartsStopsIt() throws Exception {
		View toggle = activity.findViewById(R.id.SoundToggle);
		toggle.performClick();
		assertNull(player());
		// holds the music thread in MediaPlayer.create until sound is off again
		CountDownLatch creating = new CountDownLatch(1);
		Object gate = new Object();
		// Replaces startGame's provider for later players. The music thread counts down the latch
		// and then blocks on gate, which the test thread holds, so the second click (sound off)
		// lands while the player is still being created. Releasing gate lets creation finish, and
		// the test expects no player to be left afterwards.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			creating.countDown();
			synchronized (gate) {
				return new ShadowMediaPlayer.MediaInfo(600000, 0);
			}
		});
		synchronized (gate) {
			toggle.performClick();
			creating.await();
			toggle.performClick();
		}
		assertFalse(AppResources.useSounds);
		assertNull(player());
	}

	@Test
	public void aboutShowsTheAboutText() {
		activity.findViewById(R.id.Button01).performClick();
		// The dialog's message is the static text Toos.strAbout itself, not a string resource.
		assertEquals(Toos.strAbout, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
