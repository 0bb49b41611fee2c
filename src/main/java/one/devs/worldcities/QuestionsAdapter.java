/*
 * Binds a list of option strings to rows of a RecyclerView, each row a single TextView. The
 * adapter works on a private copy of the list. animateTo edits that copy one step at a time and
 * notifies each removal, insertion and move, so the RecyclerView animates from the options shown
 * to a new set, such as the next level's.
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

/**
 * The country options of a level. Each bound row starts on the neutral background.
 */
public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private List<String> questions;

    public QuestionsAdapter(Context context, List<String> questions) {
        this.inflater = LayoutInflater.from(context);
        // Keeps its own copy, so animateTo can diff the caller's list against what is displayed.
        this.questions = new ArrayList<>(questions);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_questions, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvQuestion.setText(questions.get(position));
        // Rows are recycled, so resetting the background on every bind keeps a row's colour, set
        // elsewhere when an option was marked, from carrying over to another position.
        holder.tvQuestion.setBackgroundResource(R.drawable.corners);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvQuestion;

        private ViewHolder(View view) {
            super(view);
            tvQuestion = view.findViewById(R.id.tvQuestion);
        }
    }

    /** Removals, then additions, then moves, as in LevelsAdapter. */
    public void animateTo(List<String> models) {
        // Runs backwards so that removing index i does not shift the indices still to be checked.
        for (int i = questions.size() - 1; i >= 0; i--) {
            // Rows are matched by string equality, so the options are expected to be distinct; a
            // duplicate string would be treated as one row.
            if (!models.contains(questions.get(i))) {
                questions.remove(i);
                notifyItemRemoved(i);
            }
        }
        for (int i = 0; i < models.size(); i++) {
            if (!questions.contains(models.get(i))) {
                // By now every model before i is already in questions, so its size is at least i
                // and inserting at i is valid.
                questions.add(i, models.get(i));
                notifyItemInserted(i);
            }
        }
        // Walks the targets from the end and moves each item into place. For example, with
        // questions [A,B,C] and models [C,A,B], B moves from 1 to 2 giving [A,C,B], then A moves
        // from 0 to 1 giving [C,A,B], and C is already at 0.
        for (int toPosition = models.size() - 1; toPosition >= 0; toPosition--) {
            int fromPosition = questions.indexOf(models.get(toPosition));
            if (fromPosition >= 0 && fromPosition != toPosition) {
                questions.add(toPosition, questions.remove(fromPosition));
                notifyItemMoved(fromPosition, toPosition);
            }
        }
    }
}
