/*
 * Runs a drum-pad screen that plays short samples from a SoundPool, beside two panels that cover
 * the pad board: seven bundled tracks that loop, and songs read from the device's media store.
 * onCreate builds the pool, finds views and wires listeners in a fixed order, then checks the
 * read-storage permission, whose grant leads to loadSongs. Starting a loop pauses the other loops
 * and the picked song, and starting or resuming a song pauses the loops. isPanelOpen decides
 * whether back closes a panel or stops all sound and finishes. progressUpdater reposts itself each
 * second to show the song's position.
 */
package renrerio.android;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import electro.gendang.pads.music.R;
import renrerio.android.adapter.SongAdapter;
import renrerio.android.model.Song;

import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

/**
 * The activity is also the listener for the picked-song progress bar, which onCreate attaches once
 * initChooseSongViews has found it, so dragging that bar seeks the current song through
 * onProgressChanged below.
 */
public class RenrerioDouble extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * After initListSongViews the seven loop fields always hold a player, because each play
     * handler releases the old one and assigns a new one in the same step. songPlayer is null
     * until a song is picked, and it is set back to null whenever a song change releases it, which
     * is how playSong tells a new song from a pause or resume.
     */
    MediaPlayer bojoGalakPlayer, tidaGunaPlayer, laliRasanePlayer, sayangViaVallenPlayer, jaranGoyangPlayer, jambuAlasPlayer, kerinduanPlayer, songPlayer;
    /**
     * Assigned to this at the start of onCreate; toasts, pad animations, the song adapter and the
     * loop players built on play all use it, and every one of them runs after that assignment.
     */
    private Context hostContext;
    private TextView chooseSongButton;
    private TextView listSongButton;
    private Button drumPadButton3;
    private Button drumPadButton1;
    private Button drumPadButton4;
    private Button drumPadButton5;
    private Button drumPadDut;
    private Button drumPadDang;
    private Button drumPadDut2;
    private LinearLayout bottomBarLayout;
    private RelativeLayout listSongLayout, drumLayout, chooseSongLayout;
    /**
     * Replaced by a new pool on each onResume and set to null after back releases it. Sound ids
     * are handles into the pool that loaded them, so loadDrumSounds has to run again after every
     * new pool.
     */
    SoundPool soundPool;
    int plakSoundId, tak1SoundId, tungSoundId,tangSoundId, dum1SoundId,dutSoundId,
            dungSoundId, tongSoundId,tung2SoundId,takTungSoundId;
    private RecyclerView songRecyclerView;
    SongAdapter songAdapter;
    /**
     * Cleared and refilled by each loadSongs call; currentSongIndex, setSongSelected and the list,
     * play, next and previous handlers all index into it.
     */
    private List<Song> songList = new ArrayList<>();
    ImageButton playButton, nextButton, previousButton;
    /**
     * Static, so the index outlives this activity instance and a later instance starts from the
     * value left here. Next and previous clamp it to the list's bounds, and a list tap sets it to
     * the tapped position.
     */
    static int currentSongIndex = 0;
    SeekBar progressBar;
    TextView totalDurationText, currentPositionText;
    /**
     * Created with the activity, so it posts to the main thread's looper, which lets
     * progressUpdater change views directly.
     */
    Handler progressHandler = new Handler();
    private Button drumPadButton2;

    /**
     * True while either panel covers the pad board; set by the two panel buttons and cleared by
     * close and back.
     */
    boolean isPanelOpen = false;

    private Button bojoGalakPlayButton, bojoGalakPauseButton, tidaGunaPlayButton, tidaGunaPauseButton, laliRasanePlayButton, laliRasanePauseButton, sayangPlayButton,
            sayangPauseButton, jaranGoyangPlayButton, jaranGoyangPauseButton,jambuAlasPlayButton,kerinduanPlayButton, jambuAlasPauseButton,kerinduanPauseButton;

    private RelativeLayout boardLayout;
    private TextView listCurrentPositionText, listTotalDurationText, closeButton;

    private SeekBar listProgressBar;
    private AdView adBannerView;
    /**
     * Multiplies before dividing so integer math keeps precision, truncating the result: 45000 ms
     * of 180000 gives 4500000 / 180000 = 25, and 179999 of 180000 gives 99. A total of 0 throws
     * ArithmeticException, and cur * 100 passes the int range once cur exceeds about 21.4 million
     * ms.
     */
    private int calculatePercent(int tot,int cur){
        return cur * 100 / tot;
    }
    /**
     * Reads columns by position, so indexes 0 to 5 must follow the order of the projection built
     * in loadSongs (_ID, ARTIST, TITLE, DATA, DISPLAY_NAME, DURATION); reordering that array would
     * put values into the wrong fields without any error. Each song starts not playing.
     */
    private Song readSongFromCursor(Cursor cursor){
        int idIndex = 0, artistIndex = 1, titleIndex = 2, dataIndex = 3, displayNameIndex = 4, durationIndex = 5;
        Song song = new Song();
        song.setId(cursor.getString(idIndex));
        song.setArtist(cursor.getString(artistIndex));
        song.setTitle(cursor.getString(titleIndex));
        song.setPath(cursor.getString(dataIndex));
        song.setDisplayName(cursor.getString(displayNameIndex));
        song.setDuration(cursor.getString(durationIndex));
        song.setPlaying(false);
        return song;
    }
    /**
     * Turns a millisecond string into hh:mm:ss, padding each part to two digits. Example: 3725000
     * ms gives hours 1, a remainder of 125000 that gives minutes 2, and seconds 5, so "01:02:05".
     * Hours of 100 or more print with three digits, and a null or non-numeric string makes
     * parseInt throw NumberFormatException.
     */
    private String formatDuration(String duration) {
        int milliseconds = Integer.parseInt(duration);
        int hours = milliseconds / (1000 * 60 * 60);
        int minutes = (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        String formatted = "";
        if (hours < 10) formatted += "0";
        formatted += hours + ":";
        if (minutes < 10) formatted += "0";
        formatted += minutes + ":";
        if (seconds < 10) formatted += "0";
        formatted += seconds;
        return formatted;
    }

    /**
     * Flips the playing flag of the song at pos and refreshes the whole list so its row redraws.
     * It needs pos inside songList and songAdapter already built by loadSongs; set puts back the
     * same object it read.
     */
    private void setSongSelected(int pos, boolean state){
        Song mySong = songList.get(pos);
        mySong.setPlaying(state);
        songList.set(pos, mySong);
        songAdapter.notifyDataSetChanged();
    }

    /**
     * Asks the media store for external audio flagged as music, with no selection arguments and
     * the provider's default order, and rebuilds songList, the bottom bar and a new adapter from
     * the result. managedQuery lets the activity manage the cursor's lifecycle.
     */
    private void loadSongs(){
        String[] songsAttributes ={
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION
        };

        // att. del tel, att. a solicitar, busca con condicion, orden?

        Cursor songCursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                songsAttributes,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
        // Clearing first keeps repeated loads from duplicating songs; onResume and a permission
        // grant can both call loadSongs.
        songList.clear();
        while (songCursor.moveToNext()){
            Song song=readSongFromCursor(songCursor);
            songList.add(song);
        }
        // With no songs there is nothing for play, next or previous to act on, so their bar is
        // hidden, as the layout has it until songs have loaded.
        if (songList.size() == 0) bottomBarLayout.setVisibility(View.GONE);
        else bottomBarLayout.setVisibility(View.VISIBLE);
        // A new adapter replaces the earlier one on each load, so the click listener below is
        // attached to the adapter that is shown.
        songAdapter = new SongAdapter(hostContext, songList);
        songRecyclerView.setAdapter(songAdapter);
        songRecyclerView.setNestedScrollingEnabled(true);
        // Unmarks the old song, moves the index, and releases and nulls the old player so playSong
        // takes its new-player branch instead of toggling pause. Example: with song 2 playing,
        // tapping song 5 unmarks 2, frees its player, then builds, starts and marks 5.
        songAdapter.setOnItemClickListener((view, position) -> {
            setSongSelected(currentSongIndex,false);
            currentSongIndex=position;
            if(songPlayer!=null) {
                songPlayer.release();
                songPlayer=null;
            }
            playSong(songList.get(currentSongIndex));
        });


    }

    /**
     * With no player, as before the first song is chosen, builds one for s and starts it; with an
     * existing player, toggles between pause and resume. Whenever a song starts, all seven loop
     * players are paused and their buttons reset to the play state, so only one source plays at a
     * time.
     */
    private void playSong (Song s) {
        // The song is marked playing before the player exists; the failure check and the pause
        // branch below clear the mark again.
        setSongSelected(currentSongIndex, true);
        if (songPlayer == null) {
            Uri uri = Uri.parse(s.getPath());
            // MediaPlayer.create returns null when the uri cannot be opened or decoded. The song
            // is then unselected again and the position updates of the previous song end.
            songPlayer = MediaPlayer.create(getApplicationContext(), uri);
            if (songPlayer == null) {
                setSongSelected(currentSongIndex, false);
                progressHandler.removeCallbacks(progressUpdater);
                return;
            }
            // The runnable is only started after the player exists. Release and create run one
            // after the other on the main thread, so progressUpdater cannot run between them.
            songPlayer.start();
            playButton.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
            // A song without a duration in the media store shows the player's own.
            totalDurationText.setText(formatDuration(s.getDuration() != null ? s.getDuration() : String.valueOf(songPlayer.getDuration())));
            startProgressUpdates();

                // Loops paused here keep their position, yet a loop's play button releases and
                // rebuilds its player, so pressing it again starts that track from the beginning.
                if (bojoGalakPlayer.isPlaying() || tidaGunaPlayer.isPlaying() || laliRasanePlayer.isPlaying() || sayangViaVallenPlayer.isPlaying() || jaranGoyangPlayer.isPlaying() || jambuAlasPlayer.isPlaying() || kerinduanPlayer.isPlaying()) {
                    bojoGalakPlayer.pause();
                    tidaGunaPlayer.pause();
                    laliRasanePlayer.pause();
                    sayangViaVallenPlayer.pause();
                    jaranGoyangPlayer.pause();
                    jambuAlasPlayer.pause();
                    kerinduanPlayer.pause();
                    bojoGalakPlayButton.setVisibility(View.VISIBLE);
                    bojoGalakPauseButton.setVisibility(View.GONE);
                    tidaGunaPlayButton.setVisibility(View.VISIBLE);
                    tidaGunaPauseButton.setVisibility(View.GONE);
                    laliRasanePlayButton.setVisibility(View.VISIBLE);
                    laliRasanePauseButton.setVisibility(View.GONE);
                    sayangPlayButton.setVisibility(View.VISIBLE);
                    sayangPauseButton.setVisibility(View.GONE);
                    jaranGoyangPlayButton.setVisibility(View.VISIBLE);
                    jaranGoyangPauseButton.setVisibility(View.GONE);
                    jambuAlasPlayButton.setVisibility(View.VISIBLE);
                    jambuAlasPauseButton.setVisibility(View.GONE);
                    kerinduanPlayButton.setVisibility(View.VISIBLE);
                    kerinduanPauseButton.setVisibility(View.GONE);
            }

        } else {
            // An existing player means the same song is on screen, so the play button only pauses
            // or resumes it and keeps its position.
            if (songPlayer.isPlaying()) {
                setSongSelected(currentSongIndex,false);
                songPlayer.pause();
                playButton.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
            } else {
                setSongSelected(currentSongIndex,true);
                songPlayer.start();
                if (bojoGalakPlayer.isPlaying() || tidaGunaPlayer.isPlaying() || laliRasanePlayer.isPlaying() || sayangViaVallenPlayer.isPlaying() || jaranGoyangPlayer.isPlaying() || jambuAlasPlayer.isPlaying() || kerinduanPlayer.isPlaying()) {
                    bojoGalakPlayer.pause();
                    tidaGunaPlayer.pause();
                    laliRasanePlayer.pause();
                    sayangViaVallenPlayer.pause();
                    jaranGoyangPlayer.pause();
                    jambuAlasPlayer.pause();
                    kerinduanPlayer.pause();
                    bojoGalakPlayButton.setVisibility(View.VISIBLE);
                    bojoGalakPauseButton.setVisibility(View.GONE);
                    tidaGunaPlayButton.setVisibility(View.VISIBLE);
                    tidaGunaPauseButton.setVisibility(View.GONE);
                    laliRasanePlayButton.setVisibility(View.VISIBLE);
                    laliRasanePauseButton.setVisibility(View.GONE);
                    sayangPlayButton.setVisibility(View.VISIBLE);
                    sayangPauseButton.setVisibility(View.GONE);
                    jaranGoyangPlayButton.setVisibility(View.VISIBLE);
                    jaranGoyangPauseButton.setVisibility(View.GONE);
                    jambuAlasPlayButton.setVisibility(View.VISIBLE);
                    jambuAlasPauseButton.setVisibility(View.GONE);
                    kerinduanPlayButton.setVisibility(View.VISIBLE);
                    kerinduanPauseButton.setVisibility(View.GONE);
                }
                playButton.setImageResource(android.R.drawable.ic_media_pause);
            }
        }
    }

    /**
     * Inverse of calculatePercent: 25 percent of a 180000 ms song gives 25 * 180000 / 100 = 45000
     * ms. Multiplying first keeps precision but passes the int range for durations above about
     * 21.4 million ms at full progress.
     */
    private int calculateSeekPosition(int percent, int totalDuration) {
        return percent * totalDuration / 100;
    }


    /**
     * Finds the picked-song panel views and wires close, play, next, previous and the volume
     * slider. onCreate attaches the progress listener only after this call, because progressBar is
     * found here.
     */
    public void initChooseSongViews() {
        chooseSongLayout = findViewById(R.id.layout_choose_song);
        closeButton = findViewById(R.id.btn_close);
        songRecyclerView = findViewById(R.id.songRecyclerView);
        bottomBarLayout = findViewById(R.id.llbottom_choose_song);
        songRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        totalDurationText = findViewById(R.id.songTotalDuration);
        currentPositionText = findViewById(R.id.songCurrentPosition);

        progressBar = findViewById(R.id.songProgress);
        playButton = findViewById(R.id.btnPlayChooseSong);
        nextButton = findViewById(R.id.btnNext);
        previousButton = findViewById(R.id.btnPrevious);

        // Close leaves the panel invisible rather than gone and shows the board again; its flag is
        // cleared so back finishes the activity next time.
        closeButton.setOnClickListener(v -> {
            chooseSongLayout.setVisibility(View.INVISIBLE);
            isPanelOpen = false;
            boardLayout.setVisibility(View.VISIBLE);
        });

        // Plays or toggles whichever song currentSongIndex names, so it relies on songList holding
        // at least that many entries.
        playButton.setOnClickListener(v -> playSong(songList.get(currentSongIndex)));

        // At the last song the index steps past the end and is taken back, so next restarts the
        // same song. Example: with 3 songs and index 2, it becomes 3, then 2 again, and song 2 is
        // released and played from its start.
        nextButton.setOnClickListener(v -> {
            setSongSelected(currentSongIndex, false);
            currentSongIndex++;
            if (currentSongIndex >= songList.size()) currentSongIndex--;
            if (songPlayer != null) {
                songPlayer.release();
                songPlayer=null;
            }
            playSong(songList.get(currentSongIndex));
        });
        // At the first song the index is clamped back to 0, so previous restarts the first song
        // from its start.
        previousButton.setOnClickListener(v -> {
            setSongSelected(currentSongIndex,false);
            currentSongIndex--;
            if (currentSongIndex < 0) currentSongIndex=0;
            if (songPlayer != null) {
                songPlayer.release();
                songPlayer=null;
            }
            playSong(songList.get(currentSongIndex));
        });

        ((SeekBar) findViewById(R.id.volumechoosesong))
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        // Maps slider position to a log-shaped gain: progress 0 gives 1 -
                        // ln100/ln100 = 0, progress 50 gives 1 - ln50/ln100 ≈ 0.15, and progress
                        // 99 gives 1 - 0 = 1.0, so most of the audible change sits at the top of
                        // the slider. At progress 100 the log of 0 is negative infinity, so the
                        // result is held at 1.0. There is no player until a song is picked.
                        final float volume = Math.min(1f, (float) (1 - (Math.log(100 - progress)
                                / Math.log(100.0))));
                        if (songPlayer != null) {
                            songPlayer.setVolume(volume, volume);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

    }

    /**
     * Finds the loop panel's play and pause button pairs and its own position views, creates the
     * seven loop players, and wires every pair. Each play handler follows one pattern: toast,
     * release the loop's player, build a new one from the bundled track, swap its buttons, pause
     * the other six loops and reset their buttons if any is playing, then pause the picked song.
     * This has to run before playSong, onBackPressed or onDestroy, which all touch these players
     * and buttons.
     */
    public void initListSongViews() {
        listSongLayout = findViewById(R.id.layout_list_song);

        listCurrentPositionText = findViewById(R.id.songCurrentPositionListSong);
        listProgressBar = findViewById(R.id.songProgressListSong);
        listTotalDurationText = findViewById(R.id.songTotalDurationLisSong);
        bojoGalakPlayButton = findViewById(R.id.btn_play);
        bojoGalakPauseButton = findViewById(R.id.btn_pause);
        tidaGunaPlayButton = findViewById(R.id.btn_play1);
        tidaGunaPauseButton = findViewById(R.id.btn_pause1);
        laliRasanePlayButton = findViewById(R.id.btn_play3);
        laliRasanePauseButton = findViewById(R.id.btn_pause3);
        sayangPlayButton = findViewById(R.id.btn_play4);
        sayangPauseButton = findViewById(R.id.btn_pause4);
        jaranGoyangPlayButton = findViewById(R.id.btn_play5);
        jaranGoyangPauseButton = findViewById(R.id.btn_pause5);
        jambuAlasPlayButton = findViewById(R.id.btn_play6);
        jambuAlasPauseButton = findViewById(R.id.btn_pause6);
        kerinduanPlayButton = findViewById(R.id.btn_play7);
        kerinduanPauseButton = findViewById(R.id.btn_pause7);
        // Placeholder players give the isPlaying and pause calls in the other handlers and in
        // playSong an object before any loop is chosen. Each play button later releases its player
        // and replaces the field with a player built from the bundled track. songPlayer stays null
        // until a song is picked.
        bojoGalakPlayer = new MediaPlayer();
        tidaGunaPlayer = new MediaPlayer();
        laliRasanePlayer = new MediaPlayer();
        sayangViaVallenPlayer = new MediaPlayer();
        jaranGoyangPlayer = new MediaPlayer();
        jambuAlasPlayer = new MediaPlayer();
        kerinduanPlayer = new MediaPlayer();

        bojoGalakPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        tidaGunaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        laliRasanePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        sayangViaVallenPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        jaranGoyangPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        jambuAlasPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        kerinduanPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // The first of seven play handlers with the same steps; only the track, the toast text and
        // which player is left out of the pause check differ between them.
        bojoGalakPlayButton.setOnClickListener(view -> {
            Toast.makeText(hostContext, "Music Playing Bojo Galak", Toast.LENGTH_LONG).show();
            // Releasing first frees the previous player, whether a never-started one or an earlier
            // start of this track, and drops its position, so play always begins the track from
            // the top.
            bojoGalakPlayer.release();
            bojoGalakPlayer = MediaPlayer.create(hostContext, R.raw.bojo_galak);
            // Start and looping happen in the prepared callback. The identity check makes a
            // callback from a player that has since been replaced do nothing.
            bojoGalakPlayer.setOnPreparedListener(mp -> {
                if (mp == bojoGalakPlayer) {
                    bojoGalakPlayer.start();
                    bojoGalakPlayer.setLooping(true);
                }
            });
            bojoGalakPlayButton.setVisibility(View.GONE);
            bojoGalakPauseButton.setVisibility(View.VISIBLE);
            // The new player has not been started yet at this point, so only the other six loops
            // are tested and paused here.
            if (tidaGunaPlayer.isPlaying() || laliRasanePlayer.isPlaying() || sayangViaVallenPlayer.isPlaying() || jaranGoyangPlayer.isPlaying() || jambuAlasPlayer.isPlaying() || kerinduanPlayer.isPlaying()) {
                tidaGunaPlayer.pause();
                laliRasanePlayer.pause();
                sayangViaVallenPlayer.pause();
                jaranGoyangPlayer.pause();
                jambuAlasPlayer.pause();
                kerinduanPlayer.pause();
                tidaGunaPlayButton.setVisibility(View.VISIBLE);
                tidaGunaPauseButton.setVisibility(View.GONE);
                laliRasanePlayButton.setVisibility(View.VISIBLE);
                laliRasanePauseButton.setVisibility(View.GONE);
                sayangPlayButton.setVisibility(View.VISIBLE);
                sayangPauseButton.setVisibility(View.GONE);
                jaranGoyangPlayButton.setVisibility(View.VISIBLE);
                jaranGoyangPauseButton.setVisibility(View.GONE);
                jambuAlasPlayButton.setVisibility(View.VISIBLE);
                jambuAlasPauseButton.setVisibility(View.GONE);
                kerinduanPlayButton.setVisibility(View.VISIBLE);
                kerinduanPauseButton.setVisibility(View.GONE);
            }
            // songPlayer is null until a song is picked, hence the check; the song is only paused,
            // so play on the song panel resumes it from the same position.
            if (songPlayer != null && songPlayer.isPlaying()) {
                songPlayer.pause();
            }
        });

        // Pause keeps the loop's position, but the next tap on play rebuilds the player, so the
        // track restarts instead of resuming.
        bojoGalakPauseButton.setOnClickListener(view -> {
            bojoGalakPlayer.pause();
            bojoGalakPlayButton.setVisibility(View.VISIBLE);
            bojoGalakPauseButton.setVisibility(View.GONE);
        });

        // Same steps as the first loop's play handler, for the tiada_guna track, with this loop
        // left out of the check that pauses the others.
        tidaGunaPlayButton.setOnClickListener(view -> {
            Toast.makeText(hostContext, "tida guna", Toast.LENGTH_LONG).show();
            tidaGunaPlayer.release();
            tidaGunaPlayer = MediaPlayer.create(hostContext, R.raw.tiada_guna);
            tidaGunaPlayer.setOnPreparedListener(mp -> {
                if (mp == tidaGunaPlayer) {
                    tidaGunaPlayer.start();
                    tidaGunaPlayer.setLooping(true);
                }
            });
            tidaGunaPlayButton.setVisibility(View.GONE);
            tidaGunaPauseButton.setVisibility(View.VISIBLE);
            if (bojoGalakPlayer.isPlaying() || laliRasanePlayer.isPlaying() || sayangViaVallenPlayer.isPlaying() || jaranGoyangPlayer.isPlaying() || jambuAlasPlayer.isPlaying() || kerinduanPlayer.isPlaying()) {
                bojoGalakPlayer.pause();
                laliRasanePlayer.pause();
                sayangViaVallenPlayer.pause();
                jaranGoyangPlayer.pause();
                jambuAlasPlayer.pause();
                kerinduanPlayer.pause();
                bojoGalakPlayButton.setVisibility(View.VISIBLE);
                bojoGalakPauseButton.setVisibility(View.GONE);
                laliRasanePlayButton.setVisibility(View.VISIBLE);
                laliRasanePauseButton.setVisibility(View.GONE);
                sayangPlayButton.setVisibility(View.VISIBLE);
                sayangPauseButton.setVisibility(View.GONE);
                jaranGoyangPlayButton.setVisibility(View.VISIBLE);
                jaranGoyangPauseButton.setVisibility(View.GONE);
                jambuAlasPlayButton.setVisibility(View.VISIBLE);
                jambuAlasPauseButton.setVisibility(View.GONE);
                kerinduanPlayButton.setVisibility(View.VISIBLE);
                kerinduanPauseButton.setVisibility(View.GONE);
            }
            if (songPlayer != null && songPlayer.isPlaying()) {
                songPlayer.pause();
            }
        });

        tidaGunaPauseButton.setOnClickListener(view -> {
            tidaGunaPlayer.pause();
            tidaGunaPlayButton.setVisibility(View.VISIBLE);
            tidaGunaPauseButton.setVisibility(View.GONE);
        });

        // Anonymous classes here and below behave the same as the lambdas used for the other
        // loops.
        laliRasanePlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(hostContext, "lali rasane", Toast.LENGTH_LONG).show();
                laliRasanePlayer.release();
                laliRasanePlayer = MediaPlayer.create(hostContext, R.raw.lali_rasane);
                laliRasanePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (mp == laliRasanePlayer) {
                            laliRasanePlayer.start();
                            laliRasanePlayer.setLooping(true);
                        }
                    }
                });
                laliRasanePlayButton.setVisibility(View.GONE);
                laliRasanePauseButton.setVisibility(View.VISIBLE);
                if (bojoGalakPlayer.isPlaying() || tidaGunaPlayer.isPlaying() || sayangViaVallenPlayer.isPlaying() || jaranGoyangPlayer.isPlaying() || jambuAlasPlayer.isPlaying() || kerinduanPlayer.isPlaying()) {
                    bojoGalakPlayer.pause();
                    tidaGunaPlayer.pause();
                    sayangViaVallenPlayer.pause();
                    jaranGoyangPlayer.pause();
                    jambuAlasPlayer.pause();
                    kerinduanPlayer.pause();
                    bojoGalakPlayButton.setVisibility(View.VISIBLE);
                    bojoGalakPauseButton.setVisibility(View.GONE);
                    tidaGunaPlayButton.setVisibility(View.VISIBLE);
                    tidaGunaPauseButton.setVisibility(View.GONE);
                    sayangPlayButton.setVisibility(View.VISIBLE);
                    sayangPauseButton.setVisibility(View.GONE);
                    jaranGoyangPlayButton.setVisibility(View.VISIBLE);
                    jaranGoyangPauseButton.setVisibility(View.GONE);
                    jambuAlasPlayButton.setVisibility(View.VISIBLE);
                    jambuAlasPauseButton.setVisibility(View.GONE);
                    kerinduanPlayButton.setVisibility(View.VISIBLE);
                    kerinduanPauseButton.setVisibility(View.GONE);
                }
                if (songPlayer != null && songPlayer.isPlaying()) {
                    songPlayer.pause();
                }
            }
        });

        laliRasanePauseButton.setOnClickListener(view -> {
            laliRasanePlayer.pause();
            laliRasanePlayButton.setVisibility(View.VISIBLE);
            laliRasanePauseButton.setVisibility(View.GONE);
        });

        // Same steps for the sayang_via_vallen track; the field name here differs from its button
        // names, so changes must touch both.
        sayangPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(hostContext, "Via Vallen Sayang", Toast.LENGTH_LONG).show();
                sayangViaVallenPlayer.release();
                sayangViaVallenPlayer = MediaPlayer.create(hostContext, R.raw.sayang_via_vallen);
                sayangViaVallenPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (mp == sayangViaVallenPlayer) {
                            sayangViaVallenPlayer.start();
                            sayangViaVallenPlayer.setLooping(true);
                        }
                    }
                });
                sayangPlayButton.setVisibility(View.GONE);
                sayangPauseButton.setVisibility(View.VISIBLE);
                if (bojoGalakPlayer.isPlaying() || tidaGunaPlayer.isPlaying() || laliRasanePlayer.isPlaying() || jaranGoyangPlayer.isPlaying() || jambuAlasPlayer.isPlaying() || kerinduanPlayer.isPlaying()) {
                    bojoGalakPlayer.pause();
                    tidaGunaPlayer.pause();
                    laliRasanePlayer.pause();
                    jaranGoyangPlayer.pause();
                    jambuAlasPlayer.pause();
                    kerinduanPlayer.pause();
                    bojoGalakPlayButton.setVisibility(View.VISIBLE);
                    bojoGalakPauseButton.setVisibility(View.GONE);
                    tidaGunaPlayButton.setVisibility(View.VISIBLE);
                    tidaGunaPauseButton.setVisibility(View.GONE);
                    laliRasanePlayButton.setVisibility(View.VISIBLE);
                    laliRasanePauseButton.setVisibility(View.GONE);
                    jaranGoyangPlayButton.setVisibility(View.VISIBLE);
                    jaranGoyangPauseButton.setVisibility(View.GONE);
                    jambuAlasPlayButton.setVisibility(View.VISIBLE);
                    jambuAlasPauseButton.setVisibility(View.GONE);
                    kerinduanPlayButton.setVisibility(View.VISIBLE);
                    kerinduanPauseButton.setVisibility(View.GONE);

                }
                if (songPlayer != null && songPlayer.isPlaying()) {
                    songPlayer.pause();
                }
            }
        });

        sayangPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sayangViaVallenPlayer.pause();
                sayangPlayButton.setVisibility(View.VISIBLE);
                sayangPauseButton.setVisibility(View.GONE);
            }
        });

        // Same steps for the jaran_goyang track, leaving this loop out of the pause check.
        jaranGoyangPlayButton.setOnClickListener(view -> {
            Toast.makeText(hostContext, "Via Jaran Goyang", Toast.LENGTH_LONG).show();
            jaranGoyangPlayer.release();
            jaranGoyangPlayer = MediaPlayer.create(hostContext, R.raw.jaran_goyang);
            jaranGoyangPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp == jaranGoyangPlayer) {
                        jaranGoyangPlayer.start();
                        jaranGoyangPlayer.setLooping(true);
                    }
                }
            });
            jaranGoyangPlayButton.setVisibility(View.GONE);
            jaranGoyangPauseButton.setVisibility(View.VISIBLE);
            if (bojoGalakPlayer.isPlaying() || tidaGunaPlayer.isPlaying() || laliRasanePlayer.isPlaying() || sayangViaVallenPlayer.isPlaying() || jambuAlasPlayer.isPlaying() || kerinduanPlayer.isPlaying()) {
                bojoGalakPlayer.pause();
                tidaGunaPlayer.pause();
                laliRasanePlayer.pause();
                sayangViaVallenPlayer.pause();
                jambuAlasPlayer.pause();
                kerinduanPlayer.pause();
                bojoGalakPlayButton.setVisibility(View.VISIBLE);
                bojoGalakPauseButton.setVisibility(View.GONE);
                tidaGunaPlayButton.setVisibility(View.VISIBLE);
                tidaGunaPauseButton.setVisibility(View.GONE);
                laliRasanePlayButton.setVisibility(View.VISIBLE);
                laliRasanePauseButton.setVisibility(View.GONE);
                sayangPlayButton.setVisibility(View.VISIBLE);
                sayangPauseButton.setVisibility(View.GONE);
                jambuAlasPlayButton.setVisibility(View.VISIBLE);
                jambuAlasPauseButton.setVisibility(View.GONE);
                kerinduanPlayButton.setVisibility(View.VISIBLE);
                kerinduanPauseButton.setVisibility(View.GONE);
            }
            if (songPlayer != null && songPlayer.isPlaying()) {
                songPlayer.pause();
            }
        });

        jaranGoyangPauseButton.setOnClickListener(view -> {
            jaranGoyangPlayer.pause();
            jaranGoyangPlayButton.setVisibility(View.VISIBLE);
            jaranGoyangPauseButton.setVisibility(View.GONE);
        });

        // Same steps for the jambu_alas track, leaving this loop out of the pause check.
        jambuAlasPlayButton.setOnClickListener(view -> {
            Toast.makeText(hostContext, "Jambu Alas", Toast.LENGTH_LONG).show();
            jambuAlasPlayer.release();
            jambuAlasPlayer = MediaPlayer.create(hostContext, R.raw.jambu_alas);
            jambuAlasPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp == jambuAlasPlayer) {
                        jambuAlasPlayer.start();
                        jambuAlasPlayer.setLooping(true);
                    }
                }
            });
            jambuAlasPlayButton.setVisibility(View.GONE);
            jambuAlasPauseButton.setVisibility(View.VISIBLE);
            if (bojoGalakPlayer.isPlaying() || tidaGunaPlayer.isPlaying() || laliRasanePlayer.isPlaying() || sayangViaVallenPlayer.isPlaying()|| jaranGoyangPlayer.isPlaying() || kerinduanPlayer.isPlaying()) {
                bojoGalakPlayer.pause();
                tidaGunaPlayer.pause();
                laliRasanePlayer.pause();
                sayangViaVallenPlayer.pause();
                jaranGoyangPlayer.pause();
                kerinduanPlayer.pause();
                bojoGalakPlayButton.setVisibility(View.VISIBLE);
                bojoGalakPauseButton.setVisibility(View.GONE);
                tidaGunaPlayButton.setVisibility(View.VISIBLE);
                tidaGunaPauseButton.setVisibility(View.GONE);
                laliRasanePlayButton.setVisibility(View.VISIBLE);
                laliRasanePauseButton.setVisibility(View.GONE);
                sayangPlayButton.setVisibility(View.VISIBLE);
                sayangPauseButton.setVisibility(View.GONE);
                jaranGoyangPlayButton.setVisibility(View.VISIBLE);
                jaranGoyangPauseButton.setVisibility(View.GONE);
                kerinduanPlayButton.setVisibility(View.VISIBLE);
                kerinduanPauseButton.setVisibility(View.GONE);
            }
            if (songPlayer != null && songPlayer.isPlaying()) {
                songPlayer.pause();
            }
        });

        jambuAlasPauseButton.setOnClickListener(view -> {
            jambuAlasPlayer.pause();
            jambuAlasPlayButton.setVisibility(View.VISIBLE);
            jambuAlasPauseButton.setVisibility(View.GONE);
        });

        // Same steps for the kerinduan track, the last of the seven; it pauses the six others.
        kerinduanPlayButton.setOnClickListener(view -> {
            Toast.makeText(hostContext, "Kerinduan", Toast.LENGTH_LONG).show();
            kerinduanPlayer.release();
            kerinduanPlayer = MediaPlayer.create(hostContext, R.raw.kerinduan);
            kerinduanPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp == kerinduanPlayer) {
                        kerinduanPlayer.start();
                        kerinduanPlayer.setLooping(true);
                    }
                }
            });
            kerinduanPlayButton.setVisibility(View.GONE);
            kerinduanPauseButton.setVisibility(View.VISIBLE);
            if (bojoGalakPlayer.isPlaying() || tidaGunaPlayer.isPlaying() || laliRasanePlayer.isPlaying() || sayangViaVallenPlayer.isPlaying()|| jaranGoyangPlayer.isPlaying() || jambuAlasPlayer.isPlaying()) {
                bojoGalakPlayer.pause();
                tidaGunaPlayer.pause();
                laliRasanePlayer.pause();
                sayangViaVallenPlayer.pause();
                jaranGoyangPlayer.pause();
                jambuAlasPlayer.pause();
                bojoGalakPlayButton.setVisibility(View.VISIBLE);
                bojoGalakPauseButton.setVisibility(View.GONE);
                tidaGunaPlayButton.setVisibility(View.VISIBLE);
                tidaGunaPauseButton.setVisibility(View.GONE);
                laliRasanePlayButton.setVisibility(View.VISIBLE);
                laliRasanePauseButton.setVisibility(View.GONE);
                sayangPlayButton.setVisibility(View.VISIBLE);
                sayangPauseButton.setVisibility(View.GONE);
                jaranGoyangPlayButton.setVisibility(View.VISIBLE);
                jaranGoyangPauseButton.setVisibility(View.GONE);
                jambuAlasPlayButton.setVisibility(View.VISIBLE);
                jambuAlasPauseButton.setVisibility(View.GONE);
            }
            if (songPlayer != null && songPlayer.isPlaying()) {
                songPlayer.pause();
            }
        });

        kerinduanPauseButton.setOnClickListener(view -> {
            kerinduanPlayer.pause();
            kerinduanPlayButton.setVisibility(View.VISIBLE);
            kerinduanPauseButton.setVisibility(View.GONE);
        });

        ((SeekBar) findViewById(R.id.volumelistsong))
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        // Same log curve as the picked-song volume slider (0 → 0, 50 → about 0.15,
                        // 99 → 1.0, and 100 held at 1.0). It is applied to all seven loop players at
                        // once, so whichever loop is playing follows the slider.
                        final float volume = Math.min(1f, (float) (1 - (Math.log(100 - progress)
                                / Math.log(100.0))));
                        bojoGalakPlayer.setVolume(volume, volume);
                        tidaGunaPlayer.setVolume(volume, volume);
                        laliRasanePlayer.setVolume(volume, volume);
                        sayangViaVallenPlayer.setVolume(volume,volume);
                        jaranGoyangPlayer.setVolume(volume,volume);
                        jambuAlasPlayer.setVolume(volume,volume);
                        kerinduanPlayer.setVolume(volume,volume);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });


    }

    /**
     * Finds the eight pads, the drum area behind them, the two panel buttons and the board
     * container. It must run before initDrumTouchListeners and before onCreate wires
     * chooseSongButton and listSongButton, which use these fields.
     */
    public void initDrumViews() {
        //btnpadbawah 2
        drumPadButton2 = findViewById(R.id.button2);
        // btnpadbawah 3
        drumPadButton3 = findViewById(R.id.button4);
        // btnpadbawah 1
        drumPadButton1 = findViewById(R.id.button5);
        // btnpadbawah 4
        drumPadButton4 = findViewById(R.id.button3);
        // btnpadbawah 5
        drumPadButton5 = findViewById(R.id.button7);
        // pr dut
        drumPadDut = findViewById(R.id.dut);
        // btn pr dut
        drumPadDut2 = findViewById(R.id.dut2);
        // pr dang
        drumPadDang = findViewById(R.id.dang);
        drumLayout = findViewById(R.id.Rl_renrerio);
        chooseSongButton = findViewById(R.id.btn_pilih_lagu);
        listSongButton = findViewById(R.id.btn_list_lagu);
        boardLayout = findViewById(R.id.ll_board);
    }
    /**
     * Gives every pad and the drum area a touch listener that plays one sample from the current
     * pool. The play arguments are full volume on both channels, priority 0 and loop 0, meaning a
     * single play with no repeat. Because soundPool is read at touch time, the pads use whichever
     * pool onResume built last.
     */
    public void initDrumTouchListeners() {
        //pad 2
        drumPadButton2.setOnTouchListener((view, motionEvent) -> {
            // A pad sounds once per finger press, on ACTION_DOWN, and not on move or lift.
            // Returning true consumes every event, so no click or long-press handling reaches the
            // pad.
            if (motionEvent == null || motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // The press animation is loaded again on each press; only the pads with an
                // animation here, at the dut and dang pads, visibly react.
                Animation anim = AnimationUtils.loadAnimation(hostContext, R.anim.button);
                drumPadButton2.startAnimation(anim);
                soundPool.play(plakSoundId, 1, 1, 0, 0, 0);
            }
            return true;
        });
        //pad 3
        drumPadButton3.setOnTouchListener((view, motionEvent) -> {
            // This pad and the next three play their sample with no animation.
            if (motionEvent == null || motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                soundPool.play(takTungSoundId, 1, 1, 0, 0, 0);
            }
            return true;
        });
    // pad 1
        drumPadButton1.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent == null || motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                soundPool.play(tak1SoundId, 1, 1, 0, 0, 0);
            }
            return true;
        });
        //pad 4
        drumPadButton4.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent == null || motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                soundPool.play(tungSoundId, 1, 1, 0, 0, 0);
            }
            return true;
        });
        //pad 5
        drumPadButton5.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent == null || motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                soundPool.play(tangSoundId, 1, 1, 0, 0, 0);
            }
            return true;
        });
        //bok dut
            drumPadDut.setOnTouchListener((view, motionEvent) -> {
                if (motionEvent == null || motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Animation anim = AnimationUtils.loadAnimation(hostContext, R.anim.button);
                    drumPadDut.startAnimation(anim);
                    soundPool.play(dum1SoundId, 1, 1, 0, 0, 0);
                }
                return true;
            });
//btn dut
            drumPadDut2.setOnTouchListener((view, motionEvent) -> {
                if (motionEvent == null || motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Animation anim = AnimationUtils.loadAnimation(hostContext, R.anim.button);
                    drumPadDut2.startAnimation(anim);
                    soundPool.play(dutSoundId, 1, 1, 0, 0, 0);
                }
                return true;
            });
            //bokdang
            drumPadDang.setOnTouchListener((view, motionEvent) -> {
                if (motionEvent == null || motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Animation anim = AnimationUtils.loadAnimation(hostContext, R.anim.button);
                    drumPadDang.startAnimation(anim);
                    soundPool.play(dungSoundId, 1, 1, 0, 0, 0);
                }
                return true;
            });
        //karung abang drum.
        drumLayout.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent == null || motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                soundPool.play(tung2SoundId, 1, 1, 0, 0, 0);
            }
            return true;
        });

    }
    // load the drum sounds into the SoundPool
    public void loadDrumSounds() {
        plakSoundId = soundPool.load(this, R.raw.machine_plak, 1);
        tak1SoundId = soundPool.load(this, R.raw.tak1, 1);
        tungSoundId = soundPool.load(this, R.raw.tung, 1);
        tangSoundId = soundPool.load(this, R.raw.tang, 1);
        dum1SoundId = soundPool.load(this,R.raw.machine_dum1, 1);
        tongSoundId = soundPool.load(this, R.raw.machine_plak, 1);
        dutSoundId = soundPool.load(this, R.raw.dut, 1);
        takTungSoundId = soundPool.load(this, R.raw.machine_tak_tung, 1);
        dungSoundId = soundPool.load(this, R.raw.dung, 1);
        tongSoundId = soundPool.load(this, R.raw.machine_tong, 1);
        tung2SoundId = soundPool.load(this, R.raw.machine_tung2,1);
    }
    @Override
    public void onBackPressed() {
        if (isPanelOpen) {
            boardLayout.setVisibility(View.VISIBLE);
            chooseSongLayout.setVisibility(View.GONE);
            listSongLayout.setVisibility(View.GONE);
            isPanelOpen = false;
        } else {
            bojoGalakPlayer.stop();
            tidaGunaPlayer.stop();
            laliRasanePlayer.stop();
            sayangViaVallenPlayer.stop();
            jaranGoyangPlayer.stop();
            jambuAlasPlayer.stop();
            kerinduanPlayer.stop();
            if (songPlayer != null) {
                songPlayer.stop();
            }
            soundPool.stop(1);
            // Setting the field to null after release lets onDestroy's null check skip a second
            // release.
            soundPool.release();
            soundPool = null;
            this.setResult(RESULT_OK, new Intent());
            this.finish();

        }
    }
    private SharedPreferences permissionPrefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renrerio_double);
        hostContext = this;
        // Builds a 50-dp banner from the Facebook ads library, with its placement id from a string
        // resource, adds it to the banner container and starts loading it.
        adBannerView =  new AdView(this, getString(R.string.iklan_banner_fb), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adBannerView);
        adBannerView.loadAd();
        // Private preferences that store a flag per permission name;
        // requestStoragePermissionWithRationale sets it to tell a first request from a later one.
        permissionPrefs = getSharedPreferences("permissionStorage2",
                Context.MODE_PRIVATE);
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        loadDrumSounds();
        initDrumViews();
        initDrumTouchListeners();
        // init list song
        initListSongViews();
        // init choose song
        initChooseSongViews();
        progressBar.setOnSeekBarChangeListener(this);
        // The permission step may only show a dialog and returns at once, so the panel opens
        // whatever the outcome; the dialog buttons hide the panel again when the user answers.
        chooseSongButton.setOnClickListener(view -> {
            requestStoragePermissionWithRationale();

            chooseSongLayout.setVisibility(View.VISIBLE);
            listSongLayout.setVisibility(View.GONE);
            isPanelOpen = true;
            boardLayout.setVisibility(View.GONE);
        });
        // The loop panel needs no storage permission, since its tracks are bundled resources.
        listSongButton.setOnClickListener(view -> {
            chooseSongLayout.setVisibility(View.GONE);
            listSongLayout.setVisibility(View.VISIBLE);
            isPanelOpen = true;
            boardLayout.setVisibility(View.GONE);
        });
        checkStoragePermission();
    }
    /**
     * Loads the songs at once when read access is granted; otherwise it asks for it with request
     * code 1, and onRequestPermissionsResult loads them if the user agrees.
     */
    private void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        } else {
            loadSongs();
        }
    }
    private boolean pendingStorageRequest = false;
    String[] writeStoragePermission = { Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadSongs();
                } else {
                    Toast.makeText(hostContext, "Sorry We Can't Show Songs!!!", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Builds a fresh pool on each resume, once the previous one is released; the samples must
        // be reloaded into it.
        soundPool.release();
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        loadDrumSounds();
        // From API 23 permissions are granted at run time, so songs reload only when access is
        // already granted and resuming never raises a prompt; below 23 access comes with
        // installation and the check loads directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                checkStoragePermission();
            }
        } else {
            checkStoragePermission();
        }
        }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    /**
     * Must equal the case label in onRequestPermissionsResult and the code passed in
     * checkStoragePermission.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;
    // seekbar
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
       if(fromUser && songPlayer != null){
           songPlayer.seekTo(calculateSeekPosition(seekBar.getProgress(), songPlayer.getDuration()));
       }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private void startProgressUpdates() {
        // The first update comes one second after start; the runnable then reschedules itself
        // every second. The chain already running is removed first, so only one runs.
        progressHandler.removeCallbacks(progressUpdater);
        progressHandler.postDelayed(progressUpdater, 1000);
    }

    @Override
    protected void onDestroy() {
        // Ends the position updates and releases every player, and the pool unless back already
        // did.
        progressHandler.removeCallbacks(progressUpdater);
        bojoGalakPlayer.release();
        tidaGunaPlayer.release();
        laliRasanePlayer.release();
        sayangViaVallenPlayer.release();
        jaranGoyangPlayer.release();
        jambuAlasPlayer.release();
        kerinduanPlayer.release();
        if (songPlayer != null) {
            songPlayer.release();
        }
        if (soundPool != null) {
            soundPool.release();
        }
        super.onDestroy();
    }

    /**
     * Reads the player's position and duration each second and shows them as text and a percent.
     * Example: at 45000 of 180000 ms it shows "00:00:45" and sets the bar to 25. While the song is
     * paused it keeps running and shows the same position.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int currentDuration = songPlayer.getCurrentPosition();
            int totalDuration = songPlayer.getDuration();
            currentPositionText.setText(formatDuration(String.valueOf(currentDuration)));
            progressBar.setProgress(calculatePercent(totalDuration, currentDuration));
            // Reposts itself on each run, so updates continue until onDestroy or the next
            // startProgressUpdates removes them.
            progressHandler.postDelayed(this, 1000);
        }
    };
    boolean openedAppSettings = false;
    /**
     * Handles three cases while read access is missing. When the system offers a rationale, after
     * an earlier denial, a dialog explains and yes asks again with code 100. Otherwise, if the
     * stored flag shows an earlier request, the system has stopped prompting, so a dialog offers
     * the app's settings screen. Otherwise this is the first request and it asks directly. With
     * access already granted it goes through checkStoragePermission, which loads the songs.
     */
    public void requestStoragePermissionWithRationale() {
        String[] readStoragePermission={ Manifest.permission.READ_EXTERNAL_STORAGE };
        if (ActivityCompat.checkSelfPermission(this,readStoragePermission[0]) != PackageManager.PERMISSION_GRANTED) {
                   if (ActivityCompat.shouldShowRequestPermissionRationale(this, readStoragePermission[0])) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        // The title and message are wrapped in a black font tag and parsed as
                        // HTML, so the dialog text renders black.
                        builder.setTitle(Html.fromHtml("<font color='#000000'>" + getString(R.string.text_permission_storage) + "</font>"));
                        builder.setMessage(Html.fromHtml("<font color='#000000'>" + getString(R.string.text_permission_storage_song) + "</font>"));
                        builder.setPositiveButton(getString(R.string.text_yes), (dialog, which) -> {
                            dialog.cancel();
                            chooseSongLayout.setVisibility(View.GONE);
                            boardLayout.setVisibility(View.VISIBLE);
                            ActivityCompat.requestPermissions(this, readStoragePermission,100);
                        });
                        builder.setNegativeButton(getString(R.string.text_no), (dialog, which) -> {
                            dialog.cancel();
                            chooseSongLayout.setVisibility(View.GONE);
                            boardLayout.setVisibility(View.VISIBLE);
                        });
                        builder.show();
                }
                    else if(permissionPrefs.getBoolean(readStoragePermission[0],false))
                        {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(Html.fromHtml("<font color='#000000'>" + getString(R.string.text_permission_storage) + "</font>"));
                        builder.setMessage(Html.fromHtml("<font color='#000000'>" + getString(R.string.text_permission_storage_song2) + "</font>"));
                        builder.setPositiveButton(getString(R.string.text_yes), (dialog, which) -> {
                            dialog.cancel();
                            openedAppSettings = true;
                            // The package URI points the system's app details screen at this app,
                            // where storage access can be switched on by hand.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivityForResult(intent,101);
                            Toast.makeText(getBaseContext(), "Go to Permissions to Allow Storage File", Toast.LENGTH_LONG).show();
                        });
                        builder.setNegativeButton(getString(R.string.text_no), (dialog, which) -> {
                            dialog.cancel();
                            chooseSongLayout.setVisibility(View.GONE);
                            boardLayout.setVisibility(View.VISIBLE);
                        });
                        builder.show();
                        }
                else {
                    ActivityCompat.requestPermissions(this, readStoragePermission, 100);
                }
            // Written on every call without access, once the chosen dialog is shown or the request
            // sent, not after the user answers. Example: first tap, no rationale and no flag, so a
            // direct request and the flag becomes true; after a denial with "don't ask again" the
            // next tap has no rationale but the flag is set, so the settings dialog appears.
            // commit saves the flag before returning.
            SharedPreferences.Editor editor = permissionPrefs.edit();
            editor.putBoolean(readStoragePermission[0], true);
            editor.commit();
            }
        else{
           checkStoragePermission();
        }
    }
}
