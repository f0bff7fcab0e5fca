/*
 * Shows an about screen with a back-navigation toolbar and the app name followed by the installed
 * version name. Tapping the navigation icon closes the screen with RESULT_OK.
 */
package com.brivatia.hotvideolocker.videovault;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.brivatia.hotvideolocker.R;

public class AboutusActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView appNameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_aboutus);
        initViews();
    }

    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only after the setSupportActionBar call above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("About us");
        toolbar.setNavigationOnClickListener(new CloseClickListener());

        appNameView = (TextView) findViewById(R.id.tvappname);

        try {

            // For an app name "Vault" and version "1.2" the text reads "Vault (V 1.2)". If the
            // package lookup fails, the stack trace is printed and the layout's own text stays.
            appNameView.setText(getResources().getString(R.string.app_name) + " (V " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }

    class CloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // RESULT_OK is returned on every close, since this screen changes nothing.
            setResult(RESULT_OK);
            finish();
        }
    }
}
