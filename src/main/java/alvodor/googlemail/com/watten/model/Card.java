/*
 * Plain data holder for one card: id is the code it was created from, number that code checked to
 * 1..32 or -1, plus its image resource, rank and suit.
 */
package alvodor.googlemail.com.watten.model;

/**
 * Representing a Watten card
 */
public class Card {
    public Integer id;
    public int imageRes;
    public Rank rank;
    public Suit suit;
    public byte number;
 	
 	public enum Suit {
        EICHEL,
        GRAS,
        HERZ,
        SCHELLEN,
        UNDEFINED
    }
	
 	public enum Rank{
        ASS,
        KOENIG,
        OBER,
        UNTER,
        ZEHNER,
        NEUNER,
        ACHTER,
        SIEBENER,
        UNDEFINED
    }

    public Card(int id, int imageRes, Rank rank, Suit suit, byte number) {
        this.id = id;
        this.imageRes = imageRes;
        this.rank = rank;
        this.suit = suit;
        this.number = number;
    }
    
}
