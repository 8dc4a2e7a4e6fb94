/*
 * Lists sentences that match a search query, pulled from the API up to 40 rows per request with
 * the fixed sort value "sentence". Each page is appended to the list that SentenceAdapter reads.
 * The first search starts from onCreateView, and SentenceScrollListener starts the next one when
 * the last row becomes visible. The shared fields loading, lastRow and endReached pass state
 * between the scroll listener and the request callback: loading gates new requests, lastRow is the
 * next offset and endReached ends paging.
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
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirefen.voca.kor.test.start.R;
import com.google.android.material.snackbar.Snackbar;

import api.ApiService;
import app.list.SentenceAdapter;
import app.preference.ui.VocaUtils;
import prefs.PrefsHelper;
import translate.model.SentenceAudioResponse;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class SentenceSearchFragment extends Fragment
{
	public Context context;
	public Activity activity;
	public List<Object>  items = new ArrayList<>();
	public SentenceAdapter    adapter;
	/**
	 * True from the start so the loading view is visible until the first response, and scroll
	 * events cannot start another request before it.
	 */
	public  boolean loading = true;
	public   boolean    endReached  = false;
	/**
	 * Left at the int default of 0, which marks that no page has been loaded yet. After that it
	 * holds the last row number the server reported.
	 */
	public int         lastRow;
	public LinearLayout loadingView;
	public String query = "";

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
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();

		if (arguments != null)
		{
			query = arguments.getString("query");
		}

		View view = inflater.inflate(R.layout.fragment_search_result, container, false);

		adapter = new SentenceAdapter(activity, items);

		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		RecyclerView recyclerView = view.findViewById(R.id.recyc_list);

		if (recyclerView != null)
		{
			recyclerView.setHasFixedSize(true);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setAdapter(adapter);
			recyclerView.addOnScrollListener(new SentenceScrollListener());
		}

		loadingView = view.findViewById(R.id.lay_loading);

		VocaUtils.setVisibleOrGone(loadingView, loading);
		// Uses context from onAttach to read the language and key preferences, so attach must come
		// first.
		search(query);

		return view;
	}

	public class SentenceScrollListener extends RecyclerView.OnScrollListener
	{
		public SentenceScrollListener()
		{
			
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dX, int dY)
		{
			LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
			int firstPosition = manager.findFirstVisibleItemPosition();
			int visibleItemCount = recyclerView.getChildCount();
			int lastItemOnScreen = visibleItemCount + firstPosition;
			int totalItemCount = recyclerView.getLayoutManager().getItemCount();

			// Fires when the count of visible children plus the first visible position reaches the
			// item count, e.g. 32 + 8 = 40 of 40, and no request is pending or the end has been
			// seen.
			if (lastItemOnScreen == totalItemCount && !loading && !endReached)
			{
				Logger.log("lastItemOnScreen == totalItemCount && !loadingMore && !chkLast");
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

		// Requests up to 40 sentences after lastRow. The callback then updates the list, the
		// offset and the flags.
		ApiService.instance.service.searchSentence(query, "sentence", language, 40, lastRow, apiKey).enqueue(new Callback<SentenceAudioResponse>()
		{
			@Override
			public void onResponse(Call<SentenceAudioResponse> call, Response<SentenceAudioResponse> response)
			{
				SentenceAudioResponse body = response.body();

				if (body != null && body.getCode() == 200)
				{
					List<?> items = body.getItems();

					if (items.size() > 0)
					{
						// A follow-up page that advanced the row number by fewer than 40 ends
						// paging. With lastRow 80 and a reported 110, the gap of 30 marks the end.
						if (lastRow != 0 && body.getLastRowNumber() - lastRow < 40)
							endReached = true;

						lastRow = body.getLastRowNumber();
						SentenceSearchFragment.this.items.addAll(items);
						adapter.notifyDataSetChanged();
						loading = false;

						// On the first page, a last row below 40, such as 12, means there is
						// nothing more to fetch.
						if (lastRow < 40)
							endReached = true;
					}
					else
					{
						endReached = true;
						loading = false;
					}

					// A tab whose screen is gone shows nothing.
					if (endReached && isAdded())
					{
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
			public void onFailure(Call<SentenceAudioResponse> call, Throwable t)
			{
				Logger.log(t.getMessage());

				// The timeout snackbar needs the fragment attached for getString. Other failures
				// only clear the loading state.
				if (isAdded() && t.getMessage() != null && t.getMessage().trim().equals("timeout"))
				{
					Snackbar.make(loadingView, getString(R.string.word_search_error_timeout), Snackbar.LENGTH_LONG).setAction("Action", null).show();
				}

				loading = false;
				VocaUtils.setVisibleOrGone(loadingView, false);
			}
		});
	}
}
