/*
 * Shows a ranked list of users' spin results, with a loading row at any position whose entry is
 * null. getItemViewType maps each entry to type 0 for null or 1 for a Spin. onCreateViewHolder
 * inflates the loading layout or the user row from that type. onBindViewHolder fills only type-1
 * rows with name, date, point, rank and a round avatar. Adding a null to spins and notifying the
 * adapter therefore shows a loading row.
 */
package quiz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.fensanor.quizworld.R;
import com.fensanor.quizworld.model.Spin;

import java.util.List;

public class SpinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May hold null entries as loading placeholders; every other entry needs a non-null user,
     * since binding reads user fields.
     */
    public List<Spin> spins;

    public SpinAdapter(List<Spin> spins, Context context, String from) {
        this.spins = spins;
    }

    @Override
    public int getItemCount() {
        return spins.size();
    }

    // A null entry stands for the loading row
    @Override
    public int getItemViewType(int position) {
        return spins.get(position) == null ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 0) {
            return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.loading, parent, false));
        } else {
            return new SpinViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.top_spin_point_user_item, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the list, so a loading row stays exactly as inflated,
        // with nothing bound.
        int viewtype = getItemViewType(position);

        if (viewtype == 1) {
            // Rank comes from the row position, not from the data: position 0 shows "1" and
            // position 4 shows "5", so a loading row placed above would shift the numbers.
            Spin spin = spins.get(position);
            ((SpinViewHolder) holder).nameView.setText(spin.user.lmu_name + "");
            ((SpinViewHolder) holder).dateView.setText(spin.created_at + "");
            ((SpinViewHolder) holder).pointView.setText(spin.point + "");

            ((SpinViewHolder) holder).rankView.setText((position + 1) + "");

            // Built the same way as the reward list's avatar: placeholder and error icon, resized
            // to the view, centre-cropped, then cut to a circle.
            RequestCreator request = Picasso.get().load("https://graph.facebook.com/" + spin.user.facebook_id + "/picture?type=large");
            request.placeholder(R.drawable.ic_account_circle_black_24dp);
            request.error(R.drawable.ic_account_circle_black_24dp);
            request.fit();
            request.centerCrop();
            request.transform(new jp.wasabeef.picasso.transformations.CropCircleTransformation());
            request.into(((SpinViewHolder) holder).avatarView, null);
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        /**
         * Needs no fields, since loading rows are never bound with data.
         */
        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    public class SpinViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarView;
        public TextView rankView, nameView, dateView, pointView;

        public SpinViewHolder(@NonNull View itemView) {
            super(itemView);

            pointView = itemView.findViewById(R.id.textView39);
            nameView = itemView.findViewById(R.id.textView36);
            dateView = itemView.findViewById(R.id.textView38);
            rankView = itemView.findViewById(R.id.textView40);
            avatarView = itemView.findViewById(R.id.imageView15);
        }
    }
}
