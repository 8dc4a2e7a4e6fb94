/*
 * Handles the add-to-list option in a word row's popup. It closes the popup, fetches the word's
 * full dictionary data with the stored API key, stores that data as a searched word for the user,
 * and then opens the popup for picking a note. The request is queued with Retrofit, so saving and
 * showing the note popup happen later on its callback.
 */
package app.list;

import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.Gson;

import app.dictionary.WordDefinition;
import app.note2.BaseItem;
import dictionary.WordListResponse;
import api.ApiService;
import popup.NoteListPopup;
import prefs.PrefsHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import notes.firestore.SearchedWordRepository;
import logging.Logger;

public class AddToListClickListener implements View.OnClickListener {
    public final WordAdapter adapter;
    public final PopupWindow popup;
    public final WordDefinition wordItem;

    public AddToListClickListener(WordAdapter adapter, PopupWindow popup, WordDefinition wordItem) {
        this.adapter = adapter;
        this.popup = popup;
        this.wordItem = wordItem;
    }

    @Override
    public void onClick(View v) {
        // The popup closes first, so it is gone even when no key is stored or the request fails.
        popup.dismiss();

        String key = PrefsHelper.getString(adapter.activity, "API_KEY", "");
        // With no key saved under API_KEY, the click does nothing more and no request is sent.
        if ("".equals(key)) return;

        Call<WordListResponse> res = ApiService.instance.service.getWord(wordItem.getWordId(), key);
        res.enqueue(new Callback<WordListResponse>() {
            @Override
            public void onResponse(Call<WordListResponse> apiCall, Response<WordListResponse> dictionaryResponseApiResponse) {
                // body() is null when the HTTP response is not successful, and the null check
                // below covers that case.
                WordListResponse wordListWrapper = dictionaryResponseApiResponse.body();

                // Before anything is saved, the body must exist, the API's own code must be 200,
                // and at least one item must come back.
                if (wordListWrapper != null && wordListWrapper.getCode() == 200) {
                    Logger.log("wJSON.getCode(): " + wordListWrapper.getCode());
                    if (wordListWrapper.getItems().size() > 0) {
                        Gson gson = new Gson();
                        BaseItem searchedWord = new BaseItem();
                        searchedWord.setWordId(wordItem.getWordId());
                        searchedWord.setWord(wordItem.getWord());
                        // The whole response is kept on the item as JSON, with the current time in
                        // milliseconds as its timestamp.
                        searchedWord.setJson(gson.toJson(wordListWrapper));
                        searchedWord.setTimestamp(System.currentTimeMillis());
                        SearchedWordRepository.saveSearchedWordOnUsers(searchedWord);
                        NoteListPopup.show(adapter.activity, searchedWord);
                    }
                }
            }

            @Override
            public void onFailure(Call<WordListResponse> apiCall, Throwable throwable) {
                // A network failure is only logged; nothing is saved or shown.
                Logger.log(throwable.getMessage());
            }
        });
    }
}
