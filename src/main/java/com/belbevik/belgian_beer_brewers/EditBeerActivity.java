/*
 * Lets the signed-in brewer edit one existing beer. The beer id comes from the "ID" intent extra,
 * and getBeerAsyncTask fetches that beer into the shared beer field. updateLayouts then copies it
 * into the form, and the user edits it. The picture is picked from the gallery after a
 * storage-permission check and accepted by DownloadAsyncTask only at 400x400. Barcodes are typed
 * or scanned into barcodeList. editBeer validates the form, flattens it into a string map and
 * hands it to editBeerAsyncTask, which sends it, uploads the picture if asked, and closes the
 * screen.
 */
package com.belbevik.belgian_beer_brewers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class EditBeerActivity extends AppCompatActivity {

	// Const
	public static final int REQUEST_PERMISSION = 1001;
	/**
	 * Request code for the gallery pick. onActivityResult checks it only after the barcode
	 * scanner's parser has returned null for the request.
	 */
	public static final int RESULT_LOAD_IMAGE = 1000;
	/**
	 * Passed to MenuItemArrayAdapter as this screen's drawer position.
	 */
	public static final int DRAWER_POS = -1;

	// Main view
	private Activity main;

	// waiting & Data
	private Dialog waitDialog;
	private int brewery_id;
	/**
	 * Falls back to 0 when the launching intent carries no "ID" extra. It is used both to fetch
	 * the beer and as the "beer_id" request value.
	 */
	private int beer_id;
	/**
	 * Written on the background thread by getBeerAsyncTask. A null value after the fetch leaves
	 * the form hidden.
	 */
	private Beer beer;

	// Navigation menu
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	// Layouts
	private LinearLayout waitLayout;
	private ScrollView dataLayout;
	private EditText beerNameEditText;
	private EditText beerFirstnameEditText;
	private Spinner beerCategorySpinner;
	private EditText beerAlcoholEditText;
	private EditText beerTemperatureAEditText;
	private EditText beerTemperatureBEditText;
	private EditText beerTemperatureCEditText;
	private EditText beerBitterEditText;
	private EditText beerColorEditText;
	private LinearLayout beerPictureLayout;
	private ImageView beerPictureImageView;
	private ImageView descFRButton;
	private ImageView descNLButton;
	private ImageView descENButton;
	private EditText beerDescriptionFREditText;
	private EditText beerDescriptionNLEditText;
	private EditText beerDescriptionENEditText;
	private EditText beerWebsiteEditText;
	private EditText beerBarcodeEditText;
	private ImageView scanBarcodeButton;
	private ImageView addBarcodeButton;
	private GridView beerBarcodeGridView;
	/**
	 * Keeps insertion order and never holds duplicates, because addBarcode checks contains first.
	 * editBeer joins it with ":".
	 */
	private ArrayList<String> barcodeList;
	private Button editBeerButton;
	private Button cancelButton;

	// Picture
	private String photo;
	/**
	 * Non-null only after DownloadAsyncTask has accepted a 400x400 image. Its presence adds
	 * "picture" to the request and makes it the file that gets uploaded.
	 */
	private File pictureFile;

	// Listeners
	private View.OnClickListener insertPhotoListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reading gallery images needs READ_EXTERNAL_STORAGE. When it is missing, the
			// permission is requested and onRequestPermissionsResult launches the same pick once
			// it is granted, so the user does not have to tap again.
			if (ContextCompat.checkSelfPermission(main, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, RESULT_LOAD_IMAGE);
			} else
				ActivityCompat.requestPermissions(main, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
		}
	};
	private View.OnClickListener changeDescriptionLangListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Works like a radio group: exactly one description field is visible and its flag
			// highlighted, while the others get background 0. Only visibility changes, so editBeer
			// still reads all three texts.
			if (v.equals(descFRButton)) {
				descFRButton.setBackgroundResource(R.drawable.key_layout_bg_unclicked);
				descNLButton.setBackgroundResource(0);
				descENButton.setBackgroundResource(0);
				beerDescriptionFREditText.setVisibility(TextView.VISIBLE);
				beerDescriptionNLEditText.setVisibility(TextView.GONE);
				beerDescriptionENEditText.setVisibility(TextView.GONE);
			} else if (v.equals(descNLButton)) {
				descFRButton.setBackgroundResource(0);
				descNLButton.setBackgroundResource(R.drawable.key_layout_bg_unclicked);
				descENButton.setBackgroundResource(0);
				beerDescriptionFREditText.setVisibility(TextView.GONE);
				beerDescriptionNLEditText.setVisibility(TextView.VISIBLE);
				beerDescriptionENEditText.setVisibility(TextView.GONE);
			} else if (v.equals(descENButton)) {
				descFRButton.setBackgroundResource(0);
				descNLButton.setBackgroundResource(0);
				descENButton.setBackgroundResource(R.drawable.key_layout_bg_unclicked);
				beerDescriptionFREditText.setVisibility(TextView.GONE);
				beerDescriptionNLEditText.setVisibility(TextView.GONE);
				beerDescriptionENEditText.setVisibility(TextView.VISIBLE);
			}

		}
	};
	private View.OnClickListener addBarcodeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The raw field text goes through addBarcode, which does the validation. The field is
			// not cleared afterwards.
			String barcode = beerBarcodeEditText.getText().toString();
			addBarcode(barcode);
		}
	};
	private View.OnClickListener scanBarcodeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The scan result comes back through onActivityResult, where it is parsed before the
			// gallery case is considered.
			IntentIntegrator scanIntegrator = new IntentIntegrator(main);
			scanIntegrator.initiateScan();
		}
	};
	private View.OnClickListener cancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	private View.OnClickListener editBeerListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			editBeer();
		}
	};
	public AdapterView.OnItemClickListener navigationMenuItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A null intent means nothing is started. A missing target activity only shows an
			// error toast.
			Intent intent = Util.switchNavigationItem(main, position);
			if (intent != null)
				try {
					startActivity(intent);
				}catch (ActivityNotFoundException e) {
					Util.showToast(main, "Error");
				}
		}
	};

	// Main Method
	@Override
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before initLayouts so findViewById finds the views. initLayouts
		// must come before the task, because its onPreExecute already touches dataLayout and
		// waitLayout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_beer);
		main = this;

		// Initialize image loader
		Util.initImageLoader(this);

		// get Application
		Brewer brewer = ((BelgianBeerBrewersApp)getApplication()).getBrewerAccount();
		brewery_id = brewer.getBrewery_id();
		beer_id = getIntent().getIntExtra("ID", 0);

		// Initialize layout
		initLayouts();

		// Get Beer
		new getBeerAsyncTask().execute(beer_id);
	}

	/**
	 * Binds every view field and its listener and creates the empty barcodeList. Everything else
	 * here (updateLayouts, the tasks, addBarcode) dereferences these fields, so this must run
	 * first.
	 */
	private void initLayouts() {
		// Toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		toolbar.setNavigationIcon(R.mipmap.ic_menu);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Navigation menu
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.menu_list);
		mDrawerList.setAdapter(new MenuItemArrayAdapter(this, getResources().getStringArray(R.array.navigation_item), DRAWER_POS));
		mDrawerList.setOnItemClickListener(navigationMenuItemListener);
		// Ties the toolbar's menu icon to the drawer. Calling invalidateOptionsMenu on open and
		// close makes the action bar rebuild its menu each time.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				invalidateOptionsMenu();
			}
		};
		mDrawerToggle.setDrawerIndicatorEnabled(true);
		mDrawerLayout.addDrawerListener(mDrawerToggle);

		// Wait
		waitLayout = (LinearLayout) findViewById(R.id.waitLayout);

		// Data
		dataLayout = (ScrollView) findViewById(R.id.dataLayout);

		// Name
		beerNameEditText = (EditText) findViewById(R.id.beerNameEditText);

		// Firstname
		beerFirstnameEditText = (EditText) findViewById(R.id.beerFirstnameEditText);

		// Category
		beerCategorySpinner = (Spinner) findViewById(R.id.beerCategorySpinner);
		beerCategorySpinner.getBackground().setColorFilter(getResources().getColor(R.color.peanut), PorterDuff.Mode.MULTIPLY);
		// Spinner positions are zero-based while the beer's category is one-based. updateLayouts
		// selects getCategory()-1 and editBeer sends position+1, so category 3 maps to position 2
		// and back.
		beerCategorySpinner.setAdapter(new CategorySpinnerArrayAdapter(this));

		// Alcohol
		beerAlcoholEditText = (EditText) findViewById(R.id.beerAlcoholEditText);

		// Temperature
		beerTemperatureAEditText = (EditText) findViewById(R.id.temperatureAEditText);
		beerTemperatureBEditText = (EditText) findViewById(R.id.temperatureBEditText);
		beerTemperatureCEditText = (EditText) findViewById(R.id.temperatureCEditText);

		// Bitter
		beerBitterEditText = (EditText) findViewById(R.id.beerBitterEditText);

		// Color
		beerColorEditText = (EditText) findViewById(R.id.beerColorEditText);

		// Picture
		beerPictureLayout = (LinearLayout) findViewById(R.id.beerPictureLayout);
		beerPictureLayout.setOnClickListener(insertPhotoListener);
		beerPictureImageView = (ImageView) findViewById(R.id.beerPictureImageView);

		// Description
		descFRButton = (ImageView) findViewById(R.id.icon_fr);
		descNLButton = (ImageView) findViewById(R.id.icon_nl);
		descENButton = (ImageView) findViewById(R.id.icon_en);
		descFRButton.setOnClickListener(changeDescriptionLangListener);
		descNLButton.setOnClickListener(changeDescriptionLangListener);
		descENButton.setOnClickListener(changeDescriptionLangListener);
		beerDescriptionFREditText = (EditText) findViewById(R.id.beerDescFREditText);
		beerDescriptionNLEditText = (EditText) findViewById(R.id.beerDescNLEditText);
		beerDescriptionENEditText = (EditText) findViewById(R.id.beerDescENEditText);

		// Website
		beerWebsiteEditText = (EditText) findViewById(R.id.beerWebsiteEditText);

		// Barcode
		beerBarcodeEditText = (EditText) findViewById(R.id.beerBarcodeEditText);
		addBarcodeButton = (ImageView) findViewById(R.id.addBarcodeButton);
		addBarcodeButton.setOnClickListener(addBarcodeListener);
		beerBarcodeGridView = (GridView) findViewById(R.id.barcodeGridView);
		scanBarcodeButton = (ImageView) findViewById(R.id.scanBarcodeButton);
		scanBarcodeButton.setOnClickListener(scanBarcodeListener);

		// Buttons
		cancelButton = (Button) findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(cancelListener);
		editBeerButton = (Button) findViewById(R.id.editButton);
		editBeerButton.setOnClickListener(editBeerListener);

		// Barcode list
		barcodeList = new ArrayList<String>();

	}

	/**
	 * Fills the form from beer, which the caller has checked is non-null. The whole body is in one
	 * try, so a parse error shows a toast naming the exception and leaves the later fields
	 * unfilled. A bitter or color value of 0 is treated as unset and leaves its field empty.
	 */
	private void updateLayouts() {
		try {

			// Name
			beerNameEditText.setText(beer.getName());

			// Firstname
			beerFirstnameEditText.setText(beer.getFirstname());

			// Category
			beerCategorySpinner.setSelection(beer.getCategory() - 1);

			// Alcohol
			beerAlcoholEditText.setText(beer.getAlcohol() + "");

			// Temperature
			if (beer.getTemperature().length() > 1) {
				// Reverses editBeer's formatting by splitting on spaces. "6 - 8 °C" gives
				// ["6","-","8","°C"], so indexes 0 and 2 fill B=6 and C=8. "7 °C" fills A=7,
				// and "-2 °C" A=-2. Strings of length 0 or 1 are skipped entirely.
				if (beer.getTemperature().contains(" - ")) {
					int tempB = Integer.parseInt(beer.getTemperature().split(" ")[0]);
					int tempC = Integer.parseInt(beer.getTemperature().split(" ")[2]);
					beerTemperatureBEditText.setText(tempB + "");
					beerTemperatureCEditText.setText(tempC + "");
				} else {
					int tempA = Integer.parseInt(beer.getTemperature().split(" ")[0]);
					beerTemperatureAEditText.setText(tempA + "");
				}
			}

			// Bitter
			if (beer.getBitter() != 0)
				beerBitterEditText.setText(beer.getBitter() + "");

			// Color
			if (beer.getColor() != 0)
				beerColorEditText.setText(beer.getColor() + "");

			// Picture
			ImageLoader.getInstance().displayImage(beer.getPicture(), beerPictureImageView, Util.dio);

			// Description
			beerDescriptionFREditText.setText(beer.getDescFR());
			beerDescriptionNLEditText.setText(beer.getDescNL());
			beerDescriptionENEditText.setText(beer.getDescEN());

			// Website
			beerWebsiteEditText.setText(beer.getWebsite());

			// Barcode
			for (String barcode : beer.getBarcodeList())
				addBarcode(barcode);

		} catch (Exception e) {
			Util.showToast(main, "UpdateLayout():" + e.toString());
		}

	}

	private void addBarcode(String barcode) {
		// Accepts only strings made wholly of digits, with length 8, 12 or 13. A 13-digit code is
		// added; an 11-digit code, letters, or null (a cancelled scan) shows the wrong-barcode
		// toast. A duplicate is silently ignored. The grid adapter is rebuilt from the whole list
		// on every add.
		if ((barcode != null) && (barcode.matches("[0-9]{8}") || barcode.matches("[0-9]{13}") || barcode.matches("[0-9]{12}"))) {
			if (!barcodeList.contains(barcode)) {
				barcodeList.add(barcode);
				beerBarcodeGridView.setAdapter(new BarcodeArrayAdapter(main, barcodeList));
			}
		} else
			Util.showToast(main, getResources().getString(R.string.text_wrong_barcode));
	}

	/**
	 * Only spaces are stripped before the emptiness test, so "   " is rejected. On failure the
	 * empty-name toast is shown and false is returned.
	 */
	private boolean checkName() {
		boolean result = false;
		String name = beerNameEditText.getText().toString();
		if ((name == null) || (name.replaceAll(" ", "").length() <= 0))
			Util.showToast(main, getResources().getString(R.string.text_empty_name));
		else
			result = true;
		return result;
	}

	/**
	 * Always true, so the first name is optional and is sent as typed.
	 */
	private boolean checkFirstname() {
		return true;
	}

	/**
	 * Requires non-blank text that Double.parseDouble accepts. "8.5" passes, while "8,5" fails
	 * with the wrong-alcohol toast.
	 */
	private boolean checkAlcohol() {
		boolean result = false;
		String alcohol = beerAlcoholEditText.getText().toString();
		if ((alcohol == null) || (alcohol.replaceAll(" ", "").length() <= 0))
			Util.showToast(main, getResources().getString(R.string.text_empty_alcohol));
		else {
			try {
				Double.parseDouble(alcohol);
				result = true;
			} catch (NumberFormatException e) {
				Util.showToast(main, getResources().getString(R.string.text_wrong_alcohol));
			}
		}
		return result;
	}

	/**
	 * If either range field B or C has text, both must be filled and parse as ints; for example
	 * B="6" with C empty gives a toast and false. The single field A, when filled, must parse as
	 * an int too, since editBeer sends it before the range. All three empty is valid.
	 */
	private boolean checkTemperature() {
		boolean result = true;
		String tempA = beerTemperatureAEditText.getText().toString();
		String tempB = beerTemperatureBEditText.getText().toString();
		String tempC = beerTemperatureCEditText.getText().toString();
		if (((tempB != null) && (tempB.replaceAll(" ", "").length() > 0)) || ((tempC != null) && (tempC.replaceAll(" ", "").length() > 0))) {
			if (((tempB != null) && (tempB.replaceAll(" ", "").length() > 0)) && ((tempC != null) && (tempC.replaceAll(" ", "").length() > 0))) {
				try {
					Integer.parseInt(tempB);
					Integer.parseInt(tempC);
					if (tempA.length() > 0)
						Integer.parseInt(tempA);
				} catch (NumberFormatException e) {
					Util.showToast(main, getResources().getString(R.string.text_wrong_temperature));
					result = false;
				}
			} else {
				Util.showToast(main, getResources().getString(R.string.text_wrong_temperature));
				result = false;
			}
		} else
			if ((tempA != null) && (tempA.replaceAll(" ", "").length() > 0))
				try {
					Integer.parseInt(tempA);
				} catch (NumberFormatException e) {
					Util.showToast(main, getResources().getString(R.string.text_wrong_temperature));
					result = false;
				}
		return result;
	}

	private boolean checkPicture() {
		boolean result = false;
		if ((photo == null) || (photo.equals(""))) {
			Util.showToast(main, getResources().getString(R.string.text_empty_photo));
		} else
			result = true;
		return result;
	}

	private void editBeer() {
		// The && chain stops at the first failing check, so only one validation toast appears at a
		// time and later checks do not run.
		if (checkName() && checkFirstname() && checkAlcohol() && checkTemperature()) {

			String name = beerNameEditText.getText().toString();
			String firstname = beerFirstnameEditText.getText().toString();
			String category = "" + (beerCategorySpinner.getSelectedItemPosition() + 1);
			String alcohol = beerAlcoholEditText.getText().toString();
			String temperature = "";
			String tempA = beerTemperatureAEditText.getText().toString();
			String tempB = beerTemperatureBEditText.getText().toString();
			String tempC = beerTemperatureCEditText.getText().toString();
			// Builds the text that updateLayouts parses back. A "7" becomes "7 °C". Otherwise B
			// "6" with C "8" becomes "6 - 8 °C". With nothing filled the temperature stays "".
			// When A has text it is used and B/C are ignored.
			if (tempA.length() > 0)
				temperature = tempA + " °C";
			else
				if (tempB.length() > 0)
					temperature = tempB + " - " + tempC + " °C";
			String bitter = beerBitterEditText.getText().toString();
			String color = beerColorEditText.getText().toString();
			String descFR = beerDescriptionFREditText.getText().toString();
			String descNL = beerDescriptionNLEditText.getText().toString();
			String descEN = beerDescriptionENEditText.getText().toString();
			String website = beerWebsiteEditText.getText().toString();
			String barcode = "";
			// Joins codes with ":" and no trailing separator. ["A","B"] becomes "A:B", and an
			// empty list gives "".
			for (int i = 0; i < barcodeList.size(); i++) {
				barcode += barcodeList.get(i);
				if (i + 1 != barcodeList.size())
					barcode += ":";
			}

			// Parameters
			HashMap<String, String> data = new HashMap<String, String>();
			// The keys are handed unchanged to UtilWebBrewers.editBeer in editBeerAsyncTask. All
			// values are strings, including the numeric ones.
			data.put("beer_id", beer_id + "");
			data.put("name", name);
			data.put("firstname", firstname);
			data.put("category", category);
			data.put("alcohol", alcohol);
			data.put("temperature", temperature);
			data.put("bitter", bitter);
			data.put("color", color);
			// "picture" appears only when a new picture passed the size check. Otherwise the key
			// is absent.
			if (pictureFile != null)
				data.put("picture", "1");
			data.put("descFR", descFR);
			data.put("descNL", descNL);
			data.put("descEN", descEN);

			data.put("website", website);
			data.put("barcode", barcode);

			// Request with parameters
			new editBeerAsyncTask().execute(data);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Scan barcode
		IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		if (scanningResult != null) {
			// we have a result
			String barcode = scanningResult.getContents();
			// A cancelled scan gives null contents, which addBarcode reports with the
			// wrong-barcode toast.
			addBarcode(barcode);
		} else
			// Select picture
			if ((requestCode == RESULT_LOAD_IMAGE) && (resultCode == Activity.RESULT_OK) && (data != null)) {
				// Get the Image from data
				Uri selectedImage = data.getData();
				// The picked content URI is resolved to a filesystem path through the DATA column,
				// because DownloadAsyncTask decodes a file path rather than a URI.
				String[] filePathColumn = {MediaStore.Images.Media.DATA};
				// Get the cursor
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				// With no cursor, no first row or no path column, photo stays null and
				// DownloadAsyncTask rejects it.
				photo = null;
				if (cursor != null) {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					if (cursor.moveToFirst() && (columnIndex >= 0))
						photo = cursor.getString(columnIndex);
					cursor.close();
				}

				// Decoding and the size check run off the main thread. photo is already set, but
				// pictureFile is only set if the image is accepted.
				new DownloadAsyncTask().execute();
			} else
				Util.showToast(main, "Error");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_PERMISSION: {

				// Only the first grant result is checked because exactly one permission was
				// requested. A denial does nothing further.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, RESULT_LOAD_IMAGE);
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.add_beer, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle consumes taps on the toolbar's navigation icon to open or close the
		// drawer. Other items fall through to the default handling.
		return mDrawerToggle.onOptionsItemSelected(item) ? true : super.onOptionsItemSelected(item);
	}

	/**
	 * Does no network work. It decodes the local file at photo and accepts it only at exactly
	 * 400x400. When decodeFile returns null, the resulting exception lands in the catch. Both
	 * rejection paths clear photo and pictureFile, so a rejected image is never submitted. It
	 * returns the bitmap, or null if the image was rejected.
	 */
	private class DownloadAsyncTask extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap = null;
			try {
				Util.showToast(main, main.getResources().getString(R.string.text_loading_picture));
				bitmap = BitmapFactory.decodeFile(photo);
				// Only 400x400 pictures are accepted
				if ((bitmap.getWidth() == 400) && (bitmap.getHeight() == 400)) {
					pictureFile = new File(photo);
					Util.showToast(main, main.getResources().getString(R.string.text_picture_loaded));
				} else {
					photo = null;
					pictureFile = null;
					Util.showToast(main, main.getResources().getString(R.string.text_beer_picture_not_sized));
					bitmap = null;
				}
			} catch (Exception e) {
				photo = null;
				pictureFile = null;
				Util.showToast(main, "Error");
				e.printStackTrace();
				bitmap = null;
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bm) {

			// Cancels any pending ImageLoader display on this view. That stops the server picture
			// requested in updateLayouts from later overwriting the local preview.
			ImageLoader.getInstance().cancelDisplayTask(beerPictureImageView);

			// A rejected or failed picture restores the centered placeholder icon instead of
			// leaving the old image shown.
			if (bm == null) {
				beerPictureImageView.setScaleType(ImageView.ScaleType.CENTER);
				beerPictureImageView.setImageResource(R.mipmap.ic_load_picture);
			} else {
				beerPictureImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				beerPictureImageView.setImageBitmap(bm);
			}
		}
	}

	/**
	 * Shows a full-screen wait dialog, performs the edit request in the background, then dismisses
	 * the dialog and closes the activity. The activity finishes after both success and failure.
	 */
	private class editBeerAsyncTask extends AsyncTask<HashMap<String, String>, Void, Boolean> {
		@Override
		protected void onPreExecute() {

			// Create wait dialog
			waitDialog = new Dialog(main);
			LayoutInflater inflater = (LayoutInflater) main.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View dialogView = inflater.inflate(R.layout.dialog_wait, null);
			waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			waitDialog.setContentView(dialogView);
			waitDialog.show();
			// Copies the window's current attributes so that only width and height change,
			// stretching the wait dialog over the whole screen.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			Window window = waitDialog.getWindow();
			lp.copyFrom(window.getAttributes());
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);

		}

		@Override
		protected Boolean doInBackground(HashMap<String, String>... params) {
			HashMap<String, String> data = params[0];
			boolean result = false;

			// Edit beer request
			String picture_name = UtilWebBrewers.editBeer(main, data);
			if (picture_name == null)
				result = false;
			else {

				// Upload picture if any
				if (!picture_name.equals("empty")) {
					result = UtilWebCommon.uploadPicture(main, picture_name, pictureFile);
					if (!result)
						Util.showToast(main, getResources().getString(R.string.text_upload_failed));
				}
				result = true;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			waitDialog.dismiss();

			// Show success toaster
			if (result)
				Util.showToast(main, getResources().getString(R.string.text_beer_edited));
			else
				Util.showToast(main, "Error !");

			finish();
		}
	}

	/**
	 * Hides the form and shows the wait layout, then fetches the beer in the background.
	 * Afterwards the wait layout is always hidden, but the form is shown and filled only when a
	 * beer came back; otherwise the screen stays empty.
	 */
	private class getBeerAsyncTask extends AsyncTask<Integer, Void, Void> {

		@Override
		protected void onPreExecute() {
			dataLayout.setVisibility(View.GONE);
			waitLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Integer... params) {
			int beer_id = params[0];
			// Assigned on the worker thread. It is read in onPostExecute, which AsyncTask runs on
			// the main thread after doInBackground has finished.
			beer = UtilWebBrewers.getBeer(beer_id);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				waitLayout.setVisibility(View.GONE);
				if (beer != null) {
					dataLayout.setVisibility(View.VISIBLE);
					updateLayouts();
				}
			} catch (Exception e) {
				Util.showToast(main, "getBeerAsyncTask.onPost():" + e.toString());
			}
		}
	}
}
