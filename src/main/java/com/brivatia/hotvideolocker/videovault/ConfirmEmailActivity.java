/*
 * Collects a recovery email at the end of a lock setup and commits the setup once that email is
 * valid. If the GET_ACCOUNTS permission is held, the field is prefilled with a Google account
 * name. Otherwise the permission is requested, and onRequestPermissionsResult does the prefill
 * once it is granted. Confirming writes the PIN passed in the launching intent, the login type,
 * the default pattern icons and the email to preferences, then opens MainActivity with request
 * code 1. When MainActivity returns RESULT_OK, this activity finishes with RESULT_OK too.
 */
package com.brivatia.hotvideolocker.videovault;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivatia.hotvideolocker.R;

import unnamed.DialogHelper;
import unnamed.PatternLockConfig;
import unnamed.PrefUtils;

public class ConfirmEmailActivity extends AppCompatActivity {
    Toolbar toolbar;
    DialogHelper dialogHelper;
    EditText emailInput;
    TextView doneButton;

    TextView emailView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmemail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setTitle("Recovery Email");
        toolbar.setNavigationOnClickListener(new ConfirmEmailActivity.NavigationClickListener());

        dialogHelper = new DialogHelper(this);

        emailInput = (EditText) findViewById(R.id.etConfirmEmail);
        doneButton = (TextView) findViewById(R.id.tvDone);
        emailView = (TextView) findViewById(R.id.tv_email);

        // Prefill the field with the device's Google account, if the permission allows it
        if (hasAccountPermission()) {
            AccountManager manager = AccountManager.get(this);


            // Each account overwrites the field, so the last Google account wins. With two
            // accounts, the field ends with the second name and the cursor after its last
            // character. With no accounts, the field keeps its layout text.
            Account[] accounts = manager.getAccountsByType("com.google");
            for (Account account : accounts) {
                emailInput.setText(account.name);
                emailInput.setSelection(emailInput.getText().length());
            }
        }


        doneButton.setOnClickListener(new ConfirmEmailActivity.ConfirmClickListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 here is the MainActivity launch from ConfirmClickListener. Any other
        // outcome leaves this screen open so the user can try again.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public boolean hasAccountPermission() {
        // Below Marshmallow, permissions are granted at install time, so no runtime check is
        // possible or needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.v("sdcard", "Permission is granted");
            return true;
        }

        else {

            if (checkSelfPermission(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                Log.v("sdcard", "Permission is granted");
                return true;
            } else {
                Log.v("sdcard", "Permission is revoked");
                // The request is asynchronous, so this returns false at once and onCreate skips
                // the prefill. The prefill happens later in onRequestPermissionsResult under the
                // same request code 1, which is separate from the activity request code 1.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, 1);
                return false;
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is ever requested, so the first entry is GET_ACCOUNTS. An empty
        // array means the request was interrupted. When the permission is denied, the field is
        // left as it was.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e("result", "Permission: " + permissions[0] + "was " + grantResults[0]);
            if (requestCode == 1) {

                Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
                for (Account account : accounts) {
                    emailInput.setText(account.name);
                    emailInput.setSelection(emailInput.getText().length());
                }
            }
        }
    }

    class NavigationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Up navigation leaves without a completed setup, as Back does.
            ConfirmEmailActivity.this.setResult(RESULT_CANCELED);
            ConfirmEmailActivity.this.finish();
        }
    }

    class ConfirmClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // Every setting is written before MainActivity starts, so the new PIN and login type 0
            // are already stored when that screen reads them. An invalid email stores nothing and
            // only shows a message.
            if (PrefUtils.isValidEmail(emailInput.getText().toString())) {
                String pin = getIntent().getExtras().getString("Pin");
                PrefUtils.putString(ConfirmEmailActivity.this, "pin", pin);
                PrefUtils.putInt(getApplicationContext(), "login_type", 0);
                PatternLockConfig patternLockConfig = new PatternLockConfig(getApplicationContext());
                patternLockConfig.saveIcon(R.drawable.pattern_normal_1);
                patternLockConfig.saveSelectedIcon(R.drawable.pattern_selected_1);
                PrefUtils.putString(ConfirmEmailActivity.this, "valid_email", emailInput.getText().toString());
                Intent i = new Intent(ConfirmEmailActivity.this, MainActivity.class);
                // Started for a result so that onActivityResult can close this screen when
                // MainActivity reports success.
                startActivityForResult(i, 1);
            } else {
                dialogHelper.showMessage("Please Enter Valid Email Address");
            }
        }
    }



}
