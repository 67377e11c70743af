/*
 * Binds a list of RewardModel entries into rows inflated from lucky_item, with one row per list
 * element. Each bind sets the title, reformats created_at onto the date button, and picks a card
 * image and background from card_name. The holder attaches its claim listener once, when it is
 * created. A tap reads the row's reward by its current adapter position and opens the phone dialer
 * with that reward's code. The list and context are kept by reference, so a caller that changes
 * the list must notify the adapter itself.
 */
package quiz.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fensanor.quizworld.R;
import com.fensanor.quizworld.model.RewardModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LuckyRewardAdapter extends RecyclerView.Adapter {
    public List<RewardModel> rewards;
    public Context context;

    public LuckyRewardAdapter(List<RewardModel> rewards, Context context) {
        this.rewards = rewards;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return rewards.size();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so that the row's layout params are resolved against it.
        return new LuckyViewHolder(LayoutInflater.from(parent
                .getContext()).inflate(R.layout.lucky_item, parent,
                false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        LuckyViewHolder rewardViewHolder = (LuckyViewHolder) holder;

       RewardModel reward = rewards.get(position);

        // The title goes through c.d.b.d.d0.f_2.a before it is shown.
        rewardViewHolder.titleText.setText(c.d.b.d.d0.f_2.a(reward.title));

        // The input pattern is a 24-hour year-month-day time. The output shows the day, short
        // month name, year, weekday and 12-hour time with an AM/PM marker. If parsing fails, the
        // date button keeps the text it already held, which on a recycled holder is the previous
        // row's date.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat fmtOut = new SimpleDateFormat("dd MMM yyyy, EEE, hh:mm aa");
        Date date = null;
        try {
            date = fmt.parse(rewards.get(position).created_at);
            rewardViewHolder.dateButton.setText( fmtOut.format(date)+"");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // card_name must be non-null, since equals is called on it. Each known name sets an image
        // and its matching rounded background. Any other name falls back to the luckyman image on
        // the mytel background.
        if(reward.card_name.equals("mpt")){
            rewardViewHolder.cardImage.setImageDrawable(context.getResources().getDrawable(R.drawable.mpt));
            rewardViewHolder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.mptround));
        } else  if(reward.card_name.equals("ooredoo")){
            rewardViewHolder.cardImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ooredoo));
            rewardViewHolder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.ooredooround));
        } else   if(reward.card_name.equals("telenor")){
            rewardViewHolder.cardImage.setImageDrawable(context.getResources().getDrawable(R.drawable.telenor));
            rewardViewHolder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.telenorround));
        } else  if(reward.card_name.equals("mytel")){
            rewardViewHolder.cardImage.setImageDrawable(context.getResources().getDrawable(R.drawable.mytel));
            rewardViewHolder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.mytelround));
        }else {
            rewardViewHolder.cardImage.setImageDrawable(context.getResources().getDrawable(R.drawable.luckyman));
            rewardViewHolder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.mytelround));

        }
    }

    public class LuckyViewHolder extends RecyclerView.ViewHolder {
        public ImageView cardImage;
        public TextView  titleText;
        public Button claimButton;
        public Button dateButton;
        public ConstraintLayout cardLayout;




        public LuckyViewHolder(View view) {
            super(view);
            // The listener is attached once per holder, not once per bind, so it looks up the
            // reward by getAdapterPosition at click time instead of capturing one.
            claimButton = view.findViewById(R.id.button);
            dateButton = view.findViewById(R.id.button4);
            titleText = view.findViewById(R.id.textView17);
            cardLayout = view.findViewById(R.id.constraint);
            cardImage = view.findViewById(R.id.imageView2);

            claimButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // open the dialer with the top-up code
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // Uri.encode turns '#' into %23, because a raw '#' would start a URI fragment
                    // and be cut off the dialed number.
                    intent.setData(Uri.parse("tel:*123*"+rewards.get(getAdapterPosition()).code.code + Uri.encode("#")));
                    context.startActivity(intent);

                }
            });

        }
    }
}
