package de.norsario.android.SmearKing;

/*
 * A class for saving application resources.
 * */
public class AppResources {
	
	/* Enable or disable sounds. */
	public static boolean useSounds = true;
	
	/* Enable or disable vibration. */
	public static boolean useVibra = true;
	
	/* Store the locale language in a string. */
	public static String locale = "unknown";
}
