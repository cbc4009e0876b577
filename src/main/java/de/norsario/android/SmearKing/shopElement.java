/*
 * An immutable record of one product as it was parsed. Every field except id keeps the attribute
 * text as it came, so price is display text such as "￥6.00", the promotion end is a string of
 * digits, and icon is null when the image did not load.
 */
package de.norsario.android.SmearKing;

import android.graphics.Bitmap;

/**
 * One product of the shop list, as ExampleHandler reads it from shoplist.xml.
 */
public class shopElement {
	private int id;
	private String name, desc, price, platform, marketURL, isPromoTill;
	private Bitmap icon;

	public shopElement(int id, String name, String desc, String price, String platform,
			String marketURL, String isPromoTill, Bitmap icon) {
		this.id = id;
		this.name = name;
		this.desc = desc;
		this.price = price;
		this.platform = platform;
		this.marketURL = marketURL;
		this.isPromoTill = isPromoTill;
		this.icon = icon;
	}

	public int ID() { return id; }
	public String Name() { return name; }
	public String Desc() { return desc; }
	public String Price() { return price; }
	public String Platform() { return platform; }
	public String MarketURL() { return marketURL; }
	/** Epoch milliseconds, as text. */
	public String IsPromoTill() { return isPromoTill; }
	public Bitmap Icon() { return icon; }
}
