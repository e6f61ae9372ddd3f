package com.gmail.nozomuyeah.speedstar3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Activity menu;

    @Before
    public void openMenu() throws Exception {
        menu = PhoneLauncher.launch();
    }

    /** The views showing this text, top to bottom. */
    static List<TextView> withText(View view, String text) {
        List<TextView> found = new ArrayList<>();
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(withText(((ViewGroup) view).getChildAt(i), text));
            }
        }
        return found;
    }

    /** Clicks the first button showing this text: vehicles stand above the obstacles of the same name. */
    static void click(Activity activity, String text) {
        withText(activity.getWindow().getDecorView(), text).get(0).performClick();
    }

    private void assertLabel(String text) {
        List<TextView> labels = withText(menu.getWindow().getDecorView(), text);
        assertEquals(text, 1, labels.size());
        assertEquals(Color.RED, labels.get(0).getCurrentTextColor());
    }

    @Test
    public void launcherOpensTheMenu() {
        assertTrue(menu instanceof MainActivity);
        View screen = menu.getWindow().getDecorView();
        assertEquals(1, withText(screen, "SPEED STAR").size());
        for (String button : new String[] {"START", "MANUAL", "SENSOR"}) {
            assertTrue(button, withText(screen, button).get(0) instanceof Button);
        }
    }

    @Test
    public void playModeButtonsSetTheMode() {
        click(menu, "SENSOR");
        assertFalse(GameView.playModeManual);
        assertLabel("You selected SensorMode");
        click(menu, "MANUAL");
        assertTrue(GameView.playModeManual);
        assertLabel("You selected ManualMode");
    }

    @Test
    public void eachVehicleButtonLeavesOnlyItsFlag() {
        String[][] buttons = {{"BUS", "BUS"}, {"PLANE", "PLANE"}, {"BIKE", "BIKE"}, {"BUG", "BUG"},
                {"RUNNING_MAN", "RunningMan"}, {"FLYING_MAN", "FlyingMan"}, {"SHOPPING_CART", "ShoppingCart"}};
        for (String[] button : buttons) {
            click(menu, button[0]);
            boolean[] flags = {GameView.isPlane, GameView.isBike, GameView.isBus, GameView.isBug,
                    GameView.isRunningMan, GameView.isFlyingMan, GameView.isShoppingCart};
            boolean[] expected = new boolean[7];
            expected[List.of("PLANE", "BIKE", "BUS", "BUG", "RUNNING_MAN", "FLYING_MAN", "SHOPPING_CART")
                    .indexOf(button[0])] = true;
            assertArrayEquals(button[0], expected, flags);
            assertLabel("You selected " + button[1]);
        }
    }

    @Test
    public void eachObstacleButtonLeavesOnlyItsFlag() {
        String[] names = {"STAR", "SUN", "PLANE", "BUG"};
        for (String name : new String[] {"SUN", "PLANE", "BUG", "STAR"}) {
            List<TextView> buttons = withText(menu.getWindow().getDecorView(), name);
            buttons.get(buttons.size() - 1).performClick();
            boolean[] flags = {GameView.isObstacleStar, GameView.isObstacleSun, GameView.isObstaclePlane,
                    GameView.isObstacleBug};
            boolean[] expected = new boolean[4];
            expected[List.of(names).indexOf(name)] = true;
            assertArrayEquals(name, expected, flags);
            assertLabel("You selected " + name);
        }
    }
}
