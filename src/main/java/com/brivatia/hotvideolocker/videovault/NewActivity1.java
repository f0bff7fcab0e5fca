/*
 * Shows a four-digit passcode keypad, compares what is typed with the stored "pin" string and, on
 * a match, opens MainActivity; when that returns RESULT_OK, this screen also finishes with
 * RESULT_OK. Each digit listener appends to the shared passcode field and calls
 * updatePasscodeDots, which redraws the four dots and runs the check when the fourth digit
 * arrives. A mismatch shakes the layout, may vibrate, clears the entry and, once camera permission
 * is held, calls capture on the camera preview. onCreate loads the ad and helpers and then calls
 * initViews, which applies the saved theme and wires the listeners. The unlocked flag is set on a
 * match and reset in onStart, and onStop reads it to decide whether to write "Lock" as "False".
 */
package com.brivatia.hotvideolocker.videovault;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivatia.hotvideolocker.R;
import com.brivatia.hotvideolocker.utils.CustomTextView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import unnamed.CameraPreview;
import unnamed.DialogHelper;
import unnamed.HttpClient;
import unnamed.HttpHeader;
import unnamed.ImageLoader;
import unnamed.NetworkChecker;
import unnamed.PrefUtils;
import unnamed.RequestParams;
import unnamed.ResponseHandler;

/**
 * Keeps all keypad state in instance fields that the anonymous listeners share, so every key press
 * reads and writes the same passcode and wrongAttempts values.
 */
public class NewActivity1 extends Activity {

    /**
     * The ten tappable digit cells. The digit each one appends is fixed by its own listener in
     * setClickListeners, not by the order of these declarations.
     */
    RelativeLayout num2Layout, num3Layout, num4Layout, num5Layout, num6Layout, num7Layout;
    RelativeLayout num8Layout, num9Layout, num1Layout, num0Layout;
    /**
     * Digit labels inside the cells. applyTheme changes their font, color and, for theme 0, their
     * size.
     */
    CustomTextView num1Text, num2Text, num3Text, num4Text, num5Text, num6Text, num7Text, num8Text, num9Text,num0Text;
    LinearLayout mainLayout;
    /**
     * The four indicator images. updatePasscodeDots fills the first N of them, where N is the
     * current passcode length from 0 to 4.
     */
    ImageView dot1, dot2, dot3, dot4;
    /**
     * Endpoint that sendPasswordToEmail posts the stored email and pin to.
     */
    String passwordUrl = "http://backend.example/email/index.php/email/send_email";
    AdView adView;

    CustomTextView clearButton;
    private ImageLoader imageLoader;
    private SurfaceView surfaceView;
    private CameraPreview cameraPreview;

    /**
     * Counts back presses for the press-twice exit. Nothing in this class resets it, so after the
     * first toast every later press exits.
     */
    int backPressCount = 0;
    /**
     * True only from a successful match until the next onStart. onStop reads it to choose whether
     * to write "Lock" as "False".
     */
    Boolean unlocked = false;
    TextView forgotPasscodeText;
  TextView enterPasswordText;

    DialogHelper dialogHelper;


    /**
     * Set once in initViews, then refreshed on every forgot-passcode tap so the check reflects the
     * network state at that moment.
     */
    Boolean hasNetwork = false;
    NetworkChecker networkChecker;

    /**
     * Digits typed so far. The digit listeners only append while the length is at most 3, so it
     * never holds more than four characters.
     */
    String passcode = "";
    /**
     * Mismatches since the last capture. It is reset to zero whenever a capture is started, here
     * or in onRequestPermissionsResult.
     */
    int wrongAttempts = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new);


        // Loads the banner ad with the emulator and one listed device registered as test devices.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE")
                .build();
        adView.loadAd(adRequest);
        imageLoader = new ImageLoader(getApplicationContext());
        dialogHelper = new DialogHelper(this);
        // initViews must run before the background block, because it is what assigns mainLayout;
        // called later, the setBackgroundResource calls below would hit a null layout.
        initViews();


        // A nonzero "valid_background" is used directly as a drawable resource id. Zero falls back
        // to background1.
        if (PrefUtils.getInt(this, "valid_background")!= 0) {
            mainLayout.setBackgroundResource(PrefUtils.getInt(this, "valid_background"));
        } else {
            mainLayout.setBackgroundResource(R.drawable.background1);
        }


    }

    /**
     * Looks up every view, sets up the network checker and camera preview, adjusts the prompt for
     * an existing pin, then applies the theme and listeners in that order. Both of those last
     * steps need the fields assigned here.
     */
    public void initViews() {
        networkChecker = new NetworkChecker(this);
        hasNetwork = networkChecker.isNetworkConnected();
        num1Layout = (RelativeLayout) findViewById(R.id.lout_num1);
        num2Layout = (RelativeLayout) findViewById(R.id.lout_num2);
        num3Layout = (RelativeLayout) findViewById(R.id.lout_num3);
        num4Layout = (RelativeLayout) findViewById(R.id.lout_num4);
        num5Layout = (RelativeLayout) findViewById(R.id.lout_num5);
        num6Layout = (RelativeLayout) findViewById(R.id.lout_num6);
        num7Layout = (RelativeLayout) findViewById(R.id.lout_num7);
        num8Layout = (RelativeLayout) findViewById(R.id.lout_num8);
        num9Layout = (RelativeLayout) findViewById(R.id.lout_num9);
        num0Layout = (RelativeLayout) findViewById(R.id.lout_num0);



        clearButton = (CustomTextView) findViewById(R.id.lout_clear);

        // The camera preview is built around this surface view with the application context and is
        // only used after a wrong passcode.
        surfaceView = (SurfaceView) findViewById(R.id.picSurfaceView);
        cameraPreview = new CameraPreview(getApplicationContext(), surfaceView);


        num1Text = (CustomTextView) findViewById(R.id.txt_num1);
        num2Text = (CustomTextView) findViewById(R.id.txt_num2);
        num3Text = (CustomTextView) findViewById(R.id.txt_num3);
        num4Text = (CustomTextView) findViewById(R.id.txt_num4);
        num5Text = (CustomTextView) findViewById(R.id.txt_num5);
        num6Text = (CustomTextView) findViewById(R.id.txt_num6);
        num7Text = (CustomTextView) findViewById(R.id.txt_num7);
        num8Text = (CustomTextView) findViewById(R.id.txt_num8);
        num9Text = (CustomTextView) findViewById(R.id.txt_num9);
        num0Text = (CustomTextView) findViewById(R.id.txt_num0);
        mainLayout = (LinearLayout) findViewById(R.id.lout_main_passcode);
        forgotPasscodeText = (TextView) findViewById(R.id.tvForgotPasscode);
        dot1 = (ImageView) findViewById(R.id.img_dot1);
        dot2 = (ImageView) findViewById(R.id.img_dot2);
        dot3 = (ImageView) findViewById(R.id.img_dot3);
        dot4 = (ImageView) findViewById(R.id.img_dot4);
       enterPasswordText= (TextView)findViewById(R.id.txt_enter_password);
        // When a pin is stored, the prompt becomes "Enter Passcode" and the forgot link is shown.
        // With an empty pin, the layout's own text and visibility are left unchanged.
        if (!PrefUtils.getString(getApplicationContext(),"pin").equals("")){
           enterPasswordText.setText("Enter Passcode");
            forgotPasscodeText.setVisibility(View.VISIBLE);
        }



        // Theme and listeners come last because both dereference the cell and text fields assigned
        // above.
        applyTheme();
        setClickListeners();
    }

    /**
     * Reads "valid_teme" again in each branch and styles all ten cells and labels for values 0 to
     * 3. Any other value leaves the layout's own styling in place.
     */
    public void applyTheme() {
        // Theme 0 uses square cells and the script font, with the label size taken from the
        // theme1_font dimension.
        if (PrefUtils.getInt(getApplicationContext(), "valid_teme") == 0) {
            num1Layout.setBackgroundResource(R.drawable.squarenumber_press);
            num2Layout.setBackgroundResource(R.drawable.squarenumber_press);
            num3Layout.setBackgroundResource(R.drawable.squarenumber_press);
            num4Layout.setBackgroundResource(R.drawable.squarenumber_press);
            num5Layout.setBackgroundResource(R.drawable.squarenumber_press);
            num6Layout.setBackgroundResource(R.drawable.squarenumber_press);
            num7Layout.setBackgroundResource(R.drawable.squarenumber_press);
            num8Layout.setBackgroundResource(R.drawable.squarenumber_press);
            num9Layout.setBackgroundResource(R.drawable.squarenumber_press);
            num0Layout.setBackgroundResource(R.drawable.squarenumber_press);


            num1Text.setFonts("french_script_mt.ttf");
            num2Text.setFonts("french_script_mt.ttf");
            num3Text.setFonts("french_script_mt.ttf");
            num4Text.setFonts("french_script_mt.ttf");
            num5Text.setFonts("french_script_mt.ttf");
            num6Text.setFonts("french_script_mt.ttf");
            num7Text.setFonts("french_script_mt.ttf");
            num8Text.setFonts("french_script_mt.ttf");
            num9Text.setFonts("french_script_mt.ttf");
            num0Text.setFonts("french_script_mt.ttf");


            num1Text.setTextSize(getResources().getDimension(R.dimen.theme1_font));
            num2Text.setTextSize(getResources().getDimension(R.dimen.theme1_font));
            num3Text.setTextSize(getResources().getDimension(R.dimen.theme1_font));
            num4Text.setTextSize(getResources().getDimension(R.dimen.theme1_font));
            num5Text.setTextSize(getResources().getDimension(R.dimen.theme1_font));
            num6Text.setTextSize(getResources().getDimension(R.dimen.theme1_font));
            num7Text.setTextSize(getResources().getDimension(R.dimen.theme1_font));
            num8Text.setTextSize(getResources().getDimension(R.dimen.theme1_font));
            num9Text.setTextSize(getResources().getDimension(R.dimen.theme1_font));
            num0Text.setTextSize(getResources().getDimension(R.dimen.theme1_font));

        } else if (PrefUtils.getInt(getApplicationContext(), "valid_teme") == 1) {

            num1Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));
            num1Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));
            num2Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));
            num3Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));
            num4Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));
            num5Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));
            num6Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));
            num7Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));
            num8Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));
            num9Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));
            num0Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_blue));

            num1Text.setFonts("montserrat_semiBold.otf");
            num2Text.setFonts("montserrat_semiBold.otf");
            num3Text.setFonts("montserrat_semiBold.otf");
            num4Text.setFonts("montserrat_semiBold.otf");
            num5Text.setFonts("montserrat_semiBold.otf");
            num6Text.setFonts("montserrat_semiBold.otf");
            num7Text.setFonts("montserrat_semiBold.otf");
            num8Text.setFonts("montserrat_semiBold.otf");
            num9Text.setFonts("montserrat_semiBold.otf");
            num0Text.setFonts("montserrat_semiBold.otf");

            num1Layout.setBackgroundResource(R.drawable.heartnumber_press);
            num2Layout.setBackgroundResource(R.drawable.heartnumber_press);
            num3Layout.setBackgroundResource(R.drawable.heartnumber_press);
            num4Layout.setBackgroundResource(R.drawable.heartnumber_press);
            num5Layout.setBackgroundResource(R.drawable.heartnumber_press);
            num6Layout.setBackgroundResource(R.drawable.heartnumber_press);
            num7Layout.setBackgroundResource(R.drawable.heartnumber_press);
            num8Layout.setBackgroundResource(R.drawable.heartnumber_press);
            num9Layout.setBackgroundResource(R.drawable.heartnumber_press);
            num0Layout.setBackgroundResource(R.drawable.heartnumber_press);


        } else if (PrefUtils.getInt(getApplicationContext(), "valid_teme") == 2) {
            num1Layout.setBackgroundResource(R.drawable.number_press);
            num2Layout.setBackgroundResource(R.drawable.number_press);
            num3Layout.setBackgroundResource(R.drawable.number_press);
            num4Layout.setBackgroundResource(R.drawable.number_press);
            num5Layout.setBackgroundResource(R.drawable.number_press);
            num6Layout.setBackgroundResource(R.drawable.number_press);
            num7Layout.setBackgroundResource(R.drawable.number_press);
            num8Layout.setBackgroundResource(R.drawable.number_press);
            num9Layout.setBackgroundResource(R.drawable.number_press);
            num0Layout.setBackgroundResource(R.drawable.number_press);

            num1Text.setFonts("montserrat_semiBold.otf");
            num2Text.setFonts("montserrat_semiBold.otf");
            num3Text.setFonts("montserrat_semiBold.otf");
            num4Text.setFonts("montserrat_semiBold.otf");
            num5Text.setFonts("montserrat_semiBold.otf");
            num6Text.setFonts("montserrat_semiBold.otf");
            num7Text.setFonts("montserrat_semiBold.otf");
            num8Text.setFonts("montserrat_semiBold.otf");
            num9Text.setFonts("montserrat_semiBold.otf");
            num0Text.setFonts("montserrat_semiBold.otf");

            num1Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));
            num1Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));
            num2Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));
            num3Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));
            num4Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));
            num5Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));

            num6Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));
            num7Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));
            num8Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));
            num9Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));
            num0Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange));

        } else if (PrefUtils.getInt(getApplicationContext(), "valid_teme") == 3) {
            num1Layout.setBackgroundResource(R.drawable.starnumber_press);
            num2Layout.setBackgroundResource(R.drawable.starnumber_press);
            num3Layout.setBackgroundResource(R.drawable.starnumber_press);
            num4Layout.setBackgroundResource(R.drawable.starnumber_press);
            num5Layout.setBackgroundResource(R.drawable.starnumber_press);
            num6Layout.setBackgroundResource(R.drawable.starnumber_press);
            num7Layout.setBackgroundResource(R.drawable.starnumber_press);
            num8Layout.setBackgroundResource(R.drawable.starnumber_press);
            num9Layout.setBackgroundResource(R.drawable.starnumber_press);
            num0Layout.setBackgroundResource(R.drawable.starnumber_press);
            num1Text.setFonts("montserrat_semiBold.otf");
            num2Text.setFonts("montserrat_semiBold.otf");
            num3Text.setFonts("montserrat_semiBold.otf");
            num4Text.setFonts("montserrat_semiBold.otf");
            num5Text.setFonts("montserrat_semiBold.otf");
            num6Text.setFonts("montserrat_semiBold.otf");
            num7Text.setFonts("montserrat_semiBold.otf");
            num8Text.setFonts("montserrat_semiBold.otf");
            num9Text.setFonts("montserrat_semiBold.otf");
            num0Text.setFonts("montserrat_semiBold.otf");


        }


    }

    /**
     * Wires the forgot-passcode link, the ten digit cells and the clear key. Every key plays the
     * click sound first when "param_valid_sound" is 0.
     */
    private void setClickListeners() {
        forgotPasscodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network state is read at tap time, so the message shows whenever the device
                // is offline at that moment, even if it was online in initViews.
                hasNetwork = networkChecker.isNetworkConnected();
                if (hasNetwork)
                    sendPasswordToEmail();
                else
                    dialogHelper.showMessage("Please check your internet connection!!!");
            }
        });

        num1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A new MediaPlayer is created for every tap and releases itself in its completion
                // listener, so overlapping taps each get their own player.
                if (PrefUtils.getInt(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                }
                // Accepts a digit only while the entry has three or fewer characters. For example,
                // "123" becomes "1234" and updatePasscodeDots then runs the pin check, while a
                // fifth tap is ignored until the entry is cleared.
                if (passcode.length() <= 3) {
                    passcode = passcode + "1";
                    updatePasscodeDots(passcode);
                }
            }
        });
        num2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (PrefUtils.getInt(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "2";
                    updatePasscodeDots(passcode);
                }
            }
        });
        num3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (PrefUtils.getInt(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "3";
                    updatePasscodeDots(passcode);
                }
            }
        });
        num4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (PrefUtils.getInt(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "4";
                    updatePasscodeDots(passcode);
                }
            }
        });
        num5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (PrefUtils.getInt(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "5";
                    updatePasscodeDots(passcode);
                }
            }
        });
        num6Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (PrefUtils.getInt(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "6";
                    updatePasscodeDots(passcode);
                }
            }
        });
        num7Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (PrefUtils.getInt(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "7";
                    updatePasscodeDots(passcode);
                }
            }
        });
        num8Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (PrefUtils.getInt(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "8";
                    updatePasscodeDots(passcode);
                }
            }
        });
        num9Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (PrefUtils.getInt(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "9";
                    updatePasscodeDots(passcode);
                }
            }
        });
        // Zero is appended as the character "0", so an entry such as "0000" is a full
        // four-character passcode like any other.
        num0Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (PrefUtils.getInt(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "0";
                    updatePasscodeDots(passcode);
                }
            }
        });
        // Clear wipes the whole entry at once; there is no single-digit delete.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefUtils.getInt(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                }
                // Called after the sound starts, so the click plays even when the entry is already
                // empty.
                clearPasscode();
            }
        });
    }

    /**
     * Posts the stored "valid_email" and "pin" preference values as form fields to passwordUrl and
     * reports the outcome with a toast.
     */
    public void sendPasswordToEmail() {
        RequestParams params = new RequestParams();
        params.put("email",
                PrefUtils.getString(getApplicationContext(), "valid_email"));
        params.put("password",
                PrefUtils.getString(getApplicationContext(), "pin"));

        HttpClient client = new HttpClient();
        // Passes 6000 to the client's timeout setting before the request is sent.
        client.setTimeout(6000);
        // onStart and onFinish only call their super methods. The user sees only the toast from
        // onSuccess or onFailure.
        client.post(passwordUrl, params, new ResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, HttpHeader[] headers,
                          byte[] responseBody) {
                // Shown for any response the client reports as success; the status code and body
                // are not inspected.
                Toast.makeText(getApplicationContext(), "Password sent to your email", Toast.LENGTH_SHORT).show();


            }

            @Override
            public void onFailure(int statusCode, HttpHeader[] headers,
                          byte[] responseBody, Throwable error) {
                Toast.makeText(getApplicationContext(), "Password could not be sent, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Empties the shared entry and redraws all four dots as open.
     */
    private void clearPasscode() {
        passcode = "";
        updatePasscodeDots(passcode);
    }

    /**
     * Branches on the parameter's length, which equals the field whenever a listener calls it, and
     * draws filled dots for typed digits and open dots for the rest. Each catch resets the field
     * and calls itself again with the empty string to redraw all dots as open.
     */
    private void updatePasscodeDots(String passcode) {
        Log.i("String Lenght", passcode.length() + "");
        // Length 0 draws four open dots. It is reached from clearPasscode and after every failed
        // check.
        if (passcode.length() == 0) {
            try {
                // The drawable is cast to BitmapDrawable. If that cast or the lookup throws,
                // control goes to the catch below.
                Bitmap openDot = ((BitmapDrawable) getResources().getDrawable(
                        R.drawable.open_dot)).getBitmap();
                dot1.setImageBitmap(openDot);
                dot2.setImageBitmap(openDot);
                dot3.setImageBitmap(openDot);
                dot4.setImageBitmap(openDot);
            } catch (Exception e) {
                this.passcode = "";
                updatePasscodeDots(this.passcode);
            }
        }
        // Lengths 1 to 3 fill that many dots from the left. For example, length 2 fills dot1 and
        // dot2 and leaves dot3 and dot4 open.
        if (passcode.length() == 1) {
            try {
                Bitmap fillDot = ((BitmapDrawable) getResources().getDrawable(
                        R.drawable.feel_dot)).getBitmap();
                Bitmap openDot = ((BitmapDrawable) getResources().getDrawable(
                        R.drawable.open_dot)).getBitmap();
                dot1.setImageBitmap(fillDot);
                dot2.setImageBitmap(openDot);
                dot3.setImageBitmap(openDot);
                dot4.setImageBitmap(openDot);
            } catch (Exception e) {
                this.passcode = "";
                updatePasscodeDots(this.passcode);
            }
        }
        if (passcode.length() == 2) {
            try {
                Bitmap fillDot = ((BitmapDrawable) getResources().getDrawable(
                        R.drawable.feel_dot)).getBitmap();
                Bitmap openDot = ((BitmapDrawable) getResources().getDrawable(
                        R.drawable.open_dot)).getBitmap();
                dot1.setImageBitmap(fillDot);
                dot2.setImageBitmap(fillDot);
                dot3.setImageBitmap(openDot);
                dot4.setImageBitmap(openDot);
            } catch (Exception e) {
                this.passcode = "";
                updatePasscodeDots(this.passcode);
            }
        }
        if (passcode.length() == 3) {
            try {
                Bitmap fillDot = ((BitmapDrawable) getResources().getDrawable(
                        R.drawable.feel_dot)).getBitmap();
                Bitmap openDot = ((BitmapDrawable) getResources().getDrawable(
                        R.drawable.open_dot)).getBitmap();
                dot1.setImageBitmap(fillDot);
                dot2.setImageBitmap(fillDot);
                dot3.setImageBitmap(fillDot);
                dot4.setImageBitmap(openDot);
            } catch (Exception e) {
                this.passcode = "";
                updatePasscodeDots(this.passcode);
            }
        }
        // Four characters is the full entry: all dots are filled and the comparison with the
        // stored pin runs.
        if (passcode.length() == 4) {
            try {
                Bitmap fillDot = ((BitmapDrawable) getResources().getDrawable(
                        R.drawable.feel_dot)).getBitmap();
                Bitmap openDot = ((BitmapDrawable) getResources().getDrawable(
                        R.drawable.open_dot)).getBitmap();
                dot1.setImageBitmap(fillDot);
                dot2.setImageBitmap(fillDot);
                dot3.setImageBitmap(fillDot);
                dot4.setImageBitmap(fillDot);
            } catch (Exception e) {
                this.passcode = "";
                updatePasscodeDots(this.passcode);
            }
            // Compares the field, not the parameter, with the stored "pin", ignoring case. A match
            // stores "Lock" as "True", sets unlocked and starts MainActivity with request code 1,
            // whose result onActivityResult handles.
            if (this.passcode.equalsIgnoreCase(PrefUtils.getString(this, "pin"))) {
                savePref("Lock", "True");
                unlocked = true;
                startActivityForResult(new Intent(NewActivity1.this, MainActivity.class), 1);

            } else {
                try {
                    // Plays the shake animation on shakelayout to signal the mismatch.
                    findViewById(R.id.shakelayout).startAnimation(
                            AnimationUtils.loadAnimation(this, R.anim.shake));
                    // getPref falls back to "0", so the phone vibrates only when "Vibrate" is
                    // stored as "Yes" in any letter case.
                    if (getPref("Vibrate").equalsIgnoreCase("Yes")) {
                        Vibrator vibrator = (Vibrator) getApplicationContext()
                                .getSystemService(Context.VIBRATOR_SERVICE);
                        // Vibrates for 200 milliseconds.
                        vibrator.vibrate(200);
                    }
                    // Clears the entry before counting the attempt, so the dots go back to open
                    // even when the camera step below does nothing.
                    this.passcode = "";
                    updatePasscodeDots(this.passcode);
                    // The count goes up before the permission check, so it is still nonzero when
                    // onRequestPermissionsResult runs if permission had to be requested.
                    wrongAttempts++;
                    // When permission is missing, checkCameraPermission asks for it and returns
                    // false. The capture then happens only in onRequestPermissionsResult, if the
                    // user grants it.
                    if (checkCameraPermission())
                    {

                    // With the threshold at 1, every mismatch qualifies. For example, the first
                    // wrong entry moves the count from 0 to 1, a capture starts and the count goes
                    // back to 0.
                    if (wrongAttempts >= 1) {
                        wrongAttempts = 0;
                        if (cameraPreview != null)
                            cameraPreview.capture(getPackageName());
                    }
                }


                } catch (Exception e) {
                    // Any exception in the mismatch path still leaves the entry empty and the dots
                    // open.
                    this.passcode = "";
                    updatePasscodeDots(this.passcode);
                }
            }
        }
    }

    /**
     * The first press only shows a toast. Every later press runs the default back handling and
     * then brings up the home screen.
     */
    @Override
    public void onBackPressed() {
        backPressCount++;
        if (backPressCount < 2) {
            Toast.makeText(NewActivity1.this, "Press again to exit!", Toast.LENGTH_SHORT).show();

        } else {
            super.onBackPressed();
            // Launches the home screen as a new task, so the device returns to its launcher rather
            // than to another screen of this app.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }


    /**
     * Writes one string into the private "pref" file. commit writes synchronously, so the value is
     * stored before the caller continues.
     */
    private void savePref(String key, String value) {
        SharedPreferences pref = getSharedPreferences("pref",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * Reads a string from the private "pref" file, returning "0" when the key is absent.
     */
    private String getPref(String key) {
        SharedPreferences pref = getSharedPreferences("pref",
                Activity.MODE_PRIVATE);
        return pref.getString(key, "0");
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Only logs; the entry and unlocked flag are left as they are.
        Log.e("onpause", "true");
        super.onPause();
    }

    /**
     * Resets unlocked so that each return to this screen counts as locked until a new match. Then,
     * if "is_dataadded" is non-empty, it calls processAddedData before notifyDataAdded, in that
     * order.
     */
    @Override
    protected void onStart() {
        super.onStart();
        unlocked = false;

        if (!PrefUtils.getString(getApplicationContext(), "is_dataadded").equals("")) {
            PrefUtils.processAddedData(getApplicationContext());
            PrefUtils.notifyDataAdded(this);

        }

    }

    /**
     * Leaving the screen without a match stores "Lock" as "False". After a match, MainActivity
     * starting triggers this stop with unlocked still true, so "True" stays stored.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!unlocked)
            savePref("Lock", "False");
    }


    /**
     * Returns true without checking below API 23, where the camera permission is granted at
     * install time. On newer versions it returns whether the permission is held, and when it is
     * not, it asks for it with request code 1.
     */
    public boolean checkCameraPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.v("sdcard","Permission is granted");
            return true;
        }
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Log.v("sdcard","Permission is granted");
            return true;
        } else {

            Log.v("sdcard","Permission is revoked");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    1);
            return false;
        }

    }

    /**
     * Captures only when the first result is a grant for request code 1 and a mismatch is still
     * counted. That count survives because the mismatch path skipped the reset while permission
     * was missing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check guards against an empty result array, which a cancelled permission
        // request can produce.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            Log.e("result", "Permission: " + permissions[0] + "was " + grantResults[0]);
            if (requestCode == 1)
            {
                if (wrongAttempts >= 1) {
                    wrongAttempts = 0;
                    if (cameraPreview != null)
                        cameraPreview.capture(getPackageName());
                }
            }
        }
    }

    /**
     * Only RESULT_OK for request code 1, the MainActivity launch, ends this screen, passing
     * RESULT_OK on to whoever started it. Any other result leaves the keypad showing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
