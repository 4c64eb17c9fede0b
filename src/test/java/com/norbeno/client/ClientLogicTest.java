/*
 * Checks two pieces of client logic without a running game: how typewriter text reveals whole code
 * points as time passes, and how the reputation screen sequences a page turn.
 */
package com.norbeno.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbeno.client.dialogue.TypewriterText;
import com.norbeno.client.reputation.ReputationScreenState;

import org.junit.jupiter.api.Test;

class ClientLogicTest {
    @Test
    void typewriterRevealsWholeCodePointsByTime() {
        // At 120_000_000 two characters show; a negative time shows none, and the largest time
        // shows the whole string.
        assertEquals("ab", TypewriterText.reveal("abcd", 120_000_000L));
        assertEquals("", TypewriterText.reveal("abcd", -5L));
        assertEquals("abcd", TypewriterText.reveal("abcd", Long.MAX_VALUE));
        // A surrogate pair counts as one character and is never split.
        assertEquals("a\uD83D\uDE00", TypewriterText.reveal("a\uD83D\uDE00b", 100_000_000L));
    }

    @Test
    void reputationPageTurnSwitchesAfterHidingAndRefusesWhileActive() {
        ReputationScreenState state = new ReputationScreenState();
        // With one page the move is refused; with three it is accepted and starts a turn, during
        // which a further move is refused.
        assertFalse(state.move(1, 1));
        assertTrue(state.move(-5, 3));
        assertFalse(state.move(1, 3));
        for (int i = 0; i < ReputationScreenState.HIDE_TICKS - 1; i++) {
            state.tick();
        }
        // The page changes only on the HIDE_TICKS-th tick; slide then starts at -1, and after
        // SHOW_TICKS more ticks the turn is over and reveal is full.
        assertEquals(0, state.page());
        state.tick();
        assertEquals(2, state.page());
        assertEquals(-1.0F, state.slide(0.0F));
        for (int i = 0; i < ReputationScreenState.SHOW_TICKS; i++) {
            state.tick();
        }
        assertFalse(state.active());
        assertEquals(1.0F, state.reveal(0.5F));
    }
}
