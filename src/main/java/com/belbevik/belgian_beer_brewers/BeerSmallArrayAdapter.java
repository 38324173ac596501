/*
 * Builds the rows of a beer list for an ArrayAdapter. Every position except the last inflates a
 * row and fills it from the Beer at that index: name, firstname, world rate, amount of rates and a
 * picture. The picture starts as the app logo and is then handed to the shared ImageLoader. The
 * last position always gets a separate "add" layout with no data bound to it. A new view is
 * inflated on every call.
 */
package com.belbevik.belgian_beer_brewers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BeerSmallArrayAdapter extends ArrayAdapter<Beer>{

    /**
     * Replaced by the constructor's list, which is used both for the last-position check and to
     * read the beer shown in each row.
     */
    private ArrayList<Beer> beerList = new ArrayList<Beer>();
    private LayoutInflater inflater=null;
    /**
     * Cast to Activity when an image load error is shown as a toast, so that path needs an
     * Activity here.
     */
    private Context main;

    public BeerSmallArrayAdapter(Context main, ArrayList<Beer> beerList) {
        super(main, R.layout.array_beer_small, beerList);

        this.main = main;
        this.beerList = beerList;
        // The inflater is looked up once from the context and reused for every row.
        inflater = ( LayoutInflater )main.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View vi=convertView;

        // The last index shows the add row instead of a beer. With 3 elements, positions 0 and 1
        // show beers and position 2 shows the add layout, so the final list element is never
        // displayed as a beer.
        if(pos == beerList.size()-1){
            vi = inflater.inflate(R.layout.array_beer_small_add, null);
        }else{
            vi = inflater.inflate(R.layout.array_beer_small, null);

            ViewHolder holder=new ViewHolder();
            holder.beerPicture=(ImageView) vi.findViewById(R.id.beer_icon);
            holder.beerName=(TextView) vi.findViewById(R.id.beer_name);
            holder.beerFirstname=(TextView) vi.findViewById(R.id.beer_firstname);
            holder.beerMeanRate=(TextView) vi.findViewById(R.id.beer_mean_rate);
            holder.beerAmountRate=(TextView) vi.findViewById(R.id.beer_amount_rate);
            // The holder is stored as the view's tag, although each call builds a fresh one.
            vi.setTag(holder);

            Beer beer =  beerList.get(pos);

            //display name
            holder.beerName.setText(beer.getName());
            //display firstname
            holder.beerFirstname.setText(beer.getFirstname());
            //display mean rating
            holder.beerMeanRate.setText(beer.getWorldRate()+"");
            //display amount rate
            holder.beerAmountRate.setText(beer.getAmountRate() + "");
            //load default beer pic
            holder.beerPicture.setImageResource(R.mipmap.ic_logo);
            //then load real beer picture
            if (holder.beerPicture != null) {
                try {
                    // Loads the beer's picture address into the view with the display options held
                    // in Util.dio.
                    ImageLoader.getInstance().displayImage(beer.getPicture(), holder.beerPicture, Util.dio);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure is printed and shown to the user; the cast throws if main is not
                    // an Activity.
                    Util.showToast((Activity) main, e.toString());
                }
            }
        }
        return vi;
    }

    private static class ViewHolder{
        ImageView beerPicture;
        TextView beerName;
        TextView beerFirstname;
        TextView beerMeanRate;
        TextView beerAmountRate;
    }

}
