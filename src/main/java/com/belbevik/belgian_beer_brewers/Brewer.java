/*
 * Holds a brewer account: mail, name, picture file name and brewery id, all set at construction. A
 * password is stored separately and stays null until setPassword is called.
 */
package com.belbevik.belgian_beer_brewers;

public class Brewer {

    public static final int USER_BREWER = 4;

    private String mail, name, picture;
    private int brewery_id;
    private String password;

    public Brewer(String mail, String name, String picture, int brewery_id){
        this.mail = mail;
        this.name = name;
        this.picture = picture;
        this.brewery_id = brewery_id;
    }

    public String getMail(){
        return mail;
    }

    public String getName(){
        return name;
    }

    public String getPicture() {
        // Returns a full address, not the stored name: the file name is appended to a fixed host
        // path, so "logo.png" ends in ".../pictures/logo.png".
        return "http://pictures-host.example/belgianbeer/pictures/" + picture;
    }

    public int getBrewery_id() {
        return brewery_id;
    }


    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
