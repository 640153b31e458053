// Stand-in for the Bukkit API.
package org.bukkit;

public record Location(World world, double x, double y, double z) {

    public World getWorld() {
        return world;
    }

    /**
     * Ignores the worlds, unlike Bukkit, which throws when the worlds differ.
     */
    public double distance(Location other) {
        return Math.hypot(Math.hypot(x - other.x, y - other.y), z - other.z);
    }
}
