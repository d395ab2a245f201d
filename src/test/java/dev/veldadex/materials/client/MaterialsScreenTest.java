/*
 * Drives the materials view through the host's text commands and checks the frames, clipboard and
 * printed output it produces. Most tests open the view through the planner's action button, let it
 * resolve with ticks, then send clicks, keys and typed text. They match lines of the form "x,y
 * text" in the frame that "show" prints. The host, the Minecraft instance and its clipboard hold
 * the state between commands, so every test relies on the host being started first.
 */
package dev.veldadex.materials.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.veldadex.api.PlannerAddonApi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The jobs of the materials view, driven through the example host over stubs/world.txt. */
final class MaterialsScreenTest {
    /**
     * Status line of the world file once resolved; "12,32 " is its 6-character position prefix,
     * which the copy test strips with substring(6).
     */
    private static final String READY = "12,32 6 materials, 1 need attention, 0 approximate, 0 limited";

    @BeforeEach
    void start() throws IOException {
        // Restarts the host from the shared world lines before every test; the last test then
        // starts it again from its own lines.
        Main.start(Files.readAllLines(Path.of("stubs/world.txt")));
    }

    /** Runs the host's commands and returns what they print. */
    private static String run(String... commands) {
        var buffer = new ByteArrayOutputStream();
        var out = System.out;
        // Autoflush and UTF-8 here, with the same charset when decoding below, keep "×" and "→"
        // intact in the captured text.
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            for (String command : commands) Main.run(command);
        } finally {
            // Restored in finally so a command that throws does not leave later output going into
            // the buffer.
            System.setOut(out);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    /** Opens the view from the planner and lets it resolve. */
    private static String open(String... commands) {
        // The Materials button is drawn at 12,328 and is 100x20, so x=20, y=338 falls inside it;
        // twenty ticks give recipe resolution time to finish before the caller's commands run.
        run("click 20 338", "tick 20");
        // Only the caller's commands are captured, so the opening click's output is not part of
        // the result.
        return run(commands);
    }

    private static ItemStack stack(String id, int count, String name) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)), count, name);
    }

    private static String clipboard() {
        return Minecraft.getInstance().keyboardHandler.getClipboard();
    }

    @Test
    void loadingRegistersTheActionThatOpensTheView() {
        // The planner draws one button per registered action, so finding this one shows that
        // loading registered it.
        assertTrue(run("show").contains("12,328 100x20 [Materials]"));
        String frame = run("click 20 338", "show");
        // No tick has run yet, so the view still shows its resolving message.
        assertTrue(frame.contains("12,12 Materials\n12,32 Resolving recipes...\n"), frame);
    }

    @Test
    void viewIsUnavailableWithoutTheRuntimeOrOnceItIsReplaced() {
        // With JEI switched off before opening, the view reports it unavailable yet still draws
        // its three buttons.
        String frame = run("jei off", "click 20 338", "tick", "show");
        assertTrue(frame.contains("12,32 JEI is not available"), frame);
        assertTrue(frame.contains("(Copy)") && frame.contains("(Recipes)") && frame.contains("(Show in JEI)"), frame);
        run("key escape", "jei on");
        assertTrue(open("show").contains(READY));
        // A second "jei on" while the view is open hands over a new runtime, and after one tick
        // the open view reports JEI unavailable again.
        assertTrue(run("jei on", "tick", "show").contains("12,32 JEI is not available"));
    }

    @Test
    void openingCopiesAndSumsTheStacksSkipsEmptyOnesAndKeysVariantsApart() {
        var stacks = new ArrayList<>(List.of(stack("minecraft:torch", 16, null), ItemStack.EMPTY,
                stack("minecraft:torch", 8, null), stack("minecraft:stick", 4, null), stack("minecraft:stick", 1, "Magic Wand")));
        // Calls the registered action directly and clears the list right after, so the tree
        // checked below proves the view kept its own copy of the stacks.
        PlannerAddonApi.ACTIONS.getFirst().action().accept(Minecraft.getInstance().screen, stacks);
        stacks.clear();
        // The button at 460,10 copies the report, which is read back through the clipboard.
        run("tick 20", "click 460 10");
        // The report is cut at the tree heading, and the filter below keeps node lines and drops
        // the indented "  ->" input lines.
        String tree = clipboard().substring(clipboard().indexOf("Crafting tree\n"));
        // Torch 16 + 8 = 24 in 6 crafts; the empty stack is gone; the renamed stick gets key #1
        // and has no recipe, unlike plain #0.
        assertEquals(List.of("Torch [minecraft:torch#0] ×24 / Crafting / minecraft:torch / crafts=6 / surplus=0",
                "Stick [minecraft:stick#0] ×4 / Crafting / minecraft:stick / crafts=1 / surplus=0",
                "Magic Wand [minecraft:stick#1] ×1 / Raw material: no recipe"),
                tree.lines().filter(line -> line.contains("] ×") && !line.startsWith("  ->")).toList());
    }

    @Test
    void ticksResolveTheTreeAndTotals() {
        String frame = open("show");
        assertTrue(frame.contains(READY), frame);
        // The expanded marker "-" sits left of the torch root, whose count 24 is drawn at the
        // row's right edge.
        assertTrue(frame.contains("16,73 - \n27,69 [item minecraft:torch]\n46,73 Torch\n354,73 ×24\n"), frame);
        assertTrue(frame.contains("55,93 Charcoal\n360,93 ×6\n"), frame);
        assertTrue(frame.contains("414,113 Cobblestone\n606,113 ×72\n"), frame);
        // With no click yet, the detail panel at y=259 describes the torch root.
        assertTrue(frame.contains("12,259 Torch: 24 needed, 6 crafts, 0 surplus\n12,273 Crafting / minecraft:torch\n"), frame);
    }

    @Test
    void rightClickCollapsesARootAndClicksSelectRowsAndTotals() {
        // The trailing 1 sends a right click; it collapses the torch root to "+" and hides the
        // Charcoal child, and a second right click expands it again.
        String frame = open("click 20 75 1", "show");
        assertTrue(frame.contains("16,73 + \n") && !frame.contains("Charcoal\n360"), frame);
        assertTrue(run("click 20 75 1", "show").contains("16,73 - \n27,69 [item minecraft:torch]\n46,73 Torch\n354,73 ×24\n25,93"));
        frame = run("click 20 135", "show");
        // Stick needs 10 and a craft gives 4, so 3 crafts make 12 and leave 2 surplus.
        assertTrue(frame.contains("12,259 Stick: 10 needed, 3 crafts, 2 surplus\n"), frame);
        // x=400 lies in the totals column, so this selects the Diamond total instead of a tree
        // row.
        frame = run("click 400 135", "show");
        assertTrue(frame.contains("12,259 Diamond: 1 in total\n12,273 No automatic recipe: choose one\n"), frame);
        assertTrue(frame.contains("(Recipes)") && frame.contains("[Show in JEI]"), frame);
    }

    @Test
    void choosingARecipeRecalculatesAndAnUnusableOneIgnoresTheClick() {
        // Selects the Diamond row, then the button at 20,310 opens its recipe chooser; the Press
        // recipe is listed only as an estimate.
        String frame = open("click 20 215", "click 20 310", "show");
        assertTrue(frame.contains("12,12 Recipe for Diamond\n")
                && frame.contains("38,113 Press / example:diamond → 1 / estimate, not an automatic recipe\n"), frame);
        frame = run("click 20 110", "tick 20", "show");
        // Choosing the estimate moves Diamond from "need attention" to "approximate" once the tree
        // recalculates.
        assertTrue(frame.contains("12,32 6 materials, 0 need attention, 1 approximate, 0 limited\n")
                && frame.contains("12,259 Diamond: 1 needed, 1 crafts, 0 surplus\n"), frame);
        // Clicking the Stone recipe that leaves an item behind keeps the chooser open instead of
        // applying it.
        frame = run("click 20 175", "click 20 310", "click 20 135", "show");
        assertTrue(frame.contains("12,12 Recipe for Stone\n")
                && frame.contains("38,137 Press / example:stone_from_lava → 1 / leaves an item behind or wears a tool\n"), frame);
    }

    @Test
    void stopMakesTheItemRawByChoice() {
        // The button at 325,310 stops the selected torch, so it is no longer crafted and its 24
        // appear in the totals column.
        String frame = open("click 325 310", "tick 20", "show");
        assertTrue(frame.contains("12,259 Torch: 24 needed, 0 crafts, 0 surplus\n12,273 Stopped here by choice\n"), frame);
        assertTrue(frame.contains("12,32 5 materials, 1 need attention,") && frame.contains("414,153 Torch\n606,153 ×24\n"), frame);
    }

    @Test
    void choosingAnAlternativeRecalculatesWithIt() {
        String frame = open("click 20 135", "click 170 310", "show");
        assertTrue(frame.contains("38,65 Slot 1: Birch Planks ×1 (2 alternatives)\n"), frame);
        // Picks another plank in the stick's first slot, then copies; the report shows the stick's
        // inputs split across oak and birch planks.
        run("click 20 60", "click 20 85", "tick 20", "click 460 10");
        assertTrue(clipboard().contains("Stick [minecraft:stick#0] ×10 / Crafting / minecraft:stick / crafts=3 / surplus=2\n"
                + "  -> Oak Planks [minecraft:oak_planks#0] ×3\n  -> Birch Planks [minecraft:birch_planks#0] ×3\n"), clipboard());
    }

    @Test
    void jeiButtonShowsTheSelectedItemsRecipes() {
        // Exactly one printed line is expected: the runtime's recipe listing for the selected
        // stick.
        assertEquals("JEI: recipes for minecraft:stick: minecraft:stick\n", open("click 20 135", "click 480 310"));
    }

    @Test
    void copyButtonAndControlCPutTheReportOnTheClipboard() {
        // Blanking the clipboard first lets the test tell that a plain "c" key copied nothing.
        Minecraft.getInstance().keyboardHandler.setClipboard("");
        open("key c");
        assertEquals("", clipboard());
        run("key c ctrl");
        String report = clipboard();
        assertTrue(report.startsWith("Materials\n" + READY.substring(6) + "\n"), report);
        // 72 cobblestone is written as one stack of 64 plus 8.
        assertTrue(report.contains("\nCobblestone [minecraft:cobblestone#0]: 72 (1s + 8) / Used directly by a recipe\n"), report);
        assertTrue(report.contains("\nStone [minecraft:stone#0] ×72 / Smelting / minecraft:stone / crafts=72 / surplus=0"
                + " / Needs fuel, not counted\n  -> Cobblestone [minecraft:cobblestone#0] ×72\n"), report);
        assertTrue(report.contains("\nDiamond [minecraft:diamond#0] ×1 / No automatic recipe: choose one\n"), report);
        run("click 460 10");
        // After the Copy button, the copied report differs from the control-C one only in its
        // status line.
        assertEquals(report.replace(READY.substring(6), "Report copied to the clipboard"), clipboard());
    }

    @Test
    void searchFiltersCaseInsensitivelyAndKeepsItsQueryOverAResize() {
        // Opens the torch's recipe chooser, focuses the search field and types upper-case text,
        // which still matches "Crafting".
        String frame = open("click 20 310", "click 20 35", "type CRAFT", "show");
        assertTrue(frame.contains("38,65 Crafting / minecraft:torch → 4 / ready\n") && !frame.contains("Automatic"), frame);
        // Calling init with a new size stands for a window resize; the search field must come back
        // holding the same query.
        Minecraft.getInstance().screen.init(Minecraft.getInstance(), 500, 300);
        frame = run("show");
        assertTrue(frame.contains("12,30 388x20 {CRAFT}\n") && frame.contains("38,65 Crafting"), frame);
        // The button at 410,35 leaves the chooser for the materials view.
        assertTrue(run("click 410 35", "show").contains("12,12 Materials\n"));
    }

    @Test
    void backAndEscapeReturnToThePlanner() {
        assertTrue(open("click 550 10", "show").contains("12,12 Planner\n"));
        assertTrue(open("key escape", "show").contains("12,12 Planner\n"));
    }

    @Test
    void countsPastTheLimitEndInTheErrorStatus() {
        // One a:a needs 1000 a:b, so 2,000,000,000 a:a exceeds what the calculator accepts; the
        // view shows its error status but keeps the Copy button.
        Main.start(List.of("item a:a 64 A", "item a:b 64 B", "category minecraft:crafting Crafting",
                "recipe minecraft:crafting - a:a <- a:b*1000", "stack a:a*2000000000"));
        String frame = open("show");
        assertTrue(frame.contains("12,32 Calculation failed, see the log\n") && frame.contains("(Copy)"), frame);
    }
}
