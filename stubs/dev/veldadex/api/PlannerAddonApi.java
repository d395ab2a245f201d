// Stand-in for the planner mod's add-on API: keeps the material actions that add-ons register.
package dev.veldadex.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class PlannerAddonApi {
    /** The action gets the planner's current screen and its item stacks. */
    public record MaterialAction(Component label, BiConsumer<Screen, List<ItemStack>> action) {}

    public static final List<MaterialAction> ACTIONS = new ArrayList<>();

    private PlannerAddonApi() {}

    public static void registerMaterialAction(Component label, BiConsumer<Screen, List<ItemStack>> action) {
        ACTIONS.add(new MaterialAction(label, action));
    }
}
