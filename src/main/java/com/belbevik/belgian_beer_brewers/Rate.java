package com.belbevik.belgian_beer_brewers;

/**
 * One rating of a beer: 1 to 5 stars, a comment and the date it was given (yyyy-MM-dd...).
 */
public class Rate {

    private int beer_id;
    private int rate;
    private String comment, date;

    public Rate(int beer_id, int rate, String comment, String date){
        this.beer_id = beer_id;
        this.rate = rate;
        this.comment = comment;
        this.date = date;
    }

    public int getRate(){
        return rate;
    }

    public String getComment(){
        return comment;
    }

    public String getDate(){
        return date;
    }
}
