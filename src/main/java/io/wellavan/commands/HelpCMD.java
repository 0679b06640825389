/*
 * Proxy command that sends a player each line of the configured help list as its own message; any
 * sender that is not a player gets a fixed reply instead.
 */
package io.wellavan.commands;

import io.wellavan.BungeeControl;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

/**
 * Sends the player the lines of messages.commands.help. Arguments are ignored, and there is no
 * permission check.
 */
public class HelpCMD extends Command {

    public HelpCMD(String name) {
        super(name);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {

        if (!(sender instanceof ProxiedPlayer)) {
            sender.sendMessage("Only as player!");
            return;
        }

        ProxiedPlayer p = (ProxiedPlayer) sender;

        for (String line : BungeeControl.cfg.getStringList("messages.commands.help")) {
            // The prefix is put in before the & swap, so any & inside the prefix also becomes §.
            p.sendMessage(line.replaceAll("%prefix%", BungeeControl.prefix).replace('&', '§'));
        }
    }
}
