/*
 * Orders cards ascending by their Integer id, the code they were built from.
 */
package alvodor.googlemail.com.watten.helper;

import java.util.Comparator;

import alvodor.googlemail.com.watten.model.Card;

public class CardComparator implements Comparator<Card>{

    @Override
    public int compare(Card card1, Card card2) {

        return card1.id.compareTo(card2.id);
    }
}
