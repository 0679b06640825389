/*
 * Clears chat for a player with bungeecontrol.cccmd by sending each affected player 300 blank
 * lines and then the clearchat notice naming the executor. With no argument, or with "server", it
 * targets the players on the executor's current server; "global" targets everyone connected to the
 * proxy. Any other single argument gets the usage text, and two or more arguments get cmdnotexist.
 */
package io.wellavan.commands;

import io.wellavan.BungeeControl;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class ClearChatCMD extends Command {

    public ClearChatCMD(String name) {
        super(name);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {

        if(!(sender instanceof ProxiedPlayer)){
            sender.sendMessage("Only as Player!");
            return;
        }

        ProxiedPlayer p = (ProxiedPlayer) sender;

        if(p.hasPermission("bungeecontrol.cccmd")){
            if(args.length == 0){
                // The executor is on this server as well, so they also receive the blank lines and
                // the notice.
                for(ProxiedPlayer player : p.getServer().getInfo().getPlayers()){
                    // All 300 blank lines go out before the notice, so the notice is the newest
                    // line each recipient sees.
                    for(int i = 0; i < 300;i++){
                        player.sendMessage(" ");
                    }
                    // %player% is the executor's name; the config text is fetched and formatted
                    // again for every recipient.
                    player.sendMessage(BungeeControl.cfg.getString("messages.commands.clearchat.cmd").replaceAll("%prefix%", BungeeControl.prefix).replaceAll("%player%", p.getName()).replace('&', '§'));
                }
                return;
            }
            else if(args.length==1){
                if(args[0].equalsIgnoreCase("global")){
                    for(ProxiedPlayer player : ProxyServer.getInstance().getPlayers()){
                        for(int i = 0; i < 300;i++){
                            player.sendMessage(" ");
                        }
                        player.sendMessage(BungeeControl.cfg.getString("messages.commands.clearchat.cmd").replaceAll("%prefix%", BungeeControl.prefix).replaceAll("%player%", p.getName()).replace('&', '§'));
                    }
                    return;
                } else if (args[0].equalsIgnoreCase("server")){
                    // Same path as the no-argument case above.
                    for(ProxiedPlayer player : p.getServer().getInfo().getPlayers()){
                        for(int i = 0; i < 300;i++){
                            player.sendMessage(" ");
                        }
                        player.sendMessage(BungeeControl.cfg.getString("messages.commands.clearchat.cmd").replaceAll("%prefix%", BungeeControl.prefix).replaceAll("%player%", p.getName()).replace('&', '§'));
                    }
                    return;
                } else {
                    p.sendMessage(BungeeControl.cfg.getString("messages.commands.clearchat.usage").replace('&', '§').replaceAll("%prefix%", BungeeControl.prefix));
                    return;
                }
            } else {
                p.sendMessage(BungeeControl.cmdnotexist);
                return;
            }
        }

        p.sendMessage(BungeeControl.noperms);
    }
}
