package base;

import androidx.appcompat.app.ActionBar;

/**
 * The screen's action bar, as BaseActivity.getAppBar() hands it out.
 */
public class AppBar {

    public final ActionBar actionBar;

    public AppBar(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /**
     * Shows the up arrow, whose click arrives as android.R.id.home in onOptionsItemSelected.
     */
    public void setHomeAsUpEnabled(boolean enabled) {
        actionBar.setDisplayHomeAsUpEnabled(enabled);
    }
}
