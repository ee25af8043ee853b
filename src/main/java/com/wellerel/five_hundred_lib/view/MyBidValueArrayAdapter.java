package com.wellerel.five_hundred_lib.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wellerel.five_hundred_lib.R;

import java.util.List;

/**
 * Shows bid values in the closed spinner as short text: "Nullo" as "N", "Open Nullo" as "O", and
 * all others unchanged.
 */
public class MyBidValueArrayAdapter extends ArrayAdapter<String> {
	
	public MyBidValueArrayAdapter(Context context, int resource,
			int textViewResourceId, List<String> objects) {
		super(context, resource, textViewResourceId, objects);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The context must be a MainGame, or this cast throws ClassCastException.
		MainGame maingame = ((MainGame) getContext());
		// Get LayoutInflater by getting current Context (which in this case is the actual
		// Activity, which is a Context) then calling the getLayoutInflater() method on it.
		LayoutInflater inflater = maingame.getLayoutInflater();
		
		// Inflate the row that was created in the XML file.
		View bidValueRow = inflater.inflate(R.layout.bid_value_row, parent, false);
		
		TextView textView = (TextView) bidValueRow.findViewById(R.id.bidValText);
		
		// Set screen size
		Configuration config = this.getContext()
				.getResources().getConfiguration();
		boolean LargeScreenSize = ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) || ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		
		// Set text
		if (getItem(position).equals("10")) {
			// "10" has two digits, so it gets 8 pt instead of 10 pt.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 8);
		} else {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10);
		}
		
		// These compare against literal strings, so only entries exactly "Nullo" and "Open Nullo"
		// are shortened.
		if (getItem(position).equals("Nullo")) {
			textView.setText("N");
		} else if (getItem(position).equals("Open Nullo")) {
			textView.setText("O");
		} else {
			textView.setText(getItem(position));
		}
		
		// Left padding is 20 px on small and normal screens and none on large and xlarge.
		if(!LargeScreenSize) {
			textView.setPadding(20, 0, 0, 0);
		} else {
			textView.setPadding(0, 0, 0, 0);
		}
		
		return textView;
	}
}
