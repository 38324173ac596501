/*
 * Shows the labels picked while editing a brewery or beer, each with its picture and a delete
 * button that removes that label from the list. Rows are reused through a ViewHolder kept in each
 * view's tag. Each button carries its Label as a tag, so the shared click handler knows which
 * entry to drop.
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
 * Label Array Adapter : has the logo with a small picture delete button when editing a brewery or a beer.
 */
public class LabelEditArrayAdapter extends ArrayAdapter<Label> {
	private Activity main;
	private ArrayList<Label> labelList;
	private LayoutInflater inflater;
	
	public LabelEditArrayAdapter(Activity context, ArrayList<Label> arrayList) {
		super(context, R.layout.array_label, arrayList);
		this.main = context;
		this.labelList = arrayList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		try {
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.array_label, null);
				final ViewHolder viewHolder = new ViewHolder();
				viewHolder.label = (ImageView) convertView.findViewById(R.id.labelImageView);
				viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.removeLabelButton);
				
				convertView.setTag(viewHolder);
			}
			// Fill data
			ViewHolder holder = (ViewHolder) convertView.getTag();
			Label label = labelList.get(pos);
			ImageLoader.getInstance().displayImage(label.getPicture() , holder.label, Util.dio);
			
			// The tag is set again on every call because a reused row's button would otherwise
			// still point at the label it showed before.
			holder.deleteButton.setTag(label);
			
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
        public void onClick(View v) {
					Label label = (Label) v.getTag();
					// labelList is the list given to the ArrayAdapter constructor, so removing
					// from it shrinks the adapter's count, and notifyDataSetChanged then redraws
					// the remaining rows.
					labelList.remove(label);
					notifyDataSetChanged();
        }
			});
			
		}
		catch(Exception e) {
			Util.showToast(main, "labelArrayAdapter():" + e.toString());
		}
		return convertView;
	}
	
	private static class ViewHolder {
		ImageView label;
		ImageView deleteButton;
	}
}
