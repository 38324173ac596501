/*
 * Feeds a spinner whose entries read "name firstname" for each beer in a list. The base adapter
 * gets an array of nulls the size of the list, which only fixes the item count. Both the closed
 * view and the dropdown rows take their text from beer_list by position. Each call inflates a new
 * row.
 */
package com.belbevik.belgian_beer_brewers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class BeerSpinnerArrayAdapter extends ArrayAdapter<String>{

    private final Context context;
    private final ArrayList<Beer> beer_list;

    public BeerSpinnerArrayAdapter(Context context, ArrayList<Beer> beer_list) {
        // The count is fixed here, so beers added to the list later are not counted.
        super(context, R.layout.array_spinner_category_dropdown, new String[beer_list.size()]);
        this.context = context;
        this.beer_list = beer_list;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.array_spinner_category_dropdown, parent, false);
        TextView categoryTextView = (TextView) rowView.findViewById(R.id.categoryTextView);
        // For a beer named "Duvel" with firstname "Blonde", the row reads "Duvel Blonde".
        categoryTextView.setText(beer_list.get(position).getName()+" "+beer_list.get(position).getFirstname());

        return rowView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The closed spinner uses a different layout from the dropdown; both must contain
        // categoryTextView.
        View rowView = inflater.inflate(R.layout.array_spinner_category, parent, false);
        TextView categoryTextView = (TextView) rowView.findViewById(R.id.categoryTextView);
        categoryTextView.setText(beer_list.get(position).getName()+" "+beer_list.get(position).getFirstname());

        return rowView;
    }
}
