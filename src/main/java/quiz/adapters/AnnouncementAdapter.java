/*
 * Shows announcements as rows, each with a title and an image that Picasso loads from the
 * announcement's image_url. The adapter reads the list it was given each time, so later changes to
 * that list appear only after the RecyclerView is notified. Tapping a row opens
 * AnnouncementDetailActivity with that row's announcement attached.
 */
package quiz.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import com.fensanor.quizworld.R;
import com.fensanor.quizworld.model.Announcement;
import com.fensanor.quizworld.ui.AnnouncementDetailActivity;

import java.util.List;

public class AnnouncementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read on every count, bind and click; RecyclerView positions index straight into it.
     */
    public List<Announcement> announcements;

    public AnnouncementAdapter(List<Announcement> announcements) {
        this.announcements = announcements;
    }

    @Override
    public int getItemCount() {
        return announcements.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AnnouncementViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.anouncement_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The title below is joined to an empty string, so a null title shows as the text "null"
        // rather than throwing.
        Announcement announcement = announcements.get(position);
        ((AnnouncementViewHolder) holder).titleView.setText(announcement.title+"");
        // Passing a null callback means nothing is told whether the load succeeds or fails; the
        // image view is simply filled when Picasso finishes.
        Picasso.get().load(announcement.image_url).into(((AnnouncementViewHolder) holder).imageView, null);
    }

    public class AnnouncementViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView imageView;

        public AnnouncementViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.textView64);
            imageView = itemView.findViewById(R.id.imageView33);
            TextView clickButton = itemView.findViewById(R.id.linkclickbtn);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // getAdapterPosition gives the row's current position, so the announcement
                    // sent is the one now at that place in the list; it travels as a Parcelable
                    // under the key "ann", which is the only key it can be read back from.
                    bundle.putParcelable("ann", announcements.get(getAdapterPosition()));

                    Intent intent = new Intent(v.getContext(), AnnouncementDetailActivity.class);
                    intent.putExtras(bundle);
                    // Started from the clicked view's own context, so the adapter needs no context
                    // field.
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}
