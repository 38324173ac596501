/*
 * Holds the wiring shared by app and server: endpoint bases, HTTP Basic credentials, the form and
 * JSON key names both sides use, and the transport helpers. simpleConnection (GET) and
 * postConnection (form-encoded POST) both send the same Authorization header. They return the
 * whole reply body as text, with each line ending in a newline, and leave parsing to callers.
 * sendMessage posts a contact form through postConnection, and uploadPicture stores a local file
 * in the pictures folder over FTP. Nothing is cached, and each call opens its own connection.
 */
package com.belbevik.belgian_beer_brewers;

import android.app.Activity;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class UtilWebCommon{
    // FTP CONSTANTS
    public static final String FTP_HOST = "ftp.brewerhub.example";
    /**
     * FTP login and target folder for uploadPicture. The folder is a relative path, entered after
     * login.
     */
    public static final String FTP_USER = "brewerhub.example";
    public static final String FTP_PWD = "YOUR_PASSWORD";
    public static final int FTP_PORT = 21;
    public static final String FTP_PICTURES = "belgianbeer/pictures";

    //web constants
    public static final String WEB_DB = "http://brewerhub.example/belgianbeer/android/";
    /**
     * The labels, badges and bars bases are subfolders of WEB_PICTURES. Each ends with '/', so a
     * file name can be appended directly.
     */
    public static final String WEB_PICTURES = "http://brewerhub.example/belgianbeer/pictures/";
    public static final String WEB_LABELS_PICT = WEB_PICTURES + "labels/";
    public static final String WEB_BADGES_PICT = WEB_PICTURES + "badges/";
    public static final String WEB_BARS_PICT = WEB_PICTURES + "bars/";
    public static final String WEB_USR = "android";
    public static final String WEB_PWD = "YOUR_PASSWORD";
    /**
     * Built once at class load as "Basic " plus the Base64 of "user:password". NO_WRAP keeps the
     * value on one line, because a line break inside a header value would corrupt the header.
     */
    public static final String WEB_AUTH = "Basic " + Base64.encodeToString((WEB_USR+":"+WEB_PWD).getBytes(),
            Base64.NO_WRAP);

    //NAMES USED IN DB BETWEEN APP AND SERVER

    //Request constants
    public static final String DB_REQUEST_MAIL = "mail";
    /**
     * Form field names posted to the scripts. The groups below are JSON keys read from replies,
     * and the same text (such as "name" or "id") is reused because each key is looked up in a
     * different object.
     */
    public static final String DB_REQUEST_PWD = "password";
    public static final String DB_REQUEST_BEER_ID = "beer_id";
    public static final String DB_REQUEST_BREWERY_ID = "brewery_id";
    public static final String DB_REQUEST_NAME = "name";
    public static final String DB_REQUEST_LANG = "lang";
    public static final String DB_REQUEST_BEGIN = "begin";
    public static final String DB_REQUEST_END = "end";

    //Beer
    public static final String DB_BEERS = "beers";
    public static final String DB_BEER_ID = "id";
    public static final String DB_BEER_NAME = "name";
    public static final String DB_BEER_FIRSTNAME = "firstname";
    public static final String DB_BEER_PICTURE = "picture";
    public static final String DB_BEER_WORLD_RATE = "world_rate";
    public static final String DB_BEER_AMOUNT_RATE = "amount_rate";
    public static final String DB_BEER_ALCOHOL = "alcohol";
    public static final String DB_BEER_BITTER = "bitter";
    public static final String DB_BEER_COLOR = "color";
    public static final String DB_BEER_TEMPERATURE = "temperature";
    public static final String DB_BEER_CATEGORY = "category";
    public static final String DB_BEER_BREWERY_ID = "brewery_id";
    public static final String DB_BEER_BREWERY_NAME = "brewery_name";
    public static final String DB_BEER_WEBSITE = "website";
    public static final String DB_BEER_BARCODE = "barcode";
    public static final String DB_BEER_LABEL = "label";
    public static final String DB_BEER_DESC_FR = "descFR";
    public static final String DB_BEER_DESC_NL = "descNL";
    public static final String DB_BEER_DESC_EN = "descEN";

    //brewer
    public static final String DB_BREWER_MAIL = "mail";
    public static final String DB_BREWER_NAME = "name";
    public static final String DB_BREWER_PICTURE = "picture";
    public static final String DB_BREWER_BREWERY_ID = "brewery_id";

    //Breweries
    public static final String DB_BREWERIES = "breweries";
    public static final String DB_BREWERY_ID = "id";
    public static final String DB_BREWERY_NAME = "name";
    public static final String DB_BREWERY_PICTURE = "picture";
    public static final String DB_BREWERY_DESCRIPTION = "description";
    public static final String DB_BREWERY_BEER_AMOUNT = "beer_amount";
    public static final String DB_BREWERY_WEBSITE = "website";
    public static final String DB_BREWERY_LONGITUDE = "longitude";
    public static final String DB_BREWERY_LATITUDE = "latitude";
    public static final String DB_BREWERY_LABEL = "label";
    public static final String DB_BREWERY_DESC_FR = "descFR";
    public static final String DB_BREWERY_DESC_NL = "descNL";
    public static final String DB_BREWERY_DESC_EN = "descEN";
    public static final String DB_BREWERY_MAIL = "mail";
    public static final String DB_BREWERY_PHONE = "phone";
    public static final String DB_BREWERY_FACEBOOK = "facebook";
    public static final String DB_BREWERY_CITY = "city";
    public static final String DB_BREWERY_STREET = "street";
    public static final String DB_BREWERY_NUMBER = "number";
    public static final String DB_BREWERY_POSTAL_CODE = "postal_code";

    //Label
    public static final String DB_LABELS = "labels";
    public static final String DB_LABEL_ID = "id";
    public static final String DB_LABEL_NAME = "name";
    public static final String DB_LABEL_WEBSITE = "website";

    //	USER
    public static final String DB_USERS = "users";
    public static final String DB_USER_NAME = "name";
    public static final String DB_USER_FIRSTNAME = "firstname";
    public static final String DB_USER_PICTURE = "picture";

    //	REVIEWS
    public static final String DB_REVIEWS = "reviews";
    public static final String DB_REVIEW_COMMENT = "comment";
    public static final String DB_REVIEW_RATE = "rate";
    public static final String DB_REVIEW_DATE = "date";
    public static final String DB_REVIEW_LANG = "lang";

    /**
     * Posts the sender mail, subject, content and image string to the contact script. The reply
     * body is ignored, so the success toast appears whenever the request completes without an
     * exception. The "" prefix turns a null email into the text "null" instead of a URLEncoder
     * exception.
     */
    public static void sendMessage(Activity main, String subject, String content, String image_str) {
        try {
            Util.showToast(main, main.getResources().getString(R.string.text_sending));

            //Ready for connection
            String path = WEB_DB + "contact.php";
            HashMap<String, String> data = new HashMap<>();
            data.put("sender_mail", "" + Util.getEmail(main));
            data.put("subject", subject);
            data.put("content", content);
            data.put("image", image_str);

            //*****   CONNECTION ********************
            UtilWebCommon.postConnection(path, data);

            Util.showToast(main, main.getResources().getString(R.string.text_send_ok));
        } catch (Exception e) {
            e.printStackTrace();
            Util.showToast(main, "Error : " + e.toString());
        }
    }

    ///////////////////////////////////////////
    ///////                  GET METHOD ///////////////////////
//////////////////////////////////////////////////////////
    public static String simpleConnection(String path) throws Exception {
        // Throws on any I/O failure and on HTTP error statuses, since
        // HttpURLConnection.getInputStream throws for codes 400 and above. Callers rely on that to
        // reach their catch blocks.
        URL url = new URL(path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("Authorization", WEB_AUTH);
        connection.setRequestMethod("GET");
        connection.setDoInput(true);
        connection.connect();

        InputStream is = connection.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;

        while ((line = reader.readLine()) != null) {
            // readLine strips line terminators, so "\n" is appended back. For example, the body
            // "a\r\nb" becomes "a\nb\n". The trailing newline does not affect JSON parsing or
            // substring checks.
            sb.append(line + "\n");
        }

        is.close();
        return sb.toString();
    }


    ///////////////////////////////////////////
    ///////                  POST METHOD ///////////////////////
    ////////////////////////////////////////////////////////////////

    public static String postConnection(String path, HashMap<String, String> map) throws Exception {
        // Encodes the map as key=value pairs joined by '&', each side URL-encoded in UTF-8. For
        // example, {mail: "a b"} gives "mail=a+b". Pair order follows HashMap iteration, and a
        // null key or value makes URLEncoder throw.
        StringBuilder postData = new StringBuilder();
        for (Map.Entry<String, String> param : map.entrySet()) {
            if (postData.length() != 0) postData.append('&');
            postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
            postData.append('=');
            postData.append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        byte[] postDataBytes = postData.toString().getBytes("UTF-8");

        URL url = new URL(path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("Authorization", WEB_AUTH);
        connection.setRequestMethod("POST");
        connection.setDoInput(true);
        // setDoOutput must be true before getOutputStream. Writing the body already opens the
        // connection, so the later connect() call is ignored.
        connection.setDoOutput(true);
        connection.getOutputStream().write(postDataBytes);

        connection.connect();
        // Sends the request if still pending and blocks until the response arrives.
        InputStream is = connection.getInputStream();   //Waiting for connection
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;

        while ((line = reader.readLine()) != null) {
            sb.append(line + "\n");
        }

        is.close();
        return sb.toString();
    }

    ////////////////////////////////////////////////////////
    ///////                  FTP SCRIPTS ///////////////////////
    /////////////////////////////////////////////////////////////
    public static boolean uploadPicture(Activity main, final String name, final File picture) {
        // Connects, logs in and changes to the pictures folder. The && means the folder change is
        // skipped if login fails. The method returns the storeFile result, or false when login or
        // the folder change fails, or on any exception (shown as a toast).
        boolean send_valid = false;

        try {

            FTPClient ftpClient = new FTPClient();
            ftpClient.connect(InetAddress.getByName(FTP_HOST));

            boolean dir_valid = ftpClient.login(FTP_USER, FTP_PWD) && ftpClient.changeWorkingDirectory(FTP_PICTURES);

            if (dir_valid) {
                //Configuration upload files
                ftpClient.setFileType(FTP.BINARY_FILE_TYPE);

                BufferedInputStream buffIn = new BufferedInputStream(new FileInputStream(picture));
                ftpClient.enterLocalPassiveMode();
                send_valid = ftpClient.storeFile(name, buffIn);

                buffIn.close();

                ftpClient.logout();
                ftpClient.disconnect();
            }
        } catch (Exception e) {
            Util.showToast(main, "UtilBrewer.uploadPicture() : " + e.toString());
        }

        return send_valid;
    }

    /**
     * Shows each line of the last FTP reply as a toast, and shows nothing when there are none.
     */
    private static void showServerReply(Activity main,FTPClient ftpClient) {
        String[] replies = ftpClient.getReplyStrings();
        if (replies != null && replies.length > 0) {
            for (String aReply : replies) {
                Util.showToast(main,"SERVER : " + aReply);
            }
        }
    }
}
