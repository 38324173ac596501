/*
 * Shows reviews of the brewery's beers, grouped by language. onCreate reads the brewery id, sets
 * up the drawer and the beer spinner, chooses the tab icon order from the app language, and
 * fetches the brewery's beers in the background. Once the beers arrive they fill the spinner. Each
 * selection rebuilds the tabbed pager with three review fragments for that beer (French, Dutch and
 * international), ordered so the user's language comes first. Nothing below the spinner appears
 * until the fetch returns a non-empty list.
 */
package com.belbevik.belgian_beer_brewers;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;

public class MyReviewsActivity extends AppCompatActivity {
	public static int screen_width=480;
	public static int screen_height=800;
	/**
	 * This screen's entry in the navigation drawer; it is passed to the drawer adapter.
	 */
	public static final int DRAWER_POS=3;

	private Activity main;
	private ActionBar actionBar;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private Menu menu;

	private int brewery_id;
	private Spinner beer_spinner;
	private ViewPager pager;
	private PagerSlidingTabStrip tabs;
	private IconPagerAdapter customPagerAdapter;

	private BeerReviewsFragment frenchFragment,dutchFragment,internationalFragment;
	/**
	 * The order of the tab icons must match the order of the fragments from getFragments. Both
	 * branch on the same Util.getLanguageCode value.
	 */
	private int[] icons;
	private ArrayList<Beer> beer_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_reviews);
		main=this;

		Util.initImageLoader(this);
		Brewer brewer=((BelgianBeerBrewersApp) getApplication()).getBrewerAccount();
		brewery_id=brewer.getBrewery_id();

		initLayouts();
		String lang=Util.getLanguageCode();
		// For example, "NL" gives dutch, french, world. Any code other than "FR" or "NL" takes the
		// else branch, with the world icon first.
		if(lang.equals(Util.LANG_FR))
		{
			icons=new int[]{R.mipmap.ic_french,R.mipmap.ic_dutch,R.mipmap.ic_world};
		}
		else if(lang.equals(Util.LANG_NL))
		{
			icons=new int[]{R.mipmap.ic_dutch,R.mipmap.ic_french,R.mipmap.ic_world};
		}
		else
		{
			icons=new int[]{R.mipmap.ic_world,R.mipmap.ic_french,R.mipmap.ic_dutch};
		}

		// The pager is built only after this fetch, through the spinner's selection listener.
		new getBeersAsyncTask().execute();

	}
	/**
	 * Runs on every spinner selection. It creates a new adapter and new fragments each time and
	 * rebinds the tab strip to the pager.
	 */
	private void updatePager(int beer_id){
		if(getSupportFragmentManager().getFragments()!=null) {
			getSupportFragmentManager().getFragments().clear();
		}
		final ArrayList<Fragment>fragments =getFragments(beer_id);

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setShouldExpand(true);
		customPagerAdapter=new IconPagerAdapter(getSupportFragmentManager(),fragments  ,icons);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(customPagerAdapter);
		// Converts a 4dp page margin to pixels; at a display density of 2.0 this gives 8 px.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		tabs.setViewPager(pager);
		tabs.setIndicatorColor(getResources().getColor(R.color.peanut));

		tabs.setShouldExpand(true);
	}
	/**
	 * Creates one fragment per review language. The list order follows the same language rule as
	 * the icons array, so tab i's icon matches fragment i.
	 */
	private ArrayList<Fragment> getFragments(int beer_id){
		frenchFragment = getReviewsFragment(beer_id,Util.LANG_FR);
		dutchFragment = getReviewsFragment(beer_id,Util.LANG_NL);
		internationalFragment = getReviewsFragment(beer_id,Util.LANG_EN);
		ArrayList<Fragment>result=new ArrayList<Fragment>();
		String lang=Util.getLanguageCode();
		if(lang.equals(Util.LANG_FR))
		{
			result.add(frenchFragment);
			result.add(dutchFragment);
			result.add(internationalFragment);
		}
		else if(lang.equals(Util.LANG_NL))
		{
			result.add(dutchFragment);
			result.add(frenchFragment);
			result.add(internationalFragment);
		}
		else
		{
			result.add(internationalFragment);
			result.add(frenchFragment);
			result.add(dutchFragment);
		}
		return result;
	}
	/**
	 * The fragment reads its beer id from the argument "BEER" and its language from "LANG". If
	 * setting them throws, a toast is shown and the fragment is returned without arguments.
	 */
	private BeerReviewsFragment getReviewsFragment(int beer_id,String lang) {
		BeerReviewsFragment result = new BeerReviewsFragment();
		try {
			Bundle bundle = new Bundle();
			bundle.putInt(BeerReviewsFragment.BEER,beer_id);
			bundle.putString(BeerReviewsFragment.LANG,lang);
			result.setArguments(bundle);
		} catch (Exception e) {
			Util.showToast(main, "getReviewFragment() : " + e.toString());
		}
		return result;
	}

	private void initLayouts() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		toolbar.setNavigationIcon(R.mipmap.ic_menu);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		mDrawerList=(ListView)findViewById(R.id.menu_list);
		mDrawerList.setAdapter(new MenuItemArrayAdapter(this,this.getResources().getStringArray(R.array.navigation_item), DRAWER_POS));
		mDrawerList.setOnItemClickListener(navigationMenuItemListener);
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				invalidateOptionsMenu(); // creates a call to onPrepareOptionsMenu()
			}

			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				invalidateOptionsMenu(); // creates a call to onPrepareOptionsMenu()
			}

		};
		// Set the drawer toggle as the DrawerListener
		mDrawerToggle.setDrawerIndicatorEnabled(true);
		mDrawerLayout.addDrawerListener(mDrawerToggle);
		beer_spinner=(Spinner)findViewById(R.id.beerSpinner);

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private class getBeersAsyncTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute(){
			// Starts with an empty list. doInBackground then replaces it with the fetch result,
			// which may be null.
			beer_list=new ArrayList<Beer>();
		}
		@Override
		protected Void doInBackground(Void... params) {
			beer_list=UtilWebBrewers.getBreweryBeers(brewery_id);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// A null or empty list leaves the spinner without an adapter, so no pager is ever
			// built.
			if(beer_list!=null)
			{
				if (beer_list.size() > 0) {
					beer_spinner.setAdapter(new BeerSpinnerArrayAdapter(main, beer_list));
					beer_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
							// The position indexes into beer_list, the same list given to the
							// spinner adapter, so it picks the beer that was selected.
							updatePager(beer_list.get(position).getId());
						}

						@Override
						public void onNothingSelected(AdapterView<?> parentView) {

						}
					});
				}
			}

		}
	}

	/**
	 * Util.switchNavigationItem maps the drawer position to an Intent. A null Intent means nothing
	 * is started, and an ActivityNotFoundException is reported as a toast.
	 */
	public AdapterView.OnItemClickListener navigationMenuItemListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent=Util.switchNavigationItem(main,position);
			if(intent!=null) {
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Util.showToast(main,"Error");
				}
			}
		}
	};
}
