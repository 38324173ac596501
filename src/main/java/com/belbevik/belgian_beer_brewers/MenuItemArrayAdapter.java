/*
 * Builds the rows of the navigation drawer from a string array of titles and a fixed, matching
 * array of icons. Row 0 is a header with the signed-in brewer's picture and name and a sign-out
 * button. The other rows are menu entries: they are greyed and their taps are swallowed when
 * nobody is signed in, and the row of the page that owns the drawer is highlighted. Every call
 * inflates a fresh row, since the layout depends on the position and on the account state.
 */
package com.belbevik.belgian_beer_brewers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class MenuItemArrayAdapter extends ArrayAdapter<String> {
	private final Activity activity;
	private final String[] items;
	
  /**
   * Indexed by list position, so it must line up with the titles array: entry 0 belongs to the
   * header row, and a position past 6 would throw ArrayIndexOutOfBoundsException.
   */
  private final int[] items_drawable = {
		R.mipmap.ic_logo,
  	R.mipmap.ic_menu_brewery,
  	R.mipmap.ic_menu_beers,
  	R.mipmap.ic_menu_reviews,
  	R.mipmap.ic_menu_stats,
		R.mipmap.ic_menu_contact_us,
		R.mipmap.ic_menu_rate_app};
  /**
   * Position of the page that owns the drawer; that row gets the gainsboro background.
   */
  private int context_pos;
	
	public MenuItemArrayAdapter(Activity activity, String[] items, int context_pos) {
		super(activity, R.layout.menu_item, items);

		this.activity = activity;
		this.items = items;
		this.context_pos = context_pos;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView;
		
		// Get the BrewerAccount
		Brewer user_account = ((BelgianBeerBrewersApp)activity.getApplication()).getBrewerAccount();
		
		// Depending on the item position
		if(position == 0) {
			// Header
			rowView = inflater.inflate(R.layout.menu_header, parent, false);
			ImageView accountPicture = (ImageView) rowView.findViewById(R.id.breweryPicture);
			TextView accountName = (TextView) rowView.findViewById(R.id.breweryName);
			ImageView signoutButton = (ImageView) rowView.findViewById(R.id.signoutButton);
			signoutButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
		      Intent intent = new Intent(activity, SigninActivity.class);
		      // These flags start the sign-in screen as a new task and clear every activity
		      // already on the stack, so Back cannot return to the signed-in pages.
		      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		 
		      intent.putExtra("SIGNOUT", 1);
		 
		      activity.startActivity(intent);
				}
			});
			
			if (user_account != null) {
				String path = user_account.getPicture();
				// When account picture
				if (path != null && path.length() > 0) {
					ImageLoader.getInstance().displayImage(path, accountPicture, Util.dio);
				}
				// Otherwise
				else {
					accountPicture.setImageResource(0);
					rowView.setBackgroundResource(R.color.peanut);
				}
				accountName.setText(user_account.getName());
			} else {
				// With no account the name is blanked and the header turns gray.
				accountName.setText("");
				rowView.setBackgroundResource(R.color.gray);
			}	
		} else {
			// Items
			// Separator item
			if(position == 5) {
				if((user_account == null) && (position == 1)) {
					rowView = inflater.inflate(R.layout.menu_item_separator_disabled, parent, false);
					// Disable the click
					rowView.setClickable(true);
				}
				else {
					rowView = inflater.inflate(R.layout.menu_item_separator, parent, false);
					rowView.setClickable(false);
				}
			}
			else {
				// Item disabled when not logged in.
				if((user_account == null) && (position >= 1) && (position <= 4)) {
					// Positions 1 to 4 need an account; without one they get the disabled layout,
					// and making the row clickable lets it consume the tap, so the ListView's item
					// listener never fires for it.
					rowView = inflater.inflate(R.layout.menu_item_disabled, parent, false);
					// Disable the click
					rowView.setClickable(true);
				}
				// Item enabled
				else {
					rowView = inflater.inflate(R.layout.menu_item, parent, false);
					// Enabled rows stay non-clickable so the tap passes on to the ListView's item
					// click listener.
					rowView.setClickable(false);
				}
			}
			// Fill item name
			TextView itemTextView = (TextView) rowView.findViewById(R.id.itemTextView);
			itemTextView.setText(this.items[position]);
			
			// Fill image
			ImageView itemImageView = (ImageView) rowView.findViewById(R.id.itemImageView);
			itemImageView.setImageResource(this.items_drawable[position]);
			
			// Grey the background if this page is opened
			if(position == this.context_pos) {
				rowView.setBackgroundResource(R.color.gainsboro);
			}
		}
			
		return rowView;
	}
}
