/*
 * Lists top-up rewards and chooses a layout for each row. A null entry becomes a loading row, a
 * reward without lmu_id uses topup_item, and one with lmu_id uses topup_item3. Both reward layouts
 * share RewardViewHolder, so they must carry the same view ids. Binding fills the player, title,
 * reformatted date, carrier card, claim state, winner label and avatar the same way for both
 * reward types. The claim button label comes from buttonText, and taps go to the public listener
 * field, which must be set before any click.
 */
package quiz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.fensanor.quizworld.R;
import com.fensanor.quizworld.model.RewardModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TopupRewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<RewardModel> rewards;
    public Context context;
    /**
     * Assigned by the caller. The claim button calls it with the tapped row's reward.
     */
    public OnRewardClickListener listener;
    /**
     * Read only when a holder is constructed, so changing it later affects only holders created
     * afterwards.
     */
    public String buttonText;

    public TopupRewardAdapter(List<RewardModel> rewards, Context context, String bannerAdUnitId, String buttonText) {
        this.rewards = rewards;
        this.context = context;
        this.buttonText =buttonText;

    }

    @Override
    public int getItemCount() {
        return rewards.size();

    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a loading row, type 1 a reward with no lmu_id, and type 2 a reward with
        // lmu_id. onCreateViewHolder maps these types to layouts.
        if (rewards.get(position) == null) {
            return 0;
        } else {
            if(rewards.get(position).lmu_id == null){
                return 1;
            }else {
                return 2;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new LoadingViewHolder(LayoutInflater.from(parent
                        .getContext()).inflate(R.layout.loading, parent,
                        false));
            case 2:
                return new RewardViewHolder(LayoutInflater.from(parent
                        .getContext()).inflate(R.layout.topup_item3, parent,
                        false));

        }
        // Covers type 1, which has no case of its own and falls through the switch to the
        // topup_item layout.
        return new RewardViewHolder(LayoutInflater.from(parent
                .getContext()).inflate(R.layout.topup_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        // Both reward types share one holder class and bind identically. Only their layouts
        // differ.
        if (getItemViewType(position) == 1 || getItemViewType(position) == 2) {
            RewardViewHolder rewardViewHolder = (RewardViewHolder) holder;

            rewardViewHolder.playerName.setText(rewards.get(position).player+"");
            rewardViewHolder.titleText.setText(c.d.b.d.d0.f_2.a(rewards.get(position).title));

            // The input is a 24-hour year-month-day time, reformatted to day, short month, year,
            // weekday and 12-hour time with AM/PM. On a parse failure the date button keeps its
            // previous text.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat fmtOut = new SimpleDateFormat("dd MMM yyyy, EEE, hh:mm aa");
            Date date = null;
            try {
                date = fmt.parse(rewards.get(position).created_at);
                rewardViewHolder.dateButton.setText( fmtOut.format(date)+"");
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // card_name must be non-null here. Known carriers get their own image and rounded
            // background. Any other name gets the luckyman image on the mytel background.
            if(rewards.get(position).card_name.equals("mpt")){
                rewardViewHolder.cardImage.setImageDrawable(context.getResources().getDrawable(R.drawable.mpt));
                rewardViewHolder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.mptround));
            } else  if(rewards.get(position).card_name.equals("ooredoo")){
                rewardViewHolder.cardImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ooredoo));
                rewardViewHolder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.ooredooround));
            } else   if(rewards.get(position).card_name.equals("telenor")){
                rewardViewHolder.cardImage.setImageDrawable(context.getResources().getDrawable(R.drawable.telenor));
                rewardViewHolder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.telenorround));
            } else  if(rewards.get(position).card_name.equals("mytel")){
                rewardViewHolder.cardImage.setImageDrawable(context.getResources().getDrawable(R.drawable.mytel));
                rewardViewHolder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.mytelround));
            }else {
                rewardViewHolder.cardImage.setImageDrawable(context.getResources().getDrawable(R.drawable.luckyman));
                rewardViewHolder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.mytelround));

            }

            // A haswinner of 0 enables the claim button and any other value disables it. Setting
            // it in both branches resets recycled holders.
            if(rewards.get(position).haswinner == 0 ) {
                rewardViewHolder.claimButton.setEnabled(true);
            }else {
                rewardViewHolder.claimButton.setEnabled(false);

            }

            // Type 1 rows always reach the else branch, because that type means lmu_id is null.
            // Type 2 rows need a non-null user here, since its fields are read without a check.
            if(rewards.get(position).lmu_id !=null){

                if(rewards.get(position).user.lmu_name ==null) {
                    // show only the first eight characters of the phone number
                    String number_to_display = "";
                    try {
                        // split("") gives one string per character, so "abcdefghij" is shown as
                        // "abcdefghxxxx". Only the first eight characters are kept.
                        String[] phone =rewards.get(position).user.lmu_phone.split("");

                        // The split must give at least eight parts. A shorter or null phone
                        // throws, and the catch clears phoneText so a recycled holder shows no
                        // other user's number.
                        number_to_display += phone[0] + phone[1]+ phone[2]+ phone[3] +phone[4] +phone[5]+ phone[6]+ phone[7]+ "xxxx" ;

                        rewardViewHolder.phoneText.setText(number_to_display);

                    } catch (Exception e) {
                        rewardViewHolder.phoneText.setText(number_to_display);
                    }
                }else {
                    rewardViewHolder.phoneText.setText(rewards.get(position).user.lmu_name + "");

                }
            } else{
                rewardViewHolder.phoneText.setText("Have not yet." + "");

            }

            // The avatar loads only when user is set. With no user, the avatar view is not touched
            // in this bind.
            if(rewards.get(position).user!=null){
                // Facebook profile picture as the avatar
                RequestCreator imageRequest =Picasso.get().load("https://graph.facebook.com/"+rewards.get(position).user.facebook_id+"/picture?type=large");
                // The default account icon shows while loading and on error. The picture is
                // fitted, center-cropped and then cropped to a circle.
                imageRequest.placeholder(R.drawable.ic_account_circle_black_24dp);
                imageRequest.error(R.drawable.ic_account_circle_black_24dp);
                imageRequest.fit();
                imageRequest.centerCrop();
                imageRequest.transform(new jp.wasabeef.picasso.transformations.CropCircleTransformation());
                imageRequest.into(rewardViewHolder.avatar, null);
            }
        }
    }

    /**
     * Receives the reward of the row whose claim button was tapped.
     */
    public interface OnRewardClickListener {
        void onRewardClick(RewardModel reward);
    }

    /**
     * Holds only the loading layout, which is never bound.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View view) {
            super(view);
        }
    }


    public class RewardViewHolder extends RecyclerView.ViewHolder {
        public ImageView cardImage;
        public TextView playerName;
        public TextView phoneText;
        public TextView titleText;
        public Button claimButton;
        public Button dateButton;
        public ConstraintLayout cardLayout;
        public ImageView avatar;

        public RewardViewHolder(View view) {
            super(view);
            // These ids must exist in both topup_item and topup_item3, since this holder is built
            // from either layout.
            avatar = view.findViewById(R.id.textView13);
            phoneText = view.findViewById(R.id.phonetv);
            playerName = view.findViewById(R.id.textView11);
            dateButton = view.findViewById(R.id.button4);
            cardImage = view.findViewById(R.id.imageView2);
            titleText = view.findViewById(R.id.textView17);
            claimButton = view.findViewById(R.id.button);
            cardLayout = view.findViewById(R.id.constraint);
            FrameLayout frameLayout = view.findViewById(R.id.adframe);

            // Set here rather than in onBindViewHolder, so each row uses the buttonText value from
            // when its holder was created.
            claimButton.setText(buttonText);
            claimButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    {
                        // Uses the position at tap time, because one listener serves every reward
                        // this holder is bound to.
                        listener.onRewardClick(rewards.get(getAdapterPosition()));
                    }
                }
            });

        }
    }
}
