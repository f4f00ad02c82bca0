// Stand-in for the Paper API: an RGB colour.
package org.bukkit;

public final class Color {
    public static final Color LIME = new Color(0x00FF00);
    public static final Color PURPLE = new Color(0x800080);
    public static final Color AQUA = new Color(0x00FFFF);
    public static final Color FUCHSIA = new Color(0xFF00FF);

    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }

    /**
     * Gives #RRGGBB; Bukkit prints a Color:[…] form.
     */
    @Override
    public String toString() {
        return String.format("#%06X", rgb);
    }
}
