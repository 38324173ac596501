/*
 * Shows the signed-in brewer's own brewery. onCreate reads the brewery id from the application's
 * brewer account and builds the views once. Every onStart then starts a background fetch of that
 * brewery. While the fetch runs, a wait layout with a spinner replaces the scroll view. When it
 * finishes, the text fields, picture and label thumbnails are filled from the result. The drawer,
 * the collapsible panel and the French/Dutch/English description switcher only change which views
 * are visible, and never touch the fetched data.
 */
package com.belbevik.belgian_beer_brewers;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class MyBreweryActivity extends AppCompatActivity {
	/**
	 * Static defaults of 480x800, overwritten by initScreenDimension. Because they are public
	 * static, every instance and any other class sees the last measured values.
	 */
	public static int screen_width=480;
	public static int screen_height=800;
	/**
	 * This screen's entry in the navigation drawer; it is passed to the drawer adapter.
	 */
	public static final int DRAWER_POS=1;
	private ActionBar actionBar;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private Menu menu;

	private ScrollView dataLayout;

	private LinearLayout waitLayout;
	private ProgressBar waitProgressBar;

	private FrameLayout breweryPictureLayout;
	private ImageView breweryPictureImageView;
	private TextView breweryNameTextView;
	private ImageView descFRButton,descNLButton,descENButton;
	private TextView breweryShortDescFRTextView,breweryShortDescNLTextView,breweryShortDescENTextView;
	private TextView breweryLongDescFRTextView,breweryLongDescNLTextView,breweryLongDescENTextView;
	private TextView breweryMailTextView, breweryPhoneTextView,breweryWebsiteTextView,breweryFacebookTextView,breweryAddressTextView;
	private LinearLayout labelsLayout;

	private LinearLayout content1,content2;
	private ImageView handle1;

	/**
	 * Written on the background thread in doInBackground and read on the UI thread in
	 * onPostExecute. It stays null until a fetch succeeds, and a fetch returning null sets it back
	 * to null.
	 */
	private Brewery brewery;
	private int brewery_id;
	private Activity main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_brewery);
		main=this;

		// The image loader has to be set up before updateLayouts and updateLabels call
		// ImageLoader.getInstance().displayImage.
		Util.initImageLoader(this);

		Brewer brewer=((BelgianBeerBrewersApp) getApplication()).getBrewerAccount();
		brewery_id=brewer.getBrewery_id();

		// Order matters here: resizeLayouts reads screen_width and breweryPictureLayout, so both
		// initScreenDimension and initLayouts must run first.
		initScreenDimension();
		initLayouts();
		resizeLayouts();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This runs on every return to the foreground, not only the first time. Coming back from
		// EditBreweryActivity therefore fetches the brewery again and shows the edited values.
		new getDataAsyncTask().execute(brewery_id);
	}

	private void initScreenDimension(){
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// The default display size in pixels, read into a Point.
		screen_width = size.x;
		screen_height = size.y;
	}
	private void initLayouts() {
		//Setting actionBar Layout
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		toolbar.setNavigationIcon(R.mipmap.ic_menu);
		setSupportActionBar(toolbar);

		// enabling action bar app icon and behaving it as toggle button
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		//Navigation Drawer Layout
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList=(ListView)findViewById(R.id.menu_list);
		// The adapter gets DRAWER_POS so it can mark this screen's entry among the navigation_item
		// strings.
		mDrawerList.setAdapter(new MenuItemArrayAdapter(this,this.getResources().getStringArray(R.array.navigation_item),DRAWER_POS));
		mDrawerList.setOnItemClickListener(navigationMenuItemListener);
		// Ties the drawer to the toolbar's navigation icon. Opening or closing the drawer
		// invalidates the options menu so it is rebuilt.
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


		waitLayout =(LinearLayout)findViewById(R.id.waitLayout);
		waitProgressBar =(ProgressBar)findViewById(R.id.waitProgressBar);
		// Tints the indeterminate spinner with the peanut color, using MULTIPLY blending.
		waitProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.peanut), PorterDuff.Mode.MULTIPLY);

		dataLayout=(ScrollView)findViewById(R.id.dataLayout);
		breweryPictureLayout=(FrameLayout)findViewById(R.id.breweryPictureLayout);
		breweryPictureImageView=(ImageView)findViewById(R.id.breweryPictureImageView);
		breweryNameTextView=(TextView)findViewById(R.id.breweryNameTextView);

		descFRButton=(ImageView)findViewById(R.id.icon_fr);
		descNLButton=(ImageView)findViewById(R.id.icon_nl);
		descENButton=(ImageView)findViewById(R.id.icon_en);
		// All three flags share one listener, which tells them apart by comparing the clicked view
		// with each field.
		descFRButton.setOnClickListener(changeDescriptionLangListener);
		descNLButton.setOnClickListener(changeDescriptionLangListener);
		descENButton.setOnClickListener(changeDescriptionLangListener);
		breweryShortDescFRTextView=(TextView)findViewById(R.id.shortDescFRTextView);
		breweryShortDescNLTextView=(TextView)findViewById(R.id.shortDescNLTextView);
		breweryShortDescENTextView=(TextView)findViewById(R.id.shortDescENTextView);
		breweryLongDescFRTextView=(TextView)findViewById(R.id.longDescFRTextView);
		breweryLongDescNLTextView=(TextView)findViewById(R.id.longDescNLTextView);
		breweryLongDescENTextView=(TextView)findViewById(R.id.longDescENTextView);

		breweryMailTextView=(TextView)findViewById(R.id.breweryMailTextView);
		breweryPhoneTextView=(TextView)findViewById(R.id.breweryPhoneTextView);
		breweryWebsiteTextView=(TextView)findViewById(R.id.breweryWebsiteTextView);
		breweryFacebookTextView=(TextView)findViewById(R.id.breweryFacebookTextView);
		breweryAddressTextView=(TextView)findViewById(R.id.breweryAddressTextView);
		labelsLayout=(LinearLayout)findViewById(R.id.labelsLayout);


		handle1=(ImageView)findViewById(R.id.handle1);
		// The handle switches between the two panels content1 and content2; see handleListener.
		handle1.setOnClickListener(handleListener);

		content1=(LinearLayout)findViewById(R.id.content1);
		content2=(LinearLayout)findViewById(R.id.content2);
	}

	private void resizeLayouts(){
		ViewGroup.LayoutParams lp=breweryPictureLayout.getLayoutParams();
		lp.width=screen_width;
		// The picture frame spans the screen at a 2:1 aspect ratio. With integer arithmetic, width
		// 1080 gives height 540, and width 1081 gives 1081*1/2 = 540.
		lp.height=screen_width*1/2;
		breweryPictureLayout.setLayoutParams(lp);
		breweryPictureLayout.requestLayout();
	}
	private void updateLayouts(){
		// Any exception while filling the views is caught and shown as a toast that names this
		// method, instead of ending the activity.
		try {
			breweryNameTextView.setText(brewery.getName());
			// The short and long views of a language both receive the same
			// getDescFR/getDescNL/getDescEN text.
			breweryShortDescFRTextView.setText(brewery.getDescFR());
			breweryShortDescNLTextView.setText(brewery.getDescNL());
			breweryShortDescENTextView.setText(brewery.getDescEN());
			breweryLongDescFRTextView.setText(brewery.getDescFR());
			breweryLongDescNLTextView.setText(brewery.getDescNL());
			breweryLongDescENTextView.setText(brewery.getDescEN());

			breweryMailTextView.setText(brewery.getMail());
			breweryPhoneTextView.setText(brewery.getPhone());
			breweryWebsiteTextView.setText(brewery.getWebsite());
			breweryFacebookTextView.setText(brewery.getFacebook());
			// The address is wrapped in <u> tags and parsed by Html.fromHtml so it displays
			// underlined.
			breweryAddressTextView.setText(Html.fromHtml("<u>"+brewery.getAddress()+"</u>"));

			updateLabels();
			// The picture loads asynchronously into the frame sized by resizeLayouts, using the
			// shared Util.dio display options.
			ImageLoader.getInstance().displayImage(brewery.getPicture(),breweryPictureImageView,Util.dio);
		}catch(Exception e){
			Util.showToast(main,"updateLayouts() : "+e.toString());
		}
	}
	private void updateLabels(){
		try{
			// Earlier thumbnails are removed because every onStart fetch calls this again. The
			// section starts hidden, so an empty label list leaves it GONE.
			labelsLayout.removeAllViews();
			labelsLayout.setVisibility(View.GONE);

			for(int i=0;i<brewery.getLabelList().size();i++)
			{
				// The section becomes visible only once there is at least one label.
				labelsLayout.setVisibility(View.VISIBLE);
				Label label=brewery.getLabelList().get(i);
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.array_label_small, null);
				ImageView iv=(ImageView)view.findViewById(R.id.labelImageView);
				ImageLoader.getInstance().displayImage(label.getPicture(),iv,Util.dio);
				// Each thumbnail view is tagged with its label id.
				view.setTag(label.getId());
				labelsLayout.addView(view);
			}
		}catch(Exception e){
			Util.showToast(main,"displayLabels() : "+e.toString());
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Keeps the menu instance so the activity can reach it after creation.
		this.menu=menu;
		getMenuInflater().inflate(R.menu.my_brewery, menu);
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle gets the first chance at the item, so a tap on the navigation icon
		// opens or closes the drawer and goes no further.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		switch(item.getItemId()) {
			case R.id.action_edit:
				// Opens the editor for the same brewery, passing its id under the extra key "ID".
				Intent edit_intent = new Intent(MyBreweryActivity.this,EditBreweryActivity.class);
				edit_intent.putExtra("ID",brewery_id);
				startActivity(edit_intent);
				return true;
			default:
		}
		return super.onOptionsItemSelected(item);
	}



	/**
	 * onPreExecute and onPostExecute run on the UI thread around the fetch in doInBackground. The
	 * id passed to execute arrives as params[0].
	 */
	private class getDataAsyncTask extends AsyncTask<Integer,Void,Void> {
		@Override
		protected void onPreExecute(){
			dataLayout.setVisibility(View.GONE);
			waitLayout.setVisibility(View.VISIBLE);
		}
		@Override
		protected Void doInBackground(Integer... params) {
			int brewery_id=params[0];
			brewery=UtilWebBrewers.getBrewery(main,brewery_id);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			waitLayout.setVisibility(View.GONE);
			// When the fetch returns null, both layouts stay GONE and the screen body is left
			// empty.
			if(brewery!=null) {
				dataLayout.setVisibility(View.VISIBLE);
				updateLayouts();
			}
		}
	}
	/**
	 * Swaps between content1 and content2. The handle icon shows expand_less while content2 is
	 * open and expand_more while content1 is shown.
	 */
	private View.OnClickListener handleListener = new View.OnClickListener() {
		public void onClick(View view) {
			if(view!=null){
				if(view.equals(handle1)) {
					// If content2 is hidden, content2 opens and content1 hides; otherwise the
					// reverse happens. Exactly one panel is visible after each click.
					if(content2.getVisibility()==View.GONE)
					{
						handle1.setImageResource(R.mipmap.ic_expand_less);
						content2.setVisibility(View.VISIBLE);
						content1.setVisibility(View.GONE);
					}else{
						handle1.setImageResource(R.mipmap.ic_expand_more);
						content2.setVisibility(View.GONE);
						content1.setVisibility(View.VISIBLE);

					}
				}
			}
		}
	};
	/**
	 * Shows only the chosen language's short and long descriptions. The chosen flag gets the
	 * highlight background and the other two have theirs cleared with resource 0.
	 */
	private View.OnClickListener changeDescriptionLangListener = new View.OnClickListener() {
		public void onClick(View view) {
			if(view.equals(descFRButton))
			{
				descFRButton.setBackgroundResource(R.drawable.key_layout_bg_unclicked);
				descNLButton.setBackgroundResource(0);
				descENButton.setBackgroundResource(0);

				breweryShortDescFRTextView.setVisibility(View.VISIBLE);
				breweryLongDescFRTextView.setVisibility(View.VISIBLE);
				breweryShortDescNLTextView.setVisibility(View.GONE);
				breweryLongDescNLTextView.setVisibility(View.GONE);
				breweryShortDescENTextView.setVisibility(View.GONE);
				breweryLongDescENTextView.setVisibility(View.GONE);

			}else if(view.equals(descNLButton))
			{
				descFRButton.setBackgroundResource(0);
				descNLButton.setBackgroundResource(R.drawable.key_layout_bg_unclicked);
				descENButton.setBackgroundResource(0);

				breweryShortDescFRTextView.setVisibility(View.GONE);
				breweryLongDescFRTextView.setVisibility(View.GONE);
				breweryShortDescNLTextView.setVisibility(View.VISIBLE);
				breweryLongDescNLTextView.setVisibility(View.VISIBLE);
				breweryShortDescENTextView.setVisibility(View.GONE);
				breweryLongDescENTextView.setVisibility(View.GONE);

			}else if(view.equals(descENButton))
			{
				descFRButton.setBackgroundResource(0);
				descNLButton.setBackgroundResource(0);
				descENButton.setBackgroundResource(R.drawable.key_layout_bg_unclicked);

				breweryShortDescFRTextView.setVisibility(View.GONE);
				breweryLongDescFRTextView.setVisibility(View.GONE);
				breweryShortDescNLTextView.setVisibility(View.GONE);
				breweryLongDescNLTextView.setVisibility(View.GONE);
				breweryShortDescENTextView.setVisibility(View.VISIBLE);
				breweryLongDescENTextView.setVisibility(View.VISIBLE);

			}
		}
	};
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
