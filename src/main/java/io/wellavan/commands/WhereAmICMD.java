/*
 * Tells a player the name of the server they are currently connected to, using the whereami.cmd
 * message; any argument gets the usage message instead.
 */
package io.wellavan.commands;

import io.wellavan.BungeeControl;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

/**
 * Registered as both /whereami and /wi, with no permission check.
 */
public class WhereAmICMD extends Command {

    public WhereAmICMD(String name) {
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
            p.sendMessage(BungeeControl.cfg.getString("messages.commands.whereami.cmd").replace('&', '§').replaceAll("%server%", p.getServer().getInfo().getName()).replaceAll("%prefix%", BungeeControl.prefix));
        } else {
            p.sendMessage(BungeeControl.cfg.getString("messages.commands.whereami.usage").replace('&', '§').replaceAll("%prefix%", BungeeControl.prefix));
        }
    }
}
