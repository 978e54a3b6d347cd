package com.zenviria;

/** Background style of the score pill, cycled with T on the position screen. */
public enum Theme {
    PILL("Pill"),
    RECTANGLE("Rectangle"),
    LIQUID_GLASS("Liquid Glass"),
    TRANSPARENT("Transparent");

    public final String displayName;

    Theme(String displayName) { this.displayName = displayName; }

    /** The following theme, wrapping round to the first after the last. */
    public Theme next() { return values()[(ordinal() + 1) % values().length]; }
}
