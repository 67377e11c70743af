package com.fensanor.quizworld;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.VersionCheckViewModel;

import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import quizserver.QuizServer;

/**
 * Starts the quiz server stand-in, points the app at it, gives every sound a length as a device would
 * play it, and waits for the server's answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected QuizServer server;
    protected Context context;

    @Before
    public void startServer() {
        server = QuizServer.shared();
        server.reset();
        context = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Android starts the manifest's providers with the app; Robolectric does not (Picasso.get() needs its own)
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Stores the server's first player (facebook_id and password 9001, lmu_id 1) as a login leaves it. */
    protected void storeUser() {
        context.getSharedPreferences("luckysharedata_quizz", Context.MODE_PRIVATE).edit()
                .putInt("lmu_id", 1).putString("password", "9001").putString("facebook_id", "9001")
                .putString("lmu_name", "Aye Aye").putString("phone", "09420000001").putInt("point", 1250).commit();
    }

    /** Runs Welcome's version check, which caches the server's ad ids and UI strings. */
    protected void checkVersion() {
        VersionCheckViewModel check = new VersionCheckViewModel();
        check.checkVersion("eng", context);
        await(() -> check.getVersionCheckResult().getValue());
    }

    /** Scrolls the list as a finger would and lets the next frame lay it out, so its scroll listener runs. */
    public static void scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Idles the main looper until the value is there (non-null and not false), as the server's answer arrives. */
    public static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
        return null;
    }
}
