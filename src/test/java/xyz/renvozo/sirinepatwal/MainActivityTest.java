/*
 * Robolectric tests drive MainActivity through its buttons and lifecycle, then inspect the
 * MediaPlayer entries its mediaPlayerPool keeps in a map keyed by sound URI. setUp registers media
 * info for sounds sirine1 to sirine5 so shadow players can open them. The three tap buttons use
 * sounds 1 to 3, and the two hold buttons use sounds 4 and 5. Each test checks that a player
 * starts looping, and that once stopped its shadow reaches END and its map entry is gone.
 */
package xyz.renvozo.sirinepatwal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String SOUND = "android.resource://xyz.renvozo.sirinepatwal/raw/sirine";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Map<String, MediaPlayer> players;

    @Before
    public void setUp() {
        // Gives each URI, such as raw/sirine3, a 1000 ms duration and zero preparation delay; a
        // URI with no registered info, like raw/missing below, cannot be opened.
        for (int i = 1; i <= 5; i++) {
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(SOUND + i)),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // setup() runs create, start, resume and makes the window visible, which the isShown check
        // relies on.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The map is the activity's own live reference, so later assertions see entries as the
        // activity adds and removes them.
        players = ReflectionHelpers.<MediaPlayerPool>getField(activity, "mediaPlayerPool").map;
    }

    @Test
    public void startShowsTheSirensAndTheBanner() {
        for (int id : new int[] {R.id.tombol1, R.id.tombol2, R.id.tombol3, R.id.tombolaksi, R.id.tombolaksi2}) {
            assertTrue(activity.findViewById(id) instanceof ImageButton);
        }
        assertTrue(activity.findViewById(R.id.adView).isShown());
    }

    @Test
    public void bannerGetsItsRequest() {
        // AdView keeps the argument of its last loadAd call in its request field, so an AdRequest
        // there shows the banner was loaded.
        assertTrue(ReflectionHelpers.getField(activity.findViewById(R.id.adView), "request") instanceof AdRequest);
    }

    @Test
    public void tapTogglesALoopingSiren() {
        int[] ids = {R.id.tombol1, R.id.tombol2, R.id.tombol3};
        for (int i = 0; i < 3; i++) {
            ToggleImageButton button = activity.findViewById(ids[i]);
            button.performClick();
            // Button index i plays sound i + 1, e.g. tombol2 plays sirine2.
            MediaPlayer player = players.get(SOUND + (i + 1));
            assertTrue(button.isChecked() && looksOn(button) && player.isPlaying() && player.isLooping());
            // From here, any call the player's current state does not allow fails the test, so
            // stopping must use only valid calls.
            shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            button.performClick();
            assertTrue(!button.isChecked() && !looksOn(button) && players.isEmpty());
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void holdSoundsUntilUpOrCancel() {
        int[] ids = {R.id.tombolaksi, R.id.tombolaksi2};
        for (int i = 0; i < 2; i++) {
            for (int end : new int[] {MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL}) {
                touch(ids[i], MotionEvent.ACTION_DOWN);
                // i + 4 pairs tombolaksi with sirine4 and tombolaksi2 with sirine5.
                MediaPlayer player = players.get(SOUND + (i + 4));
                assertTrue(player.isPlaying() && player.isLooping());
                touch(ids[i], end);
                assertNull(players.get(SOUND + (i + 4)));
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
            }
        }
    }

    @Test
    public void leavingTheScreenStopsEverySiren() {
        activity.findViewById(R.id.tombol1).performClick();
        touch(R.id.tombolaksi, MotionEvent.ACTION_DOWN);
        // Players are captured first because the map is empty afterwards.
        MediaPlayer[] sounding = {players.get(SOUND + 1), players.get(SOUND + 4)};
        controller.pause().stop().destroy();
        assertTrue(players.isEmpty());
        for (MediaPlayer player : sounding) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void aSoundTheHostCannotOpenIsNotStored() {
        MediaPlayerPool pool = new MediaPlayerPool(activity);
        // No media info was registered for this URI, so opening it fails.
        pool.play("android.resource://xyz.renvozo.sirinepatwal/raw/missing");
        assertTrue(pool.map.isEmpty());
    }

    private static boolean looksOn(ToggleImageButton button) {
        // ToggleImageButton adds state_checked to its drawable state only while checked.
        return Arrays.stream(button.getDrawableState()).anyMatch(s -> s == android.R.attr.state_checked);
    }

    private void touch(int id, int action) {
        // Event at coordinates 0,0 with zero down time, event time and meta state.
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }
}
