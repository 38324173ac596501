/*
 * Robolectric tests of the beer screens, run against the stub service. Each test signs in through
 * the form and drives the screens by typing, clicking, menu items, fake scans and gallery picks.
 * It then checks toasts, grid adapters and the rows the service stored. The helpers build the same
 * paths a brewer takes: the grid after sign-in, the add form from the grid's last cell, and the
 * edit form from a beer screen's menu. The tests that submit changes sign in as the second seeded
 * brewer, whose beers may change.
 */
package com.belbevik.belgian_beer_brewers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.google.zxing.integration.android.IntentIntegrator;

import java.io.File;

import org.junit.Test;

/** The beers grid, adding a beer, a beer's screen and editing it. */
public class BeersTest extends AppTest {

    private static MyBeersActivity openBeers(String mail, String pwd) {
        // Sign-in leaves the session in the app, so the grid opened next shows that brewer's
        // beers. The brewery screen it returns is not needed here.
        signIn(mail, pwd);
        return open(MyBeersActivity.class, new Intent());
    }

    private static void clickCell(MyBeersActivity beers, int position) {
        GridView grid = beers.findViewById(R.id.favoriteGridView);
        // performItemClick needs a cell view, so one is built from the adapter. The position also
        // serves as the row id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** The add form, reached from the grid's add cell as a brewer reaches it. */
    private static AddBeerActivity openAdd() {
        MyBeersActivity beers = openBeers(OTHER_MAIL, OTHER_PWD);
        GridView grid = beers.findViewById(R.id.favoriteGridView);
        // The add cell is always last, so its index is count - 1, whatever number of beers the
        // brewer has.
        clickCell(beers, grid.getAdapter().getCount() - 1);
        return follow(beers, AddBeerActivity.class);
    }

    private static BeerActivity openBeer(int id) {
        return open(BeerActivity.class, new Intent().putExtra("ID", id));
    }

    private static EditBeerActivity openEdit(int id) {
        // Signs in as the first brewer, so these edit forms are only read, or changed without
        // being submitted.
        signIn(MAIL, PWD);
        BeerActivity beer = openBeer(id);
        shadowOf(beer).clickMenuItem(R.id.action_edit);
        return follow(beer, EditBeerActivity.class);
    }

    private static void scan(Activity activity, String barcode) {
        // Delivers a result under IntentIntegrator's request code, as the scanner app would.
        // SCAN_RESULT and SCAN_RESULT_FORMAT are the extras IntentIntegrator.parseActivityResult
        // reads, and a null barcode leaves the contents empty.
        shadowOf(activity).callOnActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", barcode).putExtra("SCAN_RESULT_FORMAT", "EAN_13"));
        // Lets the work started by the result finish before the test checks anything.
        Host.settle();
    }

    private static void typeBarcode(Activity activity, String barcode) {
        type(activity, R.id.beerBarcodeEditText, barcode);
        click(activity, R.id.addBarcodeButton);
    }

    @Test
    public void beersGridListsTheBeersThenTheAddCell() {
        MyBeersActivity beers = openBeers(MAIL, PWD);
        GridView grid = beers.findViewById(R.id.favoriteGridView);
        // The three beers of brewer 1 plus the add cell make 4 cells. The first cell shows a mean
        // of 3.6 from 5 ratings.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("3.6", text(grid.getAdapter().getView(0, null, grid), R.id.beer_mean_rate));
        assertEquals("5", text(grid.getAdapter().getView(0, null, grid), R.id.beer_amount_rate));

        clickCell(beers, 1);
        Intent beer = shadowOf(beers).getNextStartedActivity();
        assertEquals(BeerActivity.class.getName(), beer.getComponent().getClassName());
        // Cell 1 is the seed's beer 2, whose id travels in the "ID" extra.
        assertEquals(2, beer.getIntExtra("ID", 0));

        clickCell(beers, 3);
        assertEquals(AddBeerActivity.class.getName(), shadowOf(beers).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addBeerWithBarcodesAndPictureIsListedAndUploaded() {
        AddBeerActivity add = openAdd();
        // nanoTime makes the name unique, so the query below finds only this run's row, even
        // though the service database outlives a single run.
        String name = "Test " + System.nanoTime();
        type(add, R.id.beerNameEditText, name);
        type(add, R.id.beerAlcoholEditText, "7.5");
        type(add, R.id.temperatureBEditText, "6");
        type(add, R.id.temperatureCEditText, "9");
        typeBarcode(add, "12345670");
        // The same 8-digit code is typed twice. With the scanned 13-digit code, the list holds 2
        // entries, so the repeat was not added.
        typeBarcode(add, "12345670");
        scan(add, "5412345678901");
        GridView barcodes = add.findViewById(R.id.barcodeGridView);
        assertEquals(2, barcodes.getAdapter().getCount());

        // The permission is granted up front, so tapping the picture opens the gallery directly
        // with no permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(add, R.id.beerPictureLayout);
        pickPicture(add, SQUARE);
        click(add, R.id.addButton);

        assertTrue(add.isFinishing());
        assertEquals(string(R.string.text_beer_added), toast());
        String id = server("SELECT id FROM beer WHERE name = ? AND brewery_id = 2", name);
        // Barcodes are stored joined by ':' in the order they were added.
        assertEquals("12345670:5412345678901", server("SELECT barcode FROM beer WHERE id = ?", id));
        // Temperatures B and C are sent together as the range "6 - 9 °C". Temperature A is left
        // empty.
        assertEquals("6 - 9 °C", server("SELECT temperature FROM beer WHERE id = ?", id));
        assertEquals("7.5", server("SELECT alcohol FROM beer WHERE id = ?", id));
        File uploaded = new File(PICTURES, server("SELECT picture FROM beer WHERE id = ?", id));
        // An equal length shows the 400x400 picture was uploaded as chosen.
        assertEquals(SQUARE.length(), uploaded.length());

        boolean listed = false;
        // Reads the list from the service directly. The beer counts as listed only if its picture
        // URL ends with the uploaded file's name.
        for (Beer beer : UtilWebBrewers.getBreweryBeers(2)) {
            listed |= beer.getName().equals(name) && beer.getPicture().endsWith(uploaded.getName());
        }
        assertTrue(listed);
    }

    @Test
    public void addBeerFormChecksEachField() {
        AddBeerActivity add = openAdd();
        // Every row fills all five fields, so no value carries over from the row before. Each row
        // fails a different check, and the last row is valid except that no picture was picked.
        String[][] cases = {
            // name, alcohol, temperature A, B, C, expected toast
            {"  ", "5", "", "", "", string(R.string.text_empty_name)},
            {"Beer", "", "", "", "", string(R.string.text_empty_alcohol)},
            {"Beer", "6,5", "", "", "", string(R.string.text_wrong_alcohol)},
            {"Beer", "6.5", "7.5", "", "", string(R.string.text_wrong_temperature)},
            {"Beer", "6.5", "", "6", "", string(R.string.text_wrong_temperature)},
            {"Beer", "6.5", "", "6", "x", string(R.string.text_wrong_temperature)},
            {"Beer", "6.5", "7", "", "", string(R.string.text_empty_photo)},
        };
        for (String[] c : cases) {
            type(add, R.id.beerNameEditText, c[0]);
            type(add, R.id.beerAlcoholEditText, c[1]);
            type(add, R.id.temperatureAEditText, c[2]);
            type(add, R.id.temperatureBEditText, c[3]);
            type(add, R.id.temperatureCEditText, c[4]);
            click(add, R.id.addButton);
            // The message joins the row's values, so a failure names its case.
            assertEquals(String.join("/", c), c[5], toast());
        }
        // No row closed the form.
        assertFalse(add.isFinishing());
    }

    @Test
    public void barcodesAre8Or13DigitsAndPicturesAre400By400() {
        AddBeerActivity add = openAdd();
        // 7 digits, 12 digits and a non-digit are each refused by the add form.
        for (String wrong : new String[] {"1234567", "123456789012", "1234567a"}) {
            typeBarcode(add, wrong);
            assertEquals(wrong, string(R.string.text_wrong_barcode), toast());
        }
        scan(add, null);
        assertEquals(string(R.string.text_wrong_barcode), toast());
        GridView barcodes = add.findViewById(R.id.barcodeGridView);
        // No barcode was accepted, so the grid never got an adapter.
        assertEquals(null, barcodes.getAdapter());

        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(add, R.id.beerPictureLayout);
        // The 800x400 picture is refused for a beer. A gallery answer with no row then shows
        // "Error".
        pickPicture(add, WIDE);
        assertEquals(string(R.string.text_beer_picture_not_sized), toast());
        click(add, R.id.beerPictureLayout);
        pickPicture(add, null);
        assertEquals("Error", toast());
        type(add, R.id.beerNameEditText, "Beer");
        type(add, R.id.beerAlcoholEditText, "5");
        click(add, R.id.addButton);
        // Neither pick left a picture, so adding stops at the photo check.
        assertEquals(string(R.string.text_empty_photo), toast());

        // the edit form also takes 12 digits
        EditBeerActivity edit = openEdit(3);
        // The edit form takes the 12-digit code. A count of 2 after this one addition means beer 3
        // already carried one barcode.
        typeBarcode(edit, "123456789012");
        GridView editCodes = edit.findViewById(R.id.barcodeGridView);
        assertEquals(2, editCodes.getAdapter().getCount());
    }

    @Test
    public void beerScreenShowsTheBeerAndOpensItsEditor() {
        signIn(MAIL, PWD);
        BeerActivity beer = openBeer(1);
        assertEquals("Gouden Hop", text(beer, R.id.beerNameTextView));
        assertEquals(string(R.string.text_special_blond), text(beer, R.id.beerCategoryTextView));
        assertEquals("8.5", text(beer, R.id.beerAlcoholTextView));
        assertEquals("30", text(beer, R.id.beerBitternessTextView));
        // Beer 1 shows one view for each of its 2 labels.
        assertEquals(2, ((android.widget.LinearLayout) beer.findViewById(R.id.labelsLayout)).getChildCount());

        BeerActivity unset = openBeer(2);
        // Beer 2 has no bitterness set, and the screen shows "-" in its place.
        assertEquals("-", text(unset, R.id.beerBitternessTextView));

        shadowOf(beer).clickMenuItem(R.id.action_edit);
        Intent edit = shadowOf(beer).getNextStartedActivity();
        assertEquals(EditBeerActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra("ID", 0));
    }

    @Test
    public void editBeerReadsBackTheTemperatureTextOfTheAddForm() {
        // A stored range is split back into fields B and C, leaving A empty. The category spinner
        // selects the stored category.
        EditBeerActivity interval = openEdit(1);
        assertEquals("", text(interval, R.id.temperatureAEditText));
        assertEquals("6", text(interval, R.id.temperatureBEditText));
        assertEquals("8", text(interval, R.id.temperatureCEditText));
        assertEquals("Special blond", text(((android.widget.Spinner) interval.findViewById(R.id.beerCategorySpinner)).getSelectedView(), R.id.categoryTextView));

        // A single stored temperature goes back into field A. The unset bitterness leaves its
        // field empty, not "-".
        EditBeerActivity single = openEdit(2);
        assertEquals("8", text(single, R.id.temperatureAEditText));
        assertEquals("", text(single, R.id.temperatureBEditText));
        assertEquals("", text(single, R.id.beerBitterEditText));
    }

    @Test
    public void editBeerIsSentWithoutANewPicture() {
        signIn(OTHER_MAIL, OTHER_PWD);
        BeerActivity beer = openBeer(4);
        shadowOf(beer).clickMenuItem(R.id.action_edit);
        EditBeerActivity edit = follow(beer, EditBeerActivity.class);
        assertEquals("Klokke", text(edit, R.id.beerNameEditText));
        String firstname = "Blonde " + System.nanoTime();
        type(edit, R.id.beerFirstnameEditText, firstname);
        // the single temperature is sent before the interval, so it is checked beside it too
        type(edit, R.id.temperatureAEditText, "x");
        type(edit, R.id.temperatureBEditText, "6");
        type(edit, R.id.temperatureCEditText, "8");
        click(edit, R.id.editButton);
        assertEquals(string(R.string.text_wrong_temperature), toast());
        // The refused form stays open, so the same screen can be corrected and sent.
        assertFalse(edit.isFinishing());
        // With a valid value in A, the single temperature is the one stored ("5 °C"), not the 6 to
        // 8 range.
        type(edit, R.id.temperatureAEditText, "5");
        scan(edit, "4006381333931");
        click(edit, R.id.editButton);

        assertTrue(edit.isFinishing());
        assertEquals(string(R.string.text_beer_edited), toast());
        assertEquals(firstname, server("SELECT firstname FROM beer WHERE id = 4"));
        assertEquals("5 °C", server("SELECT temperature FROM beer WHERE id = 4"));
        assertNotEquals(null, server("SELECT id FROM beer WHERE id = 4 AND barcode LIKE '%4006381333931%'"));
        // No picture was picked, so an empty picture value is stored.
        assertEquals("", server("SELECT picture FROM beer WHERE id = 4"));
    }
}
