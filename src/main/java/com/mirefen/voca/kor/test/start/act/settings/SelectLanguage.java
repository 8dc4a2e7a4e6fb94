/*
 * Screen that lists translation languages as buttons in a RecyclerView. A tap saves the chosen
 * code under LANGUAGE_TO_TRANSLATE and opens SelectNote. The list starts empty and is filled in
 * place, as LanguagesLoadListener does, and then the shared adapter is notified. An auth state
 * listener is registered in onStart and removed in onStop, so its callbacks arrive only while the
 * screen is started.
 */
package com.mirefen.voca.kor.test.start.act.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.preference.ui.VocaUtils;
import base.BaseActivity;
import com.mirefen.voca.kor.test.start.R;
import com.mirefen.voca.kor.test.start.act.note.SelectNote;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;

import lang.Language;

import prefs.PrefsHelper;

import support.LanguageAuthListener;

public class SelectLanguage extends BaseActivity {
    public Activity activity;
    public FirebaseAuth auth;
    public FirebaseAuth.AuthStateListener authListener;
    public Context context;
    public boolean initialized = true;
    public LanguageAdapter adapter;
    /**
     * The adapter holds this same list object, so items appended here show after
     * notifyDataSetChanged. Every element must be a Language, because binding casts to it.
     */
    public ArrayList<Object> languages = new ArrayList<>();
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_select_language);
        this.activity = this;
        this.context = this;
        ((TextView) findViewById(R.id.txt_ab_title)).setText(getString(R.string.lan_select_to_translate));
        // The adapter is built on this.languages itself, not a copy.
        this.adapter = new LanguageAdapter(this.context, this.languages);
        LinearLayoutManager llm = new LinearLayoutManager(this.context);
        RecyclerView list = (RecyclerView) findViewById(R.id.recyc_list);
        // Tells the RecyclerView that changes to its items do not change its own size.
        list.setHasFixedSize(true);
        list.setLayoutManager(llm);
        list.setAdapter(this.adapter);
        this.auth = FirebaseAuth.getInstance();
        // Created here but registered only in onStart.
        this.authListener = new LanguageAuthListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.auth.addAuthStateListener(this.authListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removal here balances the add in onStart, so each start and stop cycle registers the
        // listener once.
        FirebaseAuth.AuthStateListener authStateListener = this.authListener;
        if (authStateListener != null) {
            this.auth.removeAuthStateListener(authStateListener);
        }
    }

    /**
     * Adapter whose rows are single buttons, one per entry in the shared languages list.
     */
    public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final List<Object> items;

        public LanguageAdapter(Context context, List<Object> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LanguageHolder holders = (LanguageHolder) holder;
            // The click listener below captures this item, so each button saves the code it was
            // bound with.
            Language item = (Language) this.items.get(position);
            // The button shows the display name for the code rather than the raw code.
            String language = VocaUtils.getLanguageDisplayName(item.getCode());
            holders.button.setText(language);
            holders.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same key that the Settings screen reads for its language summary.
                    PrefsHelper.putString(SelectLanguage.this.activity, "LANGUAGE_TO_TRANSLATE", item.getCode());
                    // This activity is not finished here.
                    Intent intent = new Intent(SelectLanguage.this.activity, SelectNote.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    SelectLanguage.this.activity.startActivity(intent);
                    SelectLanguage.this.activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_language, parent, false);
            parent.getContext();
            return new LanguageHolder(itemView);
        }

        public class LanguageHolder extends RecyclerView.ViewHolder {
            public Button button;

            /**
             * The button with id btn_language is the only view a row binds.
             */
            public LanguageHolder(View itemView) {
                super(itemView);
                this.button = (Button) itemView.findViewById(R.id.btn_language);
            }
        }
    }
}
