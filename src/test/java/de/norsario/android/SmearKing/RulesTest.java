/*
 * Plain JUnit checks, with no Android runtime, of AchievementTo's thresholds and leaderboard
 * lookup and of nuroShopMngr.base64Encode. achieved() returns a copy because setAchievement writes
 * into the shared static array in place, and a later call would otherwise change a result already
 * taken.
 */
package de.norsario.android.SmearKing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class RulesTest {
	private static String[] achieved(int score, int type) {
		AchievementTo.setAchievement(score, type);
		return AchievementTo.Achievement.clone();
	}

	@Test
	public void achievementThresholdsOfEachType() {
		// Per type, the first value fills slot 0 and the second fills slot 1. For type 1: 1499
		// fills neither, 1500 and 1999 fill only slot 0, and 2000 fills both.
		int[][] thresholds = {{300, 700}, {1500, 2000}, {3000, 4500}, {15000, 20000}};
		String[][] ids = {
				{AchievementTo.AchievementID_1, AchievementTo.AchievementID_5},
				{AchievementTo.AchievementID_2, AchievementTo.AchievementID_6},
				{AchievementTo.AchievementID_3, AchievementTo.AchievementID_7},
				{AchievementTo.AchievementID_4, AchievementTo.AchievementID_8}};
		for (int type = 0; type < 4; type++) {
			// The slots keep what the previous type wrote, so they are cleared before each type's
			// checks.
			AchievementTo.Achievement[0] = AchievementTo.Achievement[1] = null;
			assertArrayEquals(new String[2], achieved(thresholds[type][0] - 1, type));
			assertArrayEquals(new String[] {ids[type][0], null}, achieved(thresholds[type][0], type));
			assertArrayEquals(new String[] {ids[type][0], null}, achieved(thresholds[type][1] - 1, type));
			assertArrayEquals(ids[type], achieved(thresholds[type][1], type));
			// below both thresholds the slots stay as they were
			assertArrayEquals(ids[type], achieved(0, type));
		}
	}

	@Test
	public void typeOutsideZeroToThreeChangesNothing() {
		// Other tests in the same JVM may have left ids in the static slots.
		AchievementTo.Achievement[0] = AchievementTo.Achievement[1] = null;
		assertArrayEquals(new String[2], achieved(100000, 4));
		assertArrayEquals(new String[2], achieved(100000, -1));
		assertNull(AchievementTo.getLeadboardID(4));
		assertNull(AchievementTo.getLeadboardID(-1));
		assertEquals(AchievementTo.LeadboardID_1, AchievementTo.getLeadboardID(0));
		assertEquals(AchievementTo.LeadboardID_4, AchievementTo.getLeadboardID(3));
	}

	@Test
	public void base64EncodeIsPaddedAndUnbroken() {
		assertEquals("VVMFJc1XCLP5IESTU9aTOiZ=", nuroShopMngr.base64Encode("USERNAME:PASSWORD"));
		assertEquals("YQ==", nuroShopMngr.base64Encode("a"));
		// 60 bytes encode to exactly 60 / 3 * 4 = 80 characters with no padding. Any line break,
		// such as MIME encoders add after 76 characters, would make the length larger.
		assertEquals(80, nuroShopMngr.base64Encode(new String(new char[60]).replace('\0', 'x')).length());
	}
}
