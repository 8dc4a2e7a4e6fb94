package notes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.mirefen.voca.kor.test.start.R;

import java.util.ArrayList;
import java.util.List;

import api.ApiService;
import app.list.NoteListAdapter;
import app.note.NoteList;
import app.preference.ui.VocaUtils;
import logging.Logger;
import prefs.PrefsHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A TrendingNotes tab: public notes from the API sorted by `sort` ("trends" here; LevelFragment
 * and TitleFragment set theirs), 40 a page, the next page when the last row scrolls into view.
 * A tapped row opens WordsInNote (NoteListAdapter).
 */
public class TrendingFragment extends Fragment {
    public String sort = "trends";
    public boolean isAdmin = false;
    public List<Object> items = new ArrayList<>();
    public NoteListAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayout loadingView;
    // true while a request is out, so scrolling starts no second one
    public boolean loading = true;
    public boolean endReached = false;
    // the last row number the server reported: the offset of the next page
    public int lastRow = 0;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        isAdmin = PrefsHelper.getBoolean2(context, "ADMIN", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        adapter = new NoteListAdapter(getActivity(), items, isAdmin);
        recyclerView = view.findViewById(R.id.recyc_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new NotesScrollListener());
        loadingView = view.findViewById(R.id.lay_loading);
        VocaUtils.setVisibleOrGone(loadingView, loading);
        loadNotes();
        return view;
    }

    public final void loadNotes() {
        String language = PrefsHelper.getString2(getActivity(), "LANGUAGE_TO_TRANSLATE", "en");
        String apiKey = PrefsHelper.getString2(getActivity(), "API_KEY", "");
        // Without a stored API key nothing is requested.
        if ("".equals(apiKey)) {
            return;
        }
        Logger.log("notes sorted by " + sort + " from row " + lastRow);
        ApiService.instance.service.searchNotes(null, sort, null, language, 40, lastRow, apiKey).enqueue(new Callback<NoteList>() {
            @Override
            public void onResponse(Call<NoteList> call, Response<NoteList> response) {
                NoteList body = response.body();
                if (body != null && body.getCode() == 200) {
                    if (body.getItems().size() > 0) {
                        // A later page that moves the cursor by fewer than 40 rows is the last one.
                        if (lastRow != 0 && body.getLastRowNumber() - lastRow < 40) {
                            endReached = true;
                        }
                        lastRow = body.getLastRowNumber();
                        items.addAll(body.getItems());
                        adapter.notifyDataSetChanged();
                        // A first page ending below row 40 holds every note.
                        if (lastRow < 40) {
                            endReached = true;
                        }
                    } else {
                        endReached = true;
                    }
                    if (endReached && isAdded()) {
                        Snackbar.make(recyclerView, getString(R.string.word_search_end), Snackbar.LENGTH_LONG).show();
                    }
                }
                loading = false;
                VocaUtils.setVisibleOrGone(loadingView, false);
            }

            @Override
            public void onFailure(Call<NoteList> call, Throwable t) {
                Logger.log(t.getMessage());
                if (t.getMessage() != null && t.getMessage().trim().equals("timeout") && isAdded()) {
                    Snackbar.make(recyclerView, getString(R.string.word_search_error_timeout), Snackbar.LENGTH_LONG).show();
                }
                loading = false;
                VocaUtils.setVisibleOrGone(loadingView, false);
            }
        });
    }

    public class NotesScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            int firstVisible = ((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition();
            // The last row is on screen: load the next page unless one is loading or none is left.
            if (firstVisible + view.getChildCount() == view.getLayoutManager().getItemCount() && !loading && !endReached) {
                loading = true;
                VocaUtils.setVisibleOrGone(loadingView, true);
                loadNotes();
            }
        }
    }
}
