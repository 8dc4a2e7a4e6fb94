package api;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.mirefen.voca.kor.test.start.R;

import java.util.concurrent.TimeUnit;

import app.note.NoteEntry;
import okhttp3.OkHttpClient;
import gson.GsonConverterFactory;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Holds the client of the app's web API: the Retrofit instance on the API's base URL, and the
 * service that changes the index of public notes.
 */
public class ApiClient {

    public static final ApiClient instance = new ApiClient();

    public final Retrofit retrofit;
    public final NoteService service;

    public ApiClient() {
        retrofit = new Retrofit.Builder()
                // The base URL is a string resource, read through the running application, as no
                // caller hands a Context to the holder.
                .baseUrl(ActivityThread.currentApplication().getString(R.string.api_base_url))
                // Bodies go to and come from JSON through the app's own Gson converter.
                .addConverterFactory(new GsonConverterFactory(new Gson()))
                // Answers are delivered on the main thread, where the callbacks touch the views.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                // A request that takes too long fails as "timeout", the failure the screens show
                // (before the socket's own read timeout, whose message differs).
                .client(new OkHttpClient.Builder().callTimeout(8, TimeUnit.SECONDS).build())
                .build();
        service = retrofit.create(NoteService.class);
    }

    /**
     * The index of public notes. Each call answers a short JSON string, which callers only log.
     */
    public interface NoteService {
        // Removes the note with this id, if it belongs to this user.
        @DELETE("notes")
        Call<String> deleteNote(@Query("noteId") String noteId, @Query("userId") String userId, @Query("key") String key);

        // Adds the note, or replaces the one with the same note id.
        @POST("notes")
        Call<String> insertNote(@Body NoteEntry note, @Query("key") String key);

        // Copies the one named field from the note sent: to the note with its note id, or, with no
        // note id, to every note of its user id.
        @PUT("notes")
        Call<String> updateNote(@Query("field") String field, @Body NoteEntry note, @Query("key") String key);
    }
}
