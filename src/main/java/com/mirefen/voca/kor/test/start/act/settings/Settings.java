/*
 * Settings screen whose preference fragment wires the username, translation-language, information
 * and lock entries. The username entry opens Login for a guest and the username dialog otherwise.
 * While the static language list is empty, the language entry queries the "languages" collection
 * through LanguageListListener. Once the list has entries, it opens a centered popup of languages
 * with the current one selected. A row tap there goes to LanguageItemClickListener, which saves
 * the code, updates the summary and closes the popup. The lock switch stores LOCK_ON and starts or
 * stops LockManager.
 */
package com.mirefen.voca.kor.test.start.act.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import ads.MainActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import app.note.callback.ErrorLogger;
import app.preference.ui.VocaUtils;
import com.mirefen.voca.kor.test.start.R;
import com.mirefen.voca.kor.test.start.act.login.Login;
import com.google.firebase.firestore.FirebaseFirestore;

import lang.Language;

import lock.LockManager;

import prefs.PrefsHelper;
import prefs.UsernameDialog;

import support.LanguageListListener;
import support.UsernameLoadListener;

import java.util.ArrayList;

/**
 * Settings screen. State is static so the fragment, the popup adapter and item listeners can reach
 * it; instance is replaced on each onCreate.
 */
public class Settings extends MainActivity {
    /**
     * The popup adapter counts and binds rows from this list. While it is empty, the language
     * entry queries Firestore instead of opening the popup.
     */
    public static ArrayList<Language> languages = new ArrayList<>();
    public static Activity instance;
    /**
     * Set in onCreatePreferences so that UsernameDialog can update the username entry's title and
     * summary.
     */
    public static Preference usernamePref;
    public static Preference languagePref;
    public static FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * Stays GUEST until onCreatePreferences reads LOGIN_AUTH, and the username click compares
     * against it on each click.
     */
    public static String loginAuth = "GUEST";

    /**
     * Needs instance to be set, and it shows languages as they are at call time. Each call builds
     * a new popup with its own adapter.
     */
    public static void showLanguagePopup() {
        try {
            PopupWindow pw = new PopupWindow(instance);
            // With R.id.popup as root, the layout is attached to that view when it exists, and the
            // root is what gets returned.
            View layout = ((LayoutInflater) instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_select_language, (LinearLayout) instance.findViewById(R.id.popup));
            LanguagePopupAdapter adapter = new LanguagePopupAdapter(pw);
            ListView list = (ListView) layout.findViewById(R.id.list);
            TextView title = (TextView) layout.findViewById(R.id.txt_title);
            list.setAdapter(adapter);
            // A missing value falls back to "en", the same default the language summary uses.
            String lang = PreferenceManager.getDefaultSharedPreferences(instance).getString("LANGUAGE_TO_TRANSLATE", "en");
            // Select the row of the current translation language
            int langSelect = 0;
            // For example, with codes en, ja, ko and a stored "ja", the loop stops at 1. With a
            // code not in the list, it ends at size(), which is 3 here.
            while (true) {
                if (langSelect >= languages.size()) {
                    break;
                } else if (lang.equals(languages.get(langSelect).getCode())) {
                    break;
                } else {
                    langSelect++;
                }
            }
            list.setSelection(langSelect);
            pw.setContentView(layout);
            // Wraps its content; the transparent background with focusable and outside-touchable
            // lets a touch outside close it.
            pw.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pw.setFocusable(true);
            pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pw.setOutsideTouchable(true);
            pw.showAtLocation(layout, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            // Any exception while building or showing the popup is only logged.
            ErrorLogger.logError("Exception:", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_settings);
        this.activity2 = this;
        this.context = this;
        // Must be set before the fragment is added, since the fragment and every popup read
        // Settings.instance.
        instance = this;
        setupToolbar(getResources().getString(R.string.menu_settings));
        setupNavigationHeader();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // commit is asynchronous, so onCreatePreferences runs after onCreate has set instance.
        transaction.replace(R.id.settings, new SettingsFragment());
        transaction.commit();
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.preferences_settings, rootKey);
            Settings.usernamePref = findPreference("username");
            if (Settings.usernamePref != null) {
                Settings.usernamePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // loginAuth is the value read when the fragment last built its
                        // preferences, not one read again on each click.
                        if ("GUEST".equals(Settings.loginAuth)) {
                            Intent intent = new Intent(Settings.instance, Login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Settings.instance.startActivity(intent);
                            Settings.instance.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        } else {
                            UsernameDialog.loadUsernameAndShow(Settings.instance, Settings.usernamePref);
                        }
                        return true;
                    }
                });
            }
            Settings.languagePref = findPreference("language_to_translate");
            // The summary shows the display name of the stored code, or of "en" if none is stored.
            Settings.languagePref.setSummary(VocaUtils.getLanguageDisplayName(PrefsHelper.getString(Settings.instance, "LANGUAGE_TO_TRANSLATE", "en")));
            if (Settings.languagePref != null) {
                Settings.languagePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // With an empty list this click only starts the query and does not show
                        // the popup itself. Once the list has entries, clicks open the popup
                        // directly.
                        if (Settings.languages.size() == 0) {
                            Settings.firestore.collection("languages").get().addOnSuccessListener(new LanguageListListener());
                        } else {
                            Settings.showLanguagePopup();
                        }
                        return true;
                    }
                });
            }
            Preference pAppInformation = findPreference("information");
            if (pAppInformation != null) {
                pAppInformation.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Opens Information with the slide pair that Information also uses for its
                        // market link.
                        Intent intent = new Intent(Settings.instance, Information.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Settings.instance.startActivity(intent);
                        Settings.instance.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        return true;
                    }
                });
                pAppInformation.setSummary(getString(R.string.settings_menu_information_desc));
            }
            // Read after the click listeners are set. They look up loginAuth only when clicked, so
            // they see this value.
            Settings.loginAuth = PrefsHelper.getString(Settings.instance, "LOGIN_AUTH", "GUEST");
            if ("GUEST".equals(Settings.loginAuth)) {
                // A guest sees a guest title and a login prompt as the summary.
                Settings.usernamePref.setTitle(getString(R.string.menu_header_guest));
                Settings.usernamePref.setSummary(getString(R.string.settings_menu_username_login));
            } else {
                UsernameDialog.refreshSummary(Settings.instance, Settings.usernamePref);
                // Logged-in user without a stored USERNAME: fetch the username record keyed by the
                // current user id.
                if ("".equals(PrefsHelper.getString(Settings.instance, "USERNAME", ""))) {
                    // Reads the document at data/users/username/<current user id>, and
                    // UsernameLoadListener handles the completed task.
                    Settings.firestore.collection("data").document("users").collection("username").document(VocaUtils.getCurrentUserId()).get().addOnCompleteListener(new UsernameLoadListener());
                }
            }
            SwitchPreferenceCompat lockKey = (SwitchPreferenceCompat) findPreference("lock");
            // LOCK_ON defaults to true, so the switch starts checked when nothing is stored.
            boolean lockOn = PrefsHelper.getBoolean(Settings.instance, "LOCK_ON", true);
            if (lockKey != null) {
                if (lockOn) {
                    lockKey.setChecked(true);
                } else {
                    // When the switch is off, stopLock runs each time the preferences are built,
                    // not only when the switch changes.
                    LockManager.stopLock(Settings.instance);
                    lockKey.setChecked(false);
                }
                lockKey.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // The lock is read under LOCK_ON: store the switch there, then start or stop it.
                        PrefsHelper.putBoolean(Settings.instance, "LOCK_ON", (Boolean) newValue);
                        if ((Boolean) newValue) LockManager.startLock(Settings.instance);
                        else LockManager.stopLock(Settings.instance);
                        // Returning true lets the switch keep the new checked state.
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Adapter over the static languages list. It keeps the popup so that a row click can dismiss
     * it.
     */
    public static class LanguagePopupAdapter extends BaseAdapter {
        public PopupWindow popup;

        public class ViewHolder {
            public TextView label;
        }

        public LanguagePopupAdapter(PopupWindow popupWindow) {
            this.popup = popupWindow;
        }

        @Override
        public int getCount() {
            return Settings.languages.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position rather than the Language. Rows read the list by position
            // directly.
            return Integer.valueOf(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder views;
            // Rows are recycled. A view is inflated only when none is passed in, and its
            // ViewHolder is stored as the tag for reuse.
            if (convertView == null) {
                convertView = Settings.instance.getLayoutInflater().inflate(R.layout.list_popup_language, parent, false);
                views = new ViewHolder();
                views.label = (TextView) convertView.findViewById(R.id.btn_language);
                convertView.setTag(views);
            } else {
                views = (ViewHolder) convertView.getTag();
            }
            String language = VocaUtils.getLanguageDisplayName(Settings.languages.get(position).getCode());
            views.label.setText(language);
            // A new listener is set on every bind, so a recycled row always carries its current
            // position.
            views.label.setOnClickListener(new LanguageItemClickListener(this, position));
            return convertView;
        }
    }
}
