/*
 * Runs SigninActivity through start, sign in, account creation and sign out, checking both the
 * screens and where the account lives: the app's Brewer account and the DatabaseDAO parameters
 * read at the next start. Account creation goes through the dialog the create button opens, and a
 * new account is checked on the server by SQL. Tests that expect no navigation read the next
 * started activity as null.
 */
package com.belbevik.belgian_beer_brewers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, sign in, create an account, sign out. */
public class SigninTest extends AppTest {

    /**
     * Opens a new DatabaseDAO on the app; each caller closes it when done.
     */
    private static DatabaseDAO dao() {
        DatabaseDAO db = new DatabaseDAO(app());
        db.open();
        return db;
    }

    @Test
    public void startSignsInWithTheSavedAccount() {
        // Type, mail and password stored before the activity starts are what let the start sign in
        // without the form.
        DatabaseDAO db = dao();
        db.updateParameterValue(DatabaseDAO.PARAMETER_ACCOUNT_TYPE, Brewer.USER_BREWER);
        db.updateStringParameterValue(DatabaseDAO.PARAMETER_ACCOUNT_MAIL, MAIL);
        db.updateStringParameterValue(DatabaseDAO.PARAMETER_ACCOUNT_PWD, PWD);
        db.close();

        SigninActivity signin = open(SigninActivity.class, new Intent());

        follow(signin, MyBreweryActivity.class);
        // The seed account belongs to brewery 1.
        assertEquals(1, app().getBrewerAccount().getBrewery_id());
    }

    @Test
    public void startWithoutAccountShowsTheForm() {
        SigninActivity signin = open(SigninActivity.class, new Intent());

        // With no saved account the form shows, the waiting view stays gone and nothing is
        // started.
        assertEquals(View.VISIBLE, signin.findViewById(R.id.mainContainer).getVisibility());
        assertEquals(View.GONE, signin.findViewById(R.id.waitContainer).getVisibility());
        assertNull(shadowOf(signin).getNextStartedActivity());
    }

    @Test
    public void signInSavesTheAccountForTheNextStart() {
        signIn(MAIL, PWD);

        assertEquals(MAIL, app().getBrewerAccount().getMail());
        DatabaseDAO db = dao();
        // Signing in writes the same three parameters the start test above seeds by hand.
        assertEquals(Brewer.USER_BREWER, db.getParameterValue(DatabaseDAO.PARAMETER_ACCOUNT_TYPE));
        assertEquals(MAIL, db.getStringParameterValue(DatabaseDAO.PARAMETER_ACCOUNT_MAIL));
        assertEquals(PWD, db.getStringParameterValue(DatabaseDAO.PARAMETER_ACCOUNT_PWD));
        db.close();
    }

    @Test
    public void signInFormChecksMailAndPassword() {
        SigninActivity signin = open(SigninActivity.class, new Intent());
        // Each case is mail, password and expected toast: a malformed mail, a 7-character
        // password, and an 8-character one holding a letter are all refused.
        String[][] cases = {
            {"not-a-mail", PWD, string(R.string.text_fill_mail)},
            {MAIL, "1234567", string(R.string.text_fill_password)},
            {MAIL, "1234567a", string(R.string.text_fill_password)},
        };
        for (String[] c : cases) {
            type(signin, R.id.mailEditText, c[0]);
            type(signin, R.id.pwdEditText, c[1]);
            click(signin, R.id.signinClassic);
            assertEquals(c[0] + "/" + c[1], c[2], toast());
        }
        // No case may move off the sign-in screen.
        assertNull(shadowOf(signin).getNextStartedActivity());
    }

    @Test
    public void signInTellsAWrongMailFromAWrongPassword() {
        SigninActivity signin = open(SigninActivity.class, new Intent());
        type(signin, R.id.mailEditText, "nobody@nowhere.example");
        type(signin, R.id.pwdEditText, PWD);
        click(signin, R.id.signinClassic);
        // The unknown mail and the wrong password give two different toasts.
        assertTrue(ShadowToast.showedToast(string(R.string.text_wrong_mail)));

        type(signin, R.id.mailEditText, MAIL);
        type(signin, R.id.pwdEditText, "11111111");
        click(signin, R.id.signinClassic);
        assertTrue(ShadowToast.showedToast(string(R.string.text_wrong_password)));

        // After both failures nobody is signed in and the form is still shown.
        assertNull(app().getBrewerAccount());
        assertEquals(View.VISIBLE, signin.findViewById(R.id.mainContainer).getVisibility());
        assertNull(shadowOf(signin).getNextStartedActivity());
    }

    /**
     * Opens the create dialog, fills its four fields, taps create and waits for background work,
     * returning the dialog so the caller can check whether it closed.
     */
    private static Dialog createAccountDialog(SigninActivity signin, String mail, String name, String pwd, String pwd2) {
        click(signin, R.id.createAccountButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mailEditText)).setText(mail);
        ((EditText) dialog.findViewById(R.id.nameEditText)).setText(name);
        ((EditText) dialog.findViewById(R.id.pwdEditText)).setText(pwd);
        ((EditText) dialog.findViewById(R.id.pwd2EditText)).setText(pwd2);
        dialog.findViewById(R.id.createButton).performClick();
        Host.settle();
        return dialog;
    }

    @Test
    public void createAccountThenTheSameMailExists() {
        SigninActivity signin = open(SigninActivity.class, new Intent());
        // A mail unique to this run, so the first creation does not meet an existing mail.
        String mail = "new" + System.nanoTime() + "@brewery.example";

        Dialog first = createAccountDialog(signin, mail, "New Brewery", "24681357", "24681357");
        // A successful creation closes the dialog, and the server then holds a brewer joined to a
        // brewery of the given name.
        assertFalse(first.isShowing());
        assertEquals("New Brewery", server("SELECT b.name FROM brewer r JOIN brewery b ON b.id = r.brewery_id WHERE r.mail = ?", mail));

        // The same mail a second time is refused with a toast and the dialog stays open.
        Dialog second = createAccountDialog(signin, mail, "New Brewery", "24681357", "24681357");
        assertEquals(string(R.string.text_mail_used), toast());
        assertTrue(second.isShowing());

        // The new account then signs in through the normal form.
        type(signin, R.id.mailEditText, mail);
        type(signin, R.id.pwdEditText, "24681357");
        click(signin, R.id.signinClassic);
        follow(signin, MyBreweryActivity.class);
    }

    @Test
    public void createAccountFormChecks() {
        SigninActivity signin = open(SigninActivity.class, new Intent());
        // Each case is mail, name, password, repeat and toast, breaking one field: a malformed
        // mail, a name of only spaces, a 7-character password, and a repeat that differs.
        String[][] cases = {
            {"bad", "Name", "24681357", "24681357", string(R.string.text_fill_mail)},
            {"a@b.example", "   ", "24681357", "24681357", string(R.string.text_fill_name)},
            {"a@b.example", "Name", "2468135", "2468135", string(R.string.text_fill_password)},
            {"a@b.example", "Name", "24681357", "24681358", string(R.string.text_fill_password_repeat)},
        };
        for (String[] c : cases) {
            Dialog dialog = createAccountDialog(signin, c[0], c[1], c[2], c[3]);
            assertEquals(c[4], toast());
            assertTrue(dialog.isShowing());
            // Dismissed so the next case opens a fresh dialog.
            dialog.dismiss();
        }
        // None of the refused forms reached the server.
        assertNull(server("SELECT mail FROM brewer WHERE mail = ?", "a@b.example"));
    }

    @Test
    public void signOutFromTheDrawerClearsTheAccount() {
        MyBreweryActivity brewery = signIn(MAIL, PWD);
        ListView menu = brewery.findViewById(R.id.menu_list);
        // The sign-out button sits in row 0 of the drawer.
        View header = menu.getAdapter().getView(0, null, menu);
        header.findViewById(R.id.signoutButton).performClick();

        SigninActivity signin = follow(brewery, SigninActivity.class);

        assertNull(app().getBrewerAccount());
        DatabaseDAO db = dao();
        // Signing out leaves the parameters as clearAccountParameters does, 0 and empty, so the
        // next start shows the form again.
        assertEquals(0, db.getParameterValue(DatabaseDAO.PARAMETER_ACCOUNT_TYPE));
        assertEquals("", db.getStringParameterValue(DatabaseDAO.PARAMETER_ACCOUNT_MAIL));
        db.close();
        assertEquals(View.VISIBLE, signin.findViewById(R.id.mainContainer).getVisibility());
    }
}
