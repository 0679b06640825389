/*
 * Rewrites the server-list ping response with configured text. During maintenance it shows a
 * maintenance version, a hover entry and a maintenance second MOTD line; otherwise it shows the
 * two normal MOTD lines.
 */
package io.wellavan.listeners;

import io.wellavan.BungeeControl;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;
import net.md_5.bungee.event.EventPriority;

public class PingListener implements Listener{
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onPing(ProxyPingEvent e){
		if(BungeeControl.maintenance){
			ServerPing ping = e.getResponse();
			
			ServerPing.PlayerInfo[] pi = {new ServerPing.PlayerInfo(ChatColor.translateAlternateColorCodes('&', BungeeControl.cfg.getString("maintenance.version")), "0")};
			// Max is 0 and online is the real count. The hover list holds one entry with the
			// maintenance version text.
			ping.setPlayers(new ServerPing.Players(0, ProxyServer.getInstance().getOnlineCount(), pi));
			ping.setDescription(ChatColor.translateAlternateColorCodes('&', BungeeControl.cfg.getString("motd.1") + "\n§f" + BungeeControl.cfg.getString("maintenance.motd")));
			// Clients whose protocol differs from 2 show this version text in place of the player
			// count.
			ping.setVersion(new ServerPing.Protocol(ChatColor.translateAlternateColorCodes('&', "§f" + BungeeControl.cfg.getString("maintenance.version")), 2));
		}else{
			ServerPing ping = e.getResponse();
			ping.setDescription(ChatColor.translateAlternateColorCodes('&', BungeeControl.cfg.getString("motd.1") + "\n" + BungeeControl.cfg.getString("motd.2")));
		}
	}
}
