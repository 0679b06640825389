/*
 * Screens a player's first server connection after joining the proxy: during maintenance, players
 * without the maintenance permission are refused and disconnected, while everyone else gets the
 * configured join greeting.
 */
package io.wellavan.listeners;

import io.wellavan.BungeeControl;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;
import net.md_5.bungee.event.EventPriority;

public class ConnectListener implements Listener{

	@EventHandler(priority=EventPriority.HIGHEST)
	public void onConnect(ServerConnectEvent e){
		ProxiedPlayer p = e.getPlayer();
		// A null current server means the player is just joining, so later server switches skip
		// both checks.
		if(p.getServer() == null){
			if(BungeeControl.maintenance && !p.hasPermission("bungeecontrol.maintenance")){
				e.setCancelled(true);
				p.disconnect(BungeeControl.cfg.getString("maintenance.kickmessage").replace('&', '§'));
				return;
			}
			
			p.sendMessage(BungeeControl.cfg.getString("messages.joinmessage").replace('&', '§').replaceAll("%player%", p.getDisplayName()));
		}
	}
}
