/*
 * Blocks chat messages that contain a blacklisted word. Each space-separated word is checked
 * against the shared BungeeControl word list, and the first match cancels the message and warns
 * the sender.
 */
package io.wellavan.listeners;

import io.wellavan.BungeeControl;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class ChatListener implements Listener{

	@EventHandler
	public void onChat(ChatEvent e){
		ProxiedPlayer p = (ProxiedPlayer)e.getSender();
		String message = e.getMessage();
		
		if(message.startsWith("/") || p.hasPermission("bungeecontrol.blockedwords.bypass")) return;
		String[] splitted = message.split(" ");
		for(int i=0;i<splitted.length;i++){
			// Only exact whole-word matches count, so "bad!" misses "bad". Blacklist entries must
			// be lowercase to ever match.
			if(BungeeControl.wordblacklist.contains(splitted[i].toLowerCase())){
				p.sendMessage(BungeeControl.cfg.getString("messages.wordcontainsblacklist").replaceAll("%prefix%", BungeeControl.prefix).replaceAll("%word%", splitted[i]).replace('&', '§'));
				e.setCancelled(true);
				return;
			}
		}
	}
}
