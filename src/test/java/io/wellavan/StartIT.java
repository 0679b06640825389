/*
 * Checks that the plug-in starts with no data folder and prints its load banner before anything
 * else, and that a config.yml placed in the data folder beforehand is kept and used.
 */
package io.wellavan;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class StartIT {

    @Test
    void enablesAndWritesTheDefaultConfig() throws Exception {
        String out = StandIn.run(null, List.of("Lobby-1"), "join Alice Lobby-1");
        assertTrue(out.startsWith(StandIn.PREFIX + "§bBungee§3Control §7in §aVersion 1.0 §7by §ewellavan §7has been loaded§8.\n"), out);
        assertTrue(out.contains("[Alice] §aWelcome to the network, §eAlice§a!\nAlice is now on Lobby-1\n"), out);
    }

    @Test
    void keepsAnEditedConfig() throws Exception {
        String out = StandIn.run(StandIn.config("Welcome to the network", "Hello"), List.of("Lobby-1"), "join Alice Lobby-1");
        assertTrue(out.contains("[Alice] §aHello, §eAlice§a!\n"), out);
    }
}
