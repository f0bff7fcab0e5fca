/*
 * Lets the user replace the email address stored under the valid_email preference. onCreate loads
 * a banner ad and then calls initViews, which shows the stored address and wires the toolbar and
 * Done button. SaveEmailClickListener validates the typed text and saves it. BackClickListener
 * closes the screen.
 */
package com.brivatia.hotvideolocker.videovault;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivatia.hotvideolocker.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import unnamed.DialogHelper;
import unnamed.PrefUtils;

public class ChangeEmailActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView doneButton;
    AdView adView;
    EditText emailInput;
    DialogHelper messenger;
    TextView currentEmailView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_changeemail);
        adView = (AdView) findViewById(R.id.adView);
        // The emulator and the listed device id are registered as test devices for this ad
        // request.
        AdRequest adRequest = new AdRequest.Builder()

                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE")
                .build();
        adView.loadAd(adRequest);
        initViews();
    }

    public void initViews() {
        // The dialog helper is created here because the Done listener uses it to report invalid
        // input.
        messenger = new DialogHelper(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Change Email");
        toolbar.setNavigationOnClickListener(new BackClickListener());
        emailInput = (EditText) findViewById(R.id.newemail);
        currentEmailView = (TextView) findViewById(R.id.tvcurrentemail);
        doneButton = (TextView) findViewById(R.id.tvDone);
        // The stored address is read only here, so a successful save below does not change this
        // view until the activity is created again.
        currentEmailView.setText(PrefUtils.getString(getApplicationContext(), "valid_email"));

        doneButton.setOnClickListener(new SaveEmailClickListener());
    }

    class SaveEmailClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            // The text is read again for saving, so the value checked and the value stored are the
            // same string.
            if (PrefUtils.isValidEmail(emailInput.getText().toString())) {
                PrefUtils.putString(getApplicationContext(), "valid_email", emailInput.getText().toString());
                // Clearing the field after saving keeps the input empty for another change.
                emailInput.setText("");
                Toast.makeText(ChangeEmailActivity.this, "Sucessfully Changed Email Address", Toast.LENGTH_LONG).show();
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Any view attached to this window supplies a valid token for closing the
                // keyboard.
                imm.hideSoftInputFromWindow(currentEmailView.getWindowToken(), 0);
            } else {
                // An invalid address leaves the stored preference unchanged.
                messenger.showMessage("Please Enter Valid Email Address");
            }
        }

    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // RESULT_OK is returned whether or not an address was saved.
            setResult(RESULT_OK);
            finish();
        }
    }
}
