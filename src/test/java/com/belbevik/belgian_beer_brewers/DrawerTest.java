/*
 * Drives the navigation drawer of a signed-in or signed-out screen by building its rows straight
 * from the menu ListView's adapter. Clicks go through performItemClick on a freshly built row
 * view, and Robolectric's activity shadow records each intent a click starts, so tests read them
 * back with getNextStartedActivity. The contact test finds its message on the server by a content
 * string made unique per run.
 */
package com.belbevik.belgian_beer_brewers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

/** The contact screen, and the drawer's rows with the store row. */
public class DrawerTest extends AppTest {

    /**
     * Builds the row view at position and fires the list's item click with it, passing position
     * again as the row id.
     */
    private static void clickRow(Activity screen, int position) {
        ListView menu = screen.findViewById(R.id.menu_list);
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
    }

    private static View row(Activity screen, int position) {
        ListView menu = screen.findViewById(R.id.menu_list);
        return menu.getAdapter().getView(position, null, menu);
    }

    @Test
    public void contactMessageReachesTheServer() {
        MyBreweryActivity brewery = signIn(MAIL, PWD);
        clickRow(brewery, 5);
        ContactActivity contact = follow(brewery, ContactActivity.class);

        // nanoTime makes the content unique, so the two server queries below, which select by
        // content, find only this message.
        String message = "Please add my label " + System.nanoTime();
        type(contact, R.id.subjectEditText, "Labels");
        type(contact, R.id.messageEditText, message);
        click(contact, R.id.sendButton);

        assertEquals(string(R.string.text_send_ok), toast());
        assertEquals(MAIL, server("SELECT sender_mail FROM message WHERE content = ?", message));
        assertEquals("Labels", server("SELECT subject FROM message WHERE content = ?", message));
    }

    @Test
    public void drawerRowsOpenTheScreensAndTheStore() {
        MyBreweryActivity brewery = signIn(MAIL, PWD);

        // Row 0 holds the brewery name and sign-out button; clicking it starts no activity, so the
        // next started intent is null.
        clickRow(brewery, 0);
        assertNull(shadowOf(brewery).getNextStartedActivity());
        clickRow(brewery, 2);
        assertEquals(MyBeersActivity.class.getName(), shadowOf(brewery).getNextStartedActivity().getComponent().getClassName());
        clickRow(brewery, 4);
        assertEquals(MyStatsActivity.class.getName(), shadowOf(brewery).getNextStartedActivity().getComponent().getClassName());

        // Row 6 opens the store page through an ACTION_VIEW intent on a market: URI, not through
        // an activity class.
        clickRow(brewery, 6);
        Intent store = shadowOf(brewery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.belbevik.belgian_beer_brewers", store.getDataString());
    }

    @Test
    public void drawerRowsOneToFourAreDisabledWhenNobodyIsSignedIn() {
        ContactActivity signedOut = open(ContactActivity.class, new Intent());
        // A row view that is itself clickable takes the tap, so the ListView's item listener does
        // not get it; true here therefore means the row is shut off.
        for (int position = 1; position <= 4; position++) {
            assertTrue("row " + position, row(signedOut, position).isClickable());
        }
        // Rows 5 (contact) and 6 (store) stay usable without an account.
        assertEquals(false, row(signedOut, 5).isClickable());
        assertEquals(false, row(signedOut, 6).isClickable());
        assertEquals("", text(row(signedOut, 0), R.id.breweryName));

        MyBreweryActivity signedIn = signIn(MAIL, PWD);
        for (int position = 1; position <= 4; position++) {
            assertEquals("row " + position, false, row(signedIn, position).isClickable());
        }
        assertEquals("Gouden Hop", text(row(signedIn, 0), R.id.breweryName));
    }
}
