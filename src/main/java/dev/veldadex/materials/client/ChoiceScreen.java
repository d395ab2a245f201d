/*
 * Shows a searchable, scrollable list of labelled entries and runs an entry's action when it is
 * clicked. The search box narrows the list by a case-insensitive substring match on each label's
 * plain text. render and mouseClicked share the same row geometry, 24-pixel rows starting at y 58,
 * so a click maps to the row that was drawn there. An action runs without closing this screen, and
 * closing returns to the parent screen.
 */
package dev.veldadex.materials.client;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

final class ChoiceScreen extends Screen {
    private final Screen parent;
    private final List<Entry> entries;
    private List<Entry> filtered;
    private EditBox search;
    private int scroll;

    /**
     * text is both the shown label and the search target; disabled entries are drawn in red and
     * ignore clicks.
     */
    record Entry(Component text, ItemStack icon, boolean enabled, Runnable action) {
    }

    ChoiceScreen(Screen parent, Component title, List<Entry> entries) {
        super(title);
        this.parent = parent;
        // Entries are copied into an immutable list, and filtered starts as that full list.
        this.entries = List.copyOf(entries);
        filtered = this.entries;
    }

    @Override
    protected void init() {
        // init runs again on resize, so the old box's text is read before the box is replaced and
        // the query survives.
        String query = search == null ? "" : search.getValue();
        search = new EditBox(font, 12, 30, width - 112, 20, MaterialsScreen.tr("search"));
        search.setHint(MaterialsScreen.tr("search"));
        search.setMaxLength(120);
        search.setResponder(value -> {
            String normalized = value.toLowerCase(Locale.ROOT);
            filtered = entries.stream().filter(entry -> entry.text().getString().toLowerCase(Locale.ROOT)
                    .contains(normalized)).toList();
            scroll = 0;
        });
        // Set after the responder is attached, so restoring the query also refilters the list; an
        // empty query matches every entry.
        search.setValue(query);
        addRenderableWidget(search);
        addRenderableWidget(Button.builder(MaterialsScreen.tr("back"), button -> onClose())
                .bounds(width - 92, 30, 80, 20).build());
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xFF101720);
        graphics.drawString(font, title, 12, 12, 0xEEF5FA);
        // Example: a height of 240 gives (240 - 72) / 24 = 7 rows. The clamp also absorbs wheel
        // overshoot: with 3 matches and 7 rows, the offset is forced to 0.
        int rows = Math.max(1, (height - 72) / 24);
        scroll = Math.max(0, Math.min(scroll, filtered.size() - rows));
        Entry tooltip = null;
        for (int row = 0; row < rows && scroll + row < filtered.size(); row++) {
            Entry entry = filtered.get(scroll + row);
            int y = 58 + row * 24;
            boolean hovered = mouseX >= 12 && mouseX < width - 12 && mouseY >= y && mouseY < y + 23;
            graphics.fill(12, y, width - 12, y + 23, hovered ? 0xFF344A5D : 0xFF22313F);
            if (!entry.icon().isEmpty()) {
                graphics.renderItem(entry.icon(), 16, y + 3);
            }
            // Labels are cut to the width left over beside the icon.
            graphics.drawString(font, font.plainSubstrByWidth(entry.text().getString(), width - 58), 38, y + 7,
                    entry.enabled() ? 0xDDEAF5 : 0xBC8890);
            if (hovered) {
                tooltip = entry;
            }
        }
        super.render(graphics, mouseX, mouseY, partialTick);
        if (tooltip != null) {
            graphics.renderTooltip(font, List.of(tooltip.text().getVisualOrderText()), mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        int rows = Math.max(1, (height - 72) / 24);
        // Only left clicks inside the list area are handled, using the same row geometry as
        // render.
        if (button != 0 || mouseX < 12 || mouseX >= width - 12 || mouseY < 58 || mouseY >= 58 + rows * 24) {
            return false;
        }
        int index = scroll + (int) (mouseY - 58) / 24;
        // A click past the last match or on a disabled entry does nothing but is still consumed.
        if (index < filtered.size() && filtered.get(index).enabled()) {
            filtered.get(index).action().run();
        }
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Moves three rows per notch; the bounds are enforced on the next render.
        scroll -= (int) Math.signum(scrollY) * 3;
        return true;
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
