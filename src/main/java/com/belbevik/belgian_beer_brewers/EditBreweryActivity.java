/*
 * Loads the brewery linked to the app's brewer account, shows its fields in an editable form, and
 * sends the edited values back through UtilWebBrewers. onCreate builds the views, then
 * getBreweryAsyncTask fetches the brewery in the background and updateLayouts fills the form from
 * it. Labels are gathered into labelList, either from the loaded brewery or from the picker dialog
 * fed by getAllLabelsAsyncTask. A new picture is chosen from the gallery and checked by
 * DownloadAsyncTask, which sets pictureFile. editBrewery packs the fields into a map, and
 * editBreweryAsyncTask sends it and uploads pictureFile when the reply names a picture.
 */
package com.belbevik.belgian_beer_brewers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class EditBreweryActivity extends AppCompatActivity {

    /**
     * Request code for the gallery pick, matched again in onActivityResult.
     */
    public static final int RESULT_LOAD_IMAGE = 1000;
    /**
     * Request code for the storage read permission request, matched again in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSION = 1001;
    /**
     * Passed to MenuItemArrayAdapter together with the navigation items.
     */
    public static final int DRAWER_POS = -1;

    //Drawer
    private DrawerLayout mDrawerLayout;
    /**
     * Links the drawer to the toolbar's navigation icon, and gets first say over options item
     * clicks.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    private ListView mDrawerList;

    //General
    private Activity main;
    /**
     * Comes from the brewer account in onCreate; used both for the fetch and as the "brewery_id"
     * entry of the edit request.
     */
    private int brewery_id;
    private ScrollView dataLayout;
    private LinearLayout waitLayout;
    private Dialog waitDialog;
    private Dialog labelPickerdialog;
    /**
     * Written by getBreweryAsyncTask on its background thread and read in onPostExecute; stays
     * null if the fetch gives nothing.
     */
    private Brewery brewery;
    /**
     * File path of the gallery image, read from the media store; set back to null when the image
     * is rejected.
     */
    private String photo;
    /**
     * Set only when the chosen image passes the size check; editBrewery and editBreweryAsyncTask
     * both rely on it being null when there is no new picture to upload.
     */
    private File pictureFile;

    //Views
    private EditText breweryNameEditText;
    private EditText breweryMailEditText;
    private EditText breweryPhoneEditText;
    private EditText breweryWebsiteEditText;
    private EditText breweryFacebookEditText;
    private LinearLayout breweryPictureLayout;
    private ImageView breweryPictureImageView;
    private ImageView descFRButton, descNLButton, descENButton;
    private EditText breweryDescriptionFREditText;
    private EditText breweryDescriptionNLEditText;
    private EditText breweryDescriptionENEditText;
    private EditText breweryCityEditText;
    private EditText breweryPostalcodeEditText;
    private EditText breweryStreetEditText;
    private EditText breweryNumberEditText;
    private EditText breweryLatitudeEditText;
    private EditText breweryLongitudeEditText;
    private ImageView addLabelButton;
    private GridView breweryLabelGridView;
    /**
     * Labels now attached to the brewery, in display order; the grid adapter and the ':'-joined
     * "label" entry are both built from this list.
     */
    private ArrayList<Label> labelList;
    private Button cancelButton;
    private Button editBreweryButton;

    /** FUNCTIONS **************************************************************/

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initLayouts, because every findViewById there looks inside
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_brewery);

        //Initialisations
        main = this;
        // Prepares the shared ImageLoader that updateLayouts and DownloadAsyncTask use for the
        // brewery picture.
        Util.initImageLoader(this);

        //Récupère le compte brasseur
        BelgianBeerBrewersApp app = ((BelgianBeerBrewersApp)getApplication());
        Brewer brewer = app.getBrewerAccount();
        // The whole screen edits only this brewery; the id is not read from the starting Intent.
        brewery_id = brewer.getBrewery_id();

        //Initialisations
        initLayouts();

        //Update layout
        new getBreweryAsyncTask().execute(brewery_id);
    }

    /**
     * Initialise les layouts de la page
     */
    private void initLayouts() {
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle("");
            toolbar.setNavigationIcon(R.mipmap.ic_menu);
            setSupportActionBar(toolbar);
            // Together with the navigation icon set above, this shows the menu icon that
            // mDrawerToggle handles in onOptionsItemSelected.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            //Drawer
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            mDrawerList = (ListView) findViewById(R.id.menu_list);
            // The adapter gets the navigation item strings; clicks are turned into Intents by
            // navigationMenuItemListener.
            mDrawerList.setAdapter(new MenuItemArrayAdapter(this, getResources().getStringArray(R.array.navigation_item), DRAWER_POS));
            mDrawerList.setOnItemClickListener(navigationMenuItemListener);

            // ActionBarDrawerToggle ties together the the proper interactions
            // between the sliding drawer and the action bar app icon
            mDrawerToggle = new ActionBarDrawerToggle(
                    this,                  /* Host activity */
                    mDrawerLayout,         /* DrawerLayout object */
                    toolbar,
                    R.string.navigation_drawer_open,  /* "open drawer" description for accessibility */
                    R.string.navigation_drawer_close  /* "close drawer" description for accessibility */
            ) {
                // Rebuilds the options menu each time the drawer finishes closing.
                public void onDrawerClosed(View view) {
                    super.onDrawerClosed(view);
                    invalidateOptionsMenu();
                }

                // Rebuilds the options menu each time the drawer finishes opening as well.
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    invalidateOptionsMenu();
                }
            };
            // Without this listener registration the toggle's icon would not follow the drawer as
            // it opens and closes.
            mDrawerToggle.setDrawerIndicatorEnabled(true);
            mDrawerLayout.addDrawerListener(mDrawerToggle);

            //Layout de Chargement des données
            waitLayout = (LinearLayout) findViewById(R.id.waitLayout);
            // Both layouts must be found before getBreweryAsyncTask runs, because its onPreExecute
            // switches their visibility.
            dataLayout = (ScrollView) findViewById(R.id.dataLayout);

            //Brewery Name
            breweryNameEditText = (EditText) findViewById(R.id.breweryNameEditText);

            //Brewery Mail
            breweryMailEditText = (EditText) findViewById(R.id.breweryMailEditText);

            //Brewery Phone
            breweryPhoneEditText = (EditText) findViewById(R.id.breweryPhoneEditText);

            //Brewery Website
            breweryWebsiteEditText = (EditText) findViewById(R.id.breweryWebsiteEditText);

            //Brewery Facebook
            breweryFacebookEditText = (EditText) findViewById(R.id.breweryFacebookEditText);

            //Brewery Picture
            breweryPictureLayout = (LinearLayout) findViewById(R.id.breweryPictureLayout);
            // Clicking anywhere in the picture area, not only on the image, starts the permission
            // check and the gallery pick.
            breweryPictureLayout.setOnClickListener(insertPhotoListener);
            breweryPictureImageView = (ImageView) findViewById(R.id.breweryPictureImageView);

            //Brewery Description
            descFRButton = (ImageView) findViewById(R.id.icon_fr);
            descNLButton = (ImageView) findViewById(R.id.icon_nl);
            descENButton = (ImageView) findViewById(R.id.icon_en);
            // All three flag icons share one listener, which tells them apart by comparing the
            // clicked view.
            descFRButton.setOnClickListener(changeDescriptionLangListener);
            descNLButton.setOnClickListener(changeDescriptionLangListener);
            descENButton.setOnClickListener(changeDescriptionLangListener);
            breweryDescriptionFREditText = (EditText) findViewById(R.id.breweryDescFREditText);
            breweryDescriptionNLEditText = (EditText) findViewById(R.id.breweryDescNLEditText);
            breweryDescriptionENEditText = (EditText) findViewById(R.id.breweryDescENEditText);

            //Brewery City
            breweryCityEditText = (EditText) findViewById(R.id.breweryCityEditText);

            //Brewery Postal Code
            breweryPostalcodeEditText = (EditText) findViewById(R.id.breweryPostalCodeEditText);

            //Brewery Street
            breweryStreetEditText = (EditText) findViewById(R.id.breweryStreetEditText);

            //Brewery Number
            breweryNumberEditText = (EditText) findViewById(R.id.breweryNumberEditText);

            //GPS
            breweryLatitudeEditText = (EditText) findViewById(R.id.breweryLatitudeEditText);
            breweryLongitudeEditText = (EditText) findViewById(R.id.breweryLongitudeEditText);

            //Brewery label
            addLabelButton = (ImageView) findViewById(R.id.addLabelButton);
            // Opens the picker dialog and starts loading every label from the server.
            addLabelButton.setOnClickListener(addLabelListener);
            breweryLabelGridView = (GridView) findViewById(R.id.labelGridView);

            //Buttons
            cancelButton = (Button) findViewById(R.id.cancelButton);
            cancelButton.setOnClickListener(cancelListener);
            editBreweryButton = (Button) findViewById(R.id.editButton);
            // Runs the name check and then sends the edit.
            editBreweryButton.setOnClickListener(editBreweryListener);

            //Initialisation
            labelList = new ArrayList<>();
        } catch(Exception e) {
            // A failure here ends setup early, so fields after the failing view stay null and
            // later code that uses them will throw.
            Util.showToast(main, "InitLayout():" + e.toString());
        }
    }

    /**
     * Met à jour les layouts
     */
    private void updateLayouts() {
        try {
            // Only called from getBreweryAsyncTask.onPostExecute after brewery was checked to be
            // non-null.
            breweryNameEditText.setText(brewery.getName());
            breweryMailEditText.setText(brewery.getMail());
            breweryPhoneEditText.setText(brewery.getPhone());
            breweryWebsiteEditText.setText(brewery.getWebsite());
            breweryFacebookEditText.setText(brewery.getFacebook());
            // Shows the stored picture from its URL; DownloadAsyncTask cancels this display task
            // before showing a picture picked locally.
            ImageLoader.getInstance().displayImage(brewery.getPicture(), breweryPictureImageView, Util.dio);
            breweryDescriptionFREditText.setText(brewery.getDescFR());
            breweryDescriptionNLEditText.setText(brewery.getDescNL());
            breweryDescriptionENEditText.setText(brewery.getDescEN());
            breweryCityEditText.setText(brewery.getCity());
            breweryPostalcodeEditText.setText(brewery.getPostal_code());
            breweryStreetEditText.setText(brewery.getStreet());
            breweryNumberEditText.setText(brewery.getNumber());
            // Concatenating with "" turns the value into its string form, e.g. 50.85 becomes
            // "50.85", so it can go into the EditText.
            breweryLatitudeEditText.setText(brewery.getLatitude()+"");
            breweryLongitudeEditText.setText(brewery.getLongitude()+"");
            //Labels
            for(Label label : brewery.getLabelList())
                addLabel(label);
        } catch(Exception e) {
            Util.showToast(main, "UpdateLayout():" + e.toString());
        }
    }

    /**
     * Initialise la boite de dialogue PickLabel
     */
    private void initLabelPickerDialog() {
        // A new dialog is built on every add click, and the field is overwritten, so
        // showLabelPickerDialog always works on the newest one.
        labelPickerdialog = new Dialog(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialog_layout = inflater.inflate(R.layout.dialog_label_picker, null);
        labelPickerdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        labelPickerdialog.setContentView(dialog_layout);
        // The dialog opens right away showing its progress bar, and the list takes its place once
        // the labels arrive.
        labelPickerdialog.show();
        //Lance le load
        new getAllLabelsAsyncTask().execute();
    }

    /**
     * Affiche la boite de dialogue PickLabel
     */
    private void showLabelPickerDialog(ArrayList<Label> labelList) {
        // Called by getAllLabelsAsyncTask.onPostExecute with the fetched list, which may be null;
        // a failure here is caught and shown as a toast.
        try {
            //Ferme le chargement
            ProgressBar waitProgressBar = (ProgressBar) labelPickerdialog.findViewById(R.id.waitProgressBar);
            // The progress bar and the list sit in the same dialog layout; one is hidden as the
            // other is shown.
            waitProgressBar.setVisibility(View.GONE);
            //Ouvre la Liste
            ListView labelListView = (ListView) labelPickerdialog.findViewById(R.id.labelListView);
            labelListView.setVisibility(View.VISIBLE);
            labelListView.setAdapter(new LabelPickerArrayAdapter(main, labelList));
            labelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The parameter labelList shadows the field, so the position is looked up in
                    // the fetched list and not in the brewery's current labels.
                    addLabel(labelList.get(position));
                    // One label is added per dialog; adding another needs another click on the add
                    // button.
                    labelPickerdialog.dismiss();
                }
            });
        } catch(Exception e) {
            Util.showToast(main, "showLabelPicker : " + e.toString());
        }
    }

    /**
     * Ajoute un label à la liste de labels de la brasserie
     * @param label
     */
    private void addLabel(Label label) {
        // Adding a label that is already there does nothing, so each id appears at most once in
        // the joined string sent by editBrewery.
        try {
            // contains compares with Label's equals, so what counts as a duplicate depends on how
            // Label defines equality.
            if(!labelList.contains(label)) {
                labelList.add(label);
                // A new adapter is set on each add instead of notifying the old one, so the grid
                // shows the whole list again.
                breweryLabelGridView.setAdapter(new LabelEditArrayAdapter(main, labelList));
            }
        } catch(Exception e) {
            Util.showToast(main, "addLabel():" + e.toString());
        }
    }

    /**
     * Vérification du nom de la brasserie
     * @return
     */
    private boolean checkName() {
        // Only the name is required; all other fields may be sent empty.
        boolean available = true;
        String name = breweryNameEditText.getText().toString();
        // Only plain spaces are removed before the length test, so "   " is rejected as empty
        // while a name made only of tabs passes.
        if(name==null || name.replaceAll(" ", "").length()<=0) {
            available = false;
            Util.showToast(main, getResources().getString(R.string.text_empty_name));
        }
        return available;
    }

    /**
     * Modifie la brasserie dans la BDD
     */
    private void editBrewery() {
        //Vérification du nom de la brasserie
        if(checkName()) {
            //Récupère les valeurs saisies
            String name = breweryNameEditText.getText().toString();
            // Every field is sent as the raw text from its EditText, with no trimming and no
            // format checks; latitude and longitude also stay strings.
            String mail = breweryMailEditText.getText().toString();
            String phone = breweryPhoneEditText.getText().toString();
            String website = breweryWebsiteEditText.getText().toString();
            String facebook = breweryFacebookEditText.getText().toString();
            String descFR = breweryDescriptionFREditText.getText().toString();
            String descNL = breweryDescriptionNLEditText.getText().toString();
            String descEN = breweryDescriptionENEditText.getText().toString();
            String city = breweryCityEditText.getText().toString();
            String postalcode = breweryPostalcodeEditText.getText().toString();
            String street = breweryStreetEditText.getText().toString();
            String number = breweryNumberEditText.getText().toString();
            String latitude = breweryLatitudeEditText.getText().toString();
            String longitude = breweryLongitudeEditText.getText().toString();
            // Joins the label ids with ':' and no separator at the end, e.g. ids 3, 7 and 12 give
            // "3:7:12", one id gives "3", and no labels give "".
            String label = "";
            for(int i = 0 ; i < labelList.size() ; ) {
                label += labelList.get(i).getId();
                // i is increased here instead of in the loop header, so the separator goes in only
                // when another id follows.
                if(++i != labelList.size())
                    label += ":";
            }

            //Ajout des données
            HashMap<String, String> data = new HashMap<>();
            //Status
            data.put("brewery_id", brewery_id+"");
            // Keys are the names the edit request uses for each field, all sent as strings.
            data.put("name", name);
            //Contacts
            data.put("mail", mail);
            data.put("phone", phone);
            //Reseaux
            data.put("website", website);
            data.put("facebook", facebook);
            //Picture
            if(pictureFile!=null) {
                // The entry is there only when a new picture passed the size check; with no new
                // picture the key is left out entirely.
                data.put("picture", "1");
            }
            //Description
            data.put("descFR", descFR);
            data.put("descNL", descNL);
            data.put("descEN", descEN);
            //Adresse
            data.put("city", city);
            data.put("postal_code", postalcode);
            data.put("street", street);
            data.put("number", number);
            //GPS
            data.put("latitude", latitude);
            data.put("longitude", longitude);
            //Labels
            data.put("label", label);

            // The map becomes params[0] of editBreweryAsyncTask, which runs the request off the UI
            // thread.
            new editBreweryAsyncTask().execute(data);
        }
    }

    /**
     * Ajoute une photo à la page
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any activity result, and not only the gallery result, is also passed to
        // IntentIntegrator.parseActivityResult.
        super.onActivityResult(requestCode, resultCode, data);
        IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        //Récupère l'image depuis la gallerie
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            //Récupère l'url
            Uri selectedImage = data.getData();
            // Asks the media store for the file path of the picked image, since
            // BitmapFactory.decodeFile in DownloadAsyncTask needs a path, not a content Uri.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            //Récupère le chemin via un curseur
            Cursor cursor = getContentResolver().query(selectedImage,  filePathColumn, null, null, null);
            // Only the first row is read, because the query is for one picked image. With no
            // cursor, no row or no path column, photo stays null and DownloadAsyncTask fails.
            photo = null;
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (cursor.moveToFirst() && columnIndex >= 0)
                    photo = cursor.getString(columnIndex);
                // The cursor is closed once the path is read; photo now holds the path for
                // DownloadAsyncTask.
                cursor.close();
            }
            //Lance le téléchargement
            new DownloadAsyncTask().execute();
        }
        //Erreur
        else {
            // Any result that is not a successful gallery pick, including a cancelled pick, ends
            // up in this toast.
            Util.showToast(main, "Error");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the storage permission request is handled; when it is denied nothing happens and
        // the user has to tap the picture again.
        switch (requestCode) {
            case REQUEST_PERMISSION: {
                // An empty grantResults array counts as not granted, so the gallery opens only
                // after an explicit grant.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Launches the same gallery pick as insertPhotoListener once the grant comes
                    // back.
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
        // The add_beer menu resource is used for this screen too.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            // Returning true stops the click here, so the drawer toggle alone handles the
            // navigation icon.
            return true;
        }

        // Items the toggle does not handle go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /** LISTENERS **************************************************************/

    /**
     * Téléchargement de la photo
     */
    private class DownloadAsyncTask extends AsyncTask<Void, Void, Bitmap> {

        /**
         * Decodes the picked file and keeps it only if it is exactly 800 by 400 pixels; for
         * example 1600 by 800 is rejected even though the ratio is the same.
         */
        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bm = null;
            try {
                Util.showToast(main, main.getResources().getString(R.string.text_loading_picture));
                // If the file cannot be decoded, decodeFile returns null and the size check below
                // throws, which lands in the catch and clears the choice.
                bm = BitmapFactory.decodeFile(photo);
                //Vérifie la taille de l'image
                if(bm.getWidth()!=800 || bm.getHeight()!=400) {
                    //Supprime l'image
                    photo = null;
                    // Clearing pictureFile means editBrewery will not add the "picture" entry, so
                    // a rejected image is never uploaded, even if an earlier one had been
                    // accepted.
                    pictureFile=null;
                    Util.showToast(main, main.getResources().getString(R.string.text_brewery_picture_not_sized));
                    bm = null;
                }
                else {
                    //Conserve le fichier de l'image
                    pictureFile = new File(photo);
                    // pictureFile is set only on this path, so it is non-null only for an image of
                    // the right size.
                    Util.showToast(main, main.getResources().getString(R.string.text_picture_loaded));
                }
            } catch (Exception e) {
                // Any failure resets both fields in the same way as a size mismatch.
                photo = null;
                pictureFile=null;
                Util.showToast(main, "Error");
                e.printStackTrace();
                bm = null;
            }
            // A null result tells onPostExecute to show the placeholder icon.
            return bm;
        }

        @Override
        protected void onPostExecute(Bitmap bm) {
            //Affiche/Efface l'image
            ImageLoader.getInstance().cancelDisplayTask(breweryPictureImageView);
            if(bm == null) {
                // The placeholder icon is centred without scaling, while a real picture is fitted
                // inside the view.
                breweryPictureImageView.setScaleType(ImageView.ScaleType.CENTER);
                breweryPictureImageView.setImageResource(R.mipmap.ic_load_picture);
            }
            else {
                breweryPictureImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                breweryPictureImageView.setImageBitmap(bm);
            }
        }
    }

    /**
     * Listener d'insertion de photo
     */
    private View.OnClickListener insertPhotoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the gallery only when storage permission is already granted; otherwise the
            // request's answer comes back through onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(main, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMAGE);
            }
            else {
                ActivityCompat.requestPermissions(main, new String[]{ android.Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_PERMISSION);
            }
        }
    };

    /**
     * Listener de changement de la langue de la description
     */
    private View.OnClickListener changeDescriptionLangListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shows one description field at a time and marks its flag with a background; the
            // hidden fields keep their text and are all sent by editBrewery.
            if(v.equals(descFRButton)) {
                descFRButton.setBackgroundResource(R.drawable.key_layout_bg_unclicked);
                // A resource id of 0 removes the background from the flags that are not selected.
                descNLButton.setBackgroundResource(0);
                descENButton.setBackgroundResource(0);
                breweryDescriptionFREditText.setVisibility(View.VISIBLE);
                breweryDescriptionNLEditText.setVisibility(View.GONE);
                breweryDescriptionENEditText.setVisibility(View.GONE);
            }
            else if(v.equals(descNLButton)) {
                descFRButton.setBackgroundResource(0);
                descNLButton.setBackgroundResource(R.drawable.key_layout_bg_unclicked);
                descENButton.setBackgroundResource(0);
                breweryDescriptionFREditText.setVisibility(View.GONE);
                breweryDescriptionNLEditText.setVisibility(View.VISIBLE);
                breweryDescriptionENEditText.setVisibility(View.GONE);
            }
            else if(v.equals(descENButton)) {
                descFRButton.setBackgroundResource(0);
                descNLButton.setBackgroundResource(0);
                descENButton.setBackgroundResource(R.drawable.key_layout_bg_unclicked);
                breweryDescriptionFREditText.setVisibility(View.GONE);
                breweryDescriptionNLEditText.setVisibility(View.GONE);
                breweryDescriptionENEditText.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Listener d'ajout de label
     */
    private View.OnClickListener addLabelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //Ouvre une Boite de dialogue de choix de label
            initLabelPickerDialog();
        }
    };

    /**
     * Listener d'annulation de la modification
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the screen without sending anything; edits made so far are dropped.
            finish();
        }
    };

    /**
     * Listener de modification de la brasserie
     */
    private View.OnClickListener editBreweryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The edit is sent only if checkName passes; otherwise a toast names the empty field.
            editBrewery();
        }
    };

    /**
     * Listener de sélection d'un élément du menu de navigation
     */
    public AdapterView.OnItemClickListener navigationMenuItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Util.switchNavigationItem returns null for items that open nothing, and those clicks
            // are ignored.
            Intent intent = Util.switchNavigationItem(main, position);
            if(intent!=null) {
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Starting an Intent with no activity to handle it throws, and the throw is
                    // caught here instead of ending the app.
                    Util.showToast(main, "Error");
                }
            }
        }
    };

    /** ASYNC TASK FUNCTIONS ***************************************************/

    /**
     * Recupération des données de la brasserie
     */
    private class getBreweryAsyncTask extends AsyncTask<Integer, Void, Void> {

        /**
         * Hides the form and shows the loading layout until the brewery arrives.
         */
        @Override
        protected void onPreExecute() {
            //Ouvre le loading
            dataLayout.setVisibility(View.GONE);
            waitLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Integer... params) {
            // This local shadows the field of the same name but carries the same value, passed in
            // from onCreate.
            int brewery_id = params[0];

            //Execute la tâche asynchrone
            brewery = UtilWebBrewers.getBrewery(main, brewery_id);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                //Ferme le loading
                waitLayout.setVisibility(View.GONE);
                // When the fetch gives nothing, the form stays hidden and only the emptied wait
                // layout is left on screen.
                if(brewery!=null) {
                    //Ouvre le layout de données
                    dataLayout.setVisibility(View.VISIBLE);
                    //Met à jour le layout
                    updateLayouts();
                }
            } catch(Exception e) {
                Util.showToast(main, "getBreweryAsyncTask.onPost():" + e.toString());
            }
        }
    }

    /**
     * Recupération des labels
     */
    private class getAllLabelsAsyncTask extends AsyncTask<Void, Void, ArrayList<Label>> {
        /**
         * Nothing to prepare here, since initLabelPickerDialog already shows the dialog with its
         * progress bar.
         */
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ArrayList<Label> doInBackground(Void... params) {
            // Fetches every label, not only those of this brewery; the picker lists them all, and
            // addLabel skips duplicates.
            return UtilWebBrewers.getAllLabels();
        }

        @Override
        protected void onPostExecute(final ArrayList<Label> labelList) {
            try {
                // Runs on the UI thread, which is needed because showLabelPickerDialog changes the
                // dialog's views.
                showLabelPickerDialog(labelList);
            } catch(Exception e) {
                Util.showToast(main, "getLabelsAsyncTask.onPost():" + e.toString());
            }
        }
    }

    /**
     * Modification de la brasserie
     */
    private class editBreweryAsyncTask extends AsyncTask<HashMap<String, String>, Void, Boolean> {

        /**
         * Shows a wait dialog while the edit is sent; it is stored in a field so onPostExecute can
         * dismiss it.
         */
        @Override
        protected void onPreExecute() {
            //Ouvre le dialog de chargement
            waitDialog = new Dialog(main);
            LayoutInflater inflater = (LayoutInflater) main.getSystemService(LAYOUT_INFLATER_SERVICE);
            View dialog_layout = inflater.inflate(R.layout.dialog_wait, null);
            waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            waitDialog.setContentView(dialog_layout);
            waitDialog.show();
        }

        @Override
        protected Boolean doInBackground(HashMap<String, String>... params) {
            // The result depends only on whether editBrewery returned a name; a failed picture
            // upload shows its own toast and the edit is still reported as done.
            Boolean success;
            //Lance l'upload brasserie
            String picture_name = UtilWebBrewers.editBrewery(main, params[0]);
            if(picture_name==null)
                success = false;
            else {
                // An upload is attempted only when the reply names a picture; it uses pictureFile,
                // which editBrewery only announces through the "picture" entry when it is set.
                if (!picture_name.equals("empty")) {
                    success = UtilWebCommon.uploadPicture(main, picture_name, pictureFile);
                    if(!success)
                        Util.showToast(main, getResources().getString(R.string.text_upload_failed));
                }
                success = true;
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // The wait dialog is closed before the toast, and the screen is finished whatever the
            // result.
            waitDialog.dismiss();
            if(success) {
                Util.showToast(main, getResources().getString(R.string.text_brewery_edited));
            } else {
                Util.showToast(main, "Error !");
            }
            // Finishing here closes the edit screen after every attempt, so a failed edit must be
            // started again from the beginning.
            finish();
        }
    }
}
