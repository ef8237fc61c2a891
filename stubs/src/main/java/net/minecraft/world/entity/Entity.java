// Stand-in for Minecraft's Entity: identity, level, position, facing, tick count; NeoForge's data attachments and
// Forge's persistent data (saved as "ForgeData") sit here too, as do the SRG names the Forge code calls.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;

public abstract class Entity {
    private static final Codec<CompoundTag> COMPOUND = Codec.of(CompoundTag::copy,
            tag -> tag instanceof CompoundTag compound ? compound.copy() : null);

    private final UUID uuid;
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean removed;
    private boolean invisible;
    private final RandomSource random = RandomSource.create();
    public int tickCount;
    /** NeoForge's data attachments of this entity, by type. */
    public final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private CompoundTag persistentData;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return uuid;
    }

    /**
     * The entity's level, typed as the caller needs it (a ServerPlayer's is a ServerLevel): the game's
     * ServerPlayer.level() returns ServerLevel, which the mod relies on, while its `instanceof ServerLevel`
     * checks must still compile under Java 17.
     */
    @SuppressWarnings("unchecked")
    public <T extends Level> T level() {
        return (T) level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void setPos(Vec3 position) {
        this.position = position;
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** A player-sized box (0.6 wide, 1.8 high) standing on the position. */
    public AABB getBoundingBox() {
        return new AABB(position.x - 0.3, position.y, position.z - 0.3, position.x + 0.3, position.y + 1.8, position.z + 0.3);
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved() {
        removed = true;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isSilent() {
        return false;
    }

    public RandomSource getRandom() {
        return random;
    }

    public void tick() {
        tickCount++;
    }

    /** NeoForge: the attachment's value; an absent one is created from the type's default. */
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        if (!attachments.containsKey(type)) {
            attachments.put(type, type.createDefault());
        }
        return (T) attachments.get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T data) {
        return (T) attachments.put(type, data);
    }

    /** Forge: free-form data kept with the entity and saved with it as "ForgeData". */
    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    /** Position, facing, Forge's data, then the subclass's own data. */
    public void saveWithoutId(ValueOutput output) {
        output.store("Pos", Vec3.CODEC, position);
        output.putFloat("YRot", yRot);
        output.putFloat("XRot", xRot);
        if (persistentData != null) {
            output.store("ForgeData", COMPOUND, persistentData);
        }
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        input.read("Pos", Vec3.CODEC).ifPresent(this::setPos);
        yRot = input.getFloatOr("YRot", 0f);
        xRot = input.getFloatOr("XRot", 0f);
        persistentData = input.read("ForgeData", COMPOUND).orElse(null);
        readAdditionalSaveData(input);
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }

    // SRG names (Forge): getUUID, level, blockPosition, position.
    public UUID m_20148_() {
        return getUUID();
    }

    public Level m_9236_() {
        return level();
    }

    public BlockPos m_20183_() {
        return blockPosition();
    }

    public Vec3 m_20182_() {
        return position();
    }
}
