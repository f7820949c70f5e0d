package net.ellazo.vow;

/**
 * What breaking or violating a vow costs; DIVINE_RETRIBUTION applies every other kind.
 */
public enum BacklashType {
    NONE,
    FATIGUE,
    BURNOUT,
    CE_DRAIN,
    DAMAGE,
    DIVINE_RETRIBUTION
}
