/*
 * Expands requested item amounts by one recipe level into material totals, using immutable recipe
 * records and user choices. selected picks a recipe per item, preferring a manual choice and
 * otherwise the first usable automatic one. inputs reduces the chosen recipe's ingredient slots to
 * summed amounts. calculate scales those amounts by the number of crafts. Every count passes
 * through checked, add and multiply, which keep values within 0 to MAX_COUNT and raise
 * ArithmeticException otherwise.
 */
package dev.veldadex.materials.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class MaterialCalculator {
    public static final long MAX_COUNT = 1_000_000_000_000L;
    public static final int MAX_MATERIALS = 256;

    private MaterialCalculator() {}

    /**
     * Counts must be from 1 to MAX_COUNT; zero is rejected separately because checked allows it.
     */
    public record Amount(String key, long count) {
        public Amount {
            Objects.requireNonNull(key);
            checked(count);
            if (count == 0) throw new IllegalArgumentException("Zero amount");
        }
    }

    public record Ingredient(List<Amount> alternatives) {
        public Ingredient {
            alternatives = List.copyOf(alternatives);
            if (alternatives.isEmpty()) throw new IllegalArgumentException("Empty ingredient");
        }
    }

    /**
     * output must be positive; inputs is copied so the record stays immutable.
     */
    public record Recipe(String id, String label, long output, List<Ingredient> inputs,
            boolean automatic, String issue, String note) {
        public Recipe {
            inputs = List.copyOf(inputs);
            if (output <= 0) throw new IllegalArgumentException("Invalid output");
        }

        public boolean usable() {
            return issue.isEmpty() && !inputs.isEmpty();
        }
    }

    /**
     * recipes maps item key to recipe id; ingredients maps "recipeId:slotIndex" to the chosen
     * alternative's key.
     */
    public static final class Choices {
        public final Map<String, String> recipes = new HashMap<>();
        public final Map<String, String> ingredients = new HashMap<>();
    }

    public record Node(String key, long required, long crafts, long surplus, Recipe recipe,
            List<Amount> inputs, String reason) {}

    public record Result(Map<String, Node> nodes, Map<String, Long> totals, List<String> roots) {}

    /**
     * A manual choice is strict: if its id is missing or unusable the result is null, with no
     * fallback to an automatic recipe. A null candidate list also gives null.
     */
    public static Recipe selected(String key, List<Recipe> candidates, Choices choices) {
        if (candidates == null) return null;
        String manual = choices.recipes.get(key);
        if (manual != null) {
            return candidates.stream()
                    .filter(recipe -> recipe.id().equals(manual) && recipe.usable()).findFirst().orElse(null);
        }
        return candidates.stream().filter(recipe -> recipe.automatic() && recipe.usable())
                .findFirst().orElse(null);
    }

    /**
     * Each slot uses the manually chosen alternative if it is listed there, otherwise its first
     * alternative. Slots that resolve to the same key are summed, in first-seen order.
     */
    public static List<Amount> inputs(Recipe recipe, Choices choices) {
        var totals = new LinkedHashMap<String, Long>();
        for (int index = 0; index < recipe.inputs().size(); index++) {
            var alternatives = recipe.inputs().get(index).alternatives();
            String manual = choices.ingredients.get(recipe.id() + ':' + index);
            var selected = alternatives.stream().filter(amount -> amount.key().equals(manual))
                    .findFirst().orElse(alternatives.getFirst());
            totals.merge(selected.key(), selected.count(), MaterialCalculator::add);
        }
        return totals.entrySet().stream().map(entry -> new Amount(entry.getKey(), entry.getValue())).toList();
    }

    public static Result calculate(Map<String, Long> rootDemands,
            Map<String, List<Recipe>> candidates, Choices choices) {
        var nodes = new LinkedHashMap<String, Node>();
        var totals = new LinkedHashMap<String, Long>();
        // Each root is expanded only one level. Recipe inputs, or the root itself when it has no
        // recipe, are added to totals.
        for (var root : rootDemands.entrySet()) {
            if (root.getValue() <= 0) throw new IllegalArgumentException("Invalid root demand");
            long required = checked(root.getValue());
            long crafts = 0;
            long surplus = 0;
            String key = root.getKey();
            var recipeOptions = candidates.get(key);
            var recipe = selected(key, recipeOptions, choices);
            var input = List.<Amount>of();
            String reason = "";
            if (recipe != null) {
                // Ceiling division. For example, required 10 with output 4 gives 1 + 9/4 = 3
                // crafts, and the surplus is 3*4 - 10 = 2.
                crafts = 1 + (required - 1) / recipe.output();
                surplus = multiply(crafts, recipe.output()) - required;
                input = inputs(recipe, choices);
                for (var next : input) {
                    totals.merge(next.key(), multiply(crafts, next.count()), MaterialCalculator::add);
                }
            } else {
                // With no list the reason is "limit", with an empty list "raw", and with
                // candidates but none selected "review"; any manual choice overrides it with
                // "manual".
                reason = recipeOptions == null ? "limit" : recipeOptions.isEmpty() ? "raw" : "review";
                if (choices.recipes.containsKey(key)) reason = "manual";
                totals.merge(key, required, MaterialCalculator::add);
            }
            nodes.put(key, new Node(key, required, crafts, surplus, recipe, input, reason));
        }
        return new Result(Collections.unmodifiableMap(nodes), Collections.unmodifiableMap(totals), List.copyOf(rootDemands.keySet()));
    }

    /**
     * Also validates results of add and multiply, so overflow past MAX_COUNT fails even when it
     * fits in a long.
     */
    private static long checked(long value) {
        if (value < 0 || value > MAX_COUNT) throw new ArithmeticException("Material count exceeds supported range");
        return value;
    }

    public static long add(long left, long right) {
        return checked(Math.addExact(left, right));
    }

    public static long multiply(long left, long right) {
        return checked(Math.multiplyExact(left, right));
    }
}
