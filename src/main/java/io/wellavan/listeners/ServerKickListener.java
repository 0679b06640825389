package io.wellavan.listeners;

import io.wellavan.BungeeControl;

import java.util.ArrayList;
import java.util.Random;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ServerKickEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class ServerKickListener implements Listener{

	static ArrayList<String> Lobbys = new ArrayList<String>();
	static Random rnd = new Random();
	
	@EventHandler
	public void onServerKick(ServerKickEvent e){
		ProxiedPlayer p = e.getPlayer();
		// A player with no current server was kicked while first connecting; that kick is left to
		// proceed.
		if(p.getServer() == null) return;
		
		// Cancelling keeps the player on the proxy and moves them to the cancel server.
		e.setCancelled(true);
		
		Random r = new Random();
		ArrayList<String> lobbies = new ArrayList<>();
		for(String server : ProxyServer.getInstance().getServers().keySet()){
			// Case-sensitive substring match on the configured name, skipping the server that kicked;
			// whether the server is online is not checked.
			if(server.contains("Lobby") && !server.equals(e.getKickedFrom().getName())){
				lobbies.add(server);
			}
		}
		if(!lobbies.isEmpty()){
			e.setCancelServer(ProxyServer.getInstance().getServers().get(lobbies.get(r.nextInt(lobbies.size()))));
		}else{
			// With no other lobby configured, the player is disconnected instead.
			e.setCancelServer(null);
			p.disconnect(BungeeControl.nolobbysonline);
		}
	}
}
