/*
 * Shows one word with its pronunciation, a play button and a list of definitions. The word id and
 * word come from intent extras. If a "json" extra is present, it is parsed with Gson; its first
 * entry is shown and that entry's definitions are added to the list. Otherwise, when an API key is
 * stored, the word is requested by id and a WordFetchCallback holding this activity receives the
 * result. The definitions list is the same object the DefinitionAdapter reads, and the adapter
 * renders each definition as HTML in the stored target language.
 */
package com.mirefen.voca.kor.test.start.act.word;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.MainActivity;

import api.ApiService;

import app.audio.AudioPlayer;
import app.preference.ui.VocaUtils;
import app.word.listener.WordFetchCallback;

import com.mirefen.voca.kor.test.start.R;
import com.google.gson.Gson;

import dictionary.WordDefinition;
import dictionary.WordEntry;
import dictionary.WordListResponse;

import prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The Activity to show a word's definitions and pronunciation information.
 */
public class WordView extends MainActivity {

    public TextView wordLabel;
    public TextView wordTextView;
    public ArrayList<Object> definitions = new ArrayList<Object>();
    public DefinitionAdapter adapter;
    public ImageButton playButton;
    public String language;
    public int wordId;
    public String word;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_word_view);
        activity2 = this;
        context = this;
        // Read once here; every definition row later uses it to pick its language id.
        language = PrefsHelper.getString(this, "LANGUAGE_TO_TRANSLATE", "en");

        Intent intent = getIntent();
        // The id defaults to -1 when the extra is missing; it is only used for the server request.
        wordId = intent.getIntExtra("wordId", -1);
        word = intent.getStringExtra("word");
        String responseJsonString = intent.getStringExtra("json");

        setupToolbar(word);
        setupNavigationHeader();

        wordLabel = (TextView) findViewById(R.id.txt_word);
        wordTextView = (TextView) findViewById(R.id.txt_word_text);
        playButton = (ImageButton) findViewById(R.id.btn_play);
        adapter = new DefinitionAdapter(context, definitions);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyc_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        if (responseJsonString != null) {
            WordListResponse wordListResponse = new Gson().fromJson(responseJsonString, WordListResponse.class);
            // The JSON must contain at least one item, because only the first is shown and get(0)
            // throws on an empty list.
            final WordEntry entry = wordListResponse.getItems().get(0);
            showWord(entry);
            // The definitions are appended to the same list object the adapter already holds.
            definitions.addAll(wordListResponse.getItems().get(0).getDefinitions());
        } else {
            String apiKey = PrefsHelper.getString(context, "API_KEY", "");
            if (!"".equals(apiKey)) {
                // With no stored key, no request is made and the screen shows only the toolbar
                // title.
                ApiService.instance.service.getWord(wordId, apiKey).enqueue(new WordFetchCallback(this));
            }
        }
    }

    /**
     * Shows a word entry's text and pronunciation and binds the play button to it.
     * @param entry the word entry to show
     */
    public final void showWord(final WordEntry entry) {
        // The pronunciation HTML is built from the entry, shown as spannable text, and the play
        // button is bound to this same entry, so calling showWord again rebinds playback to the
        // new word.
        String pronunciationInfo = VocaUtils.buildPronunciationHtml(context, entry);
        wordLabel.setText(entry.getWord());
        wordTextView.setText(Html.fromHtml(pronunciationInfo), TextView.BufferType.SPANNABLE);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioPlayer.playAudio(context, entry);
            }
        });
    }

    /**
     * The adapter for the recycler view to show definitions.
     */
    public class DefinitionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context context;
        /**
         * This is the activity's definitions list, not a copy, so rows added to that list show up
         * here.
         */
        public final List<Object> items;

        public DefinitionAdapter(Context context, List<Object> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_word_definition, parent, false);
            return new DefinitionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            DefinitionViewHolder definitionViewHolder = (DefinitionViewHolder) holder;
            //Get definition and language id, then build HTML string to show a definition.
            final WordDefinition wordDefinition = (WordDefinition) items.get(position);
            // The language id is resolved from the activity's language string each time a row is
            // bound.
            final int languageId = VocaUtils.getLanguageId(language);
            final String definition = VocaUtils.buildDefinitionHtml(context, wordDefinition, languageId);
            definitionViewHolder.definitionView.setText(Html.fromHtml(definition), TextView.BufferType.SPANNABLE);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class DefinitionViewHolder extends RecyclerView.ViewHolder {
            public TextView definitionView;

            public DefinitionViewHolder(View itemView) {
                super(itemView);
                // The view holder keeps the definition text view so each bind can set its text
                // without looking it up again.
                definitionView = (TextView) itemView.findViewById(R.id.txt_word_definition);
            }
        }
    }
}
