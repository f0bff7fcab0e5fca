package com.brivatia.hotvideolocker.videovault;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.android.support.exitpage.activity.WallpaperListActivity;
import com.brivatia.hotvideolocker.R;

import unnamed.LockedVideosFragment;

/**
 * The vault: lists the hidden videos and opens the screens that add videos, change the passcode
 * or email and show the about page. Back opens the exit page and returns RESULT_OK, so the lock
 * screens behind it close too.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(getString(R.string.app_name));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new LockedVideosFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add:
                startActivity(new Intent(this, ChooseVideos.class));
                return true;
            case R.id.action_change_passcode:
                startActivity(new Intent(this, FirstActivity.class).putExtra("from_main", true));
                return true;
            case R.id.action_change_email:
                startActivity(new Intent(this, ChangeEmailActivity.class));
                return true;
            case R.id.action_about:
                startActivity(new Intent(this, AboutusActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, WallpaperListActivity.class));
        setResult(RESULT_OK);
        finish();
    }
}
