/*
 * Retrofit callback for a dictionary lookup shown in WordView. A body with code 200 and at least
 * one item has its first item displayed and that item's definitions added to the view's list. The
 * whole response is then saved as JSON in a BaseItem through SearchedWordRepository. Failures are
 * only logged.
 */
package app.word.listener;

import com.mirefen.voca.kor.test.start.act.word.WordView;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.note2.BaseItem;
import dictionary.WordListResponse;
import logging.Logger;
import notes.firestore.SearchedWordRepository;

public class WordFetchCallback implements Callback<WordListResponse> {

    public final WordView view;

    public WordFetchCallback(WordView view) {
        this.view = view;
    }

    @Override
    public void onFailure(Call<WordListResponse> call, Throwable t) {
        Logger.log(t.getMessage());
    }

    @Override
    public void onResponse(Call<WordListResponse> call, Response<WordListResponse> response) {
        WordListResponse body = response.body();

        // A null body or any code other than 200 ends here, so nothing is shown or saved.
        if (body == null || body.getCode() != 200) {
            return;
        }

        // With no items there is nothing to show. Only the first item is displayed and its
        // definitions appended, then the list is told of them.
        if (body.getItems().size() <= 0) {
            return;
        }

        view.showWord(body.getItems().get(0));
        view.definitions.addAll(body.getItems().get(0).getDefinitions());
        view.adapter.notifyDataSetChanged();

        // The full response with all items is serialised, not just the displayed first item, and
        // the timestamp records the save moment in milliseconds.
        Gson gson = new Gson();
        String json = gson.toJson(body);
        BaseItem searchedWord = new BaseItem();
        searchedWord.setWordId(view.wordId);
        searchedWord.setWord(view.word);
        searchedWord.setJson(json);
        searchedWord.setTimestamp(System.currentTimeMillis());
        SearchedWordRepository.saveSearchedWordOnUsers(searchedWord);
    }

}
