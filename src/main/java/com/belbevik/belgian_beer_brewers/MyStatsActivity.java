/*
 * Shows rating statistics for one beer of the logged-in brewer's brewery over a chosen date range.
 * It draws the counts three ways: a per-day line chart, a pie chart of star shares and five star
 * bars. onCreate reads the brewery id, measures the screen, binds the views and sets a default
 * range. onStart writes the dates and starts getBeersAsyncTask, which fills the beer spinner.
 * Selecting a beer, or confirming a new begin or end date while a beer is selected, starts
 * getStats; it loads that beer's reviews off the UI thread into review_list and then redraws all
 * three charts from that one list.
 */
package com.belbevik.belgian_beer_brewers;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class MyStatsActivity extends AppCompatActivity {

    public static final int DRAWER_POS = 4;		// Position of this activity in the drawer menu

    /**
     * The activity itself, kept so anonymous listeners and the inner tasks can pass it as a
     * Context.
     */
    private Activity main;
    private int brewery_id;

    /**
     * beer_list backs the spinner and is indexed by its selected position; review_list holds the
     * reviews loaded by the latest getStats run.
     */
    private ArrayList<Beer> 	beer_list;
    private ArrayList<Review> 	review_list;

    /**
     * Public and static, so the size measured in initScreenDimension is readable from any class;
     * these starting values apply until that method runs.
     */
    public static int screen_width = 480;
    public static int screen_height = 800;
    /**
     * Widest star bar in pixels, computed once in initScreenDimension; resizeBar scales every bar
     * against it.
     */
    private int max_bar_width = 0;

    /**
     * The reporting period, set in onCreate; the date dialogs change one end at a time and accept
     * only values that keep beginDate before endDate.
     */
    private Date beginDate, endDate;


    // Menu
    private ActionBar actionBar;
    private ListView mDrawerList;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private Menu menu;


    // VIEWS
    private Spinner beer_spinner;

    /**
     * Count labels and bars for each star level, filled by drawBarChart.
     */
    private TextView star1Rate, star2Rate, star3Rate, star4Rate, star5Rate;
    private LinearLayout star1Bar, star2Bar, star3Bar, star4Bar, star5Bar;
    private TextView beginDateTextView, endDateTextView;
    private LinearLayout beginDateContainer, endDateContainer;

    /**
     * getStats toggles these two views, so the wait view replaces the charts while reviews load.
     */
    private LinearLayout waitLayout;
    private ScrollView chartLayout;
    private LineChart lineChart;
    private PieChart pieChart;
    
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_stats);

        main = this;

        // Init imageloader
        Util.initImageLoader(this);

        try {
            // Get myBrewery_id
            Brewer brewer = ((BelgianBeerBrewersApp) this.getApplication()).getBrewerAccount();
            this.brewery_id = brewer.getBrewery_id();
            
            // Must run before any bar is drawn, because resizeBar reads max_bar_width.
            this.initScreenDimension();
            this.initLayouts();

            // Default period: the last 7 days
            Calendar cal = Calendar.getInstance();
            this.endDate = cal.getTime();
            cal.add(Calendar.DATE, -7);
            this.beginDate = cal.getTime();

        } catch (Exception e) {
            Util.showToast(this.main, "onCreat()():"+e.toString());
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so coming back to the screen refetches the beer list and shows the
        // dates kept in the fields.
        try {
            // Set begin date and end date
            DateFormat reformat = DateFormat.getDateInstance();
            this.beginDateTextView.setText(reformat.format(this.beginDate));
            this.endDateTextView.setText(reformat.format(this.endDate));

            // Get beer list
            new getBeersAsyncTask().execute();
        } catch (Exception e) {
            Util.showToast(this.main, "onStart():"+e.toString());
        }
    }
    
    /**
	 * getScreenDimensions
     */
    private void initScreenDimension() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        screen_width = size.x;
        screen_height = size.y;

        // Get max pixels of bar width
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        float density  = getResources().getDisplayMetrics().density;
        // Converts the full width to dp, subtracts a fixed 48 dp and converts back. For example,
        // 1080 px at density 3 gives 360 − 48 = 312 dp, so bars are at most 936 px wide.
        float dpMaxBar = outMetrics.widthPixels / density - 32 - 10 - 6;
        this.max_bar_width = (int) ( dpMaxBar * density);
    }

    /**
     * Init all view layouts
     */
    private void initLayouts() {
    try {
        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.ic_menu);
        setSupportActionBar(toolbar);

        // Activate back button in actionbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // DRAWER
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.menu_list);

        // Add adapter
        mDrawerList.setAdapter(new MenuItemArrayAdapter(this, getResources().getStringArray(R.array.navigation_item), DRAWER_POS));
        mDrawerList.setOnItemClickListener(navigationMenuItemListener);

        // Ties the toolbar's navigation button to the drawer; both callbacks invalidate the
        // options menu so it is rebuilt for the new drawer state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close){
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

        // VIEWS
        this.beer_spinner = (Spinner) this.findViewById(R.id.beerSpinner);
        this.waitLayout = (LinearLayout) this.findViewById(R.id.waitLayout);
        this.chartLayout = (ScrollView) this.findViewById(R.id.chartLayout);
        this.lineChart = (LineChart) findViewById(R.id.line_chart);
        this.pieChart = (PieChart) findViewById(R.id.pie_chart);
        this.beginDateTextView = (TextView) this.findViewById(R.id.beginDateTextView);
        this.endDateTextView = (TextView) this.findViewById(R.id.endDateTextView);

        this.beginDateContainer = (LinearLayout) this.findViewById(R.id.beginDateContainer);
        // Each date container opens a dialog that edits one end of the range.
        this.beginDateContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openBeginDatePickerDialog();
            }
        });

        this.endDateContainer = (LinearLayout) this.findViewById(R.id.endDateContainer);
        this.endDateContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openEndDatePickerDialog();
            }
        });
        
        // star rates
        this.star5Rate = (TextView) this.findViewById(R.id.star5Rate);
        this.star4Rate = (TextView) this.findViewById(R.id.star4Rate);
        this.star3Rate = (TextView) this.findViewById(R.id.star3Rate);
        this.star2Rate = (TextView) this.findViewById(R.id.star2Rate);
        this.star1Rate = (TextView) this.findViewById(R.id.star1Rate);

        // star bars
        this.star5Bar = (LinearLayout) this.findViewById(R.id.star5Bar);
        this.star4Bar = (LinearLayout) this.findViewById(R.id.star4Bar);
        this.star3Bar = (LinearLayout) this.findViewById(R.id.star3Bar);
        this.star2Bar = (LinearLayout) this.findViewById(R.id.star2Bar);
        this.star1Bar = (LinearLayout) this.findViewById(R.id.star1Bar);
        
        
        
        
        

    } catch (Exception e) {
        Util.showToast(this.main, "initLayouts():"+e.toString());
    }
    }

    /**
     * NAVIGATION MENU
     */
    public AdapterView.OnItemClickListener navigationMenuItemListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Util.switchNavigationItem maps the clicked row to an Intent. A null result starts
            // nothing, and an unresolvable target only shows a toast.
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
    
    /**
     * openBeginDatePickerDialog
     */
    private void openBeginDatePickerDialog() {
    	// init dialog
    	final Dialog dialog = new Dialog(this);
    	
    	// Open custom dialog
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View dialogView = li.inflate(R.layout.dialog_pick_date, null);   
	    // Android requires window features to be requested before content is set, so this call has
	    // to come before setContentView.
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(dialogView);
		dialog.show(); 
		
		// init picker
		final DatePicker picker = (DatePicker) dialog.findViewById(R.id.datePicker);
		
		// Close dialog button (cancel)
		Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
	    cancelButton.setOnClickListener(new View.OnClickListener(){  
	    	@Override  
	        public void onClick(View v) {    
	    		dialog.dismiss();  
	        }          
	    });
	    
	  	// Ok button
	  	Button okButton = (Button) dialog.findViewById(R.id.okButton);
	    okButton.setOnClickListener(new View.OnClickListener(){
	    	@Override  
		    public void onClick(View v) {  
			    // The picked day carries the current time of day; see getDateFromDatePicker.
			    Date date = getDateFromDatePicker(picker);
			    
			    // Only a date strictly earlier than endDate is accepted. Otherwise beginDate stays
			    // as it was and a toast states the rule; the dialog closes either way.
			    if(date.before(endDate)) {
			    	// set dates
			    	beginDate = date;

			    	// set text dates
			    	DateFormat reformat = DateFormat.getDateInstance();
			    	beginDateTextView.setText(reformat.format(beginDate));
			    	
			    	// redraw chart if a beer is selected
			    	int position = beer_spinner.getSelectedItemPosition();
			    	// Guards the cases where no beer list has loaded or the spinner has no
			    	// selection, when getSelectedItemPosition returns a negative value.
			    	if(beer_list != null && position >= 0 && position < beer_list.size()) {
			    		new getStats().execute(beer_list.get(position).getId());
			    	}
			    	
			    } else {
			    	Util.showToast(main, main.getResources().getString(R.string.text_begin_date_before_end));
			    } 
		    	
		    	dialog.dismiss();  
		    }          
	    });
    }
    
    /**
     * openEndDatePickerDialog
     */
    private void openEndDatePickerDialog() {
    	// init dialog
    	final Dialog dialog = new Dialog(this);
    	
    	// Open custom dialog
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View dialogView = li.inflate(R.layout.dialog_pick_date, null);   
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(dialogView);
		dialog.show(); 
		
		// init picker
		final DatePicker picker = (DatePicker) dialog.findViewById(R.id.datePicker);
		
		// Close dialog button (cancel)
		Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
	    cancelButton.setOnClickListener(new View.OnClickListener(){  
	    	@Override  
	        public void onClick(View v) {    
	    		dialog.dismiss();  
	        }          
	    });
	    
	  	// Ok button
	  	Button okButton = (Button) dialog.findViewById(R.id.okButton);
	    okButton.setOnClickListener(new View.OnClickListener(){
	    	@Override  
		    public void onClick(View v) {  
			    Date date = getDateFromDatePicker(picker);

			    // The new end must lie strictly after beginDate; a rejected date leaves endDate
			    // unchanged.
			    if(date.after(beginDate)) {
			    	// set dates
			    	endDate = date;

			    	// set text dates
			    	DateFormat reformat = DateFormat.getDateInstance();
			    	endDateTextView.setText(reformat.format(endDate));

			    	// redraw chart if a beer is selected
			    	int position = beer_spinner.getSelectedItemPosition();
			    	if(beer_list != null && position >= 0 && position < beer_list.size()) {
			    		new getStats().execute(beer_list.get(position).getId());
			    	}
			    } else {
			    	Util.showToast(main, main.getResources().getString(R.string.text_end_date_after_begin));
			    }
		    	
		    	dialog.dismiss();  
		    }          
	    });
    }
    
    /**
     * Convert datepicker to date
     */
    private Date getDateFromDatePicker(DatePicker datePicker){
        // DatePicker months are zero-based like Calendar months, so they pass straight into
        // calendar.set.
        int day = datePicker.getDayOfMonth();
        int month = datePicker.getMonth();
        int year =  datePicker.getYear();

        // Calendar.getInstance starts at the current moment, and set replaces only year, month and
        // day, so the result keeps the current hour, minute and second.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);

        return calendar.getTime();
    }
    
    /**
     * draw line chart: number of rates per day
     */
    private void drawLineChart(ArrayList<Review> reviews) {
    	try {
    		// Labels and counts come from the same date_list, so x index i is the i-th day of the
    		// period and every label has a count.
    		ArrayList<String> date_list = getDateList(this.beginDate, this.endDate);
    		HashMap<String, Integer> rate_map = getRateMapByDate(date_list, reviews);

	    	// Get list for chart lines
	    	ArrayList<Entry> data_list = new ArrayList<Entry>();
	    	int rate_max = 0;

	    	for(int i = 0; i < date_list.size(); i++ ) {
	    		String key = date_list.get(i);
	    		// getRateMapByDate puts 0 under every label first, so days without reviews plot as
	    		// 0.
	    		int rate  = rate_map.get(key);
	    		data_list.add(new Entry(i, rate));

	    		// The highest daily count sets the y-axis ceiling below.
	    		if(rate > rate_max) {
	    			rate_max = rate;
	    		}
	    	}
		    
		    // Chart line configuration
		    LineDataSet set = new LineDataSet(data_list, "");
		    set.setAxisDependency(YAxis.AxisDependency.LEFT);
		    set.setColor(this.getResources().getColor(R.color.peanut));	// color of the line
		    set.setValueTextColor(Color.BLACK);
		    set.setLineWidth(1.5f);				// Linewidth
		    set.setDrawCircles(false);			// draw points on lines
		    set.setDrawValues(false);			// draw values on points
		    set.setFillAlpha(65);				// alpha of fill space
		    set.setHighLightColor(Color.rgb(244, 117, 117));	// color when point is pressed
		    set.setDrawCircleHole(false);

		    // Chart Configuration
		    LineData data = new LineData(set);
		    data.setValueTextColor(Color.GREEN);
		    data.setValueTextSize(9f);
		    this.lineChart.setData(data);

		    // Chart Description
		    Description desc = new Description();
		    desc.setText("");
		    this.lineChart.setDescription(desc);

		    // Refresh chart
		    this.lineChart.invalidate();

		    // Chart Legends
		    Legend l = this.lineChart.getLegend();
		    l.setEnabled(false);
		    
		    // X Axe 
		    XAxis xAxis = this.lineChart.getXAxis();
		    xAxis.setPosition(XAxis.XAxisPosition.TOP);
		    xAxis.setTextSize(10f);
		    xAxis.setTextColor(Color.BLACK);
		    xAxis.setDrawAxisLine(false);
		    xAxis.setDrawGridLines(true);
		    xAxis.setCenterAxisLabels(true);
		    // The x value is an entry index, so it maps back to a "dd-MM" label; an index outside
		    // the list falls into the catch and yields an empty label.
		    xAxis.setValueFormatter(new IAxisValueFormatter() {
		        @Override
		        public String getFormattedValue(float value, AxisBase axis) {
		        	String s = "";
		        	try {
		        		s = date_list.get((int)value);
		        	} catch (Exception e) { }
		            
		        	return s;
		        }
		    });
		    
		    // Left Y Axe
		    YAxis leftAxis = this.lineChart.getAxisLeft();
		    leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART); 
		    leftAxis.setTextColor(Color.BLACK);
		    leftAxis.setDrawGridLines(true); 
		    leftAxis.setGranularityEnabled(true);
		    // Counts are whole numbers from 0, and the ceiling rate_max + 1 keeps the peak below
		    // the top edge; a peak of 4 gives an axis from 0 to 5.
		    leftAxis.setAxisMinimum(0f);
		    leftAxis.setAxisMaximum(rate_max + 1);


		    // Right Y Axe
		    YAxis rightAxis = this.lineChart.getAxisRight();
		    rightAxis.setEnabled(false);
    	} catch (Exception e) {
    		e.printStackTrace();
    		Util.showToast(this.main, "drawLineChart :"+e.toString());
    	}
    }
    
    
    /**
     * draw pie chart rates
     */
    private void drawPieChart(ArrayList<Review> reviews) {
    	try {
    		// Get rate map
    		HashMap<Integer, Integer> rate_map = getRateMapByRate(reviews);
    		
    		// Create list of pie slices, from 1 to 5 stars
    		ArrayList<PieEntry> data_list = new ArrayList<PieEntry>();
    		// Five slices in star order 1 to 5, paired one to one with the five colours below, red
    		// for one star through green for five.
    		for(int i = 1; i <= 5; i++) {
    			data_list.add(new PieEntry(rate_map.get(i)));	
    		}
    		
    		// Create pie dataset
    		PieDataSet set = new PieDataSet(data_list, "");

    		// Set color list
    		ArrayList<Integer> color_list =  new ArrayList<Integer>();
		    color_list.add(this.getResources().getColor(R.color.red));
		    color_list.add(this.getResources().getColor(R.color.orange));
		    color_list.add(this.getResources().getColor(R.color.yellow));
		    color_list.add(this.getResources().getColor(R.color.greenYellow));
		    color_list.add(this.getResources().getColor(R.color.green));
		    set.setColors(color_list);

		    // Add dataset to pie chart
    		PieData data = new PieData(set);
    		data.setValueFormatter(new IValueFormatter(){
    		    @Override
    		    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
    		    	// Each slice is labelled with its share of all reviews as a truncated whole
    		    	// percentage; 3 of 8 reviews gives 37 %. Slices with value 0 get no label, and
    		    	// for that reason an empty review list never reaches the division.
    		    	return value > 0 ? (int)(value*100/(float) reviews.size()) + " %" : "";
    		    }
    		});
		    
    		this.pieChart.getLegend().setEnabled(false);
    		data.setValueTextSize(11f);
    		data.setValueTextColor(Color.WHITE);
    		this.pieChart.setData(data);
    		this.pieChart.setRotationEnabled(false);
    		
    		// Chart Description
		    Description desc = new Description();
		    desc.setText("");
		    this.pieChart.setDescription(desc);
    		
    		// Update the graph
            this.pieChart.invalidate();
            
    	} catch (Exception e) {
    		e.printStackTrace();
    		Util.showToast(this.main, "drawPieChart : "+e.toString());
    	}
    }
    
    /**
     * drawBarChart with rates
     * The most frequent rate gets the max width of bar,
     * the others a width proportional to their amount
     */
    public void drawBarChart(ArrayList<Review> reviews) {
    	try {
    		// If getRateMapByRate returned null, the first get below throws and the catch shows a
    		// toast.
    		HashMap<Integer, Integer> rate_map = getRateMapByRate(reviews);

    		// Set rates
    		this.star1Rate.setText(""+String.valueOf(rate_map.get(1)));
    		this.star2Rate.setText(""+String.valueOf(rate_map.get(2)));
    		this.star3Rate.setText(""+String.valueOf(rate_map.get(3)));
    		this.star4Rate.setText(""+String.valueOf(rate_map.get(4)));
    		this.star5Rate.setText(""+String.valueOf(rate_map.get(5)));

    		// Get max rate for comparing bar length
    		int max = 0;
    		// max is the largest of the five counts, so the most frequent star level is drawn at
    		// full width.
    		for(int i = 1; i <= 5; i++) {
    			int val = rate_map.get(i);
    			if(val > max) {
    				max = val;
    			}
    		}

    		// Resize bar
    		resizeBar(this.star1Bar, max, rate_map.get(1));
    		resizeBar(this.star2Bar, max, rate_map.get(2));
    		resizeBar(this.star3Bar, max, rate_map.get(3));
    		resizeBar(this.star4Bar, max, rate_map.get(4));
    		resizeBar(this.star5Bar, max, rate_map.get(5));

    	} catch (Exception e) {
    		e.printStackTrace();
    		Util.showToast(this.main, "drawBarChart : "+e.toString());
    	}
    }
    
    /**
     * Resize bar for bar chart
     */
    private void resizeBar(LinearLayout bar, int max, int value) {
    	ViewGroup.LayoutParams lp = bar.getLayoutParams();
		// Width is value / max of max_bar_width; a count of 2 against a max of 8 on a 936 px bar
		// gives 234 px. With max 0 every bar gets zero width and no division happens.
		if(max == 0) {
			lp.width = 0;
		} else {
			float ind = (float) value / (float) max;
			lp.width = (int) ( this.max_bar_width * ind);
		}

		// The changed params are set back and a layout pass is requested so the new width takes
		// effect.
		bar.setLayoutParams(lp);
		bar.requestLayout();
    }
	

    /*************************************************************************************
     * AsyncTask Class "getStats()"
     * Get stats for beer
     *************************************************************************************/
    private class getStats extends AsyncTask<Integer, Void, Void> {

        // Before get reviews
        @Override
        protected void onPreExecute() {
            // The charts are hidden behind the wait view, and the previous reviews are replaced
            // with an empty list before loading.
            chartLayout.setVisibility(View.GONE);
            waitLayout.setVisibility(View.VISIBLE);
            review_list = new ArrayList<Review>();
        }

        // get reviews of the period
        @Override
        protected Void doInBackground(Integer... params) {
            int beer_id = params[0];
            // The request takes both dates as yyyyMMdd strings, so only the day counts and the
            // time of day in beginDate and endDate is dropped.
            DateFormat reformat = new SimpleDateFormat("yyyyMMdd");
            review_list = UtilWebBrewers.getBeerReviewsDays(main, beer_id, reformat.format(beginDate),  reformat.format(endDate));
            return null;
        }

        // When reviews found, draw the charts
        @Override
        protected void onPostExecute(Void result) {
            waitLayout.setVisibility(View.GONE);
            
            // When the request yields null, only the wait view is removed and the charts stay
            // hidden; otherwise all three charts are drawn before their container is shown.
            if(review_list != null) {
            	drawLineChart(review_list);
            	drawPieChart(review_list);
            	drawBarChart(review_list);
            	chartLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    
    
    
    /*************************************************************************************
     * AsyncTask Class "getBeersAsyncTask()"
     * Get all beers of the brewery and fill the beer spinner
     *************************************************************************************/
    private class getBeersAsyncTask extends AsyncTask<Void, Void, Void> {
        // Before get beers
        @Override
        protected void onPreExecute() {
            beer_list = new ArrayList<Beer>();
        }

        // get beers
        @Override
        protected Void doInBackground(Void... params) {
            // get brewery beers
            beer_list = UtilWebBrewers.getBreweryBeers(brewery_id);
            return null;
        }

        // When beers found, fill the beerSpinner
        @Override
        protected void onPostExecute(Void result) {
            try {
                // With no beers, the spinner gets no adapter and no listener, so no statistics are
                // ever requested.
                if(beer_list != null && beer_list.size() > 0 ){
                    beer_spinner.setAdapter(new BeerSpinnerArrayAdapter(main, beer_list));
                    beer_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                            // Each selection starts a new getStats for that beer's id; position
                            // indexes beer_list because the adapter was built from that same list.
                            new getStats().execute(beer_list.get(position).getId());
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parentView) {

                        }
                    });
                }
            } catch (Exception e) {
                Util.showToast(main, "getBeerAsyntask().onPost:"+e.toString());
            }
        }
    }
    
    /************************************************************
     * UTILITIES
     ***********************************************************/
    
    /**
     * Get date list from begin date to end date
     */
    private ArrayList<String> getDateList(Date beginDate, Date endDate) {
    	ArrayList<String> date_list = new ArrayList<String>();

    	try {
    		// Labels hold day and month only; getRateMapByDate formats review dates the same way
    		// so the keys match.
    		DateFormat reformat = new SimpleDateFormat("dd-MM");

    		// Walks from beginDate one calendar day at a time, keeping beginDate's time of day.
    		Calendar cal = Calendar.getInstance();
    		cal.setTime(beginDate);
    		// endDate's day is included, as in the request; the default 7-day period therefore
    		// produces 8 labels that end today.
    		while (cal.getTime().before(endDate) || reformat.format(cal.getTime()).equals(reformat.format(endDate))) {
    			Date currentDate = cal.getTime();

    			date_list.add(reformat.format(currentDate));

    			// Change date
    			cal.add(Calendar.DATE, 1);
    		}
    	} catch (Exception e) {
    		// On error the labels built so far are returned.
    		Util.showToast(this.main, "getDateList():"+e.toString());
    	}

    	return date_list;
    }
    
    
    /**
     * Get rate_map, filled from begin date to end date. Example : 
     * date = 01-01 nb_rates = 1
     * date = 02-01 nb_rates = 3
     * ...
     */
    private HashMap<String, Integer> getRateMapByDate(ArrayList<String> date_list, ArrayList<Review> review_list) {
    	HashMap<String, Integer> rate_map = new HashMap<String, Integer>();
    	
    	try {
	    	// Fill map with date = key, 0 = value
	    	for(int i = 0; i < date_list.size(); i++ ) {
	    		String date = date_list.get(i);
	    		rate_map.put(date, 0);
	    	}
	    	
	    	// add reviews
	    	for(Review review : review_list) {
	    		Rate rate = review.getRate();
	    		// Stays empty when the stored date, expected as yyyy-MM-dd, fails to parse; no
	    		// label is empty, so such a review is not counted.
	    		String rate_date = "";
	    		
	    		try {
	    			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	    			Date dateObject = format.parse(rate.getDate());
		    		SimpleDateFormat reformat = new SimpleDateFormat("dd-MM");
		    		rate_date = reformat.format(dateObject);
	    		} catch (ParseException e) {
	    		}
	    		
				// Reviews whose day-month lies outside the labelled period are skipped.
				if (rate_map.containsKey(rate_date)) {
					int current_amount = rate_map.get(rate_date);
					rate_map.put(rate_date, current_amount + 1);         
				}	    		
	    	}  		  	
    	} catch (Exception e) {
    		Util.showToast(this.main, "getRateList():"+e.toString());
    	}
	    
	    return rate_map;
    }
    
    
    /**
     * Get rate map by rating (1 to 5 stars), based on review list
     * ex. rate_map.get(5) returns the amount of 5 star rates
     * Returns null on error
     */
    private HashMap<Integer, Integer> getRateMapByRate(ArrayList<Review> review_list) {
    	HashMap<Integer, Integer> map = null;
    	
		try {
			// All five star levels start at 0, so each count exists even when there are no
			// reviews.
			map = new HashMap<Integer, Integer>();
			map.put(1, 0);
			map.put(2, 0);
			map.put(3, 0);
			map.put(4, 0);
			map.put(5, 0);
			
			for(Review r : review_list) {
				int rate = r.getRate().getRate();
				// A rate outside 1 to 5 has no key, so unboxing fails; the catch then shows a
				// toast and the whole result becomes null.
				map.put(rate,  map.get(rate)+ 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Util.showToast(this.main, "getRateMapByRate:"+e.toString());
			map = null;
		}
		
		return map;
    }

    
    /*******************************************************************************
     *  DRAWER MENU
     *******************************************************************************/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the toolbar's navigation button by opening or closing the drawer; any
        // other item gets the default handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
