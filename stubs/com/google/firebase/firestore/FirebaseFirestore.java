// Stand-in for Firebase Cloud Firestore (com.google.firebase.firestore.FirebaseFirestore): one
// in-memory database for the process. The documents the server would already hold (languages,
// settings) come from stubs/firebase-seed.json (path relative to the working directory, the
// project root), read on first use.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.StandInData;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    // Documents by collection path ("users/{uid}/notes"), each collection in document id order
    static Map<String, TreeMap<String, Map<String, Object>>> collections;

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    // Empties the database; the seed is read again on next use (for tests)
    public static void reset() {
        collections = null;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(path);
    }

    public WriteBatch batch() {
        return new WriteBatch();
    }

    // Runs the function, then writes what it queued all together, or nothing if it throws
    public <T> Task<T> runTransaction(Transaction.Function<T> function) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        StandInData.post(() -> {
            try {
                Transaction transaction = new Transaction();
                T result = function.apply(transaction);
                transaction.batch.apply();
                source.setResult(result);
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    // The documents of one collection, the seed read first if the database is new
    static TreeMap<String, Map<String, Object>> docs(String collectionPath) {
        if (collections == null) load();
        return collections.computeIfAbsent(collectionPath, k -> new TreeMap<>());
    }

    @SuppressWarnings("unchecked")
    static void load() {
        collections = new HashMap<>();
        try (Reader in = new FileReader("stubs/firebase-seed.json")) {
            // Each entry is a document path ("settings/api") and its fields
            for (Map.Entry<String, JsonElement> doc : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                int cut = doc.getKey().lastIndexOf('/');
                docs(doc.getKey().substring(0, cut)).put(doc.getKey().substring(cut + 1), (Map<String, Object>) StandInData.plain(doc.getValue()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Firestore seed stubs/firebase-seed.json not readable", e);
        }
    }
}
