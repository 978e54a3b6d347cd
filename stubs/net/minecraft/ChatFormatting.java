// Stand-in for Minecraft's ChatFormatting (the game is not served here).
package net.minecraft;

import org.jetbrains.annotations.Nullable;

import java.util.regex.Pattern;

public final class ChatFormatting {

    private static final Pattern CODE = Pattern.compile("(?i)\u00a7[0-9a-fk-or]");

    /** Removes the § colour and style codes. */
    @Nullable
    public static String stripFormatting(@Nullable String text) {
        return text == null ? null : CODE.matcher(text).replaceAll("");
    }
}
