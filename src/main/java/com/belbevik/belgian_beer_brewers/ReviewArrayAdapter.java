/*
 * Renders each row of a review list. getView inflates the row layout only when no recycled view is
 * given, and caches the row's child views in a ViewHolder stored as the view's tag. It then writes
 * the reviewer's picture and display name, a colour band and five star images for the rating, the
 * reformatted date and the comment text. The picture is loaded asynchronously by the shared
 * ImageLoader using the options in Util.dio, so Util.initImageLoader has to run before rows with
 * pictures are shown.
 */
package com.belbevik.belgian_beer_brewers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReviewArrayAdapter extends ArrayAdapter<Review> {

    private LayoutInflater inflater;
    private ArrayList<Review> reviewList = new ArrayList<Review>();

    public ReviewArrayAdapter(Context context, ArrayList<Review> reviewList) {
        super(context, R.layout.array_review, reviewList);
        // getView reads rows by position from this field, which is the same list object handed to
        // the superclass.
        this.reviewList = reviewList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated and has its children looked up; a recycled convertView
        // already carries its ViewHolder as its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.array_review, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.userPicture = (ImageView) convertView.findViewById(R.id.userPictureImageView);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.userNameTextView);
            viewHolder.rateDate = (TextView) convertView.findViewById(R.id.rateDateTextView);
            viewHolder.rateComment = (TextView) convertView.findViewById(R.id.rateCommentTextView);
            viewHolder.rateStar = (LinearLayout) convertView.findViewById(R.id.rateStarLinearLayout);
            viewHolder.rateColor = (LinearLayout) convertView.findViewById(R.id.rateColorLinearLayout);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        Review review = reviewList.get(pos);
        User user = review.getUser();
        Rate rate = review.getRate();

        /*************************************************************************************
         * MANAGE USER
         *************************************************************************************/
        viewHolder.userPicture.setImageResource(R.drawable.ic_account);
        // Recycled rows still show the previous review's picture and name, so both are reset
        // first; a review with no user keeps the default icon and an empty name.
        viewHolder.userName.setText("");
        if (user != null) {
            String path = user.getPicture();
            // A null or empty path, or the literal text "null", falls back to the default account
            // icon instead of starting a load.
            if (path != null && !path.equals("null") && path.length() > 0) {
                ImageLoader.getInstance().displayImage(path, viewHolder.userPicture, Util.dio);
            } else {
                viewHolder.userPicture.setImageResource(R.drawable.ic_account);
            }
            // A name that is missing, "null" or only spaces shows the mail, or "Unknown" without
            // one; otherwise a usable first name is put in front, so first name A and name B show
            // as "A B".
            if (user.getName() == null || user.getName().equals("null") || user.getName().replaceAll(" ", "").length() == 0) {
                if (user.getMail() != null) {
                    viewHolder.userName.setText(user.getMail());
                } else {
                    viewHolder.userName.setText("Unknown");
                }
            } else {
                if (user.getFirstname() == null || user.getFirstname().equals("null") || user.getFirstname().replaceAll(" ", "").length() == 0) {
                    viewHolder.userName.setText(user.getName());
                } else {
                    viewHolder.userName.setText(user.getFirstname() + " " + user.getName());
                }
            }
        }


        /*****************************************************************************
         * MANAGE RATING
         *****************************************************************************/
        switch (rate.getRate()) {
            // Ratings 1 to 5 run from red to green; any other value, such as 0, gets the plain
            // list background.
            case 1:
                viewHolder.rateColor.setBackgroundResource(R.color.red);
                break;
            case 2:
                viewHolder.rateColor.setBackgroundResource(R.color.orange);
                break;
            case 3:
                viewHolder.rateColor.setBackgroundResource(R.color.yellow);
                break;
            case 4:
                viewHolder.rateColor.setBackgroundResource(R.color.greenYellow);
                break;
            case 5:
                viewHolder.rateColor.setBackgroundResource(R.color.green);
                break;
            default:
                viewHolder.rateColor.setBackgroundResource(R.color.listview_unclicked);
                break;
        }

        // The star container needs at least five ImageView children: a rating of 3 fills children
        // 0 to 2 and the second loop empties 3 and 4, so no star keeps a recycled row's state.
        for (int i = 0; i < rate.getRate(); i++) {
            ((ImageView) viewHolder.rateStar.getChildAt(i)).setImageResource(R.mipmap.ic_star_full);
        }
        for (int i = rate.getRate(); i < 5; i++) {
            ((ImageView) viewHolder.rateStar.getChildAt(i)).setImageResource(R.mipmap.ic_star_empty);
        }


        String date;
        try {
            // The date text is read as year-month-day from its start and printed in the device's
            // default date style; text after the date part does not stop the parse.
            SimpleDateFormat formatFrom = new SimpleDateFormat("yyyy-MM-dd");
            Date dateObject = formatFrom.parse(rate.getDate());
            DateFormat reformat = DateFormat.getDateInstance();
            date = reformat.format(dateObject);
        } catch (ParseException e) {
            // If parsing fails, the raw text up to its first space is shown instead.
            date = rate.getDate().split(" ")[0];
        }
        viewHolder.rateDate.setText(date);

        viewHolder.rateComment.setText(rate.getComment());
        return convertView;
    }

    /**
     * Holds the looked-up child views so a recycled row skips repeated findViewById calls.
     */
    private static class ViewHolder {

        ImageView userPicture;
        LinearLayout rateColor;
        TextView userName, rateDate, rateComment;
        LinearLayout rateStar;
    }
}
