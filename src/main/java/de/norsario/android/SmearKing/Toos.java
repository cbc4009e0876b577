/*
 * Holds one static multi-line string with the game name, version and contact details.
 */
package de.norsario.android.SmearKing;

public class Toos {
	public static String strAbout="涂鸦大挑战" + "\n版本：1.00\n发行商: 示例公司\n开发商：XXXX\n客服电话：000-00000000\n客服email：service@publisher.example";
}
