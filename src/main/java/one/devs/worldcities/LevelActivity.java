/*
 * Plays one quiz level at a time, starting from the level id passed in the intent. The player
 * picks a country for the shown city from a RecyclerView of options. The first tap on an option
 * scores the level, updates the counters in stats row 1 and saves the level's result through
 * Queries. The tapped option is coloured and faded, and then the task panel gives way to a result
 * panel with a description and a picture. An interstitial ad may appear at that point. The next
 * button reuses the same views for the following level up to level 100. The answered flag ties the
 * tap listener to goToNextLevel, so each level is scored only once.
 */
package one.devs.worldcities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;

public class LevelActivity extends AppCompatActivity {
    private List<LevelEntity> levels = new ArrayList<>();
    private Queries queries;
    public static SQLiteDatabase db;
    private DataBaseHelper databaseHelper;
    private LinearLayout llactlevel;
    private Button btnNext;
    private Button btBack;
    private ConstraintLayout clTask;
    private ConstraintLayout clDone;
    private TextView tvLevelNum;
    private TextView tvTask;
    /**
     * Current level number, 1-based. The level row is levels.get(id - 1), and resource fields are
     * named "l"+id and "img"+id; for example, id 7 reads R.string.l7 and R.drawable.img7.
     */
    private int id;
    private TextView tvCity;
    private TextView tvDescription;
    private ImageView imgCity;
    /**
     * Answer options of the current level, handed to questionsAdapter and refilled in place on
     * each level change.
     */
    private List<String> questions = new ArrayList<>();
    private QuestionsAdapter questionsAdapter;
    private RecyclerView rvCountries;
    private InterstitialAd mInterstitialAd;
    /**
     * Set by the first option tap and cleared only in goToNextLevel, so later taps on the same
     * level are ignored.
     */
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        setContentView(R.layout.activity_level);

        //Реклама
        mInterstitialAd = new InterstitialAd(this);
        // Defined in res/values/strings.xml
        //РЕКЛАМА МЕЖДУ УРОВНЯМИ
        mInterstitialAd.setAdUnitId(getString(R.string.pages_ad_id));
        // The first ad is requested at creation so it can be ready by the first level that is a
        // multiple of three; onAdClosed requests each later one.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // A shown interstitial is used up, so a new one is requested after each close.
                // This lets isLoaded turn true again before the next level that shows an ad.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());

            }
        });

        llactlevel = findViewById(R.id.llactlevel);
        btnNext = findViewById(R.id.btnNext);
        btBack = findViewById(R.id.btnBack);
        tvTask = findViewById(R.id.tvTask);
        tvCity = findViewById(R.id.tvCity);
        tvDescription = findViewById(R.id.tvDescription);
        tvLevelNum = findViewById(R.id.tvLevelNum);
        clTask = findViewById(R.id.clTask);
        clDone = findViewById(R.id.clDone);
        // Task panel visible and result panel hidden until an option is tapped.
        clTask.setVisibility(View.VISIBLE);
        clDone.setVisibility(View.GONE);
        imgCity = findViewById(R.id.imgCity);
        // Defaults to level 1 when the intent carries no levelId.
        id = getIntent().getIntExtra("levelId", 1);
        Log.d("IDOFLEVEL", id + " ");
        tvLevelNum.setText("УРОВЕНЬ " + id);

        // The city string is found by reflection on the R.string field "l"+id. If that field is
        // missing, the exception is only logged and the task text keeps its layout value.
        try {
            tvTask.setText("В какой стране находится город " + // получение строки города по имени ресурса
                    getResources().getString(R.string.class.getField("l" + id).getInt(null)) + "?");
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNextLevel();
            }
        });

        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LevelActivity.super.onBackPressed();
            }
        });

        // Opens its own handle the same way the menu does. levels must hold at least id rows,
        // because id - 1 indexes it.
        databaseHelper = new DataBaseHelper(getApplicationContext());
        databaseHelper.create_db();
        //opening the database and setting read/write access
        db = databaseHelper.open();
        queries = new Queries(LevelActivity.this);
        levels = queries.getlevels(db);

        // Copies the option strings of the current level into the list the adapter is given.
        for (int i = 0; i < levels.get(id - 1).getVersions().size(); i++) {
            questions.add(levels.get(id - 1).getVersions().get(i));
        }
        /** INITIALISING THE RecyclerView VIEW */
        rvCountries = findViewById(R.id.rvCountries);
        /** SET THE CUSTOM ADAPTER ON TO THE RecyclerView */
        questionsAdapter = new QuestionsAdapter(this, questions);
        rvCountries.setAdapter(questionsAdapter);
        /** POPULATE THE RecyclerView THE COUNTRY LIST */
        questionsAdapter.animateTo(questions);

        // Installs the tap listener once; it stays on rvCountries across every level change.
        clickOnQuestion();
    }

    /**
     * Scores a tap on an option and switches the screen to the result panel. The level is chosen
     * by id and the option by position in questions, so both must already describe the shown
     * level.
     */
    private void clickOnQuestion() {
        rvCountries.addOnItemTouchListener(new RecyclerItemClickListener(this, rvCountries, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(final View view, final int position) {
                System.out.println(position + " this pos ");
                // Only the first tap on a shown level counts; later taps during the fade are ignored.
                if (answered) return;
                answered = true;
                // All three counters are read from stats row 1 before any write.
                int statCount = queries.getStatCount(db,1);
                int statWrong = queries.getStatWrong(db,1);
                int statCorr = queries.getStatCorr(db,1);
                // Each scored tap adds one to the total. Exactly one of the correct or wrong
                // counters then grows by one from the value read above.
                queries.addStatCount(db,1,statCount+1);

                // The match ignores case because both strings are lowercased, so "Abc" and "abc"
                // count as the same answer.
                if (questions.get(position).toLowerCase().equals(levels.get(id - 1).getAnswer().toLowerCase())) {
                    Toast.makeText(getApplicationContext(), "УРА!!! ВСЁ ВЕРНО!", Toast.LENGTH_LONG).show();
                    // Saves 1 for right and 0 for wrong, both in memory and through saveLevel. The
                    // menu reads these values (below 2) as answered, and LevelsAdapter colours
                    // them green or red.
                    levels.get(id - 1).setCorrect(1);
                    queries.saveLevel(db, id, 1);
                    view.setBackground(getDrawable(R.drawable.corners_correct));
                    queries.addStatCorr(db,1,statCorr+1);
                } else {
                    levels.get(id - 1).setCorrect(0);
                    queries.saveLevel(db, id, 0);
                    view.setBackground(getDrawable(R.drawable.corners_error));
                    Toast.makeText(getApplicationContext(), "ВЫ ОТВЕТИЛИ НЕВЕРНО! НЕ СТАРШНО, Я РАССКАЖУ ВАМ ОБ ЭТОМ ГОРОДЕ", Toast.LENGTH_LONG).show();
                    queries.addStatWrong(db,1,statWrong+1);
                }
                // Fades out over 500 ms and back in over 1500 ms. Only when the second fade ends
                // does the result panel replace the task, so the coloured option stays in view for
                // about two seconds.
                view.animate().alpha(0F).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.animate().alpha(1F).setDuration(1500).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                clTask.setVisibility(View.GONE);
                                clDone.setVisibility(View.VISIBLE);
                                // Ads come on every third level. For example, id 6 gives 6 % 3 ==
                                // 0 and shows an ad if one has loaded, while id 7 shows none.
                                if (id % 3 == 0){
                                    if (mInterstitialAd.isLoaded()) {
                                        mInterstitialAd.show();
                                    } else {
                                        Log.d("TAGADNOT", "The interstitial wasn't loaded yet.");
                                    }
                                }
                            }
                        });
                    }
                });

                // The description and image are set right away, behind the task panel that is
                // still visible, so they are ready when clDone appears.
                tvDescription.setText(levels.get(id - 1).getDescription());

                // The image is found by the R.drawable field "img"+id. If the lookup fails, the
                // previous image stays.
                try {
                    imgCity.setImageResource(
                            R.drawable.class.getField("img" + id).getInt(null)
                    );
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLongItemClick(View view, final int position) {
            }
        }));
    }

    /**
     * Moves through levels 1 to 100. Below 100 it increments id and rebuilds the task in place. At
     * 100 it leaves the result panel showing and turns it into a closing screen.
     */
    private void goToNextLevel() {
        if (id < 100) {
            id += 1;
            // Cleared so the existing listener scores a tap on the new level.
            answered = false;
            clTask.setVisibility(View.VISIBLE);
            clDone.setVisibility(View.GONE);
            tvLevelNum.setText("УРОВЕНЬ " + id);
            try {
            tvTask.setText("В какой стране находится город " + // получение строки города по имени ресурса
                    getResources().getString(R.string.class.getField("l" + id).getInt(null)) + "?");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The shared questions list is refilled in place, then the adapter is attached again
            // and animated to the new options.
            questions.clear();
            for (int i = 0; i < levels.get(id - 1).getVersions().size(); i++) {
                questions.add(levels.get(id - 1).getVersions().get(i));
            }
            rvCountries.setAdapter(questionsAdapter);
            questionsAdapter.animateTo(questions);
        } else {
            // Reached when id is already 100. id stays at 100, so each further tap repeats this
            // branch.
            btnNext.setText("ВСЁ!");
            tvDescription.setText("Поздравляю, Вы прошли этот путь и ответили на последний вопрос :)");
            imgCity.setImageResource(R.drawable.congrats);
        }

    }



    @Override
    protected void onResume() {
        super.onResume();
        // Hides the system bars again whenever the screen returns, for example after an
        // interstitial closes.
        hide();
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        hide();
    }

    /**
     * Same two-step hide as the menu: the action bar now, and the system bars after
     * UI_ANIMATION_DELAY.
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
     * Immersive-sticky flags on this screen's root layout keep the status and navigation bars
     * hidden except for a brief reveal on swipe.
     */
    private final Runnable mHidePart2Runnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            // Delayed removal of status and navigation bar
            llactlevel.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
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
}
