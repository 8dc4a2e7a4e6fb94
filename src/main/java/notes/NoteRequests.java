/*
 * Sends delete, insert and update note calls to the remote API through the shared ApiClient
 * service. Each method reads the stored API key from the default shared preferences, enqueues the
 * request and returns at once. Outcomes are only written to the log, so callers get no result or
 * error back.
 */
package notes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;

import androidx.preference.PreferenceManager;

import app.note.NoteEntry;

import api.ApiClient;

import logging.Logger;

public class NoteRequests {
    public static void deleteNote(Context context, String noteId, String userId) {
        Logger.log("deleteNote");
        // A missing API_KEY preference gives an empty string, and the request is still sent with
        // it.
        String apiKey = PreferenceManager.getDefaultSharedPreferences(context).getString("API_KEY", "");
        ApiClient.instance.service.deleteNote(noteId, userId, apiKey).enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable error) {
                Logger.log(error.getMessage());
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Retrofit runs this for any HTTP reply, including error status codes. toString
                // logs a summary of the response, not its body.
                Logger.logValue("response:", response.toString());
            }
        });
    }

    public static void insertNote(Context context, String username, String title, String noteId, String userId, int words) {
        Logger.log("insertNote");
        NoteEntry note = new NoteEntry();
        note.setUsername(username);
        note.setTitle(title);
        note.setNoteId(noteId);
        note.setUserId(userId);
        // A new note starts with zero likes, dislikes, trends and views and a level of 10.0. Only
        // the word count comes from the caller.
        note.setLikes(0);
        note.setDislikes(0);
        note.setTrends(0);
        note.setViews(0);
        note.setLevel(10.0D);
        note.setWords(words);
        String apiKey = PreferenceManager.getDefaultSharedPreferences(context).getString("API_KEY", "");
        ApiClient.instance.service.insertNote(note, apiKey).enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable error) {
                Logger.log(error.getMessage());
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Logger.logValue("response:", response.toString());
            }
        });
    }

    public static void updateNote(Context context, String noteId, NoteEntry note) {
        Logger.log("updateNote");
        String apiKey = PreferenceManager.getDefaultSharedPreferences(context).getString("API_KEY", "");
        // The note object is sent exactly as passed, and its counters are not reset here.
        ApiClient.instance.service.updateNote(noteId, note, apiKey).enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable error) {
                Logger.log(error.getMessage());
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Logger.logValue("response:", response.toString());
            }
        });
    }
}
