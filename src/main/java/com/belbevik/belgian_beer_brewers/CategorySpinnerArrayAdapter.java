/*
 * Feeds a spinner listing the entries of Beer.categories. The base adapter gets an array of nulls
 * of the same length, which only sets the item count. Both the closed view and the dropdown rows
 * read their text from Beer.categories by position, inflating a new row on each call.
 */
package com.belbevik.belgian_beer_brewers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CategorySpinnerArrayAdapter extends ArrayAdapter<String>{

    private final Context context;

    public CategorySpinnerArrayAdapter(Context context) {
        // The array length ties the count to Beer.categories, so positions always index inside it.
        super(context, R.layout.array_spinner_category_dropdown, new String[Beer.categories.length]);
        this.context = context;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.array_spinner_category_dropdown, parent, false);
        TextView categoryTextView = (TextView) rowView.findViewById(R.id.categoryTextView);
        // Position n shows Beer.categories[n] directly.
        categoryTextView.setText(Beer.categories[position]);

        return rowView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The closed view's layout must also contain categoryTextView.
        View rowView = inflater.inflate(R.layout.array_spinner_category, parent, false);
        TextView categoryTextView = (TextView) rowView.findViewById(R.id.categoryTextView);
        categoryTextView.setText(Beer.categories[position]);

        return rowView;
    }

}
