/*
 * Shows the signed-in brewer's beers in a grid and lets the user open a beer or add a new one.
 * onCreate reads the brewery id from the application's account and builds the toolbar, navigation
 * drawer and grid. Every onStart runs the getBeers task, which hides the grid behind a progress
 * bar, fetches the beers off the main thread and fills the grid. A blank Beer is appended as the
 * last cell, and the grid's click listener relies on it to open AddBeerActivity. Drawer clicks go
 * to Util.switchNavigationItem, which returns the intent to start.
 */
package com.belbevik.belgian_beer_brewers;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;

public class MyBeersActivity extends AppCompatActivity {
	/**
	 * Passed to MenuItemArrayAdapter so the drawer highlights row 2 as the current page.
	 */
	public static final int DRAWER_POS = 2;
	
	public static int screen_width = 480;
	public static int screen_height = 800;
	
	/* Common */
	private Activity main;
	
	// Menu
	private Menu menu;
	private ActionBar actionBar;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	
	// Brewery 
	private int brewery_id;
	/**
	 * Replaced as a whole by each load; the grid adapter and the click listener read this same
	 * list, so grid positions match its indexes.
	 */
	private ArrayList<Beer> beerShown = new ArrayList<Beer>();
	
	// Layout
	private GridView beerGridView;
	private ProgressBar getBeerProgressBar;

	@SuppressLint("NewApi")
  @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_beers);
		
		main = this;
		
		/* Initialise image loader */
		Util.initImageLoader(this);
		
		/*Get Brewery ID*/
		Brewer brewer = ((BelgianBeerBrewersApp) getApplication()).getBrewerAccount();
		// Expects an account to be present; the id is read once here and used by every later load.
		brewery_id = brewer.getBrewery_id();
		
		/*Init user interface*/
		initLayouts();
	}
	
		@Override
		protected void onStart() {
			super.onStart();
		
			/*Start async task to get the beers*/
			new getBeers().execute();
		}
		
		private void initLayouts() {
			try {
				/*- --------------------------------------- Menu ----------------------------------------*/
				/* Add menu */
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
		  	toolbar.setNavigationIcon(R.mipmap.ic_menu);
		    
        // The toolbar must be installed as the action bar before getSupportActionBar can be used
        // on the next line.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		    mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			  mDrawerList = (ListView) findViewById(R.id.menu_list);
			       
		    // Create a list adapter
			  mDrawerList.setAdapter(new MenuItemArrayAdapter(this, getResources().getStringArray(R.array.navigation_item), DRAWER_POS));
				// Menu item listener
	      mDrawerList.setOnItemClickListener(navigationMenuItemListener);
		    // ActionBarDrawerToggle ties together the the proper interactions
		    // between the sliding drawer and the action bar app icon
		    mDrawerToggle = new ActionBarDrawerToggle(
		            this,                  /* host Activity */
		            mDrawerLayout,         /* DrawerLayout object */
		            toolbar,
		            R.string.navigation_drawer_open,    /* "open drawer" description */
		            R.string.navigation_drawer_close ){   /* "close drawer" description */
		
						@Override
		        public void onDrawerClosed(View view) {
		            super.onDrawerClosed(view);
		            // Calling onPrepareOptionsMenu() to show action bar icons
		            invalidateOptionsMenu();
		        }
		
		        @Override
		        public void onDrawerOpened(View drawerView) {
		            super.onDrawerOpened(drawerView);
		            // Calling onPrepareOptionsMenu() to hide action bar icons
		            invalidateOptionsMenu();
		        }
		    };
		    
		    mDrawerToggle.setDrawerIndicatorEnabled(true);
		    // Set the drawer toggle as the DrawerListener
		    mDrawerLayout.addDrawerListener(mDrawerToggle);
    
				/*------------------------------------------- Brewery -----------------------------------------------*/
			  // Get layouts
				getBeerProgressBar = (ProgressBar) findViewById(R.id.getFavoriteProgressBar);
				// Set progress indetermine color as peanut
				getBeerProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.peanut), PorterDuff.Mode.MULTIPLY);
				
				beerGridView = (GridView) findViewById(R.id.favoriteGridView);
			}
	      catch (Exception e) {
		  		Util.showToast(main, "initLayout : " + e.toString());
		  	}
    }
		
		@Override
    public boolean onCreateOptionsMenu(Menu menu) {
	    this.menu = menu;
		  getMenuInflater().inflate(R.menu.my_beers, menu);
	    return super.onCreateOptionsMenu(menu);
    }

		@Override
    public boolean onOptionsItemSelected(MenuItem item) {
	    // Pass the event to ActionBarDrawerToggle, if it returns
	    // true, then it has handled the app icon touch event
	    if (mDrawerToggle.onOptionsItemSelected(item)) {
	        return true;
	    }
	    // Handle action buttons
	    switch(item.getItemId()) {
		    case R.id.action_add:
		      Intent intent = new Intent(this, AddBeerActivity.class);
		      startActivity(intent);
		      return true;
	
		    default:
		      return super.onOptionsItemSelected(item);
	    }
    }
		
	  /** Loads the brewery's beers into the grid */
	  private class getBeers extends AsyncTask<Void, Void, Void> {	
		  @Override
	    protected void onPreExecute() {
  			// Runs on the UI thread before the fetch, so the old grid stays hidden while the
  			// spinner shows.
  			beerGridView.setVisibility(View.GONE);
  			getBeerProgressBar.setVisibility(View.VISIBLE);
	    	
	    	// Reset list
  			beerShown = new ArrayList<Beer>();
	    }
	    
	    @Override
      protected Void doInBackground(Void... params) {
	    	// Runs on a worker thread; onPostExecute reads the result on the UI thread once this
	    	// returns.
	    	beerShown = UtilWebBrewers.getBreweryBeers(brewery_id);
	      return null;
      }
	    
	    @Override
		  protected void onPostExecute(Void result) {
	    	getBeerProgressBar.setVisibility(View.GONE);
	    	
	    	// A null or empty result leaves the grid hidden, so neither beers nor the add cell
	    	// appear, and adding is then only reachable from the action bar.
	    	if(beerShown != null && beerShown.size() > 0) {
	    		// Add dummy beer for the "add beer" item
	    		beerShown.add(new Beer());
	    		
	      	// Example: three fetched beers become a list of four, and cell 3 is the blank add
	      	// entry.
	      	beerGridView.setAdapter(new BeerSmallArrayAdapter(main, beerShown));
	      	beerGridView.setOnItemClickListener(beerListItemListener);
	        
	    		// Show GridView
	        beerGridView.setVisibility(View.VISIBLE);
	    	}
	    }
	  }
	  
	  public AdapterView.OnItemClickListener beerListItemListener = new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
	      try {
	      	// Relies on the blank Beer appended in onPostExecute: the last position, size minus
	      	// one, opens AddBeerActivity, and any other position opens BeerActivity for that beer.
	      	if(pos == beerShown.size() - 1) {

	          Intent intent = new Intent(MyBeersActivity.this, AddBeerActivity.class);
	          startActivity(intent);
	      	} else {
	      		Beer beerClicked = beerShown.get(pos);
	        	// Switch to beer activity
	          Intent intent = new Intent(MyBeersActivity.this, BeerActivity.class);
	          // BeerActivity receives the beer's id under the key "ID".
	          intent.putExtra("ID", beerClicked.getId());
	          startActivity(intent);
	      	}
	      }
	      catch (Exception e) {
	        e.printStackTrace();
	      }
	    }
	  };
		
	/**
	 * The click listener for ListView in the navigation drawer
	 */
	public AdapterView.OnItemClickListener navigationMenuItemListener = new AdapterView.OnItemClickListener() {
		
	  @Override
	  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// When Util.switchNavigationItem returns null, nothing is started.
			Intent intent = Util.switchNavigationItem(main, position);
	  	if(intent != null)
	  		try {
      		startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
        	// An intent whose target activity cannot be found is shown as a toast instead of
        	// crashing the activity.
        	Util.showToast(main, "Error");
        }
	  }
	};
}
