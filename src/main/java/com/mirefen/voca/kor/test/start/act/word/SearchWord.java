/*
 * Searches words on a server one page at a time and lists them in a recycler view. The search
 * button, and the key listener given this activity, call search; search restarts paging for a new
 * keyword and then calls fetchWords. The scroll listener calls fetchWords again when the last row
 * comes into view. These paths share query, rowOffset, isLoading, reachedEnd and the items list,
 * which the adapter displays directly. Creating the screen also starts the lock manager and, in
 * one case, opens an overlay-permission popup.
 */
package com.mirefen.voca.kor.test.start.act.word;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.MainActivity;

import api.ApiService;

import app.dictionary.WordDefinitionList;
import app.list.WordAdapter;
import app.word.listener.SearchWordKeyListener;

import com.mirefen.voca.kor.test.start.R;
import com.mirefen.voca.kor.test.start.act.popup.PopupOverlayPermission;
import com.google.android.material.snackbar.Snackbar;

import lock.LockManager;

import logging.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import prefs.PrefsHelper;

import java.util.ArrayList;

public class SearchWord extends MainActivity implements View.OnClickListener {

    public static final int defaultOffset = 0;

    public EditText searchInput;
    public RecyclerView recyclerView;
    public LinearLayout loadingView;
    public WordAdapter adapter;
    public ArrayList<Object> items = new ArrayList<Object>();
    /**
     * Holds the last row number the server returned; defaultOffset (0) means no page has loaded
     * yet for the current query, and while it is 0 the scroll listener never fetches.
     */
    public int rowOffset = defaultOffset;
    public String query = "";
    /**
     * Set by the scroll listener before it fetches and cleared in every response branch, so scroll
     * events that arrive while a request is pending do not send a second one.
     */
    public boolean isLoading = false;
    /**
     * Once true, the scroll listener stops asking for more pages until a new keyword resets it in
     * search.
     */
    public boolean reachedEnd = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search);
        activity2 = this;
        context = this;

        //Create adapter for search.
        adapter = new WordAdapter(this, items);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        recyclerView = (RecyclerView) findViewById(R.id.recyc_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ScrollListener());

        //Callback for input edit text.
        searchInput = (EditText) findViewById(R.id.edt_input);
        searchInput.setOnKeyListener(new SearchWordKeyListener(this));

        ImageButton searchButton = (ImageButton) findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);

        loadingView = (LinearLayout) findViewById(R.id.lay_loading);

        setupToolbar(getString(R.string.menu_search));
        setupNavigationHeader();

        //Lock screen...
        LockManager.startLock(SearchWord.this);
        //Check weather lock layout is activated.
        boolean isLocked = PrefsHelper.getBoolean(activity2, "LOCK_ON", true);

        //Check for draw over other app permission.
        if (isLocked && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q
                && !Settings.canDrawOverlays(this)) {
            // The permission popup opens only when LOCK_ON is set (default true), the device runs
            // Android 10 (Q) or later, and the app cannot yet draw over other apps. It is started
            // as a new task with a fade transition.
            Intent overlayIntent = new Intent(activity2, PopupOverlayPermission.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity2.startActivity(overlayIntent);
            activity2.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Scroll listener for recyclerview.
     */
    public class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // This gives one past the last visible index: if the first visible row is 30 and 10
            // rows are attached, the result is 40, which equals an item count of 40 when the final
            // row is on screen.
            int lastVisibleItemPosition = layoutManager.findFirstVisibleItemPosition() + recyclerView.getChildCount();

            // More rows are fetched only if the end is visible, no request is pending, a query
            // exists, the end has not been reached and a first page has already set rowOffset.
            if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount()
                    && !isLoading && !"".equals(query) && !reachedEnd && rowOffset != defaultOffset) {
                // The flag is raised before the request is sent, so the many scroll callbacks that
                // follow skip fetching.
                isLoading = true;
                loadingView.setVisibility(View.VISIBLE);
                fetchWords(query);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {}
    }

    /**
     * Request for word list with a specified keyword.
     * Paging starts over when the keyword differs from the previous one.
     * @param keyword the text to search for
     */
    public final void search(String keyword) {
        loadingView.setVisibility(View.VISIBLE);
        // Repeating the same keyword keeps rowOffset and reachedEnd, so it asks for the next page.
        // A new keyword restarts paging from offset 0, on an empty list.
        if (!keyword.equals(query)) {
            rowOffset = defaultOffset;
            reachedEnd = false;
            query = keyword;
            items.clear();
            adapter.notifyDataSetChanged();
        }
        // At this point query equals keyword, so fetchWords requests the next page of the same
        // query from rowOffset.
        fetchWords(query);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_search) {
            // Trimming makes "cat " and "cat" the same keyword, so pressing search again continues
            // paging instead of restarting.
            search(searchInput.getText().toString().trim());
        }
    }

    /**
     * Fetch word list information from server.
     * @param keyword the text to search for
     */
    public final void fetchWords(final String keyword) {
        // This is taken before new rows are appended, so it indexes the last row of the previous
        // page; the list scrolls back to that row after the append.
        final int lastPosition = items.size() - 1;
        String toLanguage = PrefsHelper.getString(context, "LANGUAGE_TO_TRANSLATE", "en");
        String apiKey = PrefsHelper.getString(context, "API_KEY", "");
        // The page size is sent as the request limit and is also the threshold used below to
        // detect a short, final page.
        final int maxResultPerRequest = 40;

        // An empty API key means no request is made.
        if (!"".equals(apiKey)) {
            ApiService.instance.service.searchWords(keyword, "word", toLanguage, maxResultPerRequest, rowOffset, apiKey)
                    .enqueue(new Callback<WordDefinitionList>() {
                        @Override
                        public void onFailure(Call<WordDefinitionList> call, Throwable t) {
                            Logger.log(t.getMessage());
                            // Only a failure whose message is exactly "timeout" shows a snackbar;
                            // other failures are only logged.
                            if (t.getMessage() != null && t.getMessage().trim().equals("timeout")) {
                                final Snackbar snackbar = Snackbar.make(recyclerView, getString(R.string.word_search_error_timeout), Snackbar.LENGTH_LONG)
                                        .setAction("Action", null);
                                snackbar.show();
                            }
                            isLoading = false;
                            loadingView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onResponse(Call<WordDefinitionList> call, Response<WordDefinitionList> response) {
                            WordDefinitionList wordDefinitionList = response.body();
                            if (wordDefinitionList != null && wordDefinitionList.getCode() == 200) {
                                if (wordDefinitionList.getItems().size() > 0) {
                                    // On a later page, fewer new rows than a full page means the
                                    // data has run out. For example, rowOffset 40 and last row 65
                                    // give 25 rows, which is under 40, so reachedEnd is set. On
                                    // the first page this check is skipped.
                                    if (rowOffset != defaultOffset && wordDefinitionList.getLastRowNumber() - rowOffset < maxResultPerRequest) {
                                        reachedEnd = true;
                                    }
                                    // The next request starts after the last row number reported
                                    // by the server.
                                    rowOffset = wordDefinitionList.getLastRowNumber();
                                    items.addAll(wordDefinitionList.getItems());
                                    adapter.notifyDataSetChanged();
                                    recyclerView.getLayoutManager().scrollToPosition(lastPosition);
                                    isLoading = false;

                                    // This covers the first page: a last row number of 12 is under
                                    // 40, so a single short page ends paging.
                                    if (rowOffset < maxResultPerRequest) {
                                        reachedEnd = true;
                                    }
                                } else {
                                    // An empty item list also ends paging for this query.
                                    reachedEnd = true;
                                    isLoading = false;
                                }
                                loadingView.setVisibility(View.GONE);

                                // The end snackbar appears after any successful response that
                                // leaves reachedEnd true, including a repeat search whose end was
                                // already reached.
                                if (reachedEnd) {
                                    Snackbar snackbar = Snackbar.make(recyclerView, getString(R.string.word_search_end), Snackbar.LENGTH_LONG)
                                            .setAction("Action", null);
                                    snackbar.show();
                                }
                            } else {
                                // An error code or no body also ends this request, so scrolling
                                // can ask again.
                                isLoading = false;
                                loadingView.setVisibility(View.GONE);
                            }
                        }
                    });
        } else {
            // With no key no request goes out, so nothing is loading.
            isLoading = false;
            loadingView.setVisibility(View.GONE);
        }
    }
}
