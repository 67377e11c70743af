/*
 * Displays a point ranking of users, with a null list entry shown as a loading row.
 * getItemViewType gives 0 for null and 1 otherwise, and onCreateViewHolder inflates the loading or
 * user layout by that type. onBindViewHolder fills only user rows. A user row shows the rank, a
 * badge for the first ten positions, the name or a masked phone, the date part of updated_at,
 * points, an optional prize title and a circular avatar.
 */
package quiz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.fensanor.quizworld.R;
import com.fensanor.quizworld.model.UserModel;

import java.util.List;

public class UserRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The only state the adapter keeps. getItemCount, getItemViewType and onBindViewHolder all
         * read it directly.
         */
        public List<UserModel> users;
        public UserRankAdapter(List<UserModel> users, Context context, String imur) {
            this.users = users;
        }

        @Override
        public int getItemCount() {
            return users.size();

        }

    @Override
    public int getItemViewType(int position) {
        if (users.get(position) == null) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new UserLoadingViewHolder(LayoutInflater.from(parent
                        .getContext()).inflate(R.layout.loading, parent,
                        false));
            case 1:
                return new UserViewHolder(LayoutInflater.from(parent
                        .getContext()).inflate( R.layout.top_spin_point_user_item_v2, parent,
                        false));
        }
        // Reached only for a type other than 0 or 1, which getItemViewType never returns, so it
        // falls back to the user row.
        return new UserViewHolder(LayoutInflater.from(parent
                .getContext()).inflate( R.layout.top_spin_point_user_item_v2, parent, false));
    }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


            if (getItemViewType(position) == 1) {
                UserViewHolder userViewHolder = (UserViewHolder) holder;
                // position < 10 covers indices 0 to 9, which are ranks 1 to 10. The else branch
                // hides the badge again on recycled holders.
                if(position<10 ) {
                    userViewHolder.topBadge.setVisibility(View.VISIBLE);
                }else {
                    userViewHolder.topBadge.setVisibility(View.GONE);
                }
                {
                    UserModel user = users.get(position);
                    // A non-null lmu_name takes priority. Otherwise the phone is masked to its
                    // first eight characters plus "xxxx", so "abcdefghij" shows as "abcdefghxxxx".
                    if(user.lmu_name !=null) {
                        userViewHolder.nameText.setText(user.lmu_name + "");
                    }
                    else{
                        // show only the first eight characters of the phone number
                        String number_to_display = "";
                        try {
                            String[] phone =user.lmu_phone.split("");

                            // A phone shorter than eight parts, or a null phone, ends in the catch,
                            // which clears nameText so a recycled holder shows no other user's name.
                            number_to_display += phone[0] + phone[1]+ phone[2]+ phone[3] +phone[4] +phone[5]+ phone[6]+ phone[7]+ "xxxx" ;

                             userViewHolder.nameText.setText(number_to_display);

                        } catch (Exception e) {
                            userViewHolder.nameText.setText(number_to_display);
                        }
                    }
                    // updated_at must be non-null, because the split runs outside the try. A value
                    // with a space shows only the part before the first space. A string of only
                    // spaces splits to an empty array, so index 0 throws and the raw value is
                    // shown instead.
                    String[] dateSep = user.updated_at.split(" ");
                    try {
                        userViewHolder.dateText.setText(dateSep[0]);
                    }catch (Exception e){
                        userViewHolder.dateText.setText(user.updated_at + "");
                    }
                    userViewHolder.pointText.setText(user.point + "");
                    // Rank is the index plus one, so index 0 shows 1.
                    userViewHolder.positionText.setText((position + 1) + "");
                    // The prize line appears only when lmprice is set and is hidden otherwise, so
                    // a recycled row drops a stale prize.
                    if(user.lmprice != null){
                        userViewHolder.prizeText.setVisibility(View.VISIBLE);
                        userViewHolder.prizeText.setText(user.lmprice.title + "");
                    }else {
                        userViewHolder.prizeText.setVisibility(View.GONE);
                    }
                    // Facebook profile picture as the avatar
                    RequestCreator imageRequest =Picasso.get().load("https://graph.facebook.com/"+user.facebook_id+"/picture?type=large");
                    imageRequest.placeholder(R.drawable.ic_account_circle_black_24dp);
                    imageRequest.error(R.drawable.ic_account_circle_black_24dp);
                    imageRequest.fit();
                    imageRequest.centerCrop();
                    imageRequest.transform(new jp.wasabeef.picasso.transformations.CropCircleTransformation());
                    imageRequest.into(userViewHolder.avatar, null);
                }


            }



        }

        public class UserLoadingViewHolder extends RecyclerView.ViewHolder {
            public UserLoadingViewHolder(View view) {
                super(view);
            }
        }

        /**
         * Looks up every view once, so each bind reuses the same references. The ids must exist in
         * top_spin_point_user_item_v2.
         */
        public  class UserViewHolder extends RecyclerView.ViewHolder {
            public TextView pointText;
            public TextView nameText;
            public TextView dateText;
            public TextView positionText;
            public ImageView topBadge;
            public ImageView avatar;
            public TextView prizeText;
            public UserViewHolder(View view) {
                super(view);
                pointText = view.findViewById(R.id.textView39);
                nameText = view.findViewById(R.id.textView36);
                dateText = view.findViewById(R.id.textView38);
                positionText = view.findViewById(R.id.textView40);
                topBadge=view.findViewById(R.id.imageView24);
                avatar = view.findViewById(R.id.imageView15);
                 prizeText = view.findViewById(R.id.pricetv);

            }
        }




}
