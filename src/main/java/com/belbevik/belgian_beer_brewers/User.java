package com.belbevik.belgian_beer_brewers;

/**
 * Author of a review, as the review requests return it.
 */
public class User {

    private String mail, name, firstname, picture;
    private int type;

    public User(String mail, String name, String firstname, String picture, int type){
        this.mail = mail;
        this.name = name;
        this.firstname = firstname;
        this.picture = picture;
        this.type = type;
    }

    public String getMail(){
        return mail;
    }

    public String getName(){
        return name;
    }

    public String getFirstname(){
        return firstname;
    }

    /**
     * The picture as the server gives it; ReviewArrayAdapter skips an empty or "null" value.
     */
    public String getPicture(){
        return picture;
    }
}
