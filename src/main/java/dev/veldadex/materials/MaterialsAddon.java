/*
 * Registers a client-only material action with the planner API under the "materials.button" label;
 * triggering it opens MaterialsScreen over the calling screen with that action's item stacks.
 */
package dev.veldadex.materials;

import dev.veldadex.api.PlannerAddonApi;
import dev.veldadex.materials.client.MaterialsScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;

@Mod(value = "veldadex_materials", dist = Dist.CLIENT)
public final class MaterialsAddon {
    public MaterialsAddon() {
        PlannerAddonApi.registerMaterialAction(Component.translatable("materials.button"),
                (screen, stacks) -> Minecraft.getInstance().setScreen(new MaterialsScreen(screen, stacks)));
    }
}
