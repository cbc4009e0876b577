/*
 * Supplies shop list rows, each showing an icon, a name and a price taken from three parallel
 * arrays at the same position. getView reuses a recycled row when one is given, otherwise inflates
 * the item layout, then fills or clears each field.
 */
package de.norsario.android.SmearKing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemsAdapter_Shop extends ArrayAdapter<String> {
	private Bitmap[] m_icons;
	private String[] m_names;
	private String[] m_prices;
	public ItemsAdapter_Shop(Context context, int textViewResourceId,
			Bitmap[] icons, String[] names, String[] prices) {
		// The row count comes from names, since the adapter is built over that array. icons and
		// prices therefore need at least as many entries, or getView throws
		// ArrayIndexOutOfBoundsException.
		super(context, textViewResourceId, names);
		this.m_icons = icons;
		this.m_names = names;
		this.m_prices = prices;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.listview_simple_shop_item, null);
		}
		// A null entry in any array empties that field, which a recycled row may still show.
		if (m_icons[position] != null) {
			ImageView iv = (ImageView) v.findViewById(R.id.icon);
			// The icon view lookup is null-checked, unlike the name and price lookups, which
			// assume the layout contains those views.
			if (iv != null) {
				iv.setImageBitmap(m_icons[position]);
			}
			
		} else if (v.findViewById(R.id.icon) != null) {
			((ImageView) v.findViewById(R.id.icon)).setImageBitmap(null);
		}
		// Name and price share one light gray color. It is set whenever text is shown and left
		// unchanged when the text is cleared.
		int text_color = Color.LTGRAY;
		String name = m_names[position];
		if (name != null) {
			TextView tt = (TextView) v.findViewById(R.id.toptext);
			tt.setTextColor(text_color);
			tt.setText(name);
		} else {
			((TextView) v.findViewById(R.id.toptext)).setText(null);
		}
		String price = m_prices[position];
		if (price != null) {
			TextView tt = (TextView) v.findViewById(R.id.price);
			tt.setTextColor(text_color);
			tt.setText(price);
		} else {
			((TextView) v.findViewById(R.id.price)).setText(null);
		}
		return v;
	}

}
