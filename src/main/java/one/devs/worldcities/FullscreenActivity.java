/*
 * Shows the main menu: it opens the SQLite database through DataBaseHelper, loads every level
 * through Queries, and labels the continue button by whether any level has been answered. The menu
 * buttons start LevelActivity, ListActivity or StatsActivity. onResume reloads the levels so the
 * label follows progress made in those screens. hide() runs from both onPostCreate and onResume:
 * it hides the action bar at once and the system bars 100 ms later. The open database handle is
 * kept in the static db field and used by every query here.
 */
package one.devs.worldcities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.util.ArrayList;
import java.util.List;

public class FullscreenActivity extends AppCompatActivity {
    /**
     * Level rows from Queries.getlevels, replaced on create, on resume and on each continue tap.
     */
    private List<LevelEntity> levels = new ArrayList<>();
    private Queries queries;
    /**
     * Static, so it outlives this instance; LevelActivity keeps its own separate static handle.
     */
    public static SQLiteDatabase db;
    private DataBaseHelper databaseHelper;
    private LinearLayout llfullact;
    private View appLogoMain;
    private Button btnContinue;
    private Button btnStats;
    private Button btnChooseLevel;
    private Button btnExit;
    private LevelEntity lastLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        setContentView(R.layout.activity_fullscreen);

        llfullact = findViewById(R.id.llfullact);
        appLogoMain = findViewById(R.id.appLogoMain);
        btnContinue = findViewById(R.id.btnContinue);
        btnChooseLevel = findViewById(R.id.btnChooseLevel);
        btnExit = findViewById(R.id.btnExit);
        btnStats = findViewById(R.id.btnStats);
        btnContinue.setOnClickListener(menuClickListener);
        btnChooseLevel.setOnClickListener(menuClickListener);
        btnStats.setOnClickListener(menuClickListener);

        databaseHelper = new DataBaseHelper(getApplicationContext());
        // create_db runs before open, so the database is prepared before a handle is requested;
        // the getlevels call below needs that open handle.
        databaseHelper.create_db();
        //opening the database and setting read/write access
        db = databaseHelper.open();
        queries = new Queries(FullscreenActivity.this);
        levels = queries.getlevels(db);

        // isCorrect() below 2 marks an answered level (LevelActivity saves 1 for right and 0 for
        // wrong). One answered level is enough for the "continue" label and ends the loop. If no
        // level is answered, every pass sets the "new game" label. An empty list leaves the
        // layout's text unchanged.
        for (int i = 0; i < levels.size(); i++) {
            if (levels.get(i).isCorrect() < 2) {
                btnContinue.setText("ПРОДОЛЖИТЬ");
                break;
            } else {
                btnContinue.setText("НОВАЯ ИГРА");
            }
        }



        // Exit goes through the base back handling, which finishes this menu; it is wired on its
        // own rather than through menuClickListener.
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FullscreenActivity.super.onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        hide();
        levels = queries.getlevels(db); //обновляет уровни, например, при возвращении из чей-то активити
        // Same labelling as in onCreate, rerun on the fresh rows so the label switches once a
        // level has been answered in another screen.
        for (int i = 0; i < levels.size(); i++) {
            if (levels.get(i).isCorrect() < 2) {
                btnContinue.setText("ПРОДОЛЖИТЬ");
                break;
            } else {
                btnContinue.setText("НОВАЯ ИГРА");
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        hide();
    }

    /**
     * Two steps: the action bar goes now and the system bars after UI_ANIMATION_DELAY through
     * mHideHandler. On a fresh start it runs from onPostCreate and then onResume, so the runnable
     * is posted twice; both runs apply the same flags.
     */
    private void hide() {
        // Hide UI first
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.hide();
        }

        // Schedule a runnable to remove the status and navigation bar after a delay
        mHideHandler.postDelayed(mHidePart2Runnable, UI_ANIMATION_DELAY);
    }

    private final Handler mHideHandler = new Handler();
    /**
     * Sets immersive-sticky flags on the root layout, so the status and navigation bars stay
     * hidden and come back only briefly after a swipe.
     */
    private final Runnable mHidePart2Runnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            // Delayed removal of status and navigation bar
            llfullact.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    };

    /**
     * Milliseconds between hiding the action bar and hiding the system bars.
     */
    private static final int UI_ANIMATION_DELAY = 100;

    /**
     * Shared by the continue, choose-level and stats buttons and dispatched on the view id. Every
     * launch uses request code 1001.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.btnContinue:
                    // Reloads the rows before choosing, so a level answered since the last refresh
                    // is skipped.
                    levels.clear();
                    levels = queries.getlevels(db);
                    // first level that has not been answered yet
                    lastLevel = null;
                    for (int i = 0; i < levels.size(); i++) {
                        if (levels.get(i).isCorrect() >= 2) {
                            lastLevel = levels.get(i);
                            break;
                        }
                    }

                    // When every level is answered, the row at index 99 (the hundredth) is
                    // reopened, so this branch needs at least 100 rows.
                    if (lastLevel == null){
                        lastLevel = levels.get(99);
                    }
                    intent = new Intent(getApplicationContext(), LevelActivity.class);
                    // LevelActivity reads this value as levelId and indexes its own list with id -
                    // 1.
                    intent.putExtra("levelId", lastLevel.getId());
                    startActivityForResult(intent, 1001);

                    break;
                case R.id.btnChooseLevel:
                    intent = new Intent(getApplicationContext(), ListActivity.class);
                    startActivityForResult(intent, 1001);
                    System.out.println("тыкнули по выбору уровня");
                    break;
                case R.id.btnStats:
                    intent = new Intent(getApplicationContext(), StatsActivity.class);
                    startActivityForResult(intent, 1001);
                    System.out.println("тыкнули по статистике");
                    break;
            }
        }
    };
}
