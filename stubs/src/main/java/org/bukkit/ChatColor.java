package org.bukkit;

/** Stand-in for Bukkit's ChatColor: each colour prints as its section-sign code. */
public enum ChatColor {
    DARK_GREEN('2'), GRAY('7'), GREEN('a'), RED('c'), YELLOW('e'), WHITE('f'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    public static String stripColor(String text) {
        return text.replaceAll("§.", "");
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
