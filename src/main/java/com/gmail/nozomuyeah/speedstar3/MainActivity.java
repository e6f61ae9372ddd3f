/*
 * Builds a black, vertically stacked menu screen in code, with no XML layout: a title, a start
 * button, and rows of buttons for play mode, vehicle and obstacle. Each selection button writes
 * static flags on GameView and turns the matching heading red with a confirmation text. The start
 * button launches StartActivity. The choices live only in those static fields, so whatever reads
 * them sees the most recent clicks. An interstitial ad is requested at the end of onCreate and is
 * shown only when the bug obstacle is picked after the ad has finished loading.
 */
package com.gmail.nozomuyeah.speedstar3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds the activity itself so the anonymous click listeners can pass it to Intent, because
     * inside a listener `this` is the listener object. It is assigned before any view that uses it
     * is constructed.
     */
    private Context context;
    /**
     * Filled in pixels from Display.getSize during onCreate, which reports the usable app area and
     * not necessarily the full physical panel.
     */
    private float    displayWidth;        //width of device
    private float    displayHeight;       //height of device

    //ViewGroups
    private LinearLayout rootLayout;
    /**
     * The seven vehicle buttons are split across three horizontal rows of three, two and two
     * buttons, so that no single row gets too wide.
     */
    private LinearLayout vehicleLayout;
    private LinearLayout humanLayout;
    private LinearLayout bugCartLayout;
    /**
     * The obstacle buttons use two rows of three and one.
     */
    private LinearLayout obstacleLayout;
    private LinearLayout obstacleBugLayout;

    //Layout parameters
    private LinearLayout.LayoutParams matchWidthLayoutParams;
    /**
     * These are shared parameter objects: matchWidthLayoutParams serves the three full-width
     * buttons and wrapLayoutParams serves every row button.
     */
    private LinearLayout.LayoutParams wrapLayoutParams;

    //ADs
    private AdView          mAdView;
    private InterstitialAd  mInterstitialAd;

    /**
     * Short aliases for the LinearLayout constants, used when the shared parameters are built.
     */
    private int  match_parent = LinearLayout.LayoutParams.MATCH_PARENT;
    private int  wrap_content = LinearLayout.LayoutParams.WRAP_CONTENT;

    private TextView title;
    private TextView blank;
    private Button   startButton;
    private TextView playModeText;
    private Button   manualButton;
    private Button   sensorButton;
    private TextView vehicleText;
    private Button   planeButton;
    private Button   bikeButton;
    private Button   busButton;
    private Button   bugButton;
    private Button   runningManButton;
    private Button   flyingManButton;
    private Button   shoppingCartButton;
    private TextView obstacleText;
    private Button   obstacleSunButton;
    private Button   obstacleStarButton;
    private Button   obstaclePlaneButton;
    private Button   obstacleBugButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //fullscreen setting
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // FLAG_FULLSCREEN hides the status bar. FLAG_KEEP_SCREEN_ON stops the display from
        // sleeping while this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //get size of the device
        Display  display = window.getWindowManager().getDefaultDisplay();
        Point    point = new Point();
        // getSize writes into the Point, so a 1080 by 1920 area yields displayWidth 1080.0f and
        // displayHeight 1920.0f.
        display.getSize(point);
        displayWidth = point.x;
        displayHeight= point.y;

        //declare ADs object
        mAdView = new AdView(this);
        mInterstitialAd = new InterstitialAd(this);


        //context
        context = this;

        //initialize layout parameter
        matchWidthLayoutParams = new LinearLayout.LayoutParams(match_parent, 64);
        wrapLayoutParams       = new LinearLayout.LayoutParams(wrap_content, wrap_content);

        //initialize all ViewGroups
        rootLayout        = new LinearLayout(this);
        vehicleLayout     = new LinearLayout(this);
        humanLayout       = new LinearLayout(this);
        bugCartLayout     = new LinearLayout(this);
        obstacleLayout    = new LinearLayout(this);
        obstacleBugLayout = new LinearLayout(this);


        //initialize Views
        blank             = new TextView(this);
        playModeText      = new TextView(context);
        vehicleText       = new TextView(context);
        obstacleText      = new TextView(context);
        title             = new TextView(context);
        startButton       = new Button (context);
        manualButton      = new Button (context);
        sensorButton      = new Button (context);
        planeButton       = new Button(context);
        bikeButton        = new Button(context);
        busButton         = new Button(context);
        bugButton         = new Button(context);
        runningManButton  = new Button(context);
        flyingManButton   = new Button(context);
        shoppingCartButton= new Button(context);
        obstacleSunButton         = new Button(context);
        obstacleStarButton        = new Button(context);
        obstaclePlaneButton       = new Button(context);
        obstacleBugButton         = new Button(context);


        // Children stack top to bottom in the order they are added further down, centred
        // horizontally against a black background.
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        rootLayout.setBackgroundColor(Color.BLACK);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        vehicleLayout.setOrientation(LinearLayout.HORIZONTAL);
        vehicleLayout.setBackgroundColor(Color.BLACK);
        humanLayout.setOrientation(LinearLayout.HORIZONTAL);
        humanLayout.setBackgroundColor(Color.BLACK);
        bugCartLayout.setOrientation(LinearLayout.HORIZONTAL);
        bugCartLayout.setBackgroundColor(Color.BLACK);
        obstacleLayout.setOrientation(LinearLayout.HORIZONTAL);
        obstacleLayout.setBackgroundColor(Color.BLACK);
        obstacleBugLayout.setOrientation(LinearLayout.HORIZONTAL);
        obstacleBugLayout.setBackgroundColor(Color.BLACK);

        title.setBackgroundColor(Color.BLACK);
        title.setTextColor(Color.WHITE);
        // setTextSize with a bare number is read as scaled pixels (sp), so the title follows the
        // user's font-size setting.
        title.setTextSize(50);
        title.setText("SPEED STAR");

        blank.setBackgroundColor(Color.BLACK);

        startButton.setText("START");
        startButton.setLayoutParams(matchWidthLayoutParams);

        playModeText.setBackgroundColor(Color.BLACK);
        playModeText.setTextColor(Color.WHITE);
        playModeText.setText("Select PlayMode");

        vehicleText.setBackgroundColor(Color.BLACK);
        vehicleText.setTextColor(Color.WHITE);
        vehicleText.setText("Select your vehicle");

        obstacleText.setBackgroundColor(Color.BLACK);
        obstacleText.setTextColor(Color.WHITE);
        obstacleText.setText("Select obstacles");

        manualButton.setText("MANUAL");
        manualButton.setLayoutParams(matchWidthLayoutParams);

        sensorButton.setText("SENSOR");
        sensorButton.setLayoutParams(matchWidthLayoutParams);

        planeButton.setText("PLANE");
        planeButton.setLayoutParams(wrapLayoutParams);

        bikeButton.setText("BIKE");
        bikeButton.setLayoutParams(wrapLayoutParams);

        busButton.setText("BUS");
        busButton.setLayoutParams(wrapLayoutParams);

        bugButton.setText("BUG");
        bugButton.setLayoutParams(wrapLayoutParams);

        runningManButton.setText("RUNNING_MAN");
        runningManButton.setLayoutParams(wrapLayoutParams);

        flyingManButton.setText("FLYING_MAN");
        flyingManButton.setLayoutParams(wrapLayoutParams);

        shoppingCartButton.setText("SHOPPING_CART");
        shoppingCartButton.setLayoutParams(wrapLayoutParams);

        obstacleSunButton.setText("SUN");
        obstacleSunButton.setLayoutParams(wrapLayoutParams);

        obstacleStarButton.setText("STAR");
        obstacleStarButton.setLayoutParams(wrapLayoutParams);

        obstaclePlaneButton.setText("PLANE");
        obstaclePlaneButton.setLayoutParams(wrapLayoutParams);

        obstacleBugButton.setText("BUG");
        obstacleBugButton.setLayoutParams(wrapLayoutParams);


        //add Buttons to LinearLayouts
        vehicleLayout.addView(planeButton);
        vehicleLayout.addView(bikeButton);
        vehicleLayout.addView(busButton);

        humanLayout.addView(runningManButton);
        humanLayout.addView(flyingManButton);

        bugCartLayout.addView(bugButton);
        bugCartLayout.addView(shoppingCartButton);

        // STAR is placed before SUN on screen even though SUN is configured first; only the order
        // of these calls matters.
        obstacleLayout.addView(obstacleStarButton);
        obstacleLayout.addView(obstacleSunButton);
        obstacleLayout.addView(obstaclePlaneButton);

        obstacleBugLayout.addView(obstacleBugButton);


        //add LinearLayouts to rootLayout
        rootLayout.addView(title);
        rootLayout.addView(startButton);
        rootLayout.addView(playModeText);
        rootLayout.addView(manualButton);
        rootLayout.addView(sensorButton);
        rootLayout.addView(vehicleText);
        rootLayout.addView(vehicleLayout);
        rootLayout.addView(humanLayout);
        rootLayout.addView(bugCartLayout);
        rootLayout.addView(obstacleText);
        rootLayout.addView(obstacleLayout);
        rootLayout.addView(obstacleBugLayout);


        /**
         * Listeners
         */
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is an explicit intent. This activity stays on the back stack, so pressing
                // back returns to the menu with its red selection texts still showing.
                Intent    intent  = new Intent(context, StartActivity.class);
                startActivity(intent);
            }
        });

        manualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual sets the flag true and sensor sets it false. If neither button is
                // clicked, the flag keeps GameView's own initial value.
                GameView.playModeManual = true;

                // The heading turns red and restates the choice as feedback. Nothing resets it to
                // white while this activity lives.
                playModeText.setTextColor(Color.RED);
                playModeText.setText("You selected ManualMode");
            }
        });

        sensorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameView.playModeManual = false;

                playModeText.setTextColor(Color.RED);
                playModeText.setText("You selected SensorMode");
            }
        });

        planeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every vehicle listener assigns all seven flags with exactly one true, so after
                // any vehicle click only the last chosen vehicle is set. Adding a vehicle means
                // adding its flag to every listener.
                GameView.isPlane         = true;
                GameView.isBike          = false;
                GameView.isBus           = false;
                GameView.isBug           = false;
                GameView.isRunningMan    = false;
                GameView.isFlyingMan     = false;
                GameView.isShoppingCart  = false;

                // This follows the same feedback pattern as the play mode heading, with
                // vehicleText naming the chosen vehicle.
                vehicleText.setTextColor(Color.RED);
                vehicleText.setText("You selected PLANE");
            }
        });

        bikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameView.isPlane         = false;
                GameView.isBike          = true;
                GameView.isBus           = false;
                GameView.isBug           = false;
                GameView.isRunningMan    = false;
                GameView.isFlyingMan     = false;
                GameView.isShoppingCart  = false;

                vehicleText.setTextColor(Color.RED);
                vehicleText.setText("You selected BIKE");
            }
        });

        busButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameView.isPlane         = false;
                GameView.isBike          = false;
                GameView.isBus           = true;
                GameView.isBug           = false;
                GameView.isRunningMan    = false;
                GameView.isFlyingMan     = false;
                GameView.isShoppingCart  = false;

                vehicleText.setTextColor(Color.RED);
                vehicleText.setText("You selected BUS");
            }
        });

        bugButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameView.isPlane         = false;
                GameView.isBike          = false;
                GameView.isBus           = false;
                GameView.isBug           = true;
                GameView.isRunningMan    = false;
                GameView.isFlyingMan     = false;
                GameView.isShoppingCart  = false;

                vehicleText.setTextColor(Color.RED);
                vehicleText.setText("You selected BUG");
            }
        });

        runningManButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameView.isPlane         = false;
                GameView.isBike          = false;
                GameView.isBus           = false;
                GameView.isBug           = false;
                GameView.isRunningMan    = true;
                GameView.isFlyingMan     = false;
                GameView.isShoppingCart  = false;

                vehicleText.setTextColor(Color.RED);
                vehicleText.setText("You selected RunningMan");
            }
        });

        flyingManButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameView.isPlane         = false;
                GameView.isBike          = false;
                GameView.isBus           = false;
                GameView.isBug           = false;
                GameView.isRunningMan    = false;
                GameView.isFlyingMan     = true;
                GameView.isShoppingCart  = false;

                vehicleText.setTextColor(Color.RED);
                vehicleText.setText("You selected FlyingMan");
            }
        });

        shoppingCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameView.isPlane         = false;
                GameView.isBike          = false;
                GameView.isBus           = false;
                GameView.isBug           = false;
                GameView.isRunningMan    = false;
                GameView.isFlyingMan     = false;
                GameView.isShoppingCart  = true;

                vehicleText.setTextColor(Color.RED);
                vehicleText.setText("You selected ShoppingCart");
            }
        });

        obstacleSunButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The obstacle listeners repeat the vehicle pattern over four flags: one true and
                // three false per click.
                GameView.isObstacleSun   = true;
                GameView.isObstacleStar  = false;
                GameView.isObstaclePlane = false;
                GameView.isObstacleBug   = false;

                obstacleText.setTextColor(Color.RED);
                obstacleText.setText("You selected SUN");

            }
        });

        obstacleStarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameView.isObstacleSun   = false;
                GameView.isObstacleStar  = true;
                GameView.isObstaclePlane = false;
                GameView.isObstacleBug   = false;

                obstacleText.setTextColor(Color.RED);
                obstacleText.setText("You selected STAR");
            }
        });

        obstaclePlaneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameView.isObstacleSun   = false;
                GameView.isObstacleStar  = false;
                GameView.isObstaclePlane = true;
                GameView.isObstacleBug   = false;

                obstacleText.setTextColor(Color.RED);
                obstacleText.setText("You selected PLANE");

            }
        });

        obstacleBugButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameView.isObstacleSun   = false;
                GameView.isObstacleStar  = false;
                GameView.isObstaclePlane = false;
                GameView.isObstacleBug   = true;

                obstacleText.setTextColor(Color.RED);
                obstacleText.setText("You selected BUG");
                // The field is read when the click happens, so this uses the instance built in the
                // ads block below. loadAd finishes asynchronously, and the isLoaded check skips
                // showing until the ad is ready; a bug click before then only updates the flags
                // and the text.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

        // This comes after the whole view tree is built and after the window features are
        // requested.
        setContentView(rootLayout);

        //ADs
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        // A single interstitial request is made per onCreate. Its result is only consumed by the
        // bug obstacle listener.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


    }
}
