// Stand-in for Minecraft's item stack; the only component it models is the custom name.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0, null);
    private final Item item;
    private final int count;
    private final String customName;

    /** A null custom name means the stack shows its item's name. */
    public ItemStack(Item item, int count, String customName) {
        this.item = item;
        this.count = count;
        this.customName = customName;
    }

    /**
     * Compares only the custom name, whereas Minecraft compares all data components.
     */
    public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
        return first.item == second.item && Objects.equals(first.customName, second.customName);
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    /**
     * Gives null for EMPTY and the item for a zero-count stack, whereas Minecraft gives air for
     * any empty stack.
     */
    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int count) {
        return isEmpty() ? EMPTY : new ItemStack(item, count, customName);
    }

    public Component getHoverName() {
        return Component.literal(customName != null ? customName : item.name);
    }

    public int getMaxStackSize() {
        return item.maxStackSize;
    }

    public boolean hasCraftingRemainingItem() {
        return item.craftingRemainder != null;
    }

    public boolean isDamageableItem() {
        return item.damageable;
    }
}
