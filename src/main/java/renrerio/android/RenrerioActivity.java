/*
 * Runs a drum-pad screen with three parts: fourteen touch targets that play short samples from a
 * SoundPool, seven bundled tracks that loop, each with its own play and pause buttons, and a panel
 * that lists the device's music from the media store with play/pause, next, previous, a position
 * bar and volume. Starting any loop pauses the other loops and the chosen song, and starting a
 * song pauses every loop. currentSongIndex, songPlayer, songList and the adapter's playing flags
 * are shared by playSong and the list, next and previous handlers. Storage permission gates
 * loadSongs. The sample pool is rebuilt on every pause and resume.
 */
package renrerio.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RenrerioActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Index into songList of the row that is marked and played. It is static, so its value
     * outlives this activity instance. The next and previous handlers clamp it to 0..size-1.
     */
    static int currentSongIndex = 0;
    /**
     * The seven loop players start as empty players in initListViews. Each play click releases the
     * field's player and puts a newly created one in its place.
     */
    MediaPlayer laliRasanePlayer;
    MediaPlayer sayangPlayer;
    MediaPlayer jaranGoyangPlayer;
    MediaPlayer jambuAlasPlayer;
    MediaPlayer kerinduanPlayer;
    /**
     * Built in onCreate and rebuilt in both onPause and onResume. Back releases it and sets the
     * field to null.
     */
    private SoundPool soundPool;
    /**
     * These hold the ids that SoundPool.load returns. loadSoundPool copies them into soundIdMap
     * under pad indexes 1 to 14.
     */
    private int dungSoundId;
    private int tak1SoundId;
    private int tangSoundId;
    private int tungSoundId;
    private int dutSoundId;
    private int snareSoundId;
    private int kickSoundId;
    private int tom3SoundId;
    private int dongSoundId;
    private int machineDesSoundId;
    private int taktisSoundId;
    private int bellSoundId;
    private int crash2SoundId;
    private int crash3SoundId;
    private Button dumButton;
    private Button takButton;
    private Button plakButton;
    private Button pauseJaranGoyangButton;
    private Button playJambuAlasButton;
    private Button playKerinduanButton;
    private Button pauseJambuAlasButton;
    private Button pauseKerinduanButton;
    /**
     * Holds one flag, stored under the permission name, that is set after the permission is first
     * asked for. Once the flag is set and no rationale is due, requestStoragePermission offers the
     * settings screen instead of asking again.
     */
    private SharedPreferences permissionPrefs;
    private LinearLayout chooseSongBottomLayout;
    private AdView bannerAdView;
    private Context context;
    private TextView pickSongTextView;
    private TextView listSongTextView;
    private TextView listCurrentPositionText;
    private TextView listTotalDurationText;
    private SeekBar listProgressSeekBar;
    private Button tungButton;
    private Button dutButton;
    private Button snareButton;
    private Button kickButton;
    private Button pad1Button;
    private Button pad2Button;
    private Button pad3Button;
    private Button pad4Button;
    private ImageView crash1ImageView;
    private ImageView crash2ImageView;
    private ImageView crash3ImageView;
    private RelativeLayout listSongLayout;
    private RelativeLayout chooseSongLayout;
    private RecyclerView songRecyclerView;
    private TextView closeTextView;
    private RelativeLayout boardLayout;
    private Button playBojoButton;
    private Button pauseBojoButton;
    private Button playTiadaGunaButton;
    private Button pauseTiadaGunaButton;
    private Button playLaliRasaneButton;
    private Button pauseLaliRasaneButton;
    private Button playSayangButton;
    private Button pauseSayangButton;
    private Button playJaranGoyangButton;
    /**
     * Views of the choose-song panel, bound by initChooseViews and updated by playSong and
     * progressUpdater.
     */
    TextView currentPositionText;
    TextView totalDurationText;
    SeekBar progressSeekBar;
    ImageButton playPauseButton;
    ImageButton nextButton;
    ImageButton previousButton;
    /**
     * Null until a song is picked, and null again whenever the list, next or previous handlers
     * release it. playSong then builds it from the song's file path.
     */
    MediaPlayer songPlayer;
    /**
     * Built by loadSongs. setSongSelected calls it, so any path that marks a row needs a completed
     * load first.
     */
    SongAdapter songAdapter;
    MediaPlayer bojoGalakPlayer;
    MediaPlayer tiadaGunaPlayer;
    /**
     * Maps a pad index (1 to 14) to a sample id in the current pool. It is refilled 100 ms after
     * each loadSoundPool call, and the same keys are overwritten each time.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Integer> soundIdMap = new HashMap<>();
    private List<Song> songList = new ArrayList<>();
    /**
     * Created while the activity is constructed on the main thread, so progressUpdater runs on the
     * UI thread and may update views.
     */
    Handler handler = new Handler();
    /**
     * True while the choose or list panel covers the board. Back then closes the panel instead of
     * finishing.
     */
    boolean isPanelOpen = false;
    /**
     * Holds a single permission, and every use reads index 0.
     */
    String[] storagePermissions = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Set to true when the user is sent to this app's settings page.
     */
    private boolean openedSettings = false;

    /**
     * Integer percentage with truncation. For example, percentOf(25, 200000) gives 5000000 / 100 =
     * 50000. The product total * percent must fit in an int, so with percent at 100 the total can
     * be at most about 21,474,836.
     */
    private int percentOf(int percent, int total) {
        return (total * percent) / 100;
    }

    /**
     * Reads the columns by position 0 to 5, in the order of the projection in loadSongs. The two
     * must change together. Every song starts unmarked.
     */
    private Song readSong(Cursor cursor) {
        Song song = new Song();
        song.setId(cursor.getString(0));
        song.setArtist(cursor.getString(1));
        song.setTitle(cursor.getString(2));
        song.setPath(cursor.getString(3));
        song.setDisplayName(cursor.getString(4));
        song.setDuration(cursor.getString(5));
        song.setPlaying(false);
        return song;
    }

    /**
     * Parses a count of milliseconds written in decimal and formats it as hh:mm:ss, adding a
     * leading zero to any part below 10. For "3725000": 3725000 / 3600000 = 1 hour; the remainder
     * 125000 / 60000 = 2 minutes; the remainder 5000 / 1000 = 5 seconds; the result is "01:02:05".
     * Hours of 10 or more get no padding. A string that is not an integer makes parseInt throw
     * NumberFormatException.
     */
    private String formatTime(String time) {

        int convTime = Integer.parseInt(time);

        // One hour is 1000 * 60 * 60 = 3,600,000 ms. The minutes and seconds come from the
        // remainder after whole hours, then after whole minutes.
        int hours = convTime / ((1000 * 60) * 60);
        int minutes = (convTime % ((1000 * 60) * 60)) / (1000 * 60);
        int seconds = ((convTime % ((1000 * 60) * 60)) % (1000 * 60)) / 1000;

        String zeroHour = "0";
        String duration = "";

        if (hours < 10) {
            duration = duration + zeroHour;
        }
        duration = duration + hours + ":";

        if (minutes < 10) {
            duration = duration + zeroHour;
        }
        duration = duration + minutes + ":";

        if (seconds < 10) {
            duration = duration + zeroHour;
        }
        duration = duration + seconds;

        return duration;


    }

    /**
     * Sets the row's playing flag and redraws the whole list. The index must be within songList,
     * or get throws.
     */
    private void setSongSelected(int index, boolean isPlaying) {
        Song song = songList.get(index);
        song.setPlaying(isPlaying);
        songList.set(index, song);
        songAdapter.notifyDataSetChanged();

    }

    /**
     * A toggle with three cases. With no player, it creates one and starts the given song. With a
     * playing player, it pauses. With a paused player, it resumes. The chosenSong argument is used
     * only in the create case. In every case currentSongIndex decides which row is marked.
     */
    private void playSong(Song chosenSong){
        setSongSelected(currentSongIndex, true);

        // This branch is reached after the list click, next or previous handlers release the
        // player and set it to null, and before any song has been chosen, so play then starts
        // the song at currentSongIndex.
        if(songPlayer == null){
            // MediaPlayer.create prepares the player before it returns, so start can be called
            // straight after it.
            songPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(chosenSong.getPath()));
            // create gives null for a file it cannot open or decode: the row is unmarked again
            // and the position updates of the previous song end.
            if (songPlayer == null) {
                setSongSelected(currentSongIndex, false);
                handler.removeCallbacks(progressUpdater);
                return;
            }
            // startProgressUpdates resets the one-second position chain for the new player. A song
            // and the loops never sound together: any playing loop is paused, and every loop's
            // button pair is set back to play.
            songPlayer.start();
            playPauseButton.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
            // A song without a duration in the media store shows the player's own.
            totalDurationText.setText(formatTime(chosenSong.getDuration() != null ? chosenSong.getDuration() : String.valueOf(songPlayer.getDuration())));
            startProgressUpdates();
            if (bojoGalakPlayer.isPlaying() || tiadaGunaPlayer.isPlaying() || laliRasanePlayer.isPlaying() || sayangPlayer.isPlaying() || jaranGoyangPlayer.isPlaying() || jambuAlasPlayer.isPlaying() || kerinduanPlayer.isPlaying()) {
                bojoGalakPlayer.pause();
                tiadaGunaPlayer.pause();
                laliRasanePlayer.pause();
                sayangPlayer.pause();
                jaranGoyangPlayer.pause();
                jambuAlasPlayer.pause();
                kerinduanPlayer.pause();
                playBojoButton.setVisibility(View.VISIBLE);
                pauseBojoButton.setVisibility(View.GONE);
                playTiadaGunaButton.setVisibility(View.VISIBLE);
                pauseTiadaGunaButton.setVisibility(View.GONE);
                playLaliRasaneButton.setVisibility(View.VISIBLE);
                pauseLaliRasaneButton.setVisibility(View.GONE);
                playSayangButton.setVisibility(View.VISIBLE);
                pauseSayangButton.setVisibility(View.GONE);
                playJaranGoyangButton.setVisibility(View.VISIBLE);
                pauseJaranGoyangButton.setVisibility(View.GONE);
                playJambuAlasButton.setVisibility(View.VISIBLE);
                pauseJambuAlasButton.setVisibility(View.GONE);
                playKerinduanButton.setVisibility(View.VISIBLE);
                pauseKerinduanButton.setVisibility(View.GONE);
            }
        }
        else if(songPlayer.isPlaying()){
            setSongSelected(currentSongIndex, false);
            songPlayer.pause();
            playPauseButton.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);

        }
        else {
            setSongSelected(currentSongIndex, true);
            songPlayer.start();
            if (bojoGalakPlayer.isPlaying() || tiadaGunaPlayer.isPlaying() || laliRasanePlayer.isPlaying() || sayangPlayer.isPlaying() || jaranGoyangPlayer.isPlaying() || jambuAlasPlayer.isPlaying() || kerinduanPlayer.isPlaying()) {
                bojoGalakPlayer.pause();
                tiadaGunaPlayer.pause();
                laliRasanePlayer.pause();
                sayangPlayer.pause();
                jaranGoyangPlayer.pause();
                jambuAlasPlayer.pause();
                kerinduanPlayer.pause();
                playBojoButton.setVisibility(View.VISIBLE);
                pauseBojoButton.setVisibility(View.GONE);
                playTiadaGunaButton.setVisibility(View.VISIBLE);
                pauseTiadaGunaButton.setVisibility(View.GONE);
                playLaliRasaneButton.setVisibility(View.VISIBLE);
                pauseLaliRasaneButton.setVisibility(View.GONE);
                playSayangButton.setVisibility(View.VISIBLE);
                pauseSayangButton.setVisibility(View.GONE);
                playJaranGoyangButton.setVisibility(View.VISIBLE);
                pauseJaranGoyangButton.setVisibility(View.GONE);
                playJambuAlasButton.setVisibility(View.VISIBLE);
                pauseJambuAlasButton.setVisibility(View.GONE);
                playKerinduanButton.setVisibility(View.VISIBLE);
                pauseKerinduanButton.setVisibility(View.GONE);
            }
            playPauseButton.setImageResource(android.R.drawable.ic_media_pause);

        }

    }
    /**
     * Plays the pad's sample on ACTION_DOWN, or when the event is null, at full volume on both
     * channels, priority 0, no repeat and normal rate. It returns true, so the view receives the
     * rest of the gesture. Move and up events reach this method too, but they play nothing, so one
     * press gives one hit.
     */
    private boolean onPadTouch(int padIndex, MotionEvent event, View v) {
        if (event == null || event.getAction() == MotionEvent.ACTION_DOWN) {
            soundPool.play(soundIdMap.get(padIndex), 1, 1, 0, 0, 1);
        }

        return true;
    }

    /**
     * Request code 1 sends the result to onRequestPermissionsResult, which loads songs only if the
     * permission is granted. When the permission is already held, songs load right away.
     */
    private void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        } else {
            loadSongs();
        }
    }

    /**
     * The DATA column gives the file path that playSong later opens, and the IS_MUSIC filter
     * leaves out ringtones and other audio not marked as music. managedQuery hands the cursor to
     * the activity, which manages its lifecycle, so the cursor is not closed here.
     */
    private void loadSongs() {
        String[] getSongArgs = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION};
        String getSongWhere = MediaStore.Audio.Media.IS_MUSIC + " != 0";

        Cursor getSongCursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, getSongArgs, getSongWhere, null, null);
        // Songs may be loaded again on each grant or each visit to the panel, so the list is
        // cleared first to avoid duplicate rows.
        songList.clear();
        while (getSongCursor.moveToNext()) {
            songList.add(readSong(getSongCursor));
        }
        // Hide bottom layout if user doesn't have any song. The layout hides it until songs have
        // loaded, so play, next and previous never act on an empty list.
        if (songList.size() == 0) {
            chooseSongBottomLayout.setVisibility(View.GONE);
        } else {
            chooseSongBottomLayout.setVisibility(View.VISIBLE);
        }
        // Each load builds a new adapter over the same list object and swaps it into the view.
        songAdapter = new SongAdapter(context, songList);
        songRecyclerView.setAdapter(songAdapter);
        songRecyclerView.setNestedScrollingEnabled(true);
        // Row click: the old row is unmarked, the index moves, and the old player is released and
        // set to null. playSong then takes its create branch and starts the clicked song from the
        // beginning.
        songAdapter.setOnItemClickListener((view, position) -> {
            setSongSelected(currentSongIndex, false);
            currentSongIndex = position;
            if (songPlayer != null) {
                songPlayer.release();
                songPlayer = null;
            }
            playSong(songList.get(currentSongIndex));
        });

    }


    /**
     * The first update runs after one second. progressUpdater then reschedules itself every second
     * on the same handler. A chain already running is removed first, so only one runs.
     */
    private void startProgressUpdates(){
        handler.removeCallbacks(progressUpdater);
        handler.postDelayed(progressUpdater, 1000);

    }

    /**
     * Shows songPlayer's position as hh:mm:ss once a second. Only the text changes;
     * progressSeekBar is not moved here. Each run posts itself again, so the chain lasts until
     * removeCallbacks is called.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int currentPosition = songPlayer.getCurrentPosition();

            currentPositionText.setText(formatTime(String.valueOf(currentPosition)));
            handler.postDelayed(this, 1000);

        }
    };

    /**
     * If the permission is missing, one of three paths runs. If a rationale is due, a dialog
     * explains and then asks with code 100. If the stored flag is set, a dialog offers the
     * settings page. Otherwise the request is sent directly. On the first call no rationale is due
     * and the flag is unset, so the request goes out plainly. If the permission is already held,
     * checkStoragePermission reloads the songs.
     */
    public void requestStoragePermission() {
        if (ActivityCompat.checkSelfPermission(this, storagePermissions[0]) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, storagePermissions[0])) {
                // The title and message are wrapped in HTML font tags so the text shows in black,
                // whatever the dialog theme.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                // set title
                alertDialogBuilder.setTitle(Html.fromHtml("<font color='#000000'>"+getString(R.string.text_permission_storage)+"</font>"));

                // set dialog message
                alertDialogBuilder
                        .setMessage(Html.fromHtml("<font color='#000000'>"+getString(R.string.text_permission_storage_song)+"</font>"))
                        .setPositiveButton(getString(R.string.text_yes),(dialog,id)
                                -> {
                            // The click that called this method has already shown the choose
                            // panel. Yes hides it again and returns to the board before asking,
                            // and onRequestPermissionsResult then loads the songs.
                            dialog.cancel();
                            chooseSongLayout.setVisibility(View.GONE);
                            boardLayout.setVisibility(View.VISIBLE);
                            ActivityCompat.requestPermissions(RenrerioActivity.this, storagePermissions, 100);
                        })
                        .setNegativeButton(getString(R.string.text_no),(dialog,id)
                                -> {
                            // No leaves the permission unasked and returns to the board.
                            dialog.cancel();
                            chooseSongLayout.setVisibility(View.GONE);
                            boardLayout.setVisibility(View.VISIBLE);
                        });

                alertDialogBuilder.show();

            } else if (permissionPrefs.getBoolean(storagePermissions[0], false)) {
                //open app settings
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                // set title
                alertDialogBuilder.setTitle(Html.fromHtml("<font color='#000000'>"+getString(R.string.text_permission_storage)+"</font>"))
                        .setMessage(Html.fromHtml("<font color='#000000'>"+getString(R.string.text_permission_storage_song2)+"</font>"))
                        .setPositiveButton(getString(R.string.text_yes),(dialog, id) -> {
                            dialog.cancel();
                            // A package URI for this app opens its details page, where the user
                            // can grant the permission by hand. The request code 101 has no result
                            // handler in this class.
                            openedSettings = true;
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, 101);
                            Toast.makeText(getBaseContext(), "Go to Permissions to Allow Storage File", Toast.LENGTH_LONG).show();
                        })
                        .setNegativeButton(getString(R.string.text_no),(dialog, id) -> {
                            dialog.cancel();
                            chooseSongLayout.setVisibility(View.GONE);
                            boardLayout.setVisibility(View.VISIBLE);
                        });

                alertDialogBuilder.show();
            } else {
                //just request the permission
                ActivityCompat.requestPermissions(this, storagePermissions, 100);
            }

            // The flag is written on every pass that finds the permission missing, whichever path
            // ran. commit writes it before returning.
            SharedPreferences.Editor editor = permissionPrefs.edit();
            editor.putBoolean(storagePermissions[0],true);
            editor.commit();
        } else {

            checkStoragePermission();
        }
    }

    /**
     * Must run before bindPadTouchListeners, which calls methods on these fields.
     */
    public void bindPadViews(){
        dumButton = findViewById(R.id.btn_dum);
        takButton = findViewById(R.id.btn_tak);
        plakButton = findViewById(R.id.btn_plak);
        tungButton = findViewById(R.id.btn_tung);
        dutButton = findViewById(R.id.btn_dut);
        snareButton = findViewById(R.id.btn_snare);
        kickButton = findViewById(R.id.btn_kick);
        pad1Button = findViewById(R.id.btn_1);
        pad2Button = findViewById(R.id.btn_2);
        pad3Button = findViewById(R.id.btn_3);
        pad4Button = findViewById(R.id.btn_4);
        pickSongTextView = findViewById(R.id.btn_pilih_lagu);
        listSongTextView= findViewById(R.id.btn_list_lagu);
        crash1ImageView = findViewById(R.id.btn_crash1);
        crash2ImageView = findViewById(R.id.btn_crash2);
        crash3ImageView = findViewById(R.id.btn_crash3);
        boardLayout = findViewById(R.id.ll_board);

    }

    /**
     * Binds the list panel and gives each loop field an empty player. This way the isPlaying,
     * pause, stop and setVolume calls made by other handlers have an object to act on before any
     * play click.
     */
    public void initListViews(){
        listSongLayout=findViewById(R.id.layout_list_song);
        listCurrentPositionText = findViewById(R.id.songCurrentPositionListSong);
        listProgressSeekBar = findViewById(R.id.songProgressListSong);
        listTotalDurationText = findViewById(R.id.songTotalDurationLisSong);
        playBojoButton = findViewById(R.id.btn_play);
        pauseBojoButton = findViewById(R.id.btn_pause);
        playTiadaGunaButton = findViewById(R.id.btn_play1);
        pauseTiadaGunaButton = findViewById(R.id.btn_pause1);
        playLaliRasaneButton = findViewById(R.id.btn_play3);
        pauseLaliRasaneButton = findViewById(R.id.btn_pause3);
        playSayangButton = findViewById(R.id.btn_play4);
        pauseSayangButton = findViewById(R.id.btn_pause4);
        playJaranGoyangButton = findViewById(R.id.btn_play5);
        pauseJaranGoyangButton = findViewById(R.id.btn_pause5);
        playJambuAlasButton = findViewById(R.id.btn_play6);
        pauseJambuAlasButton = findViewById(R.id.btn_pause6);
        playKerinduanButton = findViewById(R.id.btn_play7);
        pauseKerinduanButton = findViewById(R.id.btn_pause7);
        bojoGalakPlayer = new MediaPlayer();
        tiadaGunaPlayer = new MediaPlayer();
        laliRasanePlayer = new MediaPlayer();
        sayangPlayer = new MediaPlayer();
        jaranGoyangPlayer = new MediaPlayer();
        jambuAlasPlayer = new MediaPlayer();
        kerinduanPlayer = new MediaPlayer();
        bojoGalakPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        tiadaGunaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        laliRasanePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        sayangPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        jaranGoyangPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        jambuAlasPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        kerinduanPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        playBojoButton.setOnClickListener(v -> {
            Toast.makeText(context,"Music Playing Bojo Galak" ,Toast.LENGTH_LONG).show();
            // Each play click releases the loop's previous player and replaces the field with a
            // new player for the bundled track. The field then points at that new player.
            bojoGalakPlayer.release();
            bojoGalakPlayer =  MediaPlayer.create(context,R.raw.bojo_galak);
            // The identity check makes the callback start and loop only the player that the field
            // holds at that moment.
            bojoGalakPlayer.setOnPreparedListener(mp -> {
                if (mp==bojoGalakPlayer){
                    bojoGalakPlayer.start();
                    bojoGalakPlayer.setLooping(true);
                }
            });
            // The button pair shows state: a visible pause button means this loop was started.
            // onResume reads the same visibility for the last three loops.
            playBojoButton.setVisibility(View.GONE);
            pauseBojoButton.setVisibility(View.VISIBLE);
           // Only the other six loops are paused, and their button pairs reset. The loop just
           // created is left alone.
           if (tiadaGunaPlayer.isPlaying() || laliRasanePlayer.isPlaying() || sayangPlayer.isPlaying() || jaranGoyangPlayer.isPlaying() || jambuAlasPlayer.isPlaying()|| kerinduanPlayer.isPlaying()){
               tiadaGunaPlayer.pause();
               laliRasanePlayer.pause();
               sayangPlayer.pause();
               jaranGoyangPlayer.pause();
               jambuAlasPlayer.pause();
               kerinduanPlayer.pause();
               playTiadaGunaButton.setVisibility(View.VISIBLE);
               pauseTiadaGunaButton.setVisibility(View.GONE);
               playLaliRasaneButton.setVisibility(View.VISIBLE);
               pauseLaliRasaneButton.setVisibility(View.GONE);
               playSayangButton.setVisibility(View.VISIBLE);
               pauseSayangButton.setVisibility(View.GONE);
               playJaranGoyangButton.setVisibility(View.VISIBLE);
               pauseJaranGoyangButton.setVisibility(View.GONE);
               playJambuAlasButton.setVisibility(View.VISIBLE);
               pauseJambuAlasButton.setVisibility(View.GONE);
               playKerinduanButton.setVisibility(View.VISIBLE);
               pauseKerinduanButton.setVisibility(View.GONE);
           }
           // The chosen song is paused too, so only the loop is heard. Its row mark and play icon
           // are left as they were.
           if (songPlayer!=null){
               if (songPlayer.isPlaying()){
                   songPlayer.pause();
               }
           }

        });
        // Pausing keeps the player's position. The next play click still releases it and builds a
        // new player, so the loop restarts from the beginning.
        pauseBojoButton.setOnClickListener(v -> {
            bojoGalakPlayer.pause();
            playBojoButton.setVisibility(View.VISIBLE);
            pauseBojoButton.setVisibility(View.GONE);

        });
        // Same pattern as the first loop, using the tiada_guna resource. It pauses every other
        // loop and the song.
        playTiadaGunaButton.setOnClickListener(v -> {
            Toast.makeText(context,"tida guna" ,Toast.LENGTH_LONG).show();
            tiadaGunaPlayer.release();
            tiadaGunaPlayer =  MediaPlayer.create(context,R.raw.tiada_guna);
            tiadaGunaPlayer.setOnPreparedListener(mp -> {
                if (mp==tiadaGunaPlayer){
                    tiadaGunaPlayer.start();
                    tiadaGunaPlayer.setLooping(true);
                }
            });
            playTiadaGunaButton.setVisibility(View.GONE);
            pauseTiadaGunaButton.setVisibility(View.VISIBLE);
            if (bojoGalakPlayer.isPlaying() || laliRasanePlayer.isPlaying() || sayangPlayer.isPlaying() || jaranGoyangPlayer.isPlaying() || jambuAlasPlayer.isPlaying()|| kerinduanPlayer.isPlaying()) {
                bojoGalakPlayer.pause();
                laliRasanePlayer.pause();
                sayangPlayer.pause();
                jaranGoyangPlayer.pause();
                jambuAlasPlayer.pause();
                kerinduanPlayer.pause();
                playBojoButton.setVisibility(View.VISIBLE);
                pauseBojoButton.setVisibility(View.GONE);
                playLaliRasaneButton.setVisibility(View.VISIBLE);
                pauseLaliRasaneButton.setVisibility(View.GONE);
                playSayangButton.setVisibility(View.VISIBLE);
                pauseSayangButton.setVisibility(View.GONE);
                playJaranGoyangButton.setVisibility(View.VISIBLE);
                pauseJaranGoyangButton.setVisibility(View.GONE);
                playJambuAlasButton.setVisibility(View.VISIBLE);
                pauseJambuAlasButton.setVisibility(View.GONE);
                playKerinduanButton.setVisibility(View.VISIBLE);
                pauseKerinduanButton.setVisibility(View.GONE);
            }
            if (songPlayer!=null){
                if (songPlayer.isPlaying()){
                    songPlayer.pause();
                }
            }

        });

        pauseTiadaGunaButton.setOnClickListener(v -> {
            tiadaGunaPlayer.pause();
            playTiadaGunaButton.setVisibility(View.VISIBLE);
            pauseTiadaGunaButton.setVisibility(View.GONE);

        });

        // Same pattern, using lali_rasane, here written as an anonymous class rather than a
        // lambda.
        playLaliRasaneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context,"lali rasane" ,Toast.LENGTH_LONG).show();
                laliRasanePlayer.release();
                laliRasanePlayer =  MediaPlayer.create(context,R.raw.lali_rasane);
                laliRasanePlayer.setOnPreparedListener(new OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (mp==laliRasanePlayer){
                            laliRasanePlayer.start();
                            laliRasanePlayer.setLooping(true);
                        }
                    }
                });
                playLaliRasaneButton.setVisibility(View.GONE);
                pauseLaliRasaneButton.setVisibility(View.VISIBLE);
                if (bojoGalakPlayer.isPlaying() || tiadaGunaPlayer.isPlaying() || sayangPlayer.isPlaying() || jaranGoyangPlayer.isPlaying() || jambuAlasPlayer.isPlaying() || kerinduanPlayer.isPlaying()) {
                    bojoGalakPlayer.pause();
                    tiadaGunaPlayer.pause();
                    sayangPlayer.pause();
                    jaranGoyangPlayer.pause();
                    jambuAlasPlayer.pause();
                    kerinduanPlayer.pause();
                    playBojoButton.setVisibility(View.VISIBLE);
                    pauseBojoButton.setVisibility(View.GONE);
                    playTiadaGunaButton.setVisibility(View.VISIBLE);
                    pauseTiadaGunaButton.setVisibility(View.GONE);
                    playSayangButton.setVisibility(View.VISIBLE);
                    pauseSayangButton.setVisibility(View.GONE);
                    playJaranGoyangButton.setVisibility(View.VISIBLE);
                    pauseJaranGoyangButton.setVisibility(View.GONE);
                    playJambuAlasButton.setVisibility(View.VISIBLE);
                    pauseJambuAlasButton.setVisibility(View.GONE);
                    playKerinduanButton.setVisibility(View.VISIBLE);
                    pauseKerinduanButton.setVisibility(View.GONE);
                }
                if (songPlayer!=null){
                    if (songPlayer.isPlaying()){
                        songPlayer.pause();
                    }
                }

            }
        });

        pauseLaliRasaneButton.setOnClickListener(v -> {
            laliRasanePlayer.pause();
            playLaliRasaneButton.setVisibility(View.VISIBLE);
            pauseLaliRasaneButton.setVisibility(View.GONE);

        });

        // Same pattern, using sayang_via_vallen.
        playSayangButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context,"Via Vallen Sayang" ,Toast.LENGTH_LONG).show();
                sayangPlayer.release();
                sayangPlayer =  MediaPlayer.create(context,R.raw.sayang_via_vallen);
                sayangPlayer.setOnPreparedListener(new OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (mp==sayangPlayer){
                            sayangPlayer.start();
                            sayangPlayer.setLooping(true);
                        }
                    }
                });
                playSayangButton.setVisibility(View.GONE);
                pauseSayangButton.setVisibility(View.VISIBLE);
                if (bojoGalakPlayer.isPlaying() || tiadaGunaPlayer.isPlaying() || laliRasanePlayer.isPlaying() || jaranGoyangPlayer.isPlaying() || jambuAlasPlayer.isPlaying() || kerinduanPlayer.isPlaying()) {
                    bojoGalakPlayer.pause();
                    tiadaGunaPlayer.pause();
                    laliRasanePlayer.pause();
                    jaranGoyangPlayer.pause();
                    jambuAlasPlayer.pause();
                    kerinduanPlayer.pause();
                    playBojoButton.setVisibility(View.VISIBLE);
                    pauseBojoButton.setVisibility(View.GONE);
                    playTiadaGunaButton.setVisibility(View.VISIBLE);
                    pauseTiadaGunaButton.setVisibility(View.GONE);
                    playLaliRasaneButton.setVisibility(View.VISIBLE);
                    pauseLaliRasaneButton.setVisibility(View.GONE);
                    playJaranGoyangButton.setVisibility(View.VISIBLE);
                    pauseJaranGoyangButton.setVisibility(View.GONE);
                    playJambuAlasButton.setVisibility(View.VISIBLE);
                    pauseJambuAlasButton.setVisibility(View.GONE);
                    playKerinduanButton.setVisibility(View.VISIBLE);
                    pauseKerinduanButton.setVisibility(View.GONE);
                }
                if (songPlayer!=null){
                    if (songPlayer.isPlaying()){
                        songPlayer.pause();
                    }
                }

            }
        });

        pauseSayangButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sayangPlayer.pause();
                playSayangButton.setVisibility(View.VISIBLE);
                pauseSayangButton.setVisibility(View.GONE);
            }
        });

        // Same pattern, using jaran_goyang. This loop is one of the three that onPause only pauses
        // and onResume can restart.
        playJaranGoyangButton.setOnClickListener(v -> {
            Toast.makeText(context,"Via Jaran Goyang" ,Toast.LENGTH_LONG).show();
            jaranGoyangPlayer.release();
            jaranGoyangPlayer =  MediaPlayer.create(context,R.raw.jaran_goyang);
            jaranGoyangPlayer.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp==jaranGoyangPlayer){
                        jaranGoyangPlayer.start();
                        jaranGoyangPlayer.setLooping(true);
                    }
                }
            });
            playJaranGoyangButton.setVisibility(View.GONE);
            pauseJaranGoyangButton.setVisibility(View.VISIBLE);
            if (bojoGalakPlayer.isPlaying() || tiadaGunaPlayer.isPlaying() || laliRasanePlayer.isPlaying() || sayangPlayer.isPlaying() || jambuAlasPlayer.isPlaying()|| kerinduanPlayer.isPlaying()) {
                bojoGalakPlayer.pause();
                tiadaGunaPlayer.pause();
                laliRasanePlayer.pause();
                sayangPlayer.pause();
                jambuAlasPlayer.pause();
                kerinduanPlayer.pause();
                playBojoButton.setVisibility(View.VISIBLE);
                pauseBojoButton.setVisibility(View.GONE);
                playTiadaGunaButton.setVisibility(View.VISIBLE);
                pauseTiadaGunaButton.setVisibility(View.GONE);
                playLaliRasaneButton.setVisibility(View.VISIBLE);
                pauseLaliRasaneButton.setVisibility(View.GONE);
                playSayangButton.setVisibility(View.VISIBLE);
                pauseSayangButton.setVisibility(View.GONE);
                playJambuAlasButton.setVisibility(View.VISIBLE);
                pauseJambuAlasButton.setVisibility(View.GONE);
                playKerinduanButton.setVisibility(View.VISIBLE);
                pauseKerinduanButton.setVisibility(View.GONE);
            }
            if (songPlayer!=null){
                if (songPlayer.isPlaying()){
                    songPlayer.pause();
                }
            }

        });
        pauseJaranGoyangButton.setOnClickListener(v -> {
            jaranGoyangPlayer.pause();
            playJaranGoyangButton.setVisibility(View.VISIBLE);
            pauseJaranGoyangButton.setVisibility(View.GONE);

        });
        // Same pattern, using jambu_alas. It is also paused, not stopped, by onPause.
        playJambuAlasButton.setOnClickListener(v -> {
            Toast.makeText(context,"Jambu Alas" ,Toast.LENGTH_LONG).show();
            jambuAlasPlayer.release();
            jambuAlasPlayer =  MediaPlayer.create(context,R.raw.jambu_alas);
            jambuAlasPlayer.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp==jambuAlasPlayer){
                        jambuAlasPlayer.start();
                        jambuAlasPlayer.setLooping(true);
                    }
                }
            });
            playJambuAlasButton.setVisibility(View.GONE);
            pauseJambuAlasButton.setVisibility(View.VISIBLE);
            if (bojoGalakPlayer.isPlaying() || tiadaGunaPlayer.isPlaying() || laliRasanePlayer.isPlaying() || sayangPlayer.isPlaying() || jaranGoyangPlayer.isPlaying()|| kerinduanPlayer.isPlaying()) {
                bojoGalakPlayer.pause();
                tiadaGunaPlayer.pause();
                laliRasanePlayer.pause();
                sayangPlayer.pause();
                jaranGoyangPlayer.pause();
                kerinduanPlayer.pause();
                playBojoButton.setVisibility(View.VISIBLE);
                pauseBojoButton.setVisibility(View.GONE);
                playTiadaGunaButton.setVisibility(View.VISIBLE);
                pauseTiadaGunaButton.setVisibility(View.GONE);
                playLaliRasaneButton.setVisibility(View.VISIBLE);
                pauseLaliRasaneButton.setVisibility(View.GONE);
                playSayangButton.setVisibility(View.VISIBLE);
                pauseSayangButton.setVisibility(View.GONE);
                playJaranGoyangButton.setVisibility(View.VISIBLE);
                pauseJaranGoyangButton.setVisibility(View.GONE);
                playKerinduanButton.setVisibility(View.VISIBLE);
                pauseKerinduanButton.setVisibility(View.GONE);
            }
            if (songPlayer!=null){
                if (songPlayer.isPlaying()){
                    songPlayer.pause();
                }
            }

        });
        pauseJambuAlasButton.setOnClickListener(v -> {
            jambuAlasPlayer.pause();
            playJambuAlasButton.setVisibility(View.VISIBLE);
            pauseJambuAlasButton.setVisibility(View.GONE);

        });
        // Same pattern, using kerinduan. It is the last of the loops that onResume restarts when
        // its pause button shows.
        playKerinduanButton.setOnClickListener(v -> {
            Toast.makeText(context,"Kerinduan" ,Toast.LENGTH_LONG).show();
            kerinduanPlayer.release();
            kerinduanPlayer =  MediaPlayer.create(context,R.raw.kerinduan);
            kerinduanPlayer.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp==kerinduanPlayer){
                        kerinduanPlayer.start();
                        kerinduanPlayer.setLooping(true);
                    }
                }
            });
            playKerinduanButton.setVisibility(View.GONE);
            pauseKerinduanButton.setVisibility(View.VISIBLE);
            if (bojoGalakPlayer.isPlaying() || tiadaGunaPlayer.isPlaying() || laliRasanePlayer.isPlaying() || sayangPlayer.isPlaying() || jaranGoyangPlayer.isPlaying()|| jambuAlasPlayer.isPlaying()) {
                bojoGalakPlayer.pause();
                tiadaGunaPlayer.pause();
                laliRasanePlayer.pause();
                sayangPlayer.pause();
                jaranGoyangPlayer.pause();
                jambuAlasPlayer.pause();
                playBojoButton.setVisibility(View.VISIBLE);
                pauseBojoButton.setVisibility(View.GONE);
                playTiadaGunaButton.setVisibility(View.VISIBLE);
                pauseTiadaGunaButton.setVisibility(View.GONE);
                playLaliRasaneButton.setVisibility(View.VISIBLE);
                pauseLaliRasaneButton.setVisibility(View.GONE);
                playSayangButton.setVisibility(View.VISIBLE);
                pauseSayangButton.setVisibility(View.GONE);
                playJaranGoyangButton.setVisibility(View.VISIBLE);
                pauseJaranGoyangButton.setVisibility(View.GONE);
                playJambuAlasButton.setVisibility(View.VISIBLE);
                pauseJambuAlasButton.setVisibility(View.GONE);
            }
            if (songPlayer!=null){
                if (songPlayer.isPlaying()){
                    songPlayer.pause();
                }
            }

        });
        pauseKerinduanButton.setOnClickListener(v -> {
            kerinduanPlayer.pause();
            playKerinduanButton.setVisibility(View.VISIBLE);
            pauseKerinduanButton.setVisibility(View.GONE);

        });
        // One volume setting for all seven loops. It applies to the player objects present when
        // the bar moves.
        SeekBar volumecontrol = findViewById(R.id.volumelistsong);
        volumecontrol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Logarithmic volume curve, held at 1 where the log of 0 at the bar's end would
                // give infinity.
                float volume=Math.min(1f, (float)(1-(Math.log(100-progress)/Math.log(100))));
                bojoGalakPlayer.setVolume(volume,volume);
                tiadaGunaPlayer.setVolume(volume,volume);
                laliRasanePlayer.setVolume(volume,volume);
                sayangPlayer.setVolume(volume,volume);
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
     * Binds the choose-song panel and wires its controls. It must run before loadSongs, which uses
     * songRecyclerView and chooseSongBottomLayout.
     */
    public void initChooseViews(){
        chooseSongLayout = findViewById(R.id.layout_choose_song);
        closeTextView = findViewById(R.id.btn_close);
        songRecyclerView = findViewById(R.id.songRecyclerView);
        chooseSongBottomLayout = findViewById(R.id.llbottom_choose_song);
        songRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        totalDurationText = findViewById(R.id.songTotalDuration);
        currentPositionText = findViewById(R.id.songCurrentPosition);
        progressSeekBar = findViewById(R.id.songProgress);
        playPauseButton = findViewById(R.id.btnPlayChooseSong);
        nextButton = findViewById(R.id.btnNext);
        previousButton = findViewById(R.id.btnPrevious);
        // Close hides the panel with INVISIBLE, while the other paths use GONE. Playback is not
        // touched, so a song keeps playing behind the board.
        closeTextView.setOnClickListener(v ->{
            chooseSongLayout.setVisibility(View.INVISIBLE);
            isPanelOpen = false;
            boardLayout.setVisibility(View.VISIBLE);
        });


        // Acts on the song at currentSongIndex, toggling between start, pause and resume through
        // playSong.
        playPauseButton.setOnClickListener(v ->{
            playSong(songList.get(currentSongIndex));

        });

        // At the last song the index is stepped back to where it was. For example, with 3 songs at
        // index 2, it goes to 3, then back to 2. The player is still released, so the last song
        // restarts from the beginning.
        nextButton.setOnClickListener(v ->{
            setSongSelected(currentSongIndex, false);
            currentSongIndex++;
           if(currentSongIndex >= songList.size()){
                currentSongIndex--;
            }

           if (songPlayer != null) {
                songPlayer.release();
                songPlayer = null;
            }
            playSong(songList.get(currentSongIndex));
        });

        // At the first song the index is clamped to 0, so previous restarts that song from the
        // beginning.
        previousButton.setOnClickListener(v->{
            setSongSelected(currentSongIndex, false);
            currentSongIndex--;
            if (currentSongIndex < 0 ) {
                currentSongIndex = 0;
            }
            if (songPlayer != null) {
                songPlayer.release();
                songPlayer = null;
            }
            playSong(songList.get(currentSongIndex));
        });
        // Uses the same curve as the loop volume, but sets only songPlayer.
        SeekBar volumecontrol = findViewById(R.id.volumechoosesong);
        volumecontrol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Logarithmic volume curve, held at 1 like the loop volume. There is no song
                // player until a song is chosen.
                float volume=Math.min(1f, (float)(1-(Math.log(100-progress)/Math.log(100))));
                if (songPlayer!=null){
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
     * After a 100 ms delay on a new main-thread Handler, this loads fourteen samples into the pool
     * the field holds at that moment, then maps pad indexes 1 to 14 to them in the order
     * bindPadTouchListeners uses. Loading finishes in the background, so a pad can sound only once
     * its sample is decoded.
     */
    public void loadSoundPool() {
        new Handler().postDelayed(() -> {
            dungSoundId = soundPool.load(context, R.raw.dung, 1);
            tak1SoundId = soundPool.load(context, R.raw.tak1, 1);
            tangSoundId = soundPool.load(context, R.raw.tang, 1);
            tungSoundId = soundPool.load(context, R.raw.tung, 1);
            dutSoundId = soundPool.load(context, R.raw.dut, 1);
            snareSoundId = soundPool.load(context, R.raw.snare, 1);
            kickSoundId = soundPool.load(context, R.raw.kick, 1);
            tom3SoundId = soundPool.load(context, R.raw.tom3, 1);
            dongSoundId = soundPool.load(context, R.raw.dong, 1);
            machineDesSoundId = soundPool.load(context, R.raw.machine_des, 1);
            taktisSoundId = soundPool.load(context, R.raw.taktis, 1);
            bellSoundId = soundPool.load(context, R.raw.bell, 1);
            crash2SoundId = soundPool.load(context, R.raw.crash2, 1);
            crash3SoundId = soundPool.load(context, R.raw.crash3, 1);
            soundIdMap.put(1,dungSoundId);
            soundIdMap.put(2,tak1SoundId);
            soundIdMap.put(3,tangSoundId);
            soundIdMap.put(4,tungSoundId);
            soundIdMap.put(5,dutSoundId);
            soundIdMap.put(6,snareSoundId);
            soundIdMap.put(7,kickSoundId);
            soundIdMap.put(8,tom3SoundId);
            soundIdMap.put(9,dongSoundId);
            soundIdMap.put(10,machineDesSoundId);
            soundIdMap.put(11,taktisSoundId);
            soundIdMap.put(12,bellSoundId);
            soundIdMap.put(13,crash2SoundId);
            soundIdMap.put(14,crash3SoundId);
        }, 100);
    }



    /**
     * The first back press closes an open panel. A back press with no panel open stops every
     * player, releases the pool, and finishes with RESULT_OK and an empty Intent.
     */
    @Override
    public void onBackPressed(){
        if (isPanelOpen){
            boardLayout.setVisibility(View.VISIBLE);
            chooseSongLayout.setVisibility(View.GONE);
            listSongLayout.setVisibility(View.GONE);
            isPanelOpen = false;
        }
        else {
            bojoGalakPlayer.stop();
            tiadaGunaPlayer.stop();
            laliRasanePlayer.stop();
            sayangPlayer.stop();
            jaranGoyangPlayer.stop();
            jambuAlasPlayer.stop();
            kerinduanPlayer.stop();
            if (songPlayer!=null){
                songPlayer.stop();
            }


            soundPool.stop(1);
            soundPool.release();
            // The null field lets the onPause that follows finish skip releasing the pool a second
            // time.
            soundPool = null;
            setResult(AppCompatActivity.RESULT_OK, new Intent());
            finish();
            }
    }



    /**
     * The order matters. The pool must exist before loadSoundPool runs. Pad views must be bound
     * before their listeners are set. Both panels must be bound before checkStoragePermission,
     * which may call loadSongs at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep the screen on.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_renrerio_3);

        context = this;

        // A 50-dp banner, whose unit id comes from a string resource, is added to its container
        // and loaded when the screen opens.
        bannerAdView = new AdView(this, getString(electro.gendang.pads.music.R.string.iklan_banner_fb), AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(electro.gendang.pads.music.R.id.banner_container)).addView(bannerAdView);
        bannerAdView.loadAd();
        permissionPrefs = getSharedPreferences("permissionStorage2", Context.MODE_PRIVATE);

        // Up to 5 sounds can play at once on the music stream. Every pad uses priority 0, so a
        // sixth overlapping hit takes the place of an older stream.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        loadSoundPool();
        bindPadViews();
        bindPadTouchListeners();
        initListViews();
        initChooseViews();
        // The activity itself handles seeking on the song's position bar.
        progressSeekBar.setOnSeekBarChangeListener(this);

        // requestStoragePermission may load songs right away or show a dialog. The panel is shown
        // first, and either dialog button can hide it again.
        pickSongTextView.setOnClickListener(view -> {
            requestStoragePermission();
            chooseSongLayout.setVisibility(View.VISIBLE);
            listSongLayout.setVisibility(View.GONE);
            isPanelOpen = true;
            boardLayout.setVisibility(View.GONE);

        });

        // Opens the loop panel over the board. No permission is needed, since the loops are
        // bundled resources.
        listSongTextView.setOnClickListener(id -> {
            chooseSongLayout.setVisibility(View.GONE);
            listSongLayout.setVisibility(View.VISIBLE);
            isPanelOpen = true;
            boardLayout.setVisibility(View.GONE);

        });

        // On start, songs load right away if storage may be read; otherwise the user is asked with
        // request code 1.
        checkStoragePermission();

    }

    /**
     * Releases the pool, replaces it and schedules a fresh sample load. It stops the first four
     * loop players, pauses the last three, which onResume plays on, and pauses the song player if
     * present, so its play button can resume it.
     */
    @Override
    public void onPause() {
        super.onPause();
        // After back the pool is already released and the field null.
        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        loadSoundPool();
        // A stopped MediaPlayer must be prepared again before it can start. These four loops stay
        // silent until their play buttons build new players.
        bojoGalakPlayer.stop();
        tiadaGunaPlayer.stop();
        laliRasanePlayer.stop();
        sayangPlayer.stop();
        jaranGoyangPlayer.pause();
        jambuAlasPlayer.pause();
        kerinduanPlayer.pause();
        if (songPlayer!=null) {
            songPlayer.pause();
        }

    }

    /**
     * Only user drags seek. The bar's progress is taken as a percentage of the song's duration.
     * For progress 50 and a duration of 240000 ms, playback moves to 120000.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
        if (fromUser && songPlayer!=null){
            songPlayer.seekTo(percentOf(seekBar.getProgress(), songPlayer.getDuration()));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {


    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 1 is sent by checkStoragePermission and 100 by requestStoragePermission.
            case 1:
            case 100:
                // An empty grantResults array means the request was cancelled, so that case counts
                // as a refusal.
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    loadSongs();

                }else{
                    Toast.makeText(context, "Sorry We Can't Show Songs!!!", Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }

    /**
     * A new pool is built and reloaded each time the activity resumes, once the old one is
     * released. Pads use the new sample ids once the 100 ms delayed load completes. The last three
     * loops play on if onPause paused them while their pause button showed.
     */
    @Override
    public void onResume() {
        super.onResume();
        soundPool.release();
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        loadSoundPool();
        // A visible pause button is the only record that a loop was playing when the activity was
        // paused.
        if (pauseJaranGoyangButton.getVisibility() == View.VISIBLE) {
            jaranGoyangPlayer.start();
        }
        if (pauseJambuAlasButton.getVisibility() == View.VISIBLE) {
            jambuAlasPlayer.start();
        }
        if (pauseKerinduanButton.getVisibility() == View.VISIBLE) {
            kerinduanPlayer.start();
        }

    }

    /**
     * Ends the position updates and releases every player and the pool that onPause built last.
     */
    @Override
    protected void onDestroy() {
        // The position chain is removed first, so progressUpdater cannot run on a released player.
        handler.removeCallbacks(progressUpdater);
        bojoGalakPlayer.release();
        tiadaGunaPlayer.release();
        laliRasanePlayer.release();
        sayangPlayer.release();
        jaranGoyangPlayer.release();
        jambuAlasPlayer.release();
        kerinduanPlayer.release();
        if (songPlayer!=null) {
            songPlayer.release();
        }
        soundPool.release();
        super.onDestroy();
    }


    /**
     * Wires each pad to its index in soundIdMap. Every touch event reloads and restarts the press
     * animation, but only ACTION_DOWN plays a sound. This must run after bindPadViews.
     */
    public void bindPadTouchListeners(){

        //dum
        dumButton.setOnTouchListener((v,event) ->{
            Animation animationg = AnimationUtils.loadAnimation(context, R.anim.button);
            dumButton.startAnimation(animationg);
            // Index 1 plays the dung sample, loaded first in loadSoundPool.
            return onPadTouch(1, event, v);
        });

        //tak
        takButton.setOnTouchListener((v,event) ->{
            Animation animationg = AnimationUtils.loadAnimation(context, R.anim.button);
            takButton.startAnimation(animationg);
            return onPadTouch(2, event, v);
        });

        //plak
        plakButton.setOnTouchListener((v,event) ->{
            Animation animationg = AnimationUtils.loadAnimation(context, R.anim.button);
            plakButton.startAnimation(animationg);
            return onPadTouch(3, event, v);
        });
        //tung
        tungButton.setOnTouchListener((v,event) ->{
            Animation animationg = AnimationUtils.loadAnimation(context, R.anim.button);
            tungButton.startAnimation(animationg);
            return onPadTouch(4, event, v);
        });

        //dut
        dutButton.setOnTouchListener((v,event) ->{
            Animation animationg = AnimationUtils.loadAnimation(context, R.anim.button);
            dutButton.startAnimation(animationg);
            return onPadTouch(5, event, v);
        });

        //snare
        snareButton.setOnTouchListener((v,event) ->{
            Animation animationg = AnimationUtils.loadAnimation(context, R.anim.button);
            snareButton.startAnimation(animationg);
            return onPadTouch(6, event, v);
        });

        //kick
        kickButton.setOnTouchListener((v,event) ->{
            Animation animationg = AnimationUtils.loadAnimation(context, R.anim.button);
            kickButton.startAnimation(animationg);
            return onPadTouch(7, event, v);
        });

        //pad1
        pad1Button.setOnTouchListener((v,event) ->{
            Animation animationg = AnimationUtils.loadAnimation(context, R.anim.button);
            pad1Button.startAnimation(animationg);
            // Indexes 8 to 11 on the four numbered pads map to tom3, dong, machine_des and taktis.
            return onPadTouch(8, event, v);
        });

        //pad2
        pad2Button.setOnTouchListener((v,event) ->{
            Animation animationg = AnimationUtils.loadAnimation(context, R.anim.button);
            pad2Button.startAnimation(animationg);
            return onPadTouch(9, event, v);
        });

        //pad3
        pad3Button.setOnTouchListener((v,event) ->{
            Animation animationg = AnimationUtils.loadAnimation(context, R.anim.button);
            pad3Button.startAnimation(animationg);
            return onPadTouch(10, event, v);
        });

        //pad4
        pad4Button.setOnTouchListener((v,event) ->{
            Animation animationg = AnimationUtils.loadAnimation(context, R.anim.button);
            pad4Button.startAnimation(animationg);
            return onPadTouch(11, event, v);
        });


        //cymbal crash1
        crash1ImageView.setOnTouchListener((v,event) ->{
            Animation animationg = AnimationUtils.loadAnimation(context, R.anim.button);
            crash1ImageView.startAnimation(animationg);
            // Index 12 maps to the bell sample in loadSoundPool.
            return onPadTouch(12, event, v);
        });

        //cymbal crash2
        crash2ImageView.setOnTouchListener((v,event) ->{
            Animation animationg = AnimationUtils.loadAnimation(context, R.anim.button);
            crash2ImageView.startAnimation(animationg);
            // Index 13 maps to crash2 and 14 to crash3. These two indexes are the last keys in
            // soundIdMap.
            return onPadTouch(13, event, v);
        });

        //cymbal crash3
        crash3ImageView.setOnTouchListener((v,event) ->{
            Animation animationg = AnimationUtils.loadAnimation(context, R.anim.button);
            crash3ImageView.startAnimation(animationg);
            return onPadTouch(14, event, v);
        });


    }

}
