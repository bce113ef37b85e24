/*
 * RecyclerView adapter for VideoItem rows inflated from row_video. Each bind sets the title and
 * has Picasso load the thumbnail URL into the row's image. For items that have an id, it also sets
 * a tap action that starts MediaPlayerActivity with that id.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellaria.onlinedownloderonline.DailyMotionvideo.MediaPlayerActivity;
import com.mellaria.onlinedownloderonline.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One row a video: its thumbnail and title. A tap on a row with an id opens MediaPlayerActivity
 * with that id as "mid".
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    private final Context context;
    /**
     * Kept by reference, not copied; the adapter reads it on every bind and count.
     */
    private final ArrayList<VideoItem> items;

    public VideoAdapter(Context context, ArrayList<VideoItem> items) {
        this.context = context;
        this.items = items;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title;

        ViewHolder(View view) {
            super(view);
            // Both views come from row_video; a row layout without these ids would leave the
            // fields null and the first bind would throw.
            thumbnail = view.findViewById(R.id.thumbnail);
            title = view.findViewById(R.id.title);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener reads the item bound at this position.
        final VideoItem item = items.get(position);
        holder.title.setText(item.getTitle());
        // Picasso fetches the image in the background and sets it into the ImageView when it
        // arrives.
        Picasso.with(context).load(item.getThumbnail_360_url()).into(holder.thumbnail);
        // The listener is attached only when the id is non-null. Items built without an id, as
        // SearchActivity builds them, get no listener from this bind.
        if (item.getId() != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, MediaPlayerActivity.class).putExtra("mid", item.getId()));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
