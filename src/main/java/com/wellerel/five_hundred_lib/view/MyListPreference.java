/*
 * A list preference that stays clickable while locked. setEnabled stores the wanted state in a
 * flag and keeps the real preference enabled, onBindView greys out the whole row by hand, and
 * onClick opens the list only when the flag is set and otherwise shows a setting-locked toast.
 */
package com.wellerel.five_hundred_lib.view;

import android.content.Context;
import android.content.res.Resources;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.wellerel.five_hundred_lib.R;
import com.wellerel.five_hundred_lib.infrastructure.ToastUtil;

public class MyListPreference extends ListPreference {

	/**
	 * The logical enabled state; it is false until setEnabled(true) is called, so a fresh instance
	 * starts locked.
	 */
	private boolean settingEnabled = false;
	private Context context = null;

	public MyListPreference(Context c, AttributeSet attrs) {
		super(c, attrs);
		context = c;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		enableView(view, this.isEnabled() && settingEnabled);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The base preference is always enabled so that clicks still reach onClick and the locked
		// toast can show.
		super.setEnabled(true);
		settingEnabled = enabled;
	}

	/**
	 * Recurses through every descendant so that the title, summary and widget all take the same
	 * enabled look.
	 */
	protected void enableView(View view, boolean enabled) {
		view.setEnabled(enabled);
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			for (int i = 0; i < vg.getChildCount(); i++) {
				enableView(vg.getChildAt(i), enabled);
			}
		}
	}

	@Override
	public void onClick() {
		if (settingEnabled) {
			super.onClick();
		} else {
			Resources res = context.getResources();
			ToastUtil.showToast(context, res.getString(R.string.setting_locked), ToastUtil.ToastType.INFO);
		}
	}
}
