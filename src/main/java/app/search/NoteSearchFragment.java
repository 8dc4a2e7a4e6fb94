/*
 * Shows a paged list of notes that match a search query. Results are fetched from the app's API up
 * to 40 rows at a time and appended to one list that the adapter reads. onCreateView reads the
 * query argument, wires the RecyclerView and starts the first search. SearchScrollListener starts
 * each later search once the last item comes into view. The loading flag blocks scroll-started
 * requests while one is pending and drives the loading view, lastRow carries the offset from each
 * response to the next request, and endReached stops further paging.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirefen.voca.kor.test.start.R;
import com.google.android.material.snackbar.Snackbar;

import api.ApiService;
import app.list.NoteListAdapter;
import app.note.NoteList;
import app.preference.ui.VocaUtils;
import prefs.PrefsHelper;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class NoteSearchFragment extends Fragment 
{
	public Context context;
	public Activity activity;
	public boolean             isAdmin     = false;
	public List<Object> items = new ArrayList<>();
	public NoteListAdapter     adapter;
	/**
	 * Starts true, so the loading view shows before the first response arrives and scrolling
	 * cannot start a second request meanwhile.
	 */
	public boolean loading   = true;
	public   boolean     endReached  = false;
	/**
	 * Row offset sent as the start of the next request. It takes the last row number that each
	 * non-empty response reports, so 0 means no page has arrived yet.
	 */
	public    int         lastRow     = 0;
	public LinearLayout loadingView;
	public String query = "";
	// The order the notes come in ("note" here; the TrendingNotes tabs set theirs).
	public String sort = "note";

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onAttach(@NonNull Context context)
	{
		super.onAttach(this.context);

		this.context = context;

		if (context instanceof Activity)
			activity = (Activity) context;

		// Read after the cast above, so it uses the attaching activity. The value is handed to the
		// adapter in onCreateView.
		isAdmin = PrefsHelper.getBoolean(activity, "ADMIN", false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle arguments = getArguments();

		if (arguments != null)
		{
			query = arguments.getString("query");
		}

		View view = inflater.inflate(R.layout.fragment_search_result, container, false);

		adapter = new NoteListAdapter(activity, items, isAdmin);

		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		RecyclerView recyclerView = view.findViewById(R.id.recyc_list);

		if (recyclerView != null)
		{
			recyclerView.setHasFixedSize(true);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setAdapter(adapter);
			recyclerView.addOnScrollListener(new SearchScrollListener());
		}

		loadingView = view.findViewById(R.id.lay_loading);
		VocaUtils.setVisibleOrGone(loadingView, loading);

		// Relies on context having been set in onAttach, since search reads the language and key
		// preferences through it.
		search(query);

		return view;
	}

	public final void search(String query)
	{
		Logger.log("query: " + query);
		
		String language = PrefsHelper.getString(context, "LANGUAGE_TO_TRANSLATE", "en");
		String apiKey = PrefsHelper.getString(context, "API_KEY", "");

		if ("".equals(apiKey))
		{
			// With no key no request goes out, so nothing is loading.
			loading = false;
			VocaUtils.setVisibleOrGone(loadingView, false);
			return;
		}

		// Asks for up to 40 rows after lastRow in the current sort order. The callback runs later
		// and updates the shared fields above.
		ApiService.instance.service.searchNote(query, sort, language, 40, lastRow, apiKey).enqueue(new Callback<NoteList>()
		{
			@Override
			public void onResponse(Call<NoteList> call, Response<NoteList> response)
			{
				NoteList body = response.body();

				if (body != null && body.getCode() == 200)
				{
					List<?> items = body.getItems();

					if (items.size() > 0)
					{
						// A later page that moved the row number on by fewer than 40 was short, so
						// it is the last one. For example, lastRow 40 and a reported 65 gives 25,
						// which ends paging.
						if (lastRow != 0 && body.getLastRowNumber() - lastRow < 40)
							endReached = true;

						lastRow = body.getLastRowNumber();
						NoteSearchFragment.this.items.addAll(items);
						adapter.notifyDataSetChanged();
						loading = false;

						// Covers the first page: a reported last row under 40, such as 25, means
						// the whole result fit in one page.
						if (lastRow < 40)
							endReached = true;
					}
					else
					{
						endReached = true;
						loading = false;
					}

					if (endReached && isAdded())
					{
						// The end snackbar shows on every response that leaves endReached set, while
						// the tab's screen is there.
						Snackbar.make(loadingView, getString(R.string.word_search_end), Snackbar.LENGTH_LONG).setAction("Action", null).show();
					}
				}
				else
				{
					// An error code or no body also ends this request.
					loading = false;
				}

				VocaUtils.setVisibleOrGone(loadingView, loading);
			}

			@Override
			public void onFailure(Call<NoteList> call, Throwable t)
			{
				Logger.log(t.getMessage());

				// Only a failure whose message trims to timeout gets a snackbar, and only while
				// the fragment is attached, since getString needs that.
				if (isAdded() && t.getMessage() != null && t.getMessage().trim().equals("timeout"))
				{
					Snackbar.make(loadingView, getString(R.string.word_search_error_timeout), Snackbar.LENGTH_LONG).setAction("Action", null).show();
				}

				loading = false;
				VocaUtils.setVisibleOrGone(loadingView, false);
			}
		});
	}

	public class SearchScrollListener extends RecyclerView.OnScrollListener
	{
		public SearchScrollListener()
		{
			
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dX, int dY)
		{
			LinearLayoutManager manager    = (LinearLayoutManager) recyclerView.getLayoutManager();
			int                 firstPosition = manager.findFirstVisibleItemPosition();
			int                 visibleItemCount = recyclerView.getChildCount();
			// One past the index of the last visible child. It equals the item count when the
			// final item is on screen: first visible 30 plus 10 children gives 40 out of 40 items.
			int                 lastItemOnScreen = visibleItemCount + firstPosition;
			int                 totalItemCount = recyclerView.getLayoutManager().getItemCount();

			// The loading and endReached checks stop repeated scroll events from starting
			// duplicate requests or paging past the end.
			if (lastItemOnScreen == totalItemCount && !loading && !endReached)
			{
				loading = true;
				search(query);
			}

			VocaUtils.setVisibleOrGone(loadingView, loading);
		}

		@Override
		public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
		{
			
		}
	}
}
