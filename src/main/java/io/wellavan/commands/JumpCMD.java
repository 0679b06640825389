/*
 * Moves a player with bungeecontrol.jumpcmd to whichever server the named player is on. Exactly
 * one argument is required, and the target must be online and differ from the sender. Otherwise
 * the notasyourself, notonline or usage message is sent.
 */
package io.wellavan.commands;

import io.wellavan.BungeeControl;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class JumpCMD extends Command {

    public JumpCMD(String name) {
        super(name);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {

        if (!(sender instanceof ProxiedPlayer)) {
            sender.sendMessage("Only as Player!");
            return;
        }

        ProxiedPlayer p = (ProxiedPlayer) sender;

        if (p.hasPermission("bungeecontrol.jumpcmd")) {
            if (args.length == 1) {

                ProxiedPlayer target = ProxyServer.getInstance().getPlayer(args[0]);

                if (target != null) {
                    if (target != p) {

                        // The message and the connect run as a task on the proxy scheduler under
                        // this plugin, so the command returns before either happens.
                        ProxyServer.getInstance().getScheduler().runAsync(BungeeControl.plugin, () -> {

                            // %target% is filled with the name as typed, not with the found
                            // player's own name.
                            p.sendMessage(BungeeControl.cfg.getString("messages.commands.jump.cmd").replaceAll("%prefix%", BungeeControl.prefix).replaceAll("%target%", args[0]).replace('&', '§'));
                            // The target's server is read when the task runs, so a target who
                            // switched servers in the meantime is followed to the new one.
                            p.connect(target.getServer().getInfo());

                        });
                        return;
                    } else {
                        p.sendMessage(BungeeControl.cfg.getString("messages.commands.jump.notasyourself").replaceAll("%prefix%", BungeeControl.prefix).replace('&', '§'));
                        return;
                    }
                } else {
                    p.sendMessage(BungeeControl.cfg.getString("messages.commands.jump.notonline").replaceAll("%prefix%", BungeeControl.prefix).replace("%target%", args[0]).replace('&', '§'));
                    return;
                }
            } else {
                p.sendMessage(BungeeControl.cfg.getString("messages.commands.jump.usage").replaceAll("%prefix%", BungeeControl.prefix).replace('&', '§'));
                return;
            }
        }

        p.sendMessage(BungeeControl.noperms);
    }
}
