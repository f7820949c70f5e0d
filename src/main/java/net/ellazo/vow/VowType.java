package net.ellazo.vow;

/**
 * The two kinds of binding vow: one a sorcerer imposes on itself, and a pact sealed between two
 * parties. The proposal screen draws the display name in the colour.
 */
public enum VowType {
    SELF_IMPOSED("Self-Imposed Vow", 0xE5B037),
    MUTUAL_PACT("Mutual Pact", 0x55FFFF);

    private final String displayName;
    private final int color;

    VowType(String displayName, int color) {
        this.displayName = displayName;
        this.color = color;
    }

    public String getDisplayName() { return this.displayName; }
    public int getColor() { return this.color; }
}
