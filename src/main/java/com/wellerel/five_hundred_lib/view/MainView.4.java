package com.wellerel.five_hundred_lib.view;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellerel.five_hundred_lib.R;
import com.wellerel.five_hundred_lib.controller.GameController;
import com.wellerel.five_hundred_lib.model.Bid;
import com.wellerel.five_hundred_lib.model.Card;
import com.wellerel.five_hundred_lib.model.CardSuit;
import com.wellerel.five_hundred_lib.model.Hand;
import com.wellerel.five_hundred_lib.model.Team;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class MainView {

	private RelativeLayout myTableView;
	private RelativeLayout myHandView;
	private RelativeLayout myKittyView;
	private int tableWidth;
	private int tableHeight;
	private int cardWidth;
	private int cardHeight;
	private GameController gameController;
	private MainGame mainGame;
	boolean spreadKittyAnimComplete;

	private View kittyCardTableView;
	private View kittyCardFrontTableView;
	private List<View> kittyCardViews;
	private List<View> fromKittyCardViews;

	private ImageView myBidContractSuitView;
	private LinearLayout myBidContractLayout;
	private TextView myBidContractValueView;
	private Spinner bidSel;
	private Spinner suitSel;
	
	public static final Team BLUE_TEAM = new Team("Blue");

	/**
	 * Clears both lists so the next displayKitty starts from an empty kitty.
	 */
	public void hideKitty() {
		for (View cv : kittyCardViews) {
			myKittyView.removeView(cv);
		}
		kittyCardViews.clear();
		fromKittyCardViews.clear();
	}

	public void displayKitty() {
		Hand kitty = gameController.getKitty();
		List<Card> cl = kitty.getCards();
		// Views are appended, so hideKitty must run between calls or cards are added twice.
		for (int ctr = 0; ctr < cl.size(); ctr++) {
			kittyCardViews.add(createKittyCardView(cl.get(ctr)));
		}
		
		myKittyView.setVisibility(View.VISIBLE);
		
		myTableView.removeView(kittyCardTableView);
		myTableView.removeView(kittyCardFrontTableView);
		
		// TranslateAnimation moves only the drawing, so each listener must later set the real
		// margins. Without a listener a card snaps back to the centre.
		if (gameController.isStandardPlusAnim()) {
			spreadKittyAnimComplete = false;
			
			int ctr = 0;
			for (View cv : kittyCardViews) {
				
				int leftMargin=0;
				int topMargin=0;
				if (ctr==0) {
					leftMargin = -(cardWidth+2);
					topMargin = 0;
				} else if (ctr==1) {
					leftMargin = cardWidth+2;
					topMargin = 0;
				} else if (ctr==2 && kittyCardViews.size()==5) {
					leftMargin = -(cardWidth/2+2);
					topMargin = -cardHeight;
				} else if (ctr==3) {
					leftMargin = cardWidth/2+2;
					topMargin = -cardHeight;
				}
				// A card with no offset stays at the table centre. In a five-card kitty that is
				// card 4.
				if (leftMargin!=0 || topMargin!=0) {
					Animation kittyCardAnim = new TranslateAnimation(0, leftMargin, 0, topMargin);
										
					if (ctr==0) {
						kittyCardAnim.setAnimationListener(new SpreadKittyAnimListener1());
					}
					if (ctr==1) {
						kittyCardAnim.setAnimationListener(new SpreadKittyAnimListener2());
					}
					if (ctr==2 && kittyCardViews.size() == 5) {
						kittyCardAnim.setAnimationListener(new SpreadKittyAnimListener3());
					}
					if (ctr==3 && kittyCardViews.size() == 5) {
						kittyCardAnim.setAnimationListener(new SpreadKittyAnimListener4());
					}
					
					kittyCardAnim.setDuration(1000);
					// Cards start one after another. Card 0 starts at 500 ms, card 1 at 1500 ms,
					// card 2 at 2500 ms, each running 1000 ms.
					kittyCardAnim.setStartOffset(500+(ctr*1000));
					
					cv.startAnimation(kittyCardAnim);
				}
				ctr++;
			}
		} else {
			// These margins equal the centre position plus the animation offsets. With tableWidth
			// 800 and cardWidth 70, the centre is 365, card 0 goes to 293 and card 1 to 437.
			spreadKittyAnimComplete = true;

			// Needs at least two kitty cards.
			RelativeLayout.LayoutParams newLP = (RelativeLayout.LayoutParams) kittyCardViews.get(0).getLayoutParams();
			newLP.leftMargin = tableWidth/2-cardWidth/2-cardWidth-2;
			newLP.topMargin = tableHeight/2-cardHeight/2-2;
			kittyCardViews.get(0).setLayoutParams(newLP);

			RelativeLayout.LayoutParams newLP2 = (RelativeLayout.LayoutParams) kittyCardViews.get(1).getLayoutParams();
			newLP2.leftMargin = tableWidth/2-cardWidth/2+cardWidth+2;
			newLP2.topMargin = tableHeight/2-cardHeight/2-2;
			kittyCardViews.get(1).setLayoutParams(newLP2);
	
			if (kittyCardViews.size()==5) {
				RelativeLayout.LayoutParams newLP3 = (RelativeLayout.LayoutParams) kittyCardViews.get(2).getLayoutParams();
				newLP3.leftMargin = tableWidth/2-cardWidth-2;
				newLP3.topMargin = tableHeight/2-cardHeight/2-cardHeight-2;
				kittyCardViews.get(2).setLayoutParams(newLP3);
				
				RelativeLayout.LayoutParams newLP4 = (RelativeLayout.LayoutParams) kittyCardViews.get(3).getLayoutParams();
				newLP4.leftMargin = tableWidth/2+2;
				newLP4.topMargin = tableHeight/2-cardHeight/2-cardHeight-2;
				kittyCardViews.get(3).setLayoutParams(newLP4);
			}
		}
	}
	
	private View createKittyCardView (Card c) {
		ImageView kittyCardView = new ImageView(mainGame);
		
		kittyCardView.setImageResource(c.getResourceId());
		kittyCardView.setId(c.getCardId());
		kittyCardView.setDrawingCacheEnabled(true);
		
		RelativeLayout.LayoutParams newLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Every kitty card starts at the table centre, which the spread offsets are measured from.
		newLP.leftMargin = tableWidth/2-cardWidth/2;
		newLP.topMargin = tableHeight/2-cardHeight/2-2;
		myKittyView.addView(kittyCardView, newLP);
		
		return kittyCardView;
	}
	

	class SpreadKittyAnimListener1 implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(Animation animation) {
			// Clear the animation before moving the layout so the translation is not applied
			// twice.
			kittyCardViews.get(0).clearAnimation();
			RelativeLayout.LayoutParams newLP = (RelativeLayout.LayoutParams) kittyCardViews.get(0).getLayoutParams();
			newLP.leftMargin = tableWidth/2-cardWidth/2-cardWidth-2;
			newLP.topMargin = tableHeight/2-cardHeight/2-2;
			kittyCardViews.get(0).setLayoutParams(newLP);
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
		}

		@Override
		public void onAnimationStart(Animation arg0) {
		}
	}
	
	class SpreadKittyAnimListener3 implements Animation.AnimationListener {
		
		@Override
		public void onAnimationEnd(Animation animation) {
			kittyCardViews.get(2).clearAnimation();
			
			RelativeLayout.LayoutParams newLP = (RelativeLayout.LayoutParams) kittyCardViews.get(2).getLayoutParams();
			newLP.leftMargin = tableWidth/2-cardWidth-2;
			newLP.topMargin = tableHeight/2-cardHeight/2-cardHeight-2;
			
			// keep the card at its final position once the animation is cleared
			kittyCardViews.get(2).setLayoutParams(newLP);
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
		}

		@Override
		public void onAnimationStart(Animation arg0) {
		}
	}

	private void updateCardLocations (CardSuit hSuit) {
		Hand hand = gameController.getPlayer(1).getHand();
		SortedMap<Integer, View> cardViewsSorted = new TreeMap<Integer, View>();
		for (int ctr=0; ctr<myHandView.getChildCount(); ctr++) {
			View child = myHandView.getChildAt(ctr);

			// give Bauers their trump-dependent ids before looking up the card index
			updateBauerIds(hSuit, child);

			// The hand is looked up by the updated id, so the id must be rewritten first.
			int index = hand.getCardIndex(child.getId());	
			// The TreeMap orders views by hand index. Two views with the same index would keep
			// only the last one.
			cardViewsSorted.put(index, child);
		}
		// Children are re-added in index order, so child position matches hand index, which
		// autoPlayCard relies on.
		myHandView.removeAllViews();
		for (Integer index : cardViewsSorted.keySet()) {
			View child=cardViewsSorted.get(index);
			myHandView.addView(child);
		}
	}
	
	private boolean updateBauerIds (CardSuit hSuit, View child) {
		boolean retVal=false;
		
		// The id is read as one suit digit followed by two rank digits, so every card view id must
		// have at least three digits.
		int cSuit = Integer.valueOf(Integer.toString(child.getId()).substring(0, 1));
		int cRank = Integer.valueOf(Integer.toString(child.getId()).substring(1, 3));

		// Rank 17 takes the trump suit as its first digit. Rank 11 becomes 16 in the trump suit
		// and 15 in the same-colour suit, re-digited to the trump suit. With trump HEARTS, a
		// rank-11 view whose suit digit equals DIAMONDS.hashCode() becomes 315.
		if (cRank==17) {
			if (hSuit.equals(CardSuit.DIAMONDS)) {
				child.setId(117);
			} else if(hSuit.equals(CardSuit.SPADES)) {
				child.setId(217);
			} else if(hSuit.equals(CardSuit.HEARTS)) {
				child.setId(317);
			} else if(hSuit.equals(CardSuit.CLUBS)) {
				child.setId(417);
			}
		} else if (hSuit.equals(CardSuit.DIAMONDS) && cSuit == CardSuit.DIAMONDS.hashCode() && cRank == 11) {
			child.setId(116);
		} else if(hSuit.equals(CardSuit.SPADES) && cSuit == CardSuit.SPADES.hashCode() && cRank == 11) {
			child.setId(216);
		} else if(hSuit.equals(CardSuit.HEARTS) && cSuit == CardSuit.HEARTS.hashCode() && cRank == 11) {
			child.setId(316);
		} else if(hSuit.equals(CardSuit.CLUBS) && cSuit == CardSuit.CLUBS.hashCode() && cRank == 11) {
			child.setId(416);
		} else if (hSuit.equals(CardSuit.DIAMONDS) && cSuit == CardSuit.HEARTS.hashCode() && cRank == 11) {
			child.setId(115);
		} else if(hSuit.equals(CardSuit.SPADES) && cSuit == CardSuit.CLUBS.hashCode() && cRank == 11) {
			child.setId(215);
		} else if(hSuit.equals(CardSuit.HEARTS) && cSuit == CardSuit.DIAMONDS.hashCode() && cRank == 11) {
			child.setId(315);
		} else if(hSuit.equals(CardSuit.CLUBS) && cSuit == CardSuit.SPADES.hashCode() && cRank == 11) {
			child.setId(415);
		}
		
		return retVal;
	}

	private void updateBidContractView(Bid bid) {		
		myBidContractSuitView.setVisibility(View.VISIBLE);
		if (!bid.isNullo()) {
			// A no-trump bid shows its value with an "N" and no suit image.
			if (!bid.getSuit().equals(CardSuit.NO_TRUMP)) {
				myBidContractValueView.setText(Integer.toString(bid.getBidValue()));		
			} else {
				myBidContractValueView.setText(Integer.toString(bid.getBidValue()) + "N");			
			}
			
			if (bid.getSuit().equals(CardSuit.SPADES)) {
				myBidContractSuitView.setImageResource(R.drawable.spades);			
			} else if (bid.getSuit().equals(CardSuit.CLUBS)) {
				myBidContractSuitView.setImageResource(R.drawable.clubs);			
			} else if (bid.getSuit().equals(CardSuit.DIAMONDS)) {
				myBidContractSuitView.setImageResource(R.drawable.diamonds);			
			} else if (bid.getSuit().equals(CardSuit.HEARTS)) {
				myBidContractSuitView.setImageResource(R.drawable.hearts);			
			} else {
				myBidContractSuitView.setVisibility(View.GONE);	
			}		
		} else {
			// Nullo bids show only "N" or "ON" and hide the suit image.
			if(!bid.isOpenNullo()) {
				myBidContractValueView.setText("N");				
			} else {
				myBidContractValueView.setText("ON");								
			}

			myBidContractSuitView.setVisibility(View.GONE);	
		}
		
		if (bid.getPlayer().getTeam().equals(BLUE_TEAM)) {
			myBidContractLayout.setBackgroundResource(R.drawable.bid_blue);						
		} else {
			myBidContractLayout.setBackgroundResource(R.drawable.bid_red);							
		}
		
		myBidContractLayout.setPadding(0, 0, 0, 0);
	}

	private void removeUnbiddableSuit(CardSuit hSuit) {
		ArrayAdapter<String> suitArrayAdapter = (ArrayAdapter<String>) suitSel.getAdapter();

		Resources res = mainGame.getResources();
		if (hSuit.equals(CardSuit.DIAMONDS)) {
			// The entry is removed by its label, so it must equal the string the spinner was
			// filled with.
			suitArrayAdapter.remove(res.getString(R.string.diamonds));
		} else if(hSuit.equals(CardSuit.SPADES)) {
			suitArrayAdapter.remove(res.getString(R.string.spades));
		} else if(hSuit.equals(CardSuit.HEARTS)) {
			suitArrayAdapter.remove(res.getString(R.string.hearts));
		} else if(hSuit.equals(CardSuit.CLUBS)) {
			suitArrayAdapter.remove(res.getString(R.string.clubs));
		} else if(hSuit.equals(CardSuit.NO_TRUMP)) {
			suitArrayAdapter.remove(res.getString(R.string.noTrump));
		}
		
		// Reset the selection because removing an entry shifts the positions.
		suitSel.setSelection(0);				
	}
	
	private void setMinBidValue(Bid minBid) {

		Resources res = mainGame.getResources();

		List<Bid> availBids = gameController.getAvailBids(minBid);

		// availBids must be non-empty, and its first entry is taken as the lowest value.
		int minBidValue = availBids.get(0).getBidValue();

		// Rebuild the full list first, because the removals below assume every entry is present.
		initBidValue();
		ArrayAdapter<String> bidValueArrayAdapter = (ArrayAdapter<String>) bidSel.getAdapter();

		// With a minimum of 8, this removes "6" and "7", and the nullo entries are handled
		// separately.
		for (int ctr = 6; ctr < minBidValue; ctr++) {
			bidValueArrayAdapter.remove(Integer.toString(ctr));
		}
		
		// The match relies on Bid.equals against these sample bids.
		if (!availBids.contains(new Bid(mainGame, null, false, true, false, 7, CardSuit.NULLO))) {
			bidValueArrayAdapter.remove(res.getString(R.string.nullo));
		}
		
		if (!availBids.contains(new Bid(mainGame, null, false, true, true, 8, CardSuit.NULLO))) {
			bidValueArrayAdapter.remove(res.getString(R.string.openNullo));
		}
		
		bidSel.setSelection(0);
		
		// rebuild the suit spinner with the suits available for the lowest bid value
		List<CardSuit> availSuits = gameController.getSuitsAvailForBidValue(6);
		ArrayAdapter<String> suitArrayAdapter = (ArrayAdapter<String>) suitSel.getAdapter();
		suitArrayAdapter.clear();
		if (availSuits.contains(CardSuit.SPADES)) {
			suitArrayAdapter.add(res.getString(R.string.spades)); 
		}
		if (availSuits.contains(CardSuit.CLUBS)) {
			suitArrayAdapter.add(res.getString(R.string.clubs));
		}
		if (availSuits.contains(CardSuit.DIAMONDS)) {
			suitArrayAdapter.add(res.getString(R.string.diamonds));
		}
		if (availSuits.contains(CardSuit.HEARTS)) {
			suitArrayAdapter.add(res.getString(R.string.hearts));
		}
		if (availSuits.contains(CardSuit.NO_TRUMP)) {
			suitArrayAdapter.add(res.getString(R.string.noTrump));
		}
		suitSel.setSelection(0);
	}

	private void initBidValue() {
		Resources res = mainGame.getResources();
		List<String> bidValues = new ArrayList<String>();
		
		// Order is 6, 7, Nullo, 8, Open Nullo, 9, 10.
		for (int ctr = 6; ctr <= 10; ctr++) {
			bidValues.add(Integer.valueOf(ctr).toString());
			if (ctr==7) {
				bidValues.add(res.getString(R.string.nullo));
			} else if (ctr==8) {
				bidValues.add(res.getString(R.string.openNullo));
			}
		}
		MyBidValueArrayAdapter adapter = new MyBidValueArrayAdapter(mainGame, R.layout.bid_value_row,R.id.bidValText,bidValues);
		bidSel.setAdapter(adapter);
	}
	
	
	private boolean removingCardFromHand;
	private boolean updatePlayCardAnimsForNextTrick;
	
	public void autoPlayCard (boolean suitsMustBeFollowed, boolean inDarkNullo, Hand curPlayerHand, CardSuit reqSuit) {
		// No automatic play while a card is still being removed or when it is not the human's
		// turn.
		if (!removingCardFromHand && gameController.isHumansTurn()) {
			if (curPlayerHand.getNumCards()==1 && (suitsMustBeFollowed||inDarkNullo) && myHandView.getChildAt(0)!=null) {

				playCard(myHandView.getChildAt(0), 0, true);
				
			} else if (suitsMustBeFollowed && reqSuit!=null && curPlayerHand.getCardsInSuit(reqSuit).size()==1) {
				int ctr=0;
				// find the only card in the required suit
				for (ctr=0; ctr<myHandView.getChildCount(); ctr++) {
					if (curPlayerHand.getCardByIndex(ctr).getSuit().equals(reqSuit))
						break;
				}
				View cardView=myHandView.getChildAt(ctr);
				if (cardView!=null) {
					playCard(cardView, ctr, true);
				}				
			}
		}
	} 
	
	boolean curFaceCardsSetting;
	boolean curFancyAnim;
	public void updatePlayCardAnims(boolean newFaceCardsSetting) {

		// With more than two views on the table and a changed face-card setting, the rebuild waits
		// for the next trick.
		if (myTableView.getChildCount()>2 && newFaceCardsSetting!=curFaceCardsSetting) {
			updatePlayCardAnimsForNextTrick = true;
		} else {
			updatePlayCardAnimsNow(newFaceCardsSetting);
		}
	}
	
	private void updatePlayCardAnimsNow(boolean newFaceCardsSetting) {
		boolean oldFaceCardsSetting = curFaceCardsSetting;
		boolean oldFancyAnimsSetting = curFancyAnim;
		curFaceCardsSetting = newFaceCardsSetting;
		curFancyAnim = gameController.isFancyAnim();
		// Animations are rebuilt only if the face-card or fancy-animation setting changed.
		if (oldFaceCardsSetting != curFaceCardsSetting || oldFancyAnimsSetting != curFancyAnim) {
			createPlayCardAnimations();
		}
	}
	
}
