package net.ellazo;

/**
 * An entity that supplies its own cursed energy colour; a negative id means none.
 */
public interface IEnergyColorProvider {
    double getCursedEnergyColorId();
}
