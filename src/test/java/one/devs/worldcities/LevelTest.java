/*
 * Robolectric tests of LevelActivity. They start a level by id, tap option rows with synthetic
 * touches, and check the saved state, the stats row, the visible views, the toast, the image and
 * the ad log. Expected values are read from the same database through Queries, so the assertions
 * follow the data rather than fixed country names. ListAndStatsTest reuses start, tap and answer.
 */
package one.devs.worldcities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {

    static LevelActivity start(Intent intent) {
        LevelActivity level = Robolectric.buildActivity(LevelActivity.class, intent).setup().get();
        // Running the main looper's pending tasks lets posted startup and layout work finish
        // before the test reads views.
        shadowOf(Looper.getMainLooper()).idle();
        return level;
    }

    static LevelEntity entity(LevelActivity level) {
        int id = level.getIntent().getIntExtra("levelId", 0);
        // Reads the database again on each call, so the result reflects what the activity saved.
        // Index id - 1 relies on getlevels ordering by id. A missing extra gives id 0 and index
        // -1, which throws.
        return new Queries(level).getlevels(LevelActivity.db).get(id - 1);
    }

    /** Taps the row showing text with a down and an up event. */
    static void tap(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (((TextView) row).getText().toString().equals(text)) {
                // The row's centre in RecyclerView coordinates, which is where findChildViewUnder
                // looks for the row.
                float x = row.getLeft() + row.getWidth() / 2f;
                float y = row.getTop() + row.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                rv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                // The up comes 50 ms after the down, well within the tap timeout, so the
                // GestureDetector reports a single tap and not a long press.
                rv.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    static void answer(LevelActivity level, boolean right) {
        List<String> options = entity(level).getVersions();
        String answer = entity(level).getAnswer();
        // For a wrong answer it taps the first option unless that option is the answer, and the
        // second otherwise. For example, options [A,B,C,D] with answer A tap B.
        tap(level.findViewById(R.id.rvCountries), right ? answer : options.get(options.get(0).equals(answer) ? 1 : 0));
        // Advances three seconds of looper time so that delayed work after an answer has run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static LevelActivity start(int id) {
        return start(new Intent().putExtra("levelId", id));
    }

    private static String text(LevelActivity level, int viewId) {
        return ((TextView) level.findViewById(viewId)).getText().toString();
    }

    private static String screen(LevelActivity level) {
        RecyclerView rv = level.findViewById(R.id.rvCountries);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Rows are looked up by adapter position rather than child order, so they come out in
            // list order.
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            // A row whose background is not the neutral drawable gets a star, so any marked row
            // shows up in the compared string.
            rows.add(((TextView) row).getText() + (shadowOf(row.getBackground()).getCreatedFromResId() == R.drawable.corners ? "" : "*"));
        }
        return text(level, R.id.tvLevelNum) + " " + text(level, R.id.tvTask) + " " + rows;
    }

    private static String stats() {
        Queries queries = new Queries(null);
        return queries.getStatCount(LevelActivity.db, 1) + " " + queries.getStatCorr(LevelActivity.db, 1)
                + " " + queries.getStatWrong(LevelActivity.db, 1);
    }

    private static int image(LevelActivity level) {
        return shadowOf(((ImageView) level.findViewById(R.id.imgCity)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rightAnswerIsSavedCountedAndExplained() {
        LevelActivity level = start(7);
        LevelEntity seven = entity(level);
        String task = "УРОВЕНЬ 7 В какой стране находится город " + level.getString(R.string.l7) + "? ";
        assertEquals(task + seven.getVersions(), screen(level));

        tap(level.findViewById(R.id.rvCountries), seven.getAnswer());
        answer(level, false); // a second tap during the fade changes nothing
        assertEquals("УРА!!! ВСЁ ВЕРНО!", ShadowToast.getTextOfLatestToast());
        // State 1 is the right-answer state. Stats come as count, right, wrong, so the later wrong
        // tap was not counted.
        assertEquals(1, entity(level).isCorrect());
        assertEquals("1 1 0", stats());
        // The child index equals the option's index in versions because the adapter shows the
        // options in that order.
        View row = ((RecyclerView) level.findViewById(R.id.rvCountries)).getChildAt(seven.getVersions().indexOf(seven.getAnswer()));
        assertEquals(R.drawable.corners_correct, shadowOf(row.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, level.findViewById(R.id.clTask).getVisibility());
        assertEquals(seven.getDescription(), text(level, R.id.tvDescription));
        assertEquals(R.drawable.img7, image(level));
    }

    @Test
    public void wrongAnswerIsSavedAndCountedAsWrong() {
        LevelActivity level = start(2);
        answer(level, false);
        assertEquals(0, entity(level).isCorrect());
        // Count and wrong are both 1 here, while the other test sees count and right at 1, so each
        // test starts from zeroed counters.
        assertEquals("1 0 1", stats());
        assertEquals(View.VISIBLE, level.findViewById(R.id.clDone).getVisibility());
    }

    @Test
    public void nextShowsTheFollowingLevelWithFreshRows() {
        // Levels 12 and 13 share two options in another order.
        LevelActivity level = start(12);
        answer(level, true);
        level.findViewById(R.id.btnNext).performClick();
        // Lets delayed work after the click run before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Index 12 is level 13, by the id - 1 ordering of getlevels.
        List<String> options = new Queries(level).getlevels(LevelActivity.db).get(12).getVersions();
        assertEquals("УРОВЕНЬ 13 В какой стране находится город " + level.getString(R.string.l13) + "? " + options, screen(level));
        assertEquals(View.VISIBLE, level.findViewById(R.id.clTask).getVisibility());
    }

    @Test
    public void nextOnTheLastLevelCongratulates() {
        LevelActivity level = start(100);
        answer(level, true);
        level.findViewById(R.id.btnNext).performClick();
        assertEquals("ВСЁ!", text(level, R.id.btnNext));
        assertTrue(text(level, R.id.tvDescription).startsWith("Поздравляю"));
        assertEquals(R.drawable.congrats, image(level));
    }

    @Test
    public void backClosesTheLevel() {
        LevelActivity level = start(1);
        level.findViewById(R.id.btnBack).performClick();
        assertTrue(level.isFinishing());
    }

    @Test
    public void everyThirdLevelShowsAnAdAndRequestsAnother() {
        answer(start(3), true);
        List<String> ads = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
            // Keeps only the first word of each log line, the step name before the ad unit id.
            ads.add(item.msg.split(" ")[0]);
        }
        assertEquals("[loaded, shown, loaded]", ads.toString());

        LevelActivity four = start(4);
        // The log is cleared after level 4 has started, so only lines written while answering it
        // are checked.
        ShadowLog.clear();
        answer(four, true);
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
    }
}
