// Stand-in for Forge's mod loading context, here its own mod event bus.
package net.minecraftforge.fml.javafmlmod;

import java.util.*;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext implements IEventBus {

    private final List<Consumer<Object>> listeners = new ArrayList<>();

    public IEventBus getModEventBus() { return this; }

    @SuppressWarnings("unchecked")
    public <T> void addListener(Consumer<T> listener) {
        listeners.add((Consumer<Object>) listener);
    }

    public void post(Object event) { listeners.forEach(listener -> listener.accept(event)); }
}
