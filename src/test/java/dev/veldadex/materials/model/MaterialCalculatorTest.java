/*
 * Checks MaterialCalculator.calculate and selected on hand-built recipes with plain string keys,
 * without the host or JEI. The recipe helper makes one single-alternative slot of amount 1 per
 * input and uses the id as the name, with an empty issue and note. Results are read through the
 * nodes map, per key, and the totals map.
 */
package dev.veldadex.materials.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dev.veldadex.materials.model.MaterialCalculator.Amount;
import dev.veldadex.materials.model.MaterialCalculator.Choices;
import dev.veldadex.materials.model.MaterialCalculator.Ingredient;
import dev.veldadex.materials.model.MaterialCalculator.Recipe;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

final class MaterialCalculatorTest {
    /**
     * Repeating an input key, as "plank", "plank", makes two slots, which the calculator sums into
     * one amount.
     */
    private static Recipe recipe(String id, long output, boolean automatic, String... inputs) {
        return new Recipe(id, id, output, List.of(inputs).stream()
                .map(key -> new Ingredient(List.of(new Amount(key, 1)))).toList(), automatic, "", "");
    }

    @Test
    void craftsRoundUpAndSurplusAndEqualKeysAreSummed() {
        var candidates = Map.of("stick", List.of(recipe("sticks", 4, true, "plank", "plank")),
                "torch", List.of(recipe("torches", 4, true, "stick", "plank")));
        var demands = new LinkedHashMap<String, Long>();
        demands.put("stick", 10L);
        demands.put("torch", 8L);
        var result = MaterialCalculator.calculate(demands, candidates, new Choices());
        var stick = result.nodes().get("stick");
        // 10 sticks at 4 per craft round up to 3 crafts, making 12, so 2 are surplus.
        assertEquals(List.of(3L, 2L), List.of(stick.crafts(), stick.surplus()));
        assertEquals(List.of(new Amount("plank", 2)), stick.inputs());
        assertEquals(List.of(2L, 0L), List.of(result.nodes().get("torch").crafts(), result.nodes().get("torch").surplus()));
        // Planks are 3 × 2 for the sticks plus 2 × 1 for the torches, 8 in all; the 2 sticks the
        // torches use appear in the totals.
        assertEquals(Map.of("plank", 8L, "stick", 2L), result.totals());
    }

    @Test
    void manualChoiceOfMissingOrUnusableRecipeGivesNoRecipe() {
        // Not automatic and carrying the "outputs" issue, so choosing it by hand must give no
        // recipe.
        var unusable = new Recipe("broken", "broken", 1, List.of(), false, "outputs", "");
        var candidates = List.of(recipe("auto", 1, true, "a"), unusable);
        var choices = new Choices();
        choices.recipes.put("x", "missing");
        assertNull(MaterialCalculator.selected("x", candidates, choices));
        choices.recipes.put("x", "broken");
        assertNull(MaterialCalculator.selected("x", candidates, choices));
        choices.recipes.remove("x");
        // With no manual choice left, the automatic candidate is picked.
        assertEquals("auto", MaterialCalculator.selected("x", candidates, choices).id());
    }

    @Test
    void reasonsForItemsWithoutRecipe() {
        var candidates = new LinkedHashMap<String, List<Recipe>>();
        candidates.put("raw", List.of());
        candidates.put("review", List.of(recipe("press", 1, false, "a")));
        candidates.put("manual", List.of(recipe("craft", 1, true, "a")));
        var choices = new Choices();
        // An empty chosen id stops the item by hand.
        choices.recipes.put("manual", "");
        var demands = new LinkedHashMap<String, Long>();
        // "limit" is deliberately absent from the candidates; each key's reason equals its own
        // name, and none is expanded, so the totals equal the demands.
        for (String key : List.of("raw", "limit", "review", "manual")) demands.put(key, 5L);
        var result = MaterialCalculator.calculate(demands, candidates, choices);
        for (String key : demands.keySet()) assertEquals(key, result.nodes().get(key).reason());
        assertEquals(demands, result.totals());
    }

    @Test
    void zeroNegativeAndOverflowingCountsAreRejected() {
        assertThrows(IllegalArgumentException.class, () -> new Amount("a", 0));
        // Zero is refused with IllegalArgumentException but a negative count with
        // ArithmeticException.
        assertThrows(ArithmeticException.class, () -> new Amount("a", -1));
        assertThrows(IllegalArgumentException.class, () -> MaterialCalculator.calculate(Map.of("a", 0L), Map.of(), new Choices()));
        var big = Map.of("a", List.of(new Recipe("r", "r", 1, List.of(new Ingredient(List.of(new Amount("b", 1000)))), true, "", "")));
        // 2,000,000,000 crafts each needing 1000 b is 2 × 10^12 b, which must throw.
        assertThrows(ArithmeticException.class, () -> MaterialCalculator.calculate(Map.of("a", 2_000_000_000L), big, new Choices()));
    }
}
