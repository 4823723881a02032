package com.alrador.uscope.utils.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.alrador.uscope.firebase.CategoryFB;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads AssignmentsFB.structures. Firebase hands the node over as a map keyed by category id, as
 * a list when the keys are small numbers (with nulls for missing indexes), or as "" when empty.
 * All three become a HashMap keyed by the original key or index; anything else gives an empty map.
 */
public class StructuresMapDeserializer implements JsonDeserializer<HashMap<String, CategoryFB>> {

    @Override
    public HashMap<String, CategoryFB> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        HashMap<String, CategoryFB> structures = new HashMap<>();
        if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) json).entrySet()) {
                if (entry.getValue().isJsonObject()) {
                    structures.put(entry.getKey(), context.deserialize(entry.getValue(), CategoryFB.class));
                }
            }
        } else if (json.isJsonArray()) {
            JsonArray array = (JsonArray) json;
            for (int i = 0; i < array.size(); i++) {
                if (array.get(i).isJsonObject()) {
                    structures.put(String.valueOf(i), context.deserialize(array.get(i), CategoryFB.class));
                }
            }
        }
        return structures;
    }
}
