// Stand-in for the app's web API (api.ApiService and api.ApiClient): a small HTTP server on this
// machine's loopback, at the port of the app's base URL (R.string.api_base_url). It answers the
// dictionary (word search, a word by id), example sentences and the index of public notes, in the
// JSON shapes of dictionary.*, app.dictionary.*, translate.model.* and app.note.*. Words and
// sentences come from stubs/apiserver/dictionary.json; the notes are kept in memory from what
// insertNote/updateNote/deleteNote send. Requests without the key of the Firebase seed's
// settings/api (stubs/firebase-seed.json) are refused. Both files are read by paths relative to the
// working directory, the project root.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiClient;
import dictionary.WordEntry;
import dictionary.WordListResponse;
import dictionary.WordTranslation;
import okhttp3.HttpUrl;
import translate.model.SentenceAudioItem;

public class ApiServer {

    // The dictionary file: language codes to ids, word entries, example sentences
    public static class Data {
        public Map<String, Integer> languages;
        public List<WordEntry> words;
        public List<SentenceAudioItem> sentences;
    }

    // Note fields sorted by number, highest first; any other sort (title, note, none) is by title,
    // except that ids with no sort keep the order of the ids
    public static final List<String> NUMBER_SORTS = Arrays.asList("level", "trends", "likes", "dislikes", "views", "words");

    public static final Gson gson = new Gson();
    public static HttpServer server;
    public static Data data;
    public static String key;
    // The public-note index, in the order the notes were inserted
    public static final List<JsonObject> notes = new ArrayList<>();

    // Starts the server once (later calls do nothing); run inside the app, whose base URL it serves
    public static synchronized void start() throws IOException {
        if (server != null) return;
        try (Reader in = new FileReader("stubs/apiserver/dictionary.json", StandardCharsets.UTF_8)) {
            data = gson.fromJson(in, Data.class);
        }
        try (Reader in = new FileReader("stubs/firebase-seed.json", StandardCharsets.UTF_8)) {
            key = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("settings/api").get("key").getAsString();
        }
        HttpUrl url = ApiClient.instance.retrofit.baseUrl();
        server = HttpServer.create(new InetSocketAddress(url.host(), url.port()), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
    }

    // Empties the note index (for tests)
    public static synchronized void reset() {
        notes.clear();
    }

    public static synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        int status = 200;
        Object answer;
        if (!key.equals(q.get("key"))) {
            // A wrong or missing key is refused
            status = 401;
            answer = code(401);
        } else if (request.equals("GET /words")) {
            answer = page(words(q), q);
        } else if (request.equals("GET /word")) {
            answer = word(Integer.parseInt(q.get("wordId")));
        } else if (request.equals("GET /sentences")) {
            answer = page(sentences(q), q);
        } else if (request.equals("GET /notes")) {
            answer = page(searchNotes(q), q);
        } else if (request.equals("POST /notes")) {
            answer = insertNote(body(exchange));
        } else if (request.equals("PUT /notes")) {
            answer = updateNote(q.get("field"), body(exchange));
        } else if (request.equals("DELETE /notes")) {
            answer = deleteNote(q.get("noteId"), q.get("userId"));
        } else {
            status = 404;
            answer = code(404);
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    // One row per definition whose word, or whose translation in the language, holds the query;
    // rows by word, definitions in their order
    public static List<app.dictionary.WordDefinition> words(Map<String, String> q) {
        String query = lower(q.get("query"));
        Integer languageId = data.languages.get(q.get("language"));
        List<app.dictionary.WordDefinition> rows = new ArrayList<>();
        for (WordEntry entry : data.words) {
            for (dictionary.WordDefinition definition : entry.getDefinitions()) {
                WordTranslation translation = null;
                for (WordTranslation t : definition.getTranslations()) {
                    if (languageId != null && t.getLanguageId() == languageId) translation = t;
                }
                if (!entry.getWord().contains(query) && (translation == null || !lower(translation.getWordTranslation()).contains(query))) continue;
                app.dictionary.WordDefinition row = new app.dictionary.WordDefinition();
                row.setWordId(entry.getWordId());
                row.setWord(entry.getWord());
                row.setPronunciation(entry.getPronunciation());
                row.setPartName(entry.getPartName());
                row.setPartNameInEnglish(entry.getPartNameInEnglish());
                row.setGrade(entry.getGrade());
                row.setWordTypeId(entry.getWordTypeId());
                row.setReference(entry.getReference());
                row.setReferenceUrl(entry.getReferenceUrl());
                row.setAudioPath(entry.getAudioPath());
                row.setVoiceName(entry.getVoiceName());
                row.setDefinitionId(definition.getDefinitionId());
                row.setDefinition(definition.getDefinition());
                if (translation != null) {
                    row.setLanguageId(translation.getLanguageId());
                    row.setWordTranslation(translation.getWordTranslation());
                    row.setDefinitionTranslation(translation.getDefinitionTranslation());
                }
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing(app.dictionary.WordDefinition::getWord));
        return rows;
    }

    // The whole entry with this id; code 404 and no items when there is none
    public static WordListResponse word(int wordId) {
        WordListResponse response = new WordListResponse();
        response.setItems(new ArrayList<>());
        for (WordEntry entry : data.words) {
            if (entry.getWordId() == wordId) response.getItems().add(entry);
        }
        response.setCode(response.getItems().isEmpty() ? 404 : 200);
        return response;
    }

    // Sentences that hold the query, by their text
    public static List<SentenceAudioItem> sentences(Map<String, String> q) {
        String query = lower(q.get("query"));
        List<SentenceAudioItem> rows = new ArrayList<>();
        for (SentenceAudioItem sentence : data.sentences) {
            if (sentence.getSentenceText().contains(query)) rows.add(sentence);
        }
        rows.sort(Comparator.comparing(SentenceAudioItem::getSentenceText));
        return rows;
    }

    // Notes whose title holds the query, only the comma-joined ids when given, sorted as asked
    public static List<JsonObject> searchNotes(Map<String, String> q) {
        String query = lower(q.get("query"));
        List<String> ids = q.get("ids") == null ? null : Arrays.asList(q.get("ids").split(","));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject note : notes) {
            if (ids != null && !ids.contains(text(note, "noteId"))) continue;
            if (lower(text(note, "title")).contains(query)) rows.add(note);
        }
        String sort = q.get("sort");
        if (NUMBER_SORTS.contains(sort)) {
            rows.sort(Comparator.comparingDouble((JsonObject note) -> note.has(sort) ? note.get(sort).getAsDouble() : 0).reversed());
        } else if (sort == null && ids != null) {
            // Ids and no sort: in the order of the ids (the liked notes, newest first)
            rows.sort(Comparator.comparingInt((JsonObject note) -> ids.indexOf(text(note, "noteId"))));
        } else {
            rows.sort(Comparator.comparing((JsonObject note) -> text(note, "title")));
        }
        return rows;
    }

    // Adds the note, replacing the one with the same id
    public static String insertNote(JsonObject note) {
        notes.removeIf(n -> text(n, "noteId").equals(text(note, "noteId")));
        note.addProperty("updateTime", now());
        notes.add(note);
        return "inserted";
    }

    // Copies the named field to the note with the sent note id, or with no note id to every note
    // of the sent user id
    public static String updateNote(String field, JsonObject sent) {
        int updated = 0;
        for (JsonObject note : notes) {
            boolean match = sent.has("noteId") ? text(note, "noteId").equals(text(sent, "noteId"))
                    : text(note, "userId").equals(text(sent, "userId"));
            if (match && field != null && sent.has(field)) {
                note.add(field, sent.get(field));
                note.addProperty("updateTime", now());
                updated++;
            }
        }
        return "updated " + updated;
    }

    // Removes the note with this id if the user owns it
    public static String deleteNote(String noteId, String userId) {
        boolean removed = notes.removeIf(n -> text(n, "noteId").equals(noteId) && text(n, "userId").equals(userId));
        return removed ? "deleted" : "not found";
    }

    // A page of rows: num rows (0 for all) after the first offset; lastRowNumber is the number of
    // the last row given (the offset when none)
    public static JsonObject page(List<?> rows, Map<String, String> q) {
        int offset = Math.min(number(q.get("offset")), rows.size());
        int num = number(q.get("num"));
        int end = num == 0 ? rows.size() : Math.min(rows.size(), offset + num);
        JsonObject page = code(200);
        page.add("items", gson.toJsonTree(rows.subList(offset, end)));
        page.addProperty("lastRowNumber", end);
        return page;
    }

    public static JsonObject code(int code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.add("items", new JsonArray());
        return answer;
    }

    public static JsonObject body(HttpExchange exchange) throws IOException {
        try (Reader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    public static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int cut = pair.indexOf('=');
            if (cut > 0) q.put(pair.substring(0, cut), URLDecoder.decode(pair.substring(cut + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    public static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    // Lower case for matching; no query matches everything
    public static String lower(String s) {
        return s == null ? "" : s.toLowerCase();
    }

    public static int number(String s) {
        return s == null ? 0 : Integer.parseInt(s);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
