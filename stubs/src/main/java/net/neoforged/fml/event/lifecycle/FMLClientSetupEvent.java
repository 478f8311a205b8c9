// Stand-in for FML's FMLClientSetupEvent.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
    /**
     * Runs the work at once and returns nothing, unlike FML, which queues it for the main thread
     * and returns a CompletableFuture.
     */
    public void enqueueWork(Runnable work) { work.run(); }
}
