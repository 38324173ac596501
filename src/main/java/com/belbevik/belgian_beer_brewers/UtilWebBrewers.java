/*
 * Wraps each brewer-side server call: it fills a form map with request fields, sends it through
 * UtilWebCommon.postConnection (or simpleConnection for the label list), and turns the text reply
 * into app objects such as Brewer, Beer, Brewery, Label and Review. A result is picked either by
 * substring checks on the reply or by parsing it as JSON with the key names defined in
 * UtilWebCommon. No state is shared between calls. Each method catches every exception and falls
 * back to an error code, null or an empty list, sometimes after a toast on the given Activity.
 * Every call blocks until the whole reply has been read.
 */
package com.belbevik.belgian_beer_brewers;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.belbevik.belgian_beer_brewers.UtilWebCommon.*;

public class UtilWebBrewers {

    // URL WEBSITE
    public static final String WEB_CREATE_BREWER = UtilWebCommon.WEB_DB+"brewerCreateAccount.php";
    /**
     * Each endpoint is the server base WEB_DB plus a script name. WEB_GET_ALL_LABELS is fetched
     * with GET, and the others are posted to.
     */
    public static final String WEB_BREWER_SIGN_IN = UtilWebCommon.WEB_DB+"brewerSignin.php";
    public static final String WEB_ADD_BEER = UtilWebCommon.WEB_DB+"brewerAddBeer.php";
    public static final String WEB_EDIT_BEER = UtilWebCommon.WEB_DB+"brewerEditBeer.php";
    public static final String WEB_GET_BEER = UtilWebCommon.WEB_DB+"brewerGetBeer.php";
    public static final String WEB_GET_BREWERY = UtilWebCommon.WEB_DB+"brewerGetBrewery.php";
    public static final String WEB_EDIT_BREWERY = UtilWebCommon.WEB_DB+"brewerEditBrewery.php";
    public static final String WEB_GET_BREWERY_BEERS = UtilWebCommon.WEB_DB+"getBreweryBeers2.php";
    public static final String WEB_GET_ALL_LABELS = UtilWebCommon.WEB_DB+"getAllLabels.php";
    public static final String WEB_GET_BEER_REVIEWS_LANG = UtilWebCommon.WEB_DB+"getBeerReviewsLang.php";
    public static final String WEB_GET_BEER_REVIEWS_DAYS = UtilWebCommon.WEB_DB+"getBeerReviewsDays.php";

    /**
     * Return codes of createBrewer. CREATE_ERROR stays in place when the call throws or when the
     * reply holds neither marker.
     */
    public static final int CREATE_ERROR = 0;
    public static final int CREATE_SUCCESS = 1;
    public static final int CREATE_EXIST = 2;

    /**
     * Posts name, mail and password, then classifies the raw reply text without parsing it. For
     * example, a reply of "EXIST\n" returns CREATE_EXIST (2) and shows the mail-in-use toast. A
     * reply with no known marker returns CREATE_ERROR and shows no further toast.
     */
    public static int createBrewer(Activity main, Brewer brewer, String password) {
        int server_reply = CREATE_ERROR;

        try {
            Util.showToast(main, main.getResources().getString(R.string.text_sending));

            // Ready for connection
            HashMap<String, String> data = new HashMap<>();
            data.put(DB_REQUEST_NAME, brewer.getName());
            data.put(DB_REQUEST_MAIL, brewer.getMail());
            data.put(DB_REQUEST_PWD, password);

            //*****   CONNECTION ********************
            //connect with server data
            String result = UtilWebCommon.postConnection(WEB_CREATE_BREWER,data);

            // "SUCCESS" is tested before "EXIST", so a reply containing both counts as a success.
            if(result.contains("SUCCESS")){
                Util.showToast(main, main.getResources().getString(R.string.text_send_ok));
                server_reply = CREATE_SUCCESS;
            }
            else if(result.contains("EXIST")){
                Util.showToast(main, main.getResources().getString(R.string.text_mail_used));
                server_reply = CREATE_EXIST;
            }

        } catch (Exception e) {
            Util.showToast(main, "Error !");
        }

        return server_reply;
    }

    ////////////////////////////////////
    /*
    Send mail and password, connect with server data, receive result, return brewer authentified
    */
    ///////////////////////////////////
    public static Brewer brewerSignin(Activity main, String mail, String password) {
        Brewer brewer;

        try {
            // Ready for connection
            HashMap<String, String> data = new HashMap<>();
            data.put(DB_REQUEST_MAIL, mail);
            data.put(DB_REQUEST_PWD, password);

            //*****   CONNECTION ********************
            //connect with server data
            String result = UtilWebCommon.postConnection(WEB_BREWER_SIGN_IN,data);

            // The two error markers are checked before any JSON parsing. Any other reply must be a
            // JSON object with mail, name, picture and brewery_id, or the JSONException lands in
            // the catch. Wrong mail, wrong password and failure all return null, and only the
            // toast tells them apart.
            if(result.contains("WRONG_MAIL")){
                brewer = null;
                Util.showToast(main, main.getResources().getString(R.string.text_wrong_mail));
            }
            else if(result.contains("WRONG_PWD")){
                brewer = null;
                Util.showToast(main, main.getResources().getString(R.string.text_wrong_password));
            }
            else{
                JSONObject json_data = new JSONObject(result);

                //Create Brewer from json datas
                brewer = new Brewer(json_data.getString(DB_BREWER_MAIL),
                        json_data.getString(DB_BREWER_NAME),
                        json_data.getString(DB_BREWER_PICTURE),
                        json_data.getInt(DB_BREWER_BREWERY_ID));

                // The returned Brewer keeps the plain password the caller passed in, because the
                // reply does not carry it.
                brewer.setPassword(password);   //Password not returned by server
            }

        } catch (Exception e) {
            Util.showToast(main, "Connection error !");
            brewer = null;
        }
        return brewer;
    }

    ////////////////////////////////////
    /*
    Add beer in brewer brewery, return string picture_name
    */
    ///////////////////////////////////
    public static  String addBeer(Activity main, HashMap<String, String> data) {
        // The caller builds data with the request keys. The reply must be a JSON object, and its
        // "picture" value is returned. Any failure gives null, including a reply that lacks that
        // key.
        String picture_name = null;

        try {
            Util.showToast(main, main.getResources().getString(R.string.text_sending));

            //connect with server data
            String result = UtilWebCommon.postConnection(WEB_ADD_BEER,data);

            JSONObject json_obj = new JSONObject(result);

            //Get picture name
            picture_name = json_obj.getString(DB_BEER_PICTURE);

        } catch (Exception e) {
            // On failure, null is returned
        }
        return picture_name;
    }

    ////////////////////////////////////
    /*
    Edit beer in brewer brewery, return string picture_name or null
    */
    ///////////////////////////////////
    public static  String editBeer(Activity main, HashMap<String, String> data) {
        // Same flow as addBeer except for the endpoint, so a change to the reply format has to be
        // made in both methods.
        String picture_name = null;

        try {
            Util.showToast(main, main.getResources().getString(R.string.text_sending));

            //connect with server data
            String result = UtilWebCommon.postConnection(WEB_EDIT_BEER,data);

            JSONObject json_obj = new JSONObject(result);

            //Get picture name
            picture_name = json_obj.getString(DB_BEER_PICTURE);

        } catch (Exception e) {
            // On failure, null is returned
        }
        return picture_name;
    }

    ////////////////////////////////////
    /*
    Get beer return by ID
    */
    ///////////////////////////////////
    public static Beer getBeer(int beer_id) {
        // Takes no Activity, so failures are only printed to the stack trace and the caller gets
        // null.
        Beer beer;

        try {
            // Ready for connection
            HashMap<String, String> data = new HashMap<>();
            data.put(DB_REQUEST_BEER_ID, beer_id+"");

            //*****   CONNECTION ********************
            //connect with server data
            String result = UtilWebCommon.postConnection(WEB_GET_BEER,data);

            JSONObject json_data = new JSONObject(result);

            beer = new Beer();

            //Get barcode
            ArrayList<String> barcode_list = new ArrayList<>();

            // The barcode field holds colon-separated codes. For example, "5410:5411" gives two
            // entries, and an empty string gives an empty list. String.split drops trailing empty
            // pieces, so "5410:" gives one entry.
            if(json_data.getString(DB_BEER_BARCODE).length() > 0) {
                String str_tab[] = json_data.getString(DB_BEER_BARCODE).split(":");
                for(String barcode : str_tab)
                    barcode_list.add(barcode);
            }

            //Get labels
            ArrayList<Label> label_list = new ArrayList<>();

            // The label field holds colon-separated numeric ids, and only the id of each Label is
            // known here. For example, "3:7" gives labels 3 and 7. A non-numeric piece throws
            // NumberFormatException, which makes the whole beer null.
            if(json_data.getString(UtilWebCommon.DB_BEER_LABEL).length() > 0) {
                String str_tab[] = json_data.getString(UtilWebCommon.DB_BEER_LABEL).split(":");
                for(String id_str : str_tab)
                    label_list.add(new Label(Integer.parseInt(id_str),"","") );
            }

            // Every key is required. A missing key, or a value that cannot be read as the asked
            // type, throws and the method returns null.
            beer.initForBrewerEditing(json_data.getInt(DB_BEER_ID),
                    json_data.getString(DB_BEER_NAME),
                    json_data.getString(DB_BEER_FIRSTNAME),
                    json_data.getInt(DB_BEER_CATEGORY),
                    json_data.getDouble(DB_BEER_ALCOHOL),
                    json_data.getString(DB_BEER_TEMPERATURE),
                    json_data.getInt(DB_BEER_BITTER),
                    json_data.getInt(DB_BEER_COLOR),
                    json_data.getString(DB_BEER_PICTURE),
                    json_data.getString(DB_BEER_DESC_FR),
                    json_data.getString(DB_BEER_DESC_NL),
                    json_data.getString(DB_BEER_DESC_EN),
                    json_data.getString(DB_BEER_WEBSITE),
                    barcode_list,
                    label_list
                    );

        } catch (Exception e) {
            e.printStackTrace();
            beer = null;
        }
        return beer;
    }

    ////////////////////////////////////
    /*
    Return Brewery by ID
    */
    ///////////////////////////////////
    public static Brewery getBrewery( Activity main, int brewery_id) {
        // On failure it shows a toast with the exception text and returns null.
        Brewery brewery;

        try {
            // Ready for connection
            HashMap<String, String> data = new HashMap<>();
            data.put(DB_REQUEST_BREWERY_ID, brewery_id+"");

            //*****   CONNECTION ********************
            //connect with server data
            String result = UtilWebCommon.postConnection(WEB_GET_BREWERY,data);

            JSONObject json_data = new JSONObject(result);

            brewery = new Brewery();

            //Get labels
            ArrayList<Label> label_list = new ArrayList<>();

            // Brewery labels are read under DB_BEER_LABEL, which has the same key text "label" as
            // DB_BREWERY_LABEL. They are split by colon exactly as in getBeer.
            if(json_data.getString(UtilWebCommon.DB_BEER_LABEL).length() > 0) {
                String str_tab[] = json_data.getString(UtilWebCommon.DB_BEER_LABEL).split(":");
                for(String id_str : str_tab)
                    label_list.add(new Label(Integer.parseInt(id_str),"","") );
            }

            // Latitude and longitude are parsed as doubles, while postal code and street number
            // are kept as strings.
            brewery.initForBrewer(json_data.getInt(DB_BREWERY_ID),
                    json_data.getString(DB_BREWERY_NAME),
                    json_data.getString(DB_BREWERY_DESC_FR),
                    json_data.getString(DB_BREWERY_DESC_NL),
                    json_data.getString(DB_BREWERY_DESC_EN),
                    json_data.getString(DB_BREWERY_MAIL),
                    json_data.getString(DB_BREWERY_PHONE),
                    json_data.getString(DB_BREWERY_WEBSITE),
                    json_data.getString(DB_BREWERY_FACEBOOK),
                    json_data.getString(DB_BREWERY_PICTURE),
                    json_data.getString(DB_BREWERY_CITY),
                    json_data.getString(DB_BREWERY_POSTAL_CODE),
                    json_data.getString(DB_BREWERY_STREET),
                    json_data.getString(DB_BREWERY_NUMBER),
                    json_data.getDouble(DB_BREWERY_LATITUDE),
                    json_data.getDouble(DB_BREWERY_LONGITUDE),
                    label_list
            );

        } catch (Exception e) {
            Util.showToast(main, "UtilBrewers.getBrewery() : "+e.toString());
            brewery = null;
        }
        return brewery;
    }

    ////////////////////////////////////
    /*
    Edit Brewery in DB, return string picture_name
    */
    ///////////////////////////////////
    public static  String editBrewery(Activity main, HashMap<String, String> data) {
        // Reads the brewery picture key from the JSON reply. It returns null on any failure, with
        // no error toast beyond the sending one.
        String picture_name = null;

        try {
            Util.showToast(main, main.getResources().getString(R.string.text_sending));

            //connect with server data
            String result = UtilWebCommon.postConnection(WEB_EDIT_BREWERY,data);

            JSONObject json_obj = new JSONObject(result);

            //Get picture name
            picture_name = json_obj.getString(DB_BREWERY_PICTURE);

        } catch (Exception e) {
            // On failure, null is returned
        }
        return picture_name;
    }

    /**
     * Posts the brewery id and expects a JSON object holding a "beers" array. Each element becomes
     * a light Beer with id, names, picture, world rate and rate count.
     */
    public static ArrayList<Beer> getBreweryBeers( int brewery_id) {
        ArrayList<Beer> beer_list;

        try {
            // Ready for connection
            HashMap<String, String> data = new HashMap<>();
            data.put(DB_REQUEST_BREWERY_ID, brewery_id+"");

            //*****   CONNECTION ********************
            //connect with server data
            String result = UtilWebCommon.postConnection(WEB_GET_BREWERY_BEERS,data);

            JSONObject json_obj = new JSONObject(result);
            JSONArray json_array = json_obj.getJSONArray(UtilWebCommon.DB_BEERS);

            //Create list retrieve from JSON
            beer_list = new ArrayList<>();

            // A single malformed element throws and discards the beers already collected.
            for (int i = 0; i < json_array.length(); i++) {
                JSONObject json_data = json_array.getJSONObject(i);

                //Create beer
                Beer beer = new Beer();
                beer.initForFavorites(  json_data.getInt(DB_BEER_ID),
                        json_data.getString(DB_BEER_NAME),
                        json_data.getString(DB_BEER_FIRSTNAME),
                        json_data.getString(DB_BEER_PICTURE),
                        json_data.getDouble(UtilWebCommon.DB_BEER_WORLD_RATE),
                        json_data.getInt(UtilWebCommon.DB_BEER_AMOUNT_RATE) );

                beer_list.add(beer);    //Create simple beer
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Returns an empty list rather than null on failure, so callers can iterate without a
            // check. As a result, "no beers" and "request failed" look the same.
            beer_list = new ArrayList<>();
        }
        return beer_list;
    }

    /**
     * Plain GET with no parameters. Each element of the "labels" array becomes a full Label with
     * id, name and website.
     */
    public static ArrayList<Label> getAllLabels() {
        ArrayList<Label> label_list;

        try {
            //*****   CONNECTION ********************
            //connect with server data
            String result = UtilWebCommon.simpleConnection(WEB_GET_ALL_LABELS);

            // Parse response JSON data
            JSONObject json_data = new JSONObject(result);
            JSONArray json_array = json_data.getJSONArray(UtilWebCommon.DB_LABELS);  //Return list of labels
            label_list = new ArrayList<>();
            for (int i = 0; i < json_array.length(); i++) {
                json_data = json_array.getJSONObject(i);
                Label label = new Label(json_data.getInt(UtilWebCommon.DB_LABEL_ID),
                        json_data.getString(UtilWebCommon.DB_LABEL_NAME),
                        json_data.getString(UtilWebCommon.DB_LABEL_WEBSITE) );

                label_list.add(label);
            }
        }catch (Exception e ){
            e.printStackTrace();
            label_list = new ArrayList<>();
        }
        return label_list;
    }

    /////////////////////////////////////////////////////////////////////////
    ///////                  GET REVIEWS BEER ///////////////////////
    ////////////////////////////////////////////////////////////////////////////
    public static ArrayList<Review> getBeerReviews(int beer_id, String lang)
    {
        ArrayList<Review> list;

        try {
            //create parameters
            HashMap<String, String> params = new HashMap<>();
            params.put(DB_REQUEST_BEER_ID, beer_id + "");         //ID beer
            // Concatenating with "" turns a null lang into the text "null"; a null value would
            // otherwise make URLEncoder throw in postConnection.
            params.put(UtilWebCommon.DB_REQUEST_LANG, "" + lang);

            //*****   CONNECTION ********************
            //connect with server data
            String result = UtilWebCommon.postConnection(WEB_GET_BEER_REVIEWS_LANG,params);

            // Parse response JSON data
            JSONObject json_data = new JSONObject(result);
            JSONArray json_array = json_data.getJSONArray(UtilWebCommon.DB_REVIEWS);  //Return list of reviews
            list = new ArrayList<>();
            for (int i = 0; i < json_array.length(); i++) {
                json_data = json_array.getJSONObject(i);
                // The reviewer is built from the name, firstname and picture fields of the same
                // review row.
                User u = new User("",
                        json_data.getString(UtilWebCommon.DB_USER_NAME),
                        json_data.getString(UtilWebCommon.DB_USER_FIRSTNAME),
                        json_data.getString(UtilWebCommon.DB_USER_PICTURE),
                        3
                );
                // The beer id comes from the argument, not from the reply.
                Rate r = new Rate(beer_id,
                        json_data.getInt(UtilWebCommon.DB_REVIEW_RATE),
                        json_data.getString(UtilWebCommon.DB_REVIEW_COMMENT),
                        json_data.getString(UtilWebCommon.DB_REVIEW_DATE)
                );

                String l = json_data.getString(UtilWebCommon.DB_REVIEW_LANG);

                list.add(new Review(u,r,l));	//Create review & add it
            }
        }catch (Exception e ){
            e.printStackTrace();
            // Failure gives null here, unlike getBreweryBeers and getAllLabels, which give an
            // empty list, so callers must check for null.
            list = null;
        }
        return list;
    }

    /////////////////////////////////////////////////////////////////////////
    ///////                  GET REVIEWS BEER : DAYS  ///////////////////////
    ////////////////////////////////////////////////////////////////////////////
    public static ArrayList<Review> getBeerReviewsDays(Activity main, int beer_id, String beginDate, String endDate) {
        // Same parsing as getBeerReviews, but the request carries begin and end date strings,
        // passed through unchanged, instead of a language.
        ArrayList<Review> list;

        try {
            //create parameters
            HashMap<String, String> params = new HashMap<>();
            params.put(UtilWebCommon.DB_REQUEST_BEER_ID, beer_id + "");
            params.put(UtilWebCommon.DB_REQUEST_BEGIN, beginDate);
            params.put(UtilWebCommon.DB_REQUEST_END, endDate);

            //*****   CONNECTION ********************
            //connect with server data
            String result = UtilWebCommon.postConnection(WEB_GET_BEER_REVIEWS_DAYS,params);

            // Parse response JSON data
            JSONObject json_data = new JSONObject(result);
            JSONArray json_array = json_data.getJSONArray(UtilWebCommon.DB_REVIEWS);  //Return list of reviews

            list = new ArrayList<>();

            for (int i = 0; i < json_array.length(); i++) {
                json_data = json_array.getJSONObject(i);
                User u = new User("",
                        json_data.getString(UtilWebCommon.DB_USER_NAME),
                        json_data.getString(UtilWebCommon.DB_USER_FIRSTNAME),
                        json_data.getString(UtilWebCommon.DB_USER_PICTURE),
                        3
                );
                Rate r = new Rate(beer_id,
                        json_data.getInt(UtilWebCommon.DB_REVIEW_RATE),
                        json_data.getString(UtilWebCommon.DB_REVIEW_COMMENT),
                        json_data.getString(UtilWebCommon.DB_REVIEW_DATE)
                );

                String l = json_data.getString(UtilWebCommon.DB_REVIEW_LANG);

                list.add(new Review(u,r,l));	//Create review & add it
            }
        }catch (Exception e ){
            e.printStackTrace();
            // Null on failure; an empty reviews array gives an empty list instead.
            list = null;

        }
        return list;
    }

}
