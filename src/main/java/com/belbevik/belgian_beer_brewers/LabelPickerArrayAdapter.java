/*
 * Fills the label picker dialog with rows showing a label's logo, name and website. The list may
 * hold null entries, which stand for picking no label; those rows keep only the default logo.
 * Views are reused through a ViewHolder kept in each row's tag, and every call rebinds the row for
 * the label at that position.
 */
package com.belbevik.belgian_beer_brewers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Label Array Adapter : has the logo with a small picture for the label picker dialog. 
 */
public class LabelPickerArrayAdapter extends ArrayAdapter<Label> {
	
	private LayoutInflater inflater;
	private ArrayList<Label> labelList = new ArrayList<Label>();
	
	public LabelPickerArrayAdapter(Context context, ArrayList<Label> arrayList) {
		super(context, R.layout.array_label_picker, arrayList);
		this.labelList = arrayList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.array_label_picker, null);
			final ViewHolder viewHolder = new ViewHolder();
			viewHolder.labelImageView = (ImageView) convertView.findViewById(R.id.labelImageView);
			viewHolder.labelName = (TextView) convertView.findViewById(R.id.labelNameTextView);
			viewHolder.labelWebsite= (TextView) convertView.findViewById(R.id.labelWebsiteTextView);
			
			convertView.setTag(viewHolder);
		}
		// Fill data
		ViewHolder holder = (ViewHolder) convertView.getTag();
		Label label = labelList.get(pos);
		
		// For the 'no label' it sets the default label logo
		holder.labelImageView.setImageResource(R.mipmap.ic_logo);
		// Without this check a null entry would throw on getPicture.
		if(label != null) {
			ImageLoader.getInstance().displayImage(label.getPicture() , holder.labelImageView, Util.dio);
			holder.labelName.setText(label.getName());
			holder.labelWebsite.setText(label.getWebsite());
		} else {
			// A recycled row drops the previous label's picture load and texts.
			ImageLoader.getInstance().cancelDisplayTask(holder.labelImageView);
			holder.labelName.setText("");
			holder.labelWebsite.setText("");
		}
		
		return convertView;
	}
	
	private static class ViewHolder {
		ImageView labelImageView;
		TextView labelName;
		TextView labelWebsite;
	}
}
