// Stand-in for the Bukkit API, not the real one: only what the plug-ins here call.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

/** Holds one stack of each kind of item, with the amounts added less those removed. */
public class PlayerInventory {
	private final List<ItemStack> stacks = new ArrayList<>();

	private ItemStack find(ItemStack item) {
		return stacks.stream().filter(item::isSimilar).findFirst().orElse(null);
	}

	/**
	 * No maximum stack size or full inventory here, unlike Bukkit's addItem.
	 */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			ItemStack stack = find(item);
			if (stack == null) {
				stack = new ItemStack(item.type, 0);
				stack.setItemMeta(item.getItemMeta());
				stacks.add(stack);
			}
			stack.amount += item.amount;
		}
	}

	/** True when the inventory holds a stack like the item, of the item's very amount. */
	public boolean contains(ItemStack item) {
		ItemStack stack = find(item);
		return stack != null && stack.amount == item.amount;
	}

	/** True when the inventory holds at least this amount of items like the item. */
	public boolean containsAtLeast(ItemStack item, int amount) {
		ItemStack stack = find(item);
		return stack != null && stack.amount >= amount;
	}

	public void removeItem(ItemStack... items) {
		for (ItemStack item : items) {
			ItemStack stack = find(item);
			if (stack != null) {
				stack.amount -= Math.min(stack.amount, item.amount);
				if (stack.amount == 0)
					stacks.remove(stack);
			}
		}
	}
}
