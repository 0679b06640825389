/*
 * Sends a player to a randomly picked lobby server unless they are already on one. No permission
 * is checked, and passing any argument gets cmdnotexist.
 */
package io.wellavan.commands;

import io.wellavan.BungeeControl;

import java.util.ArrayList;
import java.util.Random;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class HubCMD extends Command {

    public HubCMD(String name) {
        super(name);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {

        if (!(sender instanceof ProxiedPlayer)) {
            sender.sendMessage("Only as player!");
            return;
        }
        ProxiedPlayer p = (ProxiedPlayer) sender;

        if(args.length == 0){
            // A player counts as already in a lobby when the current server name starts with the
            // lobbynames value or with "fallback".
            if (p.getServer().getInfo().getName().startsWith(BungeeControl.cfg.getString("lobbynames")) || p.getServer().getInfo().getName().startsWith("fallback")){
                p.sendMessage(BungeeControl.alreadyinlobby);
                return;
            } else {
                Random r = new Random();
                ArrayList<String> lobbies = new ArrayList<>();
                for(String server : ProxyServer.getInstance().getServers().keySet()) {
                    // Candidates are matched with contains rather than startsWith. With lobbynames
                    // "lobby", a server "eu-lobby" is picked as a target here, yet it is not
                    // treated as a lobby by the check above.
                    if (server.contains(BungeeControl.cfg.getString("lobbynames"))) {
                        lobbies.add(server);
                    }
                }
                // The pick is uniform over the matching names; when none match, control falls
                // through to nolobbysonline.
                if (!lobbies.isEmpty()) {
                    p.sendMessage(BungeeControl.sendinlobby);
                    p.connect(ProxyServer.getInstance().getServers().get(lobbies.get(r.nextInt(lobbies.size()))));
                    return;
                }
            }
            p.sendMessage(BungeeControl.nolobbysonline);
            return;

        } else {
            p.sendMessage(BungeeControl.cmdnotexist);
            return;
        }

    }
}
