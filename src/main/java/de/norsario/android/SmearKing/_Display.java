/*
 * Keeps the display size in static fields shared across the app.
 */
package de.norsario.android.SmearKing;

public class _Display {
public static int dX, dY, dXM, dYM;
	
	public static void setDisplay(int x, int y) {
		System.out.println("setting display size to : "+x+", "+y);
		dX=x;
		dY=y;
		// Integer halves, so 481 gives 240.
		dXM=dX/2;
		dYM=dY/2;
	}
}
