// Stand-in for a Minecraft server: loads the plugin and plays lines from standard input.
package org.bukkit;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit's Server is an interface that the running server implements; this class instead has a
 * main method that loads the plugin named in plugin.yml, replays standard input lines of the form
 * "name at world x y z", "name /command", rightclick, dies, "kills dragon" or quits, and calls
 * onDisable at the end.
 */
public class Server {

    public static void print(String who, String message) {
        System.out.println("[" + who + "] " + message.replaceAll("\u00a7.", ""));
    }

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        var commands = (Map<String, Map<String, List<String>>>) yml.get("commands");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getConstructor().newInstance();
        PluginManager events = Bukkit.pluginManager = new PluginManager();
        Bukkit.players.clear();
        plugin.onEnable();

        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String line = in.nextLine().trim();
            String name = line.split(" ")[0];
            String action = line.substring(name.length()).trim();
            String[] w = action.split(" +");
            Player p = Bukkit.players.get(name);
            CommandSender sender = name.equals("console") ? message -> print("console", message) : p;
            if (w.length == 5 && w[0].equals("at")) {
                Location at = new Location(new World(w[1]), Double.parseDouble(w[2]),
                        Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                if (p == null) Bukkit.players.put(name, new Player(name, at));
                else p.location = at;
            } else if (action.startsWith("/") && sender != null) {
                String label = w[0].substring(1).toLowerCase();
                String command = commands.keySet().stream().filter(c -> c.equals(label)
                        || commands.get(c).getOrDefault("aliases", List.of()).contains(label)).findFirst().orElse(null);
                if (command == null) sender.sendMessage("Unknown command");
                else plugin.onCommand(sender, new Command(command), label, Arrays.copyOfRange(w, 1, w.length));
            } else {
                switch (p == null ? "" : action) {
                    case "rightclick" -> events.callEvent(
                            new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, p.getInventory().getContents()[0]));
                    case "dies" -> events.callEvent(new PlayerDeathEvent(p));
                    case "kills dragon" -> events.callEvent(new EntityDeathEvent(new EnderDragon(p)));
                    case "quits" -> {
                        events.callEvent(new PlayerQuitEvent(p));
                        Bukkit.players.remove(name);
                    }
                    default -> print("console", "Unknown line: " + line);
                }
            }
        }
        plugin.onDisable();
    }
}
