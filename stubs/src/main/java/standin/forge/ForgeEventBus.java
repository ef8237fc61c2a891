// Stand-in glue: a Forge IEventBus that hands every listener and post on to a real NeoForged bus.
package standin.forge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.EventPriority;

public final class ForgeEventBus implements IEventBus {
    private final net.neoforged.bus.api.IEventBus bus = BusBuilder.builder().build();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        Object owner = statics ? null : target;
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || Modifier.isStatic(method.getModifiers()) != statics) {
                continue;
            }
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method needs one Event parameter: " + method);
            }
            method.setAccessible(true);
            // The annotation's receiveCanceled is never read: every listener is added with
            // receiveCanceled false, while Forge honours the flag.
            add(EventPriority.valueOf(subscribe.priority().name()),
                    method.getParameterTypes()[0].asSubclass(Event.class), event -> invoke(method, owner, event));
        }
    }

    private <T extends Event> void add(EventPriority priority, Class<T> type, Consumer<T> listener) {
        bus.addListener(priority, false, type, listener);
    }

    private static void invoke(Method method, Object owner, Event event) {
        try {
            method.invoke(owner, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) {
                throw r;
            }
            if (cause instanceof Error error) {
                throw error;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> listener) {
        // The real bus resolves T from the listener (a method reference or lambda), as Forge's does.
        bus.addListener(listener);
    }

    @Override
    public void post(Event event) {
        bus.post(event);
    }
}
