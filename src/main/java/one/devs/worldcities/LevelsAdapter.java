/*
 * Lists level rows as labelled tiles whose background shows each level's saved result. The adapter
 * keeps its own copy of the rows. animateTo edits that copy toward a new list through removals,
 * then additions, then moves, and reports each step with the matching notify call so RecyclerView
 * can animate the change.
 */
package one.devs.worldcities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LevelsAdapter extends RecyclerView.Adapter<LevelsAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private List<LevelEntity> levels;

    public LevelsAdapter(Context context, List<LevelEntity> levels) {
        this.inflater = LayoutInflater.from(context);
        // Copied so that animateTo can compare against the rows currently shown and change them
        // one step at a time.
        this.levels = new ArrayList<>(levels);
    }


    @Override
    public int getItemCount() {
        return levels.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_levels, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The background follows the saved result: 1 gives green, 0 gives red, and any other value
     * gives the neutral style.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        LevelEntity level = levels.get(position);
        holder.tvLevel.setText("Уровень " + level.getId());
        if (level.isCorrect() == 1) {
            holder.tvLevel.setBackgroundResource(R.drawable.corners_green);
        } else if (level.isCorrect() == 0) {
            holder.tvLevel.setBackgroundResource(R.drawable.corners_red);
        }else {
            holder.tvLevel.setBackgroundResource(R.drawable.corners);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvLevel;

        private ViewHolder(View view) {
            super(view);
            tvLevel = view.findViewById(R.id.tvLevel);
        }
    }

    /**
     * The order of the passes matters. For example, from [A,B,C] to [C,A]: the removals leave
     * [A,C], there are no additions, and the move pass takes A from index 0 to index 1, giving
     * [C,A].
     */
    public void animateTo(List<LevelEntity> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    /**
     * Walks backwards so that removing index i does not shift the indices still to be checked.
     * contains uses LevelEntity.equals.
     */
    private void applyAndAnimateRemovals(List<LevelEntity> newModels) {
        for (int i = levels.size() - 1; i >= 0; i--) {
            if (!newModels.contains(levels.get(i))) {
                removeItem(i);
            }
        }
    }

    /**
     * Inserts each model that is missing at its index in the new list, after the removals have
     * already dropped the rows not wanted.
     */
    private void applyAndAnimateAdditions(List<LevelEntity> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            LevelEntity model = newModels.get(i);
            if (!levels.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<LevelEntity> newModels) {
        // Goes from the last target position back to the first. indexOf finds each model's current
        // index, and only models that exist and are out of place are moved.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            LevelEntity model = newModels.get(toPosition);
            int fromPosition = levels.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    private void removeItem(int position) {
        levels.remove(position);
        notifyItemRemoved(position);
    }

    private void addItem(int position, LevelEntity model) {
        levels.add(position, model);
        notifyItemInserted(position);
    }

    private void moveItem(int fromPosition, int toPosition) {
        // Removing and then inserting keeps the size unchanged, and notifyItemMoved reports the
        // same pair of positions.
        final LevelEntity model = levels.remove(fromPosition);
        levels.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }
}
