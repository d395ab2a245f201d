// Example host: plays the parts of Minecraft, NeoForge, JEI and the planner mod, from a world file,
// then drives the screens with the commands read from standard input.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;

import dev.veldadex.api.PlannerAddonApi;
import dev.veldadex.api.PlannerScreen;
import dev.veldadex.materials.MaterialsAddon;
import dev.veldadex.materials.compat.MaterialsJeiPlugin;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mezz.jei.library.WorldRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.common.Mod;

public final class Main {
    /** A word, where a {custom name} may hold spaces. */
    private static final Pattern WORD = Pattern.compile("(?:\\{[^}]*}|\\S)+");
    private static final Pattern STACK = Pattern.compile("([^{*]+)(?:\\{([^}]*)})?(?:\\*(-?\\d+))?");
    private static final List<WorldRuntime.Category> categories = new ArrayList<>();
    private static final List<WorldRuntime.Recipe> recipes = new ArrayList<>();
    private static MaterialsJeiPlugin plugin;

    private Main() {}

    /**
     * Unlike Minecraft's Main, which parses launcher options and starts the game window, this one
     * takes args[0] as a world file, builds the registry, JEI runtime and planner screen from it
     * through start, and then runs each line of standard input as a command until input ends.
     */
    public static void main(String[] args) throws IOException {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        start(Files.readAllLines(Path.of(args[0]), StandardCharsets.UTF_8));
        var input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) run(line);
    }

    /** Reads the world, loads the add-on as NeoForge and JEI do, and opens the planner's screen. */
    public static void start(List<String> world) {
        categories.clear();
        recipes.clear();
        PlannerAddonApi.ACTIONS.clear();
        var stacks = new ArrayList<ItemStack>();
        for (String line : world) {
            List<String> words = WORD.matcher(line.replaceFirst("#.*", "")).results().map(MatchResult::group).toList();
            if (words.isEmpty()) continue;
            switch (words.getFirst()) {
                case "item" -> item(words.get(1), Integer.parseInt(words.get(2)), false, null, rest(words, 3));
                case "tool" -> item(words.get(1), 1, true, null, rest(words, 2));
                case "container" -> item(words.get(1), Integer.parseInt(words.get(2)), false,
                        stack(words.get(3)).getItem(), rest(words, 4));
                case "category" -> categories.add(new WorldRuntime.Category(ResourceLocation.parse(words.get(1)),
                        Component.literal(rest(words, 2))));
                case "recipe" -> {
                    var category = ResourceLocation.parse(words.get(1));
                    if (categories.stream().noneMatch(known -> known.uid().equals(category)))
                        throw new IllegalArgumentException("Unknown category: " + category);
                    int arrow = words.indexOf("<-");
                    if (arrow < 3) throw new IllegalArgumentException("Expected <- in: " + line);
                    recipes.add(new WorldRuntime.Recipe(category,
                            words.get(2).equals("-") ? null : ResourceLocation.parse(words.get(2)),
                            slots(words.subList(3, arrow)), slots(words.subList(arrow + 1, words.size()))));
                }
                case "stack" -> stacks.add(words.get(1).equals("_") ? ItemStack.EMPTY : stack(words.get(1)));
                default -> throw new IllegalArgumentException("Unknown statement: " + line);
            }
        }
        // The add-on's class is constructed directly here, and the JEI plugin gets a runtime at
        // once, whereas in the game NeoForge builds the mod and JEI calls onRuntimeAvailable only
        // when a runtime is ready.
        Language.load(MaterialsAddon.class.getAnnotation(Mod.class).value());
        new MaterialsAddon();
        plugin = new MaterialsJeiPlugin();
        plugin.onRuntimeAvailable(new WorldRuntime(categories, recipes));
        Minecraft.getInstance().setScreen(new PlannerScreen(stacks));
    }

    private static String rest(List<String> words, int from) {
        return String.join(" ", words.subList(from, words.size()));
    }

    private static void item(String id, int stackSize, boolean damageable, Item remainder, String name) {
        BuiltInRegistries.ITEM.register(ResourceLocation.parse(id), new Item(name, stackSize, damageable, remainder));
    }

    /** {@code <id>[{custom name}][*count]}, the count 1 when left out. */
    private static ItemStack stack(String word) {
        Matcher matcher = STACK.matcher(word);
        if (!matcher.matches()) throw new IllegalArgumentException("Bad item: " + word);
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(matcher.group(1)));
        if (item == null) throw new IllegalArgumentException("Unknown item: " + matcher.group(1));
        return new ItemStack(item, matcher.group(3) == null ? 1 : Integer.parseInt(matcher.group(3)), matcher.group(2));
    }

    /** Alternatives joined by '|'; '_' is an empty slot and "fluid:<id>" a non-item ingredient. */
    private static List<List<Object>> slots(List<String> words) {
        return words.stream().map(word -> word.equals("_") ? List.of() : Arrays.stream(word.split("\\|"))
                .map(value -> value.startsWith("fluid:") ? value : (Object) stack(value)).toList()).toList();
    }

    /** Runs one command against the open screen and prints what it shows. */
    public static void run(String command) {
        String[] words = command.strip().split("\\s+");
        var minecraft = Minecraft.getInstance();
        var screen = minecraft.screen;
        try {
            switch (words[0]) {
                case "" -> {}
                case "clipboard" -> System.out.println(minecraft.keyboardHandler.getClipboard());
                case "jei" -> {
                    if (words[1].equals("on")) plugin.onRuntimeAvailable(new WorldRuntime(categories, recipes));
                    else plugin.onRuntimeUnavailable();
                }
                default -> {
                    if (screen == null) {
                        System.out.println("no screen is open");
                        return;
                    }
                    switch (words[0]) {
                        case "click" -> screen.mouseClicked(number(words, 1, 0), number(words, 2, 0),
                                (int) number(words, 3, 0));
                        case "scroll" -> screen.mouseScrolled(number(words, 1, 0), number(words, 2, 0), 0,
                                number(words, 3, 0));
                        case "key" -> minecraft.keyboardHandler.keyPress(switch (words[1]) {
                            case "escape" -> InputConstants.KEY_ESCAPE;
                            case "backspace" -> InputConstants.KEY_BACKSPACE;
                            default -> Character.toUpperCase(words[1].charAt(0));
                        }, words.length > 2 && words[2].equals("ctrl"));
                        case "type" -> command.strip().substring(4).strip().chars()
                                .forEach(character -> screen.charTyped((char) character, 0));
                        // Screens tick only when this command asks, up to the count given (1 if
                        // none), and stop once no screen is open, whereas the game ticks the open
                        // screen on every client tick.
                        case "tick" -> {
                            for (int tick = (int) number(words, 1, 1); tick > 0 && minecraft.screen != null; tick--)
                                minecraft.screen.tick();
                        }
                        // The frame is drawn once for each show, with the mouse at -1,-1 unless
                        // given, rather than on every frame as in the game.
                        case "show" -> {
                            var graphics = new GuiGraphics();
                            screen.render(graphics, (int) number(words, 1, -1), (int) number(words, 2, -1), 0);
                            graphics.lines.forEach(System.out::println);
                        }
                        default -> System.out.println("unknown command: " + command);
                    }
                }
            }
        } catch (RuntimeException exception) {
            System.out.println("error: " + exception);
        }
    }

    private static double number(String[] words, int index, double fallback) {
        return index < words.length ? Double.parseDouble(words[index]) : fallback;
    }
}
