package com.wellerel.five_hundred_lib.view;

import static com.wellerel.five_hundred_lib.view.GameDriver.*;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellerel.five_hundred_lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
	@Test
	public void explore() throws Exception {
		quickSettings();
		final MainGame mg = newGame().get();
		long end = System.currentTimeMillis() + 90000;
		int plays = 0; boolean picked = false;
		while (System.currentTimeMillis() < end) {
			waitFor(() -> false, 100);
			Dialog d = ShadowDialog.getLatestDialog();
			if (d != null && d.isShowing()) {
				System.out.println("DIALOG");
				dump(d.getWindow().getDecorView(), "");
				break;
			}
			if (shown(mg.findViewById(R.id.bidding_view)) && mg.findViewById(R.id.pass_button).isEnabled()) {
				android.widget.Spinner vs = (android.widget.Spinner) mg.findViewById(R.id.bid_value);
				android.widget.Spinner ss = (android.widget.Spinner) mg.findViewById(R.id.bid_suit);
				StringBuilder sb = new StringBuilder();
				for (int k = 0; k < vs.getAdapter().getCount(); k++) sb.append(vs.getAdapter().getItem(k)).append(',');
				sb.append(" suits ");
				for (int k = 0; k < ss.getAdapter().getCount(); k++) sb.append(ss.getAdapter().getItem(k)).append(',');
				System.out.println("BID options " + sb);
				int vi = -1;
				for (int k = 0; k < vs.getAdapter().getCount(); k++) if ("10".equals(vs.getAdapter().getItem(k))) vi = k;
				if (vi < 0) { mg.findViewById(R.id.pass_button).performClick(); } else {
				vs.setSelection(vi); waitFor(() -> false, 100);
				ss.setSelection(ss.getAdapter().getCount() - 1); waitFor(() -> false, 100);
				System.out.println("BID " + vs.getSelectedItem() + " " + ss.getSelectedItem());
				mg.findViewById(R.id.bid_button).performClick(); }
				waitFor(() -> false, 600);
			}
			ViewGroup kv = (ViewGroup) mg.findViewById(R.id.kitty_view);
			if (shown(kv) && kv.getChildCount() > 0 && hand(mg).getChildCount() < 13 && !picked) {
				System.out.println("KITTY " + kv.getChildCount() + " hand " + hand(mg).getChildCount());
				tapKittyCard(mg, kv.getChildAt(0)); if (hand(mg).getChildCount() == 13) picked = true;
				continue;
			}
			if (shown(mg.findViewById(R.id.discarding_view))) {
				System.out.println("DISCARD hand " + hand(mg).getChildCount() + " kitty " + kv.getChildCount() + " enabled " + mg.findViewById(R.id.discard_button).isEnabled());
				if (mg.findViewById(R.id.discard_button).isEnabled() && hand(mg).getChildCount() == 10) { mg.findViewById(R.id.discard_button).performClick(); waitFor(() -> false, 1000); continue; }
				touchCard(mg, hand(mg).getChildAt(0));
				continue;
			}
			if (shown(mg.findViewById(R.id.myHandTouchArea)) && !shown(mg.findViewById(R.id.bidding_view))) {
				ViewGroup h = hand(mg);
				for (int k = 0; k < h.getChildCount(); k++) {
					int before = h.getChildCount();
					touchCard(mg, h.getChildAt(k));
					waitFor(() -> false, 100);
					if (h.getChildCount() != before) { System.out.println("PLAYED " + (++plays) + " trick=" + ((TextView) mg.findViewById(R.id.trickView)).getText()); break; }
				}
			}
		}
		dump(mg.getWindow().getDecorView(), "");
	}
	static String name(View v) { try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "" + v.getId(); } }
	static void dump(View v, String ind) {
		String s = ind + v.getClass().getSimpleName() + " id=" + name(v) + " vis=" + v.getVisibility();
		if (v instanceof TextView) s += " text=" + ((TextView) v).getText();
		System.out.println(s);
		if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) dump(((ViewGroup) v).getChildAt(k), ind + "  ");
	}
}
