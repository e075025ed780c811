// Stand-in for Minecraft (not the game): a tag of named ints, longs and nested tags.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putInt(String key, int value) { values.put(key, value); }

    public void putLong(String key, long value) { values.put(key, value); }

    public void put(String key, CompoundTag value) { values.put(key, value); }

    /** 0 when missing or not a number. */
    public int getInt(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public long getLong(String key) {
        return values.get(key) instanceof Number n ? n.longValue() : 0L;
    }

    /** A new empty tag when missing. */
    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag t ? t : new CompoundTag();
    }

    public boolean contains(String key) { return values.containsKey(key); }

    public Set<String> getAllKeys() { return values.keySet(); }

    public Object get(String key) { return values.get(key); }

    @Override
    public String toString() { return values.toString(); }
}
