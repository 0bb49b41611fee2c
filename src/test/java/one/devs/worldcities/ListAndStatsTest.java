/*
 * Robolectric tests of ListActivity and StatsActivity, each reached through a menu button.
 * Clicking a button yields the started Intent, and the test builds the target activity from it.
 * The list test marks a level wrong, checks row colours, taps a row, plays that level with
 * LevelTest's helpers, and checks that the colour refreshes on resume. The stats test checks the
 * counters before and after two answers.
 */
package one.devs.worldcities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ListAndStatsTest {

    private static Intent open(FullscreenActivity menu, int buttonId) {
        menu.findViewById(buttonId).performClick();
        // Robolectric does not launch the started activity; it records the Intent, which this
        // returns.
        return shadowOf(menu).getNextStartedActivity();
    }

    private static String row(RecyclerView rv, int position) {
        TextView row = (TextView) rv.findViewHolderForAdapterPosition(position).itemView;
        // Renders the row text followed by the background drawable's resource entry name, such as
        // corners_red.
        return row.getText() + " " + row.getResources().getResourceEntryName(shadowOf(row.getBackground()).getCreatedFromResId());
    }

    private static String stats(FullscreenActivity menu) {
        StatsActivity stats = Robolectric.buildActivity(StatsActivity.class, open(menu, R.id.btnStats)).setup().get();
        return ((TextView) stats.findViewById(R.id.tvCount)).getText() + ", " + ((TextView) stats.findViewById(R.id.tvCorr)).getText()
                + ", " + ((TextView) stats.findViewById(R.id.tvWrong)).getText();
    }

    @Test
    public void listColoursLevelsAndOpensTheTappedOne() {
        FullscreenActivity menu = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
        // Level 2 is saved as wrong before the list opens, so its row should come up red. The menu
        // has already opened FullscreenActivity.db by this point.
        new Queries(menu).saveLevel(FullscreenActivity.db, 2, 0);
        ActivityController<ListActivity> controller =
                Robolectric.buildActivity(ListActivity.class, open(menu, R.id.btnChooseLevel)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = controller.get().findViewById(R.id.rvLevels);
        assertEquals(100, rv.getAdapter().getItemCount());
        assertEquals("Уровень 1 corners, Уровень 2 corners_red, Уровень 5 corners", row(rv, 0) + ", " + row(rv, 1) + ", " + row(rv, 4));

        LevelTest.tap(rv, "Уровень 5");
        Intent level = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LevelActivity.class.getName(), level.getComponent().getClassName());
        assertEquals(5, level.getIntExtra("levelId", 0));

        // The list is stopped as if covered by the level screen, so the later restart and resume
        // run the reload in onResume.
        controller.pause().stop();
        LevelTest.answer(LevelTest.start(level), true);
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The same rv instance from before is read, which shows the existing adapter was updated
        // in place.
        assertEquals("Уровень 5 corners_green", row(rv, 4));
    }

    @Test
    public void statsCountAnswers() {
        FullscreenActivity menu = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
        assertEquals("Всего ответов: 0, Верных ответов: 0, Неверных ответов: 0", stats(menu));
        // Each answer comes from a new LevelActivity on the same database, so the counters add up
        // across both.
        LevelTest.answer(LevelTest.start(new Intent().putExtra("levelId", 1)), true);
        LevelTest.answer(LevelTest.start(new Intent().putExtra("levelId", 2)), false);
        assertEquals("Всего ответов: 2, Верных ответов: 1, Неверных ответов: 1", stats(menu));
    }
}
