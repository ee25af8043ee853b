/*
 * Builds each row of a suit list from the bid_suit_row layout, setting its text and two icons from
 * the item string. getView compares the item with the four localized suit names from the resources
 * cached at construction. On a match it sets the name, a red (diamonds, hearts) or black (spades,
 * clubs) colour and the same suit drawable on both icons, and large and extra-large screens also
 * get 50-unit text. The context must be a MainGame activity, because its inflater builds the rows.
 */
package com.wellerel.five_hundred_lib.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellerel.five_hundred_lib.R;

import java.util.List;

public class MyJokerSuitArrayAdapter extends ArrayAdapter<String> {

    /**
     * Resources of the construction context, kept so each row can compare its item with the
     * localized suit names.
     */
    private Resources res;

    public MyJokerSuitArrayAdapter(Context context, int resource,
                                   int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);
        res = context.getResources();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused; the cast throws
        // ClassCastException if the adapter was built with any context other than MainGame.
        View v = ( (MainGame)this.getContext() ).getLayoutInflater().inflate(R.layout.bid_suit_row, parent, false);
        TextView suitText = (TextView) v.findViewById(R.id.suitText);
        ImageView icon1 = (ImageView) v.findViewById(R.id.iconStart);
        ImageView icon2 = (ImageView) v.findViewById(R.id.iconEnd);

        // Masking screenLayout leaves only the size class, so only the large and extra-large
        // buckets get the bigger text.
        int screenSize = this.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean largeScreen = (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE);

        // Items are matched by exact string equality with the resource text; an item that matches
        // none of the four suits returns the row with its layout defaults.
        if (getItem(position).equals(res.getString(R.string.diamonds))) {
            suitText.setText(res.getString(R.string.diamonds));
            suitText.setTextColor(Color.RED);
            if (largeScreen) {
                // setTextSize(float) takes scaled pixels, so this is 50sp.
                suitText.setTextSize(50);
            }
            icon1.setImageResource(R.drawable.diamondsnone);
            icon2.setImageResource(R.drawable.diamondsnone);
        } else if (getItem(position).equals(res.getString(R.string.spades))) {
            suitText.setText(res.getString(R.string.spades));
            suitText.setTextColor(Color.BLACK);
            if (largeScreen) {
                suitText.setTextSize(50);
            }
            icon1.setImageResource(R.drawable.spadesnone);
            icon2.setImageResource(R.drawable.spadesnone);
        } else if (getItem(position).equals(res.getString(R.string.hearts))) {
            suitText.setText(res.getString(R.string.hearts));
            suitText.setTextColor(Color.RED);
            if (largeScreen) {
                suitText.setTextSize(50);
            }
            icon1.setImageResource(R.drawable.heartsnone);
            icon2.setImageResource(R.drawable.heartsnone);
        } else if (getItem(position).equals(res.getString(R.string.clubs))) {
            suitText.setText(res.getString(R.string.clubs));
            suitText.setTextColor(Color.BLACK);
            if (largeScreen) {
                suitText.setTextSize(50);
            }
            icon1.setImageResource(R.drawable.clubsnone);
            icon2.setImageResource(R.drawable.clubsnone);
        }
        return v;
    }

}
