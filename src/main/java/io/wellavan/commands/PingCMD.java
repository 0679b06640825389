/*
 * Reports connection latency as getPing gives it: with no argument the sender's own, with one
 * argument that of the named online player. No permission is checked; an unknown name gets
 * notonline, and two or more arguments get usage.
 */
package io.wellavan.commands;

import io.wellavan.BungeeControl;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class PingCMD extends Command {

    public PingCMD(String name) {
        super(name);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {

        if (!(sender instanceof ProxiedPlayer)) {
            sender.sendMessage("Only as player!");
            return;
        }

        ProxiedPlayer p = (ProxiedPlayer) sender;

        if (args.length == 0) {
            // The int ping becomes text by concatenation with an empty string before it is
            // substituted.
            p.sendMessage(BungeeControl.cfg.getString("messages.commands.ping.cmd").replace('&', '§').replaceAll("%prefix%", BungeeControl.prefix).replaceAll("%ping%", p.getPing() + ""));
            return;
        } else if (args.length == 1) {

            ProxiedPlayer target = ProxyServer.getInstance().getPlayer(args[0]);
            if (target != null) {

                // %target% takes the name as typed, while %ping% comes from the player that was
                // found.
                p.sendMessage(BungeeControl.cfg.getString("messages.commands.ping.targetping").replace('&', '§').replaceAll("%prefix%", BungeeControl.prefix).replaceAll("%target%", args[0]).replaceAll("%ping%", target.getPing() + ""));
                return;
            } else {
                p.sendMessage(BungeeControl.cfg.getString("messages.commands.ping.notonline").replaceAll("%prefix%", BungeeControl.prefix).replace("%target%", args[0]).replace('&', '§'));
                return;
            }
        } else {
            p.sendMessage(BungeeControl.cfg.getString("messages.commands.ping.usage").replace('&', '§').replaceAll("%prefix%", BungeeControl.prefix));
            return;
        }

    }
}
