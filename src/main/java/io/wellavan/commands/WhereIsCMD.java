/*
 * Tells a player with bungeecontrol.whereiscmd which server a named online player is on. Exactly
 * one argument is expected. Naming yourself falls back to the whereami.cmd text, an unknown name
 * gets notonline, and any other argument count gets usage.
 */
package io.wellavan.commands;

import io.wellavan.BungeeControl;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class WhereIsCMD extends Command {


    public WhereIsCMD(String name) {
        super(name);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {

        if (!(sender instanceof ProxiedPlayer)) {
            sender.sendMessage("Only as player!");
            return;
        }

        ProxiedPlayer p = (ProxiedPlayer) sender;

        if (p.hasPermission("bungeecontrol.whereiscmd")) {
            if (args.length == 1) {

                ProxiedPlayer target = ProxyServer.getInstance().getPlayer(args[0]);
                if (target != null) {
                    if (target == p) {
                        // Reuses the whereami text so asking about yourself reads the same as
                        // /whereami.
                        p.sendMessage(BungeeControl.cfg.getString("messages.commands.whereami.cmd").replace('&', '§').replaceAll("%server%", p.getServer().getInfo().getName()).replaceAll("%prefix%", BungeeControl.prefix));
                        return;
                    } else {
                        // %player% uses the target's display name, which can differ from the typed
                        // name that fills %target% in the notonline message.
                        p.sendMessage(BungeeControl.cfg.getString("messages.commands.whereis.cmd").replace('&', '§').replaceAll("%prefix%", BungeeControl.prefix).replaceAll("%player%", target.getDisplayName()).replaceAll("%server%", target.getServer().getInfo().getName()));
                        return;
                    }
                } else {
                    // %target% is substituted here with replace, a literal substitution, unlike
                    // the replaceAll calls around it.
                    p.sendMessage(BungeeControl.cfg.getString("messages.commands.whereis.notonline").replaceAll("%prefix%", BungeeControl.prefix).replace("%target%", args[0]).replace('&', '§'));
                    return;
                }
            } else {
                p.sendMessage(BungeeControl.cfg.getString("messages.commands.whereis.usage").replace('&', '§').replaceAll("%prefix%", BungeeControl.prefix));
                return;
            }
        }

        p.sendMessage(BungeeControl.noperms);
    }
}
