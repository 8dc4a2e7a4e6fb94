/*
 * Shows the words of the chosen note as flip cards on a lock screen, one ViewPager page per word.
 * onCreate wires the views and reads the note id and title from preferences. With no note id, it
 * requests the user document and passes the result to StudyNoteCompleteListener; otherwise it
 * calls loadWordList. loadWordList reads the user's wordsToStudy collection, shuffles it into the
 * static wordsToStudy list, and refreshes the pager and indicator. That static list is shared:
 * WordPagerAdapter counts it, each WordCardFragment reads its word by page index, and
 * LockSeekListener removes words from it. popupSelectLevel builds a six-option level popup for the
 * given screen.
 */
package com.mirefen.voca.kor.test.start.act.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mirefen.voca.kor.test.start.R;
import com.mirefen.voca.kor.test.start.act.note.SelectNote;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.rd.PageIndicatorView;
import com.wajahatkarim3.easyflipview.EasyFlipView;

import app.audio.AudioPlayer;
import ads.MainActivity;
import dictionary.WordDefinition;
import dictionary.WordEntry;
import dictionary.WordListResponse;
import indicator.AnimationType;
import logging.Logger;
import app.note2.BaseItem;
import app.note2.NoteWord;
import prefs.PrefsHelper;
import app.study.DismissAndFinishClickListener;
import app.study.LevelSelectClickListener;
import app.study.StudyNoteCompleteListener;
import study.WordPageChangeListener;
import app.preference.ui.VocaUtils;

import java.util.ArrayList;
import java.util.List;

public class LockWord extends MainActivity implements View.OnClickListener {

    /**
     * Set in onCreate; the static card fragment and definition adapter use it because they hold no
     * reference to the activity.
     */
    public static Context appContext;
    /**
     * Set by loadWordList from preferences with "en" as the default. Cards and definition rows use
     * it to pick which translation to show.
     */
    public static String languageToTranslate;

    /**
     * Static, so it outlives any single LockWord instance. loadWordList replaces it with a new
     * list rather than filling the old one.
     */
    public static ArrayList<NoteWord> wordsToStudy = new ArrayList();

    public ViewPager viewPager;
    public WordPagerAdapter pagerAdapter;

    public Button noteButton;
    public PageIndicatorView pageIndicator;
    public SeekBar unlockSeekBar;
    public ImageView unlockImage;
    public ImageView trashImage;

    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * Read from preferences in onCreate. LockSeekListener also uses it as the path key when it
     * looks up the note's level.
     */
    public String noteId = null;

    /**
     * Checks the radio button that matches level and passes all six buttons, the original level
     * and the window to the OK listener. For example, level 5 ends with level5 checked, and level
     * 0 or 7 leaves level3 checked. Cancel gets DismissAndFinishClickListener. The popup is
     * focusable, closes on outside touches and is shown centred.
     */
    public static void popupSelectLevel(LockWord lockWord, int level) {
        PopupWindow popupWindow = new PopupWindow(lockWord.activity);
        LinearLayout popupLayout = lockWord.activity.findViewById(R.id.popup);
        View popupView = ((LayoutInflater) lockWord.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_select_level, popupLayout);
        RadioButton level1 = (RadioButton) popupView.findViewById(R.id.level_1);
        RadioButton level2 = (RadioButton) popupView.findViewById(R.id.level_2);
        RadioButton level3 = (RadioButton) popupView.findViewById(R.id.level_3);
        RadioButton level4 = (RadioButton) popupView.findViewById(R.id.level_4);
        RadioButton level5 = (RadioButton) popupView.findViewById(R.id.level_5);
        RadioButton level6 = (RadioButton) popupView.findViewById(R.id.level_6);

        // level 3 stays checked unless the given level is 1 to 6
        level3.setChecked(true);
        switch (level) {
            case 1:
                level1.setChecked(true);
                break;
            case 2:
                level2.setChecked(true);
                break;
            case 3:
                level3.setChecked(true);
                break;
            case 4:
                level4.setChecked(true);
                break;
            case 5:
                level5.setChecked(true);
                break;
            case 6:
                level6.setChecked(true);
                break;
            default:
                break;
        }

        ((TextView) popupView.findViewById(R.id.btn_ok)).setOnClickListener(
                new LevelSelectClickListener(lockWord, level1, level2, level3, level4, level5, level6, level, popupWindow));
        ((TextView) popupView.findViewById(R.id.btn_cancel)).setOnClickListener(
                new DismissAndFinishClickListener(lockWord, popupWindow));

        popupWindow.setContentView(popupView);
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }

    public final void  loadWordList() {
        Logger.log("loadWordList");

        // Read before the query so the language is set before any card is built from the results.
        languageToTranslate = PrefsHelper.getString(context, "LANGUAGE_TO_TRANSLATE", "en");
        // Reads every document in users/{current user id}/wordsToStudy. The result is handled
        // asynchronously on success, and no failure listener is attached.
        firestore.collection("users").document(VocaUtils.getCurrentUserId())
                .collection("wordsToStudy").get()
                .addOnSuccessListener(new OnSuccessListener() {

                    @Override
                    public void onSuccess(Object obj) {
                        QuerySnapshot querySnapshot = (QuerySnapshot)obj;
                        // An empty collection returns early, leaving the previous list, pager and
                        // indicator as they were.
                        if (querySnapshot.size() == 0) {
                            return;
                        }

                        ArrayList tempWords = new ArrayList();

                        for (DocumentSnapshot dSnap : querySnapshot) {
                            NoteWord word = dSnap.toObject(NoteWord.class);
                            // The document id is stored on the word so that a later delete by
                            // getId targets this same document.
                            word.setId(dSnap.getId());
                            tempWords.add(word);
                        }

                        // Randomly ordered array
                        ArrayList<NoteWord> orderedWords = new ArrayList<>();

                        // Shuffles by repeatedly moving a random element into the output. With 3
                        // words and Math.random() = 0.5, the first pick is index (int)(0.5*3) = 1.
                        // The next pick draws from the 2 words left, so every word is placed
                        // exactly once.
                        while(tempWords.size() > 0) {
                            int count = tempWords.size();
                            int randomIndex = (int)(Math.random() * count);
                            orderedWords.add((NoteWord)tempWords.get(randomIndex));
                            tempWords.remove(tempWords.get(randomIndex));
                        }
                        wordsToStudy = orderedWords;

                        // The pager must be told the list changed, since getCount reads the static
                        // list only when it is notified.
                        pagerAdapter.notifyDataSetChanged();
                        pageIndicator.setCount(wordsToStudy.size());
                    }});
    }

    public final void openNoteSelection() {
        // Opens SelectNote in a new task, clearing any activities above an existing instance of
        // it, with a fade transition.
        Intent intent = new Intent(activity, SelectNote.class).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK +
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
        );
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_note) {
            openNoteSelection();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_lock_word);

        Logger.log("onCreate");

        Logger.log("init");

        // The fields inherited from MainActivity are pointed at this screen before anything reads
        // them. loadWordList reads context, and popupSelectLevel and LockSeekListener read
        // activity.
        activity = this;
        activity2 = this;
        context = this;
        appContext = this;


        noteButton = (Button) this.findViewById(R.id.btn_note);
        noteButton.setOnClickListener(this);

        unlockSeekBar = (SeekBar) this.findViewById(R.id.seek_unlock);
        // The listener reads unlockImage and trashImage only when progress changes, so assigning
        // them on the next lines is early enough.
        unlockSeekBar.setOnSeekBarChangeListener(new LockSeekListener(this));
        unlockImage = (ImageView) this.findViewById(R.id.img_unlock);
        trashImage = (ImageView) this.findViewById(R.id.img_trash);

        // Adapter
        pagerAdapter = new WordPagerAdapter(this.getSupportFragmentManager());
        viewPager = (ViewPager)this.findViewById(R.id.vp_container);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new WordPageChangeListener(this));

        // Page Indicator
        pageIndicator = this.findViewById(R.id.pageIndicatorView);
        pageIndicator.setAnimationType(AnimationType.SCALE);
        pageIndicator.setSelection(0);

        // An empty default means no note has been chosen, which sends onCreate to the
        // user-document lookup below instead of loading words.
        noteId = PrefsHelper.getString(context, "NOTE_TO_STUDY_ID", "");
        String noteTitle = PrefsHelper.getString(context, "NOTE_TO_STUDY_TITLE", "");
        Logger.log("publicNoteId:" + noteId);
        Logger.log("noteTitle:" + noteTitle);
        noteButton.setText(noteTitle);

        if(noteId == null || noteId.equals("")) {
            FirebaseFirestore.getInstance().collection("users").document(VocaUtils.getCurrentUserId()).get()
                    .addOnCompleteListener(
                            new StudyNoteCompleteListener(this)
                    );
        }

        else {
            loadWordList();
        }

        setupToolbar("");
        setupNavigationHeader();

    }

    /**
     * Fragment showing one word as a card that flips between the word and its translation.
     */
    public static class WordCardFragment extends Fragment {

        public TextView wordView;
        public TextView translationText;
        public TextView wordTextView;
        public ImageButton playButton;
        public LinearLayout translationLayout;
        public LinearLayout wordLayout;
        public ArrayList<Object> definitions = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.flip_word, container, false);

            translationLayout = (LinearLayout) rootView.findViewById(R.id.lay_word_translation);
            wordLayout = (LinearLayout) rootView.findViewById(R.id.lay_word_word);
            wordView = (TextView) rootView.findViewById(R.id.txt_word);
            wordTextView = (TextView) rootView.findViewById(R.id.txt_word_text);
            translationText = (TextView) rootView.findViewById(R.id.txt_word_translation);
            playButton = (ImageButton) rootView.findViewById(R.id.btn_play);
            EasyFlipView flipView = (EasyFlipView) rootView.findViewById(R.id.flip_word);

            WordCardAdapter cardAdapter = new WordCardAdapter(appContext,
                    definitions, flipView, null);
            LinearLayoutManager llManager = new LinearLayoutManager(appContext);

            RecyclerView recycView = rootView.findViewById(R.id.recyc_list);
            recycView.setHasFixedSize(true);
            recycView.setLayoutManager(llManager);
            recycView.setAdapter(cardAdapter);

            // The index comes from the "section_number" argument that WordPagerAdapter.getItem
            // sets to the page position.
            final BaseItem baseWord = wordsToStudy.get(this.getArguments().getInt("section_number"));
            final WordListResponse wordResponse = new Gson().fromJson(baseWord.getJson(), WordListResponse.class);
            // Only the first entry of the parsed response is shown on the card.
            final WordEntry wordEntry = wordResponse.getItems().get(0);
            String pronunciationStr = VocaUtils.buildPronunciationHtml(appContext, wordEntry);

            wordView.setText(wordEntry.getWord());

            // Takes the first translation of the first definition whose language id matches the
            // chosen language. If none matches, the translation text stays empty.
            int langId = VocaUtils.getLanguageId(languageToTranslate);
            String translationStr = "";
            for(int i=0; i < wordResponse.getItems().get(0).getDefinitions().get(0).getTranslations().size(); i++) {
                if(wordResponse.getItems().get(0).getDefinitions().get(0).getTranslations().get(i).getLanguageId() == langId) {
                    translationStr = wordResponse.getItems().get(0).getDefinitions().get(0).getTranslations().get(i).getWordTranslation();
                    break;
                }
            };
            translationText.setText(translationStr);

            // on below line we are setting the text for word text view.
            wordTextView.setText(Html.fromHtml(pronunciationStr), TextView.BufferType.SPANNABLE);
            // Fills the same list object handed to cardAdapter above, so the definitions appear in
            // the adapter without being passed again.
            definitions.addAll(wordResponse.getItems().get(0).getDefinitions());
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AudioPlayer.playAudio(appContext, wordEntry);
                }
            });

            // Tapping either face of the card, or a definition row, flips the card.
            wordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flipView.flipTheView();
                }
            });

            translationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flipView.flipTheView();
                }
            });
            return rootView;
        }
    }

    public static class WordCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final List<Object> definitions;
        public Context context;
        public EasyFlipView flipView;

        /**
         * The note-complete listener argument is not stored; the definitions list is kept by
         * reference, not copied.
         */
        public WordCardAdapter(Context ctx, List definitions,EasyFlipView flipView, StudyNoteCompleteListener noteCompleteListener) {
            this.context = ctx;
            this.flipView = flipView;
            this.definitions = definitions;
        }

        /**
         * Provide a reference to the type of views you're using
         */

        public class WordViewHolder extends RecyclerView.ViewHolder {
            public TextView definitionText;

            public WordViewHolder(View rootView) {
                super(rootView);
                // get the reference of item view's
                definitionText = (TextView) rootView.findViewById(R.id.txt_word_definition);
            }
        }

        // Create new views (invoked by the layout manager)
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
            // create a new view
            final View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_word_definition, parent, false);

            return new WordViewHolder(v);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            WordViewHolder vh = (WordViewHolder)holder;
            // Each item is cast to WordDefinition, so the list must hold only definitions, as
            // WordCardFragment fills it.
            final WordDefinition definition = (WordDefinition) definitions.get(position);
            String definitionStr = VocaUtils.buildDefinitionHtml(this.context, definition, VocaUtils.getLanguageId(languageToTranslate));

            Logger.log("html: " + definitionStr);

            vh.definitionText.setText(Html.fromHtml(definitionStr), TextView.BufferType.SPANNABLE);
            vh.definitionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flipView.flipTheView();
                }
            });
        }

        @Override
        public int getItemCount() {
            return definitions.size();
        }
    }

    public class WordPagerAdapter extends FragmentStatePagerAdapter {

        public WordPagerAdapter(FragmentManager fm) {
            // Only the visible page's fragment is moved to the resumed state; neighbouring pages
            // stay at a lower lifecycle state.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            // Show total pages.
            return wordsToStudy.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Every existing page counts as changed, so notifyDataSetChanged rebuilds all
            // fragments. This is needed because each fragment finds its word by list index, and a
            // removal shifts the indices.
            return POSITION_NONE;
        }

        // One card per word: the fragment reads its word from wordsToStudy at "section_number".
        @Override
        public Fragment getItem(int position) {
            WordCardFragment fragment = new WordCardFragment();
            Bundle args = new Bundle();
            args.putInt("section_number", position);
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen resumes, the slider returns to the middle, between the delete zone
        // below 10 and the unlock zone above 90.
        if(unlockSeekBar != null)
            unlockSeekBar.setProgress(50);

    }

}
