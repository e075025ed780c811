/*
 * World-level saved data that keeps, for each player UUID, a base block position and an opaque
 * compound tag of paranoia values, persisted under the name mirror_data. get returns the stored
 * instance, loading it or creating an empty one on first use. The setters mark it dirty so the
 * storage writes it out through save, and load reads the same layout back.
 */
package com.ixmefen.mirror.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;

public class MirrorSavedData extends SavedData {
    private static final String DATA_NAME = "mirror_data";

    private final Map<UUID, BlockPos> baseLocations = new HashMap<>();
    private final Map<UUID, CompoundTag> paranoiaData = new HashMap<>();

    public static MirrorSavedData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(MirrorSavedData::new, MirrorSavedData::load, DataFixTypes.LEVEL),
                DATA_NAME
        );
    }

    public static MirrorSavedData load(CompoundTag tag, HolderLookup.Provider provider) {
        MirrorSavedData data = new MirrorSavedData();
        // A missing section leaves that map empty. Each key must be a UUID string, since
        // UUID.fromString throws on anything else.
        if (tag.contains("bases")) {
            CompoundTag bases = tag.getCompound("bases");
            for (String key : bases.getAllKeys()) {
                UUID uuid = UUID.fromString(key);
                CompoundTag posTag = bases.getCompound(key);
                // Coordinates are stored as separate x, y and z ints, and a missing one reads as
                // 0.
                BlockPos pos = new BlockPos(posTag.getInt("x"), posTag.getInt("y"), posTag.getInt("z"));
                data.baseLocations.put(uuid, pos);
            }
        }
        if (tag.contains("paranoia")) {
            CompoundTag paranoia = tag.getCompound("paranoia");
            for (String key : paranoia.getAllKeys()) {
                UUID uuid = UUID.fromString(key);
                data.paranoiaData.put(uuid, paranoia.getCompound(key));
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        CompoundTag bases = new CompoundTag();
        for (Map.Entry<UUID, BlockPos> entry : baseLocations.entrySet()) {
            CompoundTag posTag = new CompoundTag();
            posTag.putInt("x", entry.getValue().getX());
            posTag.putInt("y", entry.getValue().getY());
            posTag.putInt("z", entry.getValue().getZ());
            bases.put(entry.getKey().toString(), posTag);
        }
        // Both sections are always written, empty or not, so load sees the layout it expects.
        tag.put("bases", bases);

        CompoundTag paranoia = new CompoundTag();
        for (Map.Entry<UUID, CompoundTag> entry : paranoiaData.entrySet()) {
            paranoia.put(entry.getKey().toString(), entry.getValue());
        }
        tag.put("paranoia", paranoia);

        return tag;
    }

    public void setBaseLocation(UUID playerUUID, BlockPos pos) {
        baseLocations.put(playerUUID, pos);
        setDirty();
    }

    public BlockPos getBaseLocation(UUID playerUUID) {
        // Returns null for a player with no recorded base.
        return baseLocations.get(playerUUID);
    }

    public void setParanoiaTag(UUID playerUUID, CompoundTag tag) {
        paranoiaData.put(playerUUID, tag);
        setDirty();
    }

    public CompoundTag getParanoiaTag(UUID playerUUID) {
        // An unknown player gets a fresh empty tag that is not stored, so changes to it persist
        // only if it is passed back through setParanoiaTag. A stored tag is returned as the same
        // object, and editing it does not mark the data dirty.
        return paranoiaData.getOrDefault(playerUUID, new CompoundTag());
    }
}
