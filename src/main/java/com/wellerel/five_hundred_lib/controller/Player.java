/*
 * Chooses bids, kitty discards and card plays for one seat in a four-seat partnership trick-taking
 * game with trump suits, bowers, a joker and nullo contracts. Each instance keeps its own hand,
 * score, team, partner and enemy team. At each decision it reads the difficulty and house-rule
 * settings from SharedPreferences, asks GameController for seat order and bid legality, and asks
 * AIPlayerUtil which cards remain and which players have shown shortness. bid() scores every suit
 * with getMaxBiddingValue and trims the result to a legal level; updateFromKitty merges the kitty
 * and removes discards picked by getDiscard; playCard routes through getCardToPlay into a
 * win-the-trick or lose-the-trick strategy built from small hand queries. The hand, teams, partner
 * and AIPlayerUtil are set after construction and must be in place before these calls, because
 * most paths dereference them without checks.
 */
package com.wellerel.five_hundred_lib.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;

import com.wellerel.five_hundred_lib.R;
import com.wellerel.five_hundred_lib.infrastructure.AIPlayerUtil;
import com.wellerel.five_hundred_lib.model.Bid;
import com.wellerel.five_hundred_lib.model.Card;
import com.wellerel.five_hundred_lib.model.CardSuit;
import com.wellerel.five_hundred_lib.model.CardValue;
import com.wellerel.five_hundred_lib.model.Hand;
import com.wellerel.five_hundred_lib.model.RoundScore;
import com.wellerel.five_hundred_lib.model.Team;
import com.wellerel.five_hundred_lib.model.Trick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Abstract base that holds the decision logic; compareTo ranks players with higher scores first,
 * and hashCode returns the seat id.
 */
public abstract class Player implements Comparable<Player> {

    private Context context;
    /**
     * Resources are taken from the context once, in the constructor, and used to look up
     * preference keys, their defaults and the difficulties array; the stored difficulty string is
     * compared against entries of that array.
     */
    private Resources res;
    /**
     * Supplies seat order to isPartnerLast and bid legality to bid(); it is never replaced after
     * construction.
     */
    private GameController gc;
    /**
     * Read afresh at every bid, discard and play, so a changed difficulty, widow size or game
     * score takes effect from the next decision.
     */
    private SharedPreferences preferences;
    /**
     * Compared with GameController.BLUE_TEAM and RED_TEAM to pick difficulty overrides, and with
     * other players' teams to tell teammates from enemies.
     */
    private Team team;
    /**
     * Enemy team whose two players are read through getPlayer1 and getPlayer2 and passed to
     * aiUtil's shortness checks; it must be set with setEnemyTeam before any hard-level decision.
     */
    private Team enemyTeam;
    /**
     * May stay null; isPartnerLast and the hard lead check for null, while the other paths hand it
     * to aiUtil or compare against it as it is.
     */
    private Player curPartner;
    /**
     * Null until setHand is called; every hand query in this class reads it directly.
     */
    private Hand myHand = null;
    private int score = 0;
    /**
     * Also serves as the hash code, and the debug logs in updateFromKitty print it minus one.
     */
    private int id;
    /**
     * Card-tracking helper set through setAIUtil; shortness, remaining-card and winner checks, and
     * the bid-independent parts of the hard lead, all go through it.
     */
    private AIPlayerUtil aiUtil;

    /**
     * Seat ids passed to the constructor's id argument; the four values differ, so hashCode gives
     * each seat its own hash.
     */
    public static final int HUMAN_PLAYER_ID = 1;
    public static final int AI_PLAYER1_ID = 2;
    public static final int AI_PLAYER2_ID = 3;
    public static final int AI_PLAYER3_ID = 4;

    /**
     * Fetches Resources here once; team, enemy team, partner, hand and aiUtil are left unset and
     * must be supplied through their setters.
     */
    public Player(GameController gc, Context context, int id, SharedPreferences preferences) {
        this.gc = gc;
        this.context = context;
        res = context.getResources();

        this.id = id;
        this.preferences = preferences;
    }

    public void setAIUtil(AIPlayerUtil aiUtil) {
        this.aiUtil = aiUtil;
    }

    public int getId() {
        return id;
    }

    /**
     * Looks the card up in the current hand by id; a hand that was never set makes this throw.
     */
    public Card getCard(int cardId) {
        return getHand().getCardById(cardId);
    }

    public int getScore() {
        return score;
    }

    /**
     * Adds to the running score that compareTo and the game-winning check in bid() read; negative
     * values lower it.
     */
    public void addToScore(int toAdd) {
        score = score + toAdd;
    }

    public void setScore(int newScore) {
        score = newScore;
    }

    public void resetScore() {
        this.score = 0;
    }

    public void removeCardFromHand(Card card) {
        myHand.removeCard(card);
    }

    public List<Card> getCardsInSuit(CardSuit suit) {
        return myHand.getCardsInSuit(suit);
    }

    /**
     * Collects the suits other than the given one from the five DIAMONDS, SPADES, HEARTS, CLUBS
     * and JOKER, so HEARTS yields DIAMONDS, SPADES, CLUBS and JOKER, and any other value, such as
     * NO_TRUMP, yields all five; the cards come back grouped in that suit order.
     */
    public List<Card> getCardsNotInSuit(CardSuit suit) {
        List<CardSuit> otherSuits = new ArrayList<>();
        if (!suit.equals(CardSuit.DIAMONDS)) {
            otherSuits.add(CardSuit.DIAMONDS);
        }
        if (!suit.equals(CardSuit.SPADES)) {
            otherSuits.add(CardSuit.SPADES);
        }
        if (!suit.equals(CardSuit.HEARTS)) {
            otherSuits.add(CardSuit.HEARTS);
        }
        if (!suit.equals(CardSuit.CLUBS)) {
            otherSuits.add(CardSuit.CLUBS);
        }
        if (!suit.equals(CardSuit.JOKER)) {
            otherSuits.add(CardSuit.JOKER);
        }

        return getCardsInSuits(otherSuits);
    }

    /**
     * Concatenates the hand's cards suit by suit in list order; a suit listed twice adds its cards
     * twice, and an empty list gives an empty result.
     */
    public List<Card> getCardsInSuits(List<CardSuit> suits) {
        List<Card> cards = new ArrayList<>();

        for (CardSuit suit : suits) {
            cards.addAll(myHand.getCardsInSuit(suit));
        }

        return cards;
    }

    public Hand getHand() {
        return myHand;
    }

    public void setHand(Hand hand) {
        myHand = hand;
    }

    public Team getTeam() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    /**
     * Adds every kitty card to the hand, then removes three discards, or five when the kitty holds
     * five cards, so the hand returns to its size before the kitty; a 10-card hand with a 3-card
     * kitty goes 10 to 13 to 10.
     */
    public void updateFromKitty(List<Card> kitty, CardSuit suit, boolean isDefending, boolean canBrewski) {
        for (Card card : kitty) {
            getHand().addCard(card);
        }

        // getDiscard is called again for each discard against the hand as it now stands; each
        // removal changes the hand, so the next call picks a different card.
        Card discard1 = getDiscard(suit, isDefending);
        Log.d("TenAI", "AI discard 1: " + (getId() - 1) + " - " + discard1.getStringVal());
        getHand().removeCard(discard1);

        Card discard2 = getDiscard(suit, isDefending);
        Log.d("TenAI", "AI discard 2: " + (getId() - 1) + " - " + discard2.getStringVal());
        getHand().removeCard(discard2);

        Card discard3 = getDiscard(suit, isDefending);
        Log.d("TenAI", "AI discard 3: " + (getId() - 1) + " - " + discard3.getStringVal());
        getHand().removeCard(discard3);

        // Only a five-card kitty needs the fourth and fifth discards; any other size stops after
        // three.
        if (kitty.size() == 5) {
            Card discard4 = getDiscard(suit, isDefending);
            Log.d("TenAI", "AI discard 4: " + (getId() - 1) + " - " + discard4.getStringVal());
            getHand().removeCard(discard4);

            Card discard5 = getDiscard(suit, isDefending);
            Log.d("TenAI", "AI discard 5: " + (getId() - 1) + " - " + discard5.getStringVal());
            getHand().removeCard(discard5);
        }
    }

    /**
     * The declarer's side, with isDefending false, sheds the lowest non-winning card from its
     * shortest off suit. Defenders throw the joker first when they hold it, and otherwise the
     * highest card of their shortest non-trump suit. The difficulty string is only passed on to
     * the shortest-suit search.
     */
    public Card getDiscard(CardSuit trump, boolean isDefending) {
        String difficulty = preferences.getString(res.getString(R.string.difficulty),
                res.getString(R.string.difficulty_default));

        Card discarded;
        if (!isDefending) {
            discarded = getLowestCardInShortestSuitExceptWinners(trump);
        } else if (getHand().haveJoker()) {
            discarded = getHand().getJoker();
        } else {
            discarded = getHighestCardInShortestSuit(difficulty, trump);
        }

        return discarded;
    }

    /**
     * Finds the suit led from the trick's first card, leaving it null when this player leads; that
     * null is what the strategy methods read as leading.
     */
    public Card playCard(Team defenseTeam, RoundScore score, CardSuit trump, Trick trick) {
        String difficulty = preferences.getString(res.getString(R.string.difficulty),
                res.getString(R.string.difficulty_default));

        List<Card> trickCards = trick.getCards();
        CardSuit suitLed = null;
        if (trickCards.size() > 0) {
            Card firstCard = trickCards.get(0);
            suitLed = firstCard.getSuit();
        }

        Card cardToPlay;
        String[] difficulties = res.getStringArray(R.array.difficulties);
        // With the first difficulty entry, seats outside BLUE_TEAM play a random card that follows
        // suit where possible; BLUE_TEAM seats skip this branch and use the full strategy at every
        // difficulty.
        if (difficulty.equals(difficulties[0]) && !getTeam().equals(GameController.BLUE_TEAM)) {
            cardToPlay = getRandomCard(suitLed);
        } else {
            // The contract is taken from the round score, so the strategy knows whether the hand
            // is played to win tricks or, for nullo or no bid, to lose them.
            cardToPlay = getCardToPlay(difficulty, defenseTeam, score.getBidPlayed(), score, trump, suitLed, trick);
        }

        return cardToPlay;
    }

    /**
     * Handles forced plays before any strategy: a single card in the suit led must be played, and
     * a single card left in hand is the only option. Otherwise a non-nullo bid goes to the win
     * path, and a nullo or null bid goes to the lose path.
     */
    private Card getCardToPlay(String difficulty, Team defenseTeam, Bid bid, RoundScore score, CardSuit trump, CardSuit suitLed, Trick trick) {
        Card cardToPlay;
        List<Card> suitLedList = myHand.getCardsInSuit(suitLed);
        // For example, when clubs are led and the hand holds exactly one club, that club is
        // returned even if it is an ace.
        if (suitLedList.size() == 1) {
            cardToPlay = suitLedList.get(0);
            cardToPlay.setAINote("only valid card");
        } else if (myHand.getCards().size() == 1) {
            cardToPlay = myHand.getCardByIndex(0);
            cardToPlay.setAINote("last card");
        } else if (bid != null && !bid.isNullo()) {
            cardToPlay = getCardWhenTryingToWinTrick(difficulty, defenseTeam, bid, score, trump, suitLed, trick);
        } else {
            cardToPlay = getCardWhenTryingToLoseTrick(difficulty, defenseTeam, bid, score, trump, suitLed, trick);
        }

        return cardToPlay;
    }

    private Card getCardWhenTryingToWinTrick(String difficulty, Team defenseTeam, Bid bid, RoundScore score, CardSuit trump, CardSuit suitLed, Trick trick) {
        String[] difficulties = res.getStringArray(R.array.difficulties);
        // Hard behaviour applies at the third difficulty entry and for every BLUE_TEAM seat
        // regardless of the setting.
        boolean isHard = difficulty.equals(difficulties[2]) || getTeam().equals(GameController.BLUE_TEAM);

        Card cardToPlay = null;
        // No suit led means this player opens the trick, and the opening card comes from the easy
        // or hard lead routine.
        if (suitLed == null) {
            // assume I am leading trick
            if (!isHard) {
                cardToPlay = getLeadingCardEasy(difficulty, defenseTeam, bid, trump, trick);
            } else {
                cardToPlay = getLeadingCardHard(difficulty, defenseTeam, bid, trump, trick, score);
            }
        } else if (!lastPlayer(trick, bid)) {
            // The first branch of this not-last block follows suit; the later branches cover a
            // void in the suit led.
            if (myHand.getCardsInSuit(suitLed).size() > 0) { // must follow suit if you can
                // Once a trump has beaten a non-trump lead, no card of the suit led can win, so
                // the cheapest card in the suit is spent.
                if (isTrickTrumped(trump, suitLed, trick)) {
                    cardToPlay = getLowestCardInSuit(suitLed);
                    cardToPlay.setAINote("lowest card in suit");
                } else if (!partnerPlayed(trick)) {
                    Card winningCard = getLowestWinningCard(suitLed, trump, trick);
                    if (winningCard != null) {
                        if (!isHard) {
                            cardToPlay = getHighestCardInSuit(suitLed);
                        } else {
                            cardToPlay = winningCard;
                        }
                    }

                    if (cardToPlay == null) {
                        cardToPlay = getLowestCardInSuit(suitLed);
                        cardToPlay.setAINote("lowest card in suit");
                    }
                } else if (playerHasAHigerCardThanPlayedCards(suitLed, trump, trick)) {
                    if (isHard) {
                        // On hard, playing low is allowed only when the partner is already winning
                        // and every enemy yet to play is known to be short in the suit led. The
                        // loop keeps enemiesShort false once any enemy fails the check.
                        boolean partnerIsWinning = partnerWinning(trick, trump);
                        // Check whether every enemy still to play is short in the suit led
                        boolean enemiesShort = true;
                        // Enemies still to play are those not yet recorded in the trick's player
                        // list.
                        for (Player player : getEnemyPlayersAfterMe(trick)) {
                            if (!enemiesShort || !aiUtil.isPlayerShort(this, player, suitLed, trump, true, false)) {
                                enemiesShort = false;
                            }
                        }

                        // If either condition fails, cardToPlay stays null and the highest card in
                        // the suit is played below.
                        if (partnerIsWinning && enemiesShort) {
                            cardToPlay = getLowestCardInSuit(suitLed);
                            cardToPlay.setAINote("lowest card in suit (hard)");
                        }
                    }

                    if (cardToPlay == null) {
                        cardToPlay = getHighestCardInSuit(suitLed);
                        cardToPlay.setAINote("highest card in suit");
                    }
                } else {
                    cardToPlay = getLowestCardInSuit(suitLed);
                    cardToPlay.setAINote("lowest card in suit");
                }
            } else if (partnerPlayed(trick)) {
                // Can't follow suit
                if (partnerWinning(trick, trump)) {
                    // The partner's card is read from the trick so the hard check can see whether
                    // the partner trumped or holds the top card left in the suit led.
                    Card partCardPlayed = trick.getCardPlayed(curPartner);
                    // Only when partner hasn't trumped, isn't holding the high card left, and there is a trump suit
                    if (isHard && partCardPlayed != null && !partCardPlayed.getSuit().equals(trump) && !aiUtil.getHighCardLeftInSuit(suitLed).equals(partCardPlayed) && !trump.equals(CardSuit.NO_TRUMP)) {
                        // Check whether an enemy still to play is short in the suit led
                        boolean enemyShort = false;
                        // The flag turns true as soon as any enemy still to play is known to be
                        // short in the suit led, and it stays true.
                        for (Player player : getEnemyPlayersAfterMe(trick)) {
                            if (enemyShort || aiUtil.isPlayerShort(this, player, suitLed, trump, true, false)) {
                                enemyShort = true;
                            }
                        }

                        // No later enemy is short, so the lowest trump is used. That call returns
                        // null when the hand holds no trump, which leaves cardToPlay null for the
                        // fallback below.
                        if (!enemyShort) {
                            // Neither enemy is short, play the lowest trump
                            cardToPlay = getLowestCardInSuit(trump);
                            if (cardToPlay != null) {
                                cardToPlay.setAINote("lowest trump (hard)");
                            }
                        }
                    }

                    // Fallback when no card was chosen. Easier levels shed the lowest card and
                    // avoid trump, while hard sheds the lowest non-winner from the shortest off
                    // suit.
                    if (cardToPlay == null) {
                        if (!isHard) {
                            cardToPlay = getLowestCard(trump);
                            cardToPlay.setAINote("lowest card");
                        } else {
                            cardToPlay = getLowestCardInShortestSuitExceptWinners(trump);
                            cardToPlay.setAINote("lowest card in shortest suit, except winners");
                        }
                    }
                } else {
                    // Partner has played but is not winning; being void here means the lowest
                    // winning card is a trump, and without one the hand sheds a low card.
                    cardToPlay = getLowestWinningCard(suitLed, trump, trick);
                    if (cardToPlay == null) {
                        if (!isHard) {
                            cardToPlay = getLowestCard(trump);
                            cardToPlay.setAINote("lowest card");
                        } else {
                            cardToPlay = getLowestCardInShortestSuitExceptWinners(trump);
                            cardToPlay.setAINote("lowest card in shortest suit, except winners");
                        }
                    }
                }
            } else if (playerHasAHigerCardThanPlayedCards(suitLed, trump, trick)) {
                // Partner has not played and this hand can win while void, so the lowest trump
                // that still beats the trick is used, and a low discard otherwise.
                cardToPlay = getLowestWinningCard(suitLed, trump, trick);
                if (cardToPlay == null) {
                    if (!isHard) {
                        cardToPlay = getLowestCard(trump);
                        cardToPlay.setAINote("lowest card");
                    } else {
                        cardToPlay = getLowestCardInShortestSuitExceptWinners(trump);
                        cardToPlay.setAINote("lowest card in shortest suit, except winners (hard)");
                    }
                }
            } else if (!isHard) {
                cardToPlay = getLowestCard(trump);
                cardToPlay.setAINote("lowest card");
            } else {
                cardToPlay = getLowestCardInShortestSuitExceptWinners(trump);
                cardToPlay.setAINote("lowest card in shortest suit, except winners (hard)");
            }
        } else if (myHand.getCardsInSuit(suitLed).size() > 0) { // must follow suit if you can
            // Last to play and following suit. Against a trumped trick or a winning partner the
            // lowest card in the suit is enough; otherwise the cheapest card that wins is played,
            // or the lowest card in the suit when none wins.
            if (isTrickTrumped(trump, suitLed, trick)) {
                cardToPlay = getLowestCardInSuit(suitLed);
                cardToPlay.setAINote("lowest card in suit");
            } else if (partnerWinning(trick, trump)) {
                cardToPlay = getLowestCardInSuit(suitLed);
                cardToPlay.setAINote("lowest card in suit");
            } else {
                Card winningCard = getLowestWinningCard(suitLed, trump, trick);
                if (winningCard != null) {
                    cardToPlay = winningCard;
                }

                if (cardToPlay == null) {
                    cardToPlay = getLowestCardInSuit(suitLed);
                    cardToPlay.setAINote("lowest card in suit");
                }
            }
        } else if (!partnerWinning(trick, trump) && playerHasAHigerCardThanPlayedCards(suitLed, trump, trick)) {
            // Last to play and void in the suit led; a trump is spent only when the partner is not
            // already winning and a card that beats the trick exists.
            cardToPlay = getLowestWinningCard(suitLed, trump, trick);
            if (cardToPlay == null) {
                if (!isHard) {
                    cardToPlay = getLowestCard(trump);
                    cardToPlay.setAINote("lowest card");
                } else {
                    cardToPlay = getLowestCardInShortestSuitExceptWinners(trump);
                    cardToPlay.setAINote("lowest card in shortest suit, except winners (hard)");
                }
            }
        } else if (!isHard) {
            cardToPlay = getLowestCard(trump);
            cardToPlay.setAINote("lowest card");
        } else {
            cardToPlay = getLowestCardInShortestSuitExceptWinners(trump);
            cardToPlay.setAINote("lowest card in shortest suit, except winners (hard)");
        }
        return cardToPlay;
    }

    /**
     * Plays to lose the trick, under nullo or when no bid is known. Leading, it picks the lowest
     * card from suits where opponents or the partner have not shown shortness. Following, it plays
     * the highest card that still loses, and falls back to the highest or lowest card when every
     * card wins.
     */
    private Card getCardWhenTryingToLoseTrick(String difficulty, Team defenseTeam, Bid bid, RoundScore score, CardSuit trump, CardSuit suitLed, Trick trick) {
        Card cardToPlay;
        if (suitLed == null) {
            // assume I am leading trick
            String[] difficulties = res.getStringArray(R.array.difficulties);
            // Three leading tiers: first, exclude suits an enemy is known short in, or only the
            // open nullo bidder's short suits; then exclude suits the partner is short in; then
            // take the lowest card with no exclusions.
            if (difficulty.equals(difficulties[2]) || getTeam().equals(GameController.BLUE_TEAM)) {
                // Takes into account partner lengths
                cardToPlay = getLowestValuedCard(trump, true, false, bid);
                // getLowestValuedCard returns null when every allowed suit is empty in this hand,
                // which moves the search to the next tier.
                if (cardToPlay != null) {
                    cardToPlay.setAINote("duck, lowest card from a suit enemy isn't short in (hard)");
                }

                if (cardToPlay == null) {
                    cardToPlay = getLowestValuedCard(trump, false, true, bid);
                    if (cardToPlay != null) {
                        cardToPlay.setAINote("duck, lowest card from a suit partner isn't short in (hard)");
                    }
                }

                if (cardToPlay == null) {
                    cardToPlay = getLowestValuedCard(trump, false, false, bid);
                    cardToPlay.setAINote("duck, lowest card (hard)");
                }
            } else {
                // ignores partner lengths
                cardToPlay = getLowestValuedCard(trump, true, false, bid);
                // Easier levels skip the partner tier and go straight from the enemy-short filter
                // to the unfiltered lowest card.
                if (cardToPlay != null) {
                    cardToPlay.setAINote("duck, lowest card from a suit enemy isn't short in ");
                }

                if (cardToPlay == null) {
                    cardToPlay = getLowestValuedCard(trump, false, false, bid);
                    cardToPlay.setAINote("duck, lowest card (hard)");
                }
            }
        } else if (!lastPlayer(trick, bid)) {
            // Not last and holding the suit led. The highest card that stays under the current
            // winner is played first. Failing that, the lowest card in the suit is played when an
            // enemy is winning, and the highest when the partner is winning.
            if (myHand.getCardsInSuit(suitLed).size() > 0) { // must follow suit if you can
                if (!partnerWinning(trick, trump)) {
                    // This returns null when the trick has been trumped or every card held in the
                    // suit beats the current winner.
                    cardToPlay = getHighestLosingCardInSuit(suitLed, trump, trick);
                    if (cardToPlay != null) {
                        cardToPlay.setAINote("duck, highest losing card in suit");
                    }
                    if (cardToPlay == null) {
                        cardToPlay = getLowestCardInSuit(suitLed);
                        cardToPlay.setAINote("duck, lowest card in suit");
                    }
                } else {
                    cardToPlay = getHighestLosingCardInSuit(suitLed, trump, trick);
                    if (cardToPlay != null) {
                        cardToPlay.setAINote("duck, highest losing card in suit");
                    } else if (cardToPlay == null) {
                        // Every card in the suit would win, and the partner holds the trick, so
                        // the top card is played here.
                        cardToPlay = getHighestCardInSuit(suitLed);
                        cardToPlay.setAINote("duck, highest card in suit");
                    }
                }
            } else {
                // Void in the suit led; getHighestLosingCard tries a trump below a trumping
                // winner, and otherwise the highest card from a suit other than trump.
                cardToPlay = getHighestLosingCard(suitLed, trump, trick);
                if (cardToPlay != null) {
                    cardToPlay.setAINote("duck, highest losing card");
                }
                if (cardToPlay == null) {
                    // Nothing can lose, so the highest card is played, trump first when any is
                    // held.
                    cardToPlay = getHighestCard(trump);
                    cardToPlay.setAINote("duck, highest card (can't lose)");
                }
            }
        } else if (myHand.getCardsInSuit(suitLed).size() > 0) { // must follow suit if you can
            // Last to play and following suit; with the partner winning, the highest card in the
            // suit is played, and the lose strategy stops there.
            if (!partnerWinning(trick, trump)) {
                cardToPlay = getHighestLosingCardInSuit(suitLed, trump, trick);
                if (cardToPlay != null) {
                    cardToPlay.setAINote("duck, highest losing card in suit");
                }
                if (cardToPlay == null) {
                    cardToPlay = getHighestCardInSuit(suitLed);
                    cardToPlay.setAINote("duck, highest card in suit (can't lose)");
                }
            } else {
                cardToPlay = getHighestCardInSuit(suitLed);
                cardToPlay.setAINote("duck, highest card in suit (partner winning)");
            }
        } else if (!partnerWinning(trick, trump)) {
            // Last to play, void, and an enemy is winning; the highest losing card is shed, or the
            // highest card when nothing loses.
            cardToPlay = getHighestLosingCard(suitLed, trump, trick);
            if (cardToPlay == null) {
                cardToPlay = getHighestCard(trump);
                cardToPlay.setAINote("duck, highest card (can't lose)");
            } else {
                cardToPlay.setAINote("duck, highest losing card");
            }
        } else {
            // The partner is winning the trick, so the highest card is played, trump first.
            cardToPlay = getHighestCard(trump);
            cardToPlay.setAINote("duck, highest card (partner winning)");
        }
        return cardToPlay;
    }

    /**
     * Returns true only when the trick already has cards and the hand holds no card that would
     * come in under the current winner, whether in the suit led or, when void, among trump and off
     * suits. An empty trick gives false.
     */
    private boolean playerMustWinTrick(Trick trick, CardSuit trump) {
        List<Card> trickCards = trick.getCards();
        if (trickCards.size() > 0) {
            CardSuit suitLed = trickCards.get(0).getSuit();
            // Find out if player can lose
            if (myHand.getCardsInSuit(suitLed).size() > 0) {
                Card loseCard = getHighestLosingCardInSuit(suitLed, trump, trick);
                if (loseCard == null) {
                    return true;
                }
            } else {
                Card loseCard = getHighestLosingCard(suitLed, trump, trick);
                if (loseCard == null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true when a non-empty trick can be beaten by some card in hand, using the same
     * lowest-winning-card search as the win strategy.
     */
    private boolean playerCanWinTrick(Trick trick, CardSuit trump) {
        List<Card> trickCards = trick.getCards();
        if (trickCards.size() > 0) {
            CardSuit suitLed = trickCards.get(0).getSuit();
            // Find out if player can win
            Card winCard = getLowestWinningCard(suitLed, trump, trick);
            if (winCard != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Easy-level opening lead. A JOKER trump is treated as the no-trump case here. With a trump
     * suit the order is: top trump, off-suit ace, low card from a short suit, lowest card. With no
     * trump the order is: off-suit ace, best long suit, lowest card in the longest suit.
     */
    private Card getLeadingCardEasy(String difficulty, Team defenseTeam, Bid bid, CardSuit trump, Trick trick) {
        Card cardToPlay = null;

        // myTeam is true when this player's team is the defenseTeam passed in, and it gates the
        // high-trump lead and which trump suit getBestLongSuit may pick.
        boolean myTeam = defenseTeam.equals(team);
        boolean noTrumpBid = trump.equals(CardSuit.JOKER);
        if (!noTrumpBid) {
            int numTrump = getCardsInSuit(trump).size();
            Card highestTrump = getHighestCardInSuit(trump);
            // For example, holding four trump topped by a card valued at least CardValue.ACE leads
            // that card. numTrump is tested first, so the highest trump, null when no trump is
            // held, is only read once four trump are known.
            if (myTeam && numTrump >= 4 && highestTrump.getIntValue() >= CardValue.ACE) {
                cardToPlay = highestTrump;
                cardToPlay.setAINote("high trump");
            }

            if (cardToPlay == null) {
                // Off-suit aces are picked from the suit with fewest cards in hand, so a singleton
                // ace is led before an ace with length.
                List<Card> offAces = getCardValueX(CardValue.ACE, trump);
                if (offAces.size() > 0) {
                    cardToPlay = getCardFromShortestSuit(offAces);
                    cardToPlay.setAINote("off ace");
                }
            }

            if (cardToPlay == null) {
                CardSuit shortSuit = getShortestSuit(difficulty, trump);
                // A short suit of at most two cards is opened only when two or more trump remain
                // for ruffing it later.
                if (shortSuit != null && numTrump >= 2 && getCardsInSuit(shortSuit).size() <= 2) {
                    cardToPlay = getLowestCardInSuit(shortSuit);
                    cardToPlay.setAINote("short suit");
                }
            }

            if (cardToPlay == null) {
                cardToPlay = getLowestCard(trump);
                cardToPlay.setAINote("lowest card");
            }
        } else {
            // No trump bid

            List<Card> offAces = getCardValueX(CardValue.ACE, trump);
            // No trump: aces still lead first, then a long suit topped by a counting honour, and
            // the lowest card of the longest suit is the last resort.
            if (offAces.size() > 0) {
                cardToPlay = getCardFromShortestSuit(offAces);
                cardToPlay.setAINote("off ace");
            }

            if (cardToPlay == null) {
                CardSuit cardSuit = getBestLongSuit(myTeam, trump);
                if (cardSuit != null) {
                    cardToPlay = getWorkLongSuitCard(cardSuit);
                    cardToPlay.setAINote("work long suit (hard)");
                }
            }

            if (cardToPlay == null) {
                cardToPlay = getLowestCardInLongestSuit(trump);
                cardToPlay.setAINote("lowest card in longest suit");
            }
        }

        return cardToPlay;
    }

    /**
     * Hard-level opening lead. It uses aiUtil's tracking of remaining cards, shortness and the
     * partner's last lead. With a trump suit, the plan depends first on whether the whole enemy
     * team has run out of trump, then runs through a fixed order of fallbacks. A JOKER trump is
     * handled as no trump, with its own shorter order.
     */
    private Card getLeadingCardHard(String difficulty, Team defenseTeam, Bid bid, CardSuit trump, Trick trick, RoundScore score) {
        Card cardToPlay = null;

        boolean noTrumpBid = trump.equals(CardSuit.JOKER);
        boolean myTeam = defenseTeam.equals(team);
        CardSuit cardSuit;
        // The suit the partner last led, or null; it is later returned to when the hand still
        // holds that suit.
        CardSuit partLead = aiUtil.getPartnerLastLead(this, trump);
        if (!noTrumpBid) {
            // True when aiUtil judges every enemy player to be short in trump, which makes
            // off-suit winners safe to cash.
            boolean enemiesEverShort = aiUtil.isEntireTeamShort(this, enemyTeam, trump, trump, false);

            int numTrump = getCardsInSuit(trump).size();
            Card bestTrump = getHighestCardInSuit(trump);

            // Trump cards that aiUtil counts as certain winners given the cards already played.
            List<Card> winningTrumps = getTrumpWinners(trump);

            // Suits in which the enemy team is known to be short; leading those risks an enemy
            // ruff, so several later steps skip them.
            List<CardSuit> enemyShorts = aiUtil.getTeamShortSuits(this, enemyTeam, trump, true);

            // The bid must be non-null here; getLeadingCardHard is only reached from the win path,
            // which checks that first.
            int bidValue = bid.getBidValue();
            if (enemiesEverShort) {
                List<Card> offSuitWinners = getOffSuitWinners(trump, true);

                // Trump held minus the trump count aiUtil reports as left; for instance 3 held
                // against 3 reported gives 0, which the branches below treat as the case where no
                // other trump remains.
                int cardsPulledForTeams = numTrump - aiUtil.cardsLeftInSuit(trump).size();

                // Best suit the partner has shown to be short in, or null.
                CardSuit short1 = getBestPartnerShortSuit(difficulty, trump);

                // Enemies are out of trump. Off-suit winners go first, then a partner-short suit,
                // then the high trump. The high trump needs two or more trump, or the final
                // two-card position on the defending side when the opponents' trick count equals
                // NUM_TRICKS minus the bid value, so that side is one trick from making it.
                if (offSuitWinners.size() > 0) {
                    cardToPlay = offSuitWinners.get(0);
                    cardToPlay.setAINote("off suit winner (hard)");
                } else if (cardsPulledForTeams > 0 && short1 != null) {
                    cardToPlay = getLowestCardInSuit(short1);
                    cardToPlay.setAINote("partner short suit (hard)");
                } else if (cardsPulledForTeams == 0 && (numTrump > 1 ||
                        (numTrump > 0 && myTeam && getHand().getNumCards() == 2 &&
                                ((getTeam().equals(GameController.BLUE_TEAM) && GameController.NUM_TRICKS - bidValue == score.getRedTeamTricks()) ||
                                        getTeam().equals(GameController.RED_TEAM) && GameController.NUM_TRICKS - bidValue == score.getBlueTeamTricks())))) {
                    // All other trump is out, lead the high trump
                    cardToPlay = bestTrump;
                    cardToPlay.setAINote("high trump (hard)");
                } else if (cardsPulledForTeams == 0 && getHand().getNumCards() == 2 && numTrump == 1 && myTeam) {
                    cardToPlay = bestTrump;
                    cardToPlay.setAINote("last trump (hard)");
                }
            } else if (!enemiesEverShort) {
                // Partner shortness in trump suggests partner can no longer follow a trump lead,
                // which this branch uses to decide on a low trump lead.
                boolean partnerShort = curPartner != null && aiUtil.isPlayerShort(this, curPartner, trump, trump, false, false);
                Card lowestTrump = getLowestCardInSuit(trump);

                // Enemies may still hold trump. A side with two or more trump and defenseTeam
                // status draws with its top trump when it holds a sure winner, or three or more
                // trump headed by at least CardValue.QUEEN. Failing that, it leads its lowest
                // trump only if the partner is short in trump.
                if (myTeam && numTrump > 1) {
                    if (winningTrumps.size() > 0 || (numTrump >= 3 && bestTrump.getIntValue() >= CardValue.QUEEN)) {
                        cardToPlay = bestTrump;
                        cardToPlay.setAINote("high trump (hard)");
                    } else {
                        if (partnerShort) {
                            cardToPlay = lowestTrump;
                            cardToPlay.setAINote("low trump (hard)");
                        }
                    }
                }
            }

            // Fallback steps run in order and each applies only if nothing was chosen yet:
            // off-suit winner, partner-short suit, return partner's lead, singleton short suit,
            // long suit, doubleton short suit, lowest non-winner.
            if (cardToPlay == null) {
                List<Card> offSuitWinners = getOffSuitWinners(trump, true);
                if (offSuitWinners.size() > 0) {
                    cardToPlay = offSuitWinners.get(0);
                    cardToPlay.setAINote("off suit winner (hard)");
                }
            }

            if (cardToPlay == null) {
                CardSuit bestPartSuit = getBestPartnerShortSuit(difficulty, trump);
                if (bestPartSuit != null) {
                    cardToPlay = getLowestCardInSuit(bestPartSuit);
                    cardToPlay.setAINote("partner short suit (hard)");
                }
            }

            if (cardToPlay == null) {
                // Return the partner's last lead unless the enemy is short in it
                if (partLead != null && getCardsInSuit(partLead).size() > 0 && !enemyShorts.contains(partLead)) {
                    // Returns the partner's suit when this hand still holds it and the enemy has
                    // not shown shortness there.
                    cardToPlay = getLowestCardInSuit(partLead);
                    cardToPlay.setAINote("return partner's lead (hard)");
                }
            }

            if (cardToPlay == null) {
                CardSuit shortSuit = getShortestSuit(difficulty, trump);
                // A singleton short suit is opened only with two or more trump for later ruffs, no
                // known enemy shortness, and at least one trump that is not a certain winner.
                if (shortSuit != null && numTrump >= 2 && getCardsInSuit(shortSuit).size() <= 1 && !enemyShorts.contains(shortSuit) &&
                        (winningTrumps.size() < numTrump)) {
                    cardToPlay = getLowestCardInSuit(shortSuit);
                    cardToPlay.setAINote("short suit (hard)");
                }
            }

            if (cardToPlay == null) {
                cardSuit = getBestLongSuit(myTeam, trump);
                // Recomputed after earlier leads changed nothing; a trump suit may be worked only
                // when this difference is non-zero.
                int cardsPulledForTeam = numTrump - aiUtil.cardsLeftInSuit(trump).size();
                if (cardSuit != null && !enemyShorts.contains(cardSuit) && (cardSuit != trump || cardsPulledForTeam != 0)) {
                    cardToPlay = getWorkLongSuitCard(cardSuit);
                    cardToPlay.setAINote("work long suit (hard)");
                }
            }

            if (cardToPlay == null) {
                CardSuit shortSuit = getShortestSuit(difficulty, trump);
                // Same test as the singleton step but allows doubletons, so short singletons are
                // preferred when both exist.
                if (shortSuit != null && numTrump >= 2 && getCardsInSuit(shortSuit).size() <= 2 && !enemyShorts.contains(shortSuit) &&
                        (winningTrumps.size() < numTrump)) {
                    cardToPlay = getLowestCardInSuit(shortSuit);
                    cardToPlay.setAINote("short suit (hard)");
                }
            }

            if (cardToPlay == null) {
                // Lowest non-winning card from the shortest off suit; the extra null check falls
                // back to the shortest suit's lowest card.
                cardToPlay = getLowestCardInShortestSuitExceptWinners(trump);
                if (cardToPlay == null) {
                    cardToPlay = getLowestCardInShortestSuit(difficulty, trump);
                }
                cardToPlay.setAINote("lowest card in shortest suit (hard)");
            }
        } else {
            // No trump bid

            List<Card> offSuitWinners = getOffSuitWinners(trump, true);
            // No trump: cash off-suit winners first, then work a long suit, return the partner's
            // lead, and finally lead low from the longest suit.
            if (offSuitWinners.size() > 0) {
                cardToPlay = offSuitWinners.get(0);
                cardToPlay.setAINote("off suit winner (hard)");
            }

            if (cardToPlay == null) {
                CardSuit cardSuit1 = getBestLongSuit(myTeam, trump);
                if (cardSuit1 != null) {
                    cardToPlay = getWorkLongSuitCard(cardSuit1);
                    cardToPlay.setAINote("work long suit (hard)");
                }
            }

            if (cardToPlay == null) {
                if (partLead != null && getCardsInSuit(partLead).size() > 0) {
                    cardToPlay = getLowestCardInSuit(partLead);
                    cardToPlay.setAINote("return partner's lead (hard)");
                }
            }

            if (cardToPlay == null) {
                cardToPlay = getLowestCardInLongestSuit(trump);
                cardToPlay.setAINote("lowest card in longest suit (hard)");
            }
        }
        return cardToPlay;
    }

    /**
     * Picks the card whose suit is shortest in this hand, breaking ties by lower value, and skips
     * cards in suits the hand no longer holds. An empty list returns null. For example, an ace in
     * a 2-card suit beats an ace in a 4-card suit.
     */
    private Card getCardFromShortestSuit(List<Card> cards) {
        int numMin = -1;
        Card smallestCard = null;
        for (Card card : cards) {
            int numInSuit = getCardsInSuit(card.getSuit()).size();
            if (numInSuit > 0) {
                if (numMin == -1 || numInSuit < numMin || (numInSuit == numMin && smallestCard.getIntValue() > card.getIntValue())) {
                    numMin = numInSuit;
                    smallestCard = card;
                }
            }
        }
        return smallestCard;
    }

    /**
     * Reports whether any trump has been played on a non-trump lead; when trump itself was led the
     * answer is false, since following with trump is not trumping.
     */
    private boolean isTrickTrumped(CardSuit trump, CardSuit suitLed, Trick trick) {
        if (trump.equals(suitLed)) {
            return false;
        }

        List<Card> trickCards = trick.getCards();
        for (int i = 0; i < trick.getNumCards(); i++) {
            Card card = trickCards.get(i);
            if (card.getSuit().equals(trump)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any player in the trick, other than this one and on this player's team, currently
     * holds the winning card; null entries in the player list are skipped.
     */
    private boolean partnerWinning(Trick trick, CardSuit trump) {
        List<Player> players = trick.getPlayers();

        boolean partnerWinning = false;
        for (int i = 0; i < players.size(); i++) {
            Player player = players.get(i);
            if (player != null && !player.equals(this) && player.getTeam().equals(team) && isPlayerWinningTrick(player, trick, trump)) {
                partnerWinning = true;
            }
        }
        return partnerWinning;
    }

    /**
     * Replays the trick in play order and tracks the winner. The first card takes it, then a
     * higher card of the suit led beats a suit-led high card, a trump beats a suit-led high card
     * when trump was not led, and a higher trump beats a trump. Off-suit discards never take the
     * trick. The trick must hold at least one card.
     */
    private boolean isPlayerWinningTrick(Player player, Trick trick, CardSuit trump) {
        List<Card> trickCards = trick.getCards();
        // The first card defines the suit led; an empty trick would fail here, so callers only
        // reach this after a card is down.
        CardSuit suitLed = trickCards.get(0).getSuit();
        Card highestCard = null;
        Player winner = null;
        List<Card> cardsPlayed = trick.getCards();
        List<Player> players = trick.getPlayers();
        // getCards and getPlayers are read by the same index, so the two lists must stay aligned
        // with play order.
        for (int i = 0; i < cardsPlayed.size(); i++) {
            Card card = cardsPlayed.get(i);
            Player cardPlayer = players.get(i);
            // Take the card if there is no high card yet,
            // or it beats the high card in the suit led,
            // or it trumps a high card of the suit led,
            // or it beats a high trump with a higher trump
            if (highestCard == null ||
                    winner == null ||
                    (highestCard.getSuit().equals(suitLed) && card.getSuit().equals(suitLed) && card.getIntValue() > highestCard.getIntValue()) ||
                    (!suitLed.equals(trump) && highestCard.getSuit().equals(suitLed) && card.getSuit().equals(trump)) ||
                    (highestCard.getSuit().equals(trump) && card.getSuit().equals(trump) && card.getIntValue() > highestCard.getIntValue())) {
                highestCard = card;
                winner = cardPlayer;
            }
        }

        // For example, with spades trump, a heart nine is beaten by a spade five, and a later
        // heart king does not retake the trick because the high card is now a trump.
        return winner != null && winner.equals(player);
    }

    /**
     * True once any teammate other than this player appears among the trick's players; unlike
     * partnerWinning it does not skip null entries.
     */
    private boolean partnerPlayed(Trick trick) {
        List<Player> players = trick.getPlayers();

        boolean partPlayed = false;
        for (int i = 0; i < players.size(); i++) {
            Player player = players.get(i);
            if (!player.equals(this) && player.getTeam().equals(team)) {
                partPlayed = true;
            }
        }
        return partPlayed;
    }

    /**
     * Returns the card at the first index whose player is a teammate other than this one, or null
     * when none has played; it relies on players and cards sharing indices.
     */
    private Card cardPartnerPlayed(Trick trick) {
        List<Player> players = trick.getPlayers();
        List<Card> cards = trick.getCards();

        for (int i = 0; i < players.size(); i++) {
            Player player = players.get(i);
            Card card = cards.get(i);
            if (!player.equals(this) && player.getTeam().equals(team)) {
                return card;
            }
        }
        return null;
    }

    /**
     * Steps through GameController's seat order once for each empty seat in the trick, starting
     * from this player, and reports whether that seat is curPartner. For example, one card down
     * means three steps.
     */
    private boolean isPartnerLast(Trick trick) {
        boolean isLast = false;
        Player nextPlayer = this;
        for (int i = 0; i < 4 - trick.getNumCards(); i++) {
            nextPlayer = gc.getNextPlayer(nextPlayer, null);
        }

        if ((curPartner != null && nextPlayer.equals(curPartner)) || (curPartner != null && nextPlayer.equals(curPartner))) {
            isLast = true;
        }
        return isLast;
    }

    /**
     * Finds the trick's current high card with a simple rule: a trump beats a non-trump, and a
     * same-suit card beats a lower one. It also records whether that high card's owner names this
     * player as partner. It then asks whether any card in the suit led, or any card at all when
     * void, would beat it.
     */
    private boolean playerHasAHigerCardThanPlayedCards(CardSuit suitLed, CardSuit trump, Trick trick) {
        List<Card> cards = trick.getCards();
        List<Player> players = trick.getPlayers();
        Card highCard = null;
        boolean partnerIsWinning = false;
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            Player player = players.get(i);
            if (highCard == null || (card.getSuit().equals(trump) && !highCard.getSuit().equals(trump)) ||
                    (card.getSuit().equals(highCard.getSuit()) && card.getIntValue() > highCard.getIntValue())) {
                highCard = card;
                if (player.isPartner(this)) {
                    partnerIsWinning = true;
                } else {
                    partnerIsWinning = false;
                }
            }
        }

        List<Card> cardsToTest = myHand.getCardsInSuit(suitLed);
        // Void in the suit led means every card in hand is a candidate, including trump that can
        // ruff.
        if (cardsToTest.size() <= 0) {
            cardsToTest = new ArrayList<>(myHand.getCards());
        }

        boolean higherCardInHand = false;
        for (int i = 0; i < cardsToTest.size(); i++) {
            Card card1 = cardsToTest.get(i);
            // When the partner holds the high card, a same-suit card must beat it by more than
            // one, so a card only one rank above the partner's card does not count. An empty trick
            // makes any held card count.
            if (highCard == null ||
                    (card1.getSuit().equals(trump) && !highCard.getSuit().equals(trump)) ||
                    (card1.getSuit().equals(highCard.getSuit()) &&
                            ((!partnerIsWinning && card1.getIntValue() > highCard.getIntValue()) ||
                                    (partnerIsWinning && card1.getIntValue() > highCard.getIntValue() + 1)))) {
                higherCardInHand = true;
            }
        }

        return higherCardInHand;
    }

    /**
     * A trick is normally four cards, but three under nullo. This seat is last when one card short
     * of that count has been played; for example, a nullo trick with two cards down.
     */
    private boolean lastPlayer(Trick trick, Bid bid) {
        boolean lastPlayer = false;

        int numPlayers = 4; // assume a normal trick starts with 4 players
        if (bid != null && bid.isNullo()) {
            // set to 3 for nullo bids
            numPlayers = 3;
        }

        int trickSize = trick.getNumCards();
        if (trickSize == numPlayers - 1) {
            lastPlayer = true;
        }
        return lastPlayer;
    }

    /**
     * Uses getCurrentWinningCard as the card to beat. When following suit, it takes the lowest
     * held card of the winner's suit that is higher. When void, it takes the lowest trump, where
     * any trump beats a suit-led winner but must exceed a trumping winner. It returns null when
     * nothing wins or the trick is empty of winners.
     */
    private Card getLowestWinningCard(CardSuit suitLed, CardSuit trump, Trick trick) {
        Card winningCard = getCurrentWinningCard(suitLed, trump, trick);
        List<Card> suitLedCards = myHand.getCardsInSuit(suitLed);
        int numInSuit = suitLedCards.size();

        Card lowestCard = null;
        if (numInSuit > 0) {
            for (Card card : suitLedCards) {
                // After a trump has taken the lead on a non-trump suit, no suit-led card matches
                // the winner's suit, so this stays null.
                boolean foundLowest = card.getSuit().equals(winningCard.getSuit()) && card.getIntValue() > winningCard.getIntValue() &&
                        (lowestCard == null || card.getIntValue() < lowestCard.getIntValue());
                if (foundLowest) {
                    lowestCard = card;
                }
            }
        } else {
            // Can't follow suit, look for the lowest winning trump
            List<Card> trumpCards = myHand.getCardsInSuit(trump);
            for (Card card : trumpCards) {
                // While the winner is still of the suit led, every trump qualifies and the loop
                // keeps the lowest; against a trump winner only higher trump qualify.
                boolean foundLowest = winningCard.getSuit().equals(suitLed) || card.getIntValue() > winningCard.getIntValue();
                if (foundLowest && (lowestCard == null || card.getIntValue() < lowestCard.getIntValue())) {
                    lowestCard = card;
                }
            }
        }

        return lowestCard;
    }

    /**
     * Highest card of the suit in hand by getIntValue, with ties keeping the first found; null
     * when the suit is empty or void.
     */
    private Card getHighestCardInSuit(CardSuit suit) {
        List<Card> cards = myHand.getCardsInSuit(suit);
        Card highestCard = null;
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            if (highestCard == null || card.getIntValue() > highestCard.getIntValue()) {
                highestCard = card;
            }
        }
        return highestCard;
    }

    /**
     * Lowest card of the suit by getIntValue, with ties keeping the first found; null when none
     * are held, which several callers check before using the result.
     */
    private Card getLowestCardInSuit(CardSuit suit) {
        List<Card> cards = myHand.getCardsInSuit(suit);
        Card lowestCard = null;
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            if (lowestCard == null || card.getIntValue() < lowestCard.getIntValue()) {
                lowestCard = card;
            }
        }
        return lowestCard;
    }

    /**
     * Lowest card in one suit that is not among aiUtil's off-suit winners. The first non-winner
     * seeds the search, and later cards replace it only when lower and not trump. It returns null
     * when the suit is void or every card in it is a winner.
     */
    private Card getLowestCardInOffSuitExceptWinners(CardSuit suit, CardSuit trump) {
        List<Card> winningCards = getOffSuitWinners(trump, true);
        List<Card> cards = myHand.getCardsInSuit(suit);
        Card lowestCard = null;
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            if (!winningCards.contains(card) && (lowestCard == null || (!card.getSuit().equals(trump) && card.getIntValue() < lowestCard.getIntValue()))) {
                lowestCard = card;
            }
        }
        return lowestCard;
    }

    /**
     * Returns the last card in the list whose suit has no TEN-valued card left according to
     * aiUtil, or null when every suit still has one.
     */
    private Card getBestNineToLead(List<Card> cards, CardSuit trump) {
        Card cardToPlay = null;
        for (Card card : cards) {
            if (!isCardValueRemainingInSuit(CardValue.TEN, card.getSuit())) {
                cardToPlay = card;
            }
        }
        return cardToPlay;
    }

    /**
     * Checks aiUtil's remaining cards of the suit for one with exactly that value.
     */
    private boolean isCardValueRemainingInSuit(int cardValue, CardSuit suit) {
        List<Card> remainingCards = aiUtil.cardsLeftInSuit(suit);
        boolean valueRemaining = false;
        for (Card card : remainingCards) {
            if (card.getIntValue() == cardValue) {
                valueRemaining = true;
            }
        }
        return valueRemaining;
    }

    /**
     * Prefers non-trump: any non-trump displaces a trump, the lowest non-trump wins among
     * non-trump, and trump are compared with each other only while nothing else has been found.
     * For example, trump five, heart nine and club seven give the club seven; an all-trump hand
     * gives its lowest trump.
     */
    private Card getLowestCard(CardSuit trump) {
        List<Card> cards = new ArrayList<>(myHand.getCards());
        Card lowestCard = null;
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            if (lowestCard == null || (!card.getSuit().equals(trump) && lowestCard.getSuit().equals(trump)) ||
                    (!card.getSuit().equals(trump) && card.getIntValue() < lowestCard.getIntValue()) ||
                    (card.getSuit().equals(trump) && lowestCard.getSuit().equals(trump) && card.getIntValue() < lowestCard.getIntValue())) {
                lowestCard = card;
            }
        }
        return lowestCard;
    }

    /**
     * Lowest card of the shortest non-trump suit, or the overall lowest card when every non-trump
     * suit is void.
     */
    private Card getLowestCardInShortestSuit(String difficulty, CardSuit trump) {
        CardSuit shortestSuit = getShortestSuit(difficulty, trump);
        if (shortestSuit != null) {
            return getLowestCardInSuit(shortestSuit);
        } else {
            return getLowestCard(trump);
        }
    }

    /**
     * Highest card of the shortest non-trump suit, or the highest card overall when every
     * non-trump suit is void; getDiscard uses this for defenders.
     */
    private Card getHighestCardInShortestSuit(String difficulty, CardSuit trump) {
        CardSuit shortestSuit = getShortestSuit(difficulty, trump);
        if (shortestSuit != null) {
            return getHighestCardInSuit(shortestSuit);
        } else {
            return getHighestCard(trump);
        }
    }

    /**
     * Lowest card of the suit getLongestSuit picks; that method returns a suit even when the hand
     * holds none of the four, in which case this returns null.
     */
    private Card getLowestCardInLongestSuit(CardSuit trump) {
        CardSuit longestSuit = getLongestSuit();
        if (longestSuit != null) {
            return getLowestCardInSuit(longestSuit);
        } else {
            return getLowestCard(trump);
        }
    }

    /**
     * Gathers the lowest non-winning card from each of the four suits other than trump, then keeps
     * the one whose suit is shortest in hand, breaking ties by lower value. When no candidate
     * exists, for example when every off-suit card is a winner, it falls back to the overall
     * lowest card.
     */
    private Card getLowestCardInShortestSuitExceptWinners(CardSuit trump) {
        List<Card> cardsExceptWinners = new ArrayList<>();
        if (!trump.equals(CardSuit.DIAMONDS)) {
            Card card = getLowestCardInOffSuitExceptWinners(CardSuit.DIAMONDS, trump);
            if (card != null) {
                cardsExceptWinners.add(card);
            }
        }
        if (!trump.equals(CardSuit.SPADES)) {
            Card card = getLowestCardInOffSuitExceptWinners(CardSuit.SPADES, trump);
            if (card != null) {
                cardsExceptWinners.add(card);
            }
        }
        if (!trump.equals(CardSuit.HEARTS)) {
            Card card = getLowestCardInOffSuitExceptWinners(CardSuit.HEARTS, trump);
            if (card != null) {
                cardsExceptWinners.add(card);
            }
        }
        if (!trump.equals(CardSuit.CLUBS)) {
            Card card = getLowestCardInOffSuitExceptWinners(CardSuit.CLUBS, trump);
            if (card != null) {
                cardsExceptWinners.add(card);
            }
        }

        // Suit length here counts all cards held in the suit, winners included, not only the
        // non-winners.
        Card lowestCard = getCardFromShortestSuit(cardsExceptWinners);
        if (lowestCard == null) {
            lowestCard = getLowestCard(trump);
        }
        return lowestCard;
    }

    /**
     * Finds the lowest card among diamonds, spades, hearts and clubs. With everShortAllowed it
     * skips suits where an enemy, or only the open nullo bidder, is known short; with
     * partnerEverShortAllowed it skips suits the partner is short in. Ties go to the shorter suit,
     * and null comes back when no allowed suit has cards.
     */
    private Card getLowestValuedCard(CardSuit trump, boolean everShortAllowed, boolean partnerEverShortAllowed, Bid bid) {
        boolean enemyShortDiamonds;
        boolean enemyShortSpades;
        boolean enemyShortHearts;
        boolean enemyShortClubs;
        // Against an open nullo only the bidder's shortness matters, and it is queried from
        // bid.getPlayer() rather than from the whole enemy team.
        if (bid != null && bid.isOpenNullo() && everShortAllowed) {
            enemyShortDiamonds = aiUtil.isPlayerShort(this, bid.getPlayer(), CardSuit.DIAMONDS, trump, false, true);
            enemyShortSpades = aiUtil.isPlayerShort(this, bid.getPlayer(), CardSuit.SPADES, trump, false, true);
            enemyShortHearts = aiUtil.isPlayerShort(this, bid.getPlayer(), CardSuit.HEARTS, trump, false, true);
            enemyShortClubs = aiUtil.isPlayerShort(this, bid.getPlayer(), CardSuit.CLUBS, trump, false, true);
        } else if (everShortAllowed) {
            // Otherwise a suit counts as enemy-short when at least one player on the enemy team
            // has shown shortness in it.
            enemyShortDiamonds = aiUtil.isAtLeastOnePlayerOnTeamShort(this, enemyTeam, CardSuit.DIAMONDS, trump, false);
            enemyShortSpades = aiUtil.isAtLeastOnePlayerOnTeamShort(this, enemyTeam, CardSuit.SPADES, trump, false);
            enemyShortHearts = aiUtil.isAtLeastOnePlayerOnTeamShort(this, enemyTeam, CardSuit.HEARTS, trump, false);
            enemyShortClubs = aiUtil.isAtLeastOnePlayerOnTeamShort(this, enemyTeam, CardSuit.CLUBS, trump, false);
        } else {
            enemyShortDiamonds = false;
            enemyShortSpades = false;
            enemyShortHearts = false;
            enemyShortClubs = false;
        }

        boolean partnerShortDiamonds;
        boolean partnerShortSpades;
        boolean partnerShortHearts;
        boolean partnerShortClubs;
        if (partnerEverShortAllowed) {
            partnerShortDiamonds = aiUtil.isPlayerShort(this, curPartner, CardSuit.DIAMONDS, trump, false, false);
            partnerShortSpades = aiUtil.isPlayerShort(this, curPartner, CardSuit.SPADES, trump, false, false);
            partnerShortHearts = aiUtil.isPlayerShort(this, curPartner, CardSuit.HEARTS, trump, false, false);
            partnerShortClubs = aiUtil.isPlayerShort(this, curPartner, CardSuit.CLUBS, trump, false, false);
        } else {
            partnerShortDiamonds = false;
            partnerShortSpades = false;
            partnerShortHearts = false;
            partnerShortClubs = false;
        }

        Card lowD = getLowestCardInSuit(CardSuit.DIAMONDS);
        Card lowS = getLowestCardInSuit(CardSuit.SPADES);
        Card lowH = getLowestCardInSuit(CardSuit.HEARTS);
        Card lowC = getLowestCardInSuit(CardSuit.CLUBS);

        // Diamonds seed the search; each later suit replaces the current pick if allowed and
        // lower, or equal in value but shorter in hand. For example, equal low cards with 2 spades
        // against 4 diamonds choose the spade.
        Card lowestCard = lowD;
        if ((everShortAllowed && enemyShortDiamonds) || (partnerEverShortAllowed && partnerShortDiamonds)) {
            // Don't dump a card in a suit that is known to be short
            lowestCard = null;
        }
        if ((!everShortAllowed || !enemyShortSpades) && (!partnerEverShortAllowed || !partnerShortSpades) &&
                (lowestCard == null ||
                        ((lowS != null) &&
                                (lowS.getIntValue() < lowestCard.getIntValue() || (lowS.getIntValue() == lowestCard.getIntValue() &&
                                        getCardsInSuit(CardSuit.SPADES).size() < getCardsInSuit(lowestCard.getSuit()).size()))))) {
            lowestCard = lowS;
        }
        if ((!everShortAllowed || !enemyShortHearts) && (!partnerEverShortAllowed || !partnerShortHearts) &&
                (lowestCard == null ||
                        ((lowH != null) &&
                                (lowH.getIntValue() < lowestCard.getIntValue() || (lowH.getIntValue() == lowestCard.getIntValue() &&
                                        getCardsInSuit(CardSuit.HEARTS).size() < getCardsInSuit(lowestCard.getSuit()).size()))))) {
            lowestCard = lowH;
        }
        if ((!everShortAllowed || !enemyShortClubs) && (!partnerEverShortAllowed || !partnerShortClubs) &&
                (lowestCard == null ||
                        ((lowC != null) &&
                                (lowC.getIntValue() < lowestCard.getIntValue() || (lowC.getIntValue() == lowestCard.getIntValue() &&
                                        getCardsInSuit(CardSuit.CLUBS).size() < getCardsInSuit(lowestCard.getSuit()).size()))))) {
            lowestCard = lowC;
        }

        return lowestCard;
    }

    private CardSuit getShortestSuit(String difficulty, CardSuit trump) {
        List<CardSuit> trumps = new ArrayList<>();
        trumps.add(trump);
        return getShortestSuit(difficulty, trumps);
    }

    /**
     * Picks the shortest suit among diamonds, spades, hearts and clubs that is not in trumps and
     * has at least one card. A tie goes to the suit with more cards still outside this hand,
     * meaning aiUtil's remaining count minus cards held. It returns null when every eligible suit
     * is void.
     */
    private CardSuit getShortestSuit(String difficulty, List<CardSuit> trumps) {
        List<Card> diamonds = myHand.getCardsInSuit(CardSuit.DIAMONDS);
        List<Card> spades = myHand.getCardsInSuit(CardSuit.SPADES);
        List<Card> hearts = myHand.getCardsInSuit(CardSuit.HEARTS);
        List<Card> clubs = myHand.getCardsInSuit(CardSuit.CLUBS);

        CardSuit shortestSuit = null;
        int numInSuit = -1;
        if (!trumps.contains(CardSuit.DIAMONDS) && myHand.getNumCardsInSuit(CardSuit.DIAMONDS) > 0) {
            shortestSuit = CardSuit.DIAMONDS;
            numInSuit = diamonds.size();
        }

        // For example, two spades and two diamonds held, with 7 spades and 5 diamonds out, picks
        // spades, because more outstanding cards make the suit likelier to be led back.
        if ((!trumps.contains(CardSuit.SPADES) && myHand.getNumCardsInSuit(CardSuit.SPADES) > 0) &&
                (shortestSuit == null || spades.size() < numInSuit ||
                        (spades.size() == numInSuit &&
                                (aiUtil.getNumCardsLeftInSuit(CardSuit.SPADES) - getCardsInSuit(CardSuit.SPADES).size()) >
                                        (aiUtil.getNumCardsLeftInSuit(shortestSuit) - getCardsInSuit(shortestSuit).size())))) {
            shortestSuit = CardSuit.SPADES;
            numInSuit = spades.size();
        }

        if ((!trumps.contains(CardSuit.HEARTS) && myHand.getNumCardsInSuit(CardSuit.HEARTS) > 0) &&
                (shortestSuit == null || hearts.size() < numInSuit ||
                        (hearts.size() == numInSuit &&
                                (aiUtil.getNumCardsLeftInSuit(CardSuit.HEARTS) - getCardsInSuit(CardSuit.HEARTS).size()) >
                                        (aiUtil.getNumCardsLeftInSuit(shortestSuit) - getCardsInSuit(shortestSuit).size())))) {
            shortestSuit = CardSuit.HEARTS;
            numInSuit = hearts.size();
        }

        if ((!trumps.contains(CardSuit.CLUBS) && myHand.getNumCardsInSuit(CardSuit.CLUBS) > 0) &&
                (shortestSuit == null || clubs.size() < numInSuit ||
                        (clubs.size() == numInSuit &&
                                (aiUtil.getNumCardsLeftInSuit(CardSuit.CLUBS) - getCardsInSuit(CardSuit.CLUBS).size()) >
                                        (aiUtil.getNumCardsLeftInSuit(shortestSuit) - getCardsInSuit(shortestSuit).size())))) {
            shortestSuit = CardSuit.CLUBS;
            numInSuit = clubs.size();
        }
        return shortestSuit;
    }

    /**
     * Starts from diamonds even when none are held, so the result is never null. Another suit
     * replaces the current pick if held and longer, or equal in length with more cards outstanding
     * outside the hand.
     */
    private CardSuit getLongestSuit() {
        List<Card> diamonds = myHand.getCardsInSuit(CardSuit.DIAMONDS);
        List<Card> spades = myHand.getCardsInSuit(CardSuit.SPADES);
        List<Card> hearts = myHand.getCardsInSuit(CardSuit.HEARTS);
        List<Card> clubs = myHand.getCardsInSuit(CardSuit.CLUBS);

        int numInSuit = diamonds.size();
        CardSuit longestSuit = CardSuit.DIAMONDS;
        if ((myHand.getNumCardsInSuit(CardSuit.SPADES) > 0) &&
                ((spades.size() > numInSuit) ||
                        (spades.size() == numInSuit &&
                                (aiUtil.getNumCardsLeftInSuit(CardSuit.SPADES) - getCardsInSuit(CardSuit.SPADES).size()) >
                                        (aiUtil.getNumCardsLeftInSuit(longestSuit) - getCardsInSuit(longestSuit).size())))) {
            longestSuit = CardSuit.SPADES;
            numInSuit = spades.size();
        }
        if ((myHand.getNumCardsInSuit(CardSuit.HEARTS) > 0) &&
                ((hearts.size() > numInSuit) ||
                        (hearts.size() == numInSuit &&
                                (aiUtil.getNumCardsLeftInSuit(CardSuit.HEARTS) - getCardsInSuit(CardSuit.HEARTS).size()) >
                                        (aiUtil.getNumCardsLeftInSuit(longestSuit) - getCardsInSuit(longestSuit).size())))) {
            longestSuit = CardSuit.HEARTS;
            numInSuit = hearts.size();
        }
        if ((myHand.getNumCardsInSuit(CardSuit.CLUBS) > 0) && (clubs.size() > numInSuit ||
                (clubs.size() == numInSuit &&
                        (aiUtil.getNumCardsLeftInSuit(CardSuit.CLUBS) - getCardsInSuit(CardSuit.CLUBS).size()) >
                                (aiUtil.getNumCardsLeftInSuit(longestSuit) - getCardsInSuit(longestSuit).size())))) {
            longestSuit = CardSuit.CLUBS;
            numInSuit = clubs.size();
        }
        return longestSuit;
    }

    /**
     * Ranks suits by the value of their top card, counting only a top card that
     * enoughCardsToCountThisVal accepts: an ace, a king with one or more companions, or a queen
     * with two or more. A trump suit is allowed only when myTeam is true. Ties go to the suit with
     * fewer cards left, and null comes back when no suit qualifies.
     */
    private CardSuit getBestLongSuit(boolean myTeam, CardSuit trump) {
        int numDLeft = aiUtil.getNumCardsLeftInSuit(CardSuit.DIAMONDS);
        int numSLeft = aiUtil.getNumCardsLeftInSuit(CardSuit.SPADES);
        int numHLeft = aiUtil.getNumCardsLeftInSuit(CardSuit.HEARTS);
        int numCLeft = aiUtil.getNumCardsLeftInSuit(CardSuit.CLUBS);

        // Missing suits get value 0, which enoughCardsToCountThisVal never accepts, so a void suit
        // cannot be chosen.
        Card highD = getHighestCardInSuit(CardSuit.DIAMONDS);
        int valueD = (highD != null) ? highD.getIntValue() : 0;
        Card highS = getHighestCardInSuit(CardSuit.SPADES);
        int valueS = (highS != null) ? highS.getIntValue() : 0;
        Card highH = getHighestCardInSuit(CardSuit.HEARTS);
        int valueH = (highH != null) ? highH.getIntValue() : 0;
        Card highC = getHighestCardInSuit(CardSuit.CLUBS);
        int valueC = (highC != null) ? highC.getIntValue() : 0;

        // Check D
        CardSuit bestSuit;
        int bestValue;
        int numLeft;
        // A diamond pick that fails the rules leaves bestSuit null with a numLeft of 100, so any
        // qualifying suit of equal value wins the fewer-cards-left tie.
        if ((!myTeam && trump.equals(CardSuit.DIAMONDS)) || !enoughCardsToCountThisVal(CardSuit.DIAMONDS, valueD)) {
            bestSuit = null;
            numLeft = 100;
            bestValue = 0;
        } else {
            bestSuit = CardSuit.DIAMONDS;
            numLeft = numDLeft;
            bestValue = valueD;
        }

        // Check S
        if ((myTeam || !trump.equals(CardSuit.SPADES)) && enoughCardsToCountThisVal(CardSuit.SPADES, valueS) && (valueS > bestValue || (valueS == bestValue && numSLeft < numLeft))) {
            bestSuit = CardSuit.SPADES;
            numLeft = numSLeft;
            bestValue = valueS;
        }

        // Check H
        if ((myTeam || !trump.equals(CardSuit.HEARTS)) && enoughCardsToCountThisVal(CardSuit.HEARTS, valueH) && (valueH > bestValue || (valueH == bestValue && numHLeft < numLeft))) {
            bestSuit = CardSuit.HEARTS;
            numLeft = numHLeft;
            bestValue = valueH;
        }

        // Check C
        if ((myTeam || !trump.equals(CardSuit.CLUBS)) && enoughCardsToCountThisVal(CardSuit.CLUBS, valueC) && (valueC > bestValue || (valueC == bestValue && numCLeft < numLeft))) {
            bestSuit = CardSuit.CLUBS;
            numLeft = numCLeft;
            bestValue = valueC;
        }

        return bestSuit;
    }

    /**
     * Lists suits other than trump where this hand holds cards and the partner is known short, and
     * only while the partner is not short in trump. At the hard level or for BLUE_TEAM, a suit is
     * dropped when both enemies are also short in it; other levels treat that test as false.
     */
    private List<CardSuit> getPartnerShortSuits(String difficulty, CardSuit trump) {
        List<CardSuit> partShorts = new ArrayList<>();
        if (!aiUtil.isPlayerShort(this, curPartner, trump, trump, false, false)) {
            List<CardSuit> allSuits = CardSuit.getAllSuits();
            for (int i = 0; i < allSuits.size(); i++) {
                CardSuit possiblePartnerShort = allSuits.get(i);
                String[] difficulties = res.getStringArray(R.array.difficulties);
                boolean isEnemiesEverShort = !difficulty.equals(difficulties[2]) && !getTeam().equals(GameController.BLUE_TEAM) ? false :
                        aiUtil.isPlayerShort(this, enemyTeam.getPlayer1(), possiblePartnerShort, trump, true, false) &&
                                aiUtil.isPlayerShort(this, enemyTeam.getPlayer2(), possiblePartnerShort, trump, true, false);
                if (!possiblePartnerShort.equals(trump) && myHand.getCardsInSuit(possiblePartnerShort).size() > 0) {
                    if (aiUtil.isPlayerShort(this, curPartner, possiblePartnerShort, trump, true, false) && !isEnemiesEverShort) {
                        partShorts.add(possiblePartnerShort);
                    }
                }
            }
        }
        return partShorts;
    }

    /**
     * One candidate, or a level other than hard outside BLUE_TEAM, gives the first suit listed;
     * otherwise aiUtil picks the candidate with the most cards remaining. No candidates give null.
     */
    private CardSuit getBestPartnerShortSuit(String difficulty, CardSuit trump) {
        CardSuit bestSuit = null;
        List<CardSuit> partnerShorts = getPartnerShortSuits(difficulty, trump);
        if (partnerShorts.size() > 0) {
            if (partnerShorts.size() == 1 || (!difficulty.equals(res.getStringArray(R.array.difficulties)[2]) && !getTeam().equals(GameController.BLUE_TEAM))) {
                bestSuit = partnerShorts.get(0);
            } else if (partnerShorts.size() > 1) {
                bestSuit = aiUtil.getSuitWithMostCardsRemaining(partnerShorts);
            }
        }
        return bestSuit;
    }

    /**
     * Highest card held in the suit led that is lower than the current winner and of the same
     * suit; null when the winner is a trump on a non-trump lead or every held card is higher.
     */
    private Card getHighestLosingCardInSuit(CardSuit suitLed, CardSuit trump, Trick trick) {
        Card currentHighCard = getCurrentWinningCard(suitLed, trump, trick);
        List<Card> myCards = myHand.getCardsInSuit(suitLed);
        Card bestLowCard = null;
        for (Card card2 : myCards) {
            boolean foundBest = card2.getSuit().equals(currentHighCard.getSuit()) &&
                    card2.getIntValue() < currentHighCard.getIntValue() &&
                    (bestLowCard == null || card2.getIntValue() > bestLowCard.getIntValue());
            if (foundBest) {
                bestLowCard = card2;
            }
        }
        return bestLowCard;
    }

    /**
     * When following suit it behaves like getHighestLosingCardInSuit. When void against a trump
     * winner, it takes the highest trump below that winner, or else the highest card from the
     * suits other than trump. When void against a non-trump winner, it takes that highest
     * non-trump card directly.
     */
    private Card getHighestLosingCard(CardSuit suitLed, CardSuit trump, Trick trick) {
        Card currentHighCard = getCurrentWinningCard(suitLed, trump, trick);
        List<Card> myLedCards = myHand.getCardsInSuit(suitLed);

        Card bestLowCard = null;
        if (myLedCards.size() == 0) {
            // A trump winner means a lower trump still loses, so the best one is spent before
            // discarding from other suits.
            if (currentHighCard.getSuit().equals(trump)) {
                List<Card> myTrump = myHand.getCardsInSuit(trump);
                for (Card card : myTrump) {
                    boolean foundBest = card.getIntValue() < currentHighCard.getIntValue() &&
                            (bestLowCard == null || card.getIntValue() > bestLowCard.getIntValue());
                    if (foundBest) {
                        bestLowCard = card;
                    }
                }

                if (bestLowCard == null) {
                    bestLowCard = getHighestOffCard(trump);
                }
            } else {
                bestLowCard = getHighestOffCard(trump);
            }
        } else {
            for (Card card : myLedCards) {
                boolean foundBest = card.getSuit().equals(currentHighCard.getSuit()) &&
                        card.getIntValue() < currentHighCard.getIntValue() &&
                        (bestLowCard == null || card.getIntValue() > bestLowCard.getIntValue());
                if (foundBest) {
                    bestLowCard = card;
                }
            }
        }
        return bestLowCard;
    }

    /**
     * Replays the trick: the first card leads, a higher card of the same suit takes over, and a
     * trump takes a suit-led high card when trump was not led. An empty trick returns null, which
     * callers must not pass on.
     */
    private Card getCurrentWinningCard(CardSuit suitLed, CardSuit trump, Trick trick) {
        List<Card> playedCards = trick.getCards();
        Card winningCard = null;
        for (Card curCard : playedCards) {
            if (winningCard == null || (winningCard.getSuit().equals(curCard.getSuit()) && curCard.getIntValue() > winningCard.getIntValue()) ||
                    (!suitLed.equals(trump) && winningCard.getSuit().equals(suitLed) && curCard.getSuit().equals(trump))) {
                winningCard = curCard;
            }
        }
        return winningCard;
    }

    /**
     * Highest trump when any is held; otherwise the highest card among the four non-trump suits,
     * with ties keeping the earlier suit in diamonds, spades, hearts, clubs order.
     */
    private Card getHighestCard(CardSuit trump) {
        Card highestCard;
        List<Card> trumpCards = getCardsInSuit(trump);
        if (trumpCards.size() > 0) {
            highestCard = getHighestCardInSuit(trump);
        } else {
            Card highestD = getHighestCardInSuit(CardSuit.DIAMONDS);
            Card highestS = getHighestCardInSuit(CardSuit.SPADES);
            Card highestH = getHighestCardInSuit(CardSuit.HEARTS);
            Card highestC = getHighestCardInSuit(CardSuit.CLUBS);

            // Start with highD, unless trump is diamonds
            Card highest = null;
            if (highestD != null && !trump.equals(CardSuit.DIAMONDS)) {
                highest = highestD;
            }
            // A null current pick is replaced even by a null highestS, so the search carries on to
            // hearts and clubs.
            if (highest == null || (highestS != null && !trump.equals(CardSuit.SPADES) && highestS.getIntValue() > highest.getIntValue())) {
                highest = highestS;
            }
            if (highest == null || (highestH != null && !trump.equals(CardSuit.HEARTS) && highestH.getIntValue() > highest.getIntValue())) {
                highest = highestH;
            }
            if (highest == null || (highestC != null && !trump.equals(CardSuit.CLUBS) && highestC.getIntValue() > highest.getIntValue())) {
                highest = highestC;
            }
            highestCard = highest;
        }
        return highestCard;
    }

    /**
     * Highest card outside the given suit among diamonds, spades, hearts and clubs; equal values
     * go to the suit with fewer cards in hand, and null comes back when those suits are empty.
     */
    private Card getHighestOffCard(CardSuit suitLed) {
        Card highestD = getHighestCardInSuit(CardSuit.DIAMONDS);
        Card highestS = getHighestCardInSuit(CardSuit.SPADES);
        Card highestH = getHighestCardInSuit(CardSuit.HEARTS);
        Card highestC = getHighestCardInSuit(CardSuit.CLUBS);

        // Start with highD, unless suitLed is diamonds
        Card highest = null;
        if (highestD != null && !suitLed.equals(CardSuit.DIAMONDS)) {
            highest = highestD;
        }
        if (!suitLed.equals(CardSuit.SPADES) &&
                (highest == null || (highestS != null && (highestS.getIntValue() > highest.getIntValue() || (highestS.getIntValue() == highest.getIntValue() && (getCardsInSuit(highestS.getSuit()).size() < getCardsInSuit(highest.getSuit()).size())))))) {
            highest = highestS;
        }
        if (!suitLed.equals(CardSuit.HEARTS) &&
                (highest == null || (highestH != null && (highestH.getIntValue() > highest.getIntValue() || (highestH.getIntValue() == highest.getIntValue() && (getCardsInSuit(highestH.getSuit()).size() < getCardsInSuit(highest.getSuit()).size())))))) {
            highest = highestH;
        }
        if (!suitLed.equals(CardSuit.CLUBS) &&
                (highest == null || (highestC != null && (highestC.getIntValue() > highest.getIntValue() || (highestC.getIntValue() == highest.getIntValue() && (getCardsInSuit(highestC.getSuit()).size() < getCardsInSuit(highest.getSuit()).size())))))) {
            highest = highestC;
        }
        return highest;
    }

    /**
     * Finds the top card of the suit and the next-highest card below it. It leads the top card
     * when the two values are adjacent, and the next-highest card otherwise. For example, values
     * 12 and 11 lead the 12, and 12 and 9 lead the 9. A single-card suit returns that card.
     */
    private Card getWorkLongSuitCard(CardSuit cardSuit) {
        List<Card> cards = getCardsInSuit(cardSuit);
        Card highCard = null;
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            if (highCard == null || card.getIntValue() > highCard.getIntValue()) {
                highCard = card;
            }
        }

        Card lowCard = null;
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            // Moves off the top card whenever it was taken first, then keeps the highest remaining
            // card that is not the top card.
            if (lowCard == null || lowCard.equals(highCard) || (!card.equals(highCard) && card.getIntValue() > lowCard.getIntValue())) {
                lowCard = card;
            }
        }

        if (lowCard.getIntValue() + 1 == highCard.getIntValue()) {
            return highCard;
        } else {
            return lowCard;
        }
    }

    /**
     * A new Random seeded from the clock is built on each call. The card follows suit uniformly at
     * random when possible; otherwise it is any card in hand, and a one-card hand returns that
     * card directly.
     */
    private Card getRandomCard(CardSuit suitLed) {
        Card card;
        Random random = new Random(System.currentTimeMillis());
        Hand myHand = getHand();

        if (myHand.getCards().size() == 1) {
            card = myHand.getCardByIndex(0);
        } else if (suitLed != null) {
            List<Card> cards = myHand.getCardsInSuit(suitLed);
            if (cards.size() > 0) {
                card = cards.get(random.nextInt(cards.size()));
            } else {
                card = myHand.getCardByIndex(random.nextInt(myHand.getNumCards()));
            }
        } else {
            card = myHand.getCardByIndex(random.nextInt(myHand.getNumCards()));
        }
        return card;
    }

    /**
     * Declines whenever iCanBid is false. Otherwise it finds a best suit and value, bids nullo at
     * 7 if allowed, and otherwise tries the rounded value, sometimes shading it down by 0.5 or 1.
     * If the full value is not a legal bid it returns the same zero-value, suitless Bid used when
     * it cannot bid.
     */
    public Bid bid(Bid cur, List<Bid> allBids, boolean iCanBid) {
        Bid toBid;
        if (iCanBid) {
            String difficulty = preferences.getString(res.getString(R.string.difficulty),
                    res.getString(R.string.difficulty_default));
            // The game score setting is parsed as an integer each call and used to test whether a
            // lower bid would still win the game.
            int gameScore = Integer.valueOf(preferences.getString(res.getString(R.string.game_score),
                    res.getString(R.string.game_score_default)));

            // Six is the starting level; after another bid, minRaise becomes that bid's value.
            int minRaise = 6;
            if (cur != null) {
                minRaise = cur.getBidValue();
            }

            CardSuit bestSuit;
            float bestValue;
            String[] difficulties = res.getStringArray(R.array.difficulties);
            // The first difficulty entry uses the card-count heuristics; others run the full
            // evaluation, and a NULLO pick skips the value calculation.
            if (difficulty.equals(difficulties[0])) {
                bestSuit = getBestBiddingSuitMoronic();
                bestValue = getMaxValueMoronic(bestSuit);
            } else {
                bestSuit = getBestBiddingSuit(difficulty, allBids, minRaise);
                if (!bestSuit.equals(CardSuit.NULLO)) {
                    bestValue = getMaxBiddingValue(difficulty, bestSuit, allBids, minRaise);
                } else {
                    bestValue = 0.0f;
                }
            }

            // A nullo pick is bid at value 7 when GameController allows it; otherwise the code
            // falls through to an ordinary bid at bestValue 0, which is then checked for legality.
            if (bestSuit.equals(CardSuit.NULLO) && gc.isBidAvail(cur, new Bid(context, this, false, true, false, 7, bestSuit))) {
                toBid = new Bid(context, this, false, true, false, 7, bestSuit);
            } else {
                Bid curBid;
                Bid oneLowerBid;
                // Math.round on the float value gives the level, so 7.5 becomes 8 and 7.25 becomes
                // 7.
                curBid = new Bid(context, this, false, false, false, Math.round(bestValue), bestSuit);
                if (gc.isBidAvail(cur, curBid)) {
                    Bid dropDot5;
                    oneLowerBid = new Bid(context, this, false, false, false, Math.round(bestValue - 1), bestSuit);
                    // If a bid one level lower is legal and this player's score plus that lower
                    // bid's value, from RoundScore.getScoreForBid, reaches the game score, the
                    // cheaper bid is enough to win.
                    if (gc.isBidAvail(cur, oneLowerBid) && getScore() + RoundScore.getScoreForBid(oneLowerBid, getTeam()) >= gameScore) {
                        bestValue -= 1;
                    } else if (bestValue >= 6 && onlyPartnerBidding(allBids)) {
                        dropDot5 = new Bid(context, this, false, false, false, Math.round(bestValue - .5f), bestSuit);
                        if (gc.isBidAvail(cur, dropDot5)) {
                            bestValue -= .5f;
                        }
                    }

                    // minRaise at this suit is still legal. Half a point is shaved when the value
                    // clears minRaise by more than 0.5, and the bid is made at the rounded value.
                    curBid = new Bid(context, this, false, false, false, minRaise, bestSuit);
                    if (gc.isBidAvail(cur, curBid)) {
                        if (bestValue >= 6 && bestValue > minRaise + .5f) {
                            dropDot5 = new Bid(context, this, false, false, false, Math.round(bestValue - .5f), bestSuit);
                            if (gc.isBidAvail(cur, dropDot5)) {
                                bestValue -= .5f;
                            }
                        }
                        toBid = new Bid(context, this, false, false, false, Math.round(bestValue), bestSuit);
                    } else {
                        // minRaise is taken at this suit, so the bid goes one level under
                        // bestValue when that is legal, else at bestValue, else the code declines.
                        curBid = new Bid(context, this, false, false, false, Math.round(bestValue), bestSuit);
                        if (gc.isBidAvail(cur, curBid)) {
                            dropDot5 = new Bid(context, this, false, false, false, Math.round(bestValue - 1), bestSuit);
                            if (gc.isBidAvail(cur, dropDot5)) {
                                toBid = new Bid(context, this, false, false, false, Math.round(bestValue - 1), bestSuit);
                            } else {
                                toBid = new Bid(context, this, false, false, false, Math.round(bestValue), bestSuit);
                            }
                        } else {
                            toBid = new Bid(context, this, true, false, false, 0, null);
                        }
                    }
                } else {
                    toBid = new Bid(context, this, true, false, false, 0, null);
                }
            }
        } else {
            toBid = new Bid(context, this, true, false, false, 0, null);
        }

        return toBid;
    }

    /**
     * Picks the suit with most cards among spades, clubs, diamonds and hearts, checked in that
     * order, breaking equal counts by the larger sum of card values.
     */
    private CardSuit getBestBiddingSuitMoronic() {
        Hand hand = getHand();
        int numSpades = hand.getNumCardsInSuit(CardSuit.SPADES);
        int numClubs = hand.getNumCardsInSuit(CardSuit.CLUBS);
        int numDiamonds = hand.getNumCardsInSuit(CardSuit.DIAMONDS);
        int numHearts = hand.getNumCardsInSuit(CardSuit.HEARTS);

        int maxCards = numSpades;
        CardSuit bestSuit = CardSuit.SPADES;
        // If equally big clubs with high values
        if (numClubs > maxCards || (numClubs == maxCards && getTotalValuesForSuit(CardSuit.CLUBS) > getTotalValuesForSuit(bestSuit))) {
            maxCards = numClubs;
            bestSuit = CardSuit.CLUBS;
        }
        // If equally big diamonds with high values
        if (numDiamonds > maxCards || (numDiamonds == maxCards && getTotalValuesForSuit(CardSuit.DIAMONDS) > getTotalValuesForSuit(bestSuit))) {
            maxCards = numDiamonds;
            bestSuit = CardSuit.DIAMONDS;
        }
        // If equally big Hearts with high values
        if (numHearts > maxCards || (numHearts == maxCards && getTotalValuesForSuit(CardSuit.HEARTS) > getTotalValuesForSuit(bestSuit))) {
            bestSuit = CardSuit.HEARTS;
        }

        return bestSuit;
    }

    /**
     * Evaluates the four suits and no trump with getMaxBiddingValue, breaking suit ties by total
     * card value. No trump wins only when strictly higher. Nullo replaces the pick when
     * getShouldBidNullo agrees and the best value is at most 6.25.
     */
    private CardSuit getBestBiddingSuit(String difficulty, List<Bid> allBids, int minRaise) {
        float diamondValue = getMaxBiddingValue(difficulty, CardSuit.DIAMONDS, allBids, minRaise);
        float spadeValue = getMaxBiddingValue(difficulty, CardSuit.SPADES, allBids, minRaise);
        float heartValue = getMaxBiddingValue(difficulty, CardSuit.HEARTS, allBids, minRaise);
        float clubValue = getMaxBiddingValue(difficulty, CardSuit.CLUBS, allBids, minRaise);
        float noTrumpValue = getMaxBiddingValue(difficulty, CardSuit.NO_TRUMP, allBids, minRaise);
        boolean doNullo = getShouldBidNullo(difficulty, allBids, minRaise);

        float maxValue = diamondValue;
        CardSuit bestSuit = CardSuit.DIAMONDS;
        if (spadeValue > maxValue || (spadeValue == maxValue && getTotalValuesForSuit(CardSuit.SPADES) > getTotalValuesForSuit(bestSuit))) {
            maxValue = spadeValue;
            bestSuit = CardSuit.SPADES;
        }
        if (heartValue > maxValue || (heartValue == maxValue && getTotalValuesForSuit(CardSuit.HEARTS) > getTotalValuesForSuit(bestSuit))) {
            maxValue = heartValue;
            bestSuit = CardSuit.HEARTS;
        }
        if (clubValue > maxValue || (clubValue == maxValue && getTotalValuesForSuit(CardSuit.CLUBS) > getTotalValuesForSuit(bestSuit))) {
            maxValue = clubValue;
            bestSuit = CardSuit.CLUBS;
        }
        if (noTrumpValue > maxValue) {
            maxValue = noTrumpValue;
            bestSuit = CardSuit.NO_TRUMP;
        }

        if (doNullo && maxValue <= 6.25f) {
            bestSuit = CardSuit.NULLO;
        }

        return bestSuit;
    }

    /**
     * Sums getIntValue over the suit's cards; a void suit gives 0.
     */
    private int getTotalValuesForSuit(CardSuit suit) {
        List<Card> cards = getHand().getCardsInSuit(suit);

        int count = 0;
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            count += card.getIntValue();
        }

        return count;
    }

    /**
     * Counts cards in the suit plus aces anywhere, including the suit itself, capped at 10; for
     * example, five cards and two aces give 7.
     */
    private float getMaxValueMoronic(CardSuit suit) {
        int numTrump = getHand().getCardsInSuit(suit).size();
        int numAces = getNumCardValueX(CardValue.ACE, null);

        int bestValue = numTrump + numAces;
        if (bestValue > 10) {
            bestValue = 10;
        }
        return bestValue;
    }

    /**
     * Builds a float bid strength. It starts from a base set by widow size and difficulty, then
     * adds trump length, joker and bowers, counted honours and shortness for a suit, or stoppers
     * for no trump. It adjusts for other players' bids, rounds to a bid level, and applies caps, a
     * partner-passed cut and a borderline bump.
     */
    private float getMaxBiddingValue(String difficulty, CardSuit suit, List<Bid> bids, int minRaise) {
        // The boolean default is parsed from a string resource, and the widow size below is parsed
        // as an integer.
        boolean mentionSixBids = preferences.getBoolean(res.getString(R.string.mention_six_bids),
                Boolean.parseBoolean(res.getString(R.string.mention_six_bids_default)));
        String widowSize = preferences.getString(res.getString(R.string.widow_size),
                res.getString(R.string.widow_size_default));

        float bestValue;
        // A five-card widow starts at 2.25, any other size at 1.5.
        if (Integer.valueOf(widowSize) == 5) {
            bestValue = 2.25f;
        } else {
            bestValue = 1.5f;
        }

        String[] difficulties = res.getStringArray(R.array.difficulties);
        // Non-hard levels cost RED_TEAM seats 0.25, the hard level adds 0.25 for everyone, and
        // BLUE_TEAM below hard gets no change.
        if (!difficulty.equals(difficulties[2]) && getTeam().equals(GameController.RED_TEAM)) {
            bestValue -= .25f;
        } else if (difficulty.equals(difficulties[2])) {
            bestValue += .25f;
        }

        if (!suit.equals(CardSuit.NO_TRUMP)) {
            // Worked case with a widow other than five at hard: 1.75 base, six counters add 2 to
            // make 3.75, joker makes 5, right bower 6, one counted off ace 7, and a void suit
            // 8.25. That rounds to 8, and with joker and right bower only, 8 passes the caps.
            int numCounters = getHand().getNumCardsInSuitPlusOtherJackAndJoker(suit);
            // Each counter beyond four adds to the value
            bestValue += (numCounters - 4f);

            //IFTHIS: If Joker in hand, consider it an extra trump
            if (getHand().haveJoker()) {
                bestValue += 1.25f;
            }

            //IFTHIS: If Right Bower in hand, consider it an extra trump
            if (getHand().haveRightBauer(suit)) {
                bestValue += 1f;
            }

            //IFTHIS: If Left Bower in hand, consider it an extra trump
            if (getHand().haveLeftBauer(suit)) {
                bestValue += 0.75f;
            }

            //IFTHIS: Off-suit aces
            bestValue += getNumCardValueX(CardValue.ACE, suit) * 1f;

            //IFTHIS: King the same
            bestValue += getNumCardValueX(CardValue.KING, suit) * .75f;

            //IFTHIS: queen the same too
            bestValue += getNumCardValueX(CardValue.QUEEN, suit) * .25f;

            //IFTHIS: If lots of trump, shortnesses are better
            if (numCounters >= 4) {
                // Shortness bonuses from addShortnessValue apply only with four or more counters,
                // and only to suits other than the candidate.
                if (!suit.equals(CardSuit.DIAMONDS)) {
                    // Add shortness in Diamonds
                    bestValue += addShortnessValue(CardSuit.DIAMONDS);
                }
                if (!suit.equals(CardSuit.SPADES)) {
                    // Add shortness in Spades
                    bestValue += addShortnessValue(CardSuit.SPADES);
                }
                if (!suit.equals(CardSuit.HEARTS)) {
                    // Add shortness in Hearts
                    bestValue += addShortnessValue(CardSuit.HEARTS);
                }
                if (!suit.equals(CardSuit.CLUBS)) {
                    // Add shortness in Clubs
                    bestValue += addShortnessValue(CardSuit.CLUBS);
                }
            }

            // Adjust for the suits other players have bid
            int numPrevPlayerBids = Math.min(8, bids.size());
            // Only the first eight bids in the list are scanned, and this player's own bids are
            // ignored.
            for (int i = 0; i < numPrevPlayerBids; i++) {
                Bid bid = bids.get(i);
                if (!bid.isPass()) {
                    Player bidPlayer = bid.getPlayer();
                    CardSuit bidSuit = bid.getSuit();
                    if (!bidPlayer.equals(this)) {
                        // Same suit as another player's bid: a teammate's bid adds 2.25 and an
                        // opponent's subtracts 2.5.
                        if (bidSuit != null && suit.equals(bidSuit)) {
                            if (getTeam().equals(bidPlayer.getTeam())) {
                                // Support partner's suit
                                bestValue += 2.25f;
                            } else {
                                // The other team wants this suit too
                                bestValue -= 2.5f;
                            }
                        } else if (bidSuit != null &&
                                !(getHand().haveRightBauer(suit) && getHand().haveLeftBauer(suit)) &&
                                ((suit.equals(CardSuit.CLUBS) && bidSuit.equals(CardSuit.SPADES)) ||
                                        (suit.equals(CardSuit.HEARTS) && bidSuit.equals(CardSuit.DIAMONDS)) ||
                                        (suit.equals(CardSuit.SPADES) && bidSuit.equals(CardSuit.CLUBS)) ||
                                        (suit.equals(CardSuit.DIAMONDS) && bidSuit.equals(CardSuit.HEARTS)))) {
                            // Bid was in the suit of the same colour
                            if (getTeam().equals(bidPlayer.getTeam())) {
                                bestValue += 1f;
                            } else {
                                // A same-colour opponent bid subtracts 0.5 at level six or below,
                                // 1 at seven and 1.25 above; holding both bowers skips this whole
                                // same-colour adjustment.
                                if (bid.getBidValue() <= 6) {
                                    bestValue -= .5f;
                                } else if (bid.getBidValue() <= 7) {
                                    bestValue -= 1f;
                                } else {
                                    bestValue -= 1.25f;
                                }
                            }
                        }
                    }
                }
            }

            // Round the value to bidding levels
            bestValue = adjustForBiddingDiff(bestValue);

            // Cap the bid by the number of joker and bowers held
            int numCountersBowers = 0;
            // Counts joker and both bowers to cap strength: 9.5 or more drops to 9 without all
            // three, 8.5 or more to 8 without all three, and 7.5 or more to 7 with fewer than two.
            if (getHand().haveJoker()) {
                numCountersBowers++;
            }
            if (getHand().haveRightBauer(suit)) {
                numCountersBowers++;
            }
            if (getHand().haveLeftBauer(suit)) {
                numCountersBowers++;
            }

            if (bestValue >= 9.5f && numCountersBowers < 3) {
                bestValue = 9f;
            } else if (bestValue >= 8.5f && numCountersBowers < 3) {
                bestValue = 8f;
            } else if (bestValue >= 7.5f && numCountersBowers < 2) {
                bestValue = 7f;
            }

            // If no joker, bid max 8
            if (!getHand().haveJoker() && bestValue >= 8.5f) {
                bestValue = 8f;
            }
        } else {
            // No Trump
            bestValue -= .5f;

            // No trump starts 0.5 lower than a suit bid; a void suit forces the value to 0, and a
            // singleton costs 1.5.
            int numSpades = getHand().getNumCardsInSuit(CardSuit.SPADES);
            int numClubs = getHand().getNumCardsInSuit(CardSuit.CLUBS);
            int numDiamonds = getHand().getNumCardsInSuit(CardSuit.DIAMONDS);
            int numHearts = getHand().getNumCardsInSuit(CardSuit.HEARTS);

            boolean haveJoker = getHand().haveJoker();

            // IFTHIS: If void in any suit, can't bid
            if (numSpades == 0 || numClubs == 0 || numDiamonds == 0 || numHearts == 0) {
                bestValue = 0f;
            } else if (numSpades == 1 || numClubs == 1 || numDiamonds == 1 || numHearts == 1) {
                bestValue -= 1.5f;
            } else {
                if (haveJoker) {
                    bestValue += 1.25f;
                }

                //IFTHIS: If ace off, yippee
                bestValue += getNumCardValueX(CardValue.ACE, null) * 1f;

                //IFTHIS: King the same
                bestValue += getNumCardValueX(CardValue.KING, null) * .75f;

                //IFTHIS: queen the same too
                bestValue += getNumCardValueX(CardValue.QUEEN, null) * +0.5f;

                //IFTHIS: Jack the same too
                bestValue += getNumCardValueX(CardValue.JACK, null) * +0.25f;
            }

            // Lacking the joker costs another 1.25 even after a void has set the value to 0, and
            // the following cap limits jokerless no-trump values to 6.
            if (!haveJoker) {
                bestValue -= 1.25f;
            }

            // IFTHIS: Without the joker, bid at most 6
            if (bestValue >= 6.5f && !haveJoker) {
                bestValue = 6f;
            }
        }

        // Round very strong hands up to 10
        if (bestValue >= 9.5f) {
            // Anything at 9.5 or more, from either branch, becomes 10.
            bestValue = 10f;
        }

        // If partner passed and six bids are mentioned, pass on weak hands
        boolean partPassed = partnerPassed(bids);
        // When six bids are mentioned and the partner has passed, a value under 6.5 becomes 0.
        if (mentionSixBids && partPassed && bestValue < 6.5f) {
            bestValue = 0;
        }

        // Nudge borderline hands up when partner hasn't passed
        if (!partPassed && bestValue >= 5 && bestValue <= 5.25f && !suit.equals(CardSuit.NO_TRUMP)) {
            // With the partner not yet passed, a suit value from 5 to 5.25 is lifted to 5.5, which
            // rounds up to 6 in bid().
            bestValue = 5.5f;
        }

        return bestValue;
    }

    /**
     * Returns true with six or more counters, or three or more counters plus at least 2 high
     * points from off-suit aces and kings.
     */
    private boolean canUpPartnersBid(CardSuit suit) {
        boolean canUp = false;
        int numTrump = getHand().getNumCardsInSuitPlusOtherJackAndJoker(suit);
        int numHigh = 0;
        // IFTHIS: Have at least 3 trump and 2 high points combined
        numHigh += getNumCardValueX(CardValue.ACE, suit) * 1; // ace-off
        // The compound assignment casts the sum back to int, so one ace plus one king totals 1,
        // while one ace and two kings total 2.
        numHigh += getNumCardValueX(CardValue.KING, suit) * .5; // King-off

        if (numTrump >= 6 || (numTrump >= 3 && numHigh >= 2)) {
            canUp = true;
        }

        return canUp;
    }

    /**
     * Scores one point for each card that enoughCardsToCountThisValInNullo accepts, adds shortness
     * bonuses for all four suits, and subtracts 0.75 for the joker. A total of 7 or more
     * recommends nullo.
     */
    private boolean getShouldBidNullo(String difficulty, List<Bid> bids, int minRaise) {
        boolean probablyShouldDoNullo = false;
        float bestValue = 0f;

        List<Card> cards = new ArrayList<>(getHand().getCards());
        for (Card card : cards) {
            CardSuit cardSuit = card.getSuit();
            int cardValue = card.getIntValue();

            if (enoughCardsToCountThisValInNullo(cardSuit, cardValue)) {
                bestValue += 1f;
            }
        }

        // IFTHIS: Short suits make it easier to duck
        bestValue += addShortnessValue(CardSuit.DIAMONDS);
        bestValue += addShortnessValue(CardSuit.SPADES);
        bestValue += addShortnessValue(CardSuit.HEARTS);
        bestValue += addShortnessValue(CardSuit.CLUBS);

        if (getHand().haveJoker()) {
            bestValue -= .75f;
        }

        if (bestValue >= 7) {
            probablyShouldDoNullo = true;
        }

        return probablyShouldDoNullo;
    }

    /**
     * Void scores 1.25, a singleton 0.5, a doubleton 0.25, and three or more cards nothing.
     */
    private float addShortnessValue(CardSuit suit) {
        int size = getHand().getCardsInSuit(suit).size();
        float shortnessOrDefaultValue;
        if (size == 0) {
            shortnessOrDefaultValue = 1.25f;
        } else if (size == 1) {
            shortnessOrDefaultValue = .5f;
        } else if (size == 2) {
            shortnessOrDefaultValue = .25f;
        } else { // size greater
            shortnessOrDefaultValue = 0f;
        }
        return shortnessOrDefaultValue;
    }

    /**
     * Looks at the last three bids, or all when exactly three exist, and returns true only if none
     * is a non-pass from the other team; fewer than three bids give false. This player's own bids
     * count as team bids.
     */
    private boolean onlyPartnerBidding(List<Bid> bids) {
        boolean onlyPartnerBidding;
        int size = bids.size();
        if (size >= 3) {
            onlyPartnerBidding = true;
            List<Bid> sublist = bids.subList(size <= 3 ? 0 : size - 3, size);
            for (Bid bid : sublist) {
                if (!bid.getPlayer().getTeam().equals(getTeam()) && !bid.isPass()) {
                    onlyPartnerBidding = false;
                }
            }
        } else {
            onlyPartnerBidding = false;
        }
        return onlyPartnerBidding;
    }

    /**
     * Counts cards of the given value outside trumpToIgnore, or in any suit when it is null, but
     * only those enoughCardsToCountThisVal accepts; a lone king or a queen with fewer than three
     * in suit is not counted.
     */
    private int getNumCardValueX(int intValue, CardSuit trumpToIgnore) {
        List<Card> cards = new ArrayList<>(myHand.getCards());

        int numCardValueX = 0;
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            int valueOfCard = card.getIntValue();

            if ((trumpToIgnore == null || !trumpToIgnore.equals(card.getSuit())) &&
                    valueOfCard == intValue &&
                    enoughCardsToCountThisVal(card.getSuit(), card.getValue().getValue())) {
                numCardValueX++;
            }
        }
        return numCardValueX;
    }

    /**
     * Lists every card of the value not in trumpToIgnore, without the length rules applied by
     * getNumCardValueX.
     */
    private List<Card> getCardValueX(int intValue, CardSuit trumpToIgnore) {
        List<Card> cardsOfVal = new ArrayList<>();

        List<Card> cards = new ArrayList<>(myHand.getCards());
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            int valueOfCard = card.getIntValue();

            if (valueOfCard == intValue &&
                    !card.getSuit().equals(trumpToIgnore)) {
                cardsOfVal.add(card);
            }
        }
        return cardsOfVal;
    }

    /**
     * An ace counts alone, a king needs two or more cards in its suit, a queen three or more, and
     * any other value never counts; for example, K-x counts but Q-x does not.
     */
    private boolean enoughCardsToCountThisVal(CardSuit suit, int value) {
        boolean count = false;

        if (value == CardValue.ACE) {
            count = true;
        } else if (value == CardValue.KING && getHand().getNumCardsInSuit(suit) >= 2) {
            count = true;
        } else if (value == CardValue.QUEEN && getHand().getNumCardsInSuit(suit) >= 3) {
            count = true;
        }

        return count;
    }

    /**
     * Decides whether a card is safe for nullo by how many lower cards guard it in its suit. Four
     * and five need none, six needs one, seven and eight two, nine and ten three, and jack through
     * ace four.
     */
    private boolean enoughCardsToCountThisValInNullo(CardSuit suit, int value) {
        boolean count = false;

        if (value == CardValue.FOUR || value == CardValue.FIVE ||
                (value == CardValue.SIX && getNumCardLowerInSuitForNullo(value, suit) >= 1) ||
                (value == CardValue.SEVEN && getNumCardLowerInSuitForNullo(value, suit) >= 2) ||
                (value == CardValue.EIGHT && getNumCardLowerInSuitForNullo(value, suit) >= 2) ||
                (value == CardValue.NINE && getNumCardLowerInSuitForNullo(value, suit) >= 3) ||
                (value == CardValue.TEN && getNumCardLowerInSuitForNullo(value, suit) >= 3) ||
                ((value == CardValue.JACK || value == CardValue.QUEEN || value == CardValue.KING || value == CardValue.ACE) &&
                        getNumCardLowerInSuitForNullo(value, suit) >= 4)) {
            count = true;
        }

        return count;
    }

    private int getNumCardLowerInSuitForNullo(int value, CardSuit suit) {
        List<Card> lowerCards = new ArrayList<>();
        List<Card> cards = new ArrayList<>(myHand.getCardsInSuit(suit));

        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            int valueOfCard = card.getIntValue();

            // Only cards valued at TEN or below are counted as guards, so a jack never protects a
            // higher honour.
            if (valueOfCard < value && valueOfCard <= CardValue.TEN) {
                lowerCards.add(card);
            }
        }
        return lowerCards.size();
    }


    /**
     * True when any pass in the list came from a teammate other than this player; the scan stops
     * at the first such pass.
     */
    private boolean partnerPassed(List<Bid> bids) {
        boolean partnerDidPass = false;
        for (int i = 0; i < bids.size(); i++) {
            Bid bid = bids.get(i);
            if (bid.isPass() &&
                    bid.getPlayer().getTeam().equals(getTeam()) &&
                    !bid.getPlayer().equals(this)) {
                partnerDidPass = true;
                break;
            }
        }
        return partnerDidPass;
    }

    /**
     * Hard level only. With the partner not passed, a current high of five or more, three or more
     * bids, and a third-to-last bid not from the partner, it returns a jump level from 6 to 10
     * matched to bestValue bands and capped by curMaxBidValue; otherwise 0.
     */
    private int jumpBid(String difficulty, int curMaxBidValue, List<Bid> bids, float bestValue) {
        String[] difficulties = res.getStringArray(R.array.difficulties);
        int returnValue = 0;
        if (difficulty.equals(difficulties[2])) {
            // Hard Difficulty bid happening
            if (!partnerPassed(bids) && curMaxBidValue >= 5 && bids.size() >= 3) {
                // Only jump when the third-to-last bid wasn't the partner's
                Bid thirdToLastBid = bids.get(bids.size() - 3);
                // For example, curMaxBidValue 6 with bestValue 7.5 fits the 7.25 to 8.5 band and
                // returns 7.
                if (!thirdToLastBid.getPlayer().equals(curPartner)) {
                    if (curMaxBidValue <= 6 && bestValue >= 5.5f && bestValue < 7.25f) {
                        returnValue = 6;
                    } else if (curMaxBidValue <= 7 && bestValue >= 7.25f && bestValue < 8.5f) {
                        returnValue = 7;
                    } else if (curMaxBidValue <= 8 && bestValue >= 8.5f && bestValue < 9.5f) {
                        returnValue = 8;
                    } else if (curMaxBidValue <= 9 && bestValue >= 9.5f && bestValue < 10.75f) {
                        returnValue = 9;
                    } else if (curMaxBidValue <= 10 && bestValue >= 10.75f) {
                        returnValue = 10;
                    }
                }
            }
        }
        return returnValue;
    }

    /**
     * Collects the cards aiUtil counts as sure winners in every suit except the given one, then
     * orders them by shortness priority.
     */
    private List<Card> getOffSuitWinners(CardSuit suit, boolean checkEveryShort) {
        // Create a list of Winner values to sort
        List<Card> offSuitWinners = new ArrayList<>();

        // Every suit from CardSuit.getAllSuits except the passed one is scanned, so the result
        // depends on which suits that list includes.
        List<CardSuit> offSuits = CardSuit.getAllSuits();
        for (CardSuit offSuit : offSuits) {
            if (!offSuit.equals(suit)) {
                List<Card> cardsInSuit = myHand.getCardsInSuit(offSuit);
                List<Card> winningCards = aiUtil.getWinningCardsInSuit(offSuit, cardsInSuit);
                offSuitWinners.addAll(winningCards);
            }
        }

        // Sort by which to prefer
        return sortCardsByPriority(offSuitWinners, suit, checkEveryShort);
    }

    /**
     * Sorts the winners by Card's natural order, then buckets them. Cards where the partner is
     * short and no enemy is a threat come first, then cards where neither is short, then
     * enemy-threatened cards, which are kept only when checkEveryShort is true. Each bucket is
     * then reordered by tieBreakCardPriority.
     */
    private List<Card> sortCardsByPriority(List<Card> offSuitWinners, CardSuit trump, boolean checkEveryShort) {
        List<Card> partEverShort = new ArrayList<>();
        List<Card> neitherShort = new ArrayList<>();
        List<Card> everShort = new ArrayList<>();
        List<Card> sortedBySuitShortnessOffSuitWinners = new ArrayList<>();

        Collections.sort(offSuitWinners);

        for (Card card : offSuitWinners) {
            CardSuit cardSuit = card.getSuit();
            // Partner shortness here means the partner may ruff this winner, which is why those
            // cards head the list.
            boolean isPartnerSuitShort = aiUtil.isPlayerShort(this, curPartner, card.getSuit(), trump, true, false);

            // An enemy may trump this card unless the whole enemy team is out of trump
            boolean isEnemyEverShort = !aiUtil.isEntireTeamShort(this, enemyTeam, trump, trump, false) &&
                    (aiUtil.isAtLeastOnePlayerOnTeamShort(this, enemyTeam, card.getSuit(), trump, true)
                            || (aiUtil.getNumCardsLeftInSuit(cardSuit) - getCardsInSuit(cardSuit).size()) < 4);

            // An enemy is a threat unless the whole enemy team is out of trump, and then only if
            // an enemy has shown shortness or fewer than four cards of the suit are outside this
            // hand. For example, 5 left with 2 held puts 3 out, which counts as a threat.
            if (isPartnerSuitShort && !isEnemyEverShort) {
                partEverShort.add(card);
            } else if (!isPartnerSuitShort && !isEnemyEverShort) {
                neitherShort.add(card);
            } else if (checkEveryShort && isEnemyEverShort) {
                everShort.add(card);
            }
        }

        // Concatenating the buckets keeps their priority order, so callers that take index 0 get
        // the best-ranked winner.
        sortedBySuitShortnessOffSuitWinners.addAll(tieBreakCardPriority(partEverShort));
        sortedBySuitShortnessOffSuitWinners.addAll(tieBreakCardPriority(neitherShort));
        sortedBySuitShortnessOffSuitWinners.addAll(tieBreakCardPriority(everShort));

        return sortedBySuitShortnessOffSuitWinners;
    }

    /**
     * Walks the list once and moves a card to the front whenever its suit has more outstanding
     * cards than any seen so far; other cards are appended. With outstanding counts 3, 5, 4 the
     * order becomes 5, 3, 4.
     */
    private List<Card> tieBreakCardPriority(List<Card> cardPriority) {
        List<Card> sortedCardPriority = new ArrayList<>();
        int longestRemainingSuitSize = 0;
        for (Card card : cardPriority) {
            CardSuit cardSuit = card.getSuit();
            int cardsInMyHand = getCardsInSuit(cardSuit).size();
            int cardsLeftInSuit = aiUtil.getNumCardsLeftInSuit(cardSuit);

            int cardsOut = cardsLeftInSuit - cardsInMyHand;
            if (cardsOut > longestRemainingSuitSize) {
                longestRemainingSuitSize = cardsOut;
                sortedCardPriority.add(0, card);
            } else {
                sortedCardPriority.add(card);
            }
        }
        return sortedCardPriority;
    }

    /**
     * Returns the trump cards aiUtil counts as winners; only the trump suit's iteration adds
     * anything.
     */
    private List<Card> getTrumpWinners(CardSuit trumpSuit) {
        List<Card> trumpWinners = new ArrayList<>();

        List<CardSuit> allSuits = CardSuit.getAllSuits();
        for (CardSuit suit : allSuits) {
            if (suit.equals(trumpSuit)) {
                List<Card> cardsInThisSuit = myHand.getCardsInSuit(suit);
                List<Card> winningCards = aiUtil.getWinningCardsInSuit(suit, cardsInThisSuit);
                trumpWinners.addAll(winningCards);
            }
        }
        return trumpWinners;
    }

    /**
     * True only when exactly three bids are already recorded and all of them are passes, making
     * this player the fourth bidder; an empty list gives false.
     */
    public boolean forcedToOpenBidding(List<Bid> bids) {
        // If everyone else has passed and i'm last
        boolean iAmForced = false;
        int curPlayer = bids.size() + 1;
        if (curPlayer == 4) {
            boolean allPassed = true;
            for (Bid bid : bids) {
                if (!bid.isPass()) {
                    allPassed = false;
                }
            }
            if (allPassed) {
                iAmForced = true;
            }
        }

        return iAmForced;
    }

    /**
     * Enemies not yet in the trick's player list are the ones still to play this trick.
     */
    private List<Player> getEnemyPlayersAfterMe(Trick trick) {
        List<Player> enemyPlayers = new ArrayList<>();
        Player enemy1 = enemyTeam.getPlayer1();
        Player enemy2 = enemyTeam.getPlayer2();
        if (!trick.getPlayers().contains(enemy1)) {
            enemyPlayers.add(enemy1);
        }
        if (!trick.getPlayers().contains(enemy2)) {
            enemyPlayers.add(enemy2);
        }
        return enemyPlayers;
    }

    public Player getPartner() {
        return curPartner;
    }

    public void setPartner(Player partner) {
        this.curPartner = partner;
    }

    /**
     * Compares the given player with curPartner through player.equals; a null argument throws,
     * while a null partner just returns false.
     */
    public boolean isPartner(Player player) {
        boolean returnValue = false;
        if (player.equals(curPartner)) {
            returnValue = true;
        }
        return returnValue;
    }

    public void setEnemyTeam(Team enemyTeam) {
        this.enemyTeam = enemyTeam;
    }

    /**
     * Reads the trick count for this player's colour: BLUE_TEAM reads blue tricks, and every other
     * team reads red tricks.
     */
    private int getTeamsCurTrickScore(Team defenseTeam, RoundScore score) {
        int teamTricks = 0;
        if (this.getTeam().equals(GameController.BLUE_TEAM)) {
            teamTricks = score.getBlueTeamTricks();
        } else {
            teamTricks = score.getRedTeamTricks();
        }
        return teamTricks;
    }

    /**
     * Higher scores sort first: a return of 1 when the other score is larger places that player
     * ahead in ascending sorts.
     */
    @Override
    public int compareTo(Player another) {
        if (another.getScore() > getScore()) {
            return 1;
        } else if (another.getScore() < getScore()) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * The seat id as hash; players with distinct ids land in separate buckets.
     */
    @Override
    public int hashCode() {
        return getId();
    }

    // Rounds a raw bidding value to a bid level
    private float adjustForBiddingDiff(float returnValue) {
        // Bid six at level 5-5.25
        // Bid seven at level 7-7.75
        // Bid eight at level 7.75-9
        // Bid nine at level 9-11.5
        if (returnValue <= 5) {
            // Add nothing
        } else if (returnValue <= 5.25f) {
            // Add one to make  six
            returnValue = 6f;
        } else if (returnValue <= 7) {
            // Add nothing
        } else if (returnValue <= 7.75f) {
            // Values in (7, 7.75] become 7. Values up to 5 and those in (5.25, 7] pass through
            // unchanged, so 6.5 stays 6.5 and is rounded later in bid().
            returnValue = 7f;
        } else if (returnValue <= 9) {
            // Values in (7.75, 9] become 8, so 8.25 bids eight.
            returnValue = 8f;
        } else if (returnValue <= 11.5f) {
            // Values in (9, 11.5] become 9, and anything above 11.5 is returned unchanged.
            returnValue = 9f;
        }

        return returnValue;
    }

}
