/*
 * Boots the proxy plugin: on enable it loads config.yml into shared static fields, then registers
 * the event listeners and the chat commands with the proxy's plugin manager. The commands in this
 * package read these static fields when they run. They take preformatted messages such as noperms,
 * and look up other message keys in the live Configuration held in cfg. initConfig has to run
 * before the startup message, since that message begins with prefix. Everything is read once per
 * enable, so edits to config.yml on disk reach neither the fields nor cfg until initConfig runs
 * again.
 */
package io.wellavan;

import io.wellavan.commands.BroadcastCMD;
import io.wellavan.commands.ClearChatCMD;
import io.wellavan.commands.HelpCMD;
import io.wellavan.commands.HubCMD;
import io.wellavan.commands.JumpCMD;
import io.wellavan.commands.PingCMD;
import io.wellavan.commands.WhereAmICMD;
import io.wellavan.commands.WhereIsCMD;
import io.wellavan.listeners.ChatListener;
import io.wellavan.listeners.ConnectListener;
import io.wellavan.listeners.PingListener;
import io.wellavan.listeners.ServerKickListener;
import io.wellavan.listeners.TabCompleteListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public final class BungeeControl extends Plugin {

    /**
     * Parsed config.yml; commands look up their own message keys here on every call rather than
     * caching them.
     */
    public static Configuration cfg;
    /**
     * This instance, kept statically so code without a plugin reference, such as JumpCMD's async
     * task, can hand it to the scheduler.
     */
    public static Plugin plugin;
    /**
     * Message texts with the prefix already inserted and & colour codes turned into §, ready to
     * send unchanged.
     */
    public static String prefix, noperms, cmdnotexist, alreadyinlobby, sendinlobby, nolobbysonline;
    public static boolean maintenance;
    /**
     * Entries of the wordblacklist list, each stored lower-cased.
     */
    public static ArrayList<String> wordblacklist;

    @Override
    public void onEnable() {

        // Set first so the static handle exists before anything registered below can run.
        plugin = this;
        initConfig();
        registerListener();
        registerCommands();
        ProxyServer.getInstance().getConsole().sendMessage(prefix + "§bBungee§3Control §7in §aVersion " + this.getDescription().getVersion() + " §7by §e" + this.getDescription().getAuthor() + " §7has been loaded§8.");

    }

    @Override
    public void onDisable() {



    }

    private void registerListener(){

        ProxyServer.getInstance().getPluginManager().registerListener(this, new ChatListener());
        ProxyServer.getInstance().getPluginManager().registerListener(this, new ConnectListener());
        ProxyServer.getInstance().getPluginManager().registerListener(this, new PingListener());
        ProxyServer.getInstance().getPluginManager().registerListener(this, new ServerKickListener());
        ProxyServer.getInstance().getPluginManager().registerListener(this, new TabCompleteListener());

    }

    /**
     * Each alias gets its own Command instance, so /broadcast and /bc are two BroadcastCMD objects
     * with identical behaviour; /hub, /l and /lobby share HubCMD logic, and /whereami and /wi
     * share WhereAmICMD logic.
     */
    private void registerCommands(){

        ProxyServer.getInstance().getPluginManager().registerCommand(this, new BroadcastCMD("broadcast"));
        ProxyServer.getInstance().getPluginManager().registerCommand(this, new BroadcastCMD("bc"));

        ProxyServer.getInstance().getPluginManager().registerCommand(this, new ClearChatCMD("clearchat"));
        ProxyServer.getInstance().getPluginManager().registerCommand(this, new ClearChatCMD("cc"));

        ProxyServer.getInstance().getPluginManager().registerCommand(this, new HelpCMD("help"));
        ProxyServer.getInstance().getPluginManager().registerCommand(this, new HelpCMD("?"));

        ProxyServer.getInstance().getPluginManager().registerCommand(this, new HubCMD("hub"));
        ProxyServer.getInstance().getPluginManager().registerCommand(this, new JumpCMD("jump"));
        ProxyServer.getInstance().getPluginManager().registerCommand(this, new HubCMD("l"));
        ProxyServer.getInstance().getPluginManager().registerCommand(this, new HubCMD("lobby"));

        ProxyServer.getInstance().getPluginManager().registerCommand(this, new PingCMD("ping"));

        ProxyServer.getInstance().getPluginManager().registerCommand(this, new WhereAmICMD("whereami"));
        ProxyServer.getInstance().getPluginManager().registerCommand(this, new WhereIsCMD("whereis"));
        ProxyServer.getInstance().getPluginManager().registerCommand(this, new WhereAmICMD("wi"));

        }

    private void initConfig(){

        // Creates the data folder on first run so the copy below has a directory to write into.
        if(!getDataFolder().exists()){
            getDataFolder().mkdir();
        }
        File file = new File(getDataFolder().getPath(), "config.yml");
        // The bundled default is copied only when no config.yml exists, so an edited file is never
        // overwritten; a failed copy just prints the stack trace.
        if(!file.exists()) {
            try {
                Files.copy(getResourceAsStream("config.yml"), file.toPath());
            } catch (IOException ex){
                ex.printStackTrace();
            }
        }

        try{
            cfg = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
        } catch (IOException ex){
            ex.printStackTrace();
        }

        // The prefix gets only the & to § swap. The messages below insert this already converted
        // prefix for %prefix% before their own swap, so a prefix "&7[BC] " appears as "§7[BC] " in
        // each of them.
        prefix = cfg.getString("messages.prefix").replace('&', '§');
        noperms = cfg.getString("messages.noperms").replaceAll("%prefix%", prefix).replace('&', '§');
        cmdnotexist = cfg.getString("messages.cmdnotexist").replaceAll("%prefix%", prefix).replace('&', '§');
        alreadyinlobby = cfg.getString("messages.alreadyinlobby").replaceAll("%prefix%", prefix).replace('&', '§');
        sendinlobby = cfg.getString("messages.sendinlobby").replaceAll("%prefix%", prefix).replace('&', '§');
        nolobbysonline = cfg.getString("messages.nolobbysonline").replaceAll("%prefix%", prefix).replace('&', '§');
        maintenance = cfg.getBoolean("maintenance.maintenance");
        wordblacklist = new ArrayList<>();
        // Lower-casing each entry means "Spam" is stored as "spam", so any comparison must use
        // lower-cased text too.
        for (String word : cfg.getStringList("wordblacklist")) {
            wordblacklist.add(word.toLowerCase());
        }

    }
}
