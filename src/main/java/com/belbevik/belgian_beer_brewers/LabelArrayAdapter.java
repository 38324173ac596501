/*
 * Supplies a list or grid with one cell per Label, each showing only the label's picture. getView
 * inflates array_label_small only when no view is offered for reuse, caches its ImageView in a
 * ViewHolder stored as the view's tag, then has the shared ImageLoader load the picture of the
 * label at that position with the Util.dio options.
 */
package com.belbevik.belgian_beer_brewers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Label Array Adapter : has the logo with a small logo picture.
 */
public class LabelArrayAdapter extends ArrayAdapter<Label> {
	private Activity main;
	private ArrayList<Label> labelList;
	private LayoutInflater inflater;
	
	public LabelArrayAdapter(Activity context, ArrayList<Label> arrayList) {
		super(context, R.layout.array_label_small, arrayList);
		this.main = context;
		this.labelList = arrayList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// Any failure while building a row is shown as a toast instead of being thrown to the
		// list.
		try {
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.array_label_small, null);
				final ViewHolder viewHolder = new ViewHolder();
				viewHolder.label = (ImageView) convertView.findViewById(R.id.labelImageView);
				
				// Keeping the holder in the tag lets a reused row skip the findViewById lookup.
				convertView.setTag(viewHolder);
			}
			// Fill data
			ViewHolder holder = (ViewHolder) convertView.getTag();
			Label label = labelList.get(pos);
			ImageLoader.getInstance().displayImage(label.getPicture() , holder.label, Util.dio);
			
		}
		catch(Exception e) {
			Util.showToast(main, "labelArrayAdapter():" + e.toString());
		}
		return convertView;
	}
	
	private static class ViewHolder {
		ImageView label;
	}
}
