/*
 * Builds long toasts from a custom layout with a type label above the message, anchored
 * bottom-centre at a vertical offset taken from the main view or, if that is zero, the welcome
 * screen.
 */
package com.wellerel.five_hundred_lib.infrastructure;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellerel.five_hundred_lib.R;
import com.wellerel.five_hundred_lib.view.MainView;
import com.wellerel.five_hundred_lib.view.WelcomeScreen;

/** displays custom toasts for tips, unlocks and info **/
public class ToastUtil {
	public enum ToastType {
		TIP,
		UNLOCK,
		INFO
	}

	public static void showToast(Context context, String text, ToastType type) {
		getToast(context, text, type).show();
	}
	
	private static Toast getToast(Context context, String text, ToastType type) {		
		View layout = LayoutInflater.from(context).inflate(R.layout.my_toast, null);		

		// makeText supplies the toast and its LENGTH_LONG duration; its view is replaced by the
		// inflated layout below.
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		LinearLayout typeLayout = (LinearLayout) layout.findViewById(R.id.myToastTypeViewLayout);
		TextView typeView = (TextView) layout.findViewById(R.id.myToastTypeView);
		
		// TIP and UNLOCK set the label text; INFO hides the whole label row.
		if (type.equals(ToastType.TIP)) {
			typeView.setText(R.string.toastTypeTip);
		} else if (type.equals(ToastType.UNLOCK)) {
			typeView.setText(R.string.toastTypeUnlock);
		} else {
			typeLayout.setVisibility(View.GONE);
		}
		
		TextView messageView = (TextView) layout.findViewById(R.id.myToastTextView);
		messageView.setText(text);
				
		toast.setView(layout);
		
		int yLoc = MainView.getToastYLoc();
		// Zero from MainView counts as unset, so 0 falls back to WelcomeScreen's offset while 120
		// is kept.
		if (yLoc == 0) {
			yLoc = WelcomeScreen.getToastYLoc();
		}
		toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, yLoc);
		
		return toast;
	}
}
