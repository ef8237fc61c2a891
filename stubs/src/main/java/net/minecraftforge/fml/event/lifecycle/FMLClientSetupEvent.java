// Stand-in for Forge's FMLClientSetupEvent: fired on the mod bus at client setup; queued work runs after it.
package net.minecraftforge.fml.event.lifecycle;

import java.util.List;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    private final List<Runnable> work;

    /** The loader runs the queued work on the main thread once every listener has run. */
    public FMLClientSetupEvent(List<Runnable> work) {
        this.work = work;
    }

    public void enqueueWork(Runnable task) {
        work.add(task);
    }
}
