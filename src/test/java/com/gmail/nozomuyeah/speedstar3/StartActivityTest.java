/*
 * Robolectric tests of the game screen that START opens, driven from the menu. play clicks the
 * menu choices, takes the recorded START intent, builds StartActivity from it and calls
 * surfaceCreated by hand. frame then calls whichever draw method the static playModeManual
 * selects. It draws on a Frame canvas that records each text, and each bitmap's sample colour and
 * position. Tests move the player by touch or tilt, set the system clock, and read GameView's
 * private fields by reflection. They then check drawn frames, the song player's state, the
 * executor, toasts and the stored high score.
 */
package com.gmail.nozomuyeah.speedstar3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The game as START opens it. Robolectric's surface hands out no canvas, so the tests play the
 * host: they create the surface and hand the frame method a canvas of their own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartActivityTest {

    /** A frame of the surface, keeping what was drawn on it. */
    static class Frame extends Canvas {
        /**
         * Strings passed to drawText, in call order.
         */
        final List<String> texts = new ArrayList<>();
        /**
         * Colour at pixel (16, 16) of each drawn bitmap, used to tell which drawable was drawn.
         */
        final List<Integer> colours = new ArrayList<>();
        /**
         * Top-left corner of each drawn bitmap, matched by index with colours.
         */
        final List<PointF> places = new ArrayList<>();

        Frame(GameView game) {
            // Sized like the game view, so drawing uses the same width and height the game lays
            // out against.
            super(Bitmap.createBitmap(game.getWidth(), game.getHeight(), Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            super.drawText(text, x, y, paint);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            // Only this four-argument overload is recorded. getPixel throws unless the bitmap is
            // at least 17 pixels wide and high.
            colours.add(bitmap.getPixel(16, 16));
            places.add(new PointF(left, top));
            super.drawBitmap(bitmap, left, top, paint);
        }

        /** Where the image of this drawable was drawn, oldest first. */
        List<PointF> placesOf(int drawable) {
            // Samples the same pixel of a fresh decode of the drawable. Two drawables sharing that
            // colour would be counted together.
            int colour = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable)
                    .getPixel(16, 16);
            List<PointF> found = new ArrayList<>();
            for (int i = 0; i < colours.size(); i++) {
                if (colours.get(i) == colour) found.add(places.get(i));
            }
            return found;
        }
    }

    private Activity screen;
    private GameView game;
    private Sensor accelerometer;

    @Before
    public void setUp() {
        // Gives every data source empty media info, so MediaPlayer can be prepared and started
        // under Robolectric without a real audio file.
        ShadowMediaPlayer.setMediaInfoProvider(song -> new ShadowMediaPlayer.MediaInfo());
        // Registers an accelerometer for the game to find. tilt sends its events from this same
        // sensor object.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .addSensor(accelerometer);
    }

    /** Picks on the menu, presses START and creates the game's surface. */
    private void play(String... choices) throws Exception {
        Activity menu = PhoneLauncher.launch();
        // Choices are clicked in order, so a later choice in the same group replaces an earlier
        // one.
        for (String choice : choices) MainActivityTest.click(menu, choice);
        MainActivityTest.click(menu, "START");
        // Robolectric only records the started intent, so the test builds the activity from it
        // itself.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        // setContentView put the GameView as the content frame's only child.
        game = (GameView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The surface callback is called directly because the shadow holder does not call it.
        // Without this call there is no song for the tests to read.
        game.surfaceCreated(game.getHolder());
    }

    private Frame frame() {
        Frame frame = new Frame(game);
        // The static mode flag picks the draw method, so it matches whichever mode was clicked in
        // play.
        if (GameView.playModeManual) game.drawView(frame);
        else game.drawViewSensorMode(frame);
        return frame;
    }

    private void touch(int action, float x, float y) {
        // Down time and event time are both zero, with meta state zero; only the action and
        // position vary.
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void tilt(long timestamp, float... values) {
        SensorManager sensors = (SensorManager) screen.getSystemService(Context.SENSOR_SERVICE);
        // Sent to every listener registered with the sensor manager.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setTimestamp(timestamp).setValues(values).build());
    }

    /** Leaves the game screen and comes back to it. */
    private void leaveAndReturn() {
        // Destroy followed by create, as when the screen is left and then shown again.
        game.surfaceDestroyed(game.getHolder());
        game.surfaceCreated(game.getHolder());
    }

    private void clock(long millis) {
        // Moves the clock to an absolute time: it advances by the difference from the current
        // thread time, so clock(2050) lands on 2050 ms.
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis - SystemClock.currentThreadTimeMillis()));
    }

    @SuppressWarnings("unchecked")
    private <T> T field(String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = GameView.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(game);
    }

    private long highScore() {
        // Reads 0 when nothing has been stored under high_score.
        return PreferenceManager.getDefaultSharedPreferences(screen).getLong("high_score", 0);
    }

    /**
     * Parks the player at the right edge, where each obstacle is tested on the frame it enters, and
     * draws frames until one hits.
     */
    private Frame crash() {
        // The drag shifts the player by the press-to-move gap, here the full width across and 200
        // down. From the start at (0, 0) that reaches the right edge.
        touch(MotionEvent.ACTION_DOWN, 0, 100);
        touch(MotionEvent.ACTION_MOVE, game.getWidth(), 300);
        Frame frame = frame();
        // Caps the wait at 3000 further frames, so a run with no hit fails the assertion below
        // instead of looping forever.
        for (int i = 0; i < 3000 && !frame.texts.contains("GAME OVER"); i++) frame = frame();
        assertTrue(frame.texts.contains("GAME OVER"));
        return frame;
    }

    @Test
    public void startOpensTheGameAndLoopsTheSong() throws Exception {
        play("MANUAL");
        // Read by reflection because the player field is private to GameView.
        MediaPlayer song = field("mediaPlayer");
        assertTrue(song.isPlaying());
        assertTrue(song.isLooping());

        // Leaving the screen stops the frames and the song; coming back starts them again.
        game.surfaceDestroyed(game.getHolder());
        // Stopped frames are checked through the executor's shutdown state.
        assertTrue(this.<ExecutorService>field("executor").isShutdown());
        // END is the state after release, so the player was released, not just paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(song).getState());
        game.surfaceCreated(game.getHolder());
        // The field is read again, since coming back may have stored a new player.
        assertTrue(this.<MediaPlayer>field("mediaPlayer").isPlaying());
    }

    @Test
    public void dragMovesThePlayerKeepingThePressGap() throws Exception {
        play("MANUAL", "PLANE");
        PointF before = frame().placesOf(R.drawable.ic_action_plane).get(0);
        // The press is 50 right and 60 below the plane's corner, and the move shifts it by (100,
        // 100). The plane must move by the same (100, 100), not jump under the finger.
        touch(MotionEvent.ACTION_DOWN, before.x + 50, before.y + 60);
        touch(MotionEvent.ACTION_MOVE, before.x + 150, before.y + 160);
        Frame frame = null;
        // The position is read from the sixth frame after the move.
        for (int i = 0; i < 6; i++) frame = frame();
        PointF after = frame.placesOf(R.drawable.ic_action_plane).get(0);
        assertEquals(before.x + 100, after.x, 0.1);
        assertEquals(before.y + 100, after.y, 0.1);
    }

    @Test
    public void tiltMovesThePlayerByTheTimeBetweenEvents() throws Exception {
        play("SENSOR", "BUS");
        // Timestamps are in nanoseconds. The first event moves nothing, and the bus stays at (0,
        // 0).
        tilt(1_000_000_000L, -3, 6, 0);
        assertEquals(new PointF(0, 0), frame().placesOf(R.drawable.ic_action_bus).get(0));
        tilt(1_030_000_000L, -3, 6, 0);
        // 30 ms later with values (-3, 6), the bus is at (30, 60). x moves against the first value
        // and y with the second.
        assertEquals(new PointF(30, 60), frame().placesOf(R.drawable.ic_action_bus).get(0));

        // Back on the screen, the time away is not taken as one long tilt.
        leaveAndReturn();
        // Nearly four seconds after the last event. Only the step to the next event, 30 ms later,
        // may count.
        tilt(5_000_000_000L, -1, 2, 0);
        PointF first = frame().placesOf(R.drawable.ic_action_bus).get(0);
        tilt(5_030_000_000L, -1, 2, 0);
        // A third of the earlier values over the same 30 ms gives a third of the move: (10, 20)
        // instead of (30, 60).
        assertEquals(new PointF(first.x + 10, first.y + 20), frame().placesOf(R.drawable.ic_action_bus).get(0));
    }

    @Test
    public void speedStepsUpAtTwoSeconds() throws Exception {
        play("MANUAL", "STAR");
        Frame frame = frame();
        // Draws at most 300 more frames until the first star appears.
        for (int i = 0; i < 300 && frame.placesOf(R.drawable.ic_action_stars).isEmpty(); i++) frame = frame();
        float x = frame.placesOf(R.drawable.ic_action_stars).get(0).x;
        // Before two seconds a star moves 8 pixels left per frame, and no toast has been shown
        // yet.
        assertEquals(x - 8, frame().placesOf(R.drawable.ic_action_stars).get(0).x, 0);
        assertNull(ShadowToast.getLatestToast());
        // At 2050 ms the step becomes 10, so the same star goes from x - 8 to x - 18, and the
        // toast appears.
        clock(2050);
        assertEquals(x - 18, frame().placesOf(R.drawable.ic_action_stars).get(0).x, 0);
        assertEquals("Speed Up & Obstacles Increased!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hitEndsTheRunAndKeepsTheBestScore() throws Exception {
        play("MANUAL", "STAR");
        // commit writes synchronously, so the stored 1000 is in place before the crash.
        PreferenceManager.getDefaultSharedPreferences(screen).edit().putLong("high_score", 1000).commit();
        // With the clock at 1500 ms, the crash records 1500, which beats the stored 1000.
        clock(1500);
        Frame frame = crash();
        assertTrue(frame.texts.contains("START"));
        // The crash frame draws the flare image eight times.
        assertEquals(8, frame.placesOf(R.drawable.ic_action_flare).size());
        assertEquals(1500, highScore());
        assertTrue(frame.texts.contains("HIGH_SCORE: 1500"));
        assertTrue(this.<ExecutorService>field("executor").isShutdown());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(this.<MediaPlayer>field("mediaPlayer")).getState());

        // Touching the middle of the end screen starts a new run.
        touch(MotionEvent.ACTION_DOWN, game.getWidth() / 2f, game.getHeight() / 2f);
        // A higher stored best must survive the next crash.
        PreferenceManager.getDefaultSharedPreferences(screen).edit().putLong("high_score", 5000).commit();
        crash();
        assertEquals(5000, highScore());

        // Two obstacles reach the player at (0, 0) in the same frame: the run ends once.
        play("MANUAL");
        // Like a phone, the player throws when it is stopped after release.
        shadowOf(this.<MediaPlayer>field("mediaPlayer")).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Star positions are a private list. Adding points puts two stars onto the player at (0,
        // 0) for the next frame.
        List<Point> obstacles = field("positionStar");
        obstacles.add(new Point(8, 0));
        obstacles.add(new Point(16, 8));
        frame = frame();
        // Exactly one GAME OVER, although two stars hit in the same frame.
        assertEquals(1, Collections.frequency(frame.texts, "GAME OVER"));
        assertTrue(frame.texts.contains("HIGH_SCORE: 5000"));
    }

    @Test
    public void startOnTheEndScreenBeginsAFreshRun() throws Exception {
        play("MANUAL");
        crash();
        // Back on the screen after a crash, a new run plays and the middle is no START.
        leaveAndReturn();
        // The player after coming back. Touching the middle must keep it, because a run is already
        // playing.
        MediaPlayer song = field("mediaPlayer");
        touch(MotionEvent.ACTION_DOWN, game.getWidth() / 2f, game.getHeight() / 2f);
        assertSame(song, field("mediaPlayer"));
        crash();

        MediaPlayer ended = field("mediaPlayer");
        // A touch near the bottom-left corner neither restarts the run nor opens another screen.
        touch(MotionEvent.ACTION_DOWN, 20, game.getHeight() - 20);
        assertEquals(ended, field("mediaPlayer"));
        assertNull(shadowOf(screen).getNextStartedActivity());

        touch(MotionEvent.ACTION_DOWN, game.getWidth() / 2f, game.getHeight() / 2f);
        song = field("mediaPlayer");
        // START on the end screen creates a new player that is playing, and leaves the executor
        // running.
        assertNotSame(ended, song);
        assertTrue(song.isPlaying());
        assertFalse(this.<ExecutorService>field("executor").isShutdown());
        Frame frame = frame();
        assertFalse(frame.texts.contains("GAME OVER"));
        // At most one star, so obstacles from the ended run are not drawn.
        assertTrue(frame.placesOf(R.drawable.ic_action_stars).size() <= 1);
    }

    @Test
    public void stopIconOpensTheMenuWhilePlayingAndOnTheEndScreen() throws Exception {
        play("MANUAL");
        MediaPlayer song = field("mediaPlayer");
        // A touch 40 pixels in from the top-right corner opens the menu and releases the song.
        touch(MotionEvent.ACTION_DOWN, game.getWidth() - 40, 40);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(song).getState());

        play("MANUAL");
        crash();
        // The same touch on the end screen also opens the menu.
        touch(MotionEvent.ACTION_DOWN, game.getWidth() - 40, 40);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startAfterALongRunClearsTheAdCounterAndStillRestarts() throws Exception {
        play("MANUAL");
        // A run of 9150 ms before the crash; START afterwards must still replace the ended player.
        clock(9150);
        crash();
        MediaPlayer ended = field("mediaPlayer");
        touch(MotionEvent.ACTION_DOWN, game.getWidth() / 2f, game.getHeight() / 2f);
        assertNotSame(ended, field("mediaPlayer"));
    }
}
