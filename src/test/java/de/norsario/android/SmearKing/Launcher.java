/*
 * A Robolectric test that also works as a launcher. startGame builds SmearKing with a fixed media
 * length and then polls the main looper until the shop field is set. start draws the resulting
 * window into a PNG and prints every TextView's text depth-first, and then a showing dialog's
 * texts. ShopTest and SmearKingTest use startGame and waitForShop to begin every test from the
 * same state.
 */
package de.norsario.android.SmearKing;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command (mvn -q test -Dtest=Launcher): does the host's part under Robolectric, which
 * creates TetrisApplication and takes SmearKing to resumed, then saves the screen to
 * target/smearking.png and prints the texts it shows, those of a dialog on it last.
 * Run with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, the game loads its shop list from
 * the stand-in shop server there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	@Test
	public void start() throws Exception {
		SmearKing activity = startGame().get();
		View screen = activity.getWindow().getDecorView();
		// The size comes from the decor view as laid out by setup(); a zero width or height would
		// make createBitmap throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/smearking.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		printTexts(screen);
		// This is null when no dialog was ever shown, for example when no product was promoted.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			printTexts(dialog.getWindow().getDecorView());
	}

	/** Starts the game as the host does and waits for its shop list. */
	static ActivityController<SmearKing> startGame() throws InterruptedException {
		// Robolectric has no decoder: media info for raw/loop, the only sound the game plays. It
		// outlasts the rounds played: each loop of the emulated media schedules more events.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// setup() takes the activity through create, start and resume, so onCreate's worker thread
		// is already loading the shop when this returns.
		ActivityController<SmearKing> controller = Robolectric.buildActivity(SmearKing.class).setup();
		waitForShop(controller.get());
		return controller;
	}

	/** Runs the main looper until the shop list has loaded, or failed to, on its own thread. */
	static void waitForShop(SmearKing activity) throws InterruptedException {
		// shop is private, so it is read by reflection. Each pass sleeps to give the worker thread
		// time, then runs pending main-looper tasks so the posted runnable can assign shop. If
		// shop never becomes non-null, this loop never ends.
		while (ReflectionHelpers.getField(activity, "shop") == null) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
	}

	private static void printTexts(View view) {
		// Children are visited in index order, so texts print top-down as the hierarchy nests.
		if (view instanceof TextView)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
