/*
 * Feeds a list of ThemeBean into a ListView, one row per theme. Each row inflates the layout
 * passed in and has its theme's preview loaded into R.id.preview through Common.makeImageRequest.
 */
package com.velrovan.clock.wallpaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.velrovan.clock.wallpaper.Bean.ThemeBean;

import java.util.ArrayList;

/**
 * Rows of the theme list: each shows the theme's preview image.
 */
public class ThemeAdapter extends ArrayAdapter<ThemeBean> {

	private int resource;

	public ThemeAdapter(Context context, int resource, ArrayList<ThemeBean> arListTheme) {
		super(context, resource, arListTheme);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row is reused as it is, and the preview request is made on every call, so a
		// reused row is given the image for its new position.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		ImageView imgPreview = (ImageView) row.findViewById(R.id.preview);
		Common.makeImageRequest(imgPreview, getItem(position).getPreview());
		return row;
	}
}
