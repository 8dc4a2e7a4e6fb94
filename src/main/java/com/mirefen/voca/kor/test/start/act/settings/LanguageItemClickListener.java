/*
 * Click handler for one row of the Settings language popup. It stores the code at its position
 * under LANGUAGE_TO_TRANSLATE, shows that language's display name as the preference summary and
 * dismisses the popup.
 */
package com.mirefen.voca.kor.test.start.act.settings;

import android.view.View;

import app.preference.ui.VocaUtils;
import prefs.PrefsHelper;

public class LanguageItemClickListener implements View.OnClickListener {
    public final Settings.LanguagePopupAdapter adapter;
    /**
     * An index into the static Settings.languages, the same list the popup adapter counts.
     */
    public final int position;

    public LanguageItemClickListener(Settings.LanguagePopupAdapter adapter, int pos) {
        this.adapter = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        PrefsHelper.putString(Settings.instance, "LANGUAGE_TO_TRANSLATE", Settings.languages.get(this.position).getCode());
        Settings.languagePref.setSummary(VocaUtils.getLanguageDisplayName(Settings.languages.get(this.position).getCode()));
        this.adapter.popup.dismiss();
    }
}
