/*
 * Supplies the views for a spinner of bid suits, matching each item string against the suit and
 * no-trump string resources. getView builds the compact collapsed view: a suit icon, or a short
 * "N" text for no trump. getDropDownView builds the full row, with the suit name colored by suit
 * between two copies of its icon. Both methods inflate a new bid_suit_row on every call without
 * reusing convertView, and both cast the adapter's context to MainGame, so the adapter works only
 * when it is built with that activity.
 */
package com.wellerel.five_hundred_lib.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellerel.five_hundred_lib.R;

import java.util.List;

public class MyBidSuitArrayAdapter extends ArrayAdapter<String> {

	/**
	 * Taken from the constructor's context, it supplies the suit names that each item is compared
	 * against.
	 */
	private Resources res;

	public MyBidSuitArrayAdapter(Context context, int resource,
			int textViewResourceId, List<String> objects) {
		super(context, resource, textViewResourceId, objects);
		this.res = context.getResources();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast throws ClassCastException if the adapter was created with any context other
		// than MainGame.
		MainGame maingame = ((MainGame) getContext());
		// Get LayoutInflater by getting current Context (which in this case is
		// the actual
		// Activity, which is a Context) then calling the getLayoutInflater()
		// method on it.
		LayoutInflater inflater = maingame.getLayoutInflater();

		// Inflate the row that was created in the XML file.
		View bidSuitRow = inflater.inflate(R.layout.bid_suit_row, parent, false);

		ImageView startIcon = (ImageView) bidSuitRow.findViewById(R.id.iconStart);

		TextView textView = (TextView) bidSuitRow.findViewById(R.id.suitText);

		// Set screen size
		Configuration config = this.getContext().getResources()
				.getConfiguration();
		// Both large and extra-large layout sizes count as large. Small and normal screens get the
		// wider left padding.
		boolean LargeScreenSize = ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
				|| ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);

		if (!LargeScreenSize) {
			// setPadding takes pixels, so the same value moves the icon a different visual
			// distance on screens of different density.
			startIcon.setPadding(20, 0, 0, 0);
		} else {
			startIcon.setPadding(10, 0, 0, 0);
		}

		// Set icon, or text for no trump
		if (getItem(position).equals(res.getString(R.string.diamonds))) {
			startIcon.setImageResource(R.drawable.diamondsnone);
		} else if (getItem(position).equals(res.getString(R.string.spades))) {
			startIcon.setImageResource(R.drawable.spadesnone);
		} else if (getItem(position).equals(res.getString(R.string.hearts))) {
			startIcon.setImageResource(R.drawable.heartsnone);
		} else if (getItem(position).equals(res.getString(R.string.clubs))) {
			startIcon.setImageResource(R.drawable.clubsnone);
		} else if (getItem(position).equals(res.getString(R.string.noTrump))) {
			// Sets the text size to 10 points, using COMPLEX_UNIT_PT.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10);
			if (!LargeScreenSize) {
				textView.setPadding(20, 0, 0, 0);
			} else {
				textView.setPadding(10, 0, 0, 0);
			}

			textView.setTextColor(Color.parseColor("#197519"));
			textView.setText("N");
			// For no trump, the icon is left unset and the text view is returned in its place.
			return textView;
		}

		// An item that matches none of the five strings still returns the icon, showing whatever
		// image the layout gives it.
		return startIcon;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// The same MainGame cast applies here, so the drop-down list fails in the same way with
		// any other context.
		MainGame maingame = ((MainGame) getContext());
		LayoutInflater inflater = maingame.getLayoutInflater();
		// Inflate the row that was created in the XML file.
		View bidSuitRow = inflater.inflate(R.layout.bid_suit_row, parent, false);

		TextView suitText = (TextView) bidSuitRow.findViewById(R.id.suitText);
		ImageView startIcon = (ImageView) bidSuitRow.findViewById(R.id.iconStart);

		ImageView endIcon = (ImageView) bidSuitRow.findViewById(R.id.iconEnd);

		Configuration config = this.getContext().getResources()
				.getConfiguration();
		boolean LargeScreenSize = ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
				|| ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);

		// Red suits use Color.RED and black suits use Color.BLACK. On large screens
		// the text size is 50 sp.
		if (getItem(position).equals(res.getString(R.string.diamonds))) {
			suitText.setText(res.getString(R.string.diamonds));
			suitText.setTextColor(Color.RED);
			if (LargeScreenSize) {
				// The one-argument setTextSize uses sp units. On screens that are not large, the
				// layout's text size is kept.
				suitText.setTextSize(50);
			}
			startIcon.setImageResource(R.drawable.diamondsnone);
			endIcon.setImageResource(R.drawable.diamondsnone);
		} else if (getItem(position).equals(res.getString(R.string.spades))) {
			suitText.setText(res.getString(R.string.spades));
			suitText.setTextColor(Color.BLACK);
			if (LargeScreenSize) {
				suitText.setTextSize(50);
			}
			startIcon.setImageResource(R.drawable.spadesnone);
			endIcon.setImageResource(R.drawable.spadesnone);
		} else if (getItem(position).equals(res.getString(R.string.hearts))) {
			suitText.setText(res.getString(R.string.hearts));
			suitText.setTextColor(Color.RED);
			if (LargeScreenSize) {
				suitText.setTextSize(50);
			}
			startIcon.setImageResource(R.drawable.heartsnone);
			endIcon.setImageResource(R.drawable.heartsnone);
		} else if (getItem(position).equals(res.getString(R.string.clubs))) {
			suitText.setText(res.getString(R.string.clubs));
			suitText.setTextColor(Color.BLACK);
			if (LargeScreenSize) {
				suitText.setTextSize(50);
			}
			startIcon.setImageResource(R.drawable.clubsnone);
			endIcon.setImageResource(R.drawable.clubsnone);

		} else if (getItem(position).equals(res.getString(R.string.noTrump))) {
			suitText.setText(res.getString(R.string.noTrump));
			suitText.setTextColor(Color.BLACK);
			if (LargeScreenSize) {
				suitText.setTextSize(50);
			}
		}

		// Unlike getView, this method returns the whole inflated row, so the text and both icons
		// all appear in the list.
		return bidSuitRow;
	}

}
