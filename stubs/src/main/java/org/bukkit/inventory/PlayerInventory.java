// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {

    private final ItemStack[] contents = new ItemStack[36];

    public ItemStack[] getContents() {
        return contents;
    }

    public void addItem(ItemStack item) {
        // Throws when every slot is full, unlike Bukkit, which returns the leftover items.
        contents[Arrays.asList(contents).indexOf(null)] = item;
    }
}
