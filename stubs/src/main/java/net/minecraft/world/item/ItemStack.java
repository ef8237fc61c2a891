// Stand-in for Minecraft's ItemStack: an item, a count, and component changes from the item's defaults; damage,
// tooltip lines, and its save (CODEC) and network (OPTIONAL_STREAM_CODEC) forms. SRG-named aliases for Forge.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import standin.game.Hooks;
import standin.game.Out;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    /** SRG name of {@link #EMPTY} (Forge). */
    public static final ItemStack f_41583_ = EMPTY;

    /**
     * A non-empty stack as {id: "ns:path", count: n, components: {"ns:type": value, "!ns:type": {}}} (only the
     * changes from the item's defaults; "!" marks a removed default). Decodes to null for an unknown item or a
     * malformed tag; an unknown or unreadable component is skipped. Encoding a component type that is not
     * registered throws, as does encoding an empty stack (the game saves no empty stacks).
     */
    public static final Codec<ItemStack> CODEC = Codec.of(ItemStack::save, ItemStack::load);

    /**
     * count (VarInt, 0 = empty), the item's registry number, then the changed components: how many set, how many
     * removed, each set one as its registry number and its networkSynchronized value, each removed one as its
     * number. An unregistered item or component type makes encode throw, as in the game; components without a
     * stream codec are not sent.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC =
            StreamCodec.of(ItemStack::write, ItemStack::read);

    private final Item item;
    private int count;
    /** Component type -> new value, or Optional.empty() for a default that was removed. */
    private final Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    /** SRG name of {@link #getItem} (Forge). */
    public Item m_41720_() {
        return getItem();
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public ItemStack copy() {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.patch.putAll(patch);
        return copy;
    }

    // ---- components ----

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        if (isEmpty()) {
            return null;
        }
        Optional<?> changed = patch.get(type);
        return (T) (changed != null ? changed.orElse(null) : item.components.get(type));
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public boolean has(DataComponentType<?> type) {
        return get(type) != null;
    }

    /** Sets the value (null removes it); returns the previous value. */
    public <T> T set(DataComponentType<T> type, T value) {
        if (isEmpty()) {
            return null;
        }
        if (value == null) {
            return remove(type);
        }
        T previous = get(type);
        if (Objects.equals(value, item.components.get(type))) {
            patch.remove(type);
        } else {
            patch.put(type, Optional.of(value));
        }
        return previous;
    }

    /** Removes the value; returns the previous one. */
    public <T> T remove(DataComponentType<? extends T> type) {
        if (isEmpty()) {
            return null;
        }
        T previous = get(type);
        if (item.components.containsKey(type)) {
            patch.put(type, Optional.empty());
        } else {
            patch.remove(type);
        }
        return previous;
    }

    /** Same item and the same components (both empty counts as the same). */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!a.is(b.getItem())) {
            return false;
        }
        return a.isEmpty() && b.isEmpty() || a.patch.equals(b.patch);
    }

    // ---- damage (the mod's ItemStackMaxDamageMixin injects at the head of getMaxDamage and isDamageableItem) ----

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    public boolean isDamageableItem() {
        return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
    }

    public int getDamageValue() {
        return Math.max(0, Math.min(getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage()));
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, damage));
    }

    /**
     * Adds amount to the damage (not for a creative player); when it reaches getMaxDamage() the stack loses one
     * item, "[break] <item id>" is printed and onBreak gets the item.
     */
    public void hurtAndBreak(int amount, ServerLevel level, LivingEntity entity, Consumer<Item> onBreak) {
        if (!isDamageableItem() || entity instanceof Player player && player.isCreative()) {
            return;
        }
        setDamageValue(getDamageValue() + amount);
        if (getDamageValue() >= getMaxDamage()) {
            Item broken = getItem();
            shrink(1);
            Out.tag("break", broken.toString());
            onBreak.accept(broken);
        }
    }

    /** Damage to an item the entity carries in slot; a break plays the stack's break sound at the entity. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (entity.level() instanceof ServerLevel level) {
            Holder<SoundEvent> sound = get(DataComponents.BREAK_SOUND);
            hurtAndBreak(amount, level, entity, broken -> {
                if (sound != null) {
                    level.playSound((Player) null, entity.getX(), entity.getY(), entity.getZ(), sound.value(),
                            SoundSource.PLAYERS, 0.8f, 0.8f + entity.getRandom().nextFloat() * 0.4f);
                }
            });
        }
    }

    /** SRG name of the older hurtAndBreak(int, LivingEntity, Consumer) (Forge): onBroken gets the entity. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (entity.level() instanceof ServerLevel level) {
            hurtAndBreak(amount, level, entity, broken -> onBroken.accept(entity));
        }
    }

    // ---- text ----

    public Component getHoverName() {
        return getItem().getName(this);
    }

    /** The hover name, the item's appendHoverText lines, then the loaders' tooltip events. */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        getItem().appendHoverText(this, context, TooltipDisplay.DEFAULT, lines::add, flag);
        Hooks.each(hooks -> hooks.tooltip(this, context, flag, lines));
        return lines;
    }

    /** "<count> <item id>". */
    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }

    // ---- save / network forms ----

    private static Identifier componentId(DataComponentType<?> type, ItemStack stack) {
        Identifier id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
        if (id == null) {
            throw new IllegalStateException("Unregistered data component type in " + stack.item);
        }
        return id;
    }

    @SuppressWarnings("unchecked")
    private static Tag save(ItemStack stack) {
        if (stack.isEmpty()) {
            throw new IllegalArgumentException("An empty stack has no saved form");
        }
        CompoundTag tag = new CompoundTag();
        tag.putString("id", stack.item.toString());
        tag.putInt("count", stack.count);
        CompoundTag components = new CompoundTag();
        stack.patch.forEach((type, value) -> {
            Identifier id = componentId(type, stack);
            Codec<Object> codec = (Codec<Object>) type.codec();
            if (value.isEmpty()) {
                components.put("!" + id, new CompoundTag());
            } else if (codec != null) {
                components.put(id.toString(), codec.encode(value.get()));
            }
        });
        if (!components.isEmpty()) {
            tag.put("components", components);
        }
        return tag;
    }

    @SuppressWarnings("unchecked")
    private static ItemStack load(Tag tag) {
        if (!(tag instanceof CompoundTag compound)) {
            return null;
        }
        Identifier itemId = Identifier.tryParse(compound.getStringOr("id", ""));
        Item item = itemId == null ? null : BuiltInRegistries.ITEM.getValue(itemId);
        if (item == null || item == Items.AIR) {
            return null;
        }
        ItemStack stack = new ItemStack(item, compound.getIntOr("count", 1));
        CompoundTag components = compound.getCompoundOrEmpty("components");
        for (String key : components.keySet()) {
            boolean removed = key.startsWith("!");
            Identifier id = Identifier.tryParse(removed ? key.substring(1) : key);
            DataComponentType<Object> type = id == null ? null : (DataComponentType<Object>) BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(id);
            if (type == null) {
                continue;
            }
            if (removed) {
                stack.remove(type);
            } else if (type.codec() != null) {
                Object value = type.codec().decode(components.get(key));
                if (value != null) {
                    stack.set(type, value);
                }
            }
        }
        return stack;
    }

    @SuppressWarnings("unchecked")
    private static void write(RegistryFriendlyByteBuf buf, ItemStack stack) {
        if (stack.isEmpty()) {
            buf.writeVarInt(0);
            return;
        }
        int itemId = BuiltInRegistries.ITEM.getId(stack.item);
        if (itemId < 0) {
            throw new IllegalStateException("Unregistered item " + stack.item);
        }
        buf.writeVarInt(stack.count);
        buf.writeVarInt(itemId);
        List<Map.Entry<DataComponentType<?>, Optional<?>>> set = new ArrayList<>();
        List<DataComponentType<?>> removed = new ArrayList<>();
        stack.patch.forEach((type, value) -> {
            componentId(type, stack);
            if (value.isEmpty()) {
                removed.add(type);
            } else if (type.streamCodec() != null) {
                set.add(Map.entry(type, value));
            }
        });
        buf.writeVarInt(set.size());
        buf.writeVarInt(removed.size());
        for (Map.Entry<DataComponentType<?>, Optional<?>> entry : set) {
            buf.writeVarInt(BuiltInRegistries.DATA_COMPONENT_TYPE.getId(entry.getKey()));
            ((StreamCodec<? super RegistryFriendlyByteBuf, Object>) entry.getKey().streamCodec()).encode(buf, entry.getValue().get());
        }
        for (DataComponentType<?> type : removed) {
            buf.writeVarInt(BuiltInRegistries.DATA_COMPONENT_TYPE.getId(type));
        }
    }

    @SuppressWarnings("unchecked")
    private static ItemStack read(RegistryFriendlyByteBuf buf) {
        int count = buf.readVarInt();
        if (count <= 0) {
            return EMPTY;
        }
        Item item = BuiltInRegistries.ITEM.byId(buf.readVarInt());
        if (item == null) {
            throw new IllegalStateException("Unknown item id");
        }
        ItemStack stack = new ItemStack(item, count);
        int set = buf.readVarInt();
        int removed = buf.readVarInt();
        for (int i = 0; i < set; i++) {
            DataComponentType<Object> type = (DataComponentType<Object>) componentType(buf.readVarInt());
            if (type.streamCodec() == null) {
                throw new IllegalStateException("Data component type " + type + " is not synchronized");
            }
            stack.set(type, type.streamCodec().decode(buf));
        }
        for (int i = 0; i < removed; i++) {
            stack.remove(componentType(buf.readVarInt()));
        }
        return stack;
    }

    private static DataComponentType<?> componentType(int id) {
        DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.byId(id);
        if (type == null) {
            throw new IllegalStateException("Unknown data component type id " + id);
        }
        return type;
    }
}
