/*
 * Runs a drum-pad screen whose 23 pad buttons each play a short sample from a SoundPool on
 * touch-down. Each pad looks its sample id up in soundIdMap, which loadSounds fills 100 ms after
 * each new pool is built. Two overlay screens can replace the board. One lists seven bundled
 * songs, each with its own looping MediaPlayer and a play/pause button pair. The other lists the
 * device's music from the MediaStore, played through the single mediaPlayer with play, next,
 * previous, seek and volume controls, and it loads only once storage read permission is granted,
 * either at start or through the pick-song flow. Starting a bundled song pauses the other bundled
 * songs and the device song, starting a device song pauses the bundled ones, and isPanelOpen
 * decides whether back closes a screen or leaves.
 */
package renrerio.android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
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

/**
 * Besides being the activity, it listens to the choose-song progress bar: onCreate registers it on
 * seekProgress, and onProgressChanged below turns a user drag into a seek on mediaPlayer.
 */
public class RenrerioElectro extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Pads 1 to 23 use soundIdMap keys of the same number. Each bundled song has a play and a
     * pause button, and its handlers keep one of the pair visible and the other gone, so the
     * visible one shows what a tap will do.
     */
    private Button padButton1, padButton2, padButton3, padButton4, padButton5, padButton6, padButton7, padButton8, padButton9,
            padButton10, padButton11, padButton12, padButton13, padButton14, padButton15, padButton16, padButton17, padButton18,
            padButton19, padButton20, padButton21, padButton22, padButton23, playBojoGalak, pauseBojoGalak, playTiadaGuna,
            pauseTiadaGuna, playLaliRasane, pauseLaliRasane, playSayangViaVallen, pauseSayangViaVallen, playJaranGoyang,
            pauseJaranGoyang, playJambuAlas, pauseJambuAlas, playKerinduan, pauseKerinduan;
    /**
     * Built in onCreate and rebuilt in onPause and onResume. onBackPressed sets it to null before
     * finishing, which is why onPause and onDestroy check for null. At most five samples sound at
     * once, on the music stream.
     */
    private SoundPool soundPool;
    private TextView textClose, textPickSong, textListSong;
    /**
     * Set to this in onCreate. The click lambdas, toasts, MediaPlayer.create calls and loadSounds
     * read it.
     */
    private Context context;
    private RelativeLayout layoutBoard, layoutChooseSong, layoutListSong;
    private boolean songsLoaded = false;
    /**
     * Device songs in query order, filled by loadSongs and indexed by currentSongIndex. Each
     * song's playing flag is what setSongSelected changes before it notifies the adapter built
     * over this list.
     */
    private List<Song> songArrayList = new ArrayList<>();
    /**
     * The seven list-song players are non-null from bindSongListViews onward, and mediaPlayer from
     * the first chosen device song. The play handlers release the list-song players and replace
     * the fields with new ones.
     */
    MediaPlayer playerBojoGalak, playerTiadaGuna, playerLaliRasane, playerSayangViaVallen, playerJaranGoyang,
            playerJambuAlas, playerKerinduan, mediaPlayer;
    private RecyclerView mRecyclerView;
    SongAdapter mAdapter;
    ImageButton buttonPrevious, buttonPlay, buttonNext;
    /**
     * Sample ids returned by soundPool.load in loadSounds and copied into soundIdMap. An id only
     * has meaning for the pool that returned it, so each new pool loads every sample again and
     * these are overwritten.
     */
    int soundTung, soundMachineDum1, soundMachineDum2, soundTak1, soundDut, soundMachinePlak,
            soundMachineTong, soundCrash2, soundTamborin, soundHitHat, soundMachineDes, soundCongaKanan, soundCongaLeft,
            soundCongaRight, soundCongaCenter, soundTang, soundMachineTung2, soundMachineTakTung, soundMachinePhee,
            soundMachinePlak2, soundSnare, soundMachineDouble, soundKick, soundMachineTung3;
    /**
     * Created while the activity object is constructed on the main thread, so progressUpdater runs
     * on the main thread and may update views.
     */
    Handler handler = new Handler();
    /**
     * Bound in bindChooseSongViews. playSong writes the total and progressUpdater the position,
     * both as hh:mm:ss text from formatDuration.
     */
    TextView textCurrentPosition, textTotalDuration;
    SeekBar seekProgress;
    /**
     * Index into songArrayList of the selected device song. Because it is static, it keeps its
     * value across instances of this activity, while each loadSongs rebuilds the list.
     */
    static int currentSongIndex = 0;
    private LinearLayout linLayoutbottomChooseSong;
    private TextView textTotalDurationListSong, textCurrentPositionListSong;
    private SeekBar seekProgressListSong;
    private AdView bannerAd;

    /**
     * True while either the choose-song or the list-song screen covers the board. onBackPressed
     * relies on it to decide between closing that screen and leaving the activity.
     */
    boolean isPanelOpen = false;
    /**
     * The one permission that requestStoragePermission checks and requests. Its name is also the
     * key of the asked-before flag in permissionStatus.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Preferences holding one flag per permission name, set to true once requestStoragePermission
     * has run without the permission. With the flag set and no rationale to show, the next call
     * offers the app settings page instead of asking again.
     */
    private SharedPreferences permissionStatus;
    /**
     * Set to true when the settings page is opened from the permission dialog.
     */
    private boolean sentToSettings = false;
    // Pad number -> loaded SoundPool sound id
    private Map<Integer, Integer> soundIdMap = new HashMap<>();

    /**
     * Builds the screen in a fixed order. The pool exists before loadSounds posts its loads, the
     * pad views are bound before their touch listeners are set, and seekProgress is bound in
     * bindChooseSongViews before this activity is registered on it. bindSongListViews creates the
     * seven placeholder players that later handlers pause and release.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this activity is shown, so the screen does not turn off
        // while pads are played or songs run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_renrerio_electro);
        context = this;

        // The banner's placement id comes from a string resource. The view goes into the banner
        // container and starts loading an ad at once.
        bannerAd = new AdView(this, getString(R.string.iklan_banner_fb), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();

        // Private preferences file for the asked-before flag that requestStoragePermission reads
        // and writes.
        permissionStatus = getSharedPreferences("permissionStorage2", MODE_PRIVATE);

        // Five streams, music stream, and 0 for the quality argument. onResume replaces this pool
        // before the first touch can arrive.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        loadSounds();
        bindPadViews();
        setPadTouchListeners();
        bindSongListViews();
        bindChooseSongViews();
        seekProgress.setOnSeekBarChangeListener(this);

        // Pick-song shows the device list over the board and hides the bundled-song list.
        // requestStoragePermission runs first, but any dialog it shows answers later, and most of
        // its buttons then hide this screen again.
        textPickSong.setOnClickListener(v -> {
            requestStoragePermission();
            layoutChooseSong.setVisibility(View.VISIBLE);
            layoutListSong.setVisibility(View.GONE);
            isPanelOpen = true;
            layoutBoard.setVisibility(View.GONE);
        });

        // List-song shows the bundled-song screen over the board and needs no permission.
        textListSong.setOnClickListener(v -> {
            layoutChooseSong.setVisibility(View.GONE);
            layoutListSong.setVisibility(View.VISIBLE);
            isPanelOpen = true;
            layoutBoard.setVisibility(View.GONE);
        });

        // Runs once at start. If the permission is missing it asks with request code 1, which
        // onRequestPermissionsResult handles.
        checkStoragePermission();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The loaded pool is released, unless back already did. The fresh pool that replaces it
        // keeps the field set for a sample load still pending, and is released below; onResume
        // builds and loads the next one.
        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        // The bundled players are paused, not released, so they stay non-null for later clicks,
        // onBackPressed and onDestroy. Their button pairs are left as they were.
        playerBojoGalak.pause();
        playerTiadaGuna.pause();
        playerLaliRasane.pause();
        playerSayangViaVallen.pause();
        playerJaranGoyang.pause();
        playerJambuAlas.pause();
        playerKerinduan.pause();
        if (soundPool != null) {
            soundPool.stop(1);
            soundPool.release();
        }
        // The device song keeps its position, so pressing play in the choose-song screen resumes
        // it through playSong's resume branch.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Runs first so that progressUpdater, which reads mediaPlayer, cannot fire after the
        // player below is released and nulled.
        handler.removeCallbacks(progressUpdater);
        // Each player is released and its field set to null. The null checks let this run whatever
        // state the fields are in.
        if (playerBojoGalak != null) {
            playerBojoGalak.release();
            playerBojoGalak = null;
        }
        if (playerTiadaGuna != null) {
            playerTiadaGuna.release();
            playerTiadaGuna = null;
        }
        if (playerLaliRasane != null) {
            playerLaliRasane.release();
            playerLaliRasane = null;
        }
        if (playerSayangViaVallen != null) {
            playerSayangViaVallen.release();
            playerSayangViaVallen = null;
        }
        if (playerJaranGoyang != null) {
            playerJaranGoyang.release();
            playerJaranGoyang = null;
        }
        if (playerJambuAlas != null) {
            playerJambuAlas.release();
            playerJambuAlas = null;
        }
        if (playerKerinduan != null) {
            playerKerinduan.release();
            playerKerinduan = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // soundPool is null when onBackPressed has already released it. Otherwise it holds the
        // pool from the last onResume or onPause.
        if (soundPool != null) {
            soundPool.stop(1);
            soundPool.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With either overlay screen open, back only returns to the board. Both screens are hidden
        // whichever one was shown, and the activity stays.
        if (isPanelOpen) {
            layoutBoard.setVisibility(View.VISIBLE);
            layoutChooseSong.setVisibility(View.GONE);
            layoutListSong.setVisibility(View.GONE);
            isPanelOpen = false;
        } else {
            // Leaving: every player is stopped. stop keeps the player objects, and onDestroy
            // releases them.
            playerBojoGalak.stop();
            playerTiadaGuna.stop();
            playerLaliRasane.stop();
            playerSayangViaVallen.stop();
            playerJaranGoyang.stop();
            playerJambuAlas.stop();
            playerKerinduan.stop();
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            // The pool is released and set to null here, so the null checks in onPause and
            // onDestroy skip it.
            soundPool.stop(1);
            soundPool.release();
            soundPool = null;
            // Reports success with an empty intent to the activity that started this one for a
            // result, then finishes.
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new pool is built on every resume and all pad sounds are loaded into it. The ids it
        // returns overwrite those in soundIdMap. The pool it replaces is released: onCreate's
        // pool, or onPause's, which is already released, so this call does nothing to it.
        soundPool.release();
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        loadSounds();
    }

    /**
     * Looks up the 23 pads, the two labels that open the overlay screens and the board layout. It
     * must run before setPadTouchListeners and before onCreate sets the label listeners, since
     * both use these fields.
     */
    public void bindPadViews() {
        padButton1 = findViewById(R.id.btn_1);
        padButton2 = findViewById(R.id.btn_2);
        padButton3 = findViewById(R.id.btn_3);
        padButton4 = findViewById(R.id.btn_4);
        padButton5 = findViewById(R.id.btn_5);
        padButton6 = findViewById(R.id.btn_6);
        padButton7 = findViewById(R.id.btn_7);
        padButton8 = findViewById(R.id.btn_8);
        padButton9 = findViewById(R.id.btn_9);
        padButton10 = findViewById(R.id.btn_10);
        padButton11 = findViewById(R.id.btn_11);
        padButton12 = findViewById(R.id.btn_12);
        padButton13 = findViewById(R.id.btn_13);
        padButton14 = findViewById(R.id.btn_14);
        padButton15 = findViewById(R.id.btn_15);
        padButton16 = findViewById(R.id.btn_16);
        padButton17 = findViewById(R.id.btn_17);
        padButton18 = findViewById(R.id.btn_18);
        padButton19 = findViewById(R.id.btn_19);
        padButton20 = findViewById(R.id.btn_20);
        padButton21 = findViewById(R.id.btn_21);
        padButton22 = findViewById(R.id.btn_22);
        padButton23 = findViewById(R.id.btn_23);
        textPickSong = findViewById(R.id.btn_pilih_lagu);
        textListSong = findViewById(R.id.btn_list_lagu);
        layoutBoard = findViewById(R.id.ll_board);
    }

    /**
     * Binds the device-song screen and wires its controls. loadSongs attaches the list's adapter
     * later, once permission is granted.
     */
    public void bindChooseSongViews() {
        layoutChooseSong = findViewById(R.id.layout_choose_song);
        textClose = findViewById(R.id.btn_close);
        mRecyclerView = findViewById(R.id.songRecyclerView);
        linLayoutbottomChooseSong = findViewById(R.id.llbottom_choose_song);
        // Vertical list. It stays empty until loadSongs sets an adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        textTotalDuration = findViewById(R.id.songTotalDuration);
        textCurrentPosition = findViewById(R.id.songCurrentPosition);
        seekProgress = findViewById(R.id.songProgress);
        buttonPlay = findViewById(R.id.btnPlayChooseSong);
        buttonNext = findViewById(R.id.btnNext);
        buttonPrevious = findViewById(R.id.btnPrevious);

        // Close hides only the device-song screen and clears isPanelOpen. Any song that is playing
        // keeps playing.
        textClose.setOnClickListener(v -> {
            layoutChooseSong.setVisibility(View.INVISIBLE);
            isPanelOpen = false;
            layoutBoard.setVisibility(View.VISIBLE);
        });

        // Play toggles the selected song: playSong pauses or resumes when mediaPlayer exists and
        // builds a player otherwise. It reads the song at currentSongIndex, so that index must be
        // inside the list.
        buttonPlay.setOnClickListener(v -> {
            Song song = songArrayList.get(currentSongIndex);
            playSong(song);
        });

        // Next clears the old item's flag, steps forward and clamps at the end. With three songs
        // and index 2, the index becomes 3 and is pulled back to 2, so next on the last song
        // restarts that song.
        buttonNext.setOnClickListener(v -> {
            setSongSelected(currentSongIndex, false);
            currentSongIndex = currentSongIndex + 1;
            if (currentSongIndex >= songArrayList.size()) {
                currentSongIndex = currentSongIndex - 1;
            }
            // Releasing and nulling the player makes playSong take its build branch for the new
            // path instead of toggling the old song.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            Song song = songArrayList.get(currentSongIndex);
            playSong(song);
        });

        // Previous mirrors next and clamps at 0, so on the first song it restarts that song from
        // the beginning.
        buttonPrevious.setOnClickListener(v -> {
            setSongSelected(currentSongIndex, false);
            currentSongIndex = currentSongIndex - 1;
            if (currentSongIndex < 0) {
                currentSongIndex = 0;
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            Song song = songArrayList.get(currentSongIndex);
            playSong(song);
        });

        // Volume bar of the device-song screen. It only ever changes mediaPlayer.
        SeekBar simpleSeekBar=findViewById(R.id.volumechoosesong);
        simpleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Log curve: volume = 1 - ln(100 - p) / ln(100). p = 0 gives 0, p = 50 gives about
            // 0.15, p = 90 gives 0.5, p = 99 gives 1.0, so most of the loudness change sits at the
            // top of the bar. p = 100 is held at 1.0, where the log of 0 would give infinity.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Logarithmic volume curve
                float volume = Math.min(1f, (float) (1 - Math.log(100 - progress) / Math.log(100)));
                // Applies only to the player held at this moment, if a song has been chosen. A
                // player created later by playSong starts at its own default level.
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(volume, volume);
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
     * Binds the bundled-song screen and its seven play/pause pairs, creates one placeholder player
     * per song and sets every click handler. It must run before any handler, onPause or
     * onBackPressed uses the player fields.
     */
    public void bindSongListViews() {
        layoutListSong = findViewById(R.id.layout_list_song);
        textCurrentPositionListSong = findViewById(R.id.songCurrentPositionListSong);
        seekProgressListSong = findViewById(R.id.songProgressListSong);
        textTotalDurationListSong = findViewById(R.id.songTotalDurationLisSong);
        playBojoGalak = findViewById(R.id.btn_play);
        pauseBojoGalak = findViewById(R.id.btn_pause);
        playTiadaGuna = findViewById(R.id.btn_play1);
        pauseTiadaGuna = findViewById(R.id.btn_pause1);
        playLaliRasane = findViewById(R.id.btn_play3);
        pauseLaliRasane = findViewById(R.id.btn_pause3);
        playSayangViaVallen = findViewById(R.id.btn_play4);
        pauseSayangViaVallen = findViewById(R.id.btn_pause4);
        playJaranGoyang = findViewById(R.id.btn_play5);
        pauseJaranGoyang = findViewById(R.id.btn_pause5);
        playJambuAlas = findViewById(R.id.btn_play6);
        pauseJambuAlas = findViewById(R.id.btn_pause6);
        playKerinduan = findViewById(R.id.btn_play7);
        pauseKerinduan = findViewById(R.id.btn_pause7);

        // New players start idle with no source. They give the isPlaying checks, pause calls and
        // release calls in the handlers an object before a song has been played.
        playerBojoGalak = new MediaPlayer();
        playerTiadaGuna = new MediaPlayer();
        playerLaliRasane = new MediaPlayer();
        playerSayangViaVallen = new MediaPlayer();
        playerJaranGoyang = new MediaPlayer();
        playerJambuAlas = new MediaPlayer();
        playerKerinduan = new MediaPlayer();

        // Sets the music stream on these placeholder players.
        playerBojoGalak.setAudioStreamType(AudioManager.STREAM_MUSIC);
        playerTiadaGuna.setAudioStreamType(AudioManager.STREAM_MUSIC);
        playerLaliRasane.setAudioStreamType(AudioManager.STREAM_MUSIC);
        playerSayangViaVallen.setAudioStreamType(AudioManager.STREAM_MUSIC);
        playerJaranGoyang.setAudioStreamType(AudioManager.STREAM_MUSIC);
        playerJambuAlas.setAudioStreamType(AudioManager.STREAM_MUSIC);
        playerKerinduan.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Each click releases the song's previous player, creates a fresh player for the bundled
        // resource and stores it in the field.
        playBojoGalak.setOnClickListener(v -> {
            Toast.makeText(context, "Music Playing Bojo Galak", Toast.LENGTH_LONG).show();
            playerBojoGalak.release();
            playerBojoGalak = MediaPlayer.create(context, R.raw.bojo_galak);
            // Starts the song looping only when the prepared player is still the one in the field,
            // so a player already replaced by a later tap does not start.
            playerBojoGalak.setOnPreparedListener(player -> {
                if (player == playerBojoGalak) {
                    playerBojoGalak.start();
                    playerBojoGalak.setLooping(true);
                }
            });

            // The buttons swap at once, so pause shows for this song while it plays.
            playBojoGalak.setVisibility(View.GONE);
            pauseBojoGalak.setVisibility(View.VISIBLE);

            // If any other bundled song is playing, all six others are paused and their play
            // buttons shown, so only one bundled song plays at a time.
            if (playerTiadaGuna.isPlaying() || playerLaliRasane.isPlaying() || playerSayangViaVallen.isPlaying() ||
                    playerJaranGoyang.isPlaying() || playerJambuAlas.isPlaying() || playerKerinduan.isPlaying()) {
                playerTiadaGuna.pause();
                playerLaliRasane.pause();
                playerSayangViaVallen.pause();
                playerJaranGoyang.pause();
                playerJambuAlas.pause();
                playerKerinduan.pause();
                playTiadaGuna.setVisibility(View.VISIBLE);
                pauseTiadaGuna.setVisibility(View.GONE);
                playLaliRasane.setVisibility(View.VISIBLE);
                pauseLaliRasane.setVisibility(View.GONE);
                playSayangViaVallen.setVisibility(View.VISIBLE);
                pauseSayangViaVallen.setVisibility(View.GONE);
                playJaranGoyang.setVisibility(View.VISIBLE);
                pauseJaranGoyang.setVisibility(View.GONE);
                playJambuAlas.setVisibility(View.VISIBLE);
                pauseJambuAlas.setVisibility(View.GONE);
                playKerinduan.setVisibility(View.VISIBLE);
                pauseKerinduan.setVisibility(View.GONE);
            }

            // The device song is paused too. Its list flag and the choose-song button icon stay as
            // they were.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
        });

        // Pause keeps the player, but the next play tap releases it and creates a new one, so the
        // song starts again from the beginning.
        pauseBojoGalak.setOnClickListener(v -> {
            playerBojoGalak.pause();
            playBojoGalak.setVisibility(View.VISIBLE);
            pauseBojoGalak.setVisibility(View.GONE);
        });

        // Same steps as the first song's play handler, for the second song: replace the player,
        // start it looping once prepared, swap its buttons, and pause the other bundled songs and
        // the device song.
        playTiadaGuna.setOnClickListener(v -> {
            Toast.makeText(context, "tida guna", Toast.LENGTH_LONG).show();
            playerTiadaGuna.release();
            playerTiadaGuna = MediaPlayer.create(context, R.raw.tiada_guna);
            playerTiadaGuna.setOnPreparedListener(player -> {
                // Identity check as in the first handler, so a player that a later tap has
                // replaced never starts.
                if (player == playerTiadaGuna) {
                    playerTiadaGuna.start();
                    playerTiadaGuna.setLooping(true);
                }
            });

            playTiadaGuna.setVisibility(View.GONE);
            pauseTiadaGuna.setVisibility(View.VISIBLE);

            if (playerBojoGalak.isPlaying() || playerLaliRasane.isPlaying() || playerSayangViaVallen.isPlaying() ||
                    playerJaranGoyang.isPlaying() || playerJambuAlas.isPlaying() || playerKerinduan.isPlaying()) {
                playerBojoGalak.pause();
                playerLaliRasane.pause();
                playerSayangViaVallen.pause();
                playerJaranGoyang.pause();
                playerJambuAlas.pause();
                playerKerinduan.pause();
                playBojoGalak.setVisibility(View.VISIBLE);
                pauseBojoGalak.setVisibility(View.GONE);
                playLaliRasane.setVisibility(View.VISIBLE);
                pauseLaliRasane.setVisibility(View.GONE);
                playSayangViaVallen.setVisibility(View.VISIBLE);
                pauseSayangViaVallen.setVisibility(View.GONE);
                playJaranGoyang.setVisibility(View.VISIBLE);
                pauseJaranGoyang.setVisibility(View.GONE);
                playJambuAlas.setVisibility(View.VISIBLE);
                pauseJambuAlas.setVisibility(View.GONE);
                playKerinduan.setVisibility(View.VISIBLE);
                pauseKerinduan.setVisibility(View.GONE);
            }

            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
        });

        // Pauses the second song and shows its play button again. Its position is lost at the next
        // play tap, which creates a new player.
        pauseTiadaGuna.setOnClickListener(v -> {
            playerTiadaGuna.pause();
            playTiadaGuna.setVisibility(View.VISIBLE);
            pauseTiadaGuna.setVisibility(View.GONE);
        });

        // The third song's play handler, written as an anonymous class. Its steps match the first
        // song's.
        playLaliRasane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "lali rasane", Toast.LENGTH_LONG).show();
                playerLaliRasane.release();
                playerLaliRasane = MediaPlayer.create(context, R.raw.lali_rasane);
                playerLaliRasane.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        // Starts and loops only the player still held in the field.
                        if (player == playerLaliRasane) {
                            playerLaliRasane.start();
                            playerLaliRasane.setLooping(true);
                        }
                    }
                });

                playLaliRasane.setVisibility(View.GONE);
                pauseLaliRasane.setVisibility(View.VISIBLE);

                // Pauses the other six bundled songs when any of them plays and resets their
                // buttons to play.
                if (playerBojoGalak.isPlaying() || playerTiadaGuna.isPlaying() || playerSayangViaVallen.isPlaying() ||
                        playerJaranGoyang.isPlaying() || playerJambuAlas.isPlaying() || playerKerinduan.isPlaying()) {
                    playerBojoGalak.pause();
                    playerTiadaGuna.pause();
                    playerSayangViaVallen.pause();
                    playerJaranGoyang.pause();
                    playerJambuAlas.pause();
                    playerKerinduan.pause();
                    playBojoGalak.setVisibility(View.VISIBLE);
                    pauseBojoGalak.setVisibility(View.GONE);
                    playTiadaGuna.setVisibility(View.VISIBLE);
                    pauseTiadaGuna.setVisibility(View.GONE);
                    playSayangViaVallen.setVisibility(View.VISIBLE);
                    pauseSayangViaVallen.setVisibility(View.GONE);
                    playJaranGoyang.setVisibility(View.VISIBLE);
                    pauseJaranGoyang.setVisibility(View.GONE);
                    playJambuAlas.setVisibility(View.VISIBLE);
                    pauseJambuAlas.setVisibility(View.GONE);
                    playKerinduan.setVisibility(View.VISIBLE);
                    pauseKerinduan.setVisibility(View.GONE);
                }

                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                }
            }
        });

        // Pauses the third song and swaps its buttons back.
        pauseLaliRasane.setOnClickListener(v -> {
            playerLaliRasane.pause();
            playLaliRasane.setVisibility(View.VISIBLE);
            pauseLaliRasane.setVisibility(View.GONE);
        });

        // Fourth song, same flow: release, create, start looping on prepare, swap buttons, then
        // pause the other bundled songs and the device song.
        playSayangViaVallen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Via Vallen Sayang", Toast.LENGTH_LONG).show();
                playerSayangViaVallen.release();
                playerSayangViaVallen = MediaPlayer.create(context, R.raw.sayang_via_vallen);
                playerSayangViaVallen.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        if (player == playerSayangViaVallen) {
                            playerSayangViaVallen.start();
                            playerSayangViaVallen.setLooping(true);
                        }
                    }
                });

                playSayangViaVallen.setVisibility(View.GONE);
                pauseSayangViaVallen.setVisibility(View.VISIBLE);

                if (playerBojoGalak.isPlaying() || playerTiadaGuna.isPlaying() || playerLaliRasane.isPlaying() ||
                        playerJaranGoyang.isPlaying() || playerJambuAlas.isPlaying() || playerKerinduan.isPlaying()) {
                    playerBojoGalak.pause();
                    playerTiadaGuna.pause();
                    playerLaliRasane.pause();
                    playerJaranGoyang.pause();
                    playerJambuAlas.pause();
                    playerKerinduan.pause();
                    playBojoGalak.setVisibility(View.VISIBLE);
                    pauseBojoGalak.setVisibility(View.GONE);
                    playTiadaGuna.setVisibility(View.VISIBLE);
                    pauseTiadaGuna.setVisibility(View.GONE);
                    playLaliRasane.setVisibility(View.VISIBLE);
                    pauseLaliRasane.setVisibility(View.GONE);
                    playJaranGoyang.setVisibility(View.VISIBLE);
                    pauseJaranGoyang.setVisibility(View.GONE);
                    playJambuAlas.setVisibility(View.VISIBLE);
                    pauseJambuAlas.setVisibility(View.GONE);
                    playKerinduan.setVisibility(View.VISIBLE);
                    pauseKerinduan.setVisibility(View.GONE);
                }

                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                }
            }
        });

        // Pause for the fourth song. The player stays until the next play tap replaces it.
        pauseSayangViaVallen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerSayangViaVallen.pause();
                playSayangViaVallen.setVisibility(View.VISIBLE);
                pauseSayangViaVallen.setVisibility(View.GONE);
            }
        });

        // Fifth song, same flow as the first. The prepared listener is an anonymous class here,
        // with the same identity check.
        playJaranGoyang.setOnClickListener(v -> {
            Toast.makeText(context, "Via Jaran Goyang", Toast.LENGTH_LONG).show();
            playerJaranGoyang.release();
            playerJaranGoyang = MediaPlayer.create(context, R.raw.jaran_goyang);
            playerJaranGoyang.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    if (player == playerJaranGoyang) {
                        playerJaranGoyang.start();
                        playerJaranGoyang.setLooping(true);
                    }
                }
            });

            playJaranGoyang.setVisibility(View.GONE);
            pauseJaranGoyang.setVisibility(View.VISIBLE);

            if (playerBojoGalak.isPlaying() || playerTiadaGuna.isPlaying() || playerLaliRasane.isPlaying() ||
                    playerSayangViaVallen.isPlaying() || playerJambuAlas.isPlaying() || playerKerinduan.isPlaying()) {
                playerBojoGalak.pause();
                playerTiadaGuna.pause();
                playerLaliRasane.pause();
                playerSayangViaVallen.pause();
                playerJambuAlas.pause();
                playerKerinduan.pause();
                playBojoGalak.setVisibility(View.VISIBLE);
                pauseBojoGalak.setVisibility(View.GONE);
                playTiadaGuna.setVisibility(View.VISIBLE);
                pauseTiadaGuna.setVisibility(View.GONE);
                playLaliRasane.setVisibility(View.VISIBLE);
                pauseLaliRasane.setVisibility(View.GONE);
                playSayangViaVallen.setVisibility(View.VISIBLE);
                pauseSayangViaVallen.setVisibility(View.GONE);
                playJambuAlas.setVisibility(View.VISIBLE);
                pauseJambuAlas.setVisibility(View.GONE);
                playKerinduan.setVisibility(View.VISIBLE);
                pauseKerinduan.setVisibility(View.GONE);
            }

            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
        });

        // Pauses the fifth song and shows its play button.
        pauseJaranGoyang.setOnClickListener(v -> {
            playerJaranGoyang.pause();
            playJaranGoyang.setVisibility(View.VISIBLE);
            pauseJaranGoyang.setVisibility(View.GONE);
        });

        // Sixth song, same flow: a fresh player from the bundled resource, looping once prepared,
        // with every other song paused.
        playJambuAlas.setOnClickListener(v -> {
            Toast.makeText(context, "Jambu Alas", Toast.LENGTH_LONG).show();
            playerJambuAlas.release();
            playerJambuAlas = MediaPlayer.create(context, R.raw.jambu_alas);
            playerJambuAlas.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    if (player == playerJambuAlas) {
                        playerJambuAlas.start();
                        playerJambuAlas.setLooping(true);
                    }
                }
            });

            playJambuAlas.setVisibility(View.GONE);
            pauseJambuAlas.setVisibility(View.VISIBLE);

            if (playerBojoGalak.isPlaying() || playerTiadaGuna.isPlaying() || playerLaliRasane.isPlaying() ||
                    playerSayangViaVallen.isPlaying() || playerJaranGoyang.isPlaying() || playerKerinduan.isPlaying()) {
                playerBojoGalak.pause();
                playerTiadaGuna.pause();
                playerLaliRasane.pause();
                playerSayangViaVallen.pause();
                playerJaranGoyang.pause();
                playerKerinduan.pause();
                playBojoGalak.setVisibility(View.VISIBLE);
                pauseBojoGalak.setVisibility(View.GONE);
                playTiadaGuna.setVisibility(View.VISIBLE);
                pauseTiadaGuna.setVisibility(View.GONE);
                playLaliRasane.setVisibility(View.VISIBLE);
                pauseLaliRasane.setVisibility(View.GONE);
                playSayangViaVallen.setVisibility(View.VISIBLE);
                pauseSayangViaVallen.setVisibility(View.GONE);
                playJaranGoyang.setVisibility(View.VISIBLE);
                pauseJaranGoyang.setVisibility(View.GONE);
                playKerinduan.setVisibility(View.VISIBLE);
                pauseKerinduan.setVisibility(View.GONE);
            }

            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
        });

        // Pauses the sixth song and swaps its buttons.
        pauseJambuAlas.setOnClickListener(v -> {
            playerJambuAlas.pause();
            playJambuAlas.setVisibility(View.VISIBLE);
            pauseJambuAlas.setVisibility(View.GONE);
        });

        // Seventh song, same flow as the others. Its check covers the first six bundled players.
        playKerinduan.setOnClickListener(v -> {
            Toast.makeText(context, "Kerinduan", Toast.LENGTH_LONG).show();
            playerKerinduan.release();
            playerKerinduan = MediaPlayer.create(context, R.raw.kerinduan);
            playerKerinduan.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    if (player == playerKerinduan) {
                        playerKerinduan.start();
                        playerKerinduan.setLooping(true);
                    }
                }
            });

            playKerinduan.setVisibility(View.GONE);
            pauseKerinduan.setVisibility(View.VISIBLE);

            if (playerBojoGalak.isPlaying() || playerTiadaGuna.isPlaying() || playerLaliRasane.isPlaying() ||
                    playerSayangViaVallen.isPlaying() || playerJaranGoyang.isPlaying() || playerJambuAlas.isPlaying()) {
                playerBojoGalak.pause();
                playerTiadaGuna.pause();
                playerLaliRasane.pause();
                playerSayangViaVallen.pause();
                playerJaranGoyang.pause();
                playerJambuAlas.pause();
                playBojoGalak.setVisibility(View.VISIBLE);
                pauseBojoGalak.setVisibility(View.GONE);
                playTiadaGuna.setVisibility(View.VISIBLE);
                pauseTiadaGuna.setVisibility(View.GONE);
                playLaliRasane.setVisibility(View.VISIBLE);
                pauseLaliRasane.setVisibility(View.GONE);
                playSayangViaVallen.setVisibility(View.VISIBLE);
                pauseSayangViaVallen.setVisibility(View.GONE);
                playJaranGoyang.setVisibility(View.VISIBLE);
                pauseJaranGoyang.setVisibility(View.GONE);
                playJambuAlas.setVisibility(View.VISIBLE);
                pauseJambuAlas.setVisibility(View.GONE);
            }

            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
        });

        // Pauses the seventh song and shows its play button again.
        pauseKerinduan.setOnClickListener(v -> {
            playerKerinduan.pause();
            playKerinduan.setVisibility(View.VISIBLE);
            pauseKerinduan.setVisibility(View.GONE);
        });

        // Volume bar of the bundled-song screen.
        SeekBar simpleSeekBarListSong=findViewById(R.id.volumelistsong);
        simpleSeekBarListSong.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Logarithmic volume curve, held at 1.0 at the bar's end
                float volume = Math.min(1f, (float) (1 - Math.log(100 - progress) / Math.log(100)));
                // Uses the same curve as the device-song bar and sets all seven players at once,
                // whether they are playing or not. A player that a play tap creates afterwards
                // does not get this level until the bar moves again.
                playerBojoGalak.setVolume(volume, volume);
                playerTiadaGuna.setVolume(volume, volume);
                playerLaliRasane.setVolume(volume, volume);
                playerSayangViaVallen.setVolume(volume, volume);
                playerJaranGoyang.setVolume(volume, volume);
                playerJambuAlas.setVolume(volume, volume);
                playerKerinduan.setVolume(volume, volume);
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
     * Integer share of number that multiplies first, then divides: percentOf(25, 200000) is
     * 5,000,000 / 100 = 50,000. number times percent must fit in an int, so with percent up to
     * 100, number may be up to 21,474,836.
     */
    private int percentOf(int percent, int number) {
        return (number * percent) / 100;
    }

    /**
     * Plays the sample for pad index at full volume on both channels, with priority 0, no loop and
     * normal rate. Only touch-down or a null event plays it, so one press sounds once and moves or
     * the lift do not. It returns true for every event, so the pad consumes the whole gesture. It
     * needs loadSounds' runnable to have filled the key for index.
     */
    private boolean playPadSound(int index, MotionEvent event, View view) {
        if ((event == null) || (event.getAction() == MotionEvent.ACTION_DOWN)) {
            soundPool.play(soundIdMap.get(index), 1, 1, 0, 0, 1);
        }
        return true;
    }

    /**
     * When storage read is not yet granted, it asks with request code 1 and
     * onRequestPermissionsResult loads the songs. When it is granted, it loads them at once.
     */
    private void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            loadSongs();
        }
    }

    /**
     * Queries the MediaStore for music on external storage and rebuilds the device list and its
     * adapter. It runs on every grant and on every pick-song tap once permission is held, so the
     * list is cleared first to keep songs from appearing twice.
     */
    private void loadSongs() {
        // Column order matters here, because readSong reads these columns by position, 0 to 5.
        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION
        };

        // managedQuery ties the cursor to this activity's lifecycle, so it is not closed here.
        // Only rows with a non-zero music flag come back, and with no sort order given they come
        // in the provider's default order.
        final Cursor cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
        songArrayList.clear();
        while (cursor.moveToNext()) {
            Song song = readSong(cursor);
            songArrayList.add(song);
        }
        // With no music found, the choose-song bottom bar is hidden. The layout hides it until
        // songs have loaded, so play, next and previous never act on an empty list.
        if (songArrayList.size() == 0) {
            linLayoutbottomChooseSong.setVisibility(View.GONE);
        } else {
            linLayoutbottomChooseSong.setVisibility(View.VISIBLE);
        }

        // A new adapter is built over the list on each load and attached to the view.
        mAdapter = new SongAdapter(context, songArrayList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(true);
        // A tap clears the old item's flag, selects the tapped position and drops the old player,
        // so playSong builds a player for this song. Tapping the song already playing restarts it.
        mAdapter.setOnItemClickListener((v, position) -> {
            setSongSelected(currentSongIndex, false);
            currentSongIndex = position;
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            Song song = songArrayList.get(currentSongIndex);
            playSong(song);
        });
    }

    /**
     * Copies one row into a Song by column position, in projection order. The duration stays a
     * string of milliseconds, which formatDuration parses later. Each new song starts unselected.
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

    private String formatDuration(String duration) {
        String finalTimerString;
        String secondsString;
        String hoursString;
        String minutesString;
        // Throws NumberFormatException if the text is not a whole number of milliseconds.
        int milliSeconds = Integer.parseInt(duration);
        // Convertion
        int hours = (milliSeconds / (1000 * 60 * 60));
        // Minutes come from the part below a whole hour. For 3,725,000 ms, hours = 1 and 3,725,000
        // % 3,600,000 = 125,000, so minutes = 2.
        int minutes = (milliSeconds % (1000 * 60 * 60)) / (1000 * 60);
        // Seconds come from the part below a whole minute: 125,000 % 60,000 = 5,000, giving 5, so
        // the result is 01:02:05.
        int seconds = (((milliSeconds % (1000 * 60 * 60)) % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Prepending 0 to hours if it is one digit
        finalTimerString = "";
        // Hours are padded to two digits but not capped, so 100 hours prints as 100.
        if (hours < 10) {
            hoursString = "0" + hours;
        } else {
            hoursString = "" + hours;
        }
        finalTimerString += hoursString + ":";
        // Prepending 0 to minutes if it is one digit
        if (minutes < 10) {
            minutesString = "0" + minutes;
        } else {
            minutesString = "" + minutes;
        }
        finalTimerString += minutesString + ":";
        // Prepending 0 to seconds if it is one digit
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }
        finalTimerString += secondsString;
        return finalTimerString;
    }

    /**
     * Sets the playing flag of the song at index and redraws the whole list. index must be in
     * range and mAdapter must be set, so this depends on loadSongs having run. Writing the same
     * object back with set leaves the list order unchanged.
     */
    private void setSongSelected(int index, boolean isSelected) {
        Song song = songArrayList.get(index);
        song.setPlaying(isSelected);
        songArrayList.set(index, song);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Plays the song at currentSongIndex. If mediaPlayer is null, as before the first song is
     * chosen, it builds a new player. Otherwise the same player is paused or resumed.
     */
    private void playSong(Song song) {
        // The item is marked before the player exists. The failure branch below clears the mark
        // again.
        setSongSelected(currentSongIndex, true);
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(song.getPath()));
            // create gives null for a file it cannot open or decode: the item is unselected again
            // and the progress updates of the previous song end.
            if (mediaPlayer == null) {
                setSongSelected(currentSongIndex, false);
                handler.removeCallbacks(progressUpdater);
                return;
            }
            // MediaPlayer.create returns a player that is already prepared, so it can start at
            // once.
            mediaPlayer.start();
            // The button now shows pause, using the app's own drawable.
            buttonPlay.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
            // A song without a duration in the media store shows the player's own.
            textTotalDuration.setText(formatDuration(song.getDuration() != null ? song.getDuration() : String.valueOf(mediaPlayer.getDuration())));
            // Each call restarts the progress runnable.
            startProgressUpdates();

            // Starting a device song pauses every bundled song that is playing and resets all
            // seven button pairs to play.
            if (playerBojoGalak.isPlaying() || playerTiadaGuna.isPlaying() || playerLaliRasane.isPlaying() ||
                    playerSayangViaVallen.isPlaying() || playerJaranGoyang.isPlaying() || playerJambuAlas.isPlaying() ||
                    playerKerinduan.isPlaying()) {
                playerBojoGalak.pause();
                playerTiadaGuna.pause();
                playerLaliRasane.pause();
                playerSayangViaVallen.pause();
                playerJaranGoyang.pause();
                playerJambuAlas.pause();
                playerKerinduan.pause();
                playBojoGalak.setVisibility(View.VISIBLE);
                pauseBojoGalak.setVisibility(View.GONE);
                playTiadaGuna.setVisibility(View.VISIBLE);
                pauseTiadaGuna.setVisibility(View.GONE);
                playLaliRasane.setVisibility(View.VISIBLE);
                pauseLaliRasane.setVisibility(View.GONE);
                playSayangViaVallen.setVisibility(View.VISIBLE);
                pauseSayangViaVallen.setVisibility(View.GONE);
                playJaranGoyang.setVisibility(View.VISIBLE);
                pauseJaranGoyang.setVisibility(View.GONE);
                playJambuAlas.setVisibility(View.VISIBLE);
                pauseJambuAlas.setVisibility(View.GONE);
                playKerinduan.setVisibility(View.VISIBLE);
                pauseKerinduan.setVisibility(View.GONE);
            }
        } else {
            // With a player already held, a playing song is paused and unselected and the play
            // icon is shown, while a paused song is resumed and selected again.
            if (mediaPlayer.isPlaying()) {
                setSongSelected(currentSongIndex, false);
                mediaPlayer.pause();
                buttonPlay.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
            } else {
                setSongSelected(currentSongIndex, true);
                // progressUpdater was not removed on pause, so the position text goes on updating
                // without a restart here.
                mediaPlayer.start();

                if (playerBojoGalak.isPlaying() || playerTiadaGuna.isPlaying() || playerLaliRasane.isPlaying() ||
                        playerSayangViaVallen.isPlaying() || playerJaranGoyang.isPlaying() || playerJambuAlas.isPlaying() ||
                        playerKerinduan.isPlaying()) {
                    playerBojoGalak.pause();
                    playerTiadaGuna.pause();
                    playerLaliRasane.pause();
                    playerSayangViaVallen.pause();
                    playerJaranGoyang.pause();
                    playerJambuAlas.pause();
                    playerKerinduan.pause();
                    playBojoGalak.setVisibility(View.VISIBLE);
                    pauseBojoGalak.setVisibility(View.GONE);
                    playTiadaGuna.setVisibility(View.VISIBLE);
                    pauseTiadaGuna.setVisibility(View.GONE);
                    playLaliRasane.setVisibility(View.VISIBLE);
                    pauseLaliRasane.setVisibility(View.GONE);
                    playSayangViaVallen.setVisibility(View.VISIBLE);
                    pauseSayangViaVallen.setVisibility(View.GONE);
                    playJaranGoyang.setVisibility(View.VISIBLE);
                    pauseJaranGoyang.setVisibility(View.GONE);
                    playJambuAlas.setVisibility(View.VISIBLE);
                    pauseJambuAlas.setVisibility(View.GONE);
                    playKerinduan.setVisibility(View.VISIBLE);
                    pauseKerinduan.setVisibility(View.GONE);
                }

                // This pause icon comes from the platform drawables, not from the app drawable
                // used in the build branch.
                buttonPlay.setImageResource(android.R.drawable.ic_media_pause);
            }
        }
    }

    /**
     * First update after one second. progressUpdater then reposts itself. The chain already
     * running is removed first, so only one runs.
     */
    private void startProgressUpdates() {
        handler.removeCallbacks(progressUpdater);
        handler.postDelayed(progressUpdater, 1000);
    }

    /**
     * Request code 1, used by checkStoragePermission, and 100, used by requestStoragePermission,
     * load songs here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code is ignored here.
        switch (requestCode) {
            case 1:
            case 100:
                // An empty result array, as when the request is interrupted, counts as a denial
                // and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadSongs();
                } else {
                    Toast.makeText(context, "Sorry We Can't Show Songs!!!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Gives every pad the same touch handler. It replays the press animation on each touch event
     * and passes the event to playPadSound with the pad's number, which plays only on touch-down.
     */
    public void setPadTouchListeners() {
        // Pad 1. Each touch event loads a new animation object from the button animation resource.
        padButton1.setOnTouchListener((v, event) -> {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.button);
            padButton1.startAnimation(animation);
            return playPadSound(1, event, v);
        });

        padButton2.setOnTouchListener((v, event) -> {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.button);
            padButton2.startAnimation(animation);
            return playPadSound(2, event, v);
        });

        padButton3.setOnTouchListener((v, event) -> {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.button);
            padButton3.startAnimation(animation);
            return playPadSound(3, event, v);
        });

        padButton4.setOnTouchListener((v, event) -> {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.button);
            padButton4.startAnimation(animation);
            return playPadSound(4, event, v);
        });

        padButton5.setOnTouchListener((v, event) -> {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.button);
            padButton5.startAnimation(animation);
            return playPadSound(5, event, v);
        });

        padButton6.setOnTouchListener((v, event) -> {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.button);
            padButton6.startAnimation(animation);
            return playPadSound(6, event, v);
        });

        padButton7.setOnTouchListener((v, event) -> {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.button);
            padButton7.startAnimation(animation);
            return playPadSound(7, event, v);
        });

        padButton8.setOnTouchListener((v, event) -> {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.button);
            padButton8.startAnimation(animation);
            return playPadSound(8, event, v);
        });

        padButton9.setOnTouchListener((v, event) -> {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.button);
            padButton9.startAnimation(animation);
            return playPadSound(9, event, v);
        });

        padButton10.setOnTouchListener((v, event) -> {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.button);
            padButton10.startAnimation(animation);
            return playPadSound(10, event, v);
        });

        padButton11.setOnTouchListener((v, event) -> {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.button);
            padButton11.startAnimation(animation);
            return playPadSound(11, event, v);
        });

        padButton12.setOnTouchListener((v, event) -> {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.button);
            padButton12.startAnimation(animation);
            return playPadSound(12, event, v);
        });

        padButton13.setOnTouchListener((v, event) -> {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.button);
            padButton13.startAnimation(animation);
            return playPadSound(13, event, v);
        });

        padButton14.setOnTouchListener((v, event) -> {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.button);
            padButton14.startAnimation(animation);
            return playPadSound(14, event, v);
        });

        padButton15.setOnTouchListener((v, event) -> {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.button);
            padButton15.startAnimation(animation);
            return playPadSound(15, event, v);
        });

        padButton16.setOnTouchListener((v, event) -> {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.button);
            padButton16.startAnimation(animation);
            return playPadSound(16, event, v);
        });

        padButton17.setOnTouchListener((v, event) -> {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.button);
            padButton17.startAnimation(animation);
            return playPadSound(17, event, v);
        });

        padButton18.setOnTouchListener((v, event) -> {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.button);
            padButton18.startAnimation(animation);
            return playPadSound(18, event, v);
        });

        padButton19.setOnTouchListener((v, event) -> {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.button);
            padButton19.startAnimation(animation);
            return playPadSound(19, event, v);
        });

        padButton20.setOnTouchListener((v, event) -> {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.button);
            padButton20.startAnimation(animation);
            return playPadSound(20, event, v);
        });

        padButton21.setOnTouchListener((v, event) -> {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.button);
            padButton21.startAnimation(animation);
            return playPadSound(21, event, v);
        });

        padButton22.setOnTouchListener((v, event) -> {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.button);
            padButton22.startAnimation(animation);
            return playPadSound(22, event, v);
        });

        // The last pad, using key 23 and the same handler as the others.
        padButton23.setOnTouchListener((v, event) -> {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.button);
            padButton23.startAnimation(animation);
            return playPadSound(23, event, v);
        });
    }

    /**
     * Every second, shows mediaPlayer's position as hh:mm:ss and reposts itself. Only
     * removeCallbacks stops it: in startProgressUpdates, which reposts it, in playSong's failure
     * branch and in onDestroy.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // mediaPlayer is non-null whenever this runs. The handlers that null it call playSong
            // in the same main-thread step, and playSong either sets a new player or removes this
            // runnable.
            int currentPosition = mediaPlayer.getCurrentPosition();
            textCurrentPosition.setText(formatDuration(String.valueOf(currentPosition)));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser skips changes made from code. The progress is taken as a percentage of the
        // duration, so 25 on a 200,000 ms song seeks to 50,000 ms.
        if (fromUser && mediaPlayer != null) {
            mediaPlayer.seekTo(percentOf(seekBar.getProgress(), mediaPlayer.getDuration()));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Posts the loads 100 ms later on a Handler for the calling thread's looper. Each load returns
     * an id at once while the sample decodes in the background.
     */
    public void loadSounds() {
        new android.os.Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // The runnable reads the soundPool field when it runs, not when it was
                        // posted. When onCreate and onResume both post, both runnables load into
                        // the pool onResume built, and the later ids win in soundIdMap.
                        soundTung = soundPool.load(context, R.raw.tung, 1);
                        soundMachineDum1 = soundPool.load(context, R.raw.machine_dum1, 1);
                        soundMachineDum2 = soundPool.load(context, R.raw.machine_dum2, 1);
                        soundTak1 = soundPool.load(context, R.raw.tak1, 1);
                        soundDut = soundPool.load(context, R.raw.dut, 1);
                        soundMachinePlak = soundPool.load(context, R.raw.machine_plak, 1);
                        soundMachineTong = soundPool.load(context, R.raw.machine_tong, 1);
                        soundCrash2 = soundPool.load(context, R.raw.crash2, 1);
                        soundTamborin = soundPool.load(context, R.raw.tamborin, 1);
                        soundHitHat = soundPool.load(context, R.raw.machine_hit_hat, 1);
                        soundMachineDes = soundPool.load(context, R.raw.machine_des, 1);
                        soundCongaKanan = soundPool.load(context, R.raw.conga_kanan, 1);
                        soundCongaLeft = soundPool.load(context, R.raw.conga_left, 1);
                        soundCongaRight = soundPool.load(context, R.raw.conga_right, 1);
                        soundCongaCenter = soundPool.load(context, R.raw.conga_tengah, 1);
                        soundCongaCenter = soundPool.load(context, R.raw.conga_center, 1);
                        soundTang = soundPool.load(context, R.raw.tang, 1);
                        soundMachineTung2 = soundPool.load(context, R.raw.machine_tung2, 1);
                        soundMachineTakTung = soundPool.load(context, R.raw.machine_tak_tung, 1);
                        soundMachinePhee = soundPool.load(context, R.raw.machine_phee, 1);
                        soundMachinePlak2 = soundPool.load(context, R.raw.machine_plak_2, 1);
                        soundSnare = soundPool.load(context, R.raw.snare, 1);
                        soundMachineDouble = soundPool.load(context, R.raw.machine_double, 1);
                        soundKick = soundPool.load(context, R.raw.kick, 1);
                        soundMachineTung3 = soundPool.load(context, R.raw.machine_tung_3, 1);

                        // Pad number to sample id. Each run replaces every entry, so from then on
                        // pads play from the pool that loaded these ids.
                        soundIdMap.put(1, soundTung);
                        soundIdMap.put(2, soundMachineDum1);
                        soundIdMap.put(3, soundMachineDum2);
                        soundIdMap.put(4, soundTak1);
                        soundIdMap.put(5, soundDut);
                        soundIdMap.put(6, soundMachinePlak);
                        soundIdMap.put(7, soundMachineTong);
                        soundIdMap.put(8, soundCrash2);
                        soundIdMap.put(9, soundTamborin);
                        soundIdMap.put(10, soundHitHat);
                        soundIdMap.put(11, soundMachineDes);
                        soundIdMap.put(12, soundCongaKanan);
                        soundIdMap.put(13, soundCongaLeft);
                        soundIdMap.put(14, soundCongaRight);
                        soundIdMap.put(15, soundCongaCenter);
                        soundIdMap.put(16, soundTang);
                        soundIdMap.put(17, soundMachineTung2);
                        soundIdMap.put(18, soundMachineTakTung);
                        soundIdMap.put(19, soundMachinePhee);
                        soundIdMap.put(20, soundMachinePlak2);
                        soundIdMap.put(21, soundSnare);
                        soundIdMap.put(22, soundMachineDouble);
                        soundIdMap.put(23, soundKick);
                        soundIdMap.put(24, soundMachineTung3);
                    }
                },
                100);
    }

    /**
     * Handles the pick-song tap. Without the permission it takes one of three paths: a rationale
     * dialog whose yes asks with code 100, a settings dialog when the asked-before flag is set and
     * no rationale applies, or a direct request with code 100. Every dialog button except the one
     * that opens settings hides the device screen and shows the board. With the permission held,
     * it reloads songs through checkStoragePermission.
     */
    public void requestStoragePermission() {

        if (ActivityCompat.checkSelfPermission(context, permissions[0]) != PackageManager
                .PERMISSION_GRANTED) {
            // True after an earlier denial that still allows asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(RenrerioElectro.this, permissions[0])) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RenrerioElectro.this);
                // The title and message are string resources wrapped in a font tag and parsed by
                // Html.fromHtml to set their text color.
                builder.setTitle(Html.fromHtml("<font color='#000000'>" + getString(R.string.text_permission_storage) + "</font>"));
                builder.setMessage(Html.fromHtml("<font color='#000000'>" + getString(R.string.text_permission_storage_song) + "</font>"));
                // Yes returns to the board and then asks for the permission. The answer arrives in
                // onRequestPermissionsResult under code 100.
                builder.setPositiveButton(getString(R.string.text_yes), (dialog, which) -> {
                    dialog.cancel();
                    layoutChooseSong.setVisibility(View.GONE);
                    layoutBoard.setVisibility(View.VISIBLE);
                    ActivityCompat.requestPermissions(RenrerioElectro.this, permissions, 100);
                });

                builder.setNegativeButton(getString(R.string.text_no), (dialog, which) -> {
                    dialog.cancel();
                    layoutChooseSong.setVisibility(View.GONE);
                    layoutBoard.setVisibility(View.VISIBLE);
                });
                builder.show();
            } else if (permissionStatus.getBoolean(permissions[0], false)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RenrerioElectro.this);
                builder.setTitle(Html.fromHtml("<font color='#000000'>" + getString(R.string.text_permission_storage) + "</font>"));
                builder.setMessage(Html.fromHtml("<font color='#000000'>" + getString(R.string.text_permission_storage_song2) + "</font>"));
                builder.setPositiveButton(getString(R.string.text_yes), (dialog, which) -> {
                    dialog.cancel();
                    // Opens this app's page in system settings under request code 101 and tells
                    // the user where to allow storage.
                    sentToSettings = true;
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, 101);
                    Toast.makeText(getBaseContext(), "Go to Permissions to Allow Storage File", Toast.LENGTH_LONG).show();
                });

                builder.setNegativeButton(getString(R.string.text_no), (dialog, which) -> {
                    dialog.cancel();
                    layoutChooseSong.setVisibility(View.GONE);
                    layoutBoard.setVisibility(View.VISIBLE);
                });

                builder.show();
            } else {
                // First request and no dialog: ask directly with code 100.
                ActivityCompat.requestPermissions(RenrerioElectro.this, permissions, 100);
            }
            // The flag is recorded after any of the three paths, so the next call without a
            // rationale takes the settings branch. commit writes it synchronously.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(permissions[0], true);
            editor.commit();
        } else {
            // Already granted: goes through checkStoragePermission, which loads the songs again.
            checkStoragePermission();
        }
    }
}
