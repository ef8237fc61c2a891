// Stand-in for Minecraft's CompoundTag: named NBT tags, with the getters of the Optional-returning API (and
// the SRG-named members that the Forge code calls).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class CompoundTag implements Tag {
    /**
     * Keys keep insertion order here, so write and toString emit them in the order they were put.
     * Minecraft's CompoundTag holds them in a HashMap.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag put(String key, Tag tag) {
        // A null tag is stored as given, whereas Minecraft's put throws for a null value.
        return tags.put(key, tag);
    }

    public void putString(String key, String value) {
        put(key, StringTag.valueOf(value));
    }

    public void putInt(String key, int value) {
        put(key, IntTag.valueOf(value));
    }

    public void putFloat(String key, float value) {
        put(key, FloatTag.valueOf(value));
    }

    public void putBoolean(String key, boolean value) {
        put(key, ByteTag.valueOf((byte) (value ? 1 : 0)));
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public Set<String> keySet() {
        return tags.keySet();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public Optional<String> getString(String key) {
        return tags.get(key) instanceof StringTag tag ? Optional.of(tag.value()) : Optional.empty();
    }

    public String getStringOr(String key, String fallback) {
        return getString(key).orElse(fallback);
    }

    public Optional<Integer> getInt(String key) {
        return number(key).map(Number::intValue);
    }

    public int getIntOr(String key, int fallback) {
        return getInt(key).orElse(fallback);
    }

    public Optional<Float> getFloat(String key) {
        return number(key).map(Number::floatValue);
    }

    public float getFloatOr(String key, float fallback) {
        return getFloat(key).orElse(fallback);
    }

    public Optional<Double> getDouble(String key) {
        return number(key).map(Number::doubleValue);
    }

    public Optional<Boolean> getBoolean(String key) {
        return number(key).map(n -> n.byteValue() != 0);
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        return getBoolean(key).orElse(fallback);
    }

    public Optional<CompoundTag> getCompound(String key) {
        return tags.get(key) instanceof CompoundTag tag ? Optional.of(tag) : Optional.empty();
    }

    /** The compound stored under key, or a new empty one (not put into this tag). */
    public CompoundTag getCompoundOrEmpty(String key) {
        return getCompound(key).orElseGet(CompoundTag::new);
    }

    public Optional<ListTag> getList(String key) {
        return tags.get(key) instanceof ListTag tag ? Optional.of(tag) : Optional.empty();
    }

    private Optional<Number> number(String key) {
        return tags.get(key) instanceof NumericTag tag ? Optional.of(tag.box()) : Optional.empty();
    }

    // SRG names (Forge): contains, put, getCompound (older form: an empty tag when missing), copy.
    public boolean m_128441_(String key) {
        return contains(key);
    }

    public Tag m_128365_(String key, Tag tag) {
        return put(key, tag);
    }

    public CompoundTag m_128469_(String key) {
        return getCompoundOrEmpty(key);
    }

    public CompoundTag m_6426_() {
        return copy();
    }

    @Override
    public byte getId() {
        return 10;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            out.writeByte(entry.getValue().getId());
            out.writeUTF(entry.getKey());
            entry.getValue().write(out);
        }
        out.writeByte(0);
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.put(key, tag.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && tags.equals(tag.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        tags.forEach((key, tag) -> {
            if (text.length() > 1) {
                text.append(',');
            }
            text.append(key.matches("[A-Za-z0-9._+-]+") ? key : StringTag.valueOf(key).toString()).append(':').append(tag);
        });
        return text.append('}').toString();
    }
}
