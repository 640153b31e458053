// Stand-in for the Bukkit API.
package org.bukkit.entity;

public record EnderDragon(Player killer) implements LivingEntity {

    public Player getKiller() {
        return killer;
    }
}
