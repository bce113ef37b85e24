/*
 * RecyclerView adapter that shows video files by name in the platform's one-line row. On a tap it
 * starts Video_Player with the full file list and the tapped index. The list it is given is shown
 * as it stands; its order becomes the order of the rows and the meaning of the index.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellaria.onlinedownloderonline.DailyMotionvideo.Video_Player;

import java.io.File;
import java.util.ArrayList;

/**
 * One row a video file: its name. A tap opens Video_Player with the whole list as "songlist"
 * and the row as "pos".
 */
public class DownloadsAdapter extends RecyclerView.Adapter<DownloadsAdapter.ViewHolder> {
    private final Context context;
    /**
     * Kept by reference, not copied, so changes the owner makes appear after it notifies the
     * adapter.
     */
    private final ArrayList<File> files;

    public DownloadsAdapter(Context context, ArrayList<File> files) {
        this.context = context;
        this.files = files;
    }

    /**
     * Holds the single TextView of simple_list_item_1, whose id is android.R.id.text1.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(android.R.id.text1);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent but not attached; RecyclerView attaches it
        // itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Only the file name is shown, not its folder, so a.mkv from two different folders would
        // show as two identical rows.
        holder.name.setText(files.get(position).getName());
        // A listener is set on every bind, replacing the one left from the row's earlier use. It
        // captures the position passed to this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list goes as a Serializable ArrayList, which getParcelableArrayList reads back.
                context.startActivity(new Intent(context, Video_Player.class).putExtra("songlist", files).putExtra("pos", position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }
}
