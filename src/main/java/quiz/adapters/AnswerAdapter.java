/*
 * Lists the answer choices for a quiz question and paints each row from flags on its AnswerModel.
 * isSelected picks the text and background colours. isover together with correct decides whether
 * the trueimg or the falseimg image shows. Taps are passed out only as adapter positions through
 * OnAnswerClickListener. The caller updates the models and rebinds, because the adapter itself
 * never changes a flag.
 */
package quiz.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensanor.quizworld.R;
import com.fensanor.quizworld.model.AnswerModel;

import java.util.List;

public class AnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<AnswerModel> answers;
    /**
     * Must be set with setItemClickListener before the first tap, since the click handler calls it
     * without a check.
     */
    public OnAnswerClickListener listener;

    public AnswerAdapter(List<AnswerModel> answers) {
        this.answers = answers;
    }

    public void setItemClickListener(OnAnswerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AnswerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.answer_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every branch below sets both the colours and the visibility of both images, because a
        // recycled holder keeps whatever a previous row left on it.
        AnswerModel answer = answers.get(position);
        ((AnswerViewHolder) holder).answerText.setText(answer.answer + " ");

        // Selection and result are independent, so a selected answer after the question ends gets
        // both the selected colours and its right or wrong image.
        if (answer.isSelected) {
            ((AnswerViewHolder) holder).answerText.setTextColor(Color.parseColor("#ffffff"));
            ((AnswerViewHolder) holder).answerLayout.setBackgroundColor(Color.parseColor("#00bcd4"));
        } else {
            ((AnswerViewHolder) holder).answerText.setTextColor(Color.parseColor("#FF8BC34A"));
            ((AnswerViewHolder) holder).answerLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // Once the question is over, mark the answer as right or wrong
        if (answer.isover) {
            // Exactly one of the two images shows here; the other is set to GONE so it takes no
            // space.
            if (!answer.correct) {
                ((AnswerViewHolder) holder).falseImage.setVisibility(View.VISIBLE);
                ((AnswerViewHolder) holder).trueImage.setVisibility(View.GONE);
            } else {
                ((AnswerViewHolder) holder).trueImage.setVisibility(View.VISIBLE);
                ((AnswerViewHolder) holder).falseImage.setVisibility(View.GONE);
            }


        } else {
            ((AnswerViewHolder) holder).trueImage.setVisibility(View.GONE);
            ((AnswerViewHolder) holder).falseImage.setVisibility(View.GONE);
        }
    }

    public class AnswerViewHolder extends RecyclerView.ViewHolder {

        public TextView answerText;
        public ImageView trueImage;
        public ImageView falseImage;
        public LinearLayout answerLayout;

        public AnswerViewHolder(@NonNull View itemView) {
            super(itemView);

            falseImage = itemView.findViewById(R.id.falseimg);
            trueImage = itemView.findViewById(R.id.trueimg);
            answerText = itemView.findViewById(R.id.answertv);
            answerLayout = itemView.findViewById(R.id.linearlayout);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the position is reported; the listener looks up answers itself and
                    // decides what a tap means.
                    listener.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    public interface OnAnswerClickListener {
        void onItemClick(int position);
    }
}
