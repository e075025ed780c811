// Stand-in for Minecraft (not the game): saved data by name, kept as JSON in the world's data folder.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Keeps saved data as pretty-printed JSON files named after the key, unlike Minecraft, which
 * writes compressed NBT .dat files.
 */
public class DimensionDataStorage {
    private final Path dataFolder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    public Path file(String name) { return dataFolder.resolve(name + ".json"); }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            Path file = file(n);
            if (!Files.exists(file)) return factory.constructor().get();
            try {
                JsonObject json = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
                // Passes null as the registry lookup, where Minecraft passes the level's
                // registries, and every non-compound value comes back as a long whatever its type.
                return factory.deserializer().apply(toTag(json), null);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Writes each dirty entry. */
    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            try {
                Files.createDirectories(dataFolder);
                String json = new GsonBuilder().setPrettyPrinting().create().toJson(toJson(data.save(new CompoundTag(), null)));
                Files.writeString(file(name), json, StandardCharsets.UTF_8);
                data.setDirty(false);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    private static JsonObject toJson(CompoundTag tag) {
        JsonObject json = new JsonObject();
        for (String key : tag.getAllKeys()) {
            Object value = tag.get(key);
            if (value instanceof CompoundTag inner) json.add(key, toJson(inner));
            else json.addProperty(key, (Number) value);
        }
        return json;
    }

    private static CompoundTag toTag(JsonObject json) {
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            if (entry.getValue().isJsonObject()) tag.put(entry.getKey(), toTag(entry.getValue().getAsJsonObject()));
            else tag.putLong(entry.getKey(), entry.getValue().getAsLong());
        }
        return tag;
    }
}
