/*
 * Holds one player's cards and makes a computer player's choices for a trick-taking card game:
 * whether to play, accept or play out, and which card to lead or answer with. Every choice takes
 * the trump rank and trumpSuit as arguments, and cards with id 1, 2 or 3 rank above all others.
 * sortCards reorders the list by rankScore so index 0 holds the strongest card. Many selectors
 * scan from the highest index down, which on a sorted hand means from the weakest card up. The
 * take methods remove the card they return, and several yes/no answers draw on Math.random, so
 * equal calls can differ.
 */
package alvodor.googlemail.com.watten.game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import alvodor.googlemail.com.watten.model.Card;

public class Hand {

    /**
     * The hand's cards, read by fixed index throughout; most methods read indexes up to 4 and so
     * need at least five cards. With no initializer it is null until a caller assigns it.
     * sortCards assigns a new list here, so any outside reference to the old list no longer sees
     * the hand's order or later removals.
     */
    public ArrayList<Card> cards;

    /**
     * True only when the card has both the given rank and the given suit; containsCard uses it to
     * look for that single card in the first five slots.
     */
    private boolean matches(Card card, Card.Rank trump, Card.Suit trumpSuit) {
        return card.rank == trump && card.suit == trumpSuit;
    }

    // True if the hand's card "first" beats the played card "second".
    private boolean beats(Card.Rank trump, Card.Suit trumpSuit, Card first, Card second) {
        // Two scales are built for each card. The category rating runs from 6 for id 1 down to 1
        // for a card of trumpSuit, with 0 for any other card. The base rating comes from the rank
        // alone, 7 for ASS down to 0 for SIEBENER. The category decides first, and the base rating
        // only breaks a tie between two cards of one suit.
        int first_rating = 0;
        int second_rating = 0;

        int first_base_rating = 0;
        int second_base_rating = 0;

        // The chain tests id before rank and suit, so a top card gets its own rating even when it
        // also has rank trump or suit trumpSuit.
        if (second.id == 1) {
            // Die beste Karte
            second_rating = 6;
        } else if (second.id == 2) {
            // Die zweitbeste Karte
            second_rating = 5;
        }  else if (second.id == 3) {
            // Die drittbeste Karte
            second_rating = 4;
        } else if (second.rank == trump && second.suit == trumpSuit) {
            // Eurig, Schellig, etc.
            second_rating = 3;
        } else if (second.rank == trump) {
            // Hochschellig
            second_rating = 2;
        } else if (second.suit == trumpSuit) {
            // Herzig
            second_rating = 1;
        }

        // first is rated on exactly the same scale as second; the two blocks differ only in which
        // card they read.
        if (first.id == 1) {
            first_rating = 6;
        } else if (first.id == 2) {
            first_rating = 5;
        } else if (first.id == 3) {
            first_rating = 4;
        } else if (first.rank == trump && first.suit == trumpSuit) {
            first_rating = 3;
        } else if (first.rank == trump) {
            first_rating = 2;
        } else if (first.suit == trumpSuit) {
            first_rating = 1;
        }

        // Base ratings ignore trump and trumpSuit entirely and matter only when both cards share a
        // category and a suit. A rank outside the eight listed leaves the rating at 0.
        if (second.rank == Card.Rank.ASS) {
            second_base_rating = 7;
        } else if (second.rank == Card.Rank.KOENIG) {
            second_base_rating = 6;
        } else if (second.rank == Card.Rank.OBER) {
            second_base_rating = 5;
        } else if (second.rank == Card.Rank.UNTER) {
            second_base_rating = 4;
        } else if (second.rank == Card.Rank.ZEHNER) {
            second_base_rating = 3;
        } else if (second.rank == Card.Rank.NEUNER) {
            second_base_rating = 2;
        } else if (second.rank == Card.Rank.ACHTER) {
            second_base_rating = 1;
        } else if (second.rank == Card.Rank.SIEBENER) {
            second_base_rating = 0;
        }

        if (first.rank == Card.Rank.ASS) {
            first_base_rating = 7;
        } else if (first.rank == Card.Rank.KOENIG) {
            first_base_rating = 6;
        } else if (first.rank == Card.Rank.OBER) {
            first_base_rating = 5;
        } else if (first.rank == Card.Rank.UNTER) {
            first_base_rating = 4;
        } else if (first.rank == Card.Rank.ZEHNER) {
            first_base_rating = 3;
        } else if (first.rank == Card.Rank.NEUNER) {
            first_base_rating = 2;
        } else if (first.rank == Card.Rank.ACHTER) {
            first_base_rating = 1;
        } else if (first.rank == Card.Rank.SIEBENER) {
            first_base_rating = 0;
        }

        // A true test here means the played card rates higher. Example: second is a trump-rank
        // card (2) and first is a trumpSuit card (1); 2 > 1, so the result is false.
        if (second_rating > first_rating) {
            return false;
        } else if (second_rating < first_rating) {
            return true;
        } else if (second.suit == first.suit) {
            if (second_base_rating > first_base_rating) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    // Lower scores belong to stronger cards.
    private int rankScore(Card.Rank trump, Card.Suit trumpSuit, Card current) {
        // Scores fall into bands: -1000, -999 and -998 for ids 1 to 3, and -900 for the card of
        // rank trump and suit trumpSuit. Other trump-rank cards score id - 200, other trumpSuit
        // cards id - 100, and the rest their bare id. Within a band a smaller id scores lower and
        // so sorts earlier in sortCards. Example: a trumpSuit card of id 12 scores -88, and a
        // plain card of id 5 scores 5.
        int score = 0;

        if (current.id == 1) {
            score = -1000;
        } else if (current.id == 2) {
            score = -999;
        } else if (current.id == 3) {
            score = -998;
        } else if (current.rank == trump && current.suit == trumpSuit) {
            score = -900;
        } else if (current.rank == trump) {
            // The multiplication binds first, so this is id - 200. Example: id 7 scores -193,
            // which is below any trumpSuit card's id - 100.
            score = current.id - 2 * 100;
        } else if (current.suit == trumpSuit) {
            score = current.id - 100;
        } else {
            score = current.id;
        }

        return score;
    }

    /**
     * Counts over the whole list, not just the first five, so it also works on a shorter hand; an
     * empty hand gives 0. takeBestCard calls it twice in one test, both times before the hand is
     * changed.
     */
    private int countOfRank(Card.Rank rank) {
        int count = 0;
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).rank == rank) {
                count++;
            }
        }

        return count;
    }

    /**
     * Removes and returns index 0; on an empty list ArrayList.get throws
     * IndexOutOfBoundsException. Only takeBestCard calls it, and only when ownTricks is 2.
     */
    private Card takeFirst() {
        Card card = cards.get(0);
        cards.remove(0);
        return card;
    }

    /**
     * Removes and returns the card at the highest index, which on a sorted hand is the weakest; it
     * is the fallback of the other take methods. An empty hand makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    public Card takeLast() {
        Card card = cards.get(cards.size()-1);
        cards.remove(cards.size() - 1);
        return card;
    }

    /**
     * Decides by phase and played. Phase 2 or phase 0 with played above 2, and any phase outside 0
     * to 2, end at the final false. Each draw (int)(Math.random() * n) + 1 yields 1 to n evenly,
     * so r == k holds with chance 1/n and r != k with chance (n - 1)/n.
     */
    public boolean shouldPlay(int played, int phase, Card.Rank trump, Card.Suit trumpSuit, Card firstCard) {

        // card starts as firstCard and is used only in the phase 2, played 2 branch. There index 0
        // replaces it whenever the hand has a card, so firstCard is judged only for an empty hand.
        Card card = firstCard;

        if (phase == 2 && played == 2) {

            // An empty hand with a null firstCard returns false before card could be dereferenced.
            if (cards.size() > 0) {
                card = cards.get(0);
            } else if (firstCard == null) {
                return false;
            }

            if (card.id == 3 || card.id == 2 || card.id == 1) {
                // Never raise against trump-dominance.
                return false;
            }
            // Chances of true are 1 in 8 for a trump-rank card, 1 in 3 for a trumpSuit card and 3
            // in 4 for any other card; a losing draw falls through to the final false. Top cards
            // are tested first, so a top card of rank trump never reaches here.
            if (card.rank == trump) {
                int r = (int)(Math.random() * 8) + 1;
                if (r == 3) {
                    return true;
                }
            } else if (card.suit == trumpSuit) {
                int r = (int)(Math.random() * 3) + 1;
                if (r == 2) {
                    return true;
                }
            } else {
                int r = (int)(Math.random() * 4) + 1;
                if (r != 2) {
                    return true;
                }
            }
        } else if (phase == 2 && played < 2) {
            // Phase 2 with played below 2 returns false at once, without reading the hand.
            return false;
        } else if (phase == 1) {


            // Vetoes when the second card or firstCard is of rank trump or suit trumpSuit. Otherwise it
            // plays one time in six with a top card and one time in two with a trump or trumpSuit card.
            // It always plays when index 0 is neither.
            if (played == 2) {
                if (cards.get(0).id == 3 || cards.get(0).id == 2 || cards.get(0).id == 1) {
                    // The index 1 test is guarded by size, and firstCard may be null. With a
                    // one-card hand only firstCard can veto, and with a null firstCard only index
                    // 1 can.
                    if ((cards.size() >= 2 && (cards.get(1).rank == trump || cards.get(1).suit == trumpSuit)) ||
                            (firstCard != null && (firstCard.rank == trump || firstCard.suit == trumpSuit))) {
                        // VETO, Trumpf-Herrschaft voraus.
                        return false;
                    }
                    int r = (int)(Math.random() * 6) + 1;
                    if (r == 1) {
                        return true;
                    }
                } else {
                    if (cards.get(0).rank == trump || cards.get(0).suit == trumpSuit) {
                        if ((cards.size() >= 2 && (cards.get(1).rank == trump || cards.get(1).suit == trumpSuit)) ||
                                (firstCard != null && (firstCard.rank == trump || firstCard.suit == trumpSuit))) {
                            // VETO, Trumpf-Herrschaft voraus.
                            return false;
                        }
                        int r = (int)(Math.random() * 2) + 1;
                        if (r == 1) {
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
            } else {
                // A top card at index 0 never plays here. A trump or trumpSuit first card followed by a
                // plain second card plays one time in eight. A plain first card plays three times
                // in four. Reads index 1, so the hand needs two cards.
                if (cards.get(0).id == 3 || cards.get(0).id == 2 || cards.get(0).id == 1) {
                    return false;
                }
                // First or second.
                if (cards.get(0).rank == trump || cards.get(0).suit == trumpSuit) {
                    // Both tests on index 1 must hold, so a card of rank trump or suit trumpSuit
                    // at index 1 skips the draw and reaches the final false.
                    if (cards.get(1).rank != trump && cards.get(1).suit != trumpSuit) {
                        // Second card has no trump-suit. Go.
                        int r = (int)(Math.random() * 8) + 1;
                        if (r == 1) {
                            return true;
                        }
                    }
                } else {
                    // First card has no trump-suit. Go.
                    int r = (int)(Math.random() * 4) + 1;
                    if (r != 1) {
                        return true;
                    }
                }
                return false;
            }
        } else if (phase == 0) {
            // No raise.
            if (played == 0) {
                // Plain means not suit trumpSuit, not rank trump, and id 4 or more. Played 0 and played
                // 1 share one rule: a plain first card always plays, and otherwise a plain second
                // card plays half the time.
                if (cards.get(0).suit != trumpSuit && cards.get(0).rank != trump && cards.get(0).id >= 4) {
                    return true;
                } else if (cards.get(1).suit != trumpSuit && cards.get(1).rank != trump && cards.get(1).id >= 4) {
                    // Reached only when index 0 is not plain. Index 1 is read without a size
                    // check, so the hand needs two cards here, while a one-card hand with a plain
                    // first card returns above. This returns true half the time and otherwise
                    // reaches the final false.
                    int r = (int)(Math.random() * 2) + 1;
                    if (r == 1) {
                        return true;
                    }
                }
            } else if (played == 1) {
                if (cards.get(0).suit != trumpSuit && cards.get(0).rank != trump && cards.get(0).id >= 4) {
                    return true;
                } else if (cards.get(1).suit != trumpSuit && cards.get(1).rank != trump && cards.get(1).id >= 4) {
                    int r = (int)(Math.random() * 2) + 1;
                    if (r == 1) {
                        return true;
                    }
                }
            } else if (played == 2) {
                // Two gates must pass before any draw: index 2 must be plain or absent, and
                // firstCard must be plain or null. Then index 1 sets the odds, 7 in 8 when plain
                // and 1 in 4 otherwise. For integers, id > 3 is the same test as id >= 4. Index 1
                // is read without a size check.
                if (cards.size() < 3 || (cards.get(2).suit != trumpSuit && cards.get(2).rank != trump && cards.get(2).id > 3)) {
                    if (firstCard == null || (firstCard.suit != trumpSuit && firstCard.rank != trump  && firstCard.id > 3)) {
                        if (cards.get(1).suit != trumpSuit && cards.get(1).rank != trump && cards.get(1).id > 3) {
                            int r = (int)(Math.random() * 8) + 1;
                            if (r != 1) {
                                return true;
                            }
                        } else {
                            int r = (int)(Math.random() * 4) + 1;
                            if (r == 1) {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * As a gate, a non-null firstCard must be beaten by index 0 according to beats, or the answer
     * is false whatever the phase; a null firstCard skips the gate. After that, only phase 2 with
     * played 0 or 1 and phase 1 with played 0 can return true, and every other combination returns
     * false.
     */
    public boolean shouldAccept(int played, int phase, Card.Rank trump, Card.Suit trumpSuit, Card firstCard) {

        if (firstCard != null && beats(trump, trumpSuit, cards.get(0), firstCard) == false) {
            // Bad idea.
            return false;
        }

        // Tests run in order and the first that fits decides. A top card or any trump-rank card
        // accepts outright. A trumpSuit card accepts if index 1 is also trumpSuit or its own id is
        // 18 or below, and otherwise half the time. Any other card with id 18 or below accepts 1
        // time in 4. Example: a plain card of id 20 at index 0 matches nothing and returns false.
        if (phase == 2 && played == 0) {
            if (cards.get(0).id == 3 || cards.get(0).id == 2 || cards.get(0).id == 1) {
                // Trump domination.
                return true;
            } else if (cards.get(0).rank == trump) {
                // trump
                return true;
            } else if (cards.get(0).suit == trumpSuit && cards.get(1).suit == trumpSuit) {
                // 2 cards in trump-suit.
                return true;
            } else if (cards.get(0).suit == trumpSuit && cards.get(0).id <= 18) {
                // Silber oder besser in fehlender Farbe.
                return true;
            } else if (cards.get(0).suit == trumpSuit) {
                // better than nothing...
                int r = (int)(Math.random() * 2) + 1;
                if (r == 2) {
                    return true;
                }
            } else if (cards.get(0).id <= 18) {
                // possible candidate...
                int r = (int)(Math.random() * 4) + 1;
                if (r == 2) {
                    return true;
                }
            }
        } else if (phase == 2 && played == 1) {
            if (cards.get(0).id == 3 || cards.get(0).id == 2 || cards.get(0).id == 1) {
                // Trump domination.
                return true;
            } else if (cards.get(0).rank == trump && cards.get(0).suit == trumpSuit) {
                // better than trump.
                return true;
            } else if (cards.get(0).rank == trump) {
                // trump
                int r = (int)(Math.random() * 2) + 1;
                if (r == 2) {
                    return true;
                }
            } else if (cards.get(0).suit == trumpSuit) {
                // trump-suit
                int r = (int)(Math.random() * 5) + 1;
                if (r == 2) {
                    return true;
                }
            }
        } else if (phase == 1 && played == 0) {
            if (cards.get(0).id == 3 || cards.get(0).id == 2 || cards.get(0).id == 1) {
                // Alte || Hohe || Neue ... -> Belle.
                if (cards.get(1).rank == trump) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Plain here means not suit trumpSuit, not rank trump, and id 4 or more; only indexes 0 to 2
     * are read. Below the threshold (points under 11 with thirteenPointGame, under 9 without), any
     * plain card among the three returns true. At or above the threshold, a plain card at index 0
     * or 1 returns true, while index 2 alone passes only half the time. Example: points 10 takes
     * the first path with thirteenPointGame set and the second without it.
     */
    public boolean hasSafeCard(Card.Rank trump, Card.Suit trumpSuit, boolean thirteenPointGame, int points) {

        if ((thirteenPointGame && points < 11) || (thirteenPointGame == false && points < 9))
        {
            // Go as normal!
            if (cards.get(0).suit == trumpSuit || cards.get(0).rank == trump || cards.get(0).id < 4) {
                // An empty branch means that slot is not plain, and control moves to the next
                // slot. If all three fail, control leaves the block and reaches the final false.
                if (cards.get(1).suit == trumpSuit || cards.get(1).rank == trump || cards.get(1).id < 4) {
                    if (cards.get(2).suit == trumpSuit || cards.get(2).rank == trump || cards.get(2).id < 4) {
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else {
            // Think thirteenPointGame!
            if (cards.get(0).suit == trumpSuit || cards.get(0).rank == trump || cards.get(0).id < 4) {
            } else {
                return true;
            }
            // Each slot is tested on its own in this path, so a non-plain index 0 falls through to
            // index 1 rather than ending the check.
            if (cards.get(1).suit == trumpSuit || cards.get(1).rank == trump || cards.get(1).id < 4) {
            } else {
                return true;
            }
            if (cards.get(2).suit == trumpSuit || cards.get(2).rank == trump || cards.get(2).id < 4) {
            } else {
                // Only index 2 is left to decide, with a 1 in 2 draw; a losing draw or a non-plain
                // index 2 reaches the final false.
                int r = (int)(Math.random() * 2) + 1;
                if (r == 1) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Tallies the first five cards by suit, skipping ids 1 to 3, and also sums id / 4 for each
     * suit. The suit with the most cards wins, and among suits tied on count the one with the
     * smallest sum wins. Example: EICHEL ids 8 and 12 sum 2 + 3 = 5, and GRAS ids 5 and 9 sum 1 +
     * 2 = 3, so with two cards each GRAS is returned. Needs five cards.
     */
    public Card.Suit bestSuit() {
        int eichel = 0;
        int eichel_p = 0;
        int gras = 0;
        int gras_p = 0;
        int herz = 0;
        int herz_p = 0;
        int schellen = 0;
        int schellen_p = 0;

        if (cards.get(0).id == 1 || cards.get(0).id == 2 || cards.get(0).id == 3) {
            // top cards count for no suit
        } else if (cards.get(0).suit == Card.Suit.EICHEL) {
            eichel++;
            // id / 4 uses integer division, so ids 4 to 7 add 1, ids 8 to 11 add 2, and so on; the
            // smaller the ids in a suit, the smaller its sum.
            eichel_p += cards.get(0).id / 4;
        } else if (cards.get(0).suit == Card.Suit.GRAS) {
            gras++;
            gras_p += cards.get(0).id / 4;
        } else if (cards.get(0).suit == Card.Suit.HERZ) {
            herz++;
            herz_p += cards.get(0).id / 4;
        } else if (cards.get(0).suit == Card.Suit.SCHELLEN) {
            schellen++;
            schellen_p += cards.get(0).id / 4;
        }

        if (cards.get(1).id == 1 || cards.get(1).id == 2 || cards.get(1).id == 3) {
            // top cards count for no suit
        } else if (cards.get(1).suit == Card.Suit.EICHEL) {
            eichel++;
            eichel_p += cards.get(1).id / 4;
        } else if (cards.get(1).suit == Card.Suit.GRAS) {
            gras++;
            gras_p += cards.get(1).id / 4;
        } else if (cards.get(1).suit == Card.Suit.HERZ) {
            herz++;
            herz_p += cards.get(1).id / 4;
        } else if (cards.get(1).suit == Card.Suit.SCHELLEN) {
            schellen++;
            schellen_p += cards.get(1).id / 4;
        }

        if (cards.get(2).id == 1 || cards.get(2).id == 2 || cards.get(2).id == 3) {
            // top cards count for no suit
        } else if (cards.get(2).suit == Card.Suit.EICHEL) {
            eichel++;
            eichel_p += cards.get(2).id / 4;
        } else if (cards.get(2).suit == Card.Suit.GRAS) {
            gras++;
            gras_p += cards.get(2).id / 4;
        } else if (cards.get(2).suit == Card.Suit.HERZ) {
            herz++;
            herz_p += cards.get(2).id / 4;
        } else if (cards.get(2).suit == Card.Suit.SCHELLEN) {
            schellen++;
            schellen_p += cards.get(2).id / 4;
        }

        if (cards.get(3).id == 1 || cards.get(3).id == 2 || cards.get(3).id == 3) {
            // top cards count for no suit
        } else if (cards.get(3).suit == Card.Suit.EICHEL) {
            eichel++;
            eichel_p += cards.get(3).id / 4;
        } else if (cards.get(3).suit == Card.Suit.GRAS) {
            gras++;
            gras_p += cards.get(3).id / 4;
        } else if (cards.get(3).suit == Card.Suit.HERZ) {
            herz++;
            herz_p += cards.get(3).id / 4;
        } else if (cards.get(3).suit == Card.Suit.SCHELLEN) {
            schellen++;
            schellen_p += cards.get(3).id / 4;
        }

        if (cards.get(4).id == 1 || cards.get(4).id == 2 || cards.get(4).id == 3) {
            // top cards count for no suit
        } else if (cards.get(4).suit == Card.Suit.EICHEL) {
            eichel++;
            eichel_p += cards.get(4).id / 4;
        } else if (cards.get(4).suit == Card.Suit.GRAS) {
            gras++;
            gras_p += cards.get(4).id / 4;
        } else if (cards.get(4).suit == Card.Suit.HERZ) {
            herz++;
            herz_p += cards.get(4).id / 4;
        } else if (cards.get(4).suit == Card.Suit.SCHELLEN) {
            schellen++;
            schellen_p += cards.get(4).id / 4;
        }

        // c holds the four counts in a fixed order. Collections.max gives the highest, which is 0
        // only if no card was counted.
        List<Integer> c = new ArrayList<Integer>();
        c.add(eichel);
        c.add(gras);
        c.add(herz);
        c.add(schellen);

        int max = Collections.max(c);

        // p collects the sums of just the suits whose count equals max, so it has at least one
        // entry and Collections.min never meets an empty list.
        List<Integer> p = new ArrayList<Integer>();

        if (eichel == max) {
            p.add(eichel_p);
        }
        if (gras == max) {
            p.add(gras_p);
        }
        if (herz == max) {
            p.add(herz_p);
        }
        if (schellen == max) {
            p.add(schellen_p);
        }

        int min_p = Collections.min(p);

        // The pick follows the order EICHEL, GRAS, HERZ, SCHELLEN, so with equal counts and equal
        // sums the earlier suit in that order is returned.
        if (eichel == max && eichel_p == min_p) {
            return Card.Suit.EICHEL;
        } else if (gras == max && gras_p == min_p) {
            return Card.Suit.GRAS;
        } else if (herz == max && herz_p == min_p) {
            return Card.Suit.HERZ;
        } else if (schellen == max && schellen_p == min_p) {
            return Card.Suit.SCHELLEN;
        } else {
            return Card.Suit.SCHELLEN;
        }
    }

    /**
     * Returns index 0 when its id is 3 or below, else null. Only index 0 is looked at, so a top
     * card elsewhere is not seen.
     */
    public Card firstHighCard() {
        if (cards.get(0).id <= 3) {
            return cards.get(0);
        } else {
            return null;
        }
    }

    /**
     * Same test applied to index 1 only; the hand needs two cards.
     */
    public Card secondHighCard() {
        if (cards.get(1).id <= 3) {
            return cards.get(1);
        } else {
            return null;
        }
    }

    /**
     * Same test applied to index 2 only; the hand needs three cards.
     */
    public Card thirdHighCard() {
        if (cards.get(2).id <= 3) {
            return cards.get(2);
        } else {
            return null;
        }
    }

    /**
     * True if any of the first five slots holds id 3 or below. The chain stops at the first match,
     * so the hand needs five cards only when no earlier slot matches.
     */
    public boolean hasHighCard() {
        if (cards.get(0).id <= 3) {
            return true;
        } else if (cards.get(1).id <= 3) {
            return true;
        } else if (cards.get(2).id <= 3) {
            return true;
        } else if (cards.get(3).id <= 3) {
            return true;
        } else if (cards.get(4).id <= 3) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looks in slots 0 to 4 for the card whose rank equals the trump argument and whose suit
     * equals trumpSuit, stopping at the first hit. With no hit, all five slots are read.
     */
    public boolean containsCard(Card.Rank trump, Card.Suit trumpSuit) {
        if (matches(cards.get(0), trump, trumpSuit)) {
            return true;
        } else if (matches(cards.get(1), trump, trumpSuit)) {
            return true;
        } else if (matches(cards.get(2), trump, trumpSuit)) {
            return true;
        } else if (matches(cards.get(3), trump, trumpSuit)) {
            return true;
        } else if (matches(cards.get(4), trump, trumpSuit)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the same gate and the same outright rules as shouldAccept, but with every random branch
     * left out, so the result for a given hand and arguments never varies. The added
     * dominatingTrump test can only turn the answer to true.
     */
    public boolean shouldPlayOut(int played, int phase, Card.Rank trump, Card.Suit trumpSuit, Card firstCard, boolean dominatingTrump) {

        if (firstCard != null && beats(trump, trumpSuit, cards.get(0), firstCard) == false) {
            // Bad idea.
            return false;
        }

        // With a non-null firstCard this is reached only after the gate above found that index 0
        // beats it. The repeated beats call is therefore true, and the branch returns true
        // whenever dominatingTrump is set and phase is 2, whatever played is.
        if (firstCard != null && dominatingTrump == true && phase == 2) {

            if (beats(trump, trumpSuit, cards.get(0), firstCard) == true) {
                return true;
            }
        }

        if (phase == 2 && played == 0) {
            if (cards.get(0).id == 3 || cards.get(0).id == 2 || cards.get(0).id == 1) {
                // Trump domination.
                return true;
            } else if (cards.get(0).rank == trump) {
                // trump
                return true;
            } else if (cards.get(0).suit == trumpSuit && cards.get(1).suit == trumpSuit) {
                // 2 cards in trump-suit.
                return true;
            } else if (cards.get(0).suit == trumpSuit && cards.get(0).id <= 18) {
                // Silber oder besser in fehlender Farbe.
                return true;
            }
        } else if (phase == 2 && played == 1) {
            if (cards.get(0).id == 3 || cards.get(0).id == 2 || cards.get(0).id == 1) {
                // Trump domination.
                return true;
            } else if (cards.get(0).rank == trump && cards.get(0).suit == trumpSuit) {
                // better than trump.
                return true;
            }
        } else if (phase == 1 && played == 0) {
            if (cards.get(0).id == 3 || cards.get(0).id == 2 || cards.get(0).id == 1) {
                // Alte || Hohe || Neue ... -> Belle.
                if (cards.get(1).rank == trump) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns a card and removes it from the hand. With hauptLed set, it plays the weakest top
     * card, then the weakest card of trumpSuit, and otherwise the last card; this path reads index 4
     * and needs five cards. Without hauptLed it answers firstCard, which must then be non-null. Later
     * slots are guarded by size checks, but index 0 must exist.
     */
    public Card takeCard(Card.Rank trump, Card.Suit trumpSuit, Card firstCard, boolean hauptLed) {

        Card card;
        if (hauptLed) {

            // The top-card tests look for id 3 at index 2, then id 3 or 2 at index 1, then index
            // 0. On a sorted hand holding top cards this takes the one with the highest id first.
            // Example: a hand sorted as id 1, id 2, then others skips index 2 and takes id 2 from
            // index 1.
            if (cards.get(2).id == 3) {
                card = cards.get(2);
                cards.remove(2);
                return card;
            } else if (cards.get(1).id == 3 || cards.get(1).id == 2) {
                card = cards.get(1);
                cards.remove(1);
                return card;
            } else if (cards.get(0).id == 3 || cards.get(0).id == 2 || cards.get(0).id == 1) {
                card = cards.get(0);
                cards.remove(0);
                return card;
            } else if (cards.get(4).suit == trumpSuit) {
                card = cards.get(4);
                cards.remove(4);
                return card;
            } else if (cards.get(3).suit == trumpSuit) {
                card = cards.get(3);
                cards.remove(3);
                return card;
            } else if (cards.get(2).suit == trumpSuit) {
                card = cards.get(2);
                cards.remove(2);
                return card;
            } else if (cards.get(1).suit == trumpSuit) {
                card = cards.get(1);
                cards.remove(1);
                return card;
            } else if (cards.get(0).suit == trumpSuit) {
                card = cards.get(0);
                cards.remove(0);
                return card;
            } else {
                return takeLast();
            }
        } else if (firstCard.id == 1) {

            // A led card of id 1 is answered with the last card, and nothing else in the hand is
            // examined.
            return takeLast();

        } else if (firstCard.id == 2) {

            // Against id 2, only an id 1 at index 0 is played; any other hand gives up its last
            // card.
            if (cards.get(0).id == 1) {
                card = cards.get(0);
                cards.remove(0);
                return card;
            } else {
                return takeLast();
            }

        } else if (firstCard.id == 3) {

            // Against id 3, an id 2 at index 1 is tried before index 0, and index 0 may give id 2
            // or id 1. Failing both, the last card goes.
            if (cards.size() >= 2 && cards.get(1).id == 2) {
                card = cards.get(1);
                cards.remove(1);
                return card;
            } else if (cards.get(0).id == 2 || cards.get(0).id == 1) {
                card = cards.get(0);
                cards.remove(0);
                return card;
            } else {
                return takeLast();
            }

        } else if (firstCard.rank == trump && firstCard.suit == trumpSuit) {
            // Evt. einen Trumpf trumpfen, sonst die hoechste Karte in der Hand.

            if (cards.size() >= 3 && cards.get(2).id == 3) {
                card = cards.get(2);
                cards.remove(2);
                return card;
            } else if (cards.size() >= 2 && (cards.get(1).id == 3 || cards.get(1).id == 2)) {
                card = cards.get(1);
                cards.remove(1);
                return card;
            } else if (cards.get(0).id == 3 || cards.get(0).id == 2 || cards.get(0).id == 1) {
                card = cards.get(0);
                cards.remove(0);
                return card;
            } else {
                return takeLast();
            }

        } else if (firstCard.rank == trump) {

            // Against another trump-rank card, the card of rank trump and suit trumpSuit is sought
            // first, from index 4 down with size guards. Failing that, the same top-card order as
            // the branch above applies, and then the last card.
            if (cards.size() >= 5 && cards.get(4).rank == trump && cards.get(4).suit == trumpSuit) {
                card = cards.get(4);
                cards.remove(4);
                return card;
            } else if (cards.size() >= 4 && cards.get(3).rank == trump && cards.get(3).suit == trumpSuit) {
                card = cards.get(3);
                cards.remove(3);
                return card;
            } else if (cards.size() >= 3 && cards.get(2).rank == trump && cards.get(2).suit == trumpSuit) {
                card = cards.get(2);
                cards.remove(2);
                return card;
            } else if (cards.size() >= 2 && cards.get(1).rank == trump && cards.get(1).suit == trumpSuit) {
                card = cards.get(1);
                cards.remove(1);
                return card;
            } else if (cards.get(0).rank == trump && cards.get(0).suit == trumpSuit) {
                card = cards.get(0);
                cards.remove(0);
                return card;
            }

            // No trump of the same suit
            if (cards.size() >= 3 && cards.get(2).id == 3) {
                card = cards.get(2);
                cards.remove(2);
                return card;
            } else if (cards.size() >= 2 && (cards.get(1).id == 3 || cards.get(1).id == 2)) {
                card = cards.get(1);
                cards.remove(1);
                return card;
            } else if (cards.get(0).id == 3 || cards.get(0).id == 2 || cards.get(0).id == 1) {
                card = cards.get(0);
                cards.remove(0);
                return card;
            } else {
                return takeLast();
            }
        } else if (firstCard.suit == trumpSuit) {
            // Lower card of the trump suit, then a trump, then a top card.
            if (cards.size() >= 5 && cards.get(4).suit == firstCard.suit && cards.get(4).id < firstCard.id) {
                // For a led trumpSuit card, a card of the same suit qualifies only with an id
                // below the led one, and a trump-rank card of that suit is not excluded here.
                // Example: with id 20 led, a trumpSuit card of id 16 at index 3 is taken ahead of
                // one of id 24 at index 4. Only when none qualifies do the trump-rank and top-card
                // passes run.
                card = cards.get(4);
                cards.remove(4);
                return card;
            } else if (cards.size() >= 4 && cards.get(3).suit == firstCard.suit && cards.get(3).id < firstCard.id) {
                card = cards.get(3);
                cards.remove(3);
                return card;
            } else if (cards.size() >= 3 && cards.get(2).suit == firstCard.suit && cards.get(2).id < firstCard.id) {
                card = cards.get(2);
                cards.remove(2);
                return card;
            } else if (cards.size() >= 2 && cards.get(1).suit == firstCard.suit && cards.get(1).id < firstCard.id) {
                card = cards.get(1);
                cards.remove(1);
                return card;
            } else if (cards.get(0).suit == firstCard.suit && cards.get(0).id < firstCard.id) {
                card = cards.get(0);
                cards.remove(0);
                return card;
            } else if (cards.size() >= 5 && cards.get(4).rank == trump) {
                card = cards.get(4);
                cards.remove(4);
                return card;
            } else if (cards.size() >= 4 && cards.get(3).rank == trump) {
                card = cards.get(3);
                cards.remove(3);
                return card;
            } else if (cards.size() >= 3 && cards.get(2).rank == trump) {
                card = cards.get(2);
                cards.remove(2);
                return card;
            } else if (cards.size() >= 2 && cards.get(1).rank == trump) {
                card = cards.get(1);
                cards.remove(1);
                return card;
            } else if (cards.get(0).rank == trump) {
                card = cards.get(0);
                cards.remove(0);
                return card;
            } else if (cards.size() >= 3 && cards.get(2).id == 3) {
                card = cards.get(2);
                cards.remove(2);
                return card;
            } else if (cards.size() >= 2 && (cards.get(1).id == 3 || cards.get(1).id == 2)) {
                card = cards.get(1);
                cards.remove(1);
                return card;
            } else if (cards.get(0).id == 3 || cards.get(0).id == 2 || cards.get(0).id == 1) {
                card = cards.get(0);
                cards.remove(0);
                return card;
            } else {
                return takeLast();
            }
        } else {
            // Lower card of the led suit, then the trump suit, then a trump, then a top card.
            if (cards.size() >= 5 && cards.get(4).suit == firstCard.suit && cards.get(4).rank != trump && cards.get(4).id < firstCard.id) {
                // For a led card of any other suit, same-suit cards of rank trump are held back
                // from this first pass, so the later trump-rank pass is the only one that plays
                // them. Any trumpSuit card, whatever its id, comes before a trump-rank card of
                // another suit.
                card = cards.get(4);
                cards.remove(4);
                return card;
            } else if (cards.size() >= 4 && cards.get(3).suit == firstCard.suit && cards.get(3).rank != trump && cards.get(3).id < firstCard.id) {
                card = cards.get(3);
                cards.remove(3);
                return card;
            } else if (cards.size() >= 3 && cards.get(2).suit == firstCard.suit && cards.get(2).rank != trump && cards.get(2).id < firstCard.id) {
                card = cards.get(2);
                cards.remove(2);
                return card;
            } else if (cards.size() >= 2 && cards.get(1).suit == firstCard.suit && cards.get(1).rank  != trump && cards.get(1).id < firstCard.id) {
                card = cards.get(1);
                cards.remove(1);
                return card;
            } else if (cards.get(0).suit == firstCard.suit && cards.get(0).rank  != trump && cards.get(0).id < firstCard.id) {
                card = cards.get(0);
                cards.remove(0);
                return card;
            } else if (cards.size() >= 5 && cards.get(4).suit == trumpSuit) {
                card = cards.get(4);
                cards.remove(4);
                return card;
            } else if (cards.size() >= 4 && cards.get(3).suit == trumpSuit) {
                card = cards.get(3);
                cards.remove(3);
                return card;
            } else if (cards.size() >= 3 && cards.get(2).suit == trumpSuit) {
                card = cards.get(2);
                cards.remove(2);
                return card;
            } else if (cards.size() >= 2 && cards.get(1).suit == trumpSuit) {
                card = cards.get(1);
                cards.remove(1);
                return card;
            } else if (cards.get(0).suit == trumpSuit) {
                card = cards.get(0);
                cards.remove(0);
                return card;
            } else if (cards.size() >= 5 && cards.get(4).rank == trump) {
                card = cards.get(4);
                cards.remove(4);
                return card;
            } else if (cards.size() >= 4 && cards.get(3).rank == trump) {
                card = cards.get(3);
                cards.remove(3);
                return card;
            } else if (cards.size() >= 3 && cards.get(2).rank == trump) {
                card = cards.get(2);
                cards.remove(2);
                return card;
            } else if (cards.size() >= 2 && cards.get(1).rank == trump) {
                card = cards.get(1);
                cards.remove(1);
                return card;
            } else if (cards.get(0).rank == trump) {
                card = cards.get(0);
                cards.remove(0);
                return card;
            } else if (cards.size() >= 3 && cards.get(2).id == 3) {
                card = cards.get(2);
                cards.remove(2);
                return card;
            } else if (cards.size() >= 2 && (cards.get(1).id == 3 || cards.get(1).id == 2)) {
                card = cards.get(1);
                cards.remove(1);
                return card;
            } else if (cards.get(0).id == 3 || cards.get(0).id == 2 || cards.get(0).id == 1) {
                card = cards.get(0);
                cards.remove(0);
                return card;
            } else {
                return takeLast();
            }
        }
    }

    /**
     * With firstTrick and safe: the discard rule, then the first trump-rank card outside
     * trumpSuit, else the last card. With firstTrick but not safe: the card of rank trump and suit
     * trumpSuit, then the discard rule, then the weakest trump-rank card. Without firstTrick: the
     * discard rule, then the weakest trump-rank card, then ownTricks 2 leads the first card and any
     * other count leads the last. The firstTrick paths read index 4.
     */
    public Card takeBestCard(Card.Rank trump, Card.Suit trumpSuit, boolean firstTrick, int ownTricks, boolean safe) {
        Card card;
        if (firstTrick) {
            if (safe) {

                // The discard rule needs at least one trump-rank card and ownTricks below 2, and
                // applies only when the last card is neither of rank trump nor of trumpSuit. With
                // exactly one trump-rank card, that last card is thrown at id 15 or more. With more
                // than one, it is thrown half the time at id 19 or more.
                if (this.countOfRank(trump) > 0 && ownTricks < 2) {
                    // Discard the last card if it is a low plain card.
                    if (this.countOfRank(trump) < 2 && cards.get(4).rank != trump && cards.get(4).suit != trumpSuit && cards.get(4).id >= 15) {
                        // Example: with one trump-rank card, ownTricks 0 and a plain last card of
                        // id 16, all tests pass and that card is thrown. With two trump-rank
                        // cards, the same card needs id 19 or more and a winning draw.
                        return takeLast();
                    } else if (cards.get(4).rank != trump && cards.get(4).suit != trumpSuit && cards.get(4).id >= 19) {
                        int r = (int)(Math.random() * 2) + 1;
                        if (r == 1) {
                            return takeLast();
                        }
                    }
                }

                // Free trump.
                if (cards.get(0).rank == trump && cards.get(0).suit != trumpSuit) {
                    // The scan runs from index 0 up and takes the lowest-index trump-rank card
                    // outside trumpSuit. If there is none, the last card goes, whatever it is.
                    card = cards.get(0);
                    cards.remove(0);
                    return card;
                } else if (cards.get(1).rank == trump && cards.get(1).suit != trumpSuit) {
                    card = cards.get(1);
                    cards.remove(1);
                    return card;
                } else if (cards.get(2).rank == trump && cards.get(2).suit != trumpSuit) {
                    card = cards.get(2);
                    cards.remove(2);
                    return card;
                } else if (cards.get(3).rank == trump && cards.get(3).suit != trumpSuit) {
                    card = cards.get(3);
                    cards.remove(3);
                    return card;
                } else if (cards.get(4).rank == trump && cards.get(4).suit != trumpSuit) {
                    card = cards.get(4);
                    cards.remove(4);
                    return card;
                } else {
                    return takeLast();
                }
            }

            // When not safe, the card of rank trump and suit trumpSuit leads if it is held, found
            // from index 0 up.
            if (cards.get(0).rank == trump && cards.get(0).suit == trumpSuit) {
                card = cards.get(0);
                cards.remove(0);
                return card;
            } else if (cards.get(1).rank == trump && cards.get(1).suit == trumpSuit) {
                card = cards.get(1);
                cards.remove(1);
                return card;
            } else if (cards.get(2).rank == trump && cards.get(2).suit == trumpSuit) {
                card = cards.get(2);
                cards.remove(2);
                return card;
            } else if (cards.get(3).rank == trump && cards.get(3).suit == trumpSuit) {
                card = cards.get(3);
                cards.remove(3);
                return card;
            } else if (cards.get(4).rank == trump && cards.get(4).suit == trumpSuit) {
                card = cards.get(4);
                cards.remove(4);
                return card;
            }

            // Same discard rule as the safe path, applied only after that card proved absent from
            // the first five.
            if (this.countOfRank(trump) > 0 && ownTricks < 2) {
                // Discard the last card if it is a low plain card.
                if (this.countOfRank(trump) < 2 && cards.get(4).rank != trump && cards.get(4).suit != trumpSuit && cards.get(4).id >= 15) {
                    return takeLast();
                } else if (cards.get(4).rank != trump && cards.get(4).suit != trumpSuit && cards.get(4).id >= 19) {
                    int r = (int)(Math.random() * 2) + 1;
                    if (r == 1) {
                        return takeLast();
                    }
                }
            }

            // Trump-rank cards are taken from index 4 down, the reverse of the safe path's scan.
            // With none in the first five, control drops out of the block to the final takeLast.
            if (cards.get(4).rank == trump) {
                card = cards.get(4);
                cards.remove(4);
                return card;
            } else if (cards.get(3).rank == trump) {
                card = cards.get(3);
                cards.remove(3);
                return card;
            } else if (cards.get(2).rank == trump) {
                card = cards.get(2);
                cards.remove(2);
                return card;
            } else if (cards.get(1).rank == trump) {
                card = cards.get(1);
                cards.remove(1);
                return card;
            } else if (cards.get(0).rank == trump) {
                card = cards.get(0);
                cards.remove(0);
                return card;
            }
        } else {
            // Anspielen.

            if (this.countOfRank(trump) > 0 && ownTricks < 2) {
                // Discard the last card if it is a low plain card.

                if (this.countOfRank(trump) < 2 && cards.get(cards.size()-1).rank != trump && cards.get(cards.size()-1).suit != trumpSuit && cards.get(cards.size()-1).id >= 15) {
                    // Here the last card is located by size rather than by index 4, so the rule
                    // works on any hand with at least one card.
                    return takeLast();
                } else if (cards.get(cards.size()-1).rank != trump && cards.get(cards.size()-1).suit != trumpSuit && cards.get(cards.size()-1).id >= 19) {
                    int r = (int)(Math.random() * 2) + 1;
                    if (r == 1) {
                        return takeLast();
                    }
                }
            }

            // Any trump-rank card now leads, highest index first, ahead of every other choice;
            // each slot is guarded by a size check.
            if (cards.size() >= 5 && cards.get(4).rank == trump) {
                card = cards.get(4);
                cards.remove(4);
                return card;
            } else if (cards.size() >= 4 && cards.get(3).rank == trump) {
                card = cards.get(3);
                cards.remove(3);
                return card;
            } else if (cards.size() >= 3 && cards.get(2).rank == trump) {
                card = cards.get(2);
                cards.remove(2);
                return card;
            } else if (cards.size() >= 2 && cards.get(1).rank == trump) {
                card = cards.get(1);
                cards.remove(1);
                return card;
            } else if (cards.size() >= 1 && cards.get(0).rank == trump) {
                card = cards.get(0);
                cards.remove(0);
                return card;
            }

            if (cards.size() >= 5 && cards.get(4).rank == trump && cards.get(4).suit == trumpSuit) {
                card = cards.get(4);
                cards.remove(4);
                return card;
            } else if (cards.size() >= 4 && cards.get(3).rank == trump && cards.get(3).suit == trumpSuit) {
                card = cards.get(3);
                cards.remove(3);
                return card;
            } else if (cards.size() >= 3 && cards.get(2).rank == trump && cards.get(2).suit == trumpSuit) {
                card = cards.get(2);
                cards.remove(2);
                return card;
            } else if (cards.size() >= 2 && cards.get(1).rank == trump && cards.get(1).suit == trumpSuit) {
                card = cards.get(1);
                cards.remove(1);
                return card;
            } else if (cards.size() >= 1 && cards.get(0).rank == trump && cards.get(0).suit == trumpSuit) {
                card = cards.get(0);
                cards.remove(0);
                return card;
            } else if ((cards.size() >= 5 && (cards.get(4).suit == trumpSuit || cards.get(4).id == 1 || cards.get(4).id == 2 || cards.get(4).id == 3)) ||
                    (cards.size() >= 4 && (cards.get(3).suit == trumpSuit || cards.get(3).id == 1 || cards.get(3).id == 2 || cards.get(3).id == 3)) ||
                    (cards.size() >= 3 && (cards.get(2).suit == trumpSuit || cards.get(2).id == 1 || cards.get(2).id == 2 || cards.get(2).id == 3)) ||
                    (cards.size() >= 2 && (cards.get(1).suit == trumpSuit || cards.get(1).id == 1 || cards.get(1).id == 2 || cards.get(1).id == 3)) ||
                    (cards.size() >= 1 && (cards.get(0).suit == trumpSuit || cards.get(0).id == 1 || cards.get(0).id == 2 || cards.get(0).id == 3))) {
                // Both outcomes match the branch below: ownTricks 2 takes the first card, and any
                // other count takes the last.
                if (ownTricks == 2) {
                    return takeFirst();
                } else {
                    return takeLast();
                }
            } else if (ownTricks == 2) {
                // With no trumpSuit or top card in the first five, ownTricks 2 still leads index
                // 0, and any other count reaches the final takeLast.
                return takeFirst();
            }
        }

        // Shared fallback for the firstTrick path with no trump-rank card in the first five and
        // for the lead path when no earlier rule returned.
        return takeLast();
    }

    /**
     * Answers a led firstCard step for step like takeCard without hauptLed. The difference is that
     * the two suit branches at the end give up the last card instead of trying top cards.
     * firstCard must be non-null and index 0 must exist.
     */
    public Card takeCardAgainst(Card.Rank trump, Card.Suit trumpSuit, Card firstCard) {
        Card card;
        if (firstCard.id == 1) {

            return takeLast();

        } else if (firstCard.id == 2) {

            if (cards.get(0).id == 1) {
                card = cards.get(0);
                cards.remove(0);
                return card;
            } else {
                return takeLast();
            }

        } else if (firstCard.id == 3) {

            if (cards.size() >= 2 && cards.get(1).id == 2) {
                card = cards.get(1);
                cards.remove(1);
                return card;
            } else if (cards.get(0).id == 2 || cards.get(0).id == 1) {
                card = cards.get(0);
                cards.remove(0);
                return card;
            } else {
                return takeLast();
            }

        } else if (firstCard.rank == trump && firstCard.suit == trumpSuit) {
            // Evt. einen Trumpf trumpfen, sonst die hoechste Karte in der Hand.

            if (cards.size() >= 3 && cards.get(2).id == 3) {
                card = cards.get(2);
                cards.remove(2);
                return card;
            } else if (cards.size() >= 2 && (cards.get(1).id == 3 || cards.get(1).id == 2)) {
                card = cards.get(1);
                cards.remove(1);
                return card;
            } else if (cards.get(0).id == 3 || cards.get(0).id == 2 || cards.get(0).id == 1) {
                card = cards.get(0);
                cards.remove(0);
                return card;
            } else {
                return takeLast();
            }

        } else if (firstCard.rank == trump) {

            if (cards.size() >= 5 && cards.get(4).rank == trump && cards.get(4).suit == trumpSuit) {
                card = cards.get(4);
                cards.remove(4);
                return card;
            } else if (cards.size() >= 4 && cards.get(3).rank == trump && cards.get(3).suit == trumpSuit) {
                card = cards.get(3);
                cards.remove(3);
                return card;
            } else if (cards.size() >= 3 && cards.get(2).rank == trump && cards.get(2).suit == trumpSuit) {
                card = cards.get(2);
                cards.remove(2);
                return card;
            } else if (cards.size() >= 2 && cards.get(1).rank == trump && cards.get(1).suit == trumpSuit) {
                card = cards.get(1);
                cards.remove(1);
                return card;
            } else if (cards.get(0).rank == trump && cards.get(0).suit == trumpSuit) {
                card = cards.get(0);
                cards.remove(0);
                return card;
            }

            // No trump of the same suit
            if (cards.size() >= 3 && cards.get(2).id == 3) {
                card = cards.get(2);
                cards.remove(2);
                return card;
            } else if (cards.size() >= 2 && (cards.get(1).id == 3 || cards.get(1).id == 2)) {
                card = cards.get(1);
                cards.remove(1);
                return card;
            } else if (cards.get(0).id == 3 || cards.get(0).id == 2 || cards.get(0).id == 1) {
                card = cards.get(0);
                cards.remove(0);
                return card;
            } else {
                return takeLast();
            }

        } else if (firstCard.suit == trumpSuit) {
            // Lower card of the trump suit, then a trump.
            if (cards.size() >= 5 && cards.get(4).suit == firstCard.suit && cards.get(4).id < firstCard.id) {
                card = cards.get(4);
                cards.remove(4);
                return card;
            } else if (cards.size() >= 4 && cards.get(3).suit == firstCard.suit && cards.get(3).id < firstCard.id) {
                card = cards.get(3);
                cards.remove(3);
                return card;
            } else if (cards.size() >= 3 && cards.get(2).suit == firstCard.suit && cards.get(2).id < firstCard.id) {
                card = cards.get(2);
                cards.remove(2);
                return card;
            } else if (cards.size() >= 2 && cards.get(1).suit == firstCard.suit && cards.get(1).id < firstCard.id) {
                card = cards.get(1);
                cards.remove(1);
                return card;
            } else if (cards.get(0).suit == firstCard.suit && cards.get(0).id < firstCard.id) {
                card = cards.get(0);
                cards.remove(0);
                return card;
            } else if (cards.size() >= 5 && cards.get(4).rank == trump) {
                card = cards.get(4);
                cards.remove(4);
                return card;
            } else if (cards.size() >= 4 && cards.get(3).rank == trump) {
                card = cards.get(3);
                cards.remove(3);
                return card;
            } else if (cards.size() >= 3 && cards.get(2).rank == trump) {
                card = cards.get(2);
                cards.remove(2);
                return card;
            } else if (cards.size() >= 2 && cards.get(1).rank == trump) {
                card = cards.get(1);
                cards.remove(1);
                return card;
            } else if (cards.get(0).rank == trump) {
                card = cards.get(0);
                cards.remove(0);
                return card;
            } else {
                // A hand with no lower trumpSuit card and no trump-rank card gives its last card
                // here, even when it holds a top card.
                return takeLast();
            }
        } else {
            // Lower card of the led suit, then the trump suit, then a trump.
            if (cards.size() >= 5 && cards.get(4).suit == firstCard.suit && cards.get(4).rank != trump && cards.get(4).id < firstCard.id) {
                card = cards.get(4);
                cards.remove(4);
                return card;
            } else if (cards.size() >= 4 && cards.get(3).suit == firstCard.suit && cards.get(3).rank != trump && cards.get(3).id < firstCard.id) {
                card = cards.get(3);
                cards.remove(3);
                return card;
            } else if (cards.size() >= 3 && cards.get(2).suit == firstCard.suit && cards.get(2).rank != trump && cards.get(2).id < firstCard.id) {
                card = cards.get(2);
                cards.remove(2);
                return card;
            } else if (cards.size() >= 2 && cards.get(1).suit == firstCard.suit && cards.get(1).rank  != trump && cards.get(1).id < firstCard.id) {
                card = cards.get(1);
                cards.remove(1);
                return card;
            } else if (cards.get(0).suit == firstCard.suit && cards.get(0).rank  != trump && cards.get(0).id < firstCard.id) {
                card = cards.get(0);
                cards.remove(0);
                return card;
            } else if (cards.size() >= 5 && cards.get(4).suit == trumpSuit) {
                card = cards.get(4);
                cards.remove(4);
                return card;
            } else if (cards.size() >= 4 && cards.get(3).suit == trumpSuit) {
                card = cards.get(3);
                cards.remove(3);
                return card;
            } else if (cards.size() >= 3 && cards.get(2).suit == trumpSuit) {
                card = cards.get(2);
                cards.remove(2);
                return card;
            } else if (cards.size() >= 2 && cards.get(1).suit == trumpSuit) {
                card = cards.get(1);
                cards.remove(1);
                return card;
            } else if (cards.get(0).suit == trumpSuit) {
                card = cards.get(0);
                cards.remove(0);
                return card;
            } else if (cards.size() >= 5 && cards.get(4).rank == trump) {
                card = cards.get(4);
                cards.remove(4);
                return card;
            } else if (cards.size() >= 4 && cards.get(3).rank == trump) {
                card = cards.get(3);
                cards.remove(3);
                return card;
            } else if (cards.size() >= 3 && cards.get(2).rank == trump) {
                card = cards.get(2);
                cards.remove(2);
                return card;
            } else if (cards.size() >= 2 && cards.get(1).rank == trump) {
                card = cards.get(1);
                cards.remove(1);
                return card;
            } else if (cards.get(0).rank == trump) {
                card = cards.get(0);
                cards.remove(0);
                return card;
            } else {
                return takeLast();
            }
        }
    }

    /**
     * Works in three tiers. First, the highest-index trumpSuit card with id 4 or more is taken.
     * Failing that, the highest-index trump-rank card with id 4 or more is taken, but only when at
     * least two such cards are held. Otherwise the last card goes. Example: trump-rank cards at
     * indexes 1 and 3 give a count of 2, so index 3 is taken; with only one, the last card is
     * taken instead.
     */
    public Card takeSuitCard(Card.Rank trump, Card.Suit trumpSuit) {
        for (int i = cards.size() - 1; i >= 0; i--) {
            if (cards.get(i).suit == trumpSuit && cards.get(i).id >= 4) {
                Card card = cards.get(i);
                cards.remove(i);
                return card;
            }
        }

        int count = 0;
        for (int i = cards.size() - 1; i >= 0; i--) {
            // Counting first keeps a lone trump-rank card of id 4 or more in the hand; the last
            // card goes in its place.
            if (cards.get(i).rank == trump && cards.get(i).id >= 4) {
                count++;
            }
        }

        if (count > 1) {
            for (int i = cards.size() - 1; i >= 0; i--) {
                if (cards.get(i).rank == trump && cards.get(i).id >= 4) {
                    Card card = cards.get(i);
                    cards.remove(i);
                    return card;
                }
            }
        }

        return takeLast();

    }

    /**
     * Only index 0 is weighed. It is played if it is a top card, has rank trump or suit trumpSuit,
     * or shares current's suit with a smaller id; otherwise the last card goes. current is read
     * only when the first three tests fail. Example: with current of suit X and id 14, an index 0
     * card of suit X and id 10 is played.
     */
    public Card takeFollowCard(Card current, Card.Rank trump, Card.Suit trumpSuit) {
        if (cards.get(0).id <= 3 || cards.get(0).rank == trump || cards.get(0).suit == trumpSuit ||
                (cards.get(0).suit == current.suit && cards.get(0).id < current.id)) {
            Card card = cards.get(0);
            cards.remove(0);
            return card;
        } else {
            return takeLast();
        }
    }

    /**
     * Takes the highest-index card that is of trumpSuit or has id 3 or below, scanning from the
     * end; with none, the last card goes. An empty hand skips the loop and throws in takeLast.
     */
    public Card takeSuitOrLow(Card.Suit trumpSuit) {
        for (int i = cards.size() - 1; i >= 0; i--) {
            if (cards.get(i).suit == trumpSuit || cards.get(i).id <= 3) {
                Card card = cards.get(i);
                cards.remove(i);
                return card;
            }
        }

        return takeLast();
    }

    /**
     * Drops index 0 without returning it; unlike the take methods, an empty hand is a no-op rather
     * than an exception.
     */
    public void discardFirst() {
        if (cards.size() > 0) {
            cards.remove(0);
        }
    }

    /**
     * With a top card at index 0, the answer is true only if none of indexes 1 to 4 is of
     * trumpSuit, which reads five cards. Otherwise it is true only if index 0 is of trumpSuit and
     * index 1 is not. Example: a trumpSuit card at index 0 followed by a card of another suit
     * gives true, while two trumpSuit cards in front give false.
     */
    public  boolean canLead(Card.Suit trumpSuit)  {
        if (cards.get(0).id <= 3) {
            // Top card: the rest must hold no trump-suit.
        } else {

            if (cards.get(0).suit == trumpSuit && cards.get(1).suit != trumpSuit) {
                return true;
            } else {
                return false;
            }
        }

        // Reached only with a top card at index 0.
        if (cards.get(1).suit == trumpSuit || cards.get(2).suit == trumpSuit || cards.get(3).suit == trumpSuit || cards.get(4).suit == trumpSuit) {
            return false;
        }

        return true;
    }

    /**
     * Counts each rank in the first five in the order SIEBENER, ACHTER, NEUNER, ZEHNER, UNTER,
     * OBER, KOENIG, ASS. A later rank replaces best only with a strictly larger count, so ties go
     * to the earlier rank. Example: two NEUNER and two KOENIG give NEUNER. A hand with none of
     * these eight ranks keeps SIEBENER.
     */
    public Card.Rank mostCommonRank() {
        Card.Rank best = Card.Rank.SIEBENER;
        int count = 0;

        // g is reused as the tally for each rank and reset to 0 before the next one, while count
        // keeps the best tally so far.
        int g = 0;

        if (cards.get(4).rank == Card.Rank.SIEBENER) {
            g++;
        }
        if (cards.get(3).rank == Card.Rank.SIEBENER) {
            g++;
        }
        if (cards.get(2).rank == Card.Rank.SIEBENER) {
            g++;
        }
        if (cards.get(1).rank == Card.Rank.SIEBENER) {
            g++;
        }
        if (cards.get(0).rank == Card.Rank.SIEBENER) {
            g++;
        }

        count = g;

        g = 0;

        if (cards.get(4).rank == Card.Rank.ACHTER) {
            g++;
        }
        if (cards.get(3).rank == Card.Rank.ACHTER) {
            g++;
        }
        if (cards.get(2).rank == Card.Rank.ACHTER) {
            g++;
        }
        if (cards.get(1).rank == Card.Rank.ACHTER) {
            g++;
        }
        if (cards.get(0).rank == Card.Rank.ACHTER) {
            g++;
        }

        if (g > count) {
            count = g;
            best = Card.Rank.ACHTER;
        }

        g = 0;

        if (cards.get(4).rank == Card.Rank.NEUNER) {
            g++;
        }
        if (cards.get(3).rank == Card.Rank.NEUNER) {
            g++;
        }
        if (cards.get(2).rank == Card.Rank.NEUNER) {
            g++;
        }
        if (cards.get(1).rank == Card.Rank.NEUNER) {
            g++;
        }
        if (cards.get(0).rank == Card.Rank.NEUNER) {
            g++;
        }

        if (g > count) {
            count = g;
            best = Card.Rank.NEUNER;
        }

        g = 0;

        if (cards.get(4).rank == Card.Rank.ZEHNER) {
            g++;
        }
        if (cards.get(3).rank == Card.Rank.ZEHNER) {
            g++;
        }
        if (cards.get(2).rank == Card.Rank.ZEHNER) {
            g++;
        }
        if (cards.get(1).rank == Card.Rank.ZEHNER) {
            g++;
        }
        if (cards.get(0).rank == Card.Rank.ZEHNER) {
            g++;
        }

        if (g > count) {
            count = g;
            best = Card.Rank.ZEHNER;
        }

        g = 0;

        if (cards.get(4).rank == Card.Rank.UNTER) {
            g++;
        }
        if (cards.get(3).rank == Card.Rank.UNTER) {
            g++;
        }
        if (cards.get(2).rank == Card.Rank.UNTER) {
            g++;
        }
        if (cards.get(1).rank == Card.Rank.UNTER) {
            g++;
        }
        if (cards.get(0).rank == Card.Rank.UNTER) {
            g++;
        }

        if (g > count) {
            count = g;
            best = Card.Rank.UNTER;
        }

        g = 0;

        if (cards.get(4).rank == Card.Rank.OBER) {
            g++;
        }
        if (cards.get(3).rank == Card.Rank.OBER) {
            g++;
        }
        if (cards.get(2).rank == Card.Rank.OBER) {
            g++;
        }
        if (cards.get(1).rank == Card.Rank.OBER) {
            g++;
        }
        if (cards.get(0).rank == Card.Rank.OBER) {
            g++;
        }

        if (g > count) {
            count = g;
            best = Card.Rank.OBER;
        }

        g = 0;

        if (cards.get(4).rank == Card.Rank.KOENIG) {
            g++;
        }
        if (cards.get(3).rank == Card.Rank.KOENIG) {
            g++;
        }
        if (cards.get(2).rank == Card.Rank.KOENIG) {
            g++;
        }
        if (cards.get(1).rank == Card.Rank.KOENIG) {
            g++;
        }
        if (cards.get(0).rank == Card.Rank.KOENIG) {
            g++;
        }

        if (g > count) {
            count = g;
            best = Card.Rank.KOENIG;
        }

        g = 0;

        if (cards.get(4).rank == Card.Rank.ASS) {
            g++;
        }
        if (cards.get(3).rank == Card.Rank.ASS) {
            g++;
        }
        if (cards.get(2).rank == Card.Rank.ASS) {
            g++;
        }
        if (cards.get(1).rank == Card.Rank.ASS) {
            g++;
        }
        if (cards.get(0).rank == Card.Rank.ASS) {
            g++;
        }

        if (g > count) {
            count = g;
            best = Card.Rank.ASS;
        }

        return best;
    }

    /**
     * Scores the first five cards with rankScore and rebuilds the list in ascending score order,
     * strongest first. Each sorted value is matched back to a card by checking a to e in turn,
     * where a is index 4 and e is index 0. Example: a plain id 12, an id 2 card and a trumpSuit id
     * 9 score 12, -999 and -91, so they sort as id 2, then the trumpSuit card, then the plain one.
     */
    public void sortCards(Card.Rank trump, Card.Suit trumpSuit) {

        int a = rankScore(trump, trumpSuit, cards.get(4));
        int b = rankScore(trump, trumpSuit, cards.get(3));
        int c = rankScore(trump, trumpSuit, cards.get(2));
        int d = rankScore(trump, trumpSuit, cards.get(1));
        int e = rankScore(trump, trumpSuit, cards.get(0));

        List<Integer> sort = new ArrayList<Integer>();
        sort.add(a);
        sort.add(b);
        sort.add(c);
        sort.add(d);
        sort.add(e);

        Collections.sort(sort);

        ArrayList<Card> sorted = new ArrayList<Card>();

        // sort.get returns an Integer; compared with an int it is unboxed, so == compares values
        // here rather than object identity.
        if (sort.get(0) == a) {
            sorted.add(cards.get(4));
        } else if (sort.get(0) == b) {
            sorted.add(cards.get(3));
        } else if (sort.get(0) == c) {
            sorted.add(cards.get(2));
        } else if (sort.get(0) == d) {
            sorted.add(cards.get(1));
        } else if (sort.get(0) == e) {
            sorted.add(cards.get(0));
        }

        if (sort.get(1) == a) {
            sorted.add(cards.get(4));
        } else if (sort.get(1) == b) {
            sorted.add(cards.get(3));
        } else if (sort.get(1) == c) {
            sorted.add(cards.get(2));
        } else if (sort.get(1) == d) {
            sorted.add(cards.get(1));
        } else if (sort.get(1) == e) {
            sorted.add(cards.get(0));
        }

        if (sort.get(2) == a) {
            sorted.add(cards.get(4));
        } else if (sort.get(2) == b) {
            sorted.add(cards.get(3));
        } else if (sort.get(2) == c) {
            sorted.add(cards.get(2));
        } else if (sort.get(2) == d) {
            sorted.add(cards.get(1));
        } else if (sort.get(2) == e) {
            sorted.add(cards.get(0));
        }

        if (sort.get(3) == a) {
            sorted.add(cards.get(4));
        } else if (sort.get(3) == b) {
            sorted.add(cards.get(3));
        } else if (sort.get(3) == c) {
            sorted.add(cards.get(2));
        } else if (sort.get(3) == d) {
            sorted.add(cards.get(1));
        } else if (sort.get(3) == e) {
            sorted.add(cards.get(0));
        }

        if (sort.get(4) == a) {
            sorted.add(cards.get(4));
        } else if (sort.get(4) == b) {
            sorted.add(cards.get(3));
        } else if (sort.get(4) == c) {
            sorted.add(cards.get(2));
        } else if (sort.get(4) == d) {
            sorted.add(cards.get(1));
        } else if (sort.get(4) == e) {
            sorted.add(cards.get(0));
        }

        // The old list is replaced rather than changed, and any card past index 4 is dropped.
        cards = sorted;
    }

    /**
     * Counts, over the first five cards, each of eight ranks, keeping the largest count in max,
     * and each of four suits in e1, g, h and sc. thinking chooses which test applies, and a failed
     * test falls to the final false. Example: three cards of one suit with five different ranks
     * returns true without thinking and false with it.
     */
    public boolean hasStrongSuit(boolean thinking) {
        int s = 0;
        int a = 0;
        int n = 0;
        int z = 0;
        int u = 0;
        int o = 0;
        int k = 0;
        int e = 0;

        // Eight separate passes over slots 0 to 4; each card adds to at most one rank tally.
        for (int i = 0; i < 5; i++) {
            if (cards.get(i).rank == Card.Rank.SIEBENER) {
                s++;
            }
        }
        for (int i = 0; i < 5; i++) {
            if (cards.get(i).rank == Card.Rank.ACHTER) {
                a++;
            }
        }
        for (int i = 0; i < 5; i++) {
            if (cards.get(i).rank == Card.Rank.NEUNER) {
                n++;
            }
        }
        for (int i = 0; i < 5; i++) {
            if (cards.get(i).rank == Card.Rank.ZEHNER) {
                z++;
            }
        }
        for (int i = 0; i < 5; i++) {
            if (cards.get(i).rank == Card.Rank.UNTER) {
                u++;
            }
        }
        for (int i = 0; i < 5; i++) {
            if (cards.get(i).rank == Card.Rank.OBER) {
                o++;
            }
        }
        for (int i = 0; i < 5; i++) {
            if (cards.get(i).rank == Card.Rank.KOENIG) {
                k++;
            }
        }
        for (int i = 0; i < 5; i++) {
            if (cards.get(i).rank == Card.Rank.ASS) {
                e++;
            }
        }

        // max starts at 0, so a hand with none of these eight ranks keeps max at 0, which also
        // passes the max <= 1 test.
        int max = 0;

        if (s > max) {
            max = s;
        }
        if (a > max) {
            max = a;
        }
        if (n > max) {
            max = n;
        }
        if (z > max) {
            max = z;
        }
        if (u > max) {
            max = u;
        }
        if (o > max) {
            max = o;
        }
        if (k > max) {
            max = k;
        }
        if (e > max) {
            max = e;
        }

        // The suit tallies count every card, top cards included, unlike the tallies in bestSuit.
        int e1 = 0;
        int g = 0;
        int h = 0;
        int sc = 0;

        for (int i = 0; i < 5; i++) {
            if (cards.get(i).suit == Card.Suit.EICHEL) {
                e1++;
            }
        }

        for (int i = 0; i < 5; i++) {
            if (cards.get(i).suit == Card.Suit.GRAS) {
                g++;
            }
        }

        for (int i = 0; i < 5; i++) {
            if (cards.get(i).suit == Card.Suit.HERZ) {
                h++;
            }
        }

        for (int i = 0; i < 5; i++) {
            if (cards.get(i).suit == Card.Suit.SCHELLEN) {
                sc++;
            }
        }

        if (thinking) {
            if (max > 2) {
                // Three or more cards of one rank.
                return true;
            } else if (max == 2 && e1 <= 1 && g <= 1 && h <= 1 && sc <= 1) {
                // A pair of one rank and no two cards of one suit.
                return true;
            }
        } else {
            if (max <= 1 && (e1 >= 3 || g >= 3 || h >= 3 || sc >= 3)) {
                // No pair, but three or more cards of one suit.
                return true;
            }
        }

        return false;
    }
}
