// Stand-in for Firebase's Cloud Firestore client (com.google.firebase.firestore.FirebaseFirestore),
// a cloud service that needs a Firebase project. This one is a small read-only document store
// whose collections come from firestore.json on the class path: each key is a collection path
// ("startingCities", "startingCities/{id}/places"), each value maps document ids to their fields.
package com.google.firebase.firestore;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    private JsonObject collections;

    private FirebaseFirestore() {
    }

    /**
     * No FirebaseApp is needed here, whereas Firestore's getInstance throws when the default app
     * is not initialized.
     */
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    /** A collection or sub-collection by its path: an odd number of segments. */
    public CollectionReference collection(String collectionPath) {
        String path = collectionPath.replaceAll("^/+|/+$", "");
        if (path.isEmpty() || path.split("/").length % 2 == 0) {
            throw new IllegalArgumentException("Invalid collection reference: " + collectionPath);
        }
        return new CollectionReference(this, path);
    }

    /** The documents of one collection, ordered by document id; none when nothing is stored there. */
    synchronized Map<String, Map<String, Object>> documents(String path) throws IOException {
        if (collections == null) {
            try (InputStream in = FirebaseFirestore.class.getResourceAsStream("/firestore.json")) {
                if (in == null) throw new IOException("firestore.json is not on the class path");
                collections = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
        }
        Map<String, Map<String, Object>> documents = new TreeMap<>();
        JsonObject stored = collections.getAsJsonObject(path);
        if (stored == null) return documents;
        for (Map.Entry<String, JsonElement> doc : stored.entrySet()) {
            @SuppressWarnings("unchecked")
            Map<String, Object> fields = (Map<String, Object>) DocumentSnapshot.fromJson(doc.getValue());
            documents.put(doc.getKey(), fields);
        }
        return documents;
    }
}
