/*
 * Checks how JeiCatalog turns the runtime's recipes into item keys and calculator recipes.
 * catalog() appends test-specific world lines to shared item and category lines, restarts the host
 * and wraps the plugin's current runtime. recipes() keeps calling advance until it returns true
 * and then reads the catalog's recipe map, so lookups work in steps rather than all at once. The
 * host's "jei on" command replaces the runtime, which an existing catalog must then refuse.
 */
package dev.veldadex.materials.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.veldadex.materials.model.MaterialCalculator;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

final class JeiCatalogTest {
    /**
     * The bucket is a container with a:b after it and the saw a tool; recipes using either get the
     * "remainder" issue.
     */
    private static final List<String> ITEMS = List.of("item a:a 64 A", "item a:b 64 B", "item a:c 64 C",
            "tool a:saw Saw", "container a:bucket 16 a:b Bucket", "category minecraft:crafting Crafting",
            "category a:press Press");

    private static JeiCatalog catalog(List<String> world) {
        var lines = new ArrayList<>(ITEMS);
        lines.addAll(world);
        Main.start(lines);
        return new JeiCatalog(MaterialsJeiPlugin.runtime);
    }

    private static ItemStack stack(String id, int count, String name) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)), count, name);
    }

    private static List<MaterialCalculator.Recipe> recipes(JeiCatalog catalog, String key) {
        // Empty body on purpose: only the side effect of advance matters, and the loop ends when
        // it reports the key finished.
        while (!catalog.advance(key)) {
        }
        return catalog.recipes.get(key);
    }

    @Test
    void variantsGetTheirOwnKeysAndCountIsIgnored() {
        var catalog = catalog(List.of());
        // Count plays no part in the key: 5 torches and 1 share #0, while a custom name gets its
        // own #1.
        assertEquals("a:a#0", catalog.key(stack("a:a", 5, null)));
        assertEquals("a:a#1", catalog.key(stack("a:a", 1, "Named")));
        assertEquals("a:a#0", catalog.key(stack("a:a", 1, null)));
        // The catalog's stack for a:a#0 has count 1 although it was first seen with 5.
        assertEquals(List.of(1, "Named"), List.of(catalog.stack("a:a#0").getCount(), catalog.name("a:a#1")));
    }

    @Test
    void automaticRecipesComeFirstAndFailuresAreMarked() {
        var catalog = catalog(List.of(
                "recipe a:press a:z a:a <- a:b",
                "recipe a:press a:layout a:a <-",
                "recipe a:press a:outputs a:a a:b <- a:b",
                "recipe a:press a:complex a:a <- a:b*1|a:b*2",
                "recipe a:press a:non_item a:a <- fluid:water",
                "recipe a:press a:remainder a:a <- a:bucket",
                "recipe a:press a:tool a:a <- a:b a:saw",
                "recipe a:press a:inputs a:a <- _",
                "recipe minecraft:crafting - a:a*2 <- a:b|a:c _ a:c"));
        var recipes = recipes(catalog, catalog.key(stack("a:a", 1, null)));
        // The automatic crafting recipe comes first; the unnamed one is numbered "/1" because its
        // id is "-"; the Press recipes follow sorted by id.
        assertEquals(List.of("minecraft:crafting/1", "a:press/a:complex", "a:press/a:inputs", "a:press/a:layout",
                "a:press/a:non_item", "a:press/a:outputs", "a:press/a:remainder", "a:press/a:tool", "a:press/a:z"),
                recipes.stream().map(MaterialCalculator.Recipe::id).toList());
        // "layout" has no input slots so no layout exists; "inputs" has only an empty slot; the
        // saw counts as a remainder too.
        assertEquals(List.of("", "complex", "inputs", "layout", "non_item", "outputs", "remainder", "remainder", ""),
                recipes.stream().map(MaterialCalculator.Recipe::issue).toList());
        var crafting = recipes.getFirst();
        // Crafting yields 2 and keeps 2 input slots because the empty "_" slot is dropped; its
        // first slot offers a:b or a:c.
        assertEquals(List.of(2L, 2), List.of(crafting.output(), crafting.inputs().size()));
        assertEquals(List.of("a:b#0", "a:c#0"), crafting.inputs().getFirst().alternatives().stream()
                .map(MaterialCalculator.Amount::key).toList());
        // a:z has no issue but, as a Press recipe, is not automatic and gets the "estimate" note.
        assertEquals(List.of(true, false, "estimate"), List.of(crafting.automatic(), recipes.getLast().automatic(),
                recipes.getLast().note()));
    }

    @Test
    void recipeAndCategoryCapsMarkTheItemLimited() {
        var world = new ArrayList<String>();
        for (int index = 0; index < 65; index++) world.add("recipe a:press a:r" + index + " a:a <- a:b");
        var catalog = catalog(world);
        String key = catalog.key(stack("a:a", 1, null));
        // 65 recipes in one category are cut to 64, and the key is recorded as limited.
        assertEquals(64, recipes(catalog, key).size());
        assertEquals(List.of(key), List.copyOf(catalog.limited));
        world.clear();
        for (int index = 0; index < 33; index++)
            world.addAll(List.of("category a:c" + index + " C", "recipe a:c" + index + " a:r a:a <- a:b"));
        catalog = catalog(world);
        // The new catalog has to see the stack before its key can be advanced; the key string is
        // the same as in the old catalog.
        catalog.key(stack("a:a", 1, null));
        assertEquals(32, recipes(catalog, key).size());
        assertEquals(List.of(key), List.copyOf(catalog.limited));
    }

    @Test
    void staleRuntimeIsRefused() {
        var catalog = catalog(List.of("recipe a:press a:r a:a <- a:b"));
        // "jei on" hands over a new runtime, so the old catalog turns invalid and advance throws,
        // while a catalog over the new runtime is valid.
        Main.run("jei on");
        assertFalse(catalog.valid());
        assertThrows(IllegalStateException.class, () -> catalog.advance("a:a#0"));
        assertTrue(new JeiCatalog(MaterialsJeiPlugin.runtime).valid());
    }
}
