/*
 * Maps a game mode index from 0 to 3 to a leaderboard ID and to score thresholds that pick up to
 * two achievement IDs. It also sends scores and achievement unlocks through the OpenFeint API.
 * setAchievement leaves its picks in the shared static Achievement array for callers to read.
 * submitScore posts a score asynchronously and reports the outcome with a toast on the activity it
 * is given.
 */
package de.norsario.android.SmearKing;

import android.app.Activity;
import android.widget.Toast;

import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

public class AchievementTo {
	/**
	 * Holds two slots: [0] is the lower-tier achievement ID, and [1] is the higher-tier ID or
	 * null. All modes share the array, and it is overwritten only when a threshold is reached.
	 */
	static String[] Achievement = new String[2];
	
	public final static String LeadboardID_1 = "916948822";
	public final static String LeadboardID_2 = "916948832";
	public final static String LeadboardID_3 = "916948842";
	public final static String LeadboardID_4 = "916948852";
	
	public final static String AchievementID_1= "1073548342";
	public final static String AchievementID_2= "1073548352";
	public final static String AchievementID_3= "1073548362";
	public final static String AchievementID_4= "1073548372";
	
	public final static String AchievementID_5= "1073548382";
	public final static String AchievementID_6= "1073548492";
	public final static String AchievementID_7= "1073548502";
	public final static String AchievementID_8= "1073548512";
	public static int nSubmitScoreResult = 0;
	/**
	 * Desc must be non-null because its length is read, and an empty string is sent as a null
	 * description. The outcome arrives later on the listener, not when this method returns.
	 */
	public static void submitScore(String LeaderboardId,int Score,String Desc, final Activity activity) {
		Score.SubmitToCB listener = new Score.SubmitToCB() {
		    // newHighScore separates a score that beat the stored best from one that did not. Each
		    // case shows a long toast on the captured activity.
		    public void onSuccess(boolean newHighScore) {
		        if(newHighScore)
		        {
		        	Toast toast = Toast.makeText(activity, "成功上传了新的得分",
	  				       Toast.LENGTH_LONG);
		        	toast.show();
		        }
		        else
		        {
		        	Toast toast = Toast.makeText(activity, "上传的分数不是更高的分数",
		  				       Toast.LENGTH_LONG);
		        	toast.show();
		        }
		    }
		};
		
		Score score = new Score(Score, Desc.length()>0? Desc:null);
		Leaderboard lb = new Leaderboard(LeaderboardId);
		score.submitTo(lb, listener);
	}
	
	public static void UnlockAchievement(String AchievementId,Activity activity)
	{
		Achievement ReachAchievement = new Achievement(AchievementId);
		ReachAchievement.unlock(null);
	}
	
	/**
	 * type selects the mode's thresholds. Any value outside 0 to 3 leaves the array untouched.
	 */
	public static void setAchievement(int score,int type)
	{
		if(type == 0)
			setAchievement_0(score);
		else if(type == 1)
			setAchievement_1(score);
		else if(type == 2)
			setAchievement_2(score);
		else if(type == 3)
			setAchievement_3(score);
	}
	/**
	 * Both checks run in order, so the higher one overwrites the lower. A score of 800 gives
	 * {ID_1, ID_5}, 500 gives {ID_1, null}, and 200 changes nothing. The other three modes follow
	 * the same pattern with their own thresholds.
	 */
	private static void setAchievement_0(int score) {// 1073548342 1073548382
		if(score >= 300){
		Achievement[0] = AchievementID_1;
		Achievement[1] = null;
		}
		if(score >= 700){
		Achievement[0] = AchievementID_1;
		Achievement[1] = AchievementID_5;
		}
	}
	private static void setAchievement_1(int score) {//1073548352 1073548492
		if(score >= 1500){
		Achievement[0] = AchievementID_2;
		Achievement[1] = null;
		}
		if(score >= 2000){
		Achievement[0] = AchievementID_2;
		Achievement[1] = AchievementID_6;
		}
	}	
	private static void setAchievement_2(int score) {//1073548362 1073548502
		if(score >= 3000){
		Achievement[0] = AchievementID_3;
		Achievement[1] = null;
		}
		if(score >= 4500){
		Achievement[0] = AchievementID_3;
		Achievement[1] = AchievementID_7;
		}
	}	
	private static void setAchievement_3(int score) {
		if(score >= 15000){//1073548372 1073548512
		Achievement[0] = AchievementID_4;
		Achievement[1] = null;
		}
		if(score >= 20000){
		Achievement[0] = AchievementID_4;
		Achievement[1] = AchievementID_8;
		}		
	}	
	/**
	 * Returns null for any type other than 0 to 3, so a caller passing such a type gets no
	 * leaderboard ID.
	 */
	public static String getLeadboardID(int type){
		String LeadboardID = null;
		switch(type)
		{
			case 0:
				LeadboardID = LeadboardID_1;break;
			case 1:
				LeadboardID = LeadboardID_2;break;
			case 2:
				LeadboardID = LeadboardID_3;break;
			case 3:
				LeadboardID = LeadboardID_4;break;
		}
		return LeadboardID;
	}
}
