package base;

import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. Screens that pass themselves to setOnClickListener override onClick.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * A screen without its own click handling ignores clicks.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * The screen's action bar, or null when the theme gives it none.
     */
    public AppBar getAppBar() {
        ActionBar actionBar = getSupportActionBar();
        return actionBar != null ? new AppBar(actionBar) : null;
    }
}
