/*
 * Stand-in for the OpenFeint SDK, a game's online service that no registry serves: it only keeps
 * what the game hands to initialize, so that the game can start without the service.
 */
package com.openfeint.api;

import android.content.Context;

public class OpenFeint {
	public static Context context;
	public static OpenFeintSettings settings;
	public static OpenFeintDelegate delegate;

	public static void initialize(Context ctx, OpenFeintSettings s, OpenFeintDelegate d) {
		context = ctx;
		settings = s;
		delegate = d;
	}
}
