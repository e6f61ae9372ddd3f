/*
 * Robolectric tests of the launcher menu. Before each test, PhoneLauncher.launch opens a fresh
 * menu. The tests find views by walking the view tree for a text, click buttons, and then read
 * GameView's static choice flags and the red confirmation label. withText is the shared search and
 * returns matches in tree order. click takes the first match, while the obstacle test takes the
 * last match because some obstacle names repeat vehicle names.
 */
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

    /**
     * Replaced before every test by openMenu, so no test sees another test's clicks on the menu.
     */
    private Activity menu;

    @Before
    public void openMenu() throws Exception {
        // Reaches the menu through the launcher intent rather than by naming MainActivity, so
        // launcherOpensTheMenu also checks the manifest's launcher entry.
        menu = PhoneLauncher.launch();
    }

    /** The views showing this text, top to bottom. */
    static List<TextView> withText(View view, String text) {
        List<TextView> found = new ArrayList<>();
        // contentEquals compares against the CharSequence from getText, which need not be a
        // String. Button extends TextView, so buttons match too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add((TextView) view);
        }
        // Pre-order walk: a parent is tested before its children, and children in index order.
        // That order is what the doc comment calls top to bottom.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(withText(((ViewGroup) view).getChildAt(i), text));
            }
        }
        return found;
    }

    /** Clicks the first button showing this text: vehicles stand above the obstacles of the same name. */
    static void click(Activity activity, String text) {
        // get(0) throws IndexOutOfBoundsException when no view shows the text.
        withText(activity.getWindow().getDecorView(), text).get(0).performClick();
    }

    private void assertLabel(String text) {
        List<TextView> labels = withText(menu.getWindow().getDecorView(), text);
        // The text doubles as the failure message. Any count other than exactly one fails.
        assertEquals(text, 1, labels.size());
        assertEquals(Color.RED, labels.get(0).getCurrentTextColor());
    }

    @Test
    public void launcherOpensTheMenu() {
        assertTrue(menu instanceof MainActivity);
        View screen = menu.getWindow().getDecorView();
        assertEquals(1, withText(screen, "SPEED STAR").size());
        for (String button : new String[] {"START", "MANUAL", "SENSOR"}) {
            // Only the first view with each name is checked to be a Button.
            assertTrue(button, withText(screen, button).get(0) instanceof Button);
        }
    }

    @Test
    public void playModeButtonsSetTheMode() {
        // SENSOR and then MANUAL, so each click must flip playModeManual away from the value the
        // other click set.
        click(menu, "SENSOR");
        assertFalse(GameView.playModeManual);
        assertLabel("You selected SensorMode");
        click(menu, "MANUAL");
        assertTrue(GameView.playModeManual);
        assertLabel("You selected ManualMode");
    }

    @Test
    public void eachVehicleButtonLeavesOnlyItsFlag() {
        String[][] buttons = {{"PLANE", "PLANE"}, {"BIKE", "BIKE"}, {"BUS", "BUS"}, {"BUG", "BUG"},
                {"RUNNING_MAN", "RunningMan"}, {"FLYING_MAN", "FlyingMan"}, {"SHOPPING_CART", "ShoppingCart"}};
        // Clicking BUS before the loop means PLANE's first click must also clear a flag that is
        // already set.
        click(menu, "BUS");
        for (int i = 0; i < buttons.length; i++) {
            click(menu, buttons[i][0]);
            // For i = 2 (BUS), expected is {false, false, true, false, false, false, false}, in
            // the same order as the flags read below.
            boolean[] expected = new boolean[buttons.length];
            expected[i] = true;
            assertArrayEquals(buttons[i][0], expected, new boolean[] {GameView.isPlane, GameView.isBike,
                    GameView.isBus, GameView.isBug, GameView.isRunningMan, GameView.isFlyingMan, GameView.isShoppingCart});
            // The label uses the second column, which differs from the button text for the last
            // three, e.g. RUNNING_MAN shows "You selected RunningMan".
            assertLabel("You selected " + buttons[i][1]);
        }
    }

    @Test
    public void eachObstacleButtonLeavesOnlyItsFlag() {
        String[] names = {"SUN", "STAR", "PLANE", "BUG"};
        for (int i = 0; i < names.length; i++) {
            List<TextView> buttons = withText(menu.getWindow().getDecorView(), names[i]);
            // PLANE and BUG also name vehicle buttons higher in the tree, so the last match is the
            // obstacle button.
            buttons.get(buttons.size() - 1).performClick();
            boolean[] expected = new boolean[names.length];
            expected[i] = true;
            assertArrayEquals(names[i], expected, new boolean[] {GameView.isObstacleSun, GameView.isObstacleStar,
                    GameView.isObstaclePlane, GameView.isObstacleBug});
            assertLabel("You selected " + names[i]);
        }
    }
}
