package io.wellavan;

import static io.wellavan.StandIn.PREFIX;
import static io.wellavan.StandIn.count;
import static io.wellavan.StandIn.run;
import static io.wellavan.StandIn.shows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.junit.jupiter.api.Test;

class ListenersIT {

    static final List<String> SERVERS = List.of("Lobby-1", "Survival");

    @Test
    void chatFilter() throws Exception {
        // The blocked word is echoed as typed (IDIOT), and the message goes nowhere. '/ping idiot'
        // passes the filter, so commands are not checked. After the bypass grant the same text
        // reaches Bob, but never Carol on the other server.
        String out = run(null, SERVERS, "join Alice Lobby-1", "join Bob Lobby-1", "join Carol Survival", "Alice you IDIOT",
                "Alice hello", "Alice /ping idiot", "perm Alice bungeecontrol.blockedwords.bypass", "Alice you idiot");
        shows(out, "[Alice] " + PREFIX + "§cYour message was blocked: §eIDIOT §cis not allowed.", "[Bob] <Alice> hello",
                "[Alice] " + PREFIX + "§eidiot §cis not online.", "[Bob] <Alice> you idiot");
        assertFalse(out.contains("IDIOT\n") || out.contains("[Carol] <Alice>"), out);
    }

    @Test
    void joinMessageAndMaintenance() throws Exception {
        String out = run(null, SERVERS, "join Alice Survival", "Alice /hub");
        shows(out, "[Alice] §aWelcome to the network, §eAlice§a!\nAlice is now on Survival", "Alice is now on Lobby-1");
        // The greeting comes once per proxy join, and not again when /hub moves Alice.
        assertEquals(1, count(out, "[Alice] §aWelcome to the network, §eAlice§a!"));

        // Bob gets the maintenance bypass before joining, so only Alice is turned away. The ping
        // then reports 1 online against a maximum of 0.
        out = run(StandIn.config("maintenance: false", "maintenance: true"), SERVERS, "perm Bob bungeecontrol.maintenance",
                "join Alice Lobby-1", "join Bob Lobby-1", "ping");
        shows(out, "Alice disconnected: §cThe network is down for maintenance. Please come back later.", "Bob is now on Lobby-1",
                "version: §f§cMaintenance (protocol 2)", "players: 1/0 [§cMaintenance]", "description: §f§bMy Network\n§cDown for maintenance.");
        assertFalse(out.contains("Alice is now on"), out);
    }

    @Test
    void motd() throws Exception {
        shows(run(null, SERVERS, "ping"), "description: §f§bMy Network\n§7Have fun!");
    }

    @Test
    void kickToLobby() throws Exception {
        shows(run(null, SERVERS, "join Alice Survival", "kick Alice bye"), "Alice is now on Survival\nAlice is now on Lobby-1");
        shows(run(null, List.of("Survival"), "join Alice Survival", "kick Alice bye"), "Alice disconnected: " + PREFIX + "§cNo lobby is online.");
    }

    @Test
    void tabCompletesPlayerNames() throws Exception {
        // Worked cases: '/jump b' matches Bob and Bea in join order, ignoring case. /hub and plain
        // chat get no completion. '/PING ' with an empty name lists everyone. The trailing space
        // after Bob makes a third part, so it gets nothing.
        String out = run(null, SERVERS, "join Alice Lobby-1", "join Bob Survival", "join Bea Lobby-1", "tab Alice /jump b",
                "tab Alice /hub ", "tab Alice hello b", "tab Alice /PING ", "tab Alice /whereis Bob ");
        assertEquals(List.of("suggestions: [Bob, Bea]", "suggestions: []", "suggestions: []", "suggestions: [Alice, Bob, Bea]", "suggestions: []"),
                out.lines().filter(line -> line.startsWith("suggestions")).toList());
    }
}
