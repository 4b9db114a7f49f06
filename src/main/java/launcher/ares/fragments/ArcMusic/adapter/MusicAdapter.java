/*
 * Fills a RecyclerView with MediaItem songs from the list handed to the constructor, one row per
 * song showing title, album and artist, duration and a thumbnail loaded through Glide. The row
 * whose position equals the static PlayerConstants.SONG_NUMBER gets a playing icon and a dark
 * background. A tap writes the new song number into PlayerConstants, then either starts
 * SongService or sends a message to its SONG_CHANGE_HANDLER, and finally sends two local
 * broadcasts. It also gives the fast scroller the first letter of each title; getFilter returns
 * null.
 */
package launcher.ares.fragments.ArcMusic.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;

import java.util.ArrayList;
import java.util.List;

import launcher.ares.R;
import launcher.ares.customlists.Constants;
import launcher.ares.fragments.ArcMusic.service.SongService;
import launcher.ares.fragments.ArcMusic.util.MediaItem;
import launcher.ares.fragments.ArcMusic.util.PlayerConstants;
import launcher.ares.fragments.ArcMusic.util.UtilFunctions;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MyViewHolder> implements SectionTitleProvider, Filterable {

    /**
     * The caller's list itself, not a copy; changes made by the caller show up after a notify
     * call.
     */
    private List<MediaItem> mainMusicList;
    Context context;
    int width, height;
    Typeface typeface;


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_list, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Giving every position its own view type means a holder is only reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final MediaItem song = mainMusicList.get(position);
        holder.textViewSongName.setText(song.getTitle());

        holder.textViewArtist.setText(song.getAlbum() + " - " + song.getArtist());
        holder.textViewDuration.setText(UtilFunctions.getDuration(song.getDuration()));

        // The target is a square 15% of screen width, e.g. 162 px at 1080 px, and a failed load
        // falls back to the bundled music drawable.
        Glide.with(context).load(song.getThumbnailUri()).asBitmap().into(new SimpleTarget<Bitmap>(15 * width / 100, 15 * width / 100) {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                holder.roundedImageView.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.music, null));
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                holder.roundedImageView.setImageBitmap(resource);
            }
        });


        // Compares to the static song number at bind time; the playing row gets black at alpha
        // 0x50 (80 of 255) and others are fully transparent.
        if (position == PlayerConstants.SONG_NUMBER) {
            holder.playingIcon.setVisibility(View.VISIBLE);
            holder.mainlay.setBackgroundColor(Color.parseColor("#50000000"));
        } else {
            holder.playingIcon.setVisibility(View.GONE);
            holder.mainlay.setBackgroundColor(Color.parseColor("#00000000"));
        }

        holder.mainlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                try {

                    // The row dims to half opacity for 200 ms as tap feedback.
                    v.setAlpha(0.5f);
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            v.setAlpha(1f);
                        }
                    }, 200);

                    // The static fields are written first, so the new number is in place before
                    // the service starts or the handler message is sent.
                    PlayerConstants.SONG_PAUSED = false;
                    PlayerConstants.SONG_NUMBER = position;
                    // A running service is not started again; instead an empty message goes to its
                    // change handler.
                    if (!UtilFunctions.isServiceRunning(SongService.class.getName(), context.getApplicationContext())) {
                        context.startService(new Intent(context.getApplicationContext(), SongService.class));
                    } else {
                        PlayerConstants.SONG_CHANGE_HANDLER
                                .sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
                                        .obtainMessage());
                    }
                    // These broadcasts are sent only if nothing above threw, because any exception
                    // skips to the empty catch.
                    sendMessageChangeButton(context);
                    sendMessageChangeUi(context);


                } catch (Exception e) {
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return mainMusicList.size();
    }

    /**
     * Inner class that reads the adapter's typeface and width, so the constructor must set them
     * before the first holder is made.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewSongName, textViewArtist, textViewDuration;
        LinearLayout mainlay, textsLay;
        RelativeLayout thumbNailLay;
        ImageView roundedImageView, playingIcon;

        public MyViewHolder(View view) {
            super(view);

            this.textViewSongName = view.findViewById(R.id.textViewSongName);
            this.textViewArtist = view.findViewById(R.id.textViewArtist);
            this.textViewDuration = view.findViewById(R.id.textViewDuration);
            this.mainlay = view.findViewById(R.id.mainlay);
            this.thumbNailLay = view.findViewById(R.id.thumbnailLay);
            this.roundedImageView = view.findViewById(R.id.roundedImage);
            this.playingIcon = view.findViewById(R.id.playingIcon);
            this.textsLay = view.findViewById(R.id.textLay);

            textViewSongName.setTypeface(typeface);
            textViewArtist.setTypeface(typeface);
            textViewDuration.setTypeface(typeface);

            // Padding is 2% left, 5% right and 1% top and bottom of the screen width.
            mainlay.setPadding(2 * width / 100, 1 * width / 100, 5 * width / 100, 1 * width / 100);
            textViewSongName.setPadding(0, 0, 0, 1 * width / 100);

            this.thumbNailLay.setLayoutParams(new LinearLayout.LayoutParams(15 * width / 100, 15 * width / 100));

            // A 12% square centred in the 15% thumbnail box, with 2% left and 4% right margins.
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(12 * width / 100, 12 * width / 100);
            imageParams.setMargins(2 * width / 100, 0, 4 * width / 100, 0);
            imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.roundedImageView.setLayoutParams(imageParams);
            this.roundedImageView.setPadding(1 * width / 100, 1 * width / 100, 1 * width / 100, 1 * width / 100);


            RelativeLayout.LayoutParams playingIconParams = new RelativeLayout.LayoutParams(10 * width / 100, 10 * width / 100);
            playingIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.playingIcon.setLayoutParams(playingIconParams);

            this.textViewArtist.setTextColor(Color.parseColor("#c1c1c1"));
            this.roundedImageView.setAlpha(0.7f);
            this.textViewDuration.setTextColor(Color.parseColor("#c1c1c1"));

        }
    }

    /**
     * Typeface and screen size are read once here and used for every row.
     */
    public MusicAdapter(Context context, ArrayList<MediaItem> listData) {
        typeface = Constants.getSelectedTypeface(context);
        this.mainMusicList = listData;
        this.context = context;
        this.width = context.getResources().getDisplayMetrics().widthPixels;
        this.height = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public String getSectionTitle(int position) {
        //this String will be shown in a bubble for specified position
        String title = mainMusicList.get(position).getTitle();
        // An empty title gives an empty bubble; otherwise the first character is upper-cased, e.g.
        // "hello" gives "H".
        return title.isEmpty() ? "" : title.substring(0, 1).toUpperCase();
    }

    @Override
    public Filter getFilter() {
        // No filter is provided; callers of getFilter receive null.
        return null;
    }

    private void sendMessageChangeButton(Context context) {
        // Local broadcasts reach only receivers registered through LocalBroadcastManager in this
        // process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Constants.MESSAGE_CHANGE_BUTTON));
    }

    private void sendMessageChangeUi(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Constants.MESSAGE_CHANGE_UI));
    }


}
