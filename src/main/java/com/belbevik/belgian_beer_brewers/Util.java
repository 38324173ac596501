/*
 * Holds helpers shared by the screens: toasts that are safe to call from any thread, setup of the
 * shared image loader and its display options, checks on the signed-in brewer's mail, mapping the
 * device language to a short code, and building the intent for a navigation drawer position.
 */
package com.belbevik.belgian_beer_brewers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Locale;

public class Util {

    public static final String LANG_FR = "FR";
    public static final String LANG_NL = "NL";
    public static final String LANG_EN = "EN";

    /**
     * Stays null until initImageLoader runs; ReviewArrayAdapter passes it to every picture load.
     */
    public static DisplayImageOptions dio = null;

    public static void showToast(final Activity main, final String message) {
        // Posting to the UI thread lets background tasks call this as well.
        main.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(main, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /*****************************************************************************
     * METHOD: initImageLoader
     * DESCRITPION: image storage
     *****************************************************************************/
    public static void initImageLoader(Activity main) {
        try {
            ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(main.getApplicationContext());
            // Every loading, empty or failed image shows the same placeholder, and loaded images
            // are cached both in memory and on disk.
            dio = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.ic_bb)
                    .showImageForEmptyUri(R.mipmap.ic_bb)
                    .showImageOnFail(R.mipmap.ic_bb)
                    .considerExifParams(true)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            ImageLoader.getInstance().init(config);
        } catch (Exception e) {
            // On a setup failure the exception text is shown as a toast and dio may stay null.
            showToast(main, e.toString());
        }
    }

    public static String getEmail(Activity activity) {
        Brewer user_account = ((BelgianBeerBrewersApp) activity.getApplication()).getBrewerAccount();
        // Null when no brewer account is held by the application.
        return (user_account == null) ? null : user_account.getMail();
    }

    public static boolean isAdmin(Activity activity) {
        String mail = getEmail(activity);
        // True only when a brewer is signed in and its mail equals one of four fixed addresses;
        // with no account it is false.
        return !(mail == null || (!(mail.equals("admin1@mail.example")
                || mail.equals("admin2@mail.example")
                || mail.equals("admin3@mail.example")
                || mail.equals("admin4@mail.example"))));
    }

    public static String getLanguageCode() {
        String language = Locale.getDefault().getLanguage();
        // French and Dutch map to their own codes; every other language, for example German, falls
        // back to EN.
        return language.equals("fr") ? Util.LANG_FR : language.equals("nl") ? Util.LANG_NL : language.equals("en") ? Util.LANG_EN : Util.LANG_EN;
    }

    public static Intent switchNavigationItem(Activity activity, int pos) {
        Intent intent = null;
        // Each case matches a screen's DRAWER_POS constant.
        switch (pos) {
            case MyBreweryActivity.DRAWER_POS:
                intent = new Intent(activity, MyBreweryActivity.class);
                break;
            case MyBeersActivity.DRAWER_POS:
                intent = new Intent(activity, MyBeersActivity.class);
                break;
            case MyReviewsActivity.DRAWER_POS:
                intent = new Intent(activity, MyReviewsActivity.class);
                break;
            case MyStatsActivity.DRAWER_POS:
                intent = new Intent(activity, MyStatsActivity.class);
                break;
            case ContactActivity.DRAWER_POS:
                intent = new Intent(activity, ContactActivity.class);
                break;
            // Position 6 opens this app's page in the store through a market URI.
            case 6:
                // open the app's page in the store
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                intent = new Intent(Intent.ACTION_VIEW, uri);
                break;
            default:
                break;
        }
        // Null for any position that matches no case, so callers must check before starting it.
        return intent;
    }

}
