/*
 * A SAX handler that turns each product element into a shopElement and appends it to the shared
 * static nuroShopMngr.shopItems, in document order; it ignores every other element. For each
 * product it first fetches the icon over HTTP, on the parsing thread, sending a Basic
 * Authorization header. An icon that cannot be fetched leaves a null Bitmap but does not drop the
 * product.
 */
package de.norsario.android.SmearKing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads shoplist.xml: each product element becomes one shopElement in nuroShopMngr.shopItems.
 * Its attributes are id, name, desc, price, platform, marketurl, ispromotill (epoch milliseconds)
 * and icon, the URL of the product's image, which is loaded with the shop's credentials.
 */
public class ExampleHandler extends DefaultHandler {
	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) {
		if (!qName.equals("product"))
			return;
		Bitmap icon = null;
		try {
			// A missing icon attribute makes new URL(null) throw MalformedURLException, an
			// IOException, so it lands in the catch below like a failed download.
			URLConnection conn = new URL(atts.getValue("icon")).openConnection();
			conn.setRequestProperty("Authorization", "Basic " + nuroShopMngr.base64Encode("USERNAME:PASSWORD"));
			InputStream is = conn.getInputStream();
			icon = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			System.out.println("icon not loaded! " + e);
		}
		// Only id is parsed, so a missing or non-numeric id makes parseInt throw
		// NumberFormatException, which nothing here catches. Any other missing attribute is passed
		// on as null, since SAX getValue returns null for it.
		nuroShopMngr.shopItems.addElement(new shopElement(Integer.parseInt(atts.getValue("id")),
				atts.getValue("name"), atts.getValue("desc"), atts.getValue("price"),
				atts.getValue("platform"), atts.getValue("marketurl"), atts.getValue("ispromotill"), icon));
	}
}
