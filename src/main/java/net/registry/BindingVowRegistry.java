package net.registry;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.ellazo.vow.IBindingVow;

/**
 * Every vow that can be formed, keyed by its upper-cased id so that lookups ignore case.
 */
public final class BindingVowRegistry {
    private static final Map<String, IBindingVow> VOWS = new LinkedHashMap<>();

    private BindingVowRegistry() {}

    /** Registering the same id twice, in any case, replaces the earlier vow. */
    public static void register(IBindingVow vow) {
        VOWS.put(vow.getVowId().toUpperCase(), vow);
    }

    public static Optional<IBindingVow> getVow(String vowId) {
        if (vowId == null) return Optional.empty();
        return Optional.ofNullable(VOWS.get(vowId.toUpperCase()));
    }
}
