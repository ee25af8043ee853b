/*
 * A check box preference that can appear locked yet still respond to taps. setEnabled records the
 * requested state and always passes true to the parent. onBindView greys out the row's views while
 * the preference is locked, and onClick shows a "setting locked" toast instead of toggling.
 */
package com.wellerel.five_hundred_lib.view;

import android.content.Context;
import android.content.res.Resources;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.wellerel.five_hundred_lib.R;
import com.wellerel.five_hundred_lib.infrastructure.ToastUtil;

public class MyCheckBoxPreference extends CheckBoxPreference {
	/**
	 * Starts false and changes only through setEnabled, so the preference acts as locked until
	 * setEnabled(true) is called.
	 */
	private boolean settingEnabled = false;
	private Context context;

	public MyCheckBoxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// The row is shown as enabled only when the parent reports enabled and the recorded
		// setting is also enabled.
		enableView(view, isEnabled() && settingEnabled);
	}

	// The preference itself stays clickable so a locked setting can show a message
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(true);
		settingEnabled = enabled;
	}

	/**
	 * Recurses through every descendant, so the check box and title text are drawn disabled along
	 * with the row.
	 */
	protected void enableView(View view, boolean enabled) {
		view.setEnabled(enabled);
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				enableView(viewGroup.getChildAt(i), enabled);
			}
		}
	}
	
	@Override
	public void onClick() {
		if(settingEnabled) {
			// The parent toggles the checked state only while the setting is enabled.
			super.onClick();
		} else {
			Resources res = context.getResources();
			ToastUtil.showToast(context, res.getString(R.string.setting_locked), ToastUtil.ToastType.INFO);
		}
	}
}
