/*
 * Robolectric tests of the brewery screen and its edit form, run against the stub service. The
 * screen's test only reads brewery 1, while the edit tests change brewery 2 by signing in as the
 * second seeded brewer. The edit path goes from sign-in through the screen's edit menu item. On
 * that path the tests pick labels in the picker dialog, pass the storage permission, pick a
 * gallery picture, and then check the toasts and the brewery row the service stored.
 */
package com.belbevik.belgian_beer_brewers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The brewery screen and its edit screen. */
public class BreweryTest extends AppTest {

    @Test
    public void breweryScreenShowsTheBreweryAndSwitchesLanguageAndPanel() {
        // Signing in leads straight to this screen.
        MyBreweryActivity screen = signIn(MAIL, PWD);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.dataLayout).getVisibility());
        assertEquals("Brouwerij De Gouden Hop", text(screen, R.id.breweryNameTextView));
        assertEquals("Hopstraat 12, 9000 Gent", text(screen, R.id.breweryAddressTextView));
        assertEquals("+32 9 123 45 67", text(screen, R.id.breweryPhoneTextView));
        LinearLayout labels = screen.findViewById(R.id.labelsLayout);
        assertEquals(2, labels.getChildCount());
        // Each label view is tagged with its label's id, and the second label here is id 3.
        assertEquals(3, labels.getChildAt(1).getTag());

        // The French icon shows the French short description and hides the English one.
        click(screen, R.id.icon_fr);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.shortDescFRTextView).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.shortDescENTextView).getVisibility());
        assertEquals("Brasserie familiale depuis 1920.", text(screen, R.id.shortDescFRTextView));

        // handle1 swaps the visible panel from content1 to content2, and a second click swaps
        // back.
        click(screen, R.id.handle1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.content2).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.content1).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.longDescFRTextView).getVisibility());
        click(screen, R.id.handle1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.content1).getVisibility());
    }

    private static EditBreweryActivity openEdit(String mail, String pwd) {
        MyBreweryActivity screen = signIn(mail, pwd);
        shadowOf(screen).clickMenuItem(R.id.action_edit);
        return follow(screen, EditBreweryActivity.class);
    }

    private static void pickLabel(EditBreweryActivity edit, int position) {
        click(edit, R.id.addLabelButton);
        // Each pick opens a new picker dialog and clicks the row at that position in its list.
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(R.id.labelListView);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void editBreweryWithLabelsAndPictureIsSentAndUploaded() {
        EditBreweryActivity edit = openEdit(OTHER_MAIL, OTHER_PWD);
        assertEquals("Brasserie La Klokke", text(edit, R.id.breweryNameEditText));
        assertEquals("Namur", text(edit, R.id.breweryCityEditText));
        assertEquals("50.46", text(edit, R.id.breweryLatitudeEditText));

        // labels 2, then 1, then 2 again: the second 2 is skipped; then 1 is removed again
        pickLabel(edit, 1);
        pickLabel(edit, 0);
        pickLabel(edit, 1);
        GridView labels = edit.findViewById(R.id.labelGridView);
        assertEquals(2, labels.getAdapter().getCount());
        // A third label is added, then removed at once through its own remove button, which leaves
        // the two labels sent below.
        pickLabel(edit, 2);
        View third = labels.getAdapter().getView(2, null, labels);
        third.findViewById(R.id.removeLabelButton).performClick();
        assertEquals(2, labels.getAdapter().getCount());

        // the gallery is opened once the storage permission is granted
        click(edit, R.id.breweryPictureLayout);
        // The first tap only requests the permission. The test answers the request with the
        // activity's own request code, and the gallery pick follows.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(edit).getLastRequestedPermission().requestedPermissions[0]);
        edit.onRequestPermissionsResult(EditBreweryActivity.REQUEST_PERMISSION,
                new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        pickPicture(edit, WIDE);
        // The 800x400 picture fits the brewery, so it is loaded.
        assertEquals(string(R.string.text_picture_loaded), toast());

        type(edit, R.id.breweryPhoneEditText, "+32 81 00 00 00");
        click(edit, R.id.editButton);

        assertTrue(edit.isFinishing());
        assertEquals(string(R.string.text_brewery_edited), toast());
        // Labels are stored joined by ':' in the order they were picked.
        assertEquals("2:1", server("SELECT label FROM brewery WHERE id = 2"));
        assertEquals("+32 81 00 00 00", server("SELECT phone FROM brewery WHERE id = 2"));
        File uploaded = new File(PICTURES, server("SELECT picture FROM brewery WHERE id = 2"));
        // An equal length shows the picture was uploaded as chosen.
        assertEquals(WIDE.length(), uploaded.length());
    }

    @Test
    public void editBreweryRefusesAPictureNot800By400AndAnEmptyName() {
        EditBreweryActivity edit = openEdit(OTHER_MAIL, OTHER_PWD);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(edit, R.id.breweryPictureLayout);
        pickPicture(edit, SQUARE);
        // The 400x400 picture is refused for a brewery. A gallery answer with no row then shows
        // "Error".
        assertEquals(string(R.string.text_brewery_picture_not_sized), toast());
        click(edit, R.id.breweryPictureLayout);
        pickPicture(edit, null);
        assertEquals("Error", toast());

        type(edit, R.id.breweryNameEditText, "   ");
        click(edit, R.id.editButton);
        // A name of spaces alone counts as empty.
        assertEquals(string(R.string.text_empty_name), toast());
        assertTrue(!edit.isFinishing());
    }
}
