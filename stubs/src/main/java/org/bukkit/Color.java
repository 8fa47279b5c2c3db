package org.bukkit;

/** Stand-in for Bukkit's Color. */
public record Color(int rgb) {
    public static Color fromRGB(int red, int green, int blue) {
        return new Color(red << 16 | green << 8 | blue);
    }
}
