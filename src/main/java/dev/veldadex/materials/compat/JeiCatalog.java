/*
 * Builds a per-item catalog of JEI recipes for the material calculator by turning JEI recipe
 * layouts into MaterialCalculator.Recipe values. Item stacks are interned under keys of the form
 * "itemId#n", so variants with different components stay distinct. advance is called repeatedly
 * for one key. The first call gathers recipe references into a Task, and later calls parse a few
 * of them each until the sorted, immutable list is stored in recipes. The whole catalog is tied to
 * one JEI runtime and refuses to work once the plugin reports a different one.
 */
package dev.veldadex.materials.compat;

import dev.veldadex.materials.model.MaterialCalculator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.recipe.IFocus;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

public final class JeiCatalog {
    private static final int MAX_RECIPES = 64;
    private static final int MAX_CATEGORIES = 32;
    private static final int MAX_SLOTS = 64;
    private static final int MAX_ALTERNATIVES = 256;
    private static final Set<String> AUTOMATIC = Set.of(
            "minecraft:crafting",
            "minecraft:smelting",
            "minecraft:blasting",
            "minecraft:smoking",
            "minecraft:stonecutting");

    private final IJeiRuntime runtime;
    /**
     * Interned one-count copies of every stack seen, keyed by "itemId#n", in the order they were
     * first seen.
     */
    private final Map<String, ItemStack> stacks = new LinkedHashMap<>();
    /**
     * Maps an item registry id to its variant keys in discovery order; a key's suffix is its index
     * in this list.
     */
    private final Map<String, List<String>> variants = new HashMap<>();
    /**
     * Finished results per item key: automatic recipes first, then sorted by id; failed recipes
     * are kept with their issue set.
     */
    public final Map<String, List<MaterialCalculator.Recipe>> recipes = new LinkedHashMap<>();
    /**
     * Keys whose lookup hit the category cap or the recipe cap, so their recipe lists may be
     * incomplete.
     */
    public final Set<String> limited = new HashSet<>();
    /**
     * Only one item is parsed at a time; asking advance for another key throws this progress away.
     */
    private Task task;

    public JeiCatalog(IJeiRuntime runtime) {
        this.runtime = runtime;
    }

    /**
     * Compares by identity with the plugin's static field, so this becomes false once JEI drops or
     * replaces its runtime.
     */
    public boolean valid() {
        return runtime == MaterialsJeiPlugin.runtime;
    }

    public ItemStack stack(String key) {
        return stacks.getOrDefault(key, ItemStack.EMPTY);
    }

    public String name(String key) {
        return stack(key).getHoverName().getString();
    }

    public String itemId(String key) {
        return BuiltInRegistries.ITEM.getKey(stack(key).getItem()).toString();
    }

    /**
     * Finds the existing variant key whose stack matches both item and components, or registers a
     * new one. For example, the third distinct variant of an item gets suffix #2. Lookups
     * therefore have a side effect: parse calls this on every output and input, which grows stacks
     * and variants.
     */
    public String key(ItemStack stack) {
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        List<String> known = variants.computeIfAbsent(id, ignored -> new ArrayList<>());
        for (var variant : known) if (ItemStack.isSameItemSameComponents(stacks.get(variant), stack)) return variant;
        String key = id + '#' + known.size();
        stacks.put(key, stack.copyWithCount(1));
        known.add(key);
        return key;
    }

    /**
     * Returns false while recipe references remain, so the caller keeps calling until it gets
     * true. Once true, recipes holds the key's list.
     */
    public boolean advance(String key) {
        if (!valid()) throw new IllegalStateException("JEI runtime changed");
        if (recipes.containsKey(key)) return true;
        if (task == null || !task.key.equals(key)) task = start(key);
        // Parse at most a few recipes per call within a small time budget.
        long deadline = System.nanoTime() + 8_000_000L;
        // With short-circuiting, work is only incremented while refs remain, and "work++ < 4"
        // allows at most four parses per call. The deadline is checked before each parse, so a
        // single slow parse can still run past the 8 ms budget.
        for (int work = 0; task.next < task.refs.size() && work++ < 4 && System.nanoTime() < deadline; ) {
            var ref = task.refs.get(task.next++);
            try {
                // next has already been incremented here, so the ordinal passed to parse is
                // 1-based.
                var parsed = parse(ref.category(), ref.recipe(), key, task.next);
                if (parsed != null) task.parsed.add(parsed);
            } catch (RuntimeException | LinkageError exception) {
                // An exception in one recipe becomes a failed entry labelled with its category
                // uid, so the other recipes still get parsed.
                task.parsed.add(failed("layout:" + task.next, ref.category().getRecipeType().getUid().toString(), "layout"));
            }
        }
        if (task.next < task.refs.size()) return false;
        // Sorting on the negated flag puts automatic recipes first, because false sorts before
        // true; ties are broken by id.
        task.parsed.sort(Comparator.<MaterialCalculator.Recipe, Boolean>comparing(recipe -> !recipe.automatic())
                .thenComparing(MaterialCalculator.Recipe::id));
        recipes.put(key, List.copyOf(task.parsed));
        task = null;
        return true;
    }

    /**
     * Focuses on the item as an OUTPUT, keeps up to 32 categories, visits the AUTOMATIC types
     * first and then the rest by uid, and gathers at most 64 recipe references.
     */
    private Task start(String key) {
        Task value = new Task(key);
        var focus = runtime.getJeiHelpers().getFocusFactory().createFocus(RecipeIngredientRole.OUTPUT,
                VanillaTypes.ITEM_STACK, stack(key));
        try {
            var categories = runtime.getRecipeManager().createRecipeCategoryLookup().limitFocus(List.of(focus))
                    .get().limit(MAX_CATEGORIES + 1L).toList();
            if (categories.size() > MAX_CATEGORIES) limited.add(key);
            var selected = new ArrayList<>(categories.subList(0, Math.min(categories.size(), MAX_CATEGORIES)));
            selected.sort(Comparator.<IRecipeCategory<?>, Boolean>comparing(category -> !AUTOMATIC.contains(
                            category.getRecipeType().getUid().toString()))
                    .thenComparing(category -> category.getRecipeType().getUid().toString()));
            for (var category : selected) {
                collect(value, category, List.of(focus));
                if (value.refs.size() >= MAX_RECIPES) {
                    limited.add(key);
                    break;
                }
            }
        } catch (RuntimeException | LinkageError exception) {
            // If the lookup fails, refs stays empty, so advance finishes on its next check with
            // this single failed entry.
            value.parsed.add(failed("lookup", "JEI", "layout"));
        }
        return value;
    }

    /**
     * Caps each category at the capacity left, so refs never grows past MAX_RECIPES.
     */
    private <T> void collect(Task value, IRecipeCategory<T> category, List<? extends IFocus<?>> focuses) {
        runtime.getRecipeManager().createRecipeLookup(category.getRecipeType()).limitFocus(focuses)
                .get().limit(MAX_RECIPES - value.refs.size())
                .forEach(recipe -> value.refs.add(new Ref(category, recipe)));
    }

    @SuppressWarnings("unchecked")
    private <T> MaterialCalculator.Recipe parse(IRecipeCategory<T> category, Object recipe, String output, int ordinal) {
        T typed = (T) recipe;
        String type = category.getRecipeType().getUid().toString();
        var name = category.getRegistryName(typed);
        String id = type + '/' + Objects.requireNonNullElse(name, ordinal);
        String label = category.getTitle().getString() + " / " + Objects.requireNonNullElse(name, "#" + ordinal);
        var drawable = runtime.getRecipeManager().createRecipeLayoutDrawable(category, typed,
                runtime.getJeiHelpers().getFocusFactory().getEmptyFocusGroup());
        if (drawable.isEmpty()) return failed(id, label, "layout");
        var slots = drawable.get().getRecipeSlotsView();
        var outputSlots = slots.getSlotViews(RecipeIngredientRole.OUTPUT).stream()
                .filter(slot -> !slot.isEmpty()).toList();
        // Exactly one non-empty output slot is required.
        if (outputSlots.size() != 1) return failed(id, label, "outputs");
        // Every output alternative must be an item that resolves to the requested key and has the
        // same count. That count becomes the recipe's output.
        var alternatives = outputSlots.getFirst().getAllIngredients().limit(MAX_ALTERNATIVES + 1L).toList();
        if (alternatives.isEmpty() || alternatives.size() > MAX_ALTERNATIVES) return failed(id, label, "outputs");
        long out = -1L;
        for (var ingredient : alternatives) {
            var item = ingredient.getIngredient(VanillaTypes.ITEM_STACK);
            if (item.isEmpty() || item.get().isEmpty()) return failed(id, label, "outputs");
            if (!key(item.get()).equals(output)) return failed(id, label, "outputs");
            if (out >= 0 && out != item.get().getCount()) return failed(id, label, "outputs");
            out = item.get().getCount();
        }
        var inputs = new ArrayList<MaterialCalculator.Ingredient>();
        var inputViews = slots.getSlotViews(RecipeIngredientRole.INPUT);
        // More than 64 input slots, or more than 256 alternatives in a slot, is marked complex.
        if (inputViews.size() > MAX_SLOTS) return failed(id, label, "complex");
        for (var slot : inputViews) {
            if (slot.isEmpty()) continue;
            var values = slot.getAllIngredients().limit(MAX_ALTERNATIVES + 1L).toList();
            if (values.size() > MAX_ALTERNATIVES) return failed(id, label, "complex");
            // A TreeMap orders alternatives by key, so the default "first" alternative in
            // MaterialCalculator.inputs is the lexicographically smallest key. Equal keys with
            // equal counts collapse into one; differing counts reject the recipe.
            var options = new TreeMap<String, MaterialCalculator.Amount>();
            for (var ingredient : values) {
                var item = ingredient.getIngredient(VanillaTypes.ITEM_STACK);
                if (item.isEmpty()) return failed(id, label, "non_item");
                if (item.get().isEmpty()) return failed(id, label, "complex");
                // Ingredients that leave a remainder or can take damage are rejected, since a
                // plain count cannot describe their consumption.
                if (item.get().hasCraftingRemainingItem() || item.get().isDamageableItem())
                    return failed(id, label, "remainder");
                var amount = new MaterialCalculator.Amount(key(item.get()), item.get().getCount());
                var previous = options.putIfAbsent(amount.key(), amount);
                if (previous != null && previous.count() != amount.count()) return failed(id, label, "complex");
            }
            if (!options.isEmpty()) inputs.add(new MaterialCalculator.Ingredient(List.copyOf(options.values())));
        }
        if (inputs.isEmpty()) return failed(id, label, "inputs");
        boolean automatic = AUTOMATIC.contains(type);
        // A note, not an issue, so the recipe stays usable. Crafting and stonecutting get no note,
        // other automatic types get "fuel", and everything else gets "estimate".
        String note = automatic ? type.equals("minecraft:crafting") ||
                type.equals("minecraft:stonecutting") ? "" : "fuel" : "estimate";
        return new MaterialCalculator.Recipe(id, label, out, inputs, automatic, "", note);
    }

    /**
     * An output of 1 passes Recipe's positive-output check. The issue text and empty inputs make
     * usable() false.
     */
    private static MaterialCalculator.Recipe failed(String id, String label, String issue) {
        return new MaterialCalculator.Recipe(id, label, 1L, List.of(), false, issue, "");
    }

    /**
     * Does nothing when the runtime is stale.
     */
    public void showRecipes(String key) {
        if (valid()) runtime.getRecipesGui().show(runtime.getJeiHelpers().getFocusFactory()
                .createFocus(RecipeIngredientRole.OUTPUT, VanillaTypes.ITEM_STACK, stack(key)));
    }

    /**
     * Holds the raw recipe as Object; parse casts it back to the category's type parameter.
     */
    private record Ref(IRecipeCategory<?> category, Object recipe) {}

    private static final class Task {
        final String key;
        final List<Ref> refs = new ArrayList<>();
        final List<MaterialCalculator.Recipe> parsed = new ArrayList<>();
        /**
         * Index of the next ref to parse.
         */
        int next;

        Task(String key) {
            this.key = key;
        }
    }
}
