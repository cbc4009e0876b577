/*
 * Application subclass that, when the app process starts, builds OpenFeint settings from the four
 * static constants and initializes OpenFeint before any activity runs.
 */
package de.norsario.android.SmearKing;

import android.app.Application;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;

public class TetrisApplication extends Application {
	static final String gameName = "涂鸦大挑战";
    static final String gameKey = "YOUR_GAME_KEY";
    static final String gameSecret = "YOUR_GAME_SECRET";
    static final String gameID = "YOUR_GAME_ID";
    @Override
    public void onCreate() {
            super.onCreate();
            OpenFeintSettings settings = new OpenFeintSettings(gameName, gameKey, gameSecret, gameID);
         // The anonymous delegate overrides nothing, so OpenFeint callbacks keep their default
         // handling.
         OpenFeint.initialize(this, settings, new OpenFeintDelegate() {});
    }
}
