/*
 * Checks helpers the screens rest on, each outside any screen flow: admin detection from the
 * signed-in Brewer, the label adapters' row reuse and pictures, DatabaseDAO's answers for absent
 * and reset parameters, and Beer's category text. Adapters run against a bare Robolectric Activity
 * with the image loader set up first. Pictures arrive off the UI thread, so the picture test polls
 * with Host.waitFor.
 */
package com.belbevik.belgian_beer_brewers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Util.isAdmin, LabelArrayAdapter and the rules under the screens: DatabaseDAO, categories, label picker rows. */
public class HelpersTest extends AppTest {

    @Test
    public void isAdminOnlyForTheAdminMails() {
        // The result follows whichever Brewer app().signIn set last, as the three asserts show:
        // none, an admin mail, then the seed mail.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(Util.isAdmin(activity));
        app().signIn(new Brewer("admin2@mail.example", "Admin", "", 1));
        assertTrue(Util.isAdmin(activity));
        app().signIn(new Brewer(MAIL, "Gouden Hop", "", 1));
        assertFalse(Util.isAdmin(activity));
    }

    @Test
    public void labelArrayAdapterShowsEachLabelsPicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set up before the adapter is built, so its rows can load label pictures.
        Util.initImageLoader(activity);
        ArrayList<Label> labels = new ArrayList<>(List.of(new Label(1, "Craft Quality", ""), new Label(3, "Local Hops", "")));
        LabelArrayAdapter adapter = new LabelArrayAdapter(activity, labels);
        ListView list = new ListView(activity);
        assertEquals(2, adapter.getCount());

        View row = adapter.getView(0, null, list);
        // Passing row 0 back as convertView must return that same view, so the adapter reuses it
        // and rebinds it to label 3.
        assertSame(row, adapter.getView(1, row, list));
        ImageView picture = row.findViewById(R.id.labelImageView);
        // label 3's picture on the stub server is a solid 46,125,50 square
        Host.waitFor(() -> {
            Drawable d = picture.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getPixel(1, 1) == Color.rgb(46, 125, 50);
        });
    }

    @Test
    public void labelPickerRowOfNoLabelShowsNoEarlierLabel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Util.initImageLoader(activity);
        // The second item is null, a row with no label.
        LabelPickerArrayAdapter adapter = new LabelPickerArrayAdapter(activity, new ArrayList<>(Arrays.asList(new Label(1, "Craft Quality", "craft.example"), null)));
        ListView list = new ListView(activity);
        // Row 1 is built by recycling row 0's view, so empty texts show that a null label clears
        // the fields instead of leaving Craft Quality on them.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals("", text(row, R.id.labelNameTextView));
        assertEquals("", text(row, R.id.labelWebsiteTextView));
    }

    @Test
    public void databaseAnswersForMissingRowsAndClearedAccount() {
        DatabaseDAO db = new DatabaseDAO(app());
        db.open();
        // With nothing stored, an integer parameter answers -1 and a string parameter null.
        assertEquals(-1, db.getParameterValue(DatabaseDAO.PARAMETER_ACCOUNT_TYPE));
        assertNull(db.getStringParameterValue(DatabaseDAO.PARAMETER_ACCOUNT_MAIL));

        // Two updates of one key keep only the last value, 5.
        db.updateParameterValue(DatabaseDAO.PARAMETER_ACCOUNT_TYPE, 4);
        db.updateParameterValue(DatabaseDAO.PARAMETER_ACCOUNT_TYPE, 5);
        assertEquals(5, db.getParameterValue(DatabaseDAO.PARAMETER_ACCOUNT_TYPE));
        db.updateStringParameterValue(DatabaseDAO.PARAMETER_ACCOUNT_MAIL, MAIL);

        // Clearing resets rather than deletes: type then reads 0 and mail and password read empty
        // strings, not -1 and null.
        db.clearAccountParameters();
        assertEquals(0, db.getParameterValue(DatabaseDAO.PARAMETER_ACCOUNT_TYPE));
        assertEquals("", db.getStringParameterValue(DatabaseDAO.PARAMETER_ACCOUNT_MAIL));
        assertEquals("", db.getStringParameterValue(DatabaseDAO.PARAMETER_ACCOUNT_PWD));
        db.close();

        // a raised schema version upgrades the database that onCreate made
        new DatabaseHandler(app(), "database.db", null, 2).getWritableDatabase().close();
    }

    @Test
    public void categoryTextOfEachCategoryAndOfNone() {
        Beer beer = new Beer();
        assertEquals(R.string.text_unknown, beer.getCategoryText());
        // Every code from CAT_TRAPPIST to CAT_ALE maps to categories at code minus one.
        for (int category = Beer.CAT_TRAPPIST; category <= Beer.CAT_ALE; category++) {
            beer.setCategory(category);
            assertEquals(Beer.categories[category - 1], beer.getCategoryText());
        }
        // A code past the last one, like a new Beer that has none, falls back to text_unknown.
        beer.setCategory(Beer.CAT_ALE + 1);
        assertEquals(R.string.text_unknown, beer.getCategoryText());
    }
}
