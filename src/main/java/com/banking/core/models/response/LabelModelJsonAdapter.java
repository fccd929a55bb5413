package com.banking.core.models.response;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.Map;

/**
 * Moshi's adapter for {@link LabelModel}, found through its {@code @JsonClass}: the JSON object of
 * locale to text. (Moshi's own class adapter reads no keys into a map subclass.)
 */
public final class LabelModelJsonAdapter extends JsonAdapter<LabelModel> {
    private final JsonAdapter<Map<String, String>> textsAdapter;

    public LabelModelJsonAdapter(Moshi moshi) {
        textsAdapter = moshi.adapter(Types.newParameterizedType(Map.class, String.class, String.class));
    }

    @Override
    public LabelModel fromJson(JsonReader reader) throws IOException {
        Map<String, String> texts = textsAdapter.fromJson(reader);
        if (texts == null) {
            return null;
        }
        LabelModel label = new LabelModel();
        label.putAll(texts);
        return label;
    }

    @Override
    public void toJson(JsonWriter writer, LabelModel value) throws IOException {
        textsAdapter.toJson(writer, value);
    }
}
