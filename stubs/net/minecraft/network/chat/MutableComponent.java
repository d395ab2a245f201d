// Stand-in for Minecraft's mutable component: a literal or a translated key with arguments, then
// the components appended to it.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;

public final class MutableComponent implements Component {
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?s");
    private final String text;
    /** Null for a literal. */
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        var builder = new StringBuilder();
        if (args == null) {
            builder.append(text);
        } else {
            // "%s" takes the next argument and "%2$s" the second; a Component argument is its text.
            Matcher matcher = ARGUMENT.matcher(Language.getOrDefault(text));
            int next = 0;
            while (matcher.find()) {
                int index = matcher.group(1) == null ? next++ : Integer.parseInt(matcher.group(1)) - 1;
                Object arg = index < args.length ? args[index] : "";
                matcher.appendReplacement(builder, Matcher.quoteReplacement(
                        arg instanceof Component component ? component.getString() : String.valueOf(arg)));
            }
            matcher.appendTail(builder);
        }
        siblings.forEach(sibling -> builder.append(sibling.getString()));
        return builder.toString();
    }
}
