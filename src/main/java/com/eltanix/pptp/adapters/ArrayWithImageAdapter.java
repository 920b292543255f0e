/*
 * Extends the plain string list so each row also shows an icon. The parent fills the text view
 * from the string array, and getView then puts the drawable at the same index of the icon array
 * into the image view.
 */
package com.eltanix.pptp.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

public class ArrayWithImageAdapter extends ArrayAdapter<String> {

	private final TypedArray icons;
	private final int imageViewResourceId;

	public ArrayWithImageAdapter(Context context, int resource, int textViewResourceId, int imageViewResourceId, String[] values, TypedArray icons) {
		super(context, resource, textViewResourceId, values);
		this.icons = icons;
		this.imageViewResourceId = imageViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		ImageView image = (ImageView) v.findViewById(imageViewResourceId);
		// Icons are matched to rows by position, so the icon array needs at least as many entries
		// as the values array.
		image.setImageDrawable(icons.getDrawable(position));
		return v;
	}

	@Override
	protected void finalize() throws Throwable {
		icons.recycle();
		super.finalize();
	}
	
}
