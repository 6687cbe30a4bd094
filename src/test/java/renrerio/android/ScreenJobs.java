/*
 * Drives one screen through the shared checks under Robolectric, finding it by its launcher entry.
 * The screen's players and sound pool are read from private fields, by the names each subclass
 * passes in. Before each test, host() fakes the media store with the library rows and makes every
 * media player report a length of 200000 ms, so the duration texts checked below follow from these
 * numbers. A test may replace library before open(), because the fake provider reads it only when
 * queried. The view and field helpers work on the activity that open() stores, so they need open()
 * first.
 */
package renrerio.android;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.ads.AdView;

import electro.gendang.pads.music.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

/**
 * The six jobs of ../shared/JOBS.md, run on one screen as the manifest starts it. Each screen's
 * test class names its pads, samples and player fields.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenJobs {
    /** The device's music library: id, artist, title, path, display name, duration, is_music. */
    private static final String[][] LIBRARY = {
            {"1", "Artist A", "Song A", "/sdcard/Music/a.mp3", "a.mp3", "200000", "1"},
            {"2", "Artist B", "Song B", "/sdcard/Music/b.mp3", "b.mp3", "3725000", "1"},
            {"3", "Phone", "Ring", "/sdcard/Ringtones/r.mp3", "r.mp3", "3000", "0"},
            {"4", "Artist C", "Song C", "/sdcard/Music/c.mp3", "c.mp3", "59000", "1"},
    };

    /**
     * Defaults to the four LIBRARY rows. JUnit makes a new instance for each test, so one test's
     * replacement never reaches the next.
     */
    private String[][] library = LIBRARY;
    /**
     * The simple class name that Start.launch matches against the manifest's launcher entries.
     */
    private final String screen;
    /**
     * Names of the screen's private MediaPlayer fields for the two loops and the chosen song, read
     * through field().
     */
    private final String firstLoop;
    private final String secondLoop;
    private final String song;
    /**
     * padA and padB are the view ids touched in the pad test. sampleA and sampleB are the raw
     * sound ids each pad must play, and padA must not play sampleB.
     */
    private final int padA;
    private final int sampleA;
    private final int padB;
    private final int sampleB;
    /**
     * Package-private so subclasses can pause and resume the screen; set by open().
     */
    ActivityController<Activity> controller;
    private Activity activity;

    ScreenJobs(String screen, String firstLoop, String secondLoop, String song,
               int padA, int sampleA, int padB, int sampleB) {
        this.screen = screen;
        this.firstLoop = firstLoop;
        this.secondLoop = secondLoop;
        this.song = song;
        this.padA = padA;
        this.sampleA = sampleA;
        this.padB = padB;
        this.sampleB = sampleB;
    }

    @Before
    public void host() {
        // Every data source reports a length of 200000 ms with no preparation delay. That is 200
        // s, or 3 min 20 s, so a song whose length comes from its player shows 00:03:20.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200000, 0));
        // Registered under the media authority, so the screen's MediaStore queries reach this
        // provider whatever their uri.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // Column names come from the caller's projection, but values are placed by
                // position, and addRow throws unless the counts match. The query must therefore
                // ask for exactly six columns, in the order the LIBRARY rows use.
                MatrixCursor cursor = new MatrixCursor(projection);
                for (String[] row : library) {
                    // Only the exact selection "is_music != 0" filters, dropping rows whose flag
                    // is "0". With it, the four LIBRARY rows give three songs; with any other
                    // selection, null included, every row is returned.
                    if (!(MediaStore.Audio.Media.IS_MUSIC + " != 0").equals(selection) || !row[6].equals("0")) {
                        cursor.addRow(new Object[] {row[0], row[1], row[2], row[3], row[4], row[5]});
                    }
                }
                return cursor;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    void open() throws Exception {
        // Start.launch uses setup(), which takes the screen through create, start and resume, so
        // each test begins with the screen already resumed.
        controller = Start.launch(screen);
        activity = controller.get();
    }

    private void grantStorage() {
        // Grants through the application's shadow but does not call onRequestPermissionsResult, so
        // tests that need that callback call it themselves.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // caller assigns it, and an id not in the layout gives null.
        return (T) activity.findViewById(id);
    }

    void click(int id) {
        view(id).performClick();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task due in that span;
        // idle(0) runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Object field(String name) throws Exception {
        // getDeclaredField looks only at the screen's own class, so the field must be declared
        // there; an inherited or renamed field throws NoSuchFieldException.
        java.lang.reflect.Field field = activity.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    private MediaPlayer player(String name) throws Exception {
        return (MediaPlayer) field(name);
    }

    /** Presses a loop's play button and gives its new player the host's prepared callback. */
    MediaPlayer startLoop(int playButton, String loopField) throws Exception {
        // The click builds the loop's player, so the field is read only afterwards; reading it
        // first would give whatever the field held before.
        click(playButton);
        MediaPlayer loop = player(loopField);
        // Calls the OnPreparedListener the screen set on this player right away, so the screen's
        // prepared code has run by the time the test checks the loop.
        shadowOf(loop).invokePreparedListener();
        return loop;
    }

    /** A pool's player state, as the framework keeps it: 0 once it has been released. */
    private boolean released(SoundPool pool) throws Exception {
        // SoundPool has no public check for being released, so the state is read from its
        // PlayerBase superclass.
        java.lang.reflect.Field state = android.media.PlayerBase.class.getDeclaredField("mState");
        state.setAccessible(true);
        return state.getInt(pool) == 0;
    }

    private boolean played(int sample) throws Exception {
        // Re-reads the soundPool field on each call, so after a pause and resume the check goes to
        // the pool that replaced the first one.
        return shadowOf((SoundPool) field("soundPool")).wasResourcePlayed(sample);
    }

    private void touch(int pad) {
        // A single ACTION_DOWN at (0,0), with down and event time 0 and no ACTION_UP after it, so
        // the pads are exercised by a touch-down alone.
        view(pad).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private RecyclerView songList() {
        RecyclerView list = view(R.id.songRecyclerView);
        // Measuring and laying out at exactly 360 by 600 px makes the RecyclerView create and bind
        // its rows; without it, findViewHolderForAdapterPosition finds no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 600);
        return list;
    }

    private View row(int position) {
        // A position with no laid-out holder gives null here and fails with NullPointerException,
        // so only rows that fit within the 600 px can be fetched.
        return songList().findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the chooser with access granted and taps a row of the device's songs. */
    private MediaPlayer playRow(int position) throws Exception {
        // Access is granted before open(), so the screen already has it at start and the tests
        // below find the song rows without any request.
        grantStorage();
        open();
        click(R.id.btn_pilih_lagu);
        row(position).performClick();
        // Read after the tap, because the tap is what sets the song field.
        return player(song);
    }

    private int icon(int id) {
        // getCreatedFromResId gives the drawable resource the button shows, which the tests
        // compare with the play and pause icon ids.
        return shadowOf(((ImageButton) view(id)).getDrawable()).getCreatedFromResId();
    }

    private void answer(Dialog dialog, int which) {
        // The screen's dialog may be either a framework or a support AlertDialog; both return
        // their buttons by the DialogInterface.BUTTON_* constants.
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        }
        // Runs the work the button click posted before the test looks at the result.
        idle(0);
    }

    private ShadowActivity.PermissionsRequest lastRequest() {
        // Gives only the most recent permission request.
        return shadowOf(activity).getLastRequestedPermission();
    }

    @Test
    public void startShowsTheBoardAndAsksForStorage() throws Exception {
        open();
        assertEquals(VISIBLE, view(R.id.ll_board).getVisibility());
        assertEquals(GONE, view(R.id.layout_list_song).getVisibility());
        assertEquals(GONE, view(R.id.layout_choose_song).getVisibility());
        // The banner view must sit first in banner_container.
        assertTrue(((ViewGroup) view(R.id.banner_container)).getChildAt(0) instanceof AdView);
        // Request code 1 is the ask made at start; the chooser asks with 100, as the tests below
        // check.
        assertEquals(1, lastRequest().requestCode);
        assertArrayEquals(new String[] {READ_EXTERNAL_STORAGE}, lastRequest().requestedPermissions);
    }

    @Test
    public void padsPlayTheirOwnSamplesAlsoAfterPauseAndResume() throws Exception {
        open();
        // 200 ms of looper time pass before the first touch, and again after the resume before the
        // new pool is touched.
        idle(200);
        touch(padA);
        assertTrue(played(sampleA));
        assertFalse(played(sampleB));
        // Pause and resume replace the pool, as the pool test checks, and played() re-reads the
        // field, so sampleB is checked on the new pool.
        controller.pause().resume();
        idle(200);
        touch(padB);
        assertTrue(played(sampleB));
    }

    @Test
    public void aLoopPlaysLoopingAndPausesTheOthers() throws Exception {
        open();
        click(R.id.btn_list_lagu);
        // Opening the loop panel hides the board.
        assertEquals(VISIBLE, view(R.id.layout_list_song).getVisibility());
        assertEquals(GONE, view(R.id.ll_board).getVisibility());
        MediaPlayer first = startLoop(R.id.btn_play, firstLoop);
        assertTrue(first.isPlaying());
        assertTrue(first.isLooping());
        assertEquals(GONE, view(R.id.btn_play).getVisibility());
        assertEquals(VISIBLE, view(R.id.btn_pause).getVisibility());

        // Starting the second loop pauses the first and swaps the first loop's buttons back to
        // play.
        MediaPlayer second = startLoop(R.id.btn_play1, secondLoop);
        assertTrue(second.isPlaying());
        assertFalse(first.isPlaying());
        assertEquals(VISIBLE, view(R.id.btn_play).getVisibility());
        assertEquals(GONE, view(R.id.btn_pause).getVisibility());

        ((SeekBar) view(R.id.volumelistsong)).setProgress(90);
        // The test expects a seek bar progress of 90 to set the playing loop's left volume to 0.5.
        assertEquals(0.5f, shadowOf(second).getLeftVolume(), 0.001f);

        click(R.id.btn_pause1);
        assertFalse(second.isPlaying());
        assertEquals(VISIBLE, view(R.id.btn_play1).getVisibility());

        startLoop(R.id.btn_play1, secondLoop);
        // Starting the second loop again leaves its old player in END, the state release() puts a
        // player in.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
    }

    @Test
    public void eachPadPoolIsReleasedWhenReplacedOrDone() throws Exception {
        open();
        idle(200);
        // Kept before the pause so its state can be checked after the pool is replaced.
        SoundPool first = (SoundPool) field("soundPool");
        controller.pause().resume();
        idle(200);
        assertTrue(released(first));
        assertFalse(released((SoundPool) field("soundPool")));

        // Back on the board finishes the screen. After destroy, the pool field must be null or
        // hold a released pool.
        activity.onBackPressed();
        controller.pause().stop().destroy();
        SoundPool last = (SoundPool) field("soundPool");
        assertTrue(last == null || released(last));
    }

    @Test
    public void grantedAccessListsTheMusicAndATappedRowPlays() throws Exception {
        open();
        grantStorage();
        // grantStorage alone does not notify the screen, so the granted result for request 1 is
        // delivered by hand.
        activity.onRequestPermissionsResult(1, new String[] {READ_EXTERNAL_STORAGE}, new int[] {PERMISSION_GRANTED});
        click(R.id.btn_pilih_lagu);
        // Three rows, because the is_music selection drops the ringtone row; that also makes Song
        // C the row at position 2.
        assertEquals(3, songList().getAdapter().getItemCount());
        assertEquals("Song C", ((TextView) row(2).findViewById(R.id.song_title)).getText().toString());

        // A loop is started first, so the test can show that playing a song pauses it.
        MediaPlayer loop = startLoop(R.id.btn_play, firstLoop);
        row(0).performClick();
        MediaPlayer playing = player(song);
        assertTrue(playing.isPlaying());
        assertTrue(row(0).isActivated());
        // A length of 200000 ms is 200 s, which is 3 min 20 s, shown as 00:03:20.
        assertEquals("00:03:20", text(R.id.songTotalDuration));
        assertEquals(R.drawable.ic_pause_circle_outline_black_24dp, icon(R.id.btnPlayChooseSong));
        assertFalse(loop.isPlaying());

        idle(1000);
        // One second of looper time moves the player's position to 1000 ms, and the text follows
        // it.
        assertEquals("00:00:01", text(R.id.songCurrentPosition));
        ((SeekBar) view(R.id.volumechoosesong)).setProgress(90);
        assertEquals(0.5f, shadowOf(playing).getLeftVolume(), 0.001f);

        // The play button toggles: the first press pauses and shows the play icon, the second
        // resumes.
        click(R.id.btnPlayChooseSong);
        assertFalse(playing.isPlaying());
        assertEquals(R.drawable.ic_play_circle_outline_black_24dp, icon(R.id.btnPlayChooseSong));
        click(R.id.btnPlayChooseSong);
        assertTrue(playing.isPlaying());

        click(R.id.btn_play1);
        // Starting a loop pauses the song, the reverse of the song pausing the loop above.
        assertFalse(playing.isPlaying());
    }

    @Test
    public void thePlayButtonBeforeAnyRowPlaysTheCurrentSong() throws Exception {
        grantStorage();
        open();
        click(R.id.btn_pilih_lagu);
        // Even with no row tapped, the play button builds and starts a song player and shows the
        // pause icon.
        click(R.id.btnPlayChooseSong);
        assertTrue(player(song).isPlaying());
        assertEquals(R.drawable.ic_pause_circle_outline_black_24dp, icon(R.id.btnPlayChooseSong));
    }

    @Test
    public void aSongWithNoStoredTimeOrNoReadableFileLeavesTheScreenWorking() throws Exception {
        // Song D has no stored duration, and Song E's path is made unreadable below.
        library = new String[][] {
                {"5", "Artist D", "Song D", "/sdcard/Music/d.mp3", "d.mp3", null, "1"},
                {"6", "Artist E", "Song E", "/sdcard/Music/gone.mp3", "gone.mp3", "1000", "1"},
        };
        // addException makes setDataSource throw this IOException for that path.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/Music/gone.mp3"), new IOException("unreadable"));
        assertTrue(playRow(0).isPlaying());
        // With no stored duration, the expected total is the player's 200000 ms, shown as
        // 00:03:20.
        assertEquals("00:03:20", text(R.id.songTotalDuration));

        row(1).performClick();
        idle(2000);
        // Two seconds after the unreadable row is tapped, the screen has no song player and the
        // failed row is not highlighted.
        assertNull(player(song));
        assertFalse(row(1).isActivated());
    }

    @Test
    public void noSongsHidesTheBottomBar() throws Exception {
        // Only the ringtone row is left, and the is_music selection drops it, so the list is
        // empty.
        library = new String[][] {LIBRARY[2]};
        grantStorage();
        open();
        assertEquals(GONE, view(R.id.llbottom_choose_song).getVisibility());
    }

    @Test
    public void aRefusedRequestSaysSorry() throws Exception {
        open();
        activity.onRequestPermissionsResult(1, new String[] {READ_EXTERNAL_STORAGE}, new int[] {PERMISSION_DENIED});
        // Refusing request 1 shows this toast, and the chooser then shows no bottom bar.
        assertEquals("Sorry We Can't Show Songs!!!", ShadowToast.getTextOfLatestToast());
        click(R.id.btn_pilih_lagu);
        assertEquals(GONE, view(R.id.llbottom_choose_song).getVisibility());
    }

    @Test
    public void aGrantToTheChoosersRequestListsTheMusic() throws Exception {
        open();
        click(R.id.btn_pilih_lagu);
        // Opening the chooser without access asks with request code 100.
        assertEquals(100, lastRequest().requestCode);
        // The screen is paused before the result arrives and resumed after it, as when a system
        // dialog covers it on a device.
        controller.pause();
        grantStorage();
        activity.onRequestPermissionsResult(100, new String[] {READ_EXTERNAL_STORAGE}, new int[] {PERMISSION_GRANTED});
        controller.resume();
        assertEquals(3, songList().getAdapter().getItemCount());
    }

    @Test
    public void theFirstAskFromTheChooserIsAPlainRequest() throws Exception {
        open();
        click(R.id.btn_pilih_lagu);
        assertEquals(100, lastRequest().requestCode);
        // With no rationale flag and no earlier ask from the chooser, the request is plain: no
        // dialog appears and the chooser panel stays shown.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(VISIBLE, view(R.id.layout_choose_song).getVisibility());
    }

    @Test
    public void theRationaleDialogAsksAgainOrGoesBackToTheBoard() throws Exception {
        open();
        // With the rationale flag set, a press on the chooser shows a dialog first.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        click(R.id.btn_pilih_lagu);
        answer(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The positive button asks again with 100 and returns to the board.
        assertEquals(100, lastRequest().requestCode);
        assertEquals(VISIBLE, view(R.id.ll_board).getVisibility());

        click(R.id.btn_pilih_lagu);
        // While the dialog is up the board is hidden; the negative button shows the board again
        // and hides the chooser.
        assertEquals(GONE, view(R.id.ll_board).getVisibility());
        answer(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(VISIBLE, view(R.id.ll_board).getVisibility());
        assertEquals(GONE, view(R.id.layout_choose_song).getVisibility());
    }

    @Test
    public void askedBeforeTheSettingsDialogOpensTheAppDetails() throws Exception {
        open();
        // The first press asks plainly. The second press, with no rationale flag set, shows a
        // dialog whose positive button opens the app's details settings for this package.
        click(R.id.btn_pilih_lagu);
        assertNull(ShadowDialog.getLatestDialog());
        click(R.id.btn_pilih_lagu);
        answer(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // startActivityForResult only records the intent here, so the test reads it back without
        // running it.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), started.intent.getDataString());
    }

    @Test
    public void backClosesAPanelThenStopsAndFinishesWithOk() throws Exception {
        open();
        click(R.id.btn_list_lagu);
        MediaPlayer loop = startLoop(R.id.btn_play, firstLoop);
        // The second loop's player is read without being started, and it too must be in END after
        // destroy.
        MediaPlayer other = player(secondLoop);

        // The first back closes only the loop panel; the second stops the loop and finishes with
        // RESULT_OK.
        activity.onBackPressed();
        assertEquals(VISIBLE, view(R.id.ll_board).getVisibility());
        assertEquals(GONE, view(R.id.layout_list_song).getVisibility());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertFalse(loop.isPlaying());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        controller.pause().stop().destroy();
        // END on both players means destroy released each of them.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(loop).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(other).getState());
    }

    @Test
    public void afterTheScreenPausesThePlayButtonStillTogglesTheSong() throws Exception {
        MediaPlayer playing = playRow(0);
        // A phone refuses start on a stopped player; with EMULATE the host refuses it too.
        shadowOf(playing).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        controller.pause().resume();
        // Pause and resume may or may not leave the song playing, so the check is that the press
        // flips whatever state it is in.
        boolean wasPlaying = playing.isPlaying();
        click(R.id.btnPlayChooseSong);
        assertEquals(!wasPlaying, playing.isPlaying());
    }

    @Test
    public void theSongsPositionUpdatesEndWithTheScreen() throws Exception {
        playRow(0);
        click(R.id.btnNext);
        // Two presses of back: the first closes the chooser panel and the second finishes the
        // screen.
        activity.onBackPressed();
        activity.onBackPressed();
        controller.pause().stop().destroy();
        idle(3000);
        // Duration.ZERO means the main looper has nothing scheduled, so no position update
        // outlives destroy.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void theTotalTimeOfAnHourLongSongShowsTheHours() throws Exception {
        playRow(1);
        // Song B stores 3725000 ms, which is 3725 s = 1 h + 2 min + 5 s.
        assertEquals("01:02:05", text(R.id.songTotalDuration));
    }

    @Test
    public void draggingTheProgressBarSeeksToThatPercent() throws Exception {
        MediaPlayer playing = playRow(0);
        SeekBar bar = view(R.id.songProgress);
        bar.setProgress(30);
        ((SeekBar.OnSeekBarChangeListener) activity).onProgressChanged(bar, 30, true);
        idle(0);
        // 30 percent of the 200000 ms length is 60000 ms.
        assertEquals(60000, playing.getCurrentPosition());
    }

    @Test
    public void nextAndPreviousMoveTheHighlightOneRowHeldAtTheEnds() throws Exception {
        playRow(0);
        // Previous on the first row stays there and keeps the song playing.
        click(R.id.btnPrevious);
        assertTrue(row(0).isActivated());
        assertTrue(player(song).isPlaying());

        click(R.id.btnNext);
        assertTrue(row(1).isActivated());
        assertFalse(row(0).isActivated());

        click(R.id.btnNext);
        // From row 1, the first next reaches row 2, the last of three, and the second next is held
        // there.
        click(R.id.btnNext);
        assertTrue(row(2).isActivated());
        assertFalse(row(1).isActivated());
        assertTrue(player(song).isPlaying());
    }
}
