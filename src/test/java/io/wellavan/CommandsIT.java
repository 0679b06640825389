package io.wellavan;

import static io.wellavan.StandIn.PREFIX;
import static io.wellavan.StandIn.count;
import static io.wellavan.StandIn.run;
import static io.wellavan.StandIn.shows;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class CommandsIT {

    static final List<String> SERVERS = List.of("Lobby-1", "Survival");
    static final String NOPERMS = PREFIX + "§cYou do not have permission to do that.";
    static final String CMDNOTEXIST = PREFIX + "§cThis command does not exist.";

    @Test
    void help() throws Exception {
        String out = run(null, SERVERS, "join Alice Lobby-1", "Alice /help", "Alice /? x", "/help");
        String help = "[Alice] " + PREFIX + "§eCommands:\n[Alice] §7/help, /? §8- §fthis list\n"
                + "[Alice] §7/hub, /l, /lobby §8- §fgo to a lobby\n[Alice] §7/ping [player] §8- §fshow a ping\n"
                + "[Alice] §7/whereami, /wi §8- §fshow your server\n[Alice] §7/whereis <player> §8- §fshow the server of a player\n"
                + "[Alice] §7/jump <player> §8- §fgo to the server of a player\n"
                + "[Alice] §7/broadcast, /bc <message> §8- §fsend a message to everyone\n"
                + "[Alice] §7/clearchat, /cc [global|server] §8- §fclear the chat";
        shows(out, help + "\n" + help, "Only as player!");
    }

    @Test
    void broadcast() throws Exception {
        // The console's '/bc x' is refused as a non-player. Alice is refused until the perm line,
        // and then a broadcast with no text gets the usage line.
        String out = run(null, SERVERS, "join Alice Lobby-1", "join Bob Survival", "/bc x", "Alice /bc hi",
                "perm Alice bungeecontrol.broadcastcmd", "Alice /broadcast", "Alice /bc Hi &aall <3 -> <- << >>");
        // The last message shows & codes turned into § and <3, ->, <-, << and >> turned into
        // symbols. Bob on Survival receives it too, so a broadcast reaches every server.
        shows(out, "Only as Player!", "[Alice] " + NOPERMS, "[Alice] " + PREFIX + "§cUsage: /broadcast <message>",
                "[Alice] §8[§cBroadcast§8]§f  Hi §aall ❤ ➡ ⬅ « »", "[Bob] §8[§cBroadcast§8]§f  Hi §aall ❤ ➡ ⬅ « »");
    }

    @Test
    void clearChat() throws Exception {
        String out = run(null, SERVERS, "join Alice Lobby-1", "join Bob Lobby-1", "join Carol Survival", "Alice /cc",
                "perm Alice bungeecontrol.cccmd", "Alice /cc", "Alice /clearchat server", "Alice /cc global", "Alice /cc x", "Alice /cc a b");
        String notice = PREFIX + "§aThe chat was cleared by §eAlice§a.";
        // Worked counts: the three permitted clears are the bare '/cc', 'server' and 'global'. Bob
        // shares Lobby-1 with Alice and gets all three, 300 blank lines each for 900. Carol on
        // Survival gets only the global one, so a bare /cc clears just the sender's server.
        assertEquals(List.of(900, 3, 300, 1), List.of(count(out, "[Bob]  "), count(out, "[Bob] " + notice),
                count(out, "[Carol]  "), count(out, "[Carol] " + notice)));
        shows(out, "[Alice] " + NOPERMS, "[Alice] " + PREFIX + "§cUsage: /clearchat [global|server]", "[Alice] " + CMDNOTEXIST);
    }

    @Test
    void hub() throws Exception {
        // fallback-1 counts as a lobby too: Bob, standing there, is told he is already in one,
        // while Alice is sent from Survival to Lobby-1.
        String out = run(null, List.of("Lobby-1", "Survival", "fallback-1"), "join Alice Survival", "join Bob fallback-1",
                "Alice /hub x", "Alice /hub", "Alice /l", "Bob /lobby");
        String already = PREFIX + "§cYou are already in a lobby.";
        shows(out, "[Alice] " + CMDNOTEXIST, "[Alice] " + PREFIX + "§aSending you to a lobby.\nAlice is now on Lobby-1",
                "[Alice] " + already, "[Bob] " + already);
        shows(run(null, List.of("Survival"), "join Alice Survival", "Alice /lobby"), "[Alice] " + PREFIX + "§cNo lobby is online.");
    }

    @Test
    void jump() throws Exception {
        // After the grant, a jump to yourself, to an absent player or with no name is refused.
        // Only the last call moves Alice to Bob's server.
        String out = run(null, SERVERS, "join Alice Lobby-1", "join Bob Survival", "Alice /jump Bob", "perm Alice bungeecontrol.jumpcmd",
                "Alice /jump Alice", "Alice /jump Zed", "Alice /jump", "Alice /jump Bob");
        shows(out, "[Alice] " + NOPERMS, "[Alice] " + PREFIX + "§cYou cannot jump to yourself.", "[Alice] " + PREFIX + "§eZed §cis not online.",
                "[Alice] " + PREFIX + "§cUsage: /jump <player>", "[Alice] " + PREFIX + "§7Jumping to §eBob§7.\nAlice is now on Survival");
    }

    @Test
    void ping() throws Exception {
        // The number after the server name in a join line is the player's ping. /ping needs no
        // permission, and two arguments get the usage line.
        String out = run(null, SERVERS, "join Alice Lobby-1 42", "join Bob Survival 7", "Alice /ping", "Alice /ping Bob",
                "Alice /ping Zed", "Alice /ping a b");
        shows(out, "[Alice] " + PREFIX + "§7Your ping: §e42ms", "[Alice] " + PREFIX + "§7Ping of §eBob§7: §e7ms",
                "[Alice] " + PREFIX + "§eZed §cis not online.", "[Alice] " + PREFIX + "§cUsage: /ping [player]");
    }

    @Test
    void whereAmIAndWhereIs() throws Exception {
        String out = run(null, SERVERS, "join Alice Lobby-1", "join Bob Survival", "Alice /whereami", "Alice /wi x", "Alice /whereis Bob",
                "perm Alice bungeecontrol.whereiscmd", "Alice /whereis Bob", "Alice /whereis Alice", "Alice /whereis Zed", "Alice /whereis");
        String here = "[Alice] " + PREFIX + "§7You are on §eLobby-1§7.";
        // There are two matches: one from /whereami and one from '/whereis Alice', which answers
        // the same way. '/wi x' gets the usage line instead.
        assertEquals(2, count(out, here));
        shows(out, "[Alice] " + PREFIX + "§cUsage: /whereami", "[Alice] " + NOPERMS, "[Alice] " + PREFIX + "§eBob §7is on §eSurvival§7.",
                "[Alice] " + PREFIX + "§eZed §cis not online.", "[Alice] " + PREFIX + "§cUsage: /whereis <player>");
    }
}
