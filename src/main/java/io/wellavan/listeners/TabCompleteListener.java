package io.wellavan.listeners;

import java.util.List;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.TabCompleteEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class TabCompleteListener implements Listener{

	@EventHandler
	public void onTabComplete(TabCompleteEvent e){
		String[] splitted = e.getCursor().split(" ", -1);
		// Only the first argument of the commands that take a player name is completed, with the
		// names of all players on the proxy, whatever server they are on.
		if(splitted.length != 2 || !List.of("/ping", "/jump", "/whereis").contains(splitted[0].toLowerCase())) return;
		for(ProxiedPlayer player : ProxyServer.getInstance().getPlayers()){
			if(player.getName().toLowerCase().startsWith(splitted[1].toLowerCase())){
				e.getSuggestions().add(player.getName());
			}
		}
	}
}
