// Stand-in for the planner mod's screen: lists its stacks, with one button per registered action.
package dev.veldadex.api;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class PlannerScreen extends Screen {
    private final List<ItemStack> stacks;

    public PlannerScreen(List<ItemStack> stacks) {
        super(Component.literal("Planner"));
        this.stacks = stacks;
    }

    @Override
    protected void init() {
        for (int index = 0; index < PlannerAddonApi.ACTIONS.size(); index++) {
            var action = PlannerAddonApi.ACTIONS.get(index);
            addRenderableWidget(Button.builder(action.label(), button -> action.action().accept(this, stacks))
                    .bounds(12 + index * 104, height - 32, 100, 20).build());
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawString(font, title, 12, 12, 0xFFFFFF);
        for (int index = 0; index < stacks.size(); index++) {
            ItemStack stack = stacks.get(index);
            graphics.drawString(font, stack.isEmpty() ? "(empty)"
                    : stack.getHoverName().getString() + " ×" + stack.getCount(), 12, 30 + index * 12, 0xFFFFFF);
        }
        super.render(graphics, mouseX, mouseY, partialTick);
    }
}
