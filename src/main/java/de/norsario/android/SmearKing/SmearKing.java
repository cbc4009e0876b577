/*
 * Runs the game's single screen. The player cycles the round length, starts a round, and a
 * CountDownTimer on the main thread refreshes the time and distance texts every 100 ms. When the
 * timer ends, the score goes to AchievementTo for achievements and to the leaderboard of the
 * chosen mode. Round state is kept in public statics shared with other classes, so it outlives any
 * one activity. The shop list is built on a worker thread and handed to the UI thread; until then
 * the buy button does nothing. Background music follows the lifecycle callbacks and the sound
 * toggle.
 */
package de.norsario.android.SmearKing;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class SmearKing extends Activity implements View.OnClickListener {
	public static boolean game_started = false;
	/**
	 * Horizontal and vertical movement in the current round, set back to zero by startRound.
	 */
	public static float total_x_moved = 0;
	public static float total_y_moved = 0;
	// distance smeared in the current round, in cm
	public static int score = 0;
	/**
	 * Replaced in onCreate by the screen's horizontal dpi; the tests' figure of 160 px per inch
	 * assumes 160.
	 */
	public static float screen_dpi = 160;
	public static final float INCH_TO_CM_FACTOR = 2.54f;
	public static boolean NO_NETCONNCETION_AVAIL = false;
	public static boolean NO_SDCARD_AVAIL = false;

	// round length in seconds of each of AchievementTo's types 0 to 3
	private static final int[] ROUND_SECONDS = {10, 30, 60, 300};
	/**
	 * Index into ROUND_SECONDS, and also the type passed to AchievementTo and getLeadboardID; it
	 * stays within 0 to 3.
	 */
	private int mode = 0;

	private TextView timeText, scoreText;
	private Button modeButton, soundToggle;
	private BackMusicPlay music;
	// set on the UI thread once the shop list has loaded
	private nuroShopMngr shop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		_Display.setDisplay(metrics.widthPixels, metrics.heightPixels);
		screen_dpi = metrics.xdpi;
		setContentView(R.layout.main);
		timeText = (TextView) findViewById(R.id.TextViewTimeValue);
		scoreText = (TextView) findViewById(R.id.TextViewCurHitsValue);
		modeButton = (Button) findViewById(R.id.button_mode);
		soundToggle = (Button) findViewById(R.id.SoundToggle);
		// All five buttons share onClick, which tells them apart by view id.
		for (int id : new int[] {R.id.ButtonStart, R.id.button_mode, R.id.SoundToggle, R.id.Button01, R.id.ButtonBuyNow})
			findViewById(id).setOnClickListener(this);
		music = new BackMusicPlay(this, BackMusicPlay.PLAY);
		showMode();
		showSound();
		// Building nuroShopMngr runs on a worker thread. Only the finished object is posted to the
		// UI thread, so shop is written and getBrandNew is called only there; Launcher.waitForShop
		// sees shop set only after both have run.
		new Thread() {
			@Override
			public void run() {
				final nuroShopMngr loaded = new nuroShopMngr(0, 0, "", false, SmearKing.this);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						shop = loaded;
						shop.getBrandNew();
					}
				});
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ButtonStart:
			// A start during a round is ignored, so no second timer can run on the same statics.
			if (!game_started)
				startRound();
			break;
		case R.id.button_mode:
			if (!game_started) {
				// The mode changes only between rounds, so a round's length and leaderboard stay
				// fixed once it starts. It wraps around: from mode 3 (300 s), (3 + 1) % 4 gives 0
				// (10 s).
				mode = (mode + 1) % ROUND_SECONDS.length;
				showMode();
			}
			break;
		case R.id.SoundToggle:
			AppResources.useSounds = !AppResources.useSounds;
			showSound();
			music.setPlayState(AppResources.useSounds ? BackMusicPlay.PLAY : BackMusicPlay.STOP);
			break;
		case R.id.Button01:
			new AlertDialog.Builder(this).setTitle(R.string.dialog_title_company)
					.setMessage(Toos.strAbout).setPositiveButton(android.R.string.ok, null).show();
			break;
		case R.id.ButtonBuyNow:
			// Before the shop has loaded the button does nothing; an empty but loaded shop opens a
			// list with no rows.
			if (shop != null)
				new AlertDialog.Builder(this).setTitle(R.string.products)
						.setAdapter(new ItemsAdapter_Shop(this, R.layout.listview_simple_shop_item, shop.getShopItemsIcon(),
								shop.getShopItemsName(), shop.getShopItemsPrice()), null).show();
			break;
		}
	}

	private void startRound() {
		total_x_moved = 0;
		total_y_moved = 0;
		score = 0;
		game_started = true;
		// Mode 1 gives 30 * 1000 = 30000 ms. The L keeps the product a long, and callbacks arrive
		// on the main looper that created the timer.
		new CountDownTimer(ROUND_SECONDS[mode] * 1000L, 100) {
			@Override
			public void onTick(long millisLeft) {
				showTexts(millisLeft);
			}

			@Override
			public void onFinish() {
				// The last tick can come while a second is still showing, so the finish writes 0
				// explicitly.
				showTexts(0);
				endRound();
			}
		}.start();
	}

	private void endRound() {
		// Cleared before the results are reported, so smearing no longer scores. Achievement slots
		// are never emptied here, so ids earned in earlier rounds are unlocked again at every
		// round end.
		game_started = false;
		AchievementTo.setAchievement(score, mode);
		for (String id : AchievementTo.Achievement)
			if (id != null)
				AchievementTo.UnlockAchievement(id, this);
		AchievementTo.submitScore(AchievementTo.getLeadboardID(mode), score, "", this);
	}

	private void showTexts(long millisLeft) {
		// Rounds the seconds up: 7000 ms gives (7000 + 999) / 1000 = 7, 6001 ms also gives 7, and
		// only 0 gives 0, so a full round starts by showing its whole length.
		timeText.setText(getString(R.string.txt_time) + (millisLeft + 999) / 1000);
		scoreText.setText(getString(R.string.txt_distance) + score);
	}

	private void showMode() {
		modeButton.setText(ROUND_SECONDS[mode] + "秒");
		// The idle screen shows the full length of the mode just chosen.
		showTexts(ROUND_SECONDS[mode] * 1000L);
	}

	private void showSound() {
		// btn_sound00 is shown while sounds are on and btn_sound01 while they are off.
		soundToggle.setBackgroundResource(AppResources.useSounds ? R.drawable.btn_sound00 : R.drawable.btn_sound01);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resuming restarts the music only when sounds are on, while onPause always pauses and
		// onDestroy always stops.
		if (AppResources.useSounds)
			music.setPlayState(BackMusicPlay.PLAY);
	}

	@Override
	protected void onPause() {
		super.onPause();
		music.setPlayState(BackMusicPlay.PAUSE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		music.setPlayState(BackMusicPlay.STOP);
	}
}
