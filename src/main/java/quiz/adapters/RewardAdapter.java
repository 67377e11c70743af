/*
 * Lists reward winners, each row with a title, a round avatar, an image chosen by the reward's
 * card_name, and a contact line. The contact line depends on lmu_id and on the user's name and
 * phone. It falls back to a masked phone number, or to fixed text when there is no lmu_id.
 * Everything is filled in onBindViewHolder from the RewardModel at that position. The stored
 * context is used to look up the card drawables.
 */
package quiz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import c.d.b.d.d0.f_2;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.fensanor.quizworld.R;
import com.fensanor.quizworld.model.RewardModel;

import java.util.List;

public class RewardAdapter extends RecyclerView.Adapter {

    public List<RewardModel> rewards;
    public Context context;

    public RewardAdapter(List<RewardModel> rewards, Context context, String bannerAdUnitId) {
        this.rewards = rewards;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return rewards.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RewardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recently_item_v2, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((RewardViewHolder) holder).titleView.setText(f_2.a(rewards.get(position).title));

        RewardModel reward = rewards.get(position);
        // The avatar address is built from the user's facebook_id, so reward.user must be non-null
        // for every row.
        RequestCreator request = Picasso.get().load("https://graph.facebook.com/" + reward.user.facebook_id + "/picture?type=large");
        // The account icon shows while loading and again if the load fails, so a failed load still
        // leaves an icon in place.
        request.placeholder(R.drawable.ic_account_circle_black_24dp);
        request.error(R.drawable.ic_account_circle_black_24dp);
        // fit() waits until avatarView is laid out and resizes to its bounds; centerCrop then
        // fills that area before the circle crop cuts it round.
        request.fit();
        request.centerCrop();
        request.transform(new jp.wasabeef.picasso.transformations.CropCircleTransformation());
        // With a null callback, a failure shows only through the error drawable.
        request.into(((RewardViewHolder) holder).avatarView, null);


        // Exact, case-sensitive matches on card_name pick one of four drawables; any other value
        // falls to luckyman, and a null card_name throws before any branch runs.
        if (reward.card_name.equals("mpt")) {
            ((RewardViewHolder) holder).cardImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.mpt));
        } else if (reward.card_name.equals("ooredoo")) {
            ((RewardViewHolder) holder).cardImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ooredoo));
        } else if (reward.card_name.equals("telenor")) {
            ((RewardViewHolder) holder).cardImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.telenor));
        } else if (reward.card_name.equals("mytel")) {
            ((RewardViewHolder) holder).cardImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.mytel));
        } else {
            ((RewardViewHolder) holder).cardImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.luckyman));
        }


        // A reward without lmu_id always shows "Have not yet."; only rewards that have one show
        // the user's name or phone.
        if (rewards.get(position).lmu_id != null) {
            // A set name takes precedence over the phone number.
            if (rewards.get(position).user.lmu_name != null) {
                ((RewardViewHolder) holder).phoneView.setText(rewards.get(position).user.lmu_name + "");
            } else {
                // Without a name, show the phone number with its end masked
                try {
                    // Keeps the first eight characters and appends "xxxx", e.g. "1234567890"
                    // becomes "12345678xxxx". A null or shorter number throws, and the row's text
                    // is cleared.
                    String[] phone = rewards.get(position).user.lmu_phone.split("");
                    ((RewardViewHolder) holder).phoneView.setText(phone[0] + phone[1] + phone[2] + phone[3] + phone[4] + phone[5] + phone[6] + phone[7] + "xxxx");
                } catch (Exception ex) {
                    ((RewardViewHolder) holder).phoneView.setText("");
                }
            }
        } else {
            ((RewardViewHolder) holder).phoneView.setText("Have not yet.");
        }


    }

    public class RewardViewHolder extends RecyclerView.ViewHolder {

        public TextView phoneView;
        public ImageView avatarView;
        public ImageView cardImage;
        public TextView titleView;

        public RewardViewHolder(@NonNull View itemView) {
            super(itemView);

            phoneView = itemView.findViewById(R.id.phonetv);
            avatarView = itemView.findViewById(R.id.imageView23);

            cardImage = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.titletv);
            ConstraintLayout container = itemView.findViewById(R.id.constraint);

        }
    }

}
