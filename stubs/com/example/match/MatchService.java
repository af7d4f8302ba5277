/*
 * A stand-in for a game's match server, which is an outside service and not rebuilt here. It pairs
 * two players who ask for a game and passes their byte messages between them, inside this process
 * (no network). Like a server's answers, everything arrives later on the main thread.
 */
package com.example.match;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class MatchService
{
    public interface Player
    {
        /**
         * first is true for the player who asked for a game first.
         */
        void onMatched(boolean first);

        void onMessage(byte[] message);
    }

    private static Player waiting;
    private static final HashMap<Player, Player> opponents = new HashMap<>();

    public static void findOpponent(final Player player)
    {
        if (waiting == null || waiting == player)
        {
            waiting = player;
            return;
        }
        final Player first = waiting;
        waiting = null;
        opponents.put(first, player);
        opponents.put(player, first);
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                first.onMatched(true);
                player.onMatched(false);
            }
        });
    }

    public static void send(Player from, final byte[] message)
    {
        final Player to = opponents.get(from);
        if (to != null)
        {
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    to.onMessage(message);
                }
            });
        }
    }

    /**
     * The player stops waiting or leaves its game; nothing more is passed to or from it.
     */
    public static void leave(Player player)
    {
        if (waiting == player)
        {
            waiting = null;
        }
        Player other = opponents.remove(player);
        if (other != null)
        {
            opponents.remove(other);
        }
    }
}
