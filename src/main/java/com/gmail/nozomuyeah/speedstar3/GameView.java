/*
 * Runs a side-scrolling dodge game on a SurfaceView. A single-thread scheduler calls drawView or
 * drawViewSensorMode every 25 ms; each frame moves the player, spawns obstacles at the right edge,
 * moves them left, tests for hits and draws the scores. In manual mode the player's target comes
 * from onTouchEvent through revisedX and revisedY. In tilt mode it comes from onSensorChanged
 * through dx and dy. surfaceCreated calls start, which builds a fresh executor, music player and
 * obstacle list. A hit shuts the executor down, saves a better high score and sets isEnd; a later
 * touch then restarts the run, opens MainActivity, or shows an interstitial ad once enough play
 * time has built up.
 */
package com.gmail.nozomuyeah.speedstar3;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GameView extends SurfaceView implements SurfaceHolder.Callback ,SensorEventListener{

    /**
     * Selection flags set from outside this class. start tests them in order, and each true flag
     * overwrites the previous choice, so if several are true the last one tested wins. If none is
     * true, the image chosen earlier is kept.
     */
    public static boolean isPlane = true;
    public static boolean isBike;
    public static boolean isBus;
    public static boolean isBug;
    public static boolean isRunningMan;
    public static boolean isFlyingMan;
    public static boolean isShoppingCart;

    public static boolean isObstacleSun;
    public static boolean isObstacleStar = true;
    public static boolean isObstaclePlane;
    public static boolean isObstacleBug;

    private SurfaceHolder holder;

    private Context context;
    private Resources resources;

    /**
     * Chosen in start from the static flags. Every frame draws these, so they must be set before
     * the first frame runs.
     */
    private Bitmap currentObstacle;
    private Bitmap currentPlayer;

    //SUN obstacle
    private Bitmap sun;

    //PLAYER plane
    private Bitmap plane;

    //STOP button
    private Bitmap stop;

    //PLAYER bicycle
    private Bitmap bike;

    //PLAYER stagbeetle
    private Bitmap bug;

    //PLAYER bus
    private Bitmap bus;

    //runningMan
    private Bitmap runningMan;

    //flyingMan
    private Bitmap flyingMan;

    //shoppingCart
    private Bitmap shoppingCart;

    //fire effect
    private Bitmap fire;

    //STAR obstacle
    private Bitmap star;

    //BUG obstacle
    private Bitmap bug3;

    //PLANE3 obstacle
    private Bitmap plane3;

    private Random random;

    /**
     * Top-left positions of live obstacles. Each frame changes these Points in place rather than
     * replacing them.
     */
    private ArrayList<Point> positionStar;

    /**
     * x and y hold the latest touch. centerX and centerY are set once the surface has a size, and
     * they place the game-over text and the restart touch area.
     */
    private float x,y,centerX,centerY;

    private Point temp;

    /**
     * paint draws the bitmaps, paint3 the game-over text at size 30, and paint4 the score lines at
     * size 20.
     */
    Paint paint=new Paint();
    Paint paint2=new Paint();
    Paint paint3=new Paint();
    Paint paint4=new Paint();
    Paint paint5=new Paint();

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    /**
     * Display prefixes only; the stored value lives under the preference key "high_score".
     */
    private final String HIGH_SCORE = "HIGH_SCORE: ";
    private final String SCORE = "SCORE: ";

    /**
     * time is the frame thread's running time in milliseconds, and it doubles as the score.
     * prevTime holds the previous sensor timestamp in nanoseconds, where 0 means no reading yet.
     */
    private long time;
    private long prevTime;
    private boolean isEnd = false;

    /**
     * difficultySpeed is the number of pixels an obstacle moves left per frame. An obstacle spawns
     * when a roll of 0–99 exceeds difficultyQuantity, so 90 gives 9 chances in 100 per frame.
     */
    private int difficultySpeed = 8;
    private int difficultyQuantity = 90;

    private boolean isCreate;

    /**
     * matrix turns images 90 degrees for the rotated player images; matrix2 turns them 270 degrees
     * for the rotated obstacle images.
     */
    Matrix matrix=new Matrix();
    Matrix matrix2=new Matrix();

    private Toast toast1;
    private Toast toast2;

    private Bitmap plane2;
    private Bitmap flyingMan2;
    private Bitmap bug2;

    //BUG3 and PLANE3 obstacle
    private Bitmap plane4;
    private Bitmap bug4;

    private MediaPlayer mediaPlayer;
    private ScheduledExecutorService executor;
    /**
     * selfX and selfY are the player's top-left corner, and revisedX and revisedY are its touch
     * target. The distance fields keep the finger's offset from the player, captured on
     * ACTION_DOWN.
     */
    private float selfX, selfY, distanceOfSelfToX, distanceOfSelfToY, firstTouchX, firstTouchY, revisedX, revisedY;

    /**
     * adCounter sums each run's score divided by 100 until it passes 90, which is about 9000 ms of
     * play across runs; then a touch shows an interstitial ad.
     */
    private int counter = 0,adCounter = 0;
    private InterstitialAd mInterstitialAd;

    //Sensor fields
    public static boolean playModeManual = true;
    /**
     * dx and dy are shared: the sensor callback writes the tilt step, while drawView overwrites
     * them with its easing step before use, so sensor readings only move the player in sensor
     * mode.
     */
    private float sensorX, sensorY;
    private float dx, dy;
    SensorManager sensorManager;
    Sensor sensor;


    /**
     * Decodes every image once and prepares the rotated copies, so start only has to pick among
     * ready bitmaps.
     */
    public GameView(Context context) {
        super(context);

        holder=getHolder();
        holder.addCallback(this);
        setFocusable(true);
        requestFocus();

        this.context = context;

        //Resources
        resources = context.getResources();

        //obstacle
        sun=BitmapFactory.decodeResource(resources,R.drawable.ic_action_star);
        plane = BitmapFactory.decodeResource(resources , R.drawable.ic_action_plane);

        //button
        stop = BitmapFactory.decodeResource(resources, R.drawable.ic_action_stop);

        //playVehicle
        bike = BitmapFactory.decodeResource(resources, R.drawable.ic_action_bike);
        bug = BitmapFactory.decodeResource(resources, R.drawable.ic_action_bug);
        bus = BitmapFactory.decodeResource(resources, R.drawable.ic_action_bus);
        flyingMan = BitmapFactory.decodeResource(resources, R.drawable.ic_action_man1);
        runningMan = BitmapFactory.decodeResource(resources, R.drawable.ic_action_man2);
        shoppingCart = BitmapFactory.decodeResource(resources, R.drawable.ic_action_shopping_cart);

        //fire effect
        fire = BitmapFactory.decodeResource(resources, R.drawable.ic_action_flare);

        //obstacles
        star = BitmapFactory.decodeResource(resources, R.drawable.ic_action_stars);
        bug3 = BitmapFactory.decodeResource(resources, R.drawable.ic_action_bug2);
        plane3 =  BitmapFactory.decodeResource(resources ,R.drawable.ic_action_plane2);

        random=new Random();

        //setting SharedPreferences for high score
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();

        //increase difficulty indicater
        toast1 = Toast.makeText(getContext(), "Speed Up & Obstacles Increased!", Toast.LENGTH_SHORT);
        toast2 = Toast.makeText(getContext(), "Speed Up!", Toast.LENGTH_SHORT);

        //painter
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint2.setColor(Color.YELLOW);
        paint3.setColor(Color.YELLOW);
        paint3.setTextSize(30);
        paint4.setColor(Color.YELLOW);
        paint4.setTextSize(20);
        paint5.setTextSize(30);

        //matrix setting
        matrix.postRotate(90);
        matrix2.postRotate(270);

        // Rotated copies used by start: plane2, flyingMan2 and bug2 as players, plane4 and bug4 as
        // obstacles.
        plane2=Bitmap.createBitmap(plane, 0, 0, plane.getWidth(), plane.getHeight(), matrix, true);
        flyingMan2=Bitmap.createBitmap(flyingMan, 0, 0, flyingMan.getWidth(), flyingMan.getHeight(), matrix, true);
        bug2=Bitmap.createBitmap(bug, 0, 0, bug.getWidth(), bug.getHeight(), matrix, true);

        plane4=Bitmap.createBitmap(plane3, 0, 0, plane3.getWidth(), plane3.getHeight(), matrix2, true);
        bug4=Bitmap.createBitmap(bug3, 0, 0, bug3.getWidth(), bug3.getHeight(), matrix2, true);

        //Initialize sensor
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Registered here as well, so readings can arrive before the first surface exists.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Read now because the view only has its final width and height once the surface exists.
        centerX=getWidth()/2;
        centerY=getHeight()/2;

        //advertisement settings
        MobileAds.initialize(context, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        mInterstitialAd = new InterstitialAd(context);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // surfaceDestroyed unregisters the listener, so a surface made again registers it again.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);

        // Every new surface begins a fresh run through start.
        start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Frames and music stop with the surface; surfaceCreated starts a new run.
        executor.shutdown();
        // The game-over branch and the stop button also release the player; start creates a new
        // one for the next run.
        mediaPlayer.release();
        mediaPlayer=null;
        sensorManager.unregisterListener(this);
        // The next reading after the gap only records its timestamp.
        prevTime = 0;
    }

    /**
     * Resets a run and begins it. This needs mInterstitialAd from surfaceCreated, because it loads
     * an ad on it. A new executor is required each time, because a hit or the stop button shuts
     * the old one down.
     */
    public void start() {
        // starting execution of the new thread
        executor = Executors.newSingleThreadScheduledExecutor();
        mediaPlayer = MediaPlayer.create(context, R.raw.song11);
        mediaPlayer.setLooping(true);
        // A new list, so obstacles from the previous run disappear.
        positionStar = new ArrayList<Point>();

        //reset end flag, difficulty and player position
        isEnd = false;
        difficultySpeed = 8;
        difficultyQuantity = 90;
        selfX = 0;
        selfY = 0;

        //select player and obstacle images
        if (isPlane) currentPlayer = plane2;
        if (isBike) currentPlayer = bike;
        if (isBus) currentPlayer = bus;
        if (isBug) currentPlayer = bug2;
        if (isRunningMan) currentPlayer = runningMan;
        if (isFlyingMan) currentPlayer = flyingMan2;
        if (isShoppingCart) currentPlayer = shoppingCart;

        if (isObstacleSun) currentObstacle = sun;
        if (isObstacleStar) currentObstacle = star;
        if (isObstaclePlane) currentObstacle = plane4;
        if (isObstacleBug) currentObstacle = bug4;

        // The mode is read once per run, so changing playModeManual takes effect only at the next
        // start.
        if (playModeManual) {
            executor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // Each frame locks the surface canvas, draws a whole scene onto it and posts
                    // it.
                    Canvas canvas = holder.lockCanvas();
                    drawView(canvas);
                    holder.unlockCanvasAndPost(canvas);

                }
            }, 25, 25, TimeUnit.MILLISECONDS);
        } else {
            executor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    Canvas canvas = holder.lockCanvas();
                    drawViewSensorMode(canvas);
                    holder.unlockCanvasAndPost(canvas);
                }
            }, 25, 25, TimeUnit.MILLISECONDS);
        }
        // load an ad using an ad request
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        //start MediaPlayer
        mediaPlayer.start();
    }

    /**
     * One manual-mode frame, run on the executor thread. It moves the player, spawns and moves
     * obstacles, ends the run on a hit, then draws the player, the stop button and both scores.
     */
    public void drawView(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        // Running time of this executor thread, not wall-clock time; start makes a new thread for
        // each run.
        time = SystemClock.currentThreadTimeMillis();

        //selfX,selfY Update
        dx = revisedX - selfX;
        dy = revisedY - selfY;
        selfX = selfX + dx * .8f;
        selfY = selfY + dy * .8f;

        //limit position within range
        if (selfX < 0) selfX = 0;
        // Keeps the top-left corner at least 30 px inside the right and bottom edges.
        if (selfX > getWidth() - 30) selfX = getWidth() - 30;
        if (selfY < 0) selfY = 0;
        if (selfY > getHeight() - 30) selfY = getHeight() - 30;


        // Roll 0–99 against the threshold. At 80, rolls 81–99 spawn an obstacle, which is 19 in
        // 100 frames.
        isCreate = random.nextInt(100) > difficultyQuantity;
        if (isCreate) {
            Point point = new Point();
            //new obstacle enters at the right edge
            point.x = getWidth();
            // Vertical position is uniform over 0 up to height minus 1.
            point.y = random.nextInt(getHeight());
            positionStar.add(point);
        }

        //time changing difficulty
        switch ((int) time / 200) {
            case 10:
                difficultySpeed = 10;
                difficultyQuantity = 80;
                toast1.show();
                break;
            case 20:
                difficultySpeed = 12;
                toast2.show();
                break;
            case 30:
                difficultySpeed = 14;
                difficultyQuantity = 70;
                toast1.show();
                break;
            case 40:
                difficultySpeed = 16;
                toast2.show();
                break;
            case 50:
                difficultySpeed = 18;
                difficultyQuantity = 60;
                toast1.show();
                break;
            case 60:
                difficultySpeed = 20;
                toast2.show();
                break;
            case 70:
                difficultySpeed = 22;
                difficultyQuantity = 50;
                toast1.show();
                break;
            case 80:
                difficultySpeed = 24;
                toast2.show();
                break;
            case 90:
                difficultySpeed = 26;
                difficultyQuantity = 40;
                toast1.show();
                break;
            case 100:
                difficultySpeed = 28;
                toast2.show();
                break;
            case 110:
                difficultySpeed = 30;
                difficultyQuantity = 50;
                toast1.show();
                break;
            case 120:
                difficultySpeed = 32;
                toast2.show();
                break;
        }

        // Moves every obstacle left by the current speed, then tests it for a hit. The hit box is
        // always sized from the sun image, whichever obstacle is drawn. It spans from 3/4 of that
        // width left of the obstacle to 1/4 right of it, and half its height above and below.
        // Only the first hit of a frame ends the run.
        for (int i = 0; i < positionStar.size(); i++) {
            temp = positionStar.get(i);
            // temp is the list's own Point, so the subtraction already updates the list, and set
            // stores the same object back.
            temp.x = temp.x - difficultySpeed;
            positionStar.set(i, temp);

            //if destroyed by obstacle items
            if (!isEnd && (selfX > temp.x - sun.getWidth() * 3/4 && selfX < temp.x + sun.getWidth() / 4) && (selfY > temp.y -sun.getHeight() / 2 && selfY < temp.y + sun.getHeight() / 2)) {
                //Show end message
                executor.shutdown();//end current thread
                // Shutting the executor down from inside its own task lets this frame finish and
                // post, so the game-over text, flames and obstacles drawn now stay on screen.
                canvas.drawText("GAME OVER", centerX - 50, centerY / 2, paint3);
                canvas.drawText("START", centerX-50, centerY, paint3);
                //accumulate toward the next ad
                counter = (int) time / 100;
                adCounter += counter;

                //draw effect of bombing
                for (int j = 0; j < 2; j++) {
                    // With j = 0 all four flames land on the player's corner; with j = 1 they
                    // spread 20 px diagonally each way.
                    canvas.drawBitmap(fire, selfX + 20 * j, selfY + 20 * j, new Paint());
                    canvas.drawBitmap(fire, selfX - 20 * j, selfY + 20 * j, new Paint());
                    canvas.drawBitmap(fire, selfX + 20 * j, selfY - 20 * j, new Paint());
                    canvas.drawBitmap(fire, selfX - 20 * j, selfY - 20 * j, new Paint());
                }
                //record high score
                if (pref.getLong("high_score", 0) < time) {
                    // Stores the new best time; commit writes synchronously on this frame thread.
                    editor.putLong("high_score", time);
                    editor.commit();
                }
                //MediaPlayer release
                isEnd = true;
                // isEnd is set before the loop continues, so later obstacles in this frame fail
                // the !isEnd test. onTouchEvent reads it to switch to end-screen handling.
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            // Drawn whether or not it hit, so the final frame still shows every obstacle.
            canvas.drawBitmap(currentObstacle, temp.x, temp.y, paint);
        }

        //drop obstacles that left the screen
        for (int k = 0; k < positionStar.size(); k++) {
            temp = positionStar.get(k);
            // An obstacle is dropped once its left edge is more than 30 px past the left side of
            // the screen.
            if (temp.x < -30) positionStar.remove(k);
        }

        //draw player, stop button and scores
        canvas.drawBitmap(currentPlayer, selfX, selfY, paint);
        // Placed 80 px from the right edge, matching the stop touch area onTouchEvent tests.
        canvas.drawBitmap(stop,getWidth()-80,20,paint);
        canvas.drawText(SCORE + time,20,30,paint4);
        // Read from preferences each frame, so a high score saved by a hit shows at once.
        canvas.drawText(HIGH_SCORE + pref.getLong("high_score",0),centerX,30,paint4);
    }

    /**
     * Tilt-mode frame: the same spawning, difficulty, hits and drawing as drawView, but movement
     * adds the sensor step instead of easing toward a touch target.
     */
    public void drawViewSensorMode(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        time = SystemClock.currentThreadTimeMillis();

        //selfX,selfY Update
        selfX += dx;
        // dx and dy hold the step from the last sensor reading, so every 25 ms frame repeats it
        // until a new reading replaces it.
        selfY += dy;

        //limit position within range
        if (selfX < 0) selfX = 0;
        if (selfX > getWidth() - 30) selfX = getWidth() - 30;
        if (selfY < 0) selfY = 0;
        if (selfY > getHeight() - 30) selfY = getHeight() - 30;


        // Same spawn roll as drawView: the obstacle appears when the roll exceeds
        // difficultyQuantity.
        isCreate = random.nextInt(100) > difficultyQuantity;
        if (isCreate) {
            Point point = new Point();
            //new obstacle enters at the right edge
            point.x = getWidth();
            point.y = random.nextInt(getHeight());
            positionStar.add(point);
        }

        //time changing difficulty
        switch ((int) time / 200) {
            // Same time windows and values as drawView; at 200 ms per step, case 10 covers
            // 2000–2199 ms.
            case 10:
                difficultySpeed = 10;
                difficultyQuantity = 80;
                toast1.show();
                break;
            case 20:
                difficultySpeed = 12;
                toast2.show();
                break;
            case 30:
                difficultySpeed = 14;
                difficultyQuantity = 70;
                toast1.show();
                break;
            case 40:
                difficultySpeed = 16;
                toast2.show();
                break;
            case 50:
                difficultySpeed = 18;
                difficultyQuantity = 60;
                toast1.show();
                break;
            case 60:
                difficultySpeed = 20;
                toast2.show();
                break;
            case 70:
                difficultySpeed = 22;
                difficultyQuantity = 50;
                toast1.show();
                break;
            case 80:
                difficultySpeed = 24;
                toast2.show();
                break;
            case 90:
                difficultySpeed = 26;
                difficultyQuantity = 40;
                toast1.show();
                break;
            case 100:
                difficultySpeed = 28;
                toast2.show();
                break;
            case 110:
                difficultySpeed = 30;
                difficultyQuantity = 50;
                toast1.show();
                break;
            case 120:
                difficultySpeed = 32;
                toast2.show();
                break;
        }

        // Moves each obstacle left and applies the same hit box as drawView, sized from the sun
        // image whichever obstacle is drawn.
        for (int i = 0; i < positionStar.size(); i++) {
            temp = positionStar.get(i);
            temp.x = temp.x - difficultySpeed;
            positionStar.set(i, temp);

            //if destroyed by obstacle items
            if (!isEnd && (selfX > temp.x - sun.getWidth() * 3/4 && selfX < temp.x + sun.getWidth() / 4) && (selfY > temp.y -sun.getHeight() / 2 && selfY < temp.y + sun.getHeight() / 2)) {
                //Show end message
                executor.shutdown();//end current thread
                // The shutdown above lets this last frame finish and post, so the end screen
                // stays.
                canvas.drawText("GAME OVER", centerX - 50, centerY / 2, paint3);
                canvas.drawText("START", centerX-50, centerY, paint3);
                //accumulate toward the next ad
                counter = (int) time / 100;
                // Adds this run's score divided by 100 toward the ad threshold.
                adCounter += counter;

                //draw effect of bombing
                for (int j = 0; j < 2; j++) {
                    canvas.drawBitmap(fire, selfX + 20 * j, selfY + 20 * j, new Paint());
                    canvas.drawBitmap(fire, selfX - 20 * j, selfY + 20 * j, new Paint());
                    canvas.drawBitmap(fire, selfX + 20 * j, selfY - 20 * j, new Paint());
                    canvas.drawBitmap(fire, selfX - 20 * j, selfY - 20 * j, new Paint());
                }
                //record high score
                if (pref.getLong("high_score", 0) < time) {
                    editor.putLong("high_score", time);
                    editor.commit();
                }
                //MediaPlayer release
                isEnd = true;
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            canvas.drawBitmap(currentObstacle, temp.x, temp.y, paint);
        }

        //drop obstacles that left the screen
        for (int k = 0; k < positionStar.size(); k++) {
            temp = positionStar.get(k);
            // Same off-screen cutoff as drawView: the left edge past -30.
            if (temp.x < -30) positionStar.remove(k);
        }

        //draw player, stop button and scores
        canvas.drawBitmap(currentPlayer, selfX, selfY, paint);
        canvas.drawBitmap(stop,getWidth()-80,20,paint);
        canvas.drawText(SCORE + time,20,30,paint4);
        canvas.drawText(HIGH_SCORE + pref.getLong("high_score",0),centerX,30,paint4);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs on the UI thread and writes the fields the frame thread reads: the movement target,
        // isEnd and adCounter.
        x=event.getX();
        y=event.getY();

        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            //current position
            firstTouchX = event.getX();
            firstTouchY = event.getY();
            //distance between current selfX, selfY to current x, y
            distanceOfSelfToX = (float) Math.sqrt(Math.pow(firstTouchX - selfX, 2));
            distanceOfSelfToY = (float) Math.sqrt(Math.pow(firstTouchY - selfY, 2));
        }
        // Keeps the player at the same offset from the finger as at ACTION_DOWN. Example: player
        // at 100, touch down at 150 gives distance 50 and a target of 100, so there is no jump.
        // Dragging to 200 moves the target to 150.
        if (selfX < x) revisedX = (x - distanceOfSelfToX); //touch is right of the player
        else revisedX = (x + distanceOfSelfToX); //touch is left of the player
        if (selfY < y) revisedY = (y - distanceOfSelfToY); //touch is below the player
        else revisedY = (y + distanceOfSelfToY); //touch is above the player

        if (isEnd) {
            // Once the threshold is passed, the counter resets even if no ad was loaded, so the ad
            // is skipped for that cycle.
            if (adCounter > 90) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                adCounter = 0;
            }
            //restart button on the end view
            if (action == MotionEvent.ACTION_DOWN && x > centerX - 100 && x < centerX + 100 && y > centerY - 50 && y < centerY + 50 && adCounter <= 90) {
                // The START text is drawn at centerX−50, centerY, and this box spans 100 px either
                // side and 50 px above and below that centre.
                isEnd = false;
                start();
            }
            //stop button on the end view
            if (action == MotionEvent.ACTION_DOWN && x > getWidth() - 80 && x < getWidth() && y < 80 && adCounter <= 90) {
                // Same top-right 80 px area as the stop button.
                Intent intent = new Intent(context, MainActivity.class);
                context.startActivity(intent);
            }
        }

        // After a restart in the same event isEnd is false again, so this block also runs, but the
        // tap lies in the restart box, not the stop area.
        if (!isEnd) {
            //Stop button touch move
            if (action == MotionEvent.ACTION_DOWN && x > getWidth() - 80 && x < getWidth() && y < 80) {
                // Unlike the end-screen branch, adCounter resets here only if an ad was actually
                // shown.
                if (adCounter > 90) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        adCounter = 0;
                    }
                }
                // Any exception from the shutdown, the music teardown or the activity launch is
                // ignored, and the touch is still consumed.
                try {
                    executor.shutdown();
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    Intent intent = new Intent(context, MainActivity.class);
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        }
        return true;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only accelerometer readings change the tilt step.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            //x is reverse
            sensorX = -event.values[0];
            // Negating x makes the screen's x movement follow the tilt opposite to the raw axis
            // reading, while y keeps its sign.
            sensorY = event.values[1];
            // The first reading, including the first after surfaceDestroyed clears prevTime, only
            // records its timestamp, because there is no gap to scale by yet.
            if (prevTime == 0) {
                prevTime = event.timestamp;
                return;
            }
            // Sensor timestamps are in nanoseconds; dividing by 1e6 gives the gap in milliseconds.
            float deltaTime = (event.timestamp - prevTime) / 1e6f;
            prevTime = event.timestamp;
            //scale tilt by elapsed time
            dx = sensorX * deltaTime / 3f;
            // Example: a tilt of 3 over a 20 ms gap gives a step of 20 px per frame.
            dy = sensorY * deltaTime / 3f;
        }
    }
    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
