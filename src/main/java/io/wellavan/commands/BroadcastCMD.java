/*
 * Handles the broadcast command. A player holding bungeecontrol.broadcastcmd sends the joined
 * arguments to everyone on the proxy, behind the configured broadcastprefix. Before sending, & is
 * turned into colour codes and a few heart and arrow shorthands are turned into symbols.
 */
package io.wellavan.commands;

import io.wellavan.BungeeControl;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class BroadcastCMD extends Command {

    public BroadcastCMD(String name) {
        super(name);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {

        if (!(sender instanceof ProxiedPlayer)) {
            sender.sendMessage("Only as Player!");
            return;
        }
        ProxiedPlayer p = (ProxiedPlayer) sender;
        if (p.hasPermission("bungeecontrol.broadcastcmd")) {
            if(args.length==0){
                p.sendMessage(BungeeControl.cfg.getString("messages.commands.broadcast.usage").replace('&', '§').replaceAll("%prefix%", BungeeControl.prefix));
                return;
            }

            // The text starts with a space and every argument adds another before it, so /bc hello
            // world yields "  hello world" with two leading spaces.
            String message = " ";

            for(int i = 0; i < args.length; i++){
                message = message + " " + args[i];
            }

            message = message.replace('&', '§');
            // The replacements run over the whole joined text, so "->" becomes ➡ wherever it
            // appears, even inside a word.
            message = message.replaceAll("<3", "❤");
            message = message.replaceAll("->", "➡");
            message = message.replaceAll("<-", "⬅");
            message = message.replaceAll("<<", "«");
            message = message.replaceAll(">>", "»");

            ProxyServer.getInstance().broadcast(BungeeControl.cfg.getString("messages.broadcastprefix").replace('&', '§') + message);
            return;

        }

        p.sendMessage(BungeeControl.noperms);
    }
}
