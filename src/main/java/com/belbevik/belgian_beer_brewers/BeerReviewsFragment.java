/*
 * Shows the reviews of one beer in a list. The fragment's arguments must carry the beer id under
 * BEER and a language string under LANG. onCreateView reads them and binds the list and spinner,
 * then updateLayouts starts getReviewsAsyncTask. That task fetches the reviews on a background
 * thread into reviews_list and, back on the UI thread, hides the spinner and fills the list
 * through ReviewArrayAdapter.
 */
package com.belbevik.belgian_beer_brewers;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;

public class BeerReviewsFragment extends Fragment {
	public static final String BEER = "BEER";
	public static final String LANG = "LANG";
	
	/**
	 * Kept at these defaults here, because this fragment's initScreenDimension never measures the
	 * screen.
	 */
	public static int screen_width = 480;
	public static int screen_height = 800;
	
	private Activity main;
	private int beer_id;
	private String lang;
	private ListView reviewsListView;
	private ProgressBar getReviewsProgressBar;
	private ArrayList<Review> reviews_list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		View v = inflater.inflate(R.layout.fragment_beer_reviews, container, false);
		main = this.getActivity();
		
		// A fragment created without an arguments bundle makes these reads throw a
		// NullPointerException.
		Bundle bundle = this.getArguments();
		beer_id = bundle.getInt(BEER);
		lang = bundle.getString(LANG);
		
		initScreenDimension();
		initLayouts(v);
		resizeLayouts();
		// Each new view starts a fresh fetch, so the reviews reload whenever the fragment's view
		// is recreated.
		updateLayouts();
	    return v;
	}
	
	private void initScreenDimension() {
	}

	private void initLayouts(View v) {
		reviewsListView = (ListView) v.findViewById(R.id.reviewsListView);
		getReviewsProgressBar = (ProgressBar) v.findViewById(R.id.getReviewsProgressBar);
		getReviewsProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.peanut), PorterDuff.Mode.MULTIPLY);
	}

	private void resizeLayouts() {
	}

	private void updateLayouts() {
		new getReviewsAsyncTask().execute();
	}

	// ---------------------------------------------------------------------------------------------
	// Asynctask
	// ---------------------------------------------------------------------------------------------
	private class getReviewsAsyncTask extends AsyncTask<Integer, Void, Void> {
		
		protected void onPreExecute() {
			getReviewsProgressBar.setVisibility(View.VISIBLE);
			reviewsListView.setVisibility(View.GONE);
		}
		
		protected Void doInBackground(Integer... params) {
			// Runs off the UI thread; the result is read only in onPostExecute, after the fetch
			// has finished.
			reviews_list = UtilWebBrewers.getBeerReviews(beer_id, lang);	
			return null;
		}
		
		protected void onPostExecute(Void result) {
			getReviewsProgressBar.setVisibility(View.GONE);
			// On a null or empty result the list stays hidden, so after the spinner goes away the
			// area is left blank.
			if (reviews_list!=null && reviews_list.size()>0) {
				ReviewArrayAdapter reviewAdapter = new ReviewArrayAdapter(main, reviews_list);
				reviewsListView.setAdapter(reviewAdapter);
				reviewsListView.setVisibility(View.VISIBLE);
			}
		}
	}

}
