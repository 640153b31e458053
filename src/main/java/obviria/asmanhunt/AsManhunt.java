/*
 * Runs a manhunt game in which players take the hunter or runner role through a command, with all
 * game state held in a running flag and two UUID sets. The command handler starts, stops or resets
 * the game and assigns roles, and starting gives each online hunter a specially named compass.
 * Right-clicking that compass points it at the nearest online runner in the hunter's world. A
 * runner's death or an ender dragon's death can end the game, which clears the flag and both sets,
 * and players who quit are removed from either set.
 */
package obviria.asmanhunt;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The class acts as its own listener, so the event handlers below share the same fields as the
 * command handler.
 */
public class AsManhunt extends JavaPlugin implements Listener {

    /**
     * Set by start and cleared by stop, reset or a win; joining works in either state, but
     * compasses are only handed out while it is true.
     */
    private boolean running = false;

    /**
     * A player is in at most one of these sets, because joining one role always removes the player
     * from the other.
     */
    private final Set<UUID> hunters = new HashSet<>();
    private final Set<UUID> runners = new HashSet<>();

    /**
     * Compasses are recognised only by this exact display name, colour code included, so changing
     * it stops compasses already given out from tracking.
     */
    private static final String COMPASS_NAME = ChatColor.GREEN + "Hunter Compass";

    @Override
    public void onEnable() {
        getLogger().info("AsManhunt v1.0.0 Enabled!");
        // Without this registration none of the @EventHandler methods fire, so there would be no
        // quit cleanup, tracking or win detection.
        Bukkit.getPluginManager().registerEvents(this, this);
    }

    @Override
    public void onDisable() {
        getLogger().info("AsManhunt v1.0.0 Disabled!");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // The console gets an error and true, so Bukkit prints no usage text for it.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command!");
            return true;
        }

        // Returning false makes Bukkit show the command's registered usage; every other path
        // returns true.
        if (!cmd.getName().equalsIgnoreCase("asmanhunt")) return false;

        if (args.length == 0) {
            player.sendMessage(ChatColor.YELLOW + "Usage: /manhunt <start|stop|reset|join>");
            return true;
        }

        // Lowercasing makes subcommands case-insensitive, so "START" matches "start".
        String subcommand = args[0].toLowerCase();

        switch (subcommand) {

            case "start":
                if (running) {
                    player.sendMessage(ChatColor.RED + "Manhunt is already running!");
                    break;
                }

                running = true;
                Bukkit.broadcastMessage(ChatColor.GREEN + "Manhunt has started!");

                // Give compass to all hunters immediately
                for (UUID uuid : hunters) {
                    // UUIDs that resolve to no online player are skipped.
                    Player p = Bukkit.getPlayer(uuid);
                    if (p != null && p.isOnline()) {
                        giveHunterCompass(p);
                    }
                }
                break;

            case "stop":
                if (!running) {
                    player.sendMessage(ChatColor.RED + "No manhunt is running!");
                    break;
                }

                // Stopping also drops all roles, so players must join again before the next start.
                running = false;
                hunters.clear();
                runners.clear();
                Bukkit.broadcastMessage(ChatColor.RED + "Manhunt has stopped!");
                break;

            case "reset":
                // Unlike stop, reset has no running check and clears state in any situation.
                running = false;
                hunters.clear();
                runners.clear();
                Bukkit.broadcastMessage(ChatColor.LIGHT_PURPLE + "Manhunt has been RESET!");
                break;

            case "join":
                if (args.length < 2) {
                    player.sendMessage(ChatColor.YELLOW + "Usage: /manhunt join <hunter|runner>");
                    return true;
                }

                // Switching to hunter mid-game hands out a compass at once; giveHunterCompass
                // skips it if the player already holds one.
                if (args[1].equalsIgnoreCase("hunter")) {
                    hunters.add(player.getUniqueId());
                    runners.remove(player.getUniqueId());
                    player.sendMessage(ChatColor.GREEN + "You joined as Hunter!");
                    if (running) {
                        giveHunterCompass(player);
                    }
                } else if (args[1].equalsIgnoreCase("runner")) {
                    runners.add(player.getUniqueId());
                    hunters.remove(player.getUniqueId());
                    player.sendMessage(ChatColor.GREEN + "You joined as Runner!");
                } else {
                    player.sendMessage(ChatColor.RED + "Invalid role! Use hunter/runner");
                }
                break;

            default:
                player.sendMessage(ChatColor.YELLOW + "Usage: /manhunt <start|stop|reset|join>");
        }
        return true;
    }

    // Clean up if hunter/runner quits
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        UUID id = e.getPlayer().getUniqueId();
        // Removing quitters keeps them out of tracking and out of the "Runners remaining" count.
        hunters.remove(id);
        runners.remove(id);
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {

        // Only right-clicks on air or a block count; left-clicks and physical actions return here.
        if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        Player p = e.getPlayer();

        // The cheap membership check comes before any item inspection.
        if (!hunters.contains(p.getUniqueId())) return;

        ItemStack item = e.getItem();
        if (item == null) return;

        if (item.getType() != Material.COMPASS) return;

        ItemMeta meta = item.getItemMeta();

        // Both the type and the exact name must match, so a plain compass or one with another name
        // does nothing.
        if (meta == null || !meta.hasDisplayName() ||
                !COMPASS_NAME.equals(meta.getDisplayName())) return;

        Player nearest = getNearestRunnerInSameWorld(p);

        if (nearest != null) {
            Location runnerLoc = nearest.getLocation();
            // The target is the runner's position at the time of the click; the needle does not
            // follow the runner until the next click.
            p.setCompassTarget(runnerLoc);

            // Shown with one decimal place, for example 12.345 blocks prints as "12.3".
            double dist = p.getLocation().distance(runnerLoc);

            p.sendMessage(ChatColor.AQUA + "Tracking runner: " + ChatColor.YELLOW
                    + nearest.getName() + ChatColor.AQUA + " — Distance: "
                    + ChatColor.YELLOW + String.format("%.1f", dist) + " blocks.");
        } else {
            p.sendMessage(ChatColor.RED + "No runners found to track!");
        }
    }

    @EventHandler
    public void onRunnerDeath(PlayerDeathEvent e) {

        Player dead = e.getEntity();

        // Deaths outside a running game, or of players who are not runners, are ignored.
        if (!running || !runners.contains(dead.getUniqueId())) return;

        runners.remove(dead.getUniqueId());

        // With two runners, the first death prints "Runners remaining: 1"; the second empties the
        // set and the hunters win.
        if (runners.isEmpty()) {
            Bukkit.broadcastMessage(ChatColor.GOLD + "==============================");
            Bukkit.broadcastMessage(ChatColor.RED + "Hunters WIN the Manhunt!");
            Bukkit.broadcastMessage(ChatColor.GOLD + "==============================");
            running = false;
            hunters.clear();
            runners.clear();
        } else {
            Bukkit.broadcastMessage(ChatColor.YELLOW + dead.getName() + ChatColor.RED + " died!");
            Bukkit.broadcastMessage(ChatColor.AQUA + "Runners remaining: " + runners.size());
        }
    }

    @EventHandler
    public void onDragonDeath(EntityDeathEvent e) {

        if (!running || !(e.getEntity() instanceof EnderDragon)) return;

        Player killer = e.getEntity().getKiller();

        if (killer != null && runners.contains(killer.getUniqueId())) {
            Bukkit.broadcastMessage(ChatColor.GOLD + "==============================");
            Bukkit.broadcastMessage(ChatColor.GREEN + "Runners WIN the Manhunt!");
            Bukkit.broadcastMessage(ChatColor.GOLD + "==============================");
        } else {
            // No runner killed the dragon; the game still ends
            Bukkit.broadcastMessage(ChatColor.GOLD + "==============================");
            Bukkit.broadcastMessage(ChatColor.GREEN + "Runners WIN the Manhunt!");
            Bukkit.broadcastMessage(ChatColor.GOLD + "==============================");
        }

        // Any dragon death during a running game ends it and clears both roles.
        running = false;
        hunters.clear();
        runners.clear();
    }

    private Player getNearestRunnerInSameWorld(Player hunter) {

        Location hunterLoc = hunter.getLocation();
        World world = hunterLoc.getWorld();

        // Starting at Double.MAX_VALUE makes the first eligible runner always replace it; if no
        // runner qualifies, null is returned.
        double minDist = Double.MAX_VALUE;
        Player nearest = null;

        for (UUID runnerId : runners) {
            Player r = Bukkit.getPlayer(runnerId);

            if (r == null || !r.isOnline()) continue;
            // Filtering by world must come first, because Location.distance throws
            // IllegalArgumentException for locations in different worlds.
            if (!Objects.equals(r.getWorld(), world)) continue;

            double d = r.getLocation().distance(hunterLoc);
            // The strict comparison keeps the first runner found on a tie, and HashSet iteration
            // order is unspecified.
            if (d < minDist) {
                minDist = d;
                nearest = r;
            }
        }

        return nearest;
    }

    private void giveHunterCompass(Player p) {

        // Check if player already has a Hunter Compass
        boolean has = false;

        // getContents includes empty slots as null, hence the null check.
        for (ItemStack item : p.getInventory().getContents()) {
            if (item != null && item.getType() == Material.COMPASS) {
                ItemMeta meta = item.getItemMeta();
                if (meta != null && meta.hasDisplayName() &&
                        COMPASS_NAME.equals(meta.getDisplayName())) {
                    has = true;
                    break;
                }
            }
        }

        // This keeps each hunter to one Hunter Compass even when start and join both call this
        // method.
        if (!has) {

            ItemStack compass = new ItemStack(Material.COMPASS);
            ItemMeta meta = compass.getItemMeta();

            if (meta != null) {
                meta.setDisplayName(COMPASS_NAME);
                meta.setLore(Collections.singletonList(ChatColor.GRAY + "Right-click to track nearest runner"));
                compass.setItemMeta(meta);
            }

            p.getInventory().addItem(compass);

            p.sendMessage(ChatColor.GREEN + "You received a Hunter Compass! Right-click it to track a runner.");
        }
    }
}
