/*
 * Holds the signed-in brewer for as long as the application process lives. signIn replaces it and
 * signOut clears it, so callers must check the getter for null.
 */
package com.belbevik.belgian_beer_brewers;

import android.app.Application;

public class BelgianBeerBrewersApp extends Application {

    // currently signed-in brewer, null when signed out
    private Brewer brewer_account;

    public BelgianBeerBrewersApp(){

    }

    public Brewer getBrewerAccount() {
        return brewer_account;
    }

    public void signIn(Brewer brewer_sign_in){
        this.brewer_account = brewer_sign_in;
    }

    public void signOut(){
        this.brewer_account = null;
    }
}
