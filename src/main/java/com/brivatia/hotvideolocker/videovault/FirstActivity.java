/*
 * Shows a four-digit passcode keypad, or passes control to another unlock screen, depending on
 * stored preferences and whether the activity was opened with the from_main flag. When a keypad is
 * needed, setupLockScreen inflates the layout, loads a banner ad and calls bindViews. bindViews
 * looks up every key and dot view, then applies the saved keypad theme and attaches click
 * listeners. Each digit listener may play a click sound, then appends its digit to the shared
 * enteredPin string until it holds four characters, calling updatePinDots to redraw the four
 * progress dots. Reaching four digits starts ConfirmActivity with the entered digits. Any child
 * screen started with request code 1 that returns RESULT_OK closes this activity too.
 */
package com.brivatia.hotvideolocker.videovault;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivatia.hotvideolocker.PatternLockActivity;
import com.brivatia.hotvideolocker.R;
import com.brivatia.hotvideolocker.utils.CustomTextView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import unnamed.NetworkChecker;
import unnamed.PrefUtils;

public class FirstActivity extends Activity {
    /**
     * Copy of the from_main extra, read once in onCreate and passed on to ConfirmActivity when
     * four digits are entered.
     */
    boolean fromMain;
    Boolean hasNetwork = false;

    NetworkChecker networkChecker;
    /**
     * Digits typed so far, as text. All key listeners share it, and clearPin and the failure paths
     * in updatePinDots empty it. The length guard in every listener keeps it at four characters or
     * fewer.
     */
    String enteredPin = "";
    TextView promptText;
    LinearLayout passcodeLayout;
    /**
     * Tappable containers for digits 0-9. applyTheme sets their backgrounds and setClickListeners
     * gives each one a listener.
     */
    RelativeLayout key0Layout, key1Layout, key2Layout, key3Layout, key4Layout, key5Layout, key6Layout, key7Layout, key8Layout, key9Layout;
    /**
     * Digit labels inside the keys; applyTheme changes their font and, depending on the theme,
     * their size or color.
     */
    CustomTextView digitText0, digitText1, digitText2, digitText3, digitText4, digitText5, digitText6, digitText7, digitText8, digitText9;
    CustomTextView clearButton;
    AdView adView;
    /**
     * Progress indicators: when n digits have been entered, the first n show the filled drawable
     * and the rest the open one.
     */
    ImageView pinDot1, pinDot2, pinDot3, pinDot4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Defaults to false when the extra is absent.
        fromMain = getIntent().getBooleanExtra("from_main", false);

        // The keypad is shown when the stored pin equals the empty string or when the caller set
        // from_main. Only a stored pin reached without that flag goes to another unlock screen.
        if (PrefUtils.getString(getApplicationContext(), "pin").equals(""))
            setupLockScreen();
        else if (fromMain)
            setupLockScreen();
        else {
            // login_type 0 selects NewActivity1 and every other value selects the pattern screen.
            // No layout is set on this path, so every view field stays null and no keypad method
            // may be called.
            if (PrefUtils.getInt(getApplicationContext(), "login_type") == 0)
                startActivityForResult(new Intent(this, NewActivity1.class), 1);
            else
                startActivityForResult(new Intent(this, PatternLockActivity.class), 1);

        }

    }

    /**
     * Must run before any keypad interaction: it sets the content view that bindViews searches, so
     * calling bindViews earlier would leave every field null.
     */
    public void setupLockScreen() {
        setContentView(R.layout.first_activity);
        adView = (AdView) findViewById(R.id.adView);
        // Requests built with addTestDevice receive test ads on the listed devices, including the
        // emulator.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE").build();
        adView.loadAd(adRequest);
        networkChecker = new NetworkChecker(this);
        // hasNetwork is true whenever NetworkChecker reports a connection; bindViews recomputes the
        // same value.
        hasNetwork = networkChecker.isNetworkConnected();

        // bindViews runs before the background is set because passcodeLayout is only assigned
        // inside it.
        bindViews();
        // A stored background of 0 means none was chosen, so the bundled background1 drawable is
        // used. Any non-zero value is passed straight to setBackgroundResource as a drawable
        // resource id.
        if (PrefUtils.getInt(this, "valid_background") != 0)
            passcodeLayout.setBackgroundResource(PrefUtils.getInt(this, "valid_background"));
        else
            passcodeLayout.setBackgroundResource(R.drawable.background1);


    }

    // bind views to controls
    public void bindViews() {


        networkChecker = new NetworkChecker(this);
        hasNetwork = networkChecker.isNetworkConnected();

        // Each lookup depends on the layout set in setupLockScreen. An id missing from that layout
        // makes findViewById return null, which fails later when applyTheme or setClickListeners
        // uses the field.
        key1Layout = (RelativeLayout) findViewById(R.id.lout_num1);
        key2Layout = (RelativeLayout) findViewById(R.id.lout_num2);
        key3Layout = (RelativeLayout) findViewById(R.id.lout_num3);

        key4Layout = (RelativeLayout) findViewById(R.id.lout_num4);
        key5Layout = (RelativeLayout) findViewById(R.id.lout_num5);
        key6Layout = (RelativeLayout) findViewById(R.id.lout_num6);

        key7Layout = (RelativeLayout) findViewById(R.id.lout_num7);
        key8Layout = (RelativeLayout) findViewById(R.id.lout_num8);
        key9Layout = (RelativeLayout) findViewById(R.id.lout_num9);

        key0Layout = (RelativeLayout) findViewById(R.id.lout_num0);


        // The clear key is a text view rather than a layout, and it wipes the whole entry, not
        // just the last digit.
        clearButton = (CustomTextView) findViewById(R.id.lout_clear);


        digitText1 = (CustomTextView) findViewById(R.id.txt_num1);
        digitText2 = (CustomTextView) findViewById(R.id.txt_num2);
        digitText3 = (CustomTextView) findViewById(R.id.txt_num3);
        digitText4 = (CustomTextView) findViewById(R.id.txt_num4);
        digitText5 = (CustomTextView) findViewById(R.id.txt_num5);
        digitText6 = (CustomTextView) findViewById(R.id.txt_num6);
        digitText7 = (CustomTextView) findViewById(R.id.txt_num7);
        digitText8 = (CustomTextView) findViewById(R.id.txt_num8);
        digitText9 = (CustomTextView) findViewById(R.id.txt_num9);
        digitText0 = (CustomTextView) findViewById(R.id.txt_num0);

        // Root container whose background setupLockScreen replaces after this method returns.
        passcodeLayout = (LinearLayout) findViewById(R.id.lout_main_passcode);
        promptText = (TextView) findViewById(R.id.tvForgotPasscode);


        pinDot1 = (ImageView) findViewById(R.id.img_dot1);
        pinDot2 = (ImageView) findViewById(R.id.img_dot2);
        pinDot3 = (ImageView) findViewById(R.id.img_dot3);
        pinDot4 = (ImageView) findViewById(R.id.img_dot4);


        // promptText is reassigned here, so after bindViews it refers to the txt_enter_password
        // view, not the one looked up above.
        promptText = (TextView) findViewById(R.id.txt_enter_password);
        promptText.setVisibility(View.VISIBLE);
        promptText.setText("Enter Passcode");
        // Theme and listeners come last because both dereference the fields assigned above.
        applyTheme();
        setClickListeners();
    }


    /**
     * Styles the ten keys from the valid_teme preference. Theme 0 gives square backgrounds and a
     * script font sized from theme1_font. Theme 1 gives heart backgrounds with blue Montserrat
     * digits, theme 2 plain number backgrounds with orange Montserrat digits, and theme 3 star
     * backgrounds with Montserrat and no color change. Any other value leaves the layout's own
     * styling. The preference is read again for each branch tested, so value 3 costs four reads.
     */
    public void applyTheme() {
        if (PrefUtils.getInt(getApplicationContext(), "valid_teme") == 0) {
            key1Layout.setBackgroundResource(R.drawable.squarenumber_press);
            key2Layout.setBackgroundResource(R.drawable.squarenumber_press);
            key3Layout.setBackgroundResource(R.drawable.squarenumber_press);
            key4Layout.setBackgroundResource(R.drawable.squarenumber_press);
            key5Layout.setBackgroundResource(R.drawable.squarenumber_press);
            key6Layout.setBackgroundResource(R.drawable.squarenumber_press);
            key7Layout.setBackgroundResource(R.drawable.squarenumber_press);
            key8Layout.setBackgroundResource(R.drawable.squarenumber_press);
            key9Layout.setBackgroundResource(R.drawable.squarenumber_press);
            key0Layout.setBackgroundResource(R.drawable.squarenumber_press);

            digitText1.setFonts("french_script_mt.ttf");
            digitText2.setFonts("french_script_mt.ttf");
            digitText3.setFonts("french_script_mt.ttf");
            digitText4.setFonts("french_script_mt.ttf");
            digitText5.setFonts("french_script_mt.ttf");
            digitText6.setFonts("french_script_mt.ttf");
            digitText7.setFonts("french_script_mt.ttf");
            digitText8.setFonts("french_script_mt.ttf");
            digitText9.setFonts("french_script_mt.ttf");
            digitText0.setFonts("french_script_mt.ttf");

            // Only theme 0 changes text size; the other themes keep the size defined in the
            // layout.
            digitText1.setTextSize((getResources().getDimension(R.dimen.theme1_font)));
            digitText2.setTextSize((getResources().getDimension(R.dimen.theme1_font)));
            digitText3.setTextSize((getResources().getDimension(R.dimen.theme1_font)));
            digitText4.setTextSize((getResources().getDimension(R.dimen.theme1_font)));
            digitText5.setTextSize((getResources().getDimension(R.dimen.theme1_font)));
            digitText6.setTextSize((getResources().getDimension(R.dimen.theme1_font)));
            digitText7.setTextSize((getResources().getDimension(R.dimen.theme1_font)));
            digitText8.setTextSize((getResources().getDimension(R.dimen.theme1_font)));
            digitText9.setTextSize((getResources().getDimension(R.dimen.theme1_font)));
            digitText0.setTextSize((getResources().getDimension(R.dimen.theme1_font)));

        } else if (PrefUtils.getInt(getApplicationContext(), "valid_teme") == 1) {
            digitText1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));
            digitText1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));
            digitText2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));
            digitText3.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));
            digitText4.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));
            digitText5.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));
            digitText6.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));
            digitText7.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));
            digitText8.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));
            digitText9.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));
            digitText0.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));

            digitText1.setFonts("montserrat_semiBold.otf");
            digitText2.setFonts("montserrat_semiBold.otf");
            digitText3.setFonts("montserrat_semiBold.otf");
            digitText4.setFonts("montserrat_semiBold.otf");
            digitText5.setFonts("montserrat_semiBold.otf");
            digitText6.setFonts("montserrat_semiBold.otf");
            digitText7.setFonts("montserrat_semiBold.otf");
            digitText8.setFonts("montserrat_semiBold.otf");
            digitText9.setFonts("montserrat_semiBold.otf");
            digitText0.setFonts("montserrat_semiBold.otf");

            key1Layout.setBackgroundResource(R.drawable.heartnumber_press);
            key2Layout.setBackgroundResource(R.drawable.heartnumber_press);
            key3Layout.setBackgroundResource(R.drawable.heartnumber_press);
            key4Layout.setBackgroundResource(R.drawable.heartnumber_press);
            key5Layout.setBackgroundResource(R.drawable.heartnumber_press);
            key6Layout.setBackgroundResource(R.drawable.heartnumber_press);
            key7Layout.setBackgroundResource(R.drawable.heartnumber_press);
            key8Layout.setBackgroundResource(R.drawable.heartnumber_press);
            key9Layout.setBackgroundResource(R.drawable.heartnumber_press);
            key0Layout.setBackgroundResource(R.drawable.heartnumber_press);
        } else if (PrefUtils.getInt(getApplicationContext(), "valid_teme") == 2) {
            key1Layout.setBackgroundResource(R.drawable.number_press);
            key2Layout.setBackgroundResource(R.drawable.number_press);
            key3Layout.setBackgroundResource(R.drawable.number_press);
            key4Layout.setBackgroundResource(R.drawable.number_press);
            key5Layout.setBackgroundResource(R.drawable.number_press);
            key6Layout.setBackgroundResource(R.drawable.number_press);
            key7Layout.setBackgroundResource(R.drawable.number_press);
            key8Layout.setBackgroundResource(R.drawable.number_press);
            key9Layout.setBackgroundResource(R.drawable.number_press);
            key0Layout.setBackgroundResource(R.drawable.number_press);

            digitText1.setFonts("montserrat_semiBold.otf");
            digitText2.setFonts("montserrat_semiBold.otf");
            digitText3.setFonts("montserrat_semiBold.otf");
            digitText4.setFonts("montserrat_semiBold.otf");
            digitText5.setFonts("montserrat_semiBold.otf");
            digitText6.setFonts("montserrat_semiBold.otf");
            digitText7.setFonts("montserrat_semiBold.otf");
            digitText8.setFonts("montserrat_semiBold.otf");
            digitText9.setFonts("montserrat_semiBold.otf");
            digitText0.setFonts("montserrat_semiBold.otf");
            digitText1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));
            digitText1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));
            digitText2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));
            digitText3.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));
            digitText4.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));
            digitText5.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));
            digitText6.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));
            digitText7.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));
            digitText8.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));
            digitText9.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));
            digitText0.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));

        } else if (PrefUtils.getInt(getApplicationContext(), "valid_teme") == 3) {
            key1Layout.setBackgroundResource(R.drawable.starnumber_press);
            key2Layout.setBackgroundResource(R.drawable.starnumber_press);
            key3Layout.setBackgroundResource(R.drawable.starnumber_press);
            key4Layout.setBackgroundResource(R.drawable.starnumber_press);
            key5Layout.setBackgroundResource(R.drawable.starnumber_press);
            key6Layout.setBackgroundResource(R.drawable.starnumber_press);
            key7Layout.setBackgroundResource(R.drawable.starnumber_press);
            key8Layout.setBackgroundResource(R.drawable.starnumber_press);
            key9Layout.setBackgroundResource(R.drawable.starnumber_press);
            key0Layout.setBackgroundResource(R.drawable.starnumber_press);

            digitText1.setFonts("montserrat_semiBold.otf");
            digitText2.setFonts("montserrat_semiBold.otf");
            digitText3.setFonts("montserrat_semiBold.otf");
            digitText4.setFonts("montserrat_semiBold.otf");
            digitText5.setFonts("montserrat_semiBold.otf");
            digitText6.setFonts("montserrat_semiBold.otf");
            digitText7.setFonts("montserrat_semiBold.otf");
            digitText8.setFonts("montserrat_semiBold.otf");
            digitText9.setFonts("montserrat_semiBold.otf");
            digitText0.setFonts("montserrat_semiBold.otf");

        }

    }

    /**
     * Keys 1-9 use the named inner classes below and key 0 uses an anonymous listener. All ten
     * repeat the same sound-then-append logic, so a change to the entry rules must be made in each
     * of them.
     */
    private void setClickListeners() {
        key1Layout.setOnClickListener(new Key1Listener());
        key2Layout.setOnClickListener(new Key2Listener());
        key3Layout.setOnClickListener(new Key3Listener());
        key4Layout.setOnClickListener(new Key4Listener());
        key5Layout.setOnClickListener(new Key5Listener());
        key6Layout.setOnClickListener(new Key6Listener());
        key7Layout.setOnClickListener(new Key7Listener());
        key8Layout.setOnClickListener(new Key8Listener());
        key9Layout.setOnClickListener(new Key9Listener());
        key0Layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The sound plays only when param_valid_sound is 0; any other stored value
                // silences the keypad.
                if (PrefUtils.getInt( FirstActivity.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                    // Each press creates its own MediaPlayer and releases it from the completion
                    // callback, so overlapping taps each play and clean up on their own.
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                }

                // The length guard caps the entry at four digits. Once it is full, further digit
                // presses are ignored until Clear resets it.
                if (enteredPin.length() != 4) {
                    // Adding an int to a String appends its decimal text, e.g. "12" + 0 becomes
                    // "120".
                    enteredPin += 0;
                    updatePinDots(enteredPin);

                }

            }

        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefUtils.getInt( FirstActivity.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                }
                // Clear empties the whole entry and redraws all four dots as open, whatever the
                // current length.
                clearPin();
            }

        });


    }

    /**
     * Resets the shared entry and redraws, so the dots again match enteredPin's length.
     */
    private void clearPin() {
        enteredPin = "";
        updatePinDots(enteredPin);
    }


    /**
     * Appends digit 1; it matches the other key listeners except for the digit it adds.
     */
    class Key1Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (PrefUtils.getInt( FirstActivity.this, "param_valid_sound") == 0) {
                MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
            }
            if (enteredPin.length() != 4) {
                // With enteredPin "37", a press makes "371" and updatePinDots fills three dots.
                enteredPin += 1;
                updatePinDots(enteredPin);
            }

        }
    }

    class Key2Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (PrefUtils.getInt( FirstActivity.this, "param_valid_sound") == 0) {
                MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
            }

            if (enteredPin.length() != 4) {
                // e.g. "9" becomes "92", and the first two dots are filled.
                enteredPin += 2;
                updatePinDots(enteredPin);
            }

        }
    }

    class Key3Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (PrefUtils.getInt( FirstActivity.this, "param_valid_sound") == 0) {
                MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
            }

            if (enteredPin.length() != 4) {
                enteredPin += 3;
                updatePinDots(enteredPin);
            }

        }
    }

    class Key4Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (PrefUtils.getInt( FirstActivity.this, "param_valid_sound") == 0) {
                MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
            }

            if (enteredPin.length() != 4) {
                enteredPin += 4;
                updatePinDots(enteredPin);
            }

        }
    }

    class Key5Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (PrefUtils.getInt( FirstActivity.this, "param_valid_sound") == 0) {
                MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
            }

            if (enteredPin.length() != 4) {
                // From "123" this makes "1235", the length-4 case in updatePinDots, which starts
                // ConfirmActivity.
                enteredPin += 5;
                updatePinDots(enteredPin);
            }

        }
    }

    class Key6Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (PrefUtils.getInt( FirstActivity.this, "param_valid_sound") == 0) {
                MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
            }

            if (enteredPin.length() != 4) {
                enteredPin += 6;
                updatePinDots(enteredPin);
            }

        }
    }

    class Key7Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (PrefUtils.getInt( FirstActivity.this, "param_valid_sound") == 0) {
                MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
            }
            if (enteredPin.length() != 4) {
                enteredPin += 7;
                updatePinDots(enteredPin);
            }

        }
    }

    class Key8Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (PrefUtils.getInt( FirstActivity.this, "param_valid_sound") == 0) {
                MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
            }
            if (enteredPin.length() != 4) {
                enteredPin += 8;
                updatePinDots(enteredPin);
            }

        }
    }

    class Key9Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (PrefUtils.getInt( FirstActivity.this, "param_valid_sound") == 0) {
                MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
            }
            if (enteredPin.length() != 4) {
                // Once this append brings the length to four, no later digit press changes
                // enteredPin until it is cleared.
                enteredPin += 9;
                updatePinDots(enteredPin);
            }

        }
    }


    /**
     * Redraws the dots for the given entry, filling as many as its length, and at exactly four
     * characters hands the entry to ConfirmActivity. Lengths above four match no branch and draw
     * nothing, but the listeners never let enteredPin grow past four.
     */
    private void updatePinDots(String string) {
        Log.i("String Lenght", string.length() + "");

        if (string.length() == 0) {
            try {
                // The cast to BitmapDrawable throws ClassCastException if the resource loads as
                // another drawable type; the catch below handles that.
                Bitmap openBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();
                pinDot1.setImageBitmap(openBitmap);
                pinDot2.setImageBitmap(openBitmap);
                pinDot3.setImageBitmap(openBitmap);
                pinDot4.setImageBitmap(openBitmap);

            } catch (Exception ex) {
                // On any failure the entry is discarded and the dots are redrawn for an empty
                // string.
                enteredPin = "";
                updatePinDots(enteredPin);
            }
        }
        // The branches are separate ifs rather than else-ifs, but only one can match a given
        // length.
        if (string.length() == 1) {
            try {
                Bitmap lockedDotBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
                Bitmap openBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();
                pinDot1.setImageBitmap(lockedDotBitmap);
                pinDot2.setImageBitmap(openBitmap);
                pinDot3.setImageBitmap(openBitmap);
                pinDot4.setImageBitmap(openBitmap);

            } catch (Exception ex) {
                enteredPin = "";
                updatePinDots(enteredPin);
            }
        }
        if (string.length() == 2) {
            try {
                Bitmap lockedDotBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
                Bitmap openBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();
                pinDot1.setImageBitmap(lockedDotBitmap);
                pinDot2.setImageBitmap(lockedDotBitmap);
                pinDot3.setImageBitmap(openBitmap);
                pinDot4.setImageBitmap(openBitmap);

            } catch (Exception ex) {
                enteredPin = "";
                updatePinDots(enteredPin);
            }
        }
        if (string.length() == 3) {
            try {
                Bitmap lockedDotBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
                Bitmap openBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();
                pinDot1.setImageBitmap(lockedDotBitmap);
                pinDot2.setImageBitmap(lockedDotBitmap);
                pinDot3.setImageBitmap(lockedDotBitmap);
                pinDot4.setImageBitmap(openBitmap);

            } catch (Exception ex) {
                enteredPin = "";
                updatePinDots(enteredPin);
            }
        }
        // Four digits: all dots are filled, then the confirm step below runs.
        if (string.length() == 4) {
            try {
                Bitmap lockedDotBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
                Bitmap openBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();
                pinDot1.setImageBitmap(lockedDotBitmap);
                pinDot2.setImageBitmap(lockedDotBitmap);
                pinDot3.setImageBitmap(lockedDotBitmap);
                pinDot4.setImageBitmap(lockedDotBitmap);

            } catch (Exception ex) {
                enteredPin = "";
                updatePinDots(enteredPin);
            }

            // This launch sits outside the try, so it happens even when drawing failed. The local
            // string still holds the four digits even if the catch has cleared enteredPin.
            Intent i = new Intent(this, ConfirmActivity.class);
            Bundle bundle = new Bundle();
            // from_main is passed through, so ConfirmActivity receives the same flag this activity
            // was opened with; the digits go under the key "Pin".
            bundle.putBoolean("from_main", fromMain);
            bundle.putString("Pin", string);
            i.putExtras(bundle);
            // enteredPin is not cleared here. If ConfirmActivity returns without RESULT_OK, the
            // keypad stays full and digit presses are ignored until Clear is tapped.
            startActivityForResult(i, 1);
        }

    }


    /**
     * Every child screen is started with request code 1, so this method cannot tell which one
     * returned. RESULT_OK from any of them closes the activity, and other results leave it open,
     * with no content view on the path that set no layout.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {

            finish();
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
        // refreshSettings runs on every start of the activity, including when it becomes visible
        // again after a child screen.
        PrefUtils.refreshSettings(FirstActivity.this);
    }

}
