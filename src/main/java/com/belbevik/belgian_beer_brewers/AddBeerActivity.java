/*
 * Runs the form a brewer uses to add a beer to their brewery. onCreate reads the brewery id from
 * the application's brewer account, and initLayouts binds every view and listener. The photo comes
 * from the gallery through ACTION_PICK, after the storage read permission is asked for if needed.
 * Barcodes are typed or scanned with ZXing, and both the scan and the gallery pick come back
 * through onActivityResult. DownloadAsyncTask decodes and size-checks the chosen image and sets or
 * clears the shared photo and pictureFile fields. On submit, addBeer runs the checks in order,
 * packs the fields into a string map and hands it to addBeerAsyncTask, which sends it, uploads the
 * picture when the server returns a name, and closes the activity.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Classe représentant une activité.
 * Cette activité permet d'ajouter une bière.
 * 
 */
public class AddBeerActivity extends AppCompatActivity {
	
	/**
	 * Drawer position handed to MenuItemArrayAdapter for this screen; it is negative, so it lies
	 * below every list index.
	 */
	public final static int DRAWER_POS = -1;
	/**
	 * Activity reference used inside the anonymous listeners and async tasks, where this would
	 * mean the inner object.
	 */
	private Activity main;
	
	/**
	 * Brewery of the logged-in brewer, copied once in onCreate and sent as brewery_id with the
	 * beer.
	 */
	private int brewery_id;
	
	// Container Menu
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	
	// Components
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
	private ImageView addBarcodeButton;
	private GridView beerBarcodeGridView;
	/**
	 * Barcodes collected so far, with no duplicates; the grid adapter holds this same list and
	 * removes from it directly, and addBeer joins it with colons.
	 */
	private ArrayList<String> barcodeList;
	private ImageView scanBarcodeButton;
	private Button cancelButton;
	private Button addBeerButton;
	
	/**
	 * Request code for the gallery pick, matched in onActivityResult.
	 */
	public static final int RESULT_LOAD_IMAGE = 1000;
	/**
	 * Request code for the storage permission prompt, matched in onRequestPermissionsResult.
	 */
	public static final int REQUEST_PERMISSION = 1001;
	/**
	 * Wait dialog created in addBeerAsyncTask.onPreExecute and dismissed in its onPostExecute.
	 */
	private Dialog waitDialog;
	
	/**
	 * Filesystem path of the chosen image, read from the MediaStore DATA column; null or empty
	 * means no usable picture.
	 */
	private String photo;
	/**
	 * File for photo, set only once the 400 by 400 check passes; when set it adds picture=1 to the
	 * request and is the file uploaded afterwards.
	 */
	private File pictureFile;
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// Set layout
		setContentView(R.layout.activity_add_beer);
		// Set before any listener can fire, because every listener and task uses main.
		main = this;
		
		// Retrieve account
		Brewer brewer = ((BelgianBeerBrewersApp)getApplication()).getBrewerAccount();
		// Save brewery id
		brewery_id = brewer.getBrewery_id();
		
		// Runs after setContentView, since every findViewById needs the inflated layout.
		initLayouts();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.add_beer, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Gives the drawer toggle the first chance at the item, so the toolbar's navigation icon opens
	 * or closes the drawer.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// Activate the navigation drawer toggle
		if(mDrawerToggle.onOptionsItemSelected(item)){
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/* Load layouts */
	private void initLayouts(){
		// The title is cleared and the menu icon set before the toolbar becomes the action bar, so
		// the bar shows only the drawer icon.
		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		toolbar.setTitle("");
		toolbar.setNavigationIcon(R.mipmap.ic_menu);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		/**** Menu container ****/
		mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.menu_list);
		
		// Drawer rows come from the navigation_item string array; taps go to
		// navigationMenuItemListener.
		mDrawerList.setAdapter(new MenuItemArrayAdapter(this, getResources().getStringArray(R.array.navigation_item), DRAWER_POS));
		mDrawerList.setOnItemClickListener(navigationMenuItemListener);
        
        // Ties the toolbar icon to the drawer; each open or close invalidates the options menu so
        // it is rebuilt for the new drawer state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			public void onDrawerClosed(View view){
				super.onDrawerClosed(view);
				invalidateOptionsMenu();
			}
			
			public void onDrawerOpened(View drawerView){
				super.onDrawerOpened(drawerView);
				invalidateOptionsMenu();
			}
		};
		// Set the drawer toggle as the DrawerListener
		mDrawerToggle.setDrawerIndicatorEnabled(true);
		mDrawerLayout.addDrawerListener(mDrawerToggle);
		
        /**** Layout ****/
		beerNameEditText = (EditText) findViewById(R.id.beerNameEditText);
		beerFirstnameEditText = (EditText) findViewById(R.id.beerFirstnameEditText);
		beerCategorySpinner = (Spinner) findViewById(R.id.beerCategorySpinner);
		// Tints the spinner background with the peanut colour by multiplying it.
		beerCategorySpinner.getBackground().setColorFilter(getResources().getColor(R.color.peanut), PorterDuff.Mode.MULTIPLY);
		// The selected position, plus one, becomes the category value in addBeer.
		beerCategorySpinner.setAdapter(new CategorySpinnerArrayAdapter(this));
		beerAlcoholEditText = (EditText) findViewById(R.id.beerAlcoholEditText);
		beerTemperatureAEditText = (EditText) findViewById(R.id.temperatureAEditText);
		beerTemperatureBEditText = (EditText) findViewById(R.id.temperatureBEditText);
		beerTemperatureCEditText = (EditText) findViewById(R.id.temperatureCEditText);
		beerBitterEditText = (EditText) findViewById(R.id.beerBitterEditText);
		beerColorEditText = (EditText) findViewById(R.id.beerColorEditText);
		beerPictureLayout = (LinearLayout) findViewById(R.id.beerPictureLayout);
		// Tapping the picture area either starts the gallery pick or asks for the permission
		// first.
		beerPictureLayout.setOnClickListener(insertPhotoListener);
		beerPictureImageView = (ImageView) findViewById(R.id.beerPictureImageView);
		descFRButton = (ImageView) findViewById(R.id.icon_fr);
		descNLButton = (ImageView) findViewById(R.id.icon_nl);
		descENButton = (ImageView) findViewById(R.id.icon_en);
		// All three flag icons share one listener, which shows only the matching description
		// field.
		descFRButton.setOnClickListener(changeDescriptionLangListener);
		descNLButton.setOnClickListener(changeDescriptionLangListener);
		descENButton.setOnClickListener(changeDescriptionLangListener);
		beerDescriptionFREditText = (EditText) findViewById(R.id.beerDescFREditText);
		beerDescriptionNLEditText = (EditText) findViewById(R.id.beerDescNLEditText);
		beerDescriptionENEditText = (EditText) findViewById(R.id.beerDescENEditText);
		beerWebsiteEditText = (EditText) findViewById(R.id.beerWebsiteEditText);
		beerBarcodeEditText = (EditText) findViewById(R.id.beerBarcodeEditText);
		addBarcodeButton = (ImageView) findViewById(R.id.addBarcodeButton);
		addBarcodeButton.setOnClickListener(addBarcodeListener);
		beerBarcodeGridView = (GridView) findViewById(R.id.barcodeGridView);
		scanBarcodeButton = (ImageView) findViewById(R.id.scanBarcodeButton);
		scanBarcodeButton.setOnClickListener(scanBarcodeListener);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(cancelListener);
		addBeerButton = (Button) findViewById(R.id.addButton);
		addBeerButton.setOnClickListener(addBeerListener);
		
		// Starts empty; no adapter is set on the grid until the first barcode is added.
		barcodeList = new ArrayList<String>();
	}
	
	private OnClickListener insertPhotoListener = new OnClickListener(){
		@Override
		public void onClick(View v){
			// The gallery opens only with read storage permission; otherwise the request is made,
			// and onRequestPermissionsResult opens the gallery if it is granted.
			if (ContextCompat.checkSelfPermission(main, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				// Create intent to Open Image applications and wait its result
			    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			    // The result comes back to onActivityResult with this request code.
			    startActivityForResult(i, RESULT_LOAD_IMAGE);
			}
			else{
				ActivityCompat.requestPermissions(main, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
			}
		}
	};
	
	private OnClickListener changeDescriptionLangListener = new OnClickListener(){
		@Override
		public void onClick(View v){
			// Highlights the tapped flag, clears the others' backgrounds and leaves only its
			// description visible; hidden fields keep their text, and all three are sent.
			if(v.equals(descFRButton)){
				descFRButton.setBackgroundResource(R.drawable.key_layout_bg_unclicked);
				descNLButton.setBackgroundResource(0);
				descENButton.setBackgroundResource(0);
				beerDescriptionFREditText.setVisibility(View.VISIBLE);
				beerDescriptionNLEditText.setVisibility(View.GONE);
				beerDescriptionENEditText.setVisibility(View.GONE);
			}
			else if(v.equals(descNLButton)){
				descFRButton.setBackgroundResource(0);
				descNLButton.setBackgroundResource(R.drawable.key_layout_bg_unclicked);
				descENButton.setBackgroundResource(0);
				beerDescriptionFREditText.setVisibility(View.GONE);
				beerDescriptionNLEditText.setVisibility(View.VISIBLE);
				beerDescriptionENEditText.setVisibility(View.GONE);
			}
			else if(v.equals(descENButton)){
				descFRButton.setBackgroundResource(0);
				descNLButton.setBackgroundResource(0);
				descENButton.setBackgroundResource(R.drawable.key_layout_bg_unclicked);
				beerDescriptionFREditText.setVisibility(View.GONE);
				beerDescriptionNLEditText.setVisibility(View.GONE);
				beerDescriptionENEditText.setVisibility(View.VISIBLE);
			}
		}
	};
	
	private OnClickListener addBarcodeListener = new OnClickListener(){
		@Override
		public void onClick(View v){
			// Typed barcodes go through the same check as scanned ones.
			addBarcode(beerBarcodeEditText.getText().toString());
		}
	};
	
	private OnClickListener scanBarcodeListener = new OnClickListener(){
		@Override
		public void onClick(View v){
			// The scan result arrives in onActivityResult, where parseActivityResult picks it out.
			IntentIntegrator scanIntegrator = new IntentIntegrator(main);
			scanIntegrator.initiateScan();
		}
	};
	
	private void addBarcode(String barcode){
		// Accepts exactly 8 or exactly 13 digits: "12345678" passes, while "1234567" or "12345
		// 678" shows the wrong-barcode toast; null is rejected the same way.
		if(barcode == null || (!barcode.matches("[0-9]{8}") && !barcode.matches("[0-9]{13}"))){
			Util.showToast(main, getResources().getString(R.string.text_wrong_barcode));
		}
		else{
			// Duplicates are ignored without a message; a new adapter is set on each add so the
			// grid shows the whole list.
			if(!barcodeList.contains(barcode)){
				barcodeList.add(barcode);
				beerBarcodeGridView.setAdapter(new BarcodeArrayAdapter(main, barcodeList));
			}
		}
	}
	
	private OnClickListener cancelListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// Leaves without saving anything typed.
			finish();
		}
	};
	
	private OnClickListener addBeerListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			addBeer();
		}
	};
	
	/**
	 * The name must contain something other than spaces: "  " fails with the empty-name toast,
	 * while " Abbey" passes and is sent untrimmed.
	 */
	private boolean checkName(){
		boolean nameDone = false;
		String beerName = beerNameEditText.getText().toString();
		if(beerName == null || beerName.replaceAll(" ", "").length() <= 0){
			// Beer name is not valid !
			nameDone = false;
			Util.showToast(main, getResources().getString(R.string.text_empty_name));
		}
		else{
			nameDone = true;
		}
		return nameDone;
	}
	
	/**
	 * The first name is optional, so this check always passes.
	 */
	private boolean checkFirstname(){
		// No check
		return true;
	}
	
	/**
	 * Alcohol is required and must parse as a double: "6.5" passes, "6,5" shows the wrong-alcohol
	 * toast; addBeer sends the raw text, not the parsed number.
	 */
	private boolean checkAlcohol(){
		boolean alcoholDone = false;
		String beerAlcohol = beerAlcoholEditText.getText().toString();
		if(beerAlcohol == null || beerAlcohol.replaceAll(" ", "").length() <= 0){
			// Beer alcohol is not valid !
			alcoholDone = false;
			Util.showToast(main, getResources().getString(R.string.text_empty_alcohol));
		}
		else{
			// Check alcohol format
			try{
				Double.parseDouble(beerAlcohol);
				alcoholDone = true;
			}
			catch(NumberFormatException e){
				Util.showToast(main, getResources().getString(R.string.text_wrong_alcohol));
				alcoholDone = false;
			}
		}
		return alcoholDone;
	}
	
	/**
	 * Allows a single integer in A, all fields blank, or a full B to C interval of two integers:
	 * A="8" passes, B="6" with C blank fails, and B="6" with C="9" passes. A filled A must be an
	 * integer beside an interval too, since addBeer sends A first.
	 */
	private boolean checkTemperature(){
		boolean temperatureDone = false;
		String beerTemperatureA = beerTemperatureAEditText.getText().toString();
		String beerTemperatureB = beerTemperatureBEditText.getText().toString();
		String beerTemperatureC = beerTemperatureCEditText.getText().toString();
		// When both interval fields are blank, only A is checked; when either is filled, A is
		// checked with the interval.
		if(((beerTemperatureB == null || beerTemperatureB.replaceAll(" ", "").length() <= 0) && (beerTemperatureC == null || beerTemperatureC.replaceAll(" ", "").length() <= 0))){
			// No interval given, check the single temperature if filled
			if(beerTemperatureA != null && beerTemperatureA.replaceAll(" ", "").length() > 0){
				// Check format
				try{
					// Integers only, so "7.5" is rejected.
					Integer.parseInt(beerTemperatureA);
					temperatureDone = true;
				}
				catch(NumberFormatException e){
					Util.showToast(main, getResources().getString(R.string.text_wrong_temperature));
					temperatureDone = false;
				}
			}
			else{
				// All three blank is allowed, and addBeer then sends an empty temperature.
				temperatureDone = true;
			}
		}
		else{
			// Check a full interval is fill
			if(beerTemperatureB == null || beerTemperatureB.replaceAll(" ", "").length() <= 0 || beerTemperatureC == null || beerTemperatureC.replaceAll(" ", "").length() <= 0){
				temperatureDone = false;
				Util.showToast(main, getResources().getString(R.string.text_wrong_temperature));
			}
			else{
				// Check format
				try{
					Integer.parseInt(beerTemperatureB);
					Integer.parseInt(beerTemperatureC);
					if(beerTemperatureA.length() > 0){
						Integer.parseInt(beerTemperatureA);
					}
					temperatureDone = true;
				}
				catch(NumberFormatException e){
					Util.showToast(main, getResources().getString(R.string.text_wrong_temperature));
					temperatureDone = false;
				}
			}
		}
		return temperatureDone;
	}
	
	/**
	 * A picture is required; pictureFile is set only once DownloadAsyncTask has accepted the
	 * chosen image, so a failed or unchecked pick blocks submission.
	 */
	private boolean checkPicture(){
		boolean pictureDone = false;
		if(pictureFile == null){
			pictureDone = false;
			Util.showToast(main, getResources().getString(R.string.text_empty_photo));
		}
		else{
			pictureDone = true;
		}
		return pictureDone;
	}
	
	private void addBeer(){
		// Check if name, alcohol, temperature and picture are filled
		if(checkName() && checkFirstname() && checkAlcohol() && checkTemperature() && checkPicture()){
			// Fill data
			String beerName = beerNameEditText.getText().toString();
			// Reached only after every check passed; && stops at the first failing check, so at
			// most one validation toast shows per tap.
			String beerFirstname = beerFirstnameEditText.getText().toString();
			// The category is the 1-based spinner position, e.g. the third entry gives "3".
			String beerCategory = "" + (beerCategorySpinner.getSelectedItemPosition() + 1);
			String beerAlcohol = beerAlcoholEditText.getText().toString();
			String beerTemperature = "";
			String beerTemperatureA = beerTemperatureAEditText.getText().toString();
			String beerTemperatureB = beerTemperatureBEditText.getText().toString();
			String beerTemperatureC = beerTemperatureCEditText.getText().toString();
			// A takes precedence over the interval: A="8" gives "8 °C"; otherwise B="6", C="9"
			// gives "6 - 9 °C"; all blank leaves "".
			if(beerTemperatureA.length() > 0){
				beerTemperature = beerTemperatureA + " °C";
			}
			else if(beerTemperatureB.length() > 0 ){
				beerTemperature = beerTemperatureB + " - " + beerTemperatureC + " °C";
			}
			String beerBitter = beerBitterEditText.getText().toString();
			String beerColor = beerColorEditText.getText().toString();
			// photo is already set
			String beerDescriptionFR = beerDescriptionFREditText.getText().toString();
			String beerDescriptionNL = beerDescriptionNLEditText.getText().toString();
			String beerDescriptionEN = beerDescriptionENEditText.getText().toString();
			String beerWebsite = beerWebsiteEditText.getText().toString();
			// barcode
			String barcode = "";
			// Joins with colons and no trailing separator: ["12345678", "1234567890123"] gives
			// "12345678:1234567890123", and an empty list gives "".
			for(int i=0 ; i<barcodeList.size() ; i++){
				barcode += barcodeList.get(i);
				if(!(i+1 == barcodeList.size())){
					barcode += ":";
				}
			}
			HashMap<String,String> data = new HashMap<String,String>();
			// Every value goes into the map as a string, including the numeric brewery id.
			data.put("brewery_id", "" + brewery_id);
			data.put("name", beerName);
			data.put("firstname", beerFirstname);
			data.put("category", beerCategory);
			data.put("alcohol", beerAlcohol);
			data.put("temperature", beerTemperature);
			data.put("bitter", beerBitter);
			data.put("color", beerColor);
			// The picture key is present only when DownloadAsyncTask set pictureFile.
			if(pictureFile != null){
				data.put("picture", "1");
			}
			data.put("descFR", beerDescriptionFR);
			data.put("descNL", beerDescriptionNL);
			data.put("descEN", beerDescriptionEN);
			data.put("website", beerWebsite);
			data.put("barcode", barcode);
			
			// The request runs off the UI thread; the task closes the activity when it finishes.
			new addBeerAsyncTask().execute(data);
		}
	}
	
	// onActivityResult () - handles the returned results from an intent
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is first offered to the ZXing parser; a non-null result means it came from
		// the scan, and its contents go through addBarcode.
		IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		if(scanningResult != null) {
			String barcode = scanningResult.getContents();
			addBarcode(barcode);
		}
		// Load picture
		else if(requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data){
			// Check if a file is selected
	        Uri selectedImage = data.getData();
            // The image path is read from the DATA column of the picked item's row.
            String[] filePathColumn = { MediaStore.Images.Media.DATA };

            // Get the cursor
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            // With no cursor, no first row or no path column, photo stays null and
            // DownloadAsyncTask rejects it.
            photo = null;
            // The picture of an earlier pick no longer counts until this one passes the check.
            pictureFile = null;
            if(cursor != null){
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // photo holds the path before the size check; DownloadAsyncTask clears it if the
                // image is rejected.
                if(cursor.moveToFirst() && columnIndex >= 0){
                    photo = cursor.getString(columnIndex);
                }
                cursor.close();
            }
            
            // Decodes and checks the picture off the UI thread.
            new DownloadAsyncTask().execute();
	    }
		else{
			// Any other result ends here with a generic error toast.
			Util.showToast(main, "Error");
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	    // Only the picture permission is handled; a denied or cancelled request does nothing, so
	    // the user must tap the picture area again.
	    switch (requestCode) {
	        case REQUEST_PERMISSION: {
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
	                // When permission is granted, starts the same gallery pick as
	                // insertPhotoListener.
	                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	    		    startActivityForResult(i, RESULT_LOAD_IMAGE);
	            }
	        }
	    }
	}
	
	/* Navigation ITEM LISTENER */
    public AdapterView.OnItemClickListener navigationMenuItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        	// Util picks the target screen for the tapped row; a null intent means no navigation.
        	Intent intent = Util.switchNavigationItem(main, position);
			if(intent != null){
	    		try{
	    			startActivity(intent);
	    		}
	    		catch(ActivityNotFoundException e){
	    			Util.showToast(main, "Error");
	    		}
			}
        }
    };
	
	/***********************/
	/** ASYNCTASK CLASSES **/
	/***********************/
	private class addBeerAsyncTask extends AsyncTask<HashMap<String,String>, Void, Boolean>{
		/**
		 * Shows a title-less wait dialog on the UI thread before the request starts, storing it in
		 * waitDialog so onPostExecute can dismiss it.
		 */
		@Override
		protected void onPreExecute(){
			waitDialog = new Dialog(main);
			LayoutInflater inflater = (LayoutInflater) main.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.dialog_wait, null);
			waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			waitDialog.setContentView(view);
			waitDialog.show();
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected Boolean doInBackground(HashMap<String,String>... params){
			// params[0] = map<param>
			Boolean ok = false;
			// null means the beer was not added; any other string means it was, and a value other
			// than "empty" is the name under which pictureFile is uploaded.
			String picture_name = UtilWebBrewers.addBeer(main, params[0]);
			if(picture_name == null){
				ok = false;
			}
			else{
				if(!picture_name.equals("empty")){
					// upload picture
					boolean uploadSuccess = UtilWebCommon.uploadPicture(main, picture_name, pictureFile);
					if(!uploadSuccess){
						Util.showToast(main, getResources().getString(R.string.text_upload_failed));
					}
				}
				ok = true;
			}
			return ok;
		}
		
		@Override
		protected void onPostExecute(Boolean result){
			// The activity finishes on success and on failure alike.
			waitDialog.dismiss();
			if(result){
				Util.showToast(main, getResources().getString(R.string.text_beer_added));
			}
			else{
				Util.showToast(main, "Error !");
			}
			finish();
		}
	}
	
	private class DownloadAsyncTask extends AsyncTask<Void, Void, Bitmap>{

		/**
		 * Decodes the picked file and keeps it only if it is exactly 400 by 400 pixels: 400x400
		 * passes, while 800x800 or 400x300 clears photo and pictureFile and returns null.
		 */
		protected Bitmap doInBackground(Void... params) {
	        Bitmap bm;
			try {
				Util.showToast(main, main.getResources().getString(R.string.text_loading_picture));
				// decodeFile returns null for files it cannot decode; the width call then throws,
				// and the catch clears the picture.
				bm = BitmapFactory.decodeFile(photo);
				// Check size
				if(bm.getWidth() == 400 && bm.getHeight() == 400){
					pictureFile = new File(photo);
					// The file must also exist at the path, not just decode.
					if(!pictureFile.exists()){
						// An error has occurred
						photo = null;
						pictureFile = null;
						Util.showToast(main, "File not found !");
						return null;
					}
					Util.showToast(main, main.getResources().getString(R.string.text_picture_loaded));
				}
				else{
					photo = null;
					pictureFile = null;
					Util.showToast(main, main.getResources().getString(R.string.text_beer_picture_not_sized));
					return null;
				}
			}
			catch(Exception e){
				photo = null;
				pictureFile = null;
				Util.showToast(main, "Error");
				e.printStackTrace();
				return null;
			}
			return bm;
		}

	    protected void onPostExecute(Bitmap bm) {
    		// Cancels any pending ImageLoader display on this view so it cannot overwrite what is
    		// set here.
    		ImageLoader.getInstance().cancelDisplayTask(beerPictureImageView);
	    	// null, from any rejected or failed pick, restores the centred default load icon.
	    	if(bm == null){
	    		// Display default picture
	    		beerPictureImageView.setScaleType(ScaleType.CENTER);
	    		beerPictureImageView.setImageResource(R.mipmap.ic_load_picture);
	    	}
	    	else{
	    		// Change image
	        	beerPictureImageView.setScaleType(ScaleType.FIT_CENTER);
	        	beerPictureImageView.setImageBitmap(bm);
	    	}
	    }
	}
	
}
