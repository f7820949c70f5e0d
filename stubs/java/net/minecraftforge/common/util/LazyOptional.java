// Stand-in (stubs/): not Forge's class, only what this mod calls.
package net.minecraftforge.common.util;

import java.util.function.Consumer;

public final class LazyOptional<T> {
    private final T value;

    private LazyOptional(T value) { this.value = value; }

    /**
     * Takes a value, where Forge's takes a supplier.
     */
    public static <T> LazyOptional<T> of(T value) { return new LazyOptional<>(value); }

    public T orElse(T other) { return this.value != null ? this.value : other; }

    public void ifPresent(Consumer<? super T> consumer) {
        if (this.value != null) consumer.accept(this.value);
    }
}
