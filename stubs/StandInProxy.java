// A stand-in for the proxy program, its players and its backend servers: not the real proxy.
// It loads plugins/ with the API's own PluginManager, which also dispatches the commands and fires
// the events, and reads a console from standard input (see README.md). Run it with Java's source
// launcher and the API's class path: java -cp "$(cat target/classpath.txt)" stubs/StandInProxy.java <server>...

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.event.ServerKickEvent;
import net.md_5.bungee.api.event.TabCompleteEvent;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class StandInProxy extends ProxyServer {

    static final PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);

    final Logger logger = Logger.getLogger("StandInProxy");
    final PluginManager pluginManager = new PluginManager(this);
    final Map<String, ServerInfo> servers = new LinkedHashMap<>();
    final Map<String, ProxiedPlayer> players = new LinkedHashMap<>();
    /** The server each connected player is on, by player name. */
    final Map<String, String> where = new HashMap<>();
    final Map<String, Set<String>> permissions = new HashMap<>();
    final ExecutorService pool = Executors.newCachedThreadPool();
    final Queue<Future<?>> tasks = new ConcurrentLinkedQueue<>();
    final CommandSender console = stand(CommandSender.class, (m, a) -> switch (m) {
        case "getName" -> "CONSOLE";
        case "sendMessage" -> say((String) a[0]);
        case "hasPermission" -> true;
        default -> throw new UnsupportedOperationException(m);
    });
    /**
     * Only isLogCommands is answered, fixed at false, and any other getter throws; the real proxy
     * reads these settings from its config file.
     */
    final ProxyConfig config = stand(ProxyConfig.class, (m, a) -> switch (m) {
        case "isLogCommands" -> false;
        default -> throw new UnsupportedOperationException(m);
    });
    /**
     * runAsync yields null here, where the real scheduler returns a ScheduledTask; other scheduler
     * methods throw.
     */
    final TaskScheduler scheduler = stand(TaskScheduler.class, (m, a) -> switch (m) {
        case "runAsync" -> {
            tasks.add(pool.submit((Runnable) a[1]));
            yield null;
        }
        default -> throw new UnsupportedOperationException(m);
    });

    public static void main(String[] args) throws Exception {
        StandInProxy proxy = new StandInProxy();
        ProxyServer.setInstance(proxy);
        for (String name : args) {
            proxy.servers.put(name, proxy.server(name));
        }
        proxy.pluginManager.detectPlugins(proxy.getPluginsFolder());
        proxy.pluginManager.loadPlugins();
        proxy.pluginManager.enablePlugins();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                proxy.run(line);
                // Waits for the tasks that the line started, so that the output keeps the input's order.
                for (Future<?> task; (task = proxy.tasks.poll()) != null; ) {
                    task.get();
                }
            } catch (Exception ex) {
                out.println("error: " + ex);
            }
        }
        System.exit(0);
    }

    void run(String line) {
        String[] w = line.split(" ", 3);
        switch (w[0]) {
            case "join" -> {
                String[] server = w[2].split(" ");
                ProxiedPlayer p = player(w[1], server.length > 1 ? Integer.parseInt(server[1]) : 0);
                players.put(w[1], p);
                connect(p, servers.get(server[0]), ServerConnectEvent.Reason.JOIN_PROXY);
            }
            case "perm" -> permissions.computeIfAbsent(w[1], k -> new HashSet<>()).add(w[2]);
            case "tab" -> {
                ProxiedPlayer p = players.get(w[1]);
                List<String> suggestions = new ArrayList<>();
                if (w[2].startsWith("/")) {
                    pluginManager.dispatchCommand(p, w[2].substring(1), suggestions);
                }
                pluginManager.callEvent(new TabCompleteEvent(p, p.getServer(), w[2], suggestions));
                say("suggestions: " + suggestions);
            }
            case "ping" -> {
                ServerPing response = new ServerPing(new ServerPing.Protocol("StandInProxy 1.21", 767),
                        new ServerPing.Players(100, getOnlineCount(), new ServerPing.PlayerInfo[0]),
                        TextComponent.fromLegacy("A stand-in proxy"), null);
                pluginManager.callEvent(new ProxyPingEvent(null, response, (e, error) -> {
                    ServerPing r = e.getResponse();
                    say("version: " + r.getVersion().getName() + " (protocol " + r.getVersion().getProtocol() + ")");
                    say("players: " + r.getPlayers().getOnline() + "/" + r.getPlayers().getMax() + " "
                            + Arrays.stream(r.getPlayers().getSample()).map(ServerPing.PlayerInfo::getName).toList());
                    say("description: " + BaseComponent.toLegacyText(r.getDescriptionComponent()));
                }));
            }
            case "kick" -> {
                ProxiedPlayer p = players.get(w[1]);
                ServerKickEvent e = pluginManager.callEvent(new ServerKickEvent(p, p.getServer().getInfo(),
                        TextComponent.fromLegacy(w.length > 2 ? w[2] : "Kicked"), null, ServerKickEvent.State.CONNECTED));
                if (!e.isCancelled()) {
                    p.disconnect(BaseComponent.toLegacyText(e.getReason()));
                } else if (e.getCancelServer() != null) {
                    connect(p, e.getCancelServer(), ServerConnectEvent.Reason.KICK_REDIRECT);
                }
            }
            default -> {
                if (line.startsWith("/")) {
                    if (!pluginManager.dispatchCommand(console, line.substring(1))) {
                        say("Command not found");
                    }
                    return;
                }
                ProxiedPlayer p = players.get(w[0]);
                ChatEvent e = pluginManager.callEvent(new ChatEvent(p, p.getServer(), line.substring(w[0].length() + 1)));
                if (e.isCancelled() || e.isCommand() && pluginManager.dispatchCommand(p, e.getMessage().substring(1))) {
                    return;
                }
                // Plain chat, and a command that no plug-in handles, reach the backend server.
                for (ProxiedPlayer q : p.getServer().getInfo().getPlayers()) {
                    q.sendMessage("<" + p.getName() + "> " + e.getMessage());
                }
            }
        }
    }

    /**
     * The move happens at once on the calling thread, with no network connection, while the real
     * proxy connects asynchronously.
     */
    Object connect(ProxiedPlayer p, ServerInfo target, ServerConnectEvent.Reason reason) {
        ServerConnectEvent e = pluginManager.callEvent(new ServerConnectEvent(p, target, reason, null));
        if (!e.isCancelled() && players.containsValue(p)) {
            where.put(p.getName(), e.getTarget().getName());
            say(p.getName() + " is now on " + e.getTarget().getName());
        }
        return null;
    }

    ProxiedPlayer player(String name, int ping) {
        ProxiedPlayer[] self = new ProxiedPlayer[1];
        return self[0] = stand(ProxiedPlayer.class, (m, a) -> switch (m) {
            case "getName", "getDisplayName" -> name;
            case "getPing" -> ping;
            // Only perm lines grant permissions here, and no PermissionCheckEvent is fired, unlike
            // the real proxy.
            case "hasPermission" -> permissions.getOrDefault(name, Set.of()).contains(a[0]);
            case "sendMessage" -> say("[" + name + "] " + a[0]);
            case "getServer" -> where.containsKey(name) ? stand(Server.class, (n, b) -> switch (n) {
                case "getInfo" -> servers.get(where.get(name));
                default -> throw new UnsupportedOperationException(n);
            }) : null;
            case "connect" -> connect(self[0], (ServerInfo) a[0], ServerConnectEvent.Reason.PLUGIN);
            case "disconnect" -> {
                players.remove(name);
                where.remove(name);
                yield say(name + " disconnected: " + a[0]);
            }
            default -> throw new UnsupportedOperationException(m);
        });
    }

    ServerInfo server(String name) {
        return stand(ServerInfo.class, (m, a) -> switch (m) {
            case "getName" -> name;
            case "getPlayers" -> players.values().stream().filter(p -> name.equals(where.get(p.getName()))).toList();
            default -> throw new UnsupportedOperationException(m);
        });
    }

    static Object say(String message) {
        out.println(message);
        return null;
    }

    interface Answer {
        Object answer(String method, Object[] args);
    }

    /** An instance of the interface that answers its methods through answer, and Object's by identity. */
    static <T> T stand(Class<T> type, Answer answer) {
        return type.cast(Proxy.newProxyInstance(StandInProxy.class.getClassLoader(), new Class<?>[]{type}, (self, m, a) -> switch (m.getName()) {
            case "equals" -> self == a[0];
            case "hashCode" -> System.identityHashCode(self);
            case "toString" -> type.getSimpleName();
            default -> answer.answer(m.getName(), a);
        }));
    }

    /**
     * Returns the key unchanged, where the real proxy looks it up in its message bundle and
     * formats the arguments.
     */
    @Override public String getTranslation(String name, Object... args) { return name; }
    @Override public Logger getLogger() { return logger; }
    @Override public Collection<ProxiedPlayer> getPlayers() { return players.values(); }
    @Override public ProxiedPlayer getPlayer(String name) { return players.get(name); }
    @Override public Map<String, ServerInfo> getServers() { return servers; }
    @Override public PluginManager getPluginManager() { return pluginManager; }
    @Override public CommandSender getConsole() { return console; }
    @Override public File getPluginsFolder() { return new File("plugins"); }
    @Override public int getOnlineCount() { return players.size(); }
    /**
     * The real proxy also prints a broadcast on its console; this one sends it to the players
     * only.
     */
    @Override public void broadcast(String message) { players.values().forEach(p -> p.sendMessage(message)); }
    /**
     * Always empty here, while the real proxy takes the list from its config.
     */
    @Override public Collection<String> getDisabledCommands() { return List.of(); }
    @Override public ProxyConfig getConfig() { return config; }
    @Override public TaskScheduler getScheduler() { return scheduler; }

    // Nothing of the plug-in or of the API's PluginManager calls these.
    @Override public String getName() { throw new UnsupportedOperationException(); }
    @Override public String getVersion() { throw new UnsupportedOperationException(); }
    @Override public ProxiedPlayer getPlayer(UUID uuid) { throw new UnsupportedOperationException(); }
    @Override public ServerInfo getServerInfo(String name) { throw new UnsupportedOperationException(); }
    @Override public ConfigurationAdapter getConfigurationAdapter() { throw new UnsupportedOperationException(); }
    @Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { throw new UnsupportedOperationException(); }
    @Override public ReconnectHandler getReconnectHandler() { throw new UnsupportedOperationException(); }
    @Override public void setReconnectHandler(ReconnectHandler handler) { throw new UnsupportedOperationException(); }
    @Override public void stop() { throw new UnsupportedOperationException(); }
    @Override public void stop(String reason) { throw new UnsupportedOperationException(); }
    @Override public void registerChannel(String channel) { throw new UnsupportedOperationException(); }
    @Override public void unregisterChannel(String channel) { throw new UnsupportedOperationException(); }
    @Override public Collection<String> getChannels() { throw new UnsupportedOperationException(); }
    @Override public String getGameVersion() { throw new UnsupportedOperationException(); }
    @Override public int getProtocolVersion() { throw new UnsupportedOperationException(); }
    @Override public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException(); }
    @Override public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException(); }
    @Override public void broadcast(BaseComponent... message) { throw new UnsupportedOperationException(); }
    @Override public void broadcast(BaseComponent message) { throw new UnsupportedOperationException(); }
    @Override public Collection<ProxiedPlayer> matchPlayer(String match) { throw new UnsupportedOperationException(); }
    @Override public Title createTitle() { throw new UnsupportedOperationException(); }
    @Override public Unsafe unsafe() { throw new UnsupportedOperationException(); }
}
