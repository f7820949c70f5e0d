// Stand-in (stubs/): not Forge's class, only what this mod calls.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** A class registers its static @SubscribeEvent methods, an object its instance ones. */
    void register(Object target);

    /** Returns true when a listener canceled the event. */
    boolean post(Event event);
}
