/*
 * Binds a list of Song objects to RecyclerView rows inflated from item_song, and reports row taps
 * through a listener that can be set at any time. Each holder gets its click handler once, when it
 * is created, and is then rebound to other positions. The handler therefore asks the holder for
 * its position when the tap happens. The list is held by reference and not copied, so a change to
 * it or to a playing flag shows only after the owner notifies the adapter.
 */
package renrerio.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import electro.gendang.pads.music.R;
import renrerio.android.model.Song;

import java.util.List;

/**
 * Shows the device's songs, one row each with title and artist. The row of the song whose playing
 * flag is set is highlighted. A tap on a row is handed to the listener with the row's position.
 */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final List<Song> songs;
    private OnItemClickListener onItemClickListener;

    public SongAdapter(Context context, List<Song> songs) {
        this.context = context;
        this.songs = songs;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed so the
        // row's layout params are read.
        View row = LayoutInflater.from(context).inflate(R.layout.item_song, parent, false);
        SongHolder holder = new SongHolder(row);
        row.setOnClickListener(v -> {
            // Until a listener is set, taps are dropped.
            if (onItemClickListener != null) {
                // The position is read at tap time and is RecyclerView.NO_POSITION (-1) while the
                // row has no adapter position; that value is passed on unchanged.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(SongHolder holder, int position) {
        Song song = songs.get(position);
        holder.title.setText(song.getTitle());
        holder.artist.setText(song.getArtist());
        // The activated state is set either way on every bind, so a recycled row never keeps the
        // highlight of the song it showed before.
        holder.itemView.setActivated(song.isPlaying());
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    static class SongHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView artist;

        SongHolder(View row) {
            super(row);
            title = row.findViewById(R.id.song_title);
            artist = row.findViewById(R.id.song_artist);
        }
    }
}
