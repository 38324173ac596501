/*
 * Fills the barcode grid, one row per barcode with a remove icon. It keeps the same list the
 * activity passes in, so removing a row here also removes it from the list the activity later
 * joins and sends.
 */
package com.belbevik.belgian_beer_brewers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Classe représentant la liste des codes-barres d'une bière.
 * La classe peut être raccordée à une GridView.
 * 
 */
public class BarcodeArrayAdapter extends ArrayAdapter<String>{
	/**
	 * This is the same list object given to super, so removing from it and then calling
	 * notifyDataSetChanged keeps the adapter in step.
	 */
	private ArrayList<String> barcodeList;
	
	private LayoutInflater inflater;
	
	public BarcodeArrayAdapter(Context context, ArrayList<String> barcodeList){
		super(context, R.layout.array_barcode, barcodeList);
		this.barcodeList = barcodeList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent){
		ViewHolder holder;
		
		// Rows are recycled: the views are looked up once and cached in a ViewHolder tag.
		if(convertView == null){
			// Inflate view
			convertView = inflater.inflate(R.layout.array_barcode, null);
			
			// Set viewholder
			holder = new ViewHolder();
			
			holder.barcode = (TextView) convertView.findViewById(R.id.barcodeTextView);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.removeBarcodeButton);
			
			convertView.setTag(holder);
		}
		
		// Get viewholder
		holder = (ViewHolder) convertView.getTag();
		
		// Get item
		String barcode = barcodeList.get(pos);
		// Set item
		holder.barcode.setText(barcode);
		// The button carries its barcode as a tag because a recycled row's button is re-tagged for
		// its new position; removal is by value, which is unique because the activity skips
		// duplicates.
		holder.deleteButton.setTag(barcode);
		holder.deleteButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				String barcode = (String) v.getTag();
				barcodeList.remove(barcode);
				BarcodeArrayAdapter.this.notifyDataSetChanged();
			}
		});
		
		return convertView;
	}
	
	private static class ViewHolder{
		TextView barcode;
		ImageView deleteButton;
	}
}
