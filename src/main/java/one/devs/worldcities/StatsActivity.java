/*
 * Fills three text views with the answer totals from stats row 1, read through Queries using the
 * database handle FullscreenActivity holds statically. The figures are read once in onCreate, so
 * they show the values at the moment the screen opens.
 */
package one.devs.worldcities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * How many answers were given, right and wrong, from stats row 1 of the database the menu opened.
 */
public class StatsActivity extends AppCompatActivity {
    private Queries queries;
    private TextView tvCount;
    private TextView tvCorr;
    private TextView tvWrong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);

        tvCount = findViewById(R.id.tvCount);
        tvCorr = findViewById(R.id.tvCorr);
        tvWrong = findViewById(R.id.tvWrong);
        queries = new Queries(StatsActivity.this);
        // If stats row 1 is missing, getStat's default makes each figure show 0.
        tvCount.setText("Всего ответов: " + queries.getStatCount(FullscreenActivity.db, 1));
        tvCorr.setText("Верных ответов: " + queries.getStatCorr(FullscreenActivity.db, 1));
        tvWrong.setText("Неверных ответов: " + queries.getStatWrong(FullscreenActivity.db, 1));
    }
}
