/*
 * Handles a successful Firestore query for the searched-words screen. An empty result does
 * nothing. Otherwise each document becomes a SearchedWord carrying its id and is appended, in
 * query order, to the screen's words and to its items keyed by lastLoadTime. The list adapter is
 * then refreshed.
 */
package app.word.listener;

import com.mirefen.voca.kor.test.start.act.word.WordsSearched;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import app.note2.SearchedWord;
import app.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class WordSearchResultListener implements OnSuccessListener {

    public final WordsSearched searched;

    public WordSearchResultListener(WordsSearched searched) {
        this.searched = searched;
    }

    @Override
    public void onSuccess(Object o) {
        QuerySnapshot wordSnapshots = (QuerySnapshot) o;
        if (wordSnapshots.size() == 0) {
            return;
        }

        List<SearchedWord> words = new ArrayList<>();
        for (DocumentSnapshot snapshot : wordSnapshots) {
            SearchedWord searchedWord = snapshot.toObject(SearchedWord.class);
            searchedWord.setId(snapshot.getId());
            words.add(searchedWord);
        }

        // lastLoadTime rises by one per word, so keys continue from earlier loads; starting at 10
        // with two words uses 10 and 11 and leaves 12.
        for (int i = 0; i < words.size(); ++i) {
            searched.words.add(words.get(i));
            searched.items.add(new Pair(searched.lastLoadTime, words.get(i)));
            searched.lastLoadTime++;
        }

        searched.dragListView.getAdapter().notifyDataSetChanged();
    }
}
