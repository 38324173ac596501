/*
 * Drives the brewer sign-in screen. On creation a background task either signs out, when an
 * account is held and the launching intent asks for it, or tries an automatic sign-in with the
 * mail and password stored in the local database. Both automatic and manual sign-ins go through
 * the same task, which hides the form while the server call runs and then either stores the
 * credentials and opens the brewery screen or brings the form back with an error toast. A dialog
 * collects mail, name and a repeated password to create an account on the server, and an
 * interstitial ad is requested after every launch.
 */
package com.belbevik.belgian_beer_brewers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SigninActivity extends AppCompatActivity {

    /**
     * Kept as a field so the create task's onPostExecute can dismiss the dialog after a successful
     * creation.
     */
    private Dialog createAccountDialog;
    private EditText userMailEditText, userPasswordEditText;
    private LinearLayout signinButton, waitContainer, mainContainer;
    private TextView createAccountButton;

    /**
     * The activity itself, used by listeners and tasks as the context for toasts and web calls.
     */
    private Activity main;

    private InterstitialAd googleAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        main = this;
        // Must run before the launch task, because showButtons and hideButtons use the containers
        // looked up here.
        initLayouts();
        /**********************************************************************************************
         * ASYNCTASK: startup
         * Check if account
         * if yes: sign in
         *****************************************************************************************/
        new LaunchAppAsyncTask().execute();
    }

    /*************************************************************************
     * METHOD: autoSignIn
     * Description: check if user account in database. if yes auto signin.
     * RETURN: true if failed, else false
     ******************************************************************************/
    private boolean autoSignIn() {
        // True means no automatic sign-in was started, and the launch task uses it to decide
        // whether to reveal the form.
        boolean failed;
        try {
            DatabaseDAO db = new DatabaseDAO(this);
            db.open();

            // These are the three parameters handleClassicSignInResult writes after a successful
            // sign-in.
            int auto_account_type = db.getParameterValue(DatabaseDAO.PARAMETER_ACCOUNT_TYPE);
            String auto_account_mail = db.getStringParameterValue(DatabaseDAO.PARAMETER_ACCOUNT_MAIL);
            String auto_account_pwd = db.getStringParameterValue(DatabaseDAO.PARAMETER_ACCOUNT_PWD);
            db.close();

            // Only a stored brewer account type starts a sign-in; any other stored value counts as
            // no saved account.
            switch (auto_account_type) {
                case Brewer.USER_BREWER:
                    // The sign-in task starts on the UI thread, where its onPreExecute runs.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            classicSignin(auto_account_mail, auto_account_pwd);
                        }
                    });
                    // The form stays hidden here, since the sign-in task decides what to show once
                    // the server answers.
                    failed = false;
                    break;
                default:
                    failed = true;
            }
        } catch (Exception e) {
            // Any failure while reading the database is treated as no saved account, so the form
            // is shown.
            failed = true;
        }
        return failed;
    }

    /*************************************************************************
     * METHOD: signOut
     * Description: clear account parameters in database
     ******************************************************************************/
    private void signOut(Brewer user_account) {

        ((BelgianBeerBrewersApp) getApplication()).signOut();

        // clear parameter table
        DatabaseDAO db = new DatabaseDAO(main);
        // Runs on the launch task's background thread; the application's account is dropped first,
        // then the stored type, mail and password are cleared so the next launch does not sign in
        // automatically.
        db.open();
        db.clearAccountParameters();
        db.close();
    }

    /*************************************************************************
     * METHOD: initLayouts
     * Description: init graphical layout
     ******************************************************************************/
    private void initLayouts() {
        // hideButtons and showButtons swap these two containers while a sign-in is running.
        waitContainer = (LinearLayout) findViewById(R.id.waitContainer);
        mainContainer = (LinearLayout) findViewById(R.id.mainContainer);

        // Classic Signin
        userMailEditText = (EditText) findViewById(R.id.mailEditText);
        userPasswordEditText = (EditText) findViewById(R.id.pwdEditText);

        signinButton = (LinearLayout) findViewById(R.id.signinClassic);
        signinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mail = userMailEditText.getText().toString();
                String pwd = userPasswordEditText.getText().toString();
                // The mail must be non-empty and match the platform's email address pattern.
                if (mail == null || mail.length() <= 0 || !Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
                    Util.showToast(main, main.getResources().getString(R.string.text_fill_mail));
                } else if (pwd == null || !pwd.matches("[0-9]+") || pwd.length() != 8) {
                    // The password must be exactly eight digits: a seven-digit value fails the
                    // length test, and eight characters containing a letter fail the pattern.
                    Util.showToast(main, main.getResources().getString(R.string.text_fill_password));
                } else {
                    classicSignin(mail, pwd);
                }
            }
        });

        // Create account
        createAccountButton = (TextView) findViewById(R.id.createAccountButton);
        createAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCreateAccountDialog();
            }
        });
    }

    /*************************************************************************
     * METHOD: hideButtons
     * Description: hide buttons during asynctask
     ******************************************************************************/
    private void hideButtons() {
        // Swaps the form for the wait view while a sign-in runs; showButtons reverses it.
        mainContainer.setVisibility(View.GONE);
        waitContainer.setVisibility(View.VISIBLE);
    }

    /*************************************************************************
     * METHOD: showButtons
     * Description: show buttons after asynctask
     ******************************************************************************/
    private void showButtons() {
        waitContainer.setVisibility(View.GONE);
        mainContainer.setVisibility(View.VISIBLE);
    }

    /*************************************************************************
     * METHOD: classicSignin
     * Description: sign in to the server
     ******************************************************************************/
    private void classicSignin(String mail, String pwd) {
        /**********************************************************************************************
         * ASYNCTASK: classicSignin
         *****************************************************************************************/
        new classicSigninAsyncTask().execute(mail, pwd);
    }

    /*************************************************************************
     * METHOD: handleClassicSignInResult
     * Description: save account and open the brewery screen
     ******************************************************************************/
    private void handleClassicSignInResult(Brewer account) {

        ((BelgianBeerBrewersApp) getApplication()).signIn(account);

        // The application's account is set before this check, so a failed sign-in leaves null
        // there.
        if (account != null) {
            // insert account in database to remind classic signin after app exit
            DatabaseDAO db = new DatabaseDAO(this);
            db.open();
            // Clearing first makes the new values replace any account saved earlier.
            db.clearAccountParameters();
            db.updateParameterValue(DatabaseDAO.PARAMETER_ACCOUNT_TYPE, Brewer.USER_BREWER);
            db.updateStringParameterValue(DatabaseDAO.PARAMETER_ACCOUNT_MAIL, account.getMail());
            db.updateStringParameterValue(DatabaseDAO.PARAMETER_ACCOUNT_PWD, account.getPassword());
            db.close();

            // CONNEXION REUSSIE: launch main
            Intent intent = new Intent(SigninActivity.this, MyBreweryActivity.class);
            startActivity(intent);
            // Finishing removes the sign-in screen, so going back does not return to it.
            finish();
        } else {
            // CONNEXION ECHOUE
            showButtons();
            // After a failure the form comes back so the user can try again.
            Util.showToast(SigninActivity.this, "Unable to connect to Belgian Beer");
        }
    }


    /*************************************************************************
     * METHOD: openCreateAccountDialog
     * Description: show the dialog to create a brewer account
     ******************************************************************************/
    private void openCreateAccountDialog() {
        // A new dialog is built on every open, with its own listeners and fields.
        createAccountDialog = new Dialog(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_create_brewer, null);

        createAccountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        createAccountDialog.setContentView(dialogView);
        createAccountDialog.show();

        // These are looked up through the dialog, so they resolve to the dialog's own fields even
        // where the ids match the sign-in form's.
        final EditText userMailEditText = (EditText) createAccountDialog.findViewById(R.id.mailEditText);
        final EditText userNameEditText = (EditText) createAccountDialog.findViewById(R.id.nameEditText);
        final EditText userPasswordEditText = (EditText) createAccountDialog.findViewById(R.id.pwdEditText);
        final EditText userPassword2EditText = (EditText) createAccountDialog.findViewById(R.id.pwd2EditText);


        Button createButton = (Button) createAccountDialog.findViewById(R.id.createButton);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mail = userMailEditText.getText().toString();
                String name = userNameEditText.getText().toString();
                String pwd1 = userPasswordEditText.getText().toString();
                String pwd2 = userPassword2EditText.getText().toString();

                // Checks run in order and stop at the first failure: mail format, a name that is
                // not only spaces, an eight-digit password, then a matching repeat.
                if (mail == null || mail.length() <= 0 || !Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
                    Util.showToast(main, main.getResources().getString(R.string.text_fill_mail));
                } else if (name == null || name.replace(" ", "").length() <= 0) {
                    Util.showToast(main, main.getResources().getString(R.string.text_fill_name));
                } else if (pwd1 == null || !pwd1.matches("[0-9]+") || pwd1.length() != 8) {
                    Util.showToast(main, main.getResources().getString(R.string.text_fill_password));
                } else if (pwd2 == null || !pwd2.equals(pwd1)) {
                    // The repeat must equal the first password exactly.
                    Util.showToast(main, main.getResources().getString(R.string.text_fill_password_repeat));
                } else {
                    Util.showToast(main, "MAIL:" + mail + "NAME:" + name);
                    // The dialog stays open until the task reports success.
                    new createBreweryAsyncTask().execute(mail, name, pwd1);
                }
            }
        });

        Button cancelButton = (Button) createAccountDialog.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createAccountDialog.dismiss();
            }
        });

    }

    /*************************************************************************
     * METHOD: showAdvertising
     * Description: request and show google interstitial
     ******************************************************************************/
    private void showAdvertising() {
        // A new interstitial is built on each call, with the ad unit id taken from the string
        // resources.
        googleAd = new InterstitialAd(this);
        googleAd.setAdUnitId(getResources().getString(R.string.ads_launcher));
        googleAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad shows as soon as it has loaded; closing it or a failed load does nothing,
                // and the sign-in screen stays as it is.
                googleAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        requestInterstitial();
    }

    private void requestInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        googleAd.loadAd(adRequest);
    }

    /*****************************************************************************
     * TASK: createBreweryAsyncTask
     * DESCRITION: create a brewer account on the server
     *****************************************************************************/
    private class createBreweryAsyncTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Parameters arrive in the order mail, name, password, and the password is passed to
            // createBrewer separately from the Brewer object.
            Brewer brewer = new Brewer(params[0], params[1], "", 0);
            return UtilWebBrewers.createBrewer(main, brewer, params[2]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Any other result leaves the dialog open with the entered values and shows no message
            // from here.
            if (result == UtilWebBrewers.CREATE_SUCCESS) {
                createAccountDialog.dismiss();
            }
        }
    }

    /*****************************************************************************
     * TASK: classicSigninAsyncTask
     * DESCRITION: connect to belgian-beer server
     *****************************************************************************/
    private class classicSigninAsyncTask extends AsyncTask<String, Void, Brewer> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the network call, for manual and automatic sign-ins
            // alike.
            hideButtons();
        }

        @Override
        protected Brewer doInBackground(String... params) {
            String mail = params[0];
            String pwd = params[1];
            // A null result is treated as a failed sign-in by handleClassicSignInResult.
            return UtilWebBrewers.brewerSignin(main, mail, pwd);
        }

        @Override
        protected void onPostExecute(Brewer result) {
            handleClassicSignInResult(result);
        }
    }
    /*****************************************************************************
     * TASK: LaunchAppAsyncTask
     * DESCRITION: sign out if requested, else try auto sign in
     *****************************************************************************/
    private class LaunchAppAsyncTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            Brewer user_account = ((BelgianBeerBrewersApp) getApplication()).getBrewerAccount();

            // A missing SIGNOUT extra reads as 0, so only an explicit 1 together with a held
            // account signs out.
            int sign_out = getIntent().getIntExtra("SIGNOUT", 0);
            Boolean showButtons;

            if (user_account != null && sign_out == 1) {
                signOut(user_account);
                showButtons = true;
            } else {
                // Otherwise autoSignIn's failure flag also says whether the form should be shown.
                showButtons = autoSignIn();
            }
            return showButtons;
        }

        @Override
        protected void onPostExecute(Boolean showButtons) {
            // An ad is requested after every launch, whether or not an automatic sign-in is
            // already under way.
            showAdvertising();
            if (showButtons) {
                showButtons();
            }
        }
    }

}
