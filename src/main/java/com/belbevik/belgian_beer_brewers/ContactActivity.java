/*
 * The drawer's "contact us" screen: a subject and a message, sent to the service through
 * UtilWebCommon.sendMessage off the UI thread.
 */
package com.belbevik.belgian_beer_brewers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

public class ContactActivity extends AppCompatActivity {
	/**
	 * This screen's entry in the navigation drawer; it is passed to the drawer adapter.
	 */
	public static final int DRAWER_POS = 5;

	/**
	 * The activity itself, kept for the drawer listener and the AsyncTask, where "this" means the
	 * inner object and not the activity.
	 */
	private Activity main;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	private EditText subjectEditText, messageEditText;
	private Button sendButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		// Set before initLayouts, so that any listener registered there already finds it.
		main = this;
		initLayouts();
	}

	private void initLayouts() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		toolbar.setNavigationIcon(R.mipmap.ic_menu);
		setSupportActionBar(toolbar);
		// Lets the home button reach onOptionsItemSelected, where the toggle turns the click into
		// opening or closing the drawer.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.menu_list);
		mDrawerList.setAdapter(new MenuItemArrayAdapter(this, getResources().getStringArray(R.array.navigation_item), DRAWER_POS));
		mDrawerList.setOnItemClickListener(navigationMenuItemListener);
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				// Rebuilds the options menu whenever the drawer finishes opening or closing.
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				invalidateOptionsMenu();
			}
		};
		mDrawerToggle.setDrawerIndicatorEnabled(true);
		// The toggle must be a drawer listener to follow the drawer's state and update its
		// indicator.
		mDrawerLayout.addDrawerListener(mDrawerToggle);

		subjectEditText = (EditText) findViewById(R.id.subjectEditText);
		messageEditText = (EditText) findViewById(R.id.messageEditText);
		sendButton = (Button) findViewById(R.id.sendButton);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both texts are read here on the UI thread and handed over as parameters, because
				// the background step must not touch the views.
				new sendMessageAsyncTask().execute(subjectEditText.getText().toString(), messageEditText.getText().toString());
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes a click on the drawer icon; any other item falls through to the
		// default handling.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public AdapterView.OnItemClickListener navigationMenuItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A null intent starts nothing, and the drawer stays as it is.
			Intent intent = Util.switchNavigationItem(main, position);
			if (intent != null) {
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No activity can handle the intent, so only a short toast is shown.
					Util.showToast(main, "Error");
				}
			}
		}
	};

	/**
	 * params[0] is the subject and params[1] the message; no picture goes with it.
	 */
	private class sendMessageAsyncTask extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			// The button stays disabled from before sending until onPostExecute, so a second tap
			// cannot start a second send while one is running.
			sendButton.setEnabled(false);
		}

		@Override
		protected Void doInBackground(String... params) {
			// Runs off the UI thread. The value sendMessage returns is not used here.
			UtilWebCommon.sendMessage(main, params[0], params[1], "");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The button is re-enabled after every send, whatever sendMessage did.
			sendButton.setEnabled(true);
		}
	}
}
