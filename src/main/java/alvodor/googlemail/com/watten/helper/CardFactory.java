/*
 * Turns card codes 1 to 32 into Card objects by looking each code up in four parallel tables:
 * idOf, drawableOf, rankOf and suitOf. cardsFromBytes and cardOf build cards from given codes,
 * while randomHand draws distinct codes at random. The four tables must agree code by code, since
 * each Card takes its image, rank and suit from separate lookups on the same code. Codes outside 1
 * to 32 do not throw: they yield number -1, image -1 and UNDEFINED rank and suit.
 */
package alvodor.googlemail.com.watten.helper;

import java.util.ArrayList;

import alvodor.googlemail.com.watten.R;
import alvodor.googlemail.com.watten.model.Card;
import alvodor.googlemail.com.watten.model.Card.Rank;
import alvodor.googlemail.com.watten.model.Card.Suit;

public class CardFactory {
    /**
     * Keeps the input order and makes one card per byte, duplicates included; each card's id is
     * the raw byte and its number the checked code from idOf. An empty array gives an empty list.
     */
    public static ArrayList<Card> cardsFromBytes(byte[] ids) {
        ArrayList<Card> cards = new ArrayList<Card>();

        for (byte id : ids) {
            cards.add(new Card(id, drawableOf(id), rankOf(id), suitOf(id), idOf(id)));
        }
        return cards;
    }

    /**
     * Draws size distinct codes by rejection: a code already in alreadyUsed is redrawn until a new
     * one comes up, so size must not exceed 32, and draws take longer as the hand nears 32 cards.
     */
    public static ArrayList<Card> randomHand(int size){
        ArrayList<Card> cards = new ArrayList<Card>();
        // Holds boxed Integer codes, so contains compares them by value.
        ArrayList alreadyUsed = new ArrayList();

        for (int i=0;i<size;i++) {
            // Math.random() lies in [0,1), so the product is below 32 and the cast truncates to
            // 0..31; adding 1 gives 1..32, e.g. 0.999 gives 31.968, then 31, then 32.
            int random = (int) (Math.random()*32) + 1;
            while(alreadyUsed.contains(random)){
                random = (int) (Math.random()*32) + 1;
            }
            Card c = new Card(random, drawableOf(random), rankOf(random), suitOf(random), idOf(random));
            alreadyUsed.add(random);
            cards.add(c);
        }
        return cards;
    }

    /**
     * Image, rank and suit come from the checked code rather than b, but the result matches a
     * lookup on b, since every value outside 1 to 32 lands in the same -1 and UNDEFINED fallbacks.
     */
    public static Card cardOf(byte b) {
        byte id = idOf(b);
        int imageRes = drawableOf(id);
        Rank rank = rankOf(id);
        Card.Suit suit = suitOf(id);
        return new Card(b, imageRes, rank, suit, id);
    }

    /**
     * Returns the code unchanged as a byte when it is 1 to 32 and -1 otherwise, e.g. 17 gives 17
     * while 0 or 33 gives -1; the factory stores this as Card.number.
     */
    public static byte idOf(int id) {
        if (id == 1) return 1;
        else if (id == 2) return 2;
        else if (id == 3) return 3;
        else if (id == 4) return 4;
        else if (id == 5) return 5;
        else if (id == 6) return 6;
        else if (id == 7) return 7;
        else if (id == 8) return 8;
        else if (id == 9) return 9;
        else if (id == 10) return 10;
        else if (id == 11) return 11;
        else if (id == 12) return 12;
        else if (id == 13) return 13;
        else if (id == 14) return 14;
        else if (id == 15) return 15;
        else if (id == 16) return 16;
        else if (id == 17) return 17;
        else if (id == 18) return 18;
        else if (id == 19) return 19;
        else if (id == 20) return 20;
        else if (id == 21) return 21;
        else if (id == 22) return 22;
        else if (id == 23) return 23;
        else if (id == 24) return 24;
        else if (id == 25) return 25;
        else if (id == 26) return 26;
        else if (id == 27) return 27;
        else if (id == 28) return 28;
        else if (id == 29) return 29;
        else if (id == 30) return 30;
        else if (id == 31) return 31;
        else if (id == 32) return 32;
        else return -1;
    }

    /**
     * Maps a code to its image resource: codes 1 to 3 are the three named cards, then the images
     * follow in blocks by rank in the same order rankOf uses. Any other code gives -1.
     */
    public static int drawableOf(int id) {
        if (id == 1) return R.drawable.maxl;
        else if (id == 2) return R.drawable.boelle;
        else if (id == 3) return R.drawable.spitz;
        else if (id == 4) return R.drawable.eichelass;
        else if (id == 5) return R.drawable.grasass;
        else if (id == 6) return R.drawable.herzass;
        else if (id == 7) return R.drawable.schellenass;
        else if (id == 8) return R.drawable.eichelkoenig;
        else if (id == 9) return R.drawable.graskoenig;
        else if (id == 10) return R.drawable.schellenkoenig;
        else if (id == 11) return R.drawable.eichelober;
        else if (id == 12) return R.drawable.grasober;
        else if (id == 13) return R.drawable.herzober;
        else if (id == 14) return R.drawable.schellenober;
        else if (id == 15) return R.drawable.eichelunter;
        else if (id == 16) return R.drawable.grasunter;
        else if (id == 17) return R.drawable.herzunter;
        else if (id == 18) return R.drawable.schellenunter;
        else if (id == 19) return R.drawable.eichelzehner;
        else if (id == 20) return R.drawable.graszehner;
        else if (id == 21) return R.drawable.herzzehner;
        else if (id == 22) return R.drawable.schellenzehner;
        else if (id == 23) return R.drawable.eichelneuner;
        else if (id == 24) return R.drawable.grasneuner;
        else if (id == 25) return R.drawable.herzneuner;
        else if (id == 26) return R.drawable.schellenneuner;
        else if (id == 27) return R.drawable.eichelachter;
        else if (id == 28) return R.drawable.grasachter;
        else if (id == 29) return R.drawable.herzachter;
        else if (id == 30) return R.drawable.schellenachter;
        else if (id == 31) return R.drawable.grassiebener;
        else if (id == 32) return R.drawable.herzsiebener;
        else return -1;
    }

    /**
     * Codes 1 to 3 carry no rank; 4 to 7 are ASS, 8 to 10 KOENIG, then four codes per rank from
     * OBER at 11 down to ACHTER at 30, and 31 and 32 are SIEBENER. Example: 22 falls in 19 to 22,
     * so ZEHNER.
     */
    public static Card.Rank rankOf(int id) {
        if (id == 1) return Rank.UNDEFINED;
        else if (id == 2) return Rank.UNDEFINED;
        else if (id == 3) return Rank.UNDEFINED;
        else if (id == 4) return Rank.ASS;
        else if (id == 5) return Rank.ASS;
        else if (id == 6) return Rank.ASS;
        else if (id == 7) return Rank.ASS;
        else if (id == 8) return Rank.KOENIG;
        else if (id == 9) return Rank.KOENIG;
        else if (id == 10) return Rank.KOENIG;
        else if (id == 11) return Rank.OBER;
        else if (id == 12) return Rank.OBER;
        else if (id == 13) return Rank.OBER;
        else if (id == 14) return Rank.OBER;
        else if (id == 15) return Rank.UNTER;
        else if (id == 16) return Rank.UNTER;
        else if (id == 17) return Rank.UNTER;
        else if (id == 18) return Rank.UNTER;
        else if (id == 19) return Rank.ZEHNER;
        else if (id == 20) return Rank.ZEHNER;
        else if (id == 21) return Rank.ZEHNER;
        else if (id == 22) return Rank.ZEHNER;
        else if (id == 23) return Rank.NEUNER;
        else if (id == 24) return Rank.NEUNER;
        else if (id == 25) return Rank.NEUNER;
        else if (id == 26) return Rank.NEUNER;
        else if (id == 27) return Rank.ACHTER;
        else if (id == 28) return Rank.ACHTER;
        else if (id == 29) return Rank.ACHTER;
        else if (id == 30) return Rank.ACHTER;
        else if (id == 31) return Rank.SIEBENER;
        else if (id == 32) return Rank.SIEBENER;
        else return Rank.UNDEFINED;
    }
    
    /**
     * Within each four-code rank block the suits cycle EICHEL, GRAS, HERZ, SCHELLEN, so 13 is
     * HERZ; the three-code KOENIG block has no HERZ and the two SIEBENER codes are GRAS and HERZ.
     * Codes 1 to 3 and any out-of-range code give UNDEFINED.
     */
    public static Card.Suit suitOf(int id) {
        if (id == 1) return Suit.UNDEFINED;
        else if (id == 2) return Suit.UNDEFINED;
        else if (id == 3) return Suit.UNDEFINED;
        else if (id == 4) return Suit.EICHEL;
        else if (id == 5) return Suit.GRAS;
        else if (id == 6) return Suit.HERZ;
        else if (id == 7) return Suit.SCHELLEN;
        else if (id == 8) return Suit.EICHEL;
        else if (id == 9) return Suit.GRAS;
        else if (id == 10) return Suit.SCHELLEN;
        else if (id == 11) return Suit.EICHEL;
        else if (id == 12) return Suit.GRAS;
        else if (id == 13) return Suit.HERZ;
        else if (id == 14) return Suit.SCHELLEN;
        else if (id == 15) return Suit.EICHEL;
        else if (id == 16) return Suit.GRAS;
        else if (id == 17) return Suit.HERZ;
        else if (id == 18) return Suit.SCHELLEN;
        else if (id == 19) return Suit.EICHEL;
        else if (id == 20) return Suit.GRAS;
        else if (id == 21) return Suit.HERZ;
        else if (id == 22) return Suit.SCHELLEN;
        else if (id == 23) return Suit.EICHEL;
        else if (id == 24) return Suit.GRAS;
        else if (id == 25) return Suit.HERZ;
        else if (id == 26) return Suit.SCHELLEN;
        else if (id == 27) return Suit.EICHEL;
        else if (id == 28) return Suit.GRAS;
        else if (id == 29) return Suit.HERZ;
        else if (id == 30) return Suit.SCHELLEN;
        else if (id == 31) return Suit.GRAS;
        else if (id == 32) return Suit.HERZ;
        else return Suit.UNDEFINED;
    }
}
