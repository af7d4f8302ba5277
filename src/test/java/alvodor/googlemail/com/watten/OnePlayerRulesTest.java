/*
 * Checks the computer's card choices in Hand and the order given by CardComparator without any
 * Android view. cards() builds Card objects from ids through CardFactory, hand() sets them
 * straight into a fresh Hand, and ids() turns results back into ids for comparison. Every takeCard
 * call comes after sortCards with the same Schlag and trump, because the expected pick depends on
 * that order.
 */
package alvodor.googlemail.com.watten;

import static alvodor.googlemail.com.watten.model.Card.Rank.*;
import static alvodor.googlemail.com.watten.model.Card.Suit.*;
import static org.junit.Assert.*;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import alvodor.googlemail.com.watten.game.Hand;
import alvodor.googlemail.com.watten.helper.CardComparator;
import alvodor.googlemail.com.watten.helper.CardFactory;
import alvodor.googlemail.com.watten.model.Card;

/**
 * The computer's rules in game/Hand. Ids: 1 Maxl, 2 Belle, 3 Spitz, then by rank Ass 4-7 ... Siebener 31-32,
 * suits in Eichel, Gras, Herz, Schellen order (5 Gras Ass, 12 Gras Ober, 17 Herz Unter, 20 Gras Zehner).
 */
public class OnePlayerRulesTest {

    static List<Card> cards(int... ids) {
        List<Card> cards = new ArrayList<>();
        for (int id : ids) cards.add(CardFactory.cardOf((byte) id));
        return cards;
    }

    static Hand hand(int... ids) {
        Hand hand = new Hand();
        // A separate ArrayList, so takeCard can remove from it, as the size check after it shows.
        hand.cards = new ArrayList<>(cards(ids));
        return hand;
    }

    static List<Integer> ids(List<Card> cards) {
        List<Integer> ids = new ArrayList<>();
        for (Card card : cards) ids.add(card.id);
        return ids;
    }

    @Test
    public void cardsSortByIdWhenDealtAndByStrengthOnceTrumpIsKnown() {
        List<Card> dealt = cards(23, 12, 6, 13, 3);
        Collections.sort(dealt, new CardComparator());
        // CardComparator alone sorts ascending by id.
        assertEquals(ids(cards(3, 6, 12, 13, 23)), ids(dealt));
        // Schlag Ober, trump Herz: critical card, Haupt, other Schlag, trump suit, the rest.
        Hand hand = hand(23, 12, 6, 13, 3);
        hand.sortCards(OBER, HERZ);
        // 3 Spitz, then 13 Herz Ober as the Haupt, 12 Gras Ober as the other Schlag, 6 Herz Ass as
        // trump, and 23 last.
        assertEquals(ids(cards(3, 13, 12, 6, 23)), ids(hand.cards));
    }

    @Test
    public void computerFollowsWithTheWeakestCardThatWins() {
        Card graszehner = CardFactory.cardOf((byte) 20);
        // Schlag Unter, trump Herz. A higher Gras card wins, the weakest of them is given.
        Hand hand = hand(5, 12, 25, 27, 31);
        hand.sortCards(UNTER, HERZ);
        // Gras Ass 5 and Gras Ober 12 both beat the Gras Zehner, and 12 is the weaker of them;
        // Herz Neuner 25 would also win but is kept.
        assertEquals(12, (int) hand.takeCard(UNTER, HERZ, graszehner, false).id);
        // Without Gras above it, the weakest trump.
        hand = hand(6, 25, 27, 29, 30);
        hand.sortCards(UNTER, HERZ);
        // Trumps 6, 25 and 29 all beat the Gras Zehner, and 29, Herz Achter, is the weakest. The
        // played card leaves the hand, so five cards become four.
        assertEquals(29, (int) hand.takeCard(UNTER, HERZ, graszehner, false).id);
        assertEquals(4, hand.cards.size());
    }

    @Test
    public void hauptLedInTheFirstTrickTakesTrumpOrACriticalCard() {
        Card haupt = CardFactory.cardOf((byte) 17);
        Hand hand = hand(5, 27, 29, 30, 31);
        hand.sortCards(UNTER, HERZ);
        // Herz Unter 17 is the Haupt, and 29 is the only Herz in hand.
        assertEquals(29, (int) hand.takeCard(UNTER, HERZ, haupt, true).id);
        hand = hand(5, 27, 29, 30, 2);
        hand.sortCards(UNTER, HERZ);
        // With Belle 2 in hand, it is given instead of Herz Achter 29.
        assertEquals(2, (int) hand.takeCard(UNTER, HERZ, haupt, true).id);
    }

    @Test
    public void computerAnnouncesFromItsHand() {
        // Three Koenige (8, 9, 10) against single cards.
        assertEquals(KOENIG, hand(8, 9, 10, 27, 31).mostCommonRank());
        // Three Gras cards (5, 12, 20) against one Herz and one critical card.
        assertEquals(GRAS, hand(5, 12, 20, 6, 1).bestSuit());
        // Swaps the Schlag for three of a rank, offers to swap it for three of a suit without a pair.
        assertTrue(hand(8, 9, 10, 27, 31).hasStrongSuit(true));
        assertFalse(hand(8, 9, 10, 27, 31).hasStrongSuit(false));
        // Three Gras cards and no two cards of one rank.
        assertTrue(hand(5, 12, 20, 25, 27).hasStrongSuit(false));
        // It never offers Gehen when its best card cannot take the card led.
        Hand weak = hand(31, 27, 30, 23, 24);
        weak.sortCards(UNTER, HERZ);
        // The card led is the Maxl, id 1, which no card of this hand can beat.
        assertFalse(weak.shouldAccept(0, 2, UNTER, HERZ, CardFactory.cardOf((byte) 1)));
    }
}
