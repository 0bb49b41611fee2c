/*
 * Shows every level in a RecyclerView and starts LevelActivity for the tapped one, passing its id.
 * The list comes from Queries reading the database handle held statically by FullscreenActivity,
 * so that activity has to have opened it first. onResume reads the list again and hands it to the
 * adapter's animateTo, which updates only the rows that differ.
 */
package one.devs.worldcities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * All levels, coloured by their saved state, read through the database handle the menu opened.
 */
public class ListActivity extends AppCompatActivity {
    private List<LevelEntity> levels = new ArrayList<>();
    private Queries queries;
    private LevelsAdapter levelsAdapter;
    private RecyclerView rvLevels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        queries = new Queries(ListActivity.this);
        levels = queries.getlevels(FullscreenActivity.db);
        rvLevels = findViewById(R.id.rvLevels);
        levelsAdapter = new LevelsAdapter(this, levels);
        rvLevels.setAdapter(levelsAdapter);
        rvLevels.addOnItemTouchListener(new RecyclerItemClickListener(this, rvLevels, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getApplicationContext(), LevelActivity.class);
                // levels is reassigned in onResume, so this reads the current list, whose
                // positions match the adapter's after animateTo. The id comes from the entity, not
                // from the position.
                intent.putExtra("levelId", levels.get(position).getId());
                startActivity(intent);
            }

            // Long presses are ignored.
            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the states, for instance after a level was played.
        levels = queries.getlevels(FullscreenActivity.db);
        // animateTo diffs against the adapter's own copy and relies on LevelEntity.equals, so a
        // level whose state changed counts as new and is redrawn.
        levelsAdapter.animateTo(levels);
    }
}
