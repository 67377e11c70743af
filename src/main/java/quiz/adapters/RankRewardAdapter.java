/*
 * Shows ranked rewards as topup_item3 rows, with a null list entry shown as a row from the loading
 * layout. getItemViewType sorts null into type 0 and everything else into type 1, and
 * onCreateViewHolder inflates by that type. onBindViewHolder fills only type 1 rows. A bound row
 * shows its 1-based rank, player, title, reformatted date, carrier card, claim state, winner label
 * and avatar. Claim taps go to the public listener field, which the caller must set before any
 * click.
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

public class RankRewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<RewardModel> rewards;
    public Context context;
        /**
         * Assigned by the caller after construction. The claim button calls it with the tapped
         * row's reward.
         */
        public OnRankRewardListener listener;
    public RankRewardAdapter(List<RewardModel> rewards, Context context) {
        this.rewards = rewards;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return rewards.size();

    }

    @Override
    public int getItemViewType(int position) {
        // A null entry stands for a loading row. getItemCount counts it like any other entry, so
        // the loading row takes its own position.
        if (rewards.get(position) == null) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new RankLoadingViewHolder(LayoutInflater.from(parent
                        .getContext()).inflate(R.layout.loading, parent,
                        false));
            case 1:
                return new RankViewHolder(LayoutInflater.from(parent
                        .getContext()).inflate(R.layout.topup_item3, parent,
                        false));
        }
        // Reached only for a view type other than 0 or 1, which getItemViewType never returns, so
        // it falls back to the reward row.
        return new RankViewHolder(LayoutInflater.from(parent
                .getContext()).inflate(R.layout.topup_item3, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        // Loading rows need no binding. Only type 1 rows are cast, and type 1 always produced a
        // RankViewHolder in onCreateViewHolder.
        if (getItemViewType(position) == 1) {
            RankViewHolder rankViewHolder = (RankViewHolder) holder;
            // Rank is the index plus one, so index 0 shows 1.
            rankViewHolder.positionText.setText((position+1)+"");
            rankViewHolder.playerName.setText(rewards.get(position).player+"");
            rankViewHolder.titleText.setText(c.d.b.d.d0.f_2.a(rewards.get(position).title));

            // The input is a 24-hour year-month-day time, reformatted to day, short month, year,
            // weekday and 12-hour time with AM/PM. On a parse failure the date button keeps its
            // previous text.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat fmtOut = new SimpleDateFormat("dd MMM yyyy, EEE, hh:mm aa");
            Date date = null;
            try {
                date = fmt.parse(rewards.get(position).created_at);
                rankViewHolder.dateButton.setText( fmtOut.format(date)+"");
            } catch (ParseException e) {
                e.printStackTrace();
            }

            RewardModel reward = rewards.get(position);

            // card_name must be non-null here. Each known carrier sets an image and its rounded
            // background. Any other name gets the luckyman image on the mytel background.
            if(reward.card_name.equals("mpt")){
                rankViewHolder.cardImage.setImageDrawable(context.getResources().getDrawable(R.drawable.mpt));
                rankViewHolder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.mptround));
            } else  if( reward.card_name.equals("ooredoo")){
                rankViewHolder.cardImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ooredoo));
                rankViewHolder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.ooredooround));
            } else   if( reward.card_name.equals("telenor")){
                rankViewHolder.cardImage.setImageDrawable(context.getResources().getDrawable(R.drawable.telenor));
                rankViewHolder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.telenorround));
            } else  if(reward.card_name.equals("mytel")){
                rankViewHolder.cardImage.setImageDrawable(context.getResources().getDrawable(R.drawable.mytel));
                rankViewHolder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.mytelround));
            }else {
                rankViewHolder.cardImage.setImageDrawable(context.getResources().getDrawable(R.drawable.luckyman));
                rankViewHolder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.mytelround));

            }

            // A haswinner of 0 enables claiming and any other value disables it. Both branches set
            // the state, so a recycled holder never keeps the previous row's state.
            if(rewards.get(position).haswinner == 0 ) {
                rankViewHolder.claimButton.setEnabled(true);
            }else {
                rankViewHolder.claimButton.setEnabled(false);

            }

           // When lmu_id is set, user must also be non-null, because its fields are read without a
           // check. The label is lmu_name if present, otherwise a masked phone. Without lmu_id the
           // label is the fixed "Have not yet." text.
           if(rewards.get(position).lmu_id !=null){

                if(rewards.get(position).user.lmu_name ==null) {
                    // show only the first eight characters of the phone number
                    String number_to_display = "";
                    try {
                        // split("") yields one string per character, so a phone "abcdefghij"
                        // becomes "abcdefgh" plus "xxxx". Characters past the eighth are dropped.
                        String[] phone =rewards.get(position).user.lmu_phone.split("");

                        // Fewer than eight parts, or a null phone, throws into the catch, which
                        // clears phoneText so a recycled holder shows no other user's number.
                        number_to_display += phone[0] + phone[1]+ phone[2]+ phone[3] +phone[4] +phone[5]+ phone[6]+ phone[7]+ "xxxx" ;

                        rankViewHolder.phoneText.setText(number_to_display);

                    } catch (Exception e) {
                        rankViewHolder.phoneText.setText(number_to_display);
                    }
                }else {
                    rankViewHolder.phoneText.setText(rewards.get(position).user.lmu_name + "");

                }
            } else{
                rankViewHolder.phoneText.setText("Have not yet." + "");

            }
            if(rewards.get(position).user!=null){
                // Facebook profile picture as the avatar
                RequestCreator imageRequest =Picasso.get().load("https://graph.facebook.com/"+rewards.get(position).user.facebook_id+"/picture?type=large");
                // The default account icon shows while the picture loads and if it fails. The
                // picture is then fitted and center-cropped to the view and cropped to a circle.
                imageRequest.placeholder(R.drawable.ic_account_circle_black_24dp);
                imageRequest.error(R.drawable.ic_account_circle_black_24dp);
                imageRequest.fit();
                imageRequest.centerCrop();
                imageRequest.transform(new jp.wasabeef.picasso.transformations.CropCircleTransformation());
                imageRequest.into(rankViewHolder.avatar, null);
            }else {
                // Cancelling matters on a recycled holder: an earlier load still in flight would
                // otherwise finish and paint another user's picture over the default icon.
                Picasso.get().cancelRequest(rankViewHolder.avatar);
                rankViewHolder.avatar.setImageResource(R.drawable.ic_account_circle_black_24dp);
            }
        }
    }

    /**
     * Receives the reward of the row whose claim button was tapped.
     */
    public interface OnRankRewardListener {
        void onRankRewardClick(RewardModel reward);
    }

    /**
     * Holds only the loading layout, which onBindViewHolder leaves untouched.
     */
    public class RankLoadingViewHolder extends RecyclerView.ViewHolder {

        public RankLoadingViewHolder(View view) {
            super(view);
        }
    }


    public class RankViewHolder extends RecyclerView.ViewHolder {
        public ImageView cardImage;
        public TextView playerName;
        public TextView  positionText;
        public TextView titleText;
        public TextView phoneText;
        public Button claimButton;
        public Button dateButton;
        public ConstraintLayout cardLayout;
        public ImageView avatar;
        public RankViewHolder(View view) {
            super(view);
            // Each id must exist in topup_item3. Otherwise the field is null and the first bind
            // that uses it throws.
            avatar = view.findViewById(R.id.textView13);
            phoneText = view.findViewById(R.id.phonetv);
            positionText = view.findViewById(R.id.positiontv);
            playerName = view.findViewById(R.id.textView11);
            dateButton = view.findViewById(R.id.button4);
            cardImage = view.findViewById(R.id.imageView2);
            titleText = view.findViewById(R.id.textView17);
            claimButton = view.findViewById(R.id.button);
            cardLayout = view.findViewById(R.id.constraint);
            FrameLayout frameLayout = view.findViewById(R.id.adframe);


            claimButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Looks up the reward by adapter position at tap time, so one listener serves
                    // every reward this holder is bound to.
                    listener.onRankRewardClick(rewards.get(getAdapterPosition()));

                }
            });

        }
    }
}
