/*
 * Builds the music widget in one of two ways. If Constants holds a chosen player package, it swaps
 * in ThirdPartyMusicPlayer at once. Otherwise it inflates one row per app that handles audio, and
 * loads the media-store songs into the shared PlayerConstants.SONGS_LIST for MusicAdapter. Tapping
 * a row stores that package and calls showPlayer, so the next creation takes the short path. Only
 * on the list path does a local receiver refresh the adapter; it is registered at the end of
 * onCreateView and removed in onDestroyView.
 */
package launcher.ares.fragments.ArcMusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import launcher.ares.R;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.MusicAppsList;
import launcher.ares.fragments.ArcMusic.adapter.MusicAdapter;
import launcher.ares.fragments.ArcMusic.util.PlayerConstants;
import launcher.ares.fragments.ArcMusic.util.UtilFunctions;

/**
 * The music widget. With a chosen music app it hosts ThirdPartyMusicPlayer; without one it lists
 * the installed apps that play audio to choose from, and the songs of the own player.
 */
public class MusicMainFragment extends Fragment {
    Context context;
    LinearLayout musicAppsLay;
    TextView chooseTitle;
    RecyclerView songsRecycler;
    MusicAdapter musicAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so context is set by the time the views and the
        // receiver use it.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.music_main_fragment, container, false);
        chooseTitle = view.findViewById(R.id.music_choose_title);
        musicAppsLay = view.findViewById(R.id.music_apps_lay);
        songsRecycler = view.findViewById(R.id.songs_recycler);
        Constants.setTextStyle(context, chooseTitle, 16);

        // An empty string means no player has been chosen. Any other value returns before the
        // rows, the song list and the receiver are set up.
        if (!Constants.getSelectedMusicPlayer(context).equalsIgnoreCase("")) {
            showPlayer();
            return view;
        }

        for (final MusicAppsList app : getMusicApps()) {
            View row = inflater.inflate(R.layout.music_app_single, musicAppsLay, false);
            ((ImageView) row.findViewById(R.id.music_app_icon)).setImageDrawable(app.getAppIcon());
            TextView name = row.findViewById(R.id.music_app_name);
            name.setText(app.getAppname());
            Constants.setTextStyle(context, name, 14);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saved before showPlayer, so the choice still holds when the view is created
                    // again.
                    Constants.setSelectMusicPlayer(context, app.getPackagename());
                    showPlayer();
                }
            });
            musicAppsLay.addView(row);
        }

        // Replaced on each view creation. SongService and NotificationBroadcast index into this
        // same list with SONG_NUMBER.
        PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(context);
        if (PlayerConstants.SONGS_LIST.isEmpty()) {
            // With no songs the recycler is hidden, but it still gets its adapter below.
            songsRecycler.setVisibility(View.GONE);
        }
        musicAdapter = new MusicAdapter(context, PlayerConstants.SONGS_LIST);
        songsRecycler.setLayoutManager(new LinearLayoutManager(context));
        songsRecycler.setAdapter(musicAdapter);

        // MusicAdapter and NotificationBroadcast send these when the song or its state changes.
        IntentFilter filter = new IntentFilter(Constants.MESSAGE_CHANGE_UI);
        filter.addAction(Constants.MESSAGE_CHANGE_BUTTON);
        LocalBroadcastManager.getInstance(context).registerReceiver(songChangeReceiver, filter);
        return view;
    }

    /**
     * The apps that can open an audio file of the media store, one row per package.
     */
    ArrayList<MusicAppsList> getMusicApps() {
        PackageManager pm = context.getPackageManager();
        Intent audioIntent = new Intent(Intent.ACTION_VIEW);
        // A content URI in the audio table with an audio type, so only activities that handle
        // audio media match; the intent is only queried, never started.
        audioIntent.setDataAndType(Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "1"), "audio/*");
        ArrayList<MusicAppsList> apps = new ArrayList<MusicAppsList>();
        ArrayList<String> packages = new ArrayList<String>();
        for (ResolveInfo info : pm.queryIntentActivities(audioIntent, 0)) {
            // An app with several matching activities gets one row, with the label and icon of its
            // first match.
            if (packages.contains(info.activityInfo.packageName)) {
                continue;
            }
            packages.add(info.activityInfo.packageName);
            MusicAppsList app = new MusicAppsList();
            app.setAppname(info.loadLabel(pm).toString());
            app.setPackagename(info.activityInfo.packageName);
            app.setAppIcon(info.loadIcon(pm));
            apps.add(app);
        }
        return apps;
    }

    /**
     * Hides the choice and the own songs and shows the controls of the chosen app.
     */
    void showPlayer() {
        chooseTitle.setVisibility(View.GONE);
        musicAppsLay.setVisibility(View.GONE);
        songsRecycler.setVisibility(View.GONE);
        // replace swaps out any player already in the container. commitAllowingStateLoss lets a
        // click commit even after the state has been saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.music_player_container, new ThirdPartyMusicPlayer())
                .commitAllowingStateLoss();
    }

    private BroadcastReceiver songChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Moves the playing mark to PlayerConstants.SONG_NUMBER.
            musicAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(songChangeReceiver);
    }
}
