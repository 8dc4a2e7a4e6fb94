/*
 * Shows a paged list of word search results. onCreateView reads the query argument, wires the
 * adapter over the shared items list and a scroll listener, then calls search, which asks
 * ApiService for up to 40 words starting at offset. The response callback appends the items, moves
 * offset to the server's last row number and may set endReached. The scroll listener calls search
 * again only when the end of the list is visible and neither loading nor endReached is set. The
 * loading flag, the loading layout's visibility and offset are shared between these paths.
 */
package app.search;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiService;
import app.dictionary.WordDefinitionList;
import app.list.WordAdapter;
import logging.Logger;
import app.preference.ui.VocaUtils;

import com.mirefen.voca.kor.test.start.R;
import com.google.android.material.snackbar.Snackbar;

import prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class WordSearchFragment extends Fragment {

    public Activity activity;

    public Context context;

    public WordAdapter adapter;

    /**
     * The same list is handed to WordAdapter, so adding to it and then calling
     * notifyDataSetChanged updates the screen.
     */
    public List<Object> items = new ArrayList<Object>();

    public LinearLayout loadingLayout;
    /**
     * Starts true so the first search shows the loading layout; while it is true, scrolling sends
     * no further request.
     */
    public boolean loading = true;
    /**
     * Once set, scrolling requests no more pages, and nothing here sets it back to false.
     */
    public boolean endReached = false;

    /**
     * Last row number returned by the server, sent as the start of the next page; it is 0 before
     * any results arrive.
     */
    public int offset = 0;

    public String query = "";

    public final void search(String query) {
        Logger.log("query: " + query);
        // The language falls back to "en" and the key to an empty string when the preferences hold
        // none.
        String language = PrefsHelper.getString(context, "LANGUAGE_TO_TRANSLATE", "en");
        String apiKey = PrefsHelper.getString(context, "API_KEY", "");
        int num = 40;  // max number;
        String sort = "word";

        if (!"".equals(apiKey)) {
            ApiService.instance.service.searchWords(query, sort, language, num, offset, apiKey).enqueue(new Callback<WordDefinitionList>() {
                @Override
                public void onFailure(Call<WordDefinitionList> call, Throwable t) {
                    Logger.log(t.getMessage());
                    // Only a failure whose trimmed message is exactly "timeout" shows a snackbar,
                    // while the tab's screen is there. Other failures only hide the loading layout.
                    if (isAdded() && t.getMessage() != null && t.getMessage().trim().equals("timeout")) {
                        Snackbar.make(loadingLayout, getString(R.string.word_search_error_timeout), Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                    loading = false;
                    VocaUtils.setVisibleOrGone(loadingLayout, loading);
                }

                @Override
                public void onResponse(Call<WordDefinitionList> call, Response<WordDefinitionList> response) {

                    WordDefinitionList results = response.body();
                    // A null body or a code other than 200 leaves items, offset and endReached as
                    // they were, and only ends the loading.
                    if (results != null && results.getCode() == 200) {
                        if (results.getItems().size() > 0) {
                            // A later page that advanced fewer than num rows is the last: offset
                            // 40 and last row 70 advance 30, which is below 40, so paging ends.
                            if (offset != 0 && (results.getLastRowNumber() - offset) < num) {
                                endReached = true;
                            }
                            offset = results.getLastRowNumber();
                            items.addAll(results.getItems());
                            adapter.notifyDataSetChanged();
                            loading = false;
                            // Checked after offset moves, so a first page ending below num also
                            // ends paging; for example, last row 25 is below 40.
                            if (offset < num) {
                                endReached = true;
                            }
                        } else {
                            // An empty page ends paging.
                            endReached = true;
                            loading = false;
                        }
                        // The layout is hidden here, and the visibility call after the branch sets
                        // it again from loading.
                        loadingLayout.setVisibility(View.INVISIBLE);

                        // A tab whose screen is gone shows nothing.
                        if (endReached && isAdded())
                            Snackbar.make(loadingLayout, getString(R.string.word_search_end), Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                    } else {
                        loading = false;
                    }
                    VocaUtils.setVisibleOrGone(loadingLayout, loading);
                }

            });
        } else {
            // With no key no request goes out, so nothing is loading.
            loading = false;
            VocaUtils.setVisibleOrGone(loadingLayout, false);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(this.context);
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getString gives null when the key is missing, so query can become null and is
            // then sent to search.
            query = args.getString("query");
        }

        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        adapter = new WordAdapter(activity, items);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        RecyclerView rv = view.findViewById(R.id.recyc_list);
        if (rv != null) {
            rv.setHasFixedSize(true);
            rv.setLayoutManager(mLayoutManager);
            rv.setAdapter(adapter);
            // Further pages depend on this listener, so a layout without this recycler view never
            // loads past the first page.
            rv.addOnScrollListener(new PagingScrollListener());
        }

        loadingLayout = view.findViewById(R.id.lay_loading);
        // Shown at once, because loading starts true.
        VocaUtils.setVisibleOrGone(loadingLayout, loading);

        search(query);
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    // Get more items when the scrolling is found.
    private class PagingScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int visibleItemCount = recyclerView.getChildCount();
            // The cast needs a LinearLayoutManager, which onCreateView sets.
            final int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

            // Load more if we have come to the end of the recycler view.
            if ((visibleItemCount + firstVisibleItemPosition) == recyclerView.getLayoutManager().getItemCount()
                    && !loading && !endReached) {
                // Set before calling search, so the next scroll events cannot start a second
                // request for the same page.
                loading = true;
                search(query);
            }
            // Runs on every scroll event and keeps the loading layout in step with the flag.
            VocaUtils.setVisibleOrGone(loadingLayout, loading);
            return;
        }

        @Override
        public void onScrollStateChanged(RecyclerView v, int dx) {
        }
    }
}
