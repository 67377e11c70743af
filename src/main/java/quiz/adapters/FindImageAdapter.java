/*
 * Shows the cards of an image-finding game as square tiles of cardSize pixels. Each tile has a
 * label taken from user_id, an image loaded by Picasso, and a front and back layout that two
 * inflated animators act on. Binding uses the model's isShow flag to choose which layout each
 * animator targets, then starts both, so changing isShow and rebinding a row replays the
 * animation. Taps are reported by position through FindImageListener. Context and cardSize are
 * read when holders are built, so both must be set before the first row is created.
 */
package quiz.adapters;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import com.fensanor.quizworld.R;
import com.fensanor.quizworld.model.FindImageGameModel;

import java.util.List;

public class FindImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<FindImageGameModel> models;
    /**
     * Used for both width and height of each tile; the constructor replaces the 50 default.
     */
    public int cardSize = 50;
    public Context context;
    /**
     * Has no setter, so assign this field directly before any card is tapped, because the click
     * handler calls it without a check.
     */
    public FindImageListener listener;

    public FindImageAdapter(List<FindImageGameModel> models, Context context, int cardSize) {
        this.models = models;
        this.context = context;
        this.cardSize = cardSize;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FindImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.findimage_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FindImageGameModel findImageGameModel = models.get(position);
        ((FindImageViewHolder) holder).titleView.setText(findImageGameModel.user_id + "");

        // Flip the card to the side matching its shown state
        if (findImageGameModel.isShow) {
            ((FindImageViewHolder) holder).frontAnimator.setTarget(((FindImageViewHolder) holder).frontLayout);
            ((FindImageViewHolder) holder).backAnimator.setTarget(((FindImageViewHolder) holder).backLayout);
        } else {
            ((FindImageViewHolder) holder).frontAnimator.setTarget(((FindImageViewHolder) holder).backLayout);
            ((FindImageViewHolder) holder).backAnimator.setTarget(((FindImageViewHolder) holder).frontLayout);

        }
        ((FindImageViewHolder) holder).frontAnimator.start();
        ((FindImageViewHolder) holder).backAnimator.start();

        // Loaded on every bind whatever isShow is, so a row's image does not depend on which
        // layout the animators target.
        Picasso.get().load(findImageGameModel.url).into(((FindImageViewHolder) holder).image, null);

    }

    public class FindImageViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView image;
        public LinearLayout frontLayout;
        public ConstraintLayout backLayout;
        public ConstraintLayout cardLayout;

        public AnimatorSet frontAnimator;
        public AnimatorSet backAnimator;

        public FindImageViewHolder(@NonNull View itemView) {
            super(itemView);

            cardLayout = itemView.findViewById(R.id.cardlayout);
            image = itemView.findViewById(R.id.imageview);
            frontLayout = itemView.findViewById(R.id.frontlayour);
            backLayout = itemView.findViewById(R.id.backlayout);
            titleView = itemView.findViewById(R.id.textView66);

            // Each holder inflates its own AnimatorSet pair, so retargeting and starting one row's
            // animators leaves other rows untouched.
            frontAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.front_animator);
            backAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.back_animator);

            // Reads the adapter's cardSize at creation; for example, 200 gives a 200 by 200 tile,
            // and changing cardSize later affects only holders made afterwards.
            cardLayout.setLayoutParams(new ConstraintLayout.LayoutParams(cardSize, cardSize));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCardClick(getAdapterPosition());
                }
            });

        }
    }

    public interface FindImageListener {
        void onCardClick(int position);

    }
}
