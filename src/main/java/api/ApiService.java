package api;

import app.dictionary.WordDefinitionList;
import app.note.NoteList;
import dictionary.WordListResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import translate.model.SentenceAudioResponse;

/**
 * Holds the search service of the app's web API: dictionary words, one word by id, example
 * sentences and the index of public notes. It runs on the client's Retrofit instance.
 */
public class ApiService {

    public static final ApiService instance = new ApiService();

    public final SearchService service = ApiClient.instance.retrofit.create(SearchService.class);

    /**
     * Lists are paged: num rows (0 for all) after the first offset rows, and lastRowNumber is the
     * offset plus the rows returned. Every call carries the API key.
     */
    public interface SearchService {
        // One row per definition whose word, or whose translation in the language, holds the query.
        @GET("words")
        Call<WordDefinitionList> searchWords(@Query("query") String query, @Query("sort") String sort, @Query("language") String language, @Query("num") int num, @Query("offset") int offset, @Query("key") String key);

        // The whole entry of one word, with every definition and all its translations.
        @GET("word")
        Call<WordListResponse> getWord(@Query("wordId") int wordId, @Query("key") String key);

        // Example sentences that hold the query.
        @GET("sentences")
        Call<SentenceAudioResponse> searchSentence(@Query("query") String query, @Query("sort") String sort, @Query("language") String language, @Query("num") int num, @Query("offset") int offset, @Query("key") String key);

        // Public notes whose title holds the query, sorted by the field named in sort.
        @GET("notes")
        Call<NoteList> searchNote(@Query("query") String query, @Query("sort") String sort, @Query("language") String language, @Query("num") int num, @Query("offset") int offset, @Query("key") String key);

        // The same, limited to the comma-joined note ids when ids is given (a null is left out).
        @GET("notes")
        Call<NoteList> searchNotes(@Query("query") String query, @Query("sort") String sort, @Query("ids") String ids, @Query("language") String language, @Query("num") int num, @Query("offset") int offset, @Query("key") String key);
    }
}
