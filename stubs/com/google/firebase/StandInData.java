// Stand-in for Firebase (shared by the Firestore, Realtime Database, Auth and Storage stand-ins):
// turns the app's objects into stored values and back, orders stored values, makes ids, and
// completes the services' Tasks on the main looper as Firebase does.
package com.google.firebase;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class StandInData {
    // Gson reads and fills the app's objects by their fields, nulls kept as Firebase keeps them
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final SecureRandom RANDOM = new SecureRandom();
    static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    // An object, map, list or plain value as stored: TreeMap, ArrayList, Long, Double, String, Boolean or null
    public static Object toPlain(Object value) {
        return plain(GSON.toJsonTree(value));
    }

    public static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> map = new TreeMap<>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) map.put(f.getKey(), plain(f.getValue()));
            return map;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) list.add(plain(x));
            return list;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        // Whole numbers are stored as Long, others as Double, as Firebase does
        Number n = p.getAsNumber();
        String s = n.toString();
        if (n instanceof Double || n instanceof Float || s.contains(".") || s.contains("e") || s.contains("E")) return n.doubleValue();
        return n.longValue();
    }

    // A stored value read as the given class (a POJO through its fields, Integer from Long, ...)
    public static <T> T toObject(Object plain, Class<T> type) {
        return GSON.fromJson(GSON.toJsonTree(plain), type);
    }

    // Order of stored values: null, booleans, numbers, strings, then lists and maps
    public static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Boolean) return ((Boolean) a).compareTo((Boolean) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }

    // A new random id of letters and digits, as Firebase makes for documents and users
    public static String newId(int length) {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < length; i++) id.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        return id.toString();
    }

    // A Task that succeeds with the result, completed on the main looper
    public static <T> Task<T> done(T result) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        post(() -> source.setResult(result));
        return source.getTask();
    }

    // A Task that fails with the exception, completed on the main looper
    public static <T> Task<T> failed(Exception e) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        post(() -> source.setException(e));
        return source.getTask();
    }

    // Runs the work on the main looper, as Firebase delivers its callbacks there
    public static void post(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }
}
