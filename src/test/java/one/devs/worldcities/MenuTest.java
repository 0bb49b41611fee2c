/*
 * Robolectric tests of FullscreenActivity, the menu. The continue button's label and target level
 * depend on saved level states, and the other buttons start the list and stats screens or finish
 * the menu. The tests write states directly through Queries and check that the menu reads them on
 * resume and at a fresh start.
 */
package one.devs.worldcities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static Intent click(FullscreenActivity menu, int buttonId) {
        menu.findViewById(buttonId).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    private static String label(FullscreenActivity menu) {
        return ((Button) menu.findViewById(R.id.btnContinue)).getText().toString();
    }

    @Test
    public void menuLabelsContinueAndOpensEachScreen() {
        ActivityController<FullscreenActivity> controller = Robolectric.buildActivity(FullscreenActivity.class).setup();
        FullscreenActivity menu = controller.get();
        // No level has been answered yet, so continue shows the new-game label and starts level 1.
        assertEquals("НОВАЯ ИГРА", label(menu));
        Intent intent = click(menu, R.id.btnContinue);
        assertEquals(LevelActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("levelId", 0));
        assertEquals(ListActivity.class.getName(), click(menu, R.id.btnChooseLevel).getComponent().getClassName());
        assertEquals(StatsActivity.class.getName(), click(menu, R.id.btnStats).getComponent().getClassName());

        // Level 1 answered while the menu was away: the label changes on return.
        controller.pause().stop();
        // State 0 (wrong) still counts as answered, so the continue target moves on to level 2.
        new Queries(menu).saveLevel(FullscreenActivity.db, 1, 0);
        controller.restart().resume();
        assertEquals("ПРОДОЛЖИТЬ", label(menu));
        assertEquals(2, click(menu, R.id.btnContinue).getIntExtra("levelId", 0));

        menu.findViewById(R.id.btnExit).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void savedProgressSurvivesRestartAndAllAnsweredOpensLastLevel() {
        FullscreenActivity first = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
        click(first, R.id.btnContinue);
        for (int id = 1; id <= 100; id++) {
            // With every level answered, no unanswered level remains, and continue falls back to
            // level 100, the last.
            new Queries(null).saveLevel(FullscreenActivity.db, id, 1);
        }
        assertEquals(100, click(first, R.id.btnContinue).getIntExtra("levelId", 0));
        // A second menu built afterwards reads the same database file, which shows that the saved
        // states outlast the first activity.
        FullscreenActivity menu = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
        assertEquals("ПРОДОЛЖИТЬ", label(menu));
        assertEquals(100, click(menu, R.id.btnContinue).getIntExtra("levelId", 0));
    }
}
