// Stand-in for Trinkets' TrinketDropCallback: listeners that decide a worn item's drop rule on death.
package eu.pb4.trinkets.api.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import eu.pb4.trinkets.api.TrinketDropRule;
import eu.pb4.trinkets.api.TrinketSlotAccess;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface TrinketDropCallback {
    Event EVENT = new Event();

    TrinketDropRule drop(TrinketDropRule rule, ItemStack stack, TrinketSlotAccess slotAccess, LivingEntity entity);

    /** Listeners by phase: the default phase first, other phases in the order they are first used. */
    final class Event {
        private final Identifier defaultPhase = Identifier.fromNamespaceAndPath("trinkets", "default");
        private final Map<Identifier, List<TrinketDropCallback>> phases = new LinkedHashMap<>();

        private Event() {
            phases.put(defaultPhase, new ArrayList<>());
        }

        public Identifier defaultPhaseId() {
            return defaultPhase;
        }

        public void register(Identifier phase, TrinketDropCallback listener) {
            phases.computeIfAbsent(phase, id -> new ArrayList<>()).add(listener);
        }

        /** Each listener gets the rule the one before it returned. */
        public TrinketDropRule invoke(TrinketDropRule rule, ItemStack stack, TrinketSlotAccess slotAccess, LivingEntity entity) {
            for (List<TrinketDropCallback> listeners : phases.values()) {
                for (TrinketDropCallback listener : listeners) {
                    rule = listener.drop(rule, stack, slotAccess, entity);
                }
            }
            return rule;
        }
    }
}
