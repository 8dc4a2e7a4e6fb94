/*
 * Base for the main screens that adds a toolbar search box, a left navigation drawer and a
 * double-Back exit on top of AdActivity's banner. setupToolbar and setupNavigationHeader look up
 * views by id, so they must run after the content view is set, and both log exceptions instead of
 * throwing. Each instance adds itself to the shared AppManager.activities list in onCreate and
 * leaves it in onDestroy, and onKeyDown uses that list's size to decide whether Back exits the
 * app. Search, header and menu actions start other screens with NEW_TASK and CLEAR_TOP flags.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.mirefen.voca.kor.test.start.R;
import com.mirefen.voca.kor.test.start.act.login.Login;
import com.mirefen.voca.kor.test.start.act.login.Logout;
import com.mirefen.voca.kor.test.start.act.note.WordNotes;
import com.mirefen.voca.kor.test.start.act.note.WordNotesLiked;
import com.mirefen.voca.kor.test.start.act.search.SearchResult;
import com.mirefen.voca.kor.test.start.act.settings.Settings;
import com.mirefen.voca.kor.test.start.act.trending.TrendingNotes;
import com.mirefen.voca.kor.test.start.act.word.WordsSearched;
import com.google.android.material.navigation.NavigationView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import logging.Logger;
import app.note.callback.ErrorLogger;
import manager.AppManager;
import prefs.PrefsHelper;

public class MainActivity extends AdActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    public long startTime = 0;
    public Toolbar toolbar;
    /**
     * This is the context for the header button, the drawer menu intents and their animations.
     * Nothing in this class assigns it, so it must be set before setupNavigationHeader runs or a
     * menu item is picked.
     */
    public Activity activity2;
    /**
     * Time in ms of the last Back press that showed the exit toast. It starts at 0, so the first
     * press never exits.
     */
    public long lastBackPressedTime;
    public Context context;
    public SearchView searchView;

    /**
     * Does nothing when the layout has no toolbar. The toolbar becomes the action bar before the
     * ActionBarDrawerToggle is built on it, and syncState makes the drawer icon match the drawer's
     * current state.
     */
    public void setupToolbar(CharSequence title) {
        try {
            toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setTitle(title);

                this.searchView = toolbar.findViewById(R.id.search_view);
                this.searchView.setQueryHint(this.getString(R.string.search));
                // Both callbacks return false, so the SearchView keeps its default handling (a submit
                // also opens SearchResult).
                this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // The submitted text is searched in SearchResult's tabs (words, sentences, notes).
                        Intent searchIntent = new Intent(MainActivity.this, SearchResult.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        searchIntent.putExtra("query", query);
                        startActivity(searchIntent);
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        return false;
                    }

                });
                getDelegate().setSupportActionBar(toolbar);

                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                // A transparent scrim leaves the content behind an open drawer undimmed.
                drawer.setScrimColor(Color.TRANSPARENT);

                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                        this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                drawer.addDrawerListener(toggle);
                toggle.syncState();
            }
        } catch (Exception ex) {
            ErrorLogger.logError("Error:", ex);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.log("KeyEvent.KEYCODE_BACK");
            // An open drawer takes the Back first (onBackPressed closes it), also on the last screen.
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            // Only the last registered screen asks for a second press. Example: a press at 10000
            // ms stores that time. A second press at 11500 ms is under 10000 + 2000 and exits. A
            // press at 12500 ms shows the toast again and restarts the window.
            if (AppManager.activities.size() == 1 && (drawer == null || !drawer.isDrawerOpen(Gravity.START))) {
                if (lastBackPressedTime + 2000 > System.currentTimeMillis()) {
                    try {
                        AppManager.getInstance();
                        AppManager.finishAll();
                        // finish here also plays the slide-right animation set in
                        // AdActivity.finish.
                        this.finish();
                    } catch (Exception ex) {
                        ErrorLogger.logError("Exception:", ex);
                    }
                } else {
                    Toast.makeText(this, this.getString(R.string.back_to_exit), Toast.LENGTH_LONG).show();
                    lastBackPressedTime = System.currentTimeMillis();
                    // Returning here skips super.onKeyDown, so this press does not leave the
                    // screen.
                    return false;
                }
            }
        }
        // Other keys, and Back while more screens are registered, get the default handling. After
        // the exit branch, the key also reaches super.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The contains check keeps a repeated registration of the same instance out, so the list
        // size counts each screen once.
        if (!AppManager.getInstance().contains(this)) {
            AppManager.activities.add(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Removing the entry lowers the count that onKeyDown compares with 1.
            if (AppManager.getInstance().contains(this)) {
                this.finish();
                AppManager.activities.remove(this);
            }
            System.gc();
        } catch (Exception ex) {
            ErrorLogger.logError("Exception: ", ex);
        }
    }

    public void setupNavigationHeader() {
        try {
            NavigationView navigationView = findViewById(R.id.nav_view);
            if (navigationView != null) {
                // The value is read once here and captured by the click listener. After a login or
                // logout, the button keeps its old target until this method runs again. A missing
                // value counts as GUEST.
                final String loginAuth = PrefsHelper.getString(activity2, "LOGIN_AUTH", "GUEST");
                View header = navigationView.getHeaderView(0);
                Button btnLogin = header.findViewById(R.id.btn_login);
                btnLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // GUEST opens Login, and every other stored value opens Logout.
                        final Intent loginIntent =
                                "GUEST".equals(loginAuth)
                                        ? new Intent(activity2, Login.class)
                                        : new Intent(activity2, Logout.class);
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity2.startActivity(loginIntent);
                        activity2.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                });
                String buttonText = "";
                // Example: GOOGLE with USERNAME abc shows @abc, and GOOGLE with an empty USERNAME
                // shows USER_EMAIL. Any value other than GUEST or GOOGLE leaves the button's text
                // from the layout.
                if ("GUEST".equals(loginAuth)) {
                    buttonText = activity2.getResources().getString(R.string.menu_login);
                    btnLogin.setText(buttonText);
                } else if ("GOOGLE".equals(loginAuth)) {
                    buttonText = PrefsHelper.getString(activity2, "USERNAME", "");
                    if (!"".equals(buttonText)) {
                        buttonText = String.format("@%s", buttonText);
                    } else {
                        buttonText = PrefsHelper.getString(activity2, "USER_EMAIL", "");
                    }
                    btnLogin.setText(buttonText);
                }
                // Drawer menu clicks go to onNavigationItemSelected below.
                navigationView.setNavigationItemSelectedListener(this);
                Menu menu = navigationView.getMenu();
                for (int m = 0; m < menu.size(); m++) {
                    SubMenu subMenu = menu.getItem(m).getSubMenu();
                    if (subMenu != null && subMenu.size() > 0) {
                        for (int z = 0; z < subMenu.size(); z++) {
                            subMenu.getItem(z);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logError("Error:", ex);
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer is only closed. With no drawer in the layout, or with a closed one, Back
        // gets the default handling.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer != null) {
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Metod est√°ndar de la clase
     * Evento al hacer click en cada uno de los items del Drawer Menu.
     *
     * @param item Item que se ha pulsado.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // An id not listed here starts nothing, but the drawer still closes and true is returned,
        // so the item is still shown as selected.
        Intent intent = null;
        switch (item.getItemId()) {
            case R.id.menu_word_notes:
                intent = new Intent(activity2, WordNotes.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case R.id.menu_word_notes_liked:
                intent = new Intent(activity2, WordNotesLiked.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case R.id.menu_trending_note:
                intent = new Intent(activity2, TrendingNotes.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case R.id.menu_searched_word:
                intent = new Intent(activity2, WordsSearched.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case R.id.menu_settings:
                intent = new Intent(activity2, Settings.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
        }
        if (intent != null) {
            // The intent is started from this activity, while the slide-left animation is applied
            // through activity2.
            startActivity(intent);
            activity2.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer != null) {
            drawer.closeDrawer(Gravity.START);
        }
        return true;
    }

}
