// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements LivingEntity, CommandSender {

    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    public Location location;
    private Location compassTarget;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public void sendMessage(String message) {
        Server.print(name, message);
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return Bukkit.getPlayer(getUniqueId()) == this;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Only stores the target, unlike Bukkit, which also turns the client's compass.
     */
    public void setCompassTarget(Location target) {
        compassTarget = target;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * Always null, unlike Bukkit, which gives the killing player.
     */
    public Player getKiller() {
        return null;
    }
}
