/*
 * Works out and shows the raw materials needed for a set of item stacks, with recipes looked up
 * through a JEI-backed catalog. init builds the JeiCatalog once and sums the snapshot into root
 * keys. recalculate queues those keys, and tick resolves them a few at a time through the catalog
 * before MaterialCalculator turns them into per-node results and totals. The left panel shows a
 * two-level tree of roots and their direct inputs, the right panel shows the sorted totals, and
 * the bottom area describes the selection. Recipe and ingredient choices are made in ChoiceScreen
 * lists and stored in choices, and each choice restarts the calculation.
 */
package dev.veldadex.materials.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.logging.LogUtils;

import dev.veldadex.materials.compat.JeiCatalog;
import dev.veldadex.materials.compat.MaterialsJeiPlugin;
import dev.veldadex.materials.model.MaterialCalculator;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

public final class MaterialsScreen extends Screen {
    /**
     * One visible tree row: depth 0 is a root, depth 1 is a direct input of it, and reference
     * marks an input key already shown earlier in the same rebuild.
     */
    private record TreeRow(String key, int depth, boolean reference) {
    }

    private final Screen parent;
    /**
     * Copied stack by stack in the constructor, so later changes to the caller's stacks do not
     * alter what gets calculated.
     */
    private final List<ItemStack> snapshot;
    /**
     * User overrides that survive recalculation: recipes maps a key to a recipe id, or to an empty
     * string for the stop choice, and ingredients maps "recipeId:slot" to the chosen alternative
     * key.
     */
    private final MaterialCalculator.Choices choices = new MaterialCalculator.Choices();
    /**
     * Requested amount per catalog key, kept in snapshot order; the first key becomes the default
     * selection.
     */
    private final Map<String, Long> roots = new LinkedHashMap<>();
    /**
     * Holds every key queued in the current calculation; it refuses duplicates and counts against
     * the cap in enqueue, while pending holds the keys still to resolve, oldest first.
     */
    private final Set<String> queued = new LinkedHashSet<>();
    /**
     * Root keys whose inputs are hidden; recalculate does not clear it, so collapsing persists
     * across choice changes.
     */
    private final Set<String> collapsed = new HashSet<>();
    private final Deque<String> pending = new ArrayDeque<>();
    private final List<TreeRow> tree = new ArrayList<>();
    private JeiCatalog catalog;
    private MaterialCalculator.Result result;
    private List<Map.Entry<String, Long>> totals = List.of();
    /**
     * selected is the key of the current selection, and selectedMaterial tells whether it was
     * picked as a material (a tree input or a total) rather than as a root node.
     */
    private String selected;
    private boolean selectedMaterial;
    private Component status = tr("loading");
    private boolean loading;
    private boolean failed;
    private int treeScroll;
    private int totalScroll;
    /**
     * split is the x coordinate between the tree panel on the left and the totals panel on the
     * right; bottom is where both panels end. Both are set in init from the screen size.
     */
    private int split;
    private int bottom;
    private Button recipesButton;
    private Button alternativesButton;
    private Button leafButton;
    private Button jeiButton;
    private Button copyButton;

    public MaterialsScreen(Screen parent, List<ItemStack> snapshot) {
        super(tr("title"));
        this.parent = parent;
        this.snapshot = snapshot.stream().map(ItemStack::copy).toList();
    }

    /**
     * Every translation key used by these screens gets the "materials." prefix, so tr("back")
     * looks up "materials.back".
     */
    static Component tr(String key, Object... args) {
        return Component.translatable("materials." + key, args);
    }

    @Override
    protected void init() {
        // Example: a 420x300 screen gives split 252 and bottom 188.
        split = width * 3 / 5;
        bottom = height - 112;
        copyButton = addRenderableWidget(Button.builder(tr("copy"), button -> copy())
                .bounds(width - 184, 7, 84, 20).build());
        addRenderableWidget(Button.builder(tr("back"), button -> onClose())
                .bounds(width - 94, 7, 82, 20).build());
        // The four action buttons share the width evenly with 4-pixel gaps: at width 420 each is
        // (420 - 36) / 4 = 96 pixels wide, at x 12, 112, 212 and 312.
        int actionWidth = (width - 36) / 4;
        recipesButton = addRenderableWidget(Button.builder(tr("recipes"), button -> chooseRecipe())
                .bounds(12, height - 55, actionWidth, 20).build());
        alternativesButton = addRenderableWidget(Button.builder(tr("alternatives"), button -> chooseInput())
                .bounds(16 + actionWidth, height - 55, actionWidth, 20).build());
        // Same effect as the stop entry in chooseRecipe: an empty recipe override for the selected
        // key, followed by a fresh calculation.
        leafButton = addRenderableWidget(Button.builder(tr("stop"), button -> {
            choices.recipes.put(selected, "");
            recalculate();
        }).bounds(20 + actionWidth * 2, height - 55, actionWidth, 20).build());
        // Only active when a result and a selection exist (see updateButtons), so catalog and
        // selected are set whenever this runs.
        jeiButton = addRenderableWidget(Button.builder(tr("jei"), button -> catalog.showRecipes(selected))
                .bounds(24 + actionWidth * 3, height - 55, actionWidth, 20).build());
        // init runs again on every resize and on every return from a ChoiceScreen. This guard
        // builds the catalog and the roots only once, so counts are not merged twice, and it makes
        // no retry after a failure.
        if (catalog == null && !failed) {
            if (MaterialsJeiPlugin.runtime == null) {
                failed = true;
                status = tr("unavailable");
            } else {
                catalog = new JeiCatalog(MaterialsJeiPlugin.runtime);
                // Stacks that share a catalog key are combined through MaterialCalculator.add into
                // one root entry; empty stacks are skipped.
                for (ItemStack stack : snapshot) {
                    if (!stack.isEmpty()) {
                        roots.merge(catalog.key(stack), (long) stack.getCount(), MaterialCalculator::add);
                    }
                }
                recalculate();
            }
        }
        // Also runs on re-init, so the freshly created buttons reflect the current state.
        updateButtons();
    }

    /**
     * Discards the previous result and restarts loading from the roots; catalog.recipes is not
     * cleared here.
     */
    private void recalculate() {
        result = null;
        tree.clear();
        totals = List.of();
        pending.clear();
        queued.clear();
        // Only the roots are queued here; the progress status then reports catalog.recipes and
        // pending as the catalog works through them.
        roots.keySet().forEach(this::enqueue);
        loading = true;
        failed = false;
        status = tr("loading");
        totalScroll = 0;
        treeScroll = 0;
        updateButtons();
    }

    private void enqueue(String key) {
        // Caps a calculation at MAX_MATERIALS distinct queued keys; further keys are dropped, and
        // a duplicate is never queued twice.
        if (queued.size() < MaterialCalculator.MAX_MATERIALS && queued.add(key)) {
            pending.addLast(key);
        }
    }

    /**
     * Runs on each screen tick. It first checks that the catalog is still valid; an invalid
     * catalog clears everything and reports unavailable, even after a finished calculation. Only
     * then does it advance a running load.
     */
    public void tick() {
        if (catalog != null && !catalog.valid()) {
            failed = true;
            loading = false;
            result = null;
            tree.clear();
            totals = List.of();
            status = tr("unavailable");
            updateButtons();
            return;
        }
        if (!loading || catalog == null) {
            return;
        }
        try {
            // Resolve queued recipes within a small per-tick time budget.
            long deadline = System.nanoTime() + 8_000_000L;
            for (int index = 0; index < 4 && !pending.isEmpty() && System.nanoTime() < deadline; index++) {
                if (!catalog.advance(pending.getFirst())) {
                    break;
                }
                pending.removeFirst();
            }
            status = tr("progress", catalog.recipes.size(), pending.size());
            // Runs once, when the queue drains: the calculator gets the roots, the catalog's
            // recipe map and the user's choices.
            if (pending.isEmpty()) {
                result = MaterialCalculator.calculate(roots, catalog.recipes, choices);
                // Totals are ordered by display name rather than by key, matching what the panel
                // shows.
                totals = result.totals().entrySet().stream()
                        .sorted(Comparator.comparing(entry -> catalog.name(entry.getKey())))
                        .toList();
                rebuildTree();
                // A previous selection is kept only if it still exists in the map for its kind
                // (totals for a material, nodes for a root); otherwise the first root is selected.
                if (selected == null || !(selectedMaterial ? result.totals() : result.nodes()).containsKey(selected)) {
                    selected = roots.keySet().stream().findFirst().orElse(null);
                    selectedMaterial = false;
                }
                loading = false;
                // attention counts nodes stopped for a cycle, review or limit reason, and
                // approximate counts nodes resolved through a recipe not marked automatic. Both
                // feed the ready status along with the totals count and the size of
                // catalog.limited.
                long attention = result.nodes().values().stream()
                        .filter(node -> Set.of("cycle", "review", "limit").contains(node.reason()))
                        .count();
                long approximate = result.nodes().values().stream()
                        .filter(node -> node.recipe() != null && !node.recipe().automatic())
                        .count();
                status = tr("ready", totals.size(), attention, approximate, catalog.limited.size());
            }
        } catch (RuntimeException | LinkageError exception) {
            failed = true;
            loading = false;
            result = null;
            tree.clear();
            totals = List.of();
            status = tr("error");
            LogUtils.getLogger().warn("Block Planner Materials calculation failed", exception);
        }
        updateButtons();
    }

    private void updateButtons() {
        // Returns early until init has created the buttons.
        if (recipesButton == null) {
            return;
        }
        // Root selections enable the recipe, stop and alternatives buttons, while material
        // selections allow only the JEI button. Alternatives also needs the selected node to have
        // a recipe, since chooseInput reads that recipe's inputs.
        boolean ready = !failed && !loading && result != null && selected != null;
        boolean recipe = ready && !selectedMaterial;
        recipesButton.active = recipe;
        leafButton.active = recipe;
        alternativesButton.active = recipe && result.nodes().get(selected).recipe() != null;
        jeiButton.active = ready;
        copyButton.active = !failed && !loading && result != null;
    }

    /**
     * Builds only two levels: each root from result.roots() and, unless the root is collapsed, its
     * direct inputs. expanded is shared across roots, so when roots A and B both need the same
     * input, B's row for it is marked as a reference.
     */
    private void rebuildTree() {
        tree.clear();
        Set<String> expanded = new HashSet<>();
        for (String root : result.roots()) {
            tree.add(new TreeRow(root, 0, false));
            if (collapsed.contains(root)) {
                continue;
            }
            for (MaterialCalculator.Amount input : result.nodes().get(root).inputs()) {
                tree.add(new TreeRow(input.key(), 1, !expanded.add(input.key())));
            }
        }
    }

    /**
     * Reason shown for a material: the node's own reason when the node exists without a recipe,
     * otherwise "direct".
     */
    private String materialReason(String key) {
        MaterialCalculator.Node node = result.nodes().get(key);
        return node != null && node.recipe() == null ? node.reason() : "direct";
    }

    /**
     * Builds a display-only node for a material key from its total amount, with no crafts, no
     * surplus, no recipe and no inputs; tree input rows and material selections are drawn from it.
     */
    private MaterialCalculator.Node materialNode(String key) {
        return new MaterialCalculator.Node(key, result.totals().get(key), 0L, 0L, null, List.of(),
                materialReason(key));
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xFF101720);
        text(graphics, title, 12, 12, width - 210, 0xF0F5FA);
        text(graphics, status, 12, 32, width - 24, failed ? 0xFF8888 : 0xB9CCDA);
        graphics.fill(10, 48, split - 4, bottom, 0xFF1D2B38);
        graphics.fill(split + 4, 48, width - 10, bottom, 0xFF22323D);
        text(graphics, tr("tree"), 16, 53, split - 28, 0x9BD8EA);
        text(graphics, tr("totals"), split + 10, 53, width - split - 24, 0x8AD9AD);

        ItemStack tooltip = ItemStack.EMPTY;
        // The row count fits 20-pixel rows between y 68 and bottom; with bottom 188 that is (188 -
        // 70) / 20 = 5. Wheel offsets are clamped here, so 12 totals with 5 rows allow offsets 0
        // to 7.
        int rows = Math.max(1, (bottom - 70) / 20);
        treeScroll = Math.max(0, Math.min(treeScroll, tree.size() - rows));
        totalScroll = Math.max(0, Math.min(totalScroll, totals.size() - rows));
        if (result != null) {
            for (int row = 0; row < rows && treeScroll + row < tree.size(); row++) {
                TreeRow entry = tree.get(treeScroll + row);
                // Roots show their calculated node, while input rows show the material view, so an
                // input's amount is the overall total for that key rather than this root's share.
                MaterialCalculator.Node node = entry.depth() == 0
                        ? result.nodes().get(entry.key()) : materialNode(entry.key());
                int y = 68 + row * 20;
                int indent = 16 + Math.min(entry.depth(), 8) * 9;
                // A row is highlighted only when both its key and its kind match the selection, so
                // selecting a total highlights that key's input rows but not a root with the same
                // key.
                if (entry.key().equals(selected) && (entry.depth() > 0) == selectedMaterial) {
                    graphics.fill(12, y, split - 6, y + 19, 0xFF345069);
                }
                // "=" marks a repeated input, "+" a collapsed root, "-" an expanded root, and a
                // blank a row with nothing to expand. Input rows have no inputs of their own, so
                // they are always blank or "=".
                String marker = entry.reference() ? "= "
                        : node.inputs().isEmpty() ? "  " : collapsed.contains(entry.key()) ? "+ " : "- ";
                graphics.drawString(font, marker, indent, y + 5, 0xA2BDCF);
                graphics.renderItem(catalog.stack(entry.key()), indent + 11, y + 1);
                String amount = "×" + node.required();
                int amountX = split - 12 - font.width(amount);
                // The name turns gold when the node carries a reason, and it is cut to fit left of
                // the right-aligned amount.
                text(graphics, Component.literal(catalog.name(entry.key())),
                        indent + 30, y + 5, amountX - indent - 34, node.reason().isEmpty() ? 0xDDEAF5 : 0xE4CC91);
                graphics.drawString(font, amount, amountX, y + 5, 0xE4CC91);
                if (mouseX >= 12 && mouseX < split - 4 && mouseY >= y && mouseY < y + 20) {
                    tooltip = catalog.stack(entry.key());
                }
            }
            for (int row = 0; row < rows && totalScroll + row < totals.size(); row++) {
                Map.Entry<String, Long> entry = totals.get(totalScroll + row);
                int y = 68 + row * 20;
                graphics.renderItem(catalog.stack(entry.getKey()), split + 10, y + 1);
                String amount = "×" + entry.getValue();
                int amountX = width - 16 - font.width(amount);
                text(graphics, Component.literal(catalog.name(entry.getKey())),
                        split + 30, y + 5, amountX - split - 34, 0xB9E9CB);
                graphics.drawString(font, amount, amountX, y + 5, 0xB9E9CB);
                if (mouseX >= split && mouseX < width - 10 && mouseY >= y && mouseY < y + 20) {
                    tooltip = catalog.stack(entry.getKey());
                }
            }
            // The three bottom lines describe the selection: first its amounts (crafts and surplus
            // only for roots), then its recipe label or its reason, then a recipe note or a usage
            // hint.
            MaterialCalculator.Node selectedNode = selected == null ? null
                    : selectedMaterial ? materialNode(selected) : result.nodes().get(selected);
            if (selectedNode != null) {
                text(graphics, selectedMaterial
                                ? tr("direct_node", catalog.name(selected), selectedNode.required())
                                : tr("node", catalog.name(selected), selectedNode.required(),
                                selectedNode.crafts(), selectedNode.surplus()),
                        12, height - 101, width - 24, 0xE1D0A1);
                text(graphics, selectedNode.recipe() == null
                                ? tr("reason." + selectedNode.reason())
                                : Component.literal(selectedNode.recipe().label()),
                        12, height - 87, width - 24, 0xB8CADA);
                text(graphics, selectedMaterial ? tr("direct_hint")
                                : selectedNode.recipe() == null || selectedNode.recipe().note().isEmpty()
                                ? tr("selection_hint") : tr("note." + selectedNode.recipe().note()),
                        12, height - 73, width - 24, 0xD6B584);
            }
        }
        text(graphics, tr("footer"), 12, height - 27, width - 24, 0xA3B5C5);
        text(graphics, tr("shared"), 12, height - 14, width - 24, 0x849CAB);
        // Widgets are drawn after the panels and before the tooltip, so the tooltip stays on top.
        super.render(graphics, mouseX, mouseY, partialTick);
        if (!tooltip.isEmpty()) {
            graphics.renderTooltip(font, tooltip, mouseX, mouseY);
        }
    }

    /**
     * Draws text cut to the given pixel width, raising the width to at least 1 when a narrow
     * screen makes it zero or negative; getString drops the component's styling.
     */
    private void text(GuiGraphics graphics, Component text, int x, int y, int width, int color) {
        graphics.drawString(font, font.plainSubstrByWidth(text.getString(), Math.max(1, width)), x, y, color);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        // Clicks outside the row band, or made before any result exists, fall through; the band
        // uses the same row count as render.
        if (result == null || mouseY < 68 || mouseY >= 68 + Math.max(1, (bottom - 70) / 20) * 20) {
            return false;
        }
        // A left or right click on a tree row selects it, and a right click on a root also toggles
        // its collapsed state and rebuilds the tree. Clicks below the last row are still consumed.
        if (mouseX >= 10 && mouseX < split && (button == 0 || button == 1)) {
            int index = treeScroll + (int) (mouseY - 68) / 20;
            if (index < tree.size()) {
                TreeRow row = tree.get(index);
                selected = row.key();
                selectedMaterial = row.depth() > 0;
                if (button == 1 && !selectedMaterial) {
                    if (!collapsed.add(selected)) {
                        collapsed.remove(selected);
                    }
                    rebuildTree();
                }
                updateButtons();
            }
            return true;
        }
        // In the totals panel only a left click selects, and the selection is always a material.
        if (mouseX >= split && button == 0) {
            int index = totalScroll + (int) (mouseY - 68) / 20;
            if (index < totals.size()) {
                selected = totals.get(index).getKey();
                selectedMaterial = true;
                updateButtons();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Each wheel notch moves three rows in the panel under the pointer; negative or excess
        // offsets are clamped in render.
        if (mouseX < split) {
            treeScroll -= (int) Math.signum(scrollY) * 3;
        } else {
            totalScroll -= (int) Math.signum(scrollY) * 3;
        }
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Ctrl+C copies only while the copy button is active, that is, when a finished result
        // exists.
        if (keyCode == InputConstants.KEY_C && hasControlDown() && copyButton.active) {
            copy();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private void chooseRecipe() {
        // The key is captured now, so the entries still act on it when they run later from another
        // screen.
        String selection = selected;
        List<ChoiceScreen.Entry> entries = new ArrayList<>();
        entries.add(new ChoiceScreen.Entry(tr("automatic"), ItemStack.EMPTY, true, () -> {
            choices.recipes.remove(selection);
            returnAndRecalculate();
        }));
        entries.add(new ChoiceScreen.Entry(tr("stop"), catalog.stack(selection), true, () -> {
            choices.recipes.put(selection, "");
            returnAndRecalculate();
        }));
        // Unusable recipes are listed disabled with their issue. Each label shows the recipe
        // label, its output and whether the recipe is normal or an estimate.
        for (MaterialCalculator.Recipe recipe : catalog.recipes.getOrDefault(selection, List.of())) {
            MutableComponent label = Component.literal(recipe.label() + " → " + recipe.output() + " / ")
                    .append(recipe.usable()
                            ? tr(recipe.automatic() ? "recipe_normal" : "note.estimate")
                            : tr("issue." + recipe.issue()));
            entries.add(new ChoiceScreen.Entry(label, catalog.stack(selection), recipe.usable(), () -> {
                choices.recipes.put(selection, recipe.id());
                returnAndRecalculate();
            }));
        }
        minecraft.setScreen(new ChoiceScreen(this, tr("choose_recipe", catalog.name(selection)), entries));
    }

    private void chooseInput() {
        // Lists one entry per input slot of the selected node's recipe.
        MaterialCalculator.Recipe recipe = result.nodes().get(selected).recipe();
        List<ChoiceScreen.Entry> entries = new ArrayList<>();
        for (int index = 0; index < recipe.inputs().size(); index++) {
            int slot = index;
            List<MaterialCalculator.Amount> alternatives = recipe.inputs().get(index).alternatives();
            // Preferences are stored under the recipe id and slot index, so slot 2 of recipe R is
            // "R:2". When no alternative matches the preference, the slot shows its first
            // alternative.
            String preference = choices.ingredients.get(recipe.id() + ":" + index);
            MaterialCalculator.Amount active = alternatives.stream()
                    .filter(alternative -> alternative.key().equals(preference))
                    .findFirst()
                    .orElse(alternatives.getFirst());
            Component label = tr("input", index + 1, catalog.name(active.key()), active.count(), alternatives.size());
            entries.add(new ChoiceScreen.Entry(label, catalog.stack(active.key()), true,
                    () -> chooseAlternative(recipe, slot)));
        }
        minecraft.setScreen(new ChoiceScreen(this, tr("alternatives"), entries));
    }

    private void chooseAlternative(MaterialCalculator.Recipe recipe, int index) {
        List<ChoiceScreen.Entry> entries = new ArrayList<>();
        for (MaterialCalculator.Amount amount : recipe.inputs().get(index).alternatives()) {
            Component label = Component.literal(catalog.name(amount.key()) + " ×" + amount.count()
                    + " [" + catalog.itemId(amount.key()) + "]");
            entries.add(new ChoiceScreen.Entry(label, catalog.stack(amount.key()), true, () -> {
                choices.ingredients.put(recipe.id() + ":" + index, amount.key());
                returnAndRecalculate();
            }));
        }
        // The parent is the screen currently shown, the slot list, so backing out returns there;
        // choosing an alternative goes straight back to this screen.
        this.minecraft.setScreen(new ChoiceScreen(this.minecraft.screen, tr("choose_input"), entries));
    }

    /**
     * Recalculates before switching back; setScreen re-runs init, which keeps the existing catalog
     * and refreshes the buttons.
     */
    private void returnAndRecalculate() {
        recalculate();
        this.minecraft.setScreen(this);
    }

    /**
     * Builds a plain-text report of header lines, totals and every node, then puts it on the
     * clipboard. It reads result directly, so it relies on the copy button being active.
     */
    private void copy() {
        StringBuilder builder = new StringBuilder(tr("title").getString()).append('\n')
                .append(status.getString()).append('\n');
        builder.append(tr("footer").getString()).append('\n')
                .append(tr("shared").getString()).append("\n\n");
        builder.append(tr("totals").getString()).append('\n');
        for (Map.Entry<String, Long> total : totals) {
            String key = total.getKey();
            long count = total.getValue();
            // Totals are also split into full stacks and a remainder: 200 with a max stack size of
            // 64 gives "3s + 8". The max(1, ...) keeps a zero stack size from dividing by zero.
            int stack = Math.max(1, catalog.stack(key).getMaxStackSize());
            builder.append(catalog.name(key)).append(" [").append(key).append("]: ")
                    .append(count).append(" (").append(count / stack).append("s + ")
                    .append(count % stack).append(") / ").append(tr("reason." + materialReason(key)).getString())
                    .append('\n');
        }
        builder.append('\n').append(tr("tree").getString()).append('\n');
        // Nodes with a recipe also list each input, with its per-craft count combined with crafts
        // through MaterialCalculator.multiply; nodes without one show only their reason.
        for (MaterialCalculator.Node node : result.nodes().values()) {
            builder.append(catalog.name(node.key())).append(" [").append(node.key()).append("] ×")
                    .append(node.required());
            if (node.recipe() == null) {
                builder.append(" / ").append(tr("reason." + node.reason()).getString());
            } else {
                builder.append(" / ").append(node.recipe().label()).append(" / crafts=")
                        .append(node.crafts()).append(" / surplus=").append(node.surplus());
                if (!node.recipe().note().isEmpty()) {
                    builder.append(" / ").append(tr("note." + node.recipe().note()).getString());
                }
                for (MaterialCalculator.Amount input : node.inputs()) {
                    builder.append("\n  -> ").append(catalog.name(input.key())).append(" [")
                            .append(input.key()).append("] ×")
                            .append(MaterialCalculator.multiply(node.crafts(), input.count()));
                }
            }
            builder.append('\n');
        }
        minecraft.keyboardHandler.setClipboard(builder.toString());
        status = tr("copied");
    }

    @Override
    public void onClose() {
        // Goes back to the screen that opened this one, never to a ChoiceScreen.
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
