/*
 * Shows the same card tiles as the image-finding game but with the isShow test reversed. When
 * isShow is false the front animator targets frontLayout, and when it is true the targets swap.
 * Each bind restarts both animators and reloads the image with Picasso. Tiles are cardSize pixels
 * square. Taps on a tile have no effect, and the label view is looked up but never filled.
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

public class PreviewImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<FindImageGameModel> models;
    /**
     * Used for both width and height of each tile; the constructor overwrites the 50 default.
     */
    public int cardSize = 50;
    /**
     * Needed while holders are built to inflate the animators, so it must be set before the first
     * row is created.
     */
    public Context context;

    public PreviewImageAdapter(List<FindImageGameModel> models, Context context, int cardSize) {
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
        return new PreviewImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.findimage_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FindImageGameModel findImageGameModel = models.get(position);


        // The test is negated relative to the game adapter: for the same model, the two grids give
        // each animator the opposite layout as its target.
        if (!findImageGameModel.isShow) {
            ((PreviewImageViewHolder) holder).frontAnimator.setTarget(((PreviewImageViewHolder) holder).frontLayout);
            ((PreviewImageViewHolder) holder).backAnimator.setTarget(((PreviewImageViewHolder) holder).backLayout);
        } else {
            ((PreviewImageViewHolder) holder).frontAnimator.setTarget(((PreviewImageViewHolder) holder).backLayout);
            ((PreviewImageViewHolder) holder).backAnimator.setTarget(((PreviewImageViewHolder) holder).frontLayout);

        }
        ((PreviewImageViewHolder) holder).frontAnimator.start();
        ((PreviewImageViewHolder) holder).backAnimator.start();

        // Loaded on every bind with no callback, whichever layout the animators target.
        Picasso.get().load(findImageGameModel.url).into(((PreviewImageViewHolder) holder).image, null);


    }

    public class PreviewImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public LinearLayout frontLayout;
        public ConstraintLayout backLayout;
        public ConstraintLayout cardLayout;

        public AnimatorSet frontAnimator;
        public AnimatorSet backAnimator;

        public PreviewImageViewHolder(@NonNull View itemView) {
            super(itemView);

            cardLayout = itemView.findViewById(R.id.cardlayout);
            image = itemView.findViewById(R.id.imageview);
            frontLayout = itemView.findViewById(R.id.frontlayour);
            backLayout = itemView.findViewById(R.id.backlayout);
            TextView titleView = itemView.findViewById(R.id.textView66);

            // Each holder gets its own animator instances, loaded with the adapter's context.
            frontAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.front_animator);
            backAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.back_animator);

            // For example, a cardSize of 120 gives a 120 by 120 tile; the value is read once per
            // holder, when it is created.
            cardLayout.setLayoutParams(new ConstraintLayout.LayoutParams(cardSize, cardSize));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }
}
