package com.brivatia.hotvideolocker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivatia.hotvideolocker.videovault.MainActivity;

import unnamed.PatternLockConfig;
import unnamed.PrefUtils;

/**
 * Lock screen for login types other than 0: nine dots, numbered 1 to 9, tapped in order. The
 * pattern stored under "pattern" opens MainActivity; a wrong one of the same length clears.
 */
public class PatternLockActivity extends Activity {
    String pattern = "";
    ImageView[] dots = new ImageView[9];
    PatternLockConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern);
        if (PrefUtils.getInt(this, "valid_background") != 0)
            findViewById(R.id.lout_main_passcode).setBackgroundResource(PrefUtils.getInt(this, "valid_background"));
        else
            findViewById(R.id.lout_main_passcode).setBackgroundResource(R.drawable.background1);

        config = new PatternLockConfig(this);
        GridLayout grid = (GridLayout) findViewById(R.id.pattern_grid);
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageResource(config.getIcon());
            dots[i].setPadding(24, 24, 24, 24);
            dots[i].setOnClickListener(new DotListener(i + 1));
            grid.addView(dots[i]);
        }
    }

    class DotListener implements View.OnClickListener {
        final int number;

        DotListener(int number) {
            this.number = number;
        }

        @Override
        public void onClick(View v) {
            if (pattern.contains(String.valueOf(number))) return;
            pattern += number;
            dots[number - 1].setImageResource(config.getSelectedIcon());
            String stored = PrefUtils.getString(PatternLockActivity.this, "pattern");
            if (pattern.equals(stored)) {
                startActivityForResult(new Intent(PatternLockActivity.this, MainActivity.class), 1);
                clearPattern();
            } else if (pattern.length() >= stored.length()) {
                Toast.makeText(PatternLockActivity.this, "Wrong pattern", Toast.LENGTH_SHORT).show();
                clearPattern();
            }
        }
    }

    private void clearPattern() {
        pattern = "";
        for (ImageView dot : dots) {
            dot.setImageResource(config.getIcon());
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
