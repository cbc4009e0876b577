/*
 * Stand-in for the OpenFeint SDK's achievement: instead of the online service it records the ids
 * unlocked in memory.
 */
package com.openfeint.api.resource;

import java.util.HashSet;
import java.util.Set;

public class Achievement {
	public static final Set<String> unlocked = new HashSet<String>();

	public final String resourceID;

	public static abstract class UnlockCB {
		public abstract void onSuccess(boolean newUnlock);
	}

	public Achievement(String resourceID) {
		this.resourceID = resourceID;
	}

	public void unlock(UnlockCB cb) {
		boolean newUnlock = unlocked.add(resourceID);
		if (cb != null)
			cb.onSuccess(newUnlock);
	}
}
