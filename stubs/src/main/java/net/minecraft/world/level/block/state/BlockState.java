// Stand-in for Minecraft (not the game): a block with its property values; setValue gives a new state.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Object> values;

    public BlockState(Block block, Map<Property<?>, Object> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    public Block getBlock() { return block; }

    public boolean is(Block other) { return block == other; }

    public boolean isAir() { return block == Blocks.AIR; }

    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Property<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException(block + " has no property " + property.name());
        return (T) values.get(property);
    }

    public <T, V extends T> BlockState setValue(Property<T> property, V value) {
        getValue(property);
        Map<Property<?>, Object> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        // A new instance on each call; Minecraft hands back one shared state per combination of
        // values, so there states compare with ==, but here only equals does.
        return new BlockState(block, changed);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(block.toString());
        values.forEach((p, v) -> sb.append('[').append(p.name()).append('=').append(v).append(']'));
        return sb.toString();
    }
}
