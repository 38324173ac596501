/*
 * Holds one brewery's data, built empty and then filled in a single initForBrewer call. Until that
 * call every reference field is null and the numbers are zero. Most getters return their field as
 * stored. getPicture puts UtilWebCommon.WEB_PICTURES in front of the stored file name. getAddress
 * joins four address fields into one line.
 */
package com.belbevik.belgian_beer_brewers;

import java.util.ArrayList;

/**
 * The brewery of a brewer, filled by initForBrewer from the brewery request.
 */
public class Brewery {

    private int id;
    private String name, descFR, descNL, descEN;
    private String mail, phone, website, facebook, picture;
    private String city, postal_code, street, number;
    private double latitude, longitude;
    /**
     * The labels the brewery carries, or null before initForBrewer.
     */
    private ArrayList<Label> labelList;

    public Brewery(){
        super();
    }

    /**
     * Sets every field at once, so calling it again overwrites all earlier values. The label list
     * is kept as the same object, so later changes the caller makes to it show through
     * getLabelList.
     */
    public void initForBrewer(int id, String name, String descFR, String descNL, String descEN, String mail, String phone, String website, String facebook, String picture, String city, String postal_code, String street, String number, double latitude, double longitude, ArrayList<Label> label_list){
        this.id = id;
        this.name = name;
        this.descFR = descFR;
        this.descNL = descNL;
        this.descEN = descEN;
        this.mail = mail;
        this.phone = phone;
        this.website = website;
        this.facebook = facebook;
        this.picture = picture;
        this.city = city;
        this.postal_code = postal_code;
        this.street = street;
        this.number = number;
        this.latitude = latitude;
        this.longitude = longitude;
        this.labelList = label_list;
    }

    public String getName(){
        return name;
    }

    public String getDescFR(){
        return descFR;
    }

    public String getDescNL(){
        return descNL;
    }

    public String getDescEN(){
        return descEN;
    }

    public String getMail(){
        return mail;
    }

    public String getPhone(){
        return phone;
    }

    public String getWebsite(){
        return website;
    }

    public String getFacebook(){
        return facebook;
    }

    /**
     * Only the file name is stored; the pictures folder of the server is put in front of it.
     */
    public String getPicture(){
        // Before initForBrewer, picture is null, and string concatenation turns it into the text
        // "null" at the end of the result.
        return UtilWebCommon.WEB_PICTURES + picture;
    }

    public String getCity(){
        return city;
    }

    public String getPostal_code(){
        return postal_code;
    }

    public String getStreet(){
        return street;
    }

    public String getNumber(){
        return number;
    }

    /**
     * The address line shown under the brewery, e.g. "Grote Markt 1, 1000 Brussel".
     */
    public String getAddress(){
        // Any part that is still null appears as "null", since Java string concatenation writes
        // null that way.
        return street + " " + number + ", " + postal_code + " " + city;
    }

    public double getLatitude(){
        return latitude;
    }

    public double getLongitude(){
        return longitude;
    }

    public ArrayList<Label> getLabelList(){
        return labelList;
    }
}
