/*
 * Stand-in for the OpenFeint SDK's score: instead of the online service it keeps each
 * leaderboard's best score in memory and tells the callback whether a score beats it.
 */
package com.openfeint.api.resource;

import java.util.HashMap;
import java.util.Map;

public class Score {
	public static final Map<String, Long> best = new HashMap<String, Long>();

	private final long score;

	public static abstract class SubmitToCB {
		public abstract void onSuccess(boolean newHighScore);
	}

	public Score(long score, String displayText) {
		this.score = score;
	}

	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		Long old = best.get(leaderboard.resourceID);
		boolean newHighScore = old == null || score > old;
		if (newHighScore)
			best.put(leaderboard.resourceID, score);
		if (cb != null)
			cb.onSuccess(newHighScore);
	}
}
