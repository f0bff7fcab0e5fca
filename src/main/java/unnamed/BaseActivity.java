package unnamed;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/** An activity whose toolbar serves as its action bar. */
public class BaseActivity extends AppCompatActivity {

    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public AppBar getAppBar() {
        return new AppBar(getSupportActionBar());
    }

    public static class AppBar {
        private final ActionBar actionBar;

        AppBar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        public void showHomeAsUp(boolean show) {
            actionBar.setDisplayHomeAsUpEnabled(show);
        }

        public void showHome(boolean show) {
            actionBar.setDisplayShowHomeEnabled(show);
        }

        public void setTitle(String title) {
            actionBar.setTitle(title);
        }
    }
}
