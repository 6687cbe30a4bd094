/*
 * Runs a drum-pad screen in which ten touch areas fire short samples from a shared SoundPool,
 * seven bundled tracks loop through their own MediaPlayers, and a chooser plays music found in the
 * device's media store through songPlayer. onCreate wires the views in a fixed order, onPause and
 * onResume rebuild the pool, and onDestroy and back release the players. Starting a bundled track
 * pauses the other bundled tracks and the device song, and starting or resuming the device song
 * pauses the bundled tracks, resetting their play and pause buttons, while pad samples layer over
 * whatever is playing. Storage permission is asked for with request codes 1 and 100, and a grant
 * leads to loadSongs, which fills songList and the adapter. playSong, setSongSelected and
 * progressRunnable then work on the shared currentSongIndex and songPlayer.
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
import android.media.MediaPlayer.OnPreparedListener;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import renrerio.android.adapter.SongAdapter;
import renrerio.android.model.Song;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity itself is the listener of the chooser's progress bar and seeks songPlayer from it;
 * the two volume bars use their own anonymous listeners instead.
 */
public class RenrerioKetipung extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener{
	
	/**
	 * Sample IDs returned by SoundPool.load. They are valid only for the pool that loaded them, so
	 * they are overwritten each time loadSoundPool runs against a new pool.
	 */
	private int soundDut;
	private int soundTak1;
	private int soundTung;
	private int soundTaktis;
	private int soundDung;
	private int soundTang;
	private int soundDong;
	private int soundTom3;
	private int soundBell;
	private int soundMachine;
	/**
	 * Replaced by a new instance in onPause and onResume, and set to null by back just before the
	 * activity finishes.
	 */
	private SoundPool soundPool;
	/**
	 * Player for the song picked from the device list. It is null before any pick, after next,
	 * previous or a list tap releases it, and when MediaPlayer.create could not open the file.
	 */
	MediaPlayer songPlayer;
	/**
	 * One player per bundled track. Each play button releases its instance and stores a new one
	 * here, so closures and other handlers always reach the current instance through the field.
	 */
	MediaPlayer bojoGalakPlayer;
	MediaPlayer tiadaGunaPlayer;
	MediaPlayer laliRasanePlayer;
	MediaPlayer sayangPlayer;
	MediaPlayer jaranGoyangPlayer;
	MediaPlayer jambuAlasPlayer;
	MediaPlayer kerinduanPlayer;
	private LinearLayout padLayout1;
	private LinearLayout padLayout2;
	private LinearLayout padLayout3;
	private LinearLayout padLayout4;
    private LinearLayout padLayout5;
    private LinearLayout padLayout6;
    private LinearLayout padLayout7;
    private LinearLayout padLayout8;
    private TextView chooseSongButton;
	private TextView listSongButton;
	private RelativeLayout listSongLayout;
	private RelativeLayout chooseSongLayout;
	private Context context;
	private RecyclerView songRecyclerView;
	private TextView closeChooseSongButton;
	private LinearLayout chooseSongBottomLayout;
	private AdView bannerAd;
	/**
	 * Static, so the index is shared by every instance of this activity and outlives a single
	 * instance within the process. It indexes songList and must stay inside its bounds whenever
	 * play, next, previous or setSongSelected run.
	 */
	static int currentSongIndex = 0;
	private ImageView crashImage1;
	private ImageView crashImage2;
	private  RelativeLayout boardLayout;
    private TextView listSongCurrentPosition;
	private SeekBar listSongProgress;
	private TextView listSongTotalDuration;
	private Button playBojoButton;
	private Button pauseBojoButton;
	private Button playTiadaButton;
	private Button pauseTiadaButton;
	private Button playLaliButton;
	private Button pauseLaliButton;
	private Button playSayangButton;
	private Button pauseSayangButton;
	private Button playJaranButton;
	private Button pauseJaranButton;
	private Button playJambuButton;
	private Button playKerinduanButton;
    private Button pauseJambuButton;
    private Button pauseKerinduanButton;
    private SongAdapter songAdapter;
	/**
	 * Maps pad numbers 1 to 10 to the sample IDs of the current pool. It stays empty until the
	 * first delayed load in loadSoundPool has run.
	 */
	private Map<Integer, Integer> soundIdMap = new HashMap<>();
	/**
	 * Filled by loadSongs in media-store cursor order; positions here match the adapter's row
	 * positions.
	 */
	private List<Song> songList = new ArrayList<>();
	/**
	 * Created during field initialisation on the thread building the activity, so progressRunnable
	 * runs on that thread and may touch views.
	 */
	Handler handler = new Handler();
	/**
	 * True while the chooser or the list panel covers the board; back uses it to close the panel
	 * instead of leaving the activity.
	 */
	boolean isPanelOpen = false;
	TextView currentPositionText;
	TextView totalDurationText;
	SeekBar progressSeekBar;
	ImageButton playChooseSongButton;
	ImageButton nextSongButton;
	ImageButton previousSongButton;
	/**
	 * Stores, per permission name, whether this activity has already asked for it once;
	 * requestStoragePermission reads it to tell a first request from a repeat one.
	 */
	private SharedPreferences permissionPrefs;
	String[] storagePermissions =
			{Manifest.permission.READ_EXTERNAL_STORAGE};
	private boolean openedAppSettings = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(electro.renrerio.pads.music.R.layout.activity_renrerio_2);
		context=this;
		////////// BANNER ADS //////////////
		bannerAd = new AdView(this, getString(electro.renrerio.pads.music.R.string.iklan_banner_fb), AdSize.BANNER_HEIGHT_50);

		// The banner is built with the placement ID from the string resource and a 50-dp height,
		// then attached to this container and only afterwards asked to load.
		LinearLayout adContainer = findViewById(electro.renrerio.pads.music.R.id.banner_container);

		adContainer.addView(bannerAd);

		bannerAd.loadAd();

		//////////// PERMISSION STORAGE FILE //////
		permissionPrefs = getSharedPreferences("permissionStorage2", Context.MODE_PRIVATE);
		// Up to five samples can sound at once on the music stream; a sixth play call makes the
		// pool stop one of the running streams.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		// The samples are loaded 100 ms later, not here, so the map of pad IDs is still empty when
		// onCreate returns.
		loadSoundPool();
		// Order matters: the pad and header views must be found before setPadTouchListeners and
		// the two click handlers below use them, and setupChooseSongPlayer must assign
		// progressSeekBar before its listener is set.
		findPadViews();
		setPadTouchListeners();
		setupListSongPlayers();
		setupChooseSongPlayer();
		progressSeekBar.setOnSeekBarChangeListener(this);
		// The chooser panel is shown right after the permission request starts, so it appears even
		// while a permission dialog is up; the dialog's buttons hide it again and show the board.
		chooseSongButton.setOnClickListener(v -> {
			requestStoragePermission();
			chooseSongLayout.setVisibility(View.VISIBLE);
			listSongLayout.setVisibility(View.GONE);
			isPanelOpen = true;
			crashImage2.setVisibility(View.INVISIBLE);
			crashImage1.setVisibility(View.INVISIBLE);
			boardLayout.setVisibility(View.GONE);
		});
		// The list panel plays only bundled resources, so it opens without any storage permission
		// check.
		listSongButton.setOnClickListener(v -> {
			chooseSongLayout.setVisibility(View.GONE);
			listSongLayout.setVisibility(View.VISIBLE);
			isPanelOpen = true;
			crashImage2.setVisibility(View.INVISIBLE);
			crashImage1.setVisibility(View.INVISIBLE);
			boardLayout.setVisibility(View.GONE);
		});
		// Called last because loadSongs fills songRecyclerView and shows or hides
		// chooseSongBottomLayout, both found in setupChooseSongPlayer.
		checkReadPermission();

	}

	/**
	 * A stopped MediaPlayer can't be restarted by start alone; the list panel never tries, because
	 * each play button releases and recreates its player before starting it.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// The pool in use is released, unless back already did so, then a fresh pool is created
		// and reloaded, and the sound map is rebuilt so its IDs match the new pool.
		if (soundPool != null) {
			soundPool.release();
		}
		soundPool= new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		loadSoundPool();
		// Every list-song player is stopped when the activity leaves the foreground. The
		// device-song player is paused, so the chooser's play button can resume it.
		bojoGalakPlayer.stop();
		tiadaGunaPlayer.stop();
		laliRasanePlayer.stop();
		sayangPlayer.stop();
		jaranGoyangPlayer.stop();
		jambuAlasPlayer.stop();
		kerinduanPlayer.stop();
		if(songPlayer!=null){
			songPlayer.pause();

		}

	}

	/**
	 * Runs after onCreate as well as after every onPause, so on first launch the pool built in
	 * onCreate is released almost at once. The delayed load reads the soundPool field when it
	 * runs, not when it was posted, so the samples go into whichever pool the field holds 100 ms
	 * later.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Releases the old pool, then rebuilds it and reloads the sounds on every return to the
		// foreground.
		soundPool.release();
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		loadSoundPool();
	}

	@Override
	protected void onDestroy() {
		// Ends the position updates and releases every player and the pool that onPause built
		// last.
		handler.removeCallbacks(progressRunnable);
		bojoGalakPlayer.release();
		tiadaGunaPlayer.release();
		laliRasanePlayer.release();
		sayangPlayer.release();
		jaranGoyangPlayer.release();
		jambuAlasPlayer.release();
		kerinduanPlayer.release();
		if(songPlayer!=null){
			songPlayer.release();
		}
		soundPool.release();
		super.onDestroy();
	}

	/**
	 * With a panel open, back returns to the board and keeps every player running; only from the
	 * board does it stop all players and close the activity.
	 */
	@Override
	public void onBackPressed() {
		if (isPanelOpen) {
			boardLayout.setVisibility(View.VISIBLE);
			chooseSongLayout.setVisibility(View.GONE);
			listSongLayout.setVisibility(View.GONE);
			crashImage1.setVisibility(View.VISIBLE);
			crashImage2.setVisibility(View.VISIBLE);
			isPanelOpen = false;
		} else {
			bojoGalakPlayer.stop();
			tiadaGunaPlayer.stop();
			laliRasanePlayer.stop();
			sayangPlayer.stop();
			jaranGoyangPlayer.stop();
			jambuAlasPlayer.stop();
			kerinduanPlayer.stop();
			if(songPlayer!=null){
				songPlayer.stop();
			}
			soundPool.stop(1);
			soundPool.release();
			// Setting the field to null lets the null check in the following onPause skip a second
			// release before it builds its new pool.
			soundPool = null;
			// Reports success with an empty intent to whatever started this activity for a result,
			// then finishes it.
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}


	/**
	 * Loads the ten samples into the pool the field holds when the delayed task runs and records
	 * their IDs under pad numbers 1 to 10. Pads touched during the first 100 ms find no entry in
	 * the map yet.
	 */
	public void loadSoundPool(){
		// The Handler is bound to the calling thread, here the main thread, so the loads and the
		// map writes happen there after a 100 ms delay.
		new Handler().postDelayed(() -> {
			soundDut = soundPool.load(this, electro.renrerio.pads.music.R.raw.dut, 1);
			soundTak1 = soundPool.load(this,electro.renrerio.pads.music.R.raw.tak1, 1);
			soundTung = soundPool.load(this,electro.renrerio.pads.music.R.raw.tung,1);
			soundTaktis = soundPool.load(this,electro.renrerio.pads.music.R.raw.taktis,1);
			soundDung = soundPool.load(this,electro.renrerio.pads.music.R.raw.dung,1);
			soundTang = soundPool.load(this,electro.renrerio.pads.music.R.raw.tang, 1);
			soundDong = soundPool.load(this,electro.renrerio.pads.music.R.raw.dong,1);
			soundTom3 = soundPool.load(this,electro.renrerio.pads.music.R.raw.tom3,1);
			soundBell = soundPool.load(this,electro.renrerio.pads.music.R.raw.bell,1);
			soundMachine = soundPool.load(this,electro.renrerio.pads.music.R.raw.machine_des,1);
			// Keys 1 to 8 belong to the eight pad layouts and 9 and 10 to the two crash images,
			// matching the numbers passed to onPadTouch in setPadTouchListeners.
			soundIdMap.put(1, soundDut);
			soundIdMap.put(2, soundTak1);
			soundIdMap.put(3, soundTung);
			soundIdMap.put(4, soundTaktis);
			soundIdMap.put(5, soundDung);
			soundIdMap.put(6, soundTang);
			soundIdMap.put(7, soundDong);
			soundIdMap.put(8, soundTom3);
			soundIdMap.put(9, soundBell);
			soundIdMap.put(10, soundMachine);
		}, 100);
	}

    /**
     * Only looks up views; it must run before setPadTouchListeners and before the click handlers
     * in onCreate, which all use these fields.
     */
    public void findPadViews(){
		padLayout1 = findViewById(electro.renrerio.pads.music.R.id.btn1);
		padLayout2 = findViewById(electro.renrerio.pads.music.R.id.btn2);
		padLayout3 = findViewById(electro.renrerio.pads.music.R.id.btn3);
		padLayout4 = findViewById(electro.renrerio.pads.music.R.id.btn4);
        padLayout5 = findViewById(electro.renrerio.pads.music.R.id.btn5);
        padLayout6 = findViewById(electro.renrerio.pads.music.R.id.btn6);
        padLayout7 = findViewById(electro.renrerio.pads.music.R.id.btn7);
        padLayout8 = findViewById(electro.renrerio.pads.music.R.id.btn8);
        crashImage1 = findViewById(electro.renrerio.pads.music.R.id.btn_crash1);
        crashImage2 = findViewById(electro.renrerio.pads.music.R.id.btn_crash2);
        chooseSongButton = findViewById(electro.renrerio.pads.music.R.id.btn_pilih_lagu);
        listSongButton =findViewById(electro.renrerio.pads.music.R.id.btn_list_lagu);
        boardLayout = findViewById(electro.renrerio.pads.music.R.id.ll_board);

    }

	
	/**
	 * Each pad gets a listener that starts the button animation and then hands its pad number to
	 * onPadTouch. The listener runs for every touch event, so the animation restarts on down, move
	 * and up, while the sound fires only on down.
	 */
	public void setPadTouchListeners(){
      
		crashImage1.setOnTouchListener((v,e) -> {
			Animation animation1 = AnimationUtils.loadAnimation(context, electro.renrerio.pads.music.R.anim.button);
			crashImage1.startAnimation(animation1);

			// The crash images use numbers 9 and 10, which map to the bell and machine samples in
			// soundIdMap.
			return onPadTouch(9,e,v);
		});

		crashImage2.setOnTouchListener((v,e) -> {
			Animation animation1 = AnimationUtils.loadAnimation(context,electro.renrerio.pads.music.R.anim.button);
			crashImage2.startAnimation(animation1);
			return onPadTouch(10,e,v);
		});
		padLayout1.setOnTouchListener((v,e) -> {
			Animation animation1 = AnimationUtils.loadAnimation(context, electro.renrerio.pads.music.R.anim.button);
			padLayout1.startAnimation(animation1);
		    return onPadTouch(1,e,v);
		});
		padLayout2.setOnTouchListener((v,e) -> {
			Animation animation1 =AnimationUtils.loadAnimation(context, electro.renrerio.pads.music.R.anim.button);
			padLayout2.startAnimation(animation1);
			return onPadTouch(2,e,v);
		});
		padLayout3.setOnTouchListener((v,e) -> {
			Animation animation1 = AnimationUtils.loadAnimation(context,electro.renrerio.pads.music.R.anim.button);
			padLayout3.startAnimation(animation1);
			return onPadTouch(3,e,v);
		});
		padLayout4.setOnTouchListener((v,e) -> {
			Animation animation1 = AnimationUtils.loadAnimation(context,electro.renrerio.pads.music.R.anim.button);
			padLayout4.startAnimation(animation1);
			return onPadTouch(4,e,v);
		});
        padLayout5.setOnTouchListener((v,e) -> {
			Animation animation1 = AnimationUtils.loadAnimation(context,electro.renrerio.pads.music.R.anim.button);
            padLayout5.startAnimation(animation1);
			return onPadTouch(5,e,v);
		});
        padLayout6.setOnTouchListener((v,e) -> {
			Animation animation1 = AnimationUtils.loadAnimation(context,electro.renrerio.pads.music.R.anim.button);
            padLayout6.startAnimation(animation1);
			return onPadTouch(6,e,v);
		});
        padLayout7.setOnTouchListener((v,e) -> {
			Animation animation1 = AnimationUtils.loadAnimation(context,electro.renrerio.pads.music.R.anim.button);
            padLayout7.startAnimation(animation1);
			return onPadTouch(7,e,v);
		});
        padLayout8.setOnTouchListener((v,e) -> {
			Animation animation1 = AnimationUtils.loadAnimation(context,electro.renrerio.pads.music.R.anim.button);
            padLayout8.startAnimation(animation1);
			return onPadTouch(8,e,v);
		});

	}

	/**
	 * Finds the list-song panel views and creates the list-song players. Each play button releases
	 * its player and replaces it with a new looping instance from a raw resource.
	 */
	public void setupListSongPlayers(){
		listSongLayout = findViewById(electro.renrerio.pads.music.R.id.layout_list_song);
		listSongCurrentPosition =findViewById(electro.renrerio.pads.music.R.id.songCurrentPositionListSong);
		listSongProgress = findViewById(electro.renrerio.pads.music.R.id.songProgressListSong);
		listSongTotalDuration = findViewById(electro.renrerio.pads.music.R.id.songTotalDurationLisSong);
		playBojoButton = findViewById(electro.renrerio.pads.music.R.id.btn_play);
		pauseBojoButton = findViewById(electro.renrerio.pads.music.R.id.btn_pause);
		playTiadaButton = findViewById(electro.renrerio.pads.music.R.id.btn_play1);
		pauseTiadaButton = findViewById(electro.renrerio.pads.music.R.id.btn_pause1);
		playLaliButton = findViewById(electro.renrerio.pads.music.R.id.btn_play3);
		pauseLaliButton = findViewById(electro.renrerio.pads.music.R.id.btn_pause3);
		playSayangButton = findViewById(electro.renrerio.pads.music.R.id.btn_play4);
		pauseSayangButton = findViewById(electro.renrerio.pads.music.R.id.btn_pause4);
		playJaranButton = findViewById(electro.renrerio.pads.music.R.id.btn_play5);
		pauseJaranButton = findViewById(electro.renrerio.pads.music.R.id.btn_pause5);
		playJambuButton = findViewById(electro.renrerio.pads.music.R.id.btn_play6);
        pauseJambuButton = findViewById(electro.renrerio.pads.music.R.id.btn_pause6);
        playKerinduanButton = findViewById(electro.renrerio.pads.music.R.id.btn_play7);
        pauseKerinduanButton = findViewById(electro.renrerio.pads.music.R.id.btn_pause7);
		// Empty instances are created up front so the isPlaying and pause calls in the other
		// handlers, and the calls in onPause, onBackPressed and onDestroy, have an object to work
		// on before any track has been played.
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
		// Each of the seven play buttons follows this pattern: show a toast, replace its player
		// with a new instance, swap its own buttons, pause the other six tracks if any of them is
		// playing, and pause the device song.
		playBojoButton.setOnClickListener(v -> {
			Toast.makeText(context, "Music Playing Bojo Galak", Toast.LENGTH_LONG).show();
			bojoGalakPlayer.release();
			bojoGalakPlayer = MediaPlayer.create(context, electro.renrerio.pads.music.R.raw.bojo_galak);
			bojoGalakPlayer.setOnPreparedListener(mp -> {
				// MediaPlayer.create replaces the field on every press, once the player it held is
				// released. The identity check lets only the instance now held in the field start,
				// and ignores callbacks from earlier instances.
				if (mp == bojoGalakPlayer) {
					bojoGalakPlayer.start();
					bojoGalakPlayer.setLooping(true);
				}
			});
			// Play is hidden and pause shown at once, before the prepared callback runs.
			playBojoButton.setVisibility(View.GONE);
			pauseBojoButton.setVisibility(View.VISIBLE);
			// Only when at least one other track is playing are all six paused and their buttons
			// reset to play; otherwise their buttons are left as they are.
			if(tiadaGunaPlayer.isPlaying()||laliRasanePlayer.isPlaying()
					||sayangPlayer.isPlaying()||jaranGoyangPlayer.isPlaying()
					||jambuAlasPlayer.isPlaying()||kerinduanPlayer.isPlaying()){
				tiadaGunaPlayer.pause();
                laliRasanePlayer.pause();
                sayangPlayer.pause();
                jaranGoyangPlayer.pause();
                jambuAlasPlayer.pause();
                kerinduanPlayer.pause();
				playTiadaButton.setVisibility(View.VISIBLE);
				pauseTiadaButton.setVisibility(View.GONE);
                playLaliButton.setVisibility(View.VISIBLE);
                pauseLaliButton.setVisibility(View.GONE);
                playSayangButton.setVisibility(View.VISIBLE);
                pauseSayangButton.setVisibility(View.GONE);
                playJaranButton.setVisibility(View.VISIBLE);
                pauseJaranButton.setVisibility(View.GONE);
                playJambuButton.setVisibility(View.VISIBLE);
                pauseJambuButton.setVisibility(View.GONE);
                playKerinduanButton.setVisibility(View.VISIBLE);
                pauseKerinduanButton.setVisibility(View.GONE);

			}
			// The device song is paused, not released, so the chooser's play button resumes it
			// from the same position through playSong's resume branch.
			if(songPlayer!=null){
				if(songPlayer.isPlaying()){
					songPlayer.pause();
				}
			}

		});
		// Pause keeps the position, but pressing play again does not resume it: the play handler
		// releases this instance and starts the track from the beginning on a new one.
		pauseBojoButton.setOnClickListener(v -> {
			bojoGalakPlayer.pause();
			playBojoButton.setVisibility(View.VISIBLE);
			pauseBojoButton.setVisibility(View.GONE);

		});
		// Same pattern as the first track, with the other six players and button pairs around this
		// one.
		playTiadaButton.setOnClickListener(v -> {
			Toast.makeText(context, "tida guna", Toast.LENGTH_LONG).show();
			tiadaGunaPlayer.release();
			tiadaGunaPlayer = MediaPlayer.create(context, electro.renrerio.pads.music.R.raw.tiada_guna);
			tiadaGunaPlayer.setOnPreparedListener(mp -> {
				if (mp == tiadaGunaPlayer) {
					tiadaGunaPlayer.start();
					tiadaGunaPlayer.setLooping(true);
				}
			});
			playTiadaButton.setVisibility(View.GONE);
			pauseTiadaButton.setVisibility(View.VISIBLE);
			if(bojoGalakPlayer.isPlaying()||laliRasanePlayer.isPlaying()||
                    sayangPlayer.isPlaying()||jaranGoyangPlayer.isPlaying()
                    ||jambuAlasPlayer.isPlaying()||kerinduanPlayer.isPlaying()){
				bojoGalakPlayer.pause();
                laliRasanePlayer.pause();
                sayangPlayer.pause();
                jaranGoyangPlayer.pause();
                jambuAlasPlayer.pause();
                kerinduanPlayer.pause();
				playBojoButton.setVisibility(View.VISIBLE);
				pauseBojoButton.setVisibility(View.GONE);
                playLaliButton.setVisibility(View.VISIBLE);
                pauseLaliButton.setVisibility(View.GONE);
                playSayangButton.setVisibility(View.VISIBLE);
                pauseSayangButton.setVisibility(View.GONE);
                playJaranButton.setVisibility(View.VISIBLE);
                pauseJaranButton.setVisibility(View.GONE);
                playJambuButton.setVisibility(View.VISIBLE);
                pauseJambuButton.setVisibility(View.GONE);
                playKerinduanButton.setVisibility(View.VISIBLE);
                pauseKerinduanButton.setVisibility(View.GONE);


            }
			if(songPlayer!=null){
				if(songPlayer.isPlaying()){
					songPlayer.pause();

				}
			}

		});
		pauseTiadaButton.setOnClickListener(v -> {
			tiadaGunaPlayer.pause();
			playTiadaButton.setVisibility(View.VISIBLE);
			pauseTiadaButton.setVisibility(View.GONE);

		});
		// Written as an anonymous class but behaves like the lambda handlers: recreate, swap
		// buttons, pause the others if needed, pause the device song.
		playLaliButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "lali rasane", Toast.LENGTH_LONG).show();
				laliRasanePlayer.release();
				laliRasanePlayer = MediaPlayer.create(context, electro.renrerio.pads.music.R.raw.lali_rasane);
				laliRasanePlayer.setOnPreparedListener(new OnPreparedListener() {
					
					@Override
					public void onPrepared(MediaPlayer mp) {
						if(mp == laliRasanePlayer){
							laliRasanePlayer.start();
							laliRasanePlayer.setLooping(true);
						}
					}
				});
                playLaliButton.setVisibility(View.GONE);
                pauseLaliButton.setVisibility(View.VISIBLE);
                if(bojoGalakPlayer.isPlaying()||tiadaGunaPlayer.isPlaying()||
                        sayangPlayer.isPlaying()||jaranGoyangPlayer.isPlaying()
                        ||jambuAlasPlayer.isPlaying()||kerinduanPlayer.isPlaying()){
					bojoGalakPlayer.pause();
					tiadaGunaPlayer.pause();
                    sayangPlayer.pause();
                    jaranGoyangPlayer.pause();
                    jambuAlasPlayer.pause();
                    kerinduanPlayer.pause();
                    playBojoButton.setVisibility(View.VISIBLE);
                    pauseBojoButton.setVisibility(View.GONE);
                    playTiadaButton.setVisibility(View.VISIBLE);
                    pauseTiadaButton.setVisibility(View.GONE);
                    playSayangButton.setVisibility(View.VISIBLE);
                    pauseSayangButton.setVisibility(View.GONE);
                    playJaranButton.setVisibility(View.VISIBLE);
                    pauseJaranButton.setVisibility(View.GONE);
                    playJambuButton.setVisibility(View.VISIBLE);
                    pauseJambuButton.setVisibility(View.GONE);
                    playKerinduanButton.setVisibility(View.VISIBLE);
                    pauseKerinduanButton.setVisibility(View.GONE);
                }
				if(songPlayer!=null){
					if(songPlayer.isPlaying()){
						songPlayer.pause();

					}
				}
			}
		});
		pauseLaliButton.setOnClickListener(v -> {
			laliRasanePlayer.pause();
			playLaliButton.setVisibility(View.VISIBLE);
			pauseLaliButton.setVisibility(View.GONE);

		});
		// Same pattern for this track, pausing the other six bundled players when any of them
		// plays.
		playSayangButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "Via Vallen Sayang", Toast.LENGTH_LONG).show();
				sayangPlayer.release();
				sayangPlayer = MediaPlayer.create(context, electro.renrerio.pads.music.R.raw.sayang_via_vallen);
				sayangPlayer.setOnPreparedListener(new OnPreparedListener() {
					
					@Override
					public void onPrepared(MediaPlayer mp) {
						if(mp == sayangPlayer){
							sayangPlayer.start();
							sayangPlayer.setLooping(true);
						}
					}
				});
                playSayangButton.setVisibility(View.GONE);
                pauseSayangButton.setVisibility(View.VISIBLE);
                if(bojoGalakPlayer.isPlaying()||tiadaGunaPlayer.isPlaying()||
                        laliRasanePlayer.isPlaying()||jaranGoyangPlayer.isPlaying()
                        ||jambuAlasPlayer.isPlaying()||kerinduanPlayer.isPlaying()){
					bojoGalakPlayer.pause();
					tiadaGunaPlayer.pause();
                    laliRasanePlayer.pause();
                    jaranGoyangPlayer.pause();
                    jambuAlasPlayer.pause();
                    kerinduanPlayer.pause();
                    playBojoButton.setVisibility(View.VISIBLE);
                    pauseBojoButton.setVisibility(View.GONE);
                    playTiadaButton.setVisibility(View.VISIBLE);
                    pauseTiadaButton.setVisibility(View.GONE);
                    playLaliButton.setVisibility(View.VISIBLE);
                    pauseLaliButton.setVisibility(View.GONE);
                    playJaranButton.setVisibility(View.VISIBLE);
                    pauseJaranButton.setVisibility(View.GONE);
                    playJambuButton.setVisibility(View.VISIBLE);
                    pauseJambuButton.setVisibility(View.GONE);
                    playKerinduanButton.setVisibility(View.VISIBLE);
                    pauseKerinduanButton.setVisibility(View.GONE);
                }
				if(songPlayer!=null){
					if(songPlayer.isPlaying()){
						songPlayer.pause();

					}
				}
			}
		});
		pauseSayangButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sayangPlayer.pause();
                playSayangButton.setVisibility(View.VISIBLE);
                pauseSayangButton.setVisibility(View.GONE);

			}
		});
		// Same pattern for this track; only the resource and the set of other players differ.
		playJaranButton.setOnClickListener(v -> {
			Toast.makeText(context, "Via Jaran Goyang", Toast.LENGTH_LONG).show();
			jaranGoyangPlayer.release();
			jaranGoyangPlayer = MediaPlayer.create(context, electro.renrerio.pads.music.R.raw.jaran_goyang);
			jaranGoyangPlayer.setOnPreparedListener(new OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					if (mp == jaranGoyangPlayer) {
						jaranGoyangPlayer.start();
						jaranGoyangPlayer.setLooping(true);
					}
				}
			});
            playJaranButton.setVisibility(View.GONE);
            pauseJaranButton.setVisibility(View.VISIBLE);
			if(bojoGalakPlayer.isPlaying()||tiadaGunaPlayer.isPlaying()||
                    laliRasanePlayer.isPlaying()||sayangPlayer.isPlaying()
                    ||jambuAlasPlayer.isPlaying()||kerinduanPlayer.isPlaying()){
				bojoGalakPlayer.pause();
				tiadaGunaPlayer.pause();
                laliRasanePlayer.pause();
                sayangPlayer.pause();
                jambuAlasPlayer.pause();
                kerinduanPlayer.pause();
                playBojoButton.setVisibility(View.VISIBLE);
                pauseBojoButton.setVisibility(View.GONE);
                playTiadaButton.setVisibility(View.VISIBLE);
                pauseTiadaButton.setVisibility(View.GONE);
                playLaliButton.setVisibility(View.VISIBLE);
                pauseLaliButton.setVisibility(View.GONE);
                playSayangButton.setVisibility(View.VISIBLE);
                pauseSayangButton.setVisibility(View.GONE);
                playJambuButton.setVisibility(View.VISIBLE);
                pauseJambuButton.setVisibility(View.GONE);
                playKerinduanButton.setVisibility(View.VISIBLE);
                pauseKerinduanButton.setVisibility(View.GONE);
            }
			if(songPlayer!=null){
				if(songPlayer.isPlaying()){
					songPlayer.pause();

				}
			}

		});
		pauseJaranButton.setOnClickListener(v -> {
			jaranGoyangPlayer.pause();
			playJaranButton.setVisibility(View.VISIBLE);
			pauseJaranButton.setVisibility(View.GONE);

		});
		// Same pattern for this track; the toast text and the resource are its own.
		playJambuButton.setOnClickListener(v -> {
			Toast.makeText(context,"Jambu Alas",Toast.LENGTH_LONG).show();
            jambuAlasPlayer.release();
            jambuAlasPlayer = MediaPlayer.create(context, electro.renrerio.pads.music.R.raw.jambu_alas);
            jambuAlasPlayer.setOnPreparedListener(new OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp == jambuAlasPlayer) {
                        jambuAlasPlayer.start();
                        jambuAlasPlayer.setLooping(true);
                    }
                }
            });
            playJambuButton.setVisibility(View.GONE);
            pauseJambuButton.setVisibility(View.VISIBLE);
            if(bojoGalakPlayer.isPlaying()||tiadaGunaPlayer.isPlaying()||
                    laliRasanePlayer.isPlaying()||sayangPlayer.isPlaying()||
                    jaranGoyangPlayer.isPlaying()|| kerinduanPlayer.isPlaying()){
				bojoGalakPlayer.pause();
				tiadaGunaPlayer.pause();
                laliRasanePlayer.pause();
                sayangPlayer.pause();
                jaranGoyangPlayer.pause();
                kerinduanPlayer.pause();
                playBojoButton.setVisibility(View.VISIBLE);
                pauseBojoButton.setVisibility(View.GONE);
                playTiadaButton.setVisibility(View.VISIBLE);
                pauseTiadaButton.setVisibility(View.GONE);
                playLaliButton.setVisibility(View.VISIBLE);
                pauseLaliButton.setVisibility(View.GONE);
                playSayangButton.setVisibility(View.VISIBLE);
                pauseSayangButton.setVisibility(View.GONE);
                playJaranButton.setVisibility(View.VISIBLE);
                pauseJaranButton.setVisibility(View.GONE);
                playKerinduanButton.setVisibility(View.VISIBLE);
                pauseKerinduanButton.setVisibility(View.GONE);
            }
			if(songPlayer!=null){
				if(songPlayer.isPlaying()){
					songPlayer.pause();

				}
			}
		});
		pauseJambuButton.setOnClickListener(v -> {
			jambuAlasPlayer.pause();
			playJambuButton.setVisibility(View.VISIBLE);
			pauseJambuButton.setVisibility(View.GONE);
		});
        // Same pattern for the last bundled track, pausing the six others and the device song.
        playKerinduanButton.setOnClickListener(v -> {
			Toast.makeText(context,"Kerinduan",Toast.LENGTH_LONG).show();
            kerinduanPlayer.release();
            kerinduanPlayer = MediaPlayer.create(context, electro.renrerio.pads.music.R.raw.kerinduan);
            kerinduanPlayer.setOnPreparedListener(new OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp == kerinduanPlayer) {
                        kerinduanPlayer.start();
                        kerinduanPlayer.setLooping(true);
                    }
                }
            });
            playKerinduanButton.setVisibility(View.GONE);
            pauseKerinduanButton.setVisibility(View.VISIBLE);
            if(bojoGalakPlayer.isPlaying()||tiadaGunaPlayer.isPlaying()||
                    laliRasanePlayer.isPlaying()||sayangPlayer.isPlaying()||
                    jaranGoyangPlayer.isPlaying()|| jambuAlasPlayer.isPlaying()){
				bojoGalakPlayer.pause();
				tiadaGunaPlayer.pause();
                laliRasanePlayer.pause();
                sayangPlayer.pause();
                jaranGoyangPlayer.pause();
                jambuAlasPlayer.pause();
                playBojoButton.setVisibility(View.VISIBLE);
                pauseBojoButton.setVisibility(View.GONE);
                playTiadaButton.setVisibility(View.VISIBLE);
                pauseTiadaButton.setVisibility(View.GONE);
                playLaliButton.setVisibility(View.VISIBLE);
                pauseLaliButton.setVisibility(View.GONE);
                playSayangButton.setVisibility(View.VISIBLE);
                pauseSayangButton.setVisibility(View.GONE);
                playJaranButton.setVisibility(View.VISIBLE);
                pauseJaranButton.setVisibility(View.GONE);
                playJambuButton.setVisibility(View.VISIBLE);
                pauseJambuButton.setVisibility(View.GONE);
            }
			if(songPlayer!=null){
				if(songPlayer.isPlaying()){
					songPlayer.pause();

				}
			}
		});
        pauseKerinduanButton.setOnClickListener(v -> {
			kerinduanPlayer.pause();
			playKerinduanButton.setVisibility(View.VISIBLE);
			pauseKerinduanButton.setVisibility(View.GONE);
		});
        // Volume bar for the bundled tracks; it sets the same level on all seven players held at
        // the moment of the change.
        SeekBar seekBar = findViewById(electro.renrerio.pads.music.R.id.volumelistsong);
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// logarithmic volume curve, held at full volume where the log of 0 at the bar's end
				// would give infinity
				float log1=Math.max(0f, (float)(Math.log(100-progress)/Math.log(100)));
				// Traced values: progress 0 gives log1 = ln100/ln100 = 1, so volume 0; progress 50
				// gives ln50/ln100 ≈ 0.85, volume ≈ 0.15; progress 90 gives ln10/ln100 = 0.5,
				// volume 0.5; progress 99 gives ln1 = 0, volume 1. A player created later by a
				// play button keeps its own volume until the bar moves again.
				bojoGalakPlayer.setVolume(1-log1, 1-log1);
				tiadaGunaPlayer.setVolume(1-log1, 1-log1);
                laliRasanePlayer.setVolume(1-log1, 1-log1);
                sayangPlayer.setVolume(1-log1, 1-log1);
                jaranGoyangPlayer.setVolume(1-log1, 1-log1);
                jambuAlasPlayer.setVolume(1-log1, 1-log1);
                kerinduanPlayer.setVolume(1-log1, 1-log1);
		
			}
		});
	}
    /**
     * Finds the chooser views and wires close, play, next, previous and the chooser's volume bar.
     * The list itself is filled later by loadSongs, which must see songRecyclerView with its
     * layout manager already set.
     */
    public void setupChooseSongPlayer(){
		chooseSongLayout = findViewById(electro.renrerio.pads.music.R.id.layout_choose_song);
		closeChooseSongButton = findViewById(electro.renrerio.pads.music.R.id.btn_close);
		songRecyclerView=findViewById(electro.renrerio.pads.music.R.id.songRecyclerView);
		chooseSongBottomLayout = findViewById(electro.renrerio.pads.music.R.id.llbottom_choose_song);
		songRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		totalDurationText = findViewById(electro.renrerio.pads.music.R.id.songTotalDuration);
		currentPositionText = findViewById(electro.renrerio.pads.music.R.id.songCurrentPosition);
		progressSeekBar = findViewById(electro.renrerio.pads.music.R.id.songProgress);
		playChooseSongButton = findViewById(electro.renrerio.pads.music.R.id.btnPlayChooseSong);
		nextSongButton = findViewById(electro.renrerio.pads.music.R.id.btnNext);
		previousSongButton = findViewById(electro.renrerio.pads.music.R.id.btnPrevious);
		// Close hides the chooser with INVISIBLE while back uses GONE; both bring back the board
		// and the crash images and clear isPanelOpen.
		closeChooseSongButton.setOnClickListener(v -> {
			chooseSongLayout.setVisibility(View.INVISIBLE);
			isPanelOpen = false;
			crashImage2.setVisibility(View.VISIBLE);
			crashImage1.setVisibility(View.VISIBLE);
			boardLayout.setVisibility(View.VISIBLE);
		});
		// playSong decides from the state of songPlayer whether this press creates, pauses or
		// resumes the song at currentSongIndex.
		playChooseSongButton.setOnClickListener(v -> {
			playSong(songList.get(currentSongIndex));
		});
		// The old row is unmarked before the index moves. At the end of the list the index is
		// pushed back: with five songs and index 4, it becomes 5, fails the size check and returns
		// to 4, so next on the last song restarts that song.
		nextSongButton.setOnClickListener(v -> {
			setSongSelected(currentSongIndex,false);
			currentSongIndex+=1;
			if(currentSongIndex >= songList.size()){
				currentSongIndex -=1;
			}
			// Releasing and nulling the player forces playSong into its create branch, so the new
			// song always starts from the beginning.
			if(songPlayer !=null){
				songPlayer.release();
				songPlayer = null;
			}
			playSong(songList.get(currentSongIndex));
		});
		// Mirror of next: at index 0 the index becomes -1 and is clamped back to 0, so previous on
		// the first song restarts it.
		previousSongButton.setOnClickListener(v -> {
			setSongSelected(currentSongIndex,false);
			currentSongIndex-=1;
			if(currentSongIndex < 0){
				currentSongIndex  = 0;
			}
			if(songPlayer !=null){
				songPlayer.release();
				songPlayer = null;
			}
			playSong(songList.get(currentSongIndex));
		});
		// Chooser volume bar; it uses the same logarithmic curve as the list-song bar, traced
		// there.
		SeekBar seekBar = findViewById(electro.renrerio.pads.music.R.id.volumechoosesong);
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Same curve as the list-song volume bar, applied only to the player currently
				// held in songPlayer, once a song has been chosen.
				float log1 = Math.max(0f, (float) (Math.log(100 - progress) / Math.log(100)));
				if(songPlayer!=null){
					songPlayer.setVolume(1 - log1, 1 - log1);
				}

			}
		});
	}

	/**
	 * Only drags by the user seek; changes made from code are ignored by the fromUser check.
	 * Example: progress 25 on a 240000 ms song seeks to 240000 × 25 / 100 = 60000 ms.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if(fromUser&&(songPlayer!=null))
		{
			songPlayer.seekTo(percentOf(seekBar.getProgress(), songPlayer.getDuration()));

		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
	/**
	 * Plays the sample mapped to padIndex on a down event, or when no event is given. Every event
	 * is reported as consumed, so the view keeps receiving the rest of the gesture and no click is
	 * dispatched from it.
	 */
	private boolean onPadTouch(int padIndex,MotionEvent event,View pad){
		if (event == null || event.getAction() == MotionEvent.ACTION_DOWN) {
			// Full left and right volume, priority 0, no looping (loop 0) and normal rate 1.0.
			soundPool.play(soundIdMap.get(padIndex),1,1,0, 0, 1);
		}
		return true;
	}

	/**
	 * Multiplies before dividing so integer division does not lose the fraction: 25 percent of
	 * 200000 gives 5000000 / 100 = 50000, where dividing 25 by 100 first would give 0.
	 */
	private int percentOf(int percent,int total){
		return total*percent/100;
	}
	/**
	 * Column indices 0 to 5 must follow the order of the projection in loadSongs; reordering
	 * either one silently fills the wrong fields.
	 */
	private Song toSong(final Cursor cur) {
		Song sg = new Song();
        sg.setId(cur.getString(0));  //_ID_MEDIA
        sg.setArtist(cur.getString(1));  //_ARTIS
        sg.setTitle(cur.getString(2));  //_SONG_TITLE
        sg.setPath(cur.getString(3));  //_DATA
        sg.setDisplayName(cur.getString(4));  //_DISPLAY_NAME
        sg.setDuration(cur.getString(5));  //_DURATION
        // Songs start unmarked; setSongSelected sets the mark for the row currently playing.
        sg.setPlaying(false);
		return sg;
	}
	/**
	 * Asks with request code 1, whose result loads songs. When permission is already held, songs
	 * load immediately.
	 */
	private void checkReadPermission(){
		// Not yet granted: the answer arrives in onRequestPermissionsResult under code 1. Already
		// granted: the list loads at once, which also happens each time requestStoragePermission
		// finds the permission held.
		if ( ContextCompat.checkSelfPermission( this, android.Manifest.permission.READ_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED ) {
			ActivityCompat.requestPermissions( this, new String[] { android.Manifest.permission.READ_EXTERNAL_STORAGE },1 );
		}else{
			loadSongs();
		}
	}
	/**
	 * Turns a millisecond count held in a string into H:MM:SS with hours padded to two digits.
	 * Example: "3725000" gives hours 1, minutes (3725000 % 3600000) / 60000 = 2, seconds 5000 /
	 * 1000 = 5, so "01:02:05". Text that is not an integer makes parseInt throw
	 * NumberFormatException.
	 */
	private String formatTime(String time){
		int timeInt = Integer.parseInt(time);
		int hours   = (timeInt/ (1000*60*60)) ;
		int minutes = (timeInt % (1000*60*60)) / (1000*60);
		int seconds = (timeInt %(1000*60*60)) % (1000*60) / 1000;
		String durationLabel = "";
		// Only single-digit hours are padded; 100 hours or more are printed with three or more
		// digits.
		if(hours < 10){
			durationLabel += "0";
		}
		durationLabel+=hours+":";
		if(minutes < 10){
			// Appending the int 0 to a String adds the character "0", the same effect as the
			// string literal used for hours.
			durationLabel += 0;
		}
		durationLabel+=minutes+":";
		if(seconds < 10){
			durationLabel += 0;
		}
		durationLabel+=seconds;
		return durationLabel;
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
		switch (requestCode) {
			case 1:
			case 100:
				// An empty result array counts as denial. Request code 1, used by
				// checkReadPermission, and 100, used by requestStoragePermission, lead to loadSongs
				// here; every other code is ignored.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					loadSongs();
				} else {
					Toast.makeText(context, "Sorry We Can't Show Songs!!!", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Queries the device's music and fills the chooser list. songList is cleared first.
	 */
	private void loadSongs(){
		// The column order here fixes the indices read by toSong.
		String[] projection = {
				MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.DURATION
		};
		// Keeps only rows the media store flags as music.
		String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
		// The activity manages the returned cursor's lifecycle, so it is not closed here. No sort
		// order is given, so the provider's default order decides the positions in songList.
		Cursor cur = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, null);
		// Cleared first because this runs again on every grant and every time the chooser opens
		// with permission held; without it the list would collect duplicates.
		songList.clear();
		while (cur.moveToNext()){
			songList.add(toSong(cur));
		}
		// With no songs found, the bottom bar of the chooser is hidden. The layout hides it until
		// songs have loaded, so play, next and previous never act on an empty list.
		if(songList.size()==0){
			chooseSongBottomLayout.setVisibility(View.GONE);
		}else{
			chooseSongBottomLayout.setVisibility(View.VISIBLE);
		}
		// A new adapter is made on each load, which replaces the previous one and its click
		// listener.
		songAdapter = new SongAdapter(context,songList);
		songRecyclerView.setAdapter(songAdapter);
		songRecyclerView.setNestedScrollingEnabled(true);
		// A tap unmarks the old row, moves the index to the tapped position and releases the
		// player, so playSong starts the tapped song from the beginning.
		songAdapter.setOnItemClickListener((view, position) -> {
			setSongSelected(currentSongIndex,false);
			currentSongIndex = position;
			if(songPlayer !=null){
				songPlayer.release();
				songPlayer = null;
			}
			playSong(songList.get(currentSongIndex));
		});
	}
	/**
	 * Starts the one-second progress refresh and is called each time a new songPlayer is created.
	 * The refresh already running is removed first, so only one runs.
	 */
	private void scheduleProgressUpdate(){
		// Removing first means a second call within the same second does not leave two runnables
		// repeating, each reposting itself.
		handler.removeCallbacks(progressRunnable);
		handler.postDelayed(progressRunnable,1000);
	}

	/**
	 * Requires songAdapter to exist and currentIndex to lie within songList, so it is only reached
	 * after loadSongs has run. The same object is written back, and notifyDataSetChanged redraws
	 * every row.
	 */
	private void setSongSelected(int currentIndex,boolean isSelected){
		Song song = songList.get(currentIndex);
		song.setPlaying(isSelected);
		songList.set(currentIndex, song);
		songAdapter.notifyDataSetChanged();
	}
	/**
	 * Three states. With no player, a new one is created and started from the song's data path. If
	 * it is playing, it is paused. If it is paused, it resumes. Next, previous and list taps
	 * release the player first, so they always go through the create branch, as does play before
	 * any song has been chosen.
	 */
	private void playSong(Song song){
		// The row is marked before the branch is chosen; the pause branch unmarks it again and the
		// failed create path undoes it.
		setSongSelected(currentSongIndex,true);
		if(songPlayer == null){
			songPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(song.getPath()));
			// create gives null for a file it cannot open or decode: the row is unmarked again and
			// the progress refresh of the previous song ends.
			if(songPlayer == null){
				setSongSelected(currentSongIndex,false);
				handler.removeCallbacks(progressRunnable);
				return;
			}
			// MediaPlayer.create returns a prepared player, so start can follow directly.
			songPlayer.start();
			playChooseSongButton.setImageResource(electro.renrerio.pads.music.R.drawable.ic_pause_circle_outline_black_24dp);
			// A song without a duration in the media store shows the player's own.
			totalDurationText.setText(formatTime(song.getDuration() != null ? song.getDuration() : String.valueOf(songPlayer.getDuration())));
			// Starts the one-second position refresh for this new player.
			scheduleProgressUpdate();
			// Starting a device song pauses every bundled track if any is playing and resets all
			// seven button pairs to play.
			if(bojoGalakPlayer.isPlaying()||tiadaGunaPlayer.isPlaying()||laliRasanePlayer.isPlaying()
					||sayangPlayer.isPlaying()||jaranGoyangPlayer.isPlaying()
					||jambuAlasPlayer.isPlaying()||kerinduanPlayer.isPlaying()){
				bojoGalakPlayer.pause();
				tiadaGunaPlayer.pause();
				laliRasanePlayer.pause();
				sayangPlayer.pause();
				jaranGoyangPlayer.pause();
				jambuAlasPlayer.pause();
				kerinduanPlayer.pause();
				playBojoButton.setVisibility(View.VISIBLE);
				pauseBojoButton.setVisibility(View.GONE);
				playTiadaButton.setVisibility(View.VISIBLE);
				pauseTiadaButton.setVisibility(View.GONE);
				playLaliButton.setVisibility(View.VISIBLE);
				pauseLaliButton.setVisibility(View.GONE);
				playSayangButton.setVisibility(View.VISIBLE);
				pauseSayangButton.setVisibility(View.GONE);
				playJaranButton.setVisibility(View.VISIBLE);
				pauseJaranButton.setVisibility(View.GONE);
				playJambuButton.setVisibility(View.VISIBLE);
				pauseJambuButton.setVisibility(View.GONE);
				playKerinduanButton.setVisibility(View.VISIBLE);
				pauseKerinduanButton.setVisibility(View.GONE);
			}

		}else if(songPlayer.isPlaying()){
			// Pausing unmarks the row, keeps the position and shows the play icon.
			setSongSelected(currentSongIndex,false);
			songPlayer.pause();
			playChooseSongButton.setImageResource(electro.renrerio.pads.music.R.drawable.ic_play_circle_outline_black_24dp);
		}else{
			// Resuming marks the row again and starts from the paused position; the bundled tracks
			// are paused the same way as in the create branch.
			setSongSelected(currentSongIndex,true);
			songPlayer.start();
			if(bojoGalakPlayer.isPlaying()||tiadaGunaPlayer.isPlaying()||laliRasanePlayer.isPlaying()
					||sayangPlayer.isPlaying()||jaranGoyangPlayer.isPlaying()
					||jambuAlasPlayer.isPlaying()||kerinduanPlayer.isPlaying()){
				bojoGalakPlayer.pause();
				tiadaGunaPlayer.pause();
				laliRasanePlayer.pause();
				sayangPlayer.pause();
				jaranGoyangPlayer.pause();
				jambuAlasPlayer.pause();
				kerinduanPlayer.pause();
				playBojoButton.setVisibility(View.VISIBLE);
				pauseBojoButton.setVisibility(View.GONE);
				playTiadaButton.setVisibility(View.VISIBLE);
				pauseTiadaButton.setVisibility(View.GONE);
				playLaliButton.setVisibility(View.VISIBLE);
				pauseLaliButton.setVisibility(View.GONE);
				playSayangButton.setVisibility(View.VISIBLE);
				pauseSayangButton.setVisibility(View.GONE);
				playJaranButton.setVisibility(View.VISIBLE);
				pauseJaranButton.setVisibility(View.GONE);
				playJambuButton.setVisibility(View.VISIBLE);
				pauseJambuButton.setVisibility(View.GONE);
				playKerinduanButton.setVisibility(View.VISIBLE);
				pauseKerinduanButton.setVisibility(View.GONE);
			}
			// The resume branch uses the platform's pause icon, while the create branch uses the
			// app's own drawable.
			playChooseSongButton.setImageResource(android.R.drawable.ic_media_pause);
		}
	}
	/**
	 * Writes songPlayer's position into the current-position text once a second and reposts itself
	 * until removed. It keeps running while the song is paused, showing the same position, and
	 * does not move the progress bar.
	 */
	Runnable progressRunnable = new Runnable() {
		
		@Override
		public void run() {
			// songPlayer is non-null whenever this runs: every place that nulls it either creates
			// a new player at once in playSong or, when create fails, removes this runnable.
			int currentDuration   = songPlayer.getCurrentPosition();
			currentPositionText.setText(formatTime(String.valueOf(currentDuration)));
			handler.postDelayed(this, 1000);
		}
	};
	/**
	 * Decides how to ask for storage when the chooser opens. A first request goes straight to the
	 * system prompt with code 100; after a denial an explanation dialog leads to the same prompt;
	 * when the flag shows a request was already made and no explanation is due, a dialog offers
	 * the app settings page instead.
	 */
	public void requestStoragePermission(){
		if ( ContextCompat.checkSelfPermission( this, storagePermissions[0] ) != PackageManager.PERMISSION_GRANTED ) {

			// True after the user has denied the permission once; the positive button hides the
			// chooser and then shows the system prompt, whose answer returns under code 100.
			if ( ActivityCompat.shouldShowRequestPermissionRationale( this, storagePermissions[0] ) ) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(Html.fromHtml("<font color='#000000'>"+getString(electro.renrerio.pads.music.R.string.text_permission_storage)+"</font>"));
				builder.setMessage(Html.fromHtml("<font color='#000000'>"+getString(electro.renrerio.pads.music.R.string.text_permission_storage_song)+"</font>"));
				builder.setPositiveButton(getString(electro.renrerio.pads.music.R.string.text_yes), (dialog, which) -> {
					dialog.cancel();
					chooseSongLayout.setVisibility(View.GONE);
					boardLayout.setVisibility(View.VISIBLE);
					ActivityCompat.requestPermissions( this, storagePermissions,100 );
				});
				builder.setNegativeButton(getString(electro.renrerio.pads.music.R.string.text_no), (dialog, which) -> {
					dialog.cancel();
					chooseSongLayout.setVisibility(View.GONE);
					boardLayout.setVisibility(View.VISIBLE);
				});
				builder.show();

			} else if ( permissionPrefs.getBoolean( storagePermissions[0], false ) ) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(Html.fromHtml("<font color='#000000'>"+getString(electro.renrerio.pads.music.R.string.text_permission_storage)+"</font>"));
				builder.setMessage(Html.fromHtml("<font color='#000000'>"+getString(electro.renrerio.pads.music.R.string.text_permission_storage_song2)+"</font>"));
				builder.setPositiveButton(getString(electro.renrerio.pads.music.R.string.text_yes), (dialog, which) -> {
					dialog.cancel();
					openedAppSettings = true;
					Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.setData(Uri.fromParts("package", getPackageName(), null));
					// Opens the app's system settings page with request code 101; the flag set
					// just before records that this page was opened.
					startActivityForResult(intent, 101);
					Toast.makeText(getBaseContext(), "Go to Permissions to Allow Storage File", Toast.LENGTH_LONG).show();
				});
				builder.setNegativeButton(getString(electro.renrerio.pads.music.R.string.text_no), (dialog, which) -> {
					dialog.cancel();
					chooseSongLayout.setVisibility(View.GONE);
					boardLayout.setVisibility(View.VISIBLE);
				});
				builder.show();
			} else {
				//just request the permission
				ActivityCompat.requestPermissions(this, storagePermissions, 100);
			}

			// The flag is written whenever the permission is missing, whichever branch ran, so the
			// next call can tell a repeat request from the first one.
			SharedPreferences.Editor editor = permissionPrefs.edit();
			editor.putBoolean( storagePermissions[0], true);
			editor.commit();
		} else {
			// Permission already held: checkReadPermission loads the songs directly, refreshing
			// the list each time the chooser is opened.
			checkReadPermission();

		}

	}

}
