// Stand-in for Minecraft's item: a name, a stack size, whether it wears down, and what it leaves
// behind in a recipe.
package net.minecraft.world.item;

public final class Item {
    final String name;
    final int maxStackSize;
    final boolean damageable;
    final Item craftingRemainder;

    public Item(String name, int maxStackSize, boolean damageable, Item craftingRemainder) {
        this.name = name;
        this.maxStackSize = maxStackSize;
        this.damageable = damageable;
        this.craftingRemainder = craftingRemainder;
    }
}
