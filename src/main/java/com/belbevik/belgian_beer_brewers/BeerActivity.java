/*
 * Displays one beer, looked up by the integer id passed in the launching intent's "ID" extra.
 * onCreate binds and sizes the views once. onStart then runs getBeerAsyncTask each time the screen
 * becomes visible: the task hides the data area, fetches the Beer on a background thread into the
 * shared beer field, and back on the UI thread shows the data and fills every view through
 * updateLayouts when the fetch returned a Beer. Listeners handle the navigation drawer, the
 * FR/NL/EN description switch and the handle that swaps two content panels. The edit action opens
 * EditBeerActivity for the same id.
 */
package com.belbevik.belgian_beer_brewers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BeerActivity extends AppCompatActivity {
	/**
	 * Static and public, so every instance shares the last measured size; 480 by 800 only holds
	 * until initScreenDimension runs.
	 */
	public static int screen_width = 480;
	public static int screen_height = 800;

	private Activity main;
	private int beer_id;
	private LinearLayout waitLayout;
	private ProgressBar waitProgressBar;
	private ScrollView dataLayout;
	private LinearLayout beerPictureLayout;
	private ImageView beerPictureImageView;
	private TextView beerNameTextView;
	private TextView beerFirstNameTextView;
	private TextView beerCategoryTextView;
	private TextView beerAlcoholTextView;
	private TextView beerTemperatureTextView;
	private TextView beerBitterTextView;
	private TextView beerColorTextView;
	private ImageView descFRButton;
	private ImageView descNLButton;
	private ImageView descENButton;
	private TextView beerShortDescFRTextView;
	private TextView beerShortDescNLTextView;
	private TextView beerShortDescENTextView;
	private TextView beerLongDescFRTextView;
	private TextView beerLongDescNLTextView;
	private TextView beerLongDescENTextView;
	private TextView beerWebsiteTextView;
	private LinearLayout labelsLayout;
	private ImageView handle1;
	private LinearLayout content1;
	private LinearLayout content2;
	/**
	 * Written on the background thread by getBeerAsyncTask and read on the UI thread in
	 * onPostExecute and the update methods; it stays null until the first fetch succeeds.
	 */
	private Beer beer;
	
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	
	private Menu menu;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beer);
		this.main = this;
		// The image loader must be set up before updateLayouts and updateLabels call
		// ImageLoader.getInstance().displayImage.
		Util.initImageLoader(this);
		
		Intent intent = getIntent();
		// A missing extra gives id 0, which is still sent to the fetch.
		beer_id = intent.getIntExtra("ID", 0);
		
		// Order matters: resizeLayouts reads screen_width and beerPictureLayout, so measuring and
		// view binding must run first.
		initScreenDimension();
		initLayouts();
		resizeLayouts();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Running in onStart rather than onCreate means the beer is fetched again on every return
		// to this screen, for example after editing it in EditBeerActivity.
		new getBeerAsyncTask().execute(beer_id);
	}
	
	private void initScreenDimension() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screen_width = size.x;
		screen_height = size.y;
	}

	private void initLayouts() {
	    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
	    toolbar.setTitle("");
	    toolbar.setNavigationIcon( R.mipmap.ic_menu );
	    setSupportActionBar(toolbar);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Navigation drawer
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.menu_list);
		mDrawerList.setAdapter(new MenuItemArrayAdapter(this, getResources().getStringArray(R.array.navigation_item), -1));
		mDrawerList.setOnItemClickListener(navigationMenuItemListener);
		// Ties the drawer to the toolbar's navigation icon; both callbacks ask for the options
		// menu to be rebuilt whenever the drawer settles open or closed.
		mDrawerToggle = new ActionBarDrawerToggle(
				this,                  /* host Activity */
				mDrawerLayout,         /* DrawerLayout object */
				toolbar,
				R.string.navigation_drawer_open,  /* "open drawer" description */
				R.string.navigation_drawer_close  /* "close drawer" description */
				) {
			
			/** Called when a drawer has settled in a completely closed state */
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
			}
			
			/** Called when a drawer has settled in a completely open state */
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
			}
		};
		mDrawerToggle.setDrawerIndicatorEnabled(true);
		mDrawerLayout.addDrawerListener(mDrawerToggle);
		
		// Application
		waitLayout = (LinearLayout) this.findViewById(R.id.waitLayout);
		waitProgressBar = (ProgressBar) findViewById(R.id.waitProgressBar);
		// Tints the spinner by multiplying its drawable with the peanut color.
		waitProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.peanut), PorterDuff.Mode.MULTIPLY);
		dataLayout = (ScrollView) this.findViewById(R.id.dataLayout);
		beerPictureLayout = (LinearLayout) this.findViewById(R.id.beerPictureLayout);
		beerPictureImageView = (ImageView) this.findViewById(R.id.beerPictureImageView);
		beerNameTextView = (TextView) findViewById(R.id.beerNameTextView);
		beerFirstNameTextView = (TextView) findViewById(R.id.beerFirstNameTextView);
		beerCategoryTextView = (TextView) this.findViewById(R.id.beerCategoryTextView);
		beerAlcoholTextView = (TextView) findViewById(R.id.beerAlcoholTextView);
		beerTemperatureTextView = (TextView) findViewById(R.id.beerTemperatureTextView);
		beerBitterTextView = (TextView) findViewById(R.id.beerBitternessTextView);
		beerColorTextView = (TextView) findViewById(R.id.beerColorTextView);
		descFRButton = (ImageView) this.findViewById(R.id.icon_fr);
		descNLButton = (ImageView) this.findViewById(R.id.icon_nl);
		descENButton = (ImageView) this.findViewById(R.id.icon_en);
		descFRButton.setOnClickListener(changeDescriptionLangListener);
		descNLButton.setOnClickListener(changeDescriptionLangListener);
		descENButton.setOnClickListener(changeDescriptionLangListener);
		beerShortDescFRTextView = (TextView) findViewById(R.id.shortDescFRTextView);
		beerShortDescNLTextView = (TextView) findViewById(R.id.shortDescNLTextView);
		beerShortDescENTextView = (TextView) findViewById(R.id.shortDescENTextView);
		beerLongDescFRTextView = (TextView) findViewById(R.id.longDescFRTextView);
		beerLongDescNLTextView = (TextView) findViewById(R.id.longDescNLTextView);
		beerLongDescENTextView = (TextView) findViewById(R.id.longDescENTextView);
		beerWebsiteTextView = (TextView) findViewById(R.id.beerWebsiteTextView);
		// Without a movement method, links in the website text would show but could not be tapped.
		beerWebsiteTextView.setMovementMethod(LinkMovementMethod.getInstance());
		labelsLayout = (LinearLayout) this.findViewById(R.id.labelsLayout);
		handle1 = (ImageView) this.findViewById(R.id.handle1);
		handle1.setOnClickListener(handleListener);
		content1 = (LinearLayout) this.findViewById(R.id.content1);
		content2 = (LinearLayout) this.findViewById(R.id.content2);
	}

	private void resizeLayouts() {
		ViewGroup.LayoutParams lp = beerPictureLayout.getLayoutParams();
		// Integer division runs first, so a 480-pixel-wide screen gives 480/5 = 96, times 2 = 192;
		// the box is a square sized from the width in both directions.
		lp.width = screen_width/5*2;
		lp.height = screen_width/5*2;
		beerPictureLayout.setLayoutParams(lp);
		beerPictureLayout.requestLayout();
	}

	/**
	 * Needs beer to be non-null; it is called only from onPostExecute after that check.
	 */
	private void updateLayouts() {
		beerNameTextView.setText(beer.getName());
		beerFirstNameTextView.setText(beer.getFirstname());
		// Passes the resource id from getCategoryText, so the TextView resolves the localized
		// style name itself.
		beerCategoryTextView.setText(beer.getCategoryText());
		// String concatenation shows the raw double, so 8 displays as "8.0".
		beerAlcoholTextView.setText("" + beer.getAlcohol());
		beerTemperatureTextView.setText(beer.getTemperature());
		// A bitterness or color of 0 counts as not set and keeps whatever text the layout already
		// had.
		if (beer.getBitter() != 0)
			beerBitterTextView.setText("" + beer.getBitter());
		if (beer.getColor() != 0)
			beerColorTextView.setText("" + beer.getColor());
		// The short and long views of each language receive the same description text; the
		// language listener chooses which pair is visible.
		beerShortDescFRTextView.setText(beer.getDescFR());
		beerShortDescNLTextView.setText(beer.getDescNL());
		beerShortDescENTextView.setText(beer.getDescEN());
		beerLongDescFRTextView.setText(beer.getDescFR());
		beerLongDescNLTextView.setText(beer.getDescNL());
		beerLongDescENTextView.setText(beer.getDescEN());
		beerWebsiteTextView.setText(beer.getWebsite());	
		updateLabels();
		ImageLoader.getInstance().displayImage(beer.getPicture(), beerPictureImageView, Util.dio);
	}

	/**
	 * Clearing the layout first keeps labels from piling up when onStart refetches, and the layout
	 * stays hidden unless the loop runs at least once.
	 */
	private void updateLabels() {
		View ll_temp;
		Label label;
		ImageView iv;
		try {
			labelsLayout.removeAllViews();
			labelsLayout.setVisibility(View.GONE);
			// A null label list throws here, and the catch turns it into a toast instead of ending
			// the activity.
			for (int i=0; i<beer.getLabelList().size(); i++) {
				labelsLayout.setVisibility(View.VISIBLE);
				label = beer.getLabelList().get(i);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				ll_temp = inflater.inflate(R.layout.array_label_small, null);
				iv = (ImageView) ll_temp.findViewById(R.id.labelImageView);
				ImageLoader.getInstance().displayImage(label.getPicture(), iv, Util.dio);
				// Each row is tagged with its label id so code that holds the view can tell which
				// label it shows.
				ll_temp.setTag(label.getId());
				labelsLayout.addView(ll_temp);
			}
		} catch (Exception e) {
			Util.showToast(main, "displayLabels() : " + e.toString());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Keeps a reference to the menu for later use by the activity.
		this.menu = menu;
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.beer, menu);
		return super.onCreateOptionsMenu( menu );		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		
		switch (item.getItemId()) {
		case R.id.action_edit:
			Intent intent = new Intent(this, EditBeerActivity.class);
			// Passes the same id this screen was opened with, under the same "ID" key.
			intent.putExtra("ID", beer_id);
			startActivity(intent);
			return true;
				
		default:
			return super.onOptionsItemSelected(item);	
		}
	}
	
	// ---------------------------------------------------------------------------------------------
	// Listeners
	// ---------------------------------------------------------------------------------------------
	private View.OnClickListener handleListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Shows exactly one of content1 and content2 at a time; the handle icon points to
			// expand-less while content2 is open and to expand-more otherwise.
			if (v!=null && v.equals(handle1)) {
				if (content2.getVisibility()==View.GONE) {
					handle1.setImageResource(R.mipmap.ic_expand_less);
					content2.setVisibility(View.VISIBLE);
					content1.setVisibility(View.GONE);
				} else {
					handle1.setImageResource(R.mipmap.ic_expand_more);

					content2.setVisibility(View.GONE);
					content1.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	private View.OnClickListener changeDescriptionLangListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Highlights the tapped flag, clears the other two backgrounds, and shows only that
			// language's short and long descriptions.
			if (v.equals(descFRButton)) {
				descFRButton.setBackgroundResource(R.drawable.key_layout_bg_unclicked);
				descNLButton.setBackgroundResource(0);
				descENButton.setBackgroundResource(0);
				beerShortDescFRTextView.setVisibility(View.VISIBLE);
				beerLongDescFRTextView.setVisibility(View.VISIBLE);
				beerShortDescNLTextView.setVisibility(View.GONE);
				beerLongDescNLTextView.setVisibility(View.GONE);
				beerShortDescENTextView.setVisibility(View.GONE);
				beerLongDescENTextView.setVisibility(View.GONE);
			} else if (v.equals(descNLButton)) {
				descFRButton.setBackgroundResource(0);
				descNLButton.setBackgroundResource(R.drawable.key_layout_bg_unclicked);
				descENButton.setBackgroundResource(0);
				beerShortDescFRTextView.setVisibility(View.GONE);
				beerLongDescFRTextView.setVisibility(View.GONE);
				beerShortDescNLTextView.setVisibility(View.VISIBLE);
				beerLongDescNLTextView.setVisibility(View.VISIBLE);
				beerShortDescENTextView.setVisibility(View.GONE);
				beerLongDescENTextView.setVisibility(View.GONE);
			} else  if (v.equals(descENButton)) {
				descFRButton.setBackgroundResource(0);
				descNLButton.setBackgroundResource(0);
				descENButton.setBackgroundResource(R.drawable.key_layout_bg_unclicked);
				beerShortDescFRTextView.setVisibility(View.GONE);
				beerLongDescFRTextView.setVisibility(View.GONE);
				beerShortDescNLTextView.setVisibility(View.GONE);
				beerLongDescNLTextView.setVisibility(View.GONE);
				beerShortDescENTextView.setVisibility(View.VISIBLE);
				beerLongDescENTextView.setVisibility(View.VISIBLE);
			}
		}
	};

	public AdapterView.OnItemClickListener navigationMenuItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> a, View v, int position, long id) {			
			// A null intent means the chosen item needs no new activity, so nothing starts.
			Intent intent = Util.switchNavigationItem(main, position);
			if (intent != null) {
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Util.showToast(main, "Error");
				}
			}
		}
	};
	
	// ---------------------------------------------------------------------------------------------
	// Asynctask
	// ---------------------------------------------------------------------------------------------
	private class getBeerAsyncTask extends AsyncTask<Integer, Void, Void> {
		
		/**
		 * Runs on the UI thread before the fetch, so the spinner replaces the data area while
		 * loading.
		 */
		protected void onPreExecute() {
			dataLayout.setVisibility(View.GONE);
			waitLayout.setVisibility(View.VISIBLE);
		}
		
		protected Void doInBackground(Integer... params) {
			// Reads the id passed to execute in onStart; it shadows the activity's beer_id field
			// of the same name.
			int beer_id = params[0];
			beer = UtilWebBrewers.getBeer(beer_id);
			return null;
		}
		
		protected void onPostExecute(Void result) {
			// The data area is shown even when the fetch returned null; the views then keep their
			// layout defaults or the values of an earlier fetch.
			dataLayout.setVisibility(View.VISIBLE);
			waitLayout.setVisibility(View.GONE);
			if (beer != null) {
				updateLayouts();
			}
		}
	}

}
