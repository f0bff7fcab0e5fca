package com.brivatia.hotvideolocker.videovault;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivatia.hotvideolocker.R;

import unnamed.PrefUtils;

/**
 * Asks for the passcode from FirstActivity ("Pin") once more on the same keypad. On first set-up
 * the pin goes on to ConfirmEmailActivity; with from_main (a change of passcode) it is stored
 * here. Either way RESULT_OK is returned, so FirstActivity closes too.
 */
public class ConfirmActivity extends Activity {
    boolean fromMain;
    String pin;
    String enteredPin = "";
    ImageView[] pinDots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_activity);
        fromMain = getIntent().getBooleanExtra("from_main", false);
        pin = getIntent().getStringExtra("Pin");

        if (PrefUtils.getInt(this, "valid_background") != 0)
            findViewById(R.id.lout_main_passcode).setBackgroundResource(PrefUtils.getInt(this, "valid_background"));
        else
            findViewById(R.id.lout_main_passcode).setBackgroundResource(R.drawable.background1);
        ((TextView) findViewById(R.id.txt_enter_password)).setText("Confirm Passcode");

        pinDots = new ImageView[]{(ImageView) findViewById(R.id.img_dot1), (ImageView) findViewById(R.id.img_dot2),
                (ImageView) findViewById(R.id.img_dot3), (ImageView) findViewById(R.id.img_dot4)};
        int[] keys = {R.id.lout_num0, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num4,
                R.id.lout_num5, R.id.lout_num6, R.id.lout_num7, R.id.lout_num8, R.id.lout_num9};
        for (int digit = 0; digit < keys.length; digit++) {
            findViewById(keys[digit]).setOnClickListener(new KeyListener(digit));
        }
        findViewById(R.id.lout_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playClick();
                clearPin();
            }
        });
    }

    class KeyListener implements View.OnClickListener {
        final int digit;

        KeyListener(int digit) {
            this.digit = digit;
        }

        @Override
        public void onClick(View v) {
            playClick();
            if (enteredPin.length() != 4) {
                enteredPin += digit;
                updatePinDots();
                if (enteredPin.length() == 4)
                    confirmPin();
            }
        }
    }

    private void playClick() {
        if (PrefUtils.getInt(this, "param_valid_sound") == 0) {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.click);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        }
    }

    private void confirmPin() {
        if (!enteredPin.equals(pin)) {
            Toast.makeText(this, "Passcodes do not match", Toast.LENGTH_SHORT).show();
            clearPin();
        } else if (fromMain) {
            PrefUtils.putString(this, "pin", pin);
            setResult(RESULT_OK);
            finish();
        } else {
            Intent i = new Intent(this, ConfirmEmailActivity.class);
            i.putExtra("Pin", pin);
            startActivityForResult(i, 1);
        }
    }

    private void clearPin() {
        enteredPin = "";
        updatePinDots();
    }

    private void updatePinDots() {
        for (int i = 0; i < pinDots.length; i++) {
            pinDots[i].setImageResource(i < enteredPin.length() ? R.drawable.feel_dot : R.drawable.open_dot);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
