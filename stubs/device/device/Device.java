// Stand-in for the phone and its GL thread (see README): launches the real AndroidLauncher under
// Robolectric on a 1920x1080 landscape display (robolectric.properties), sets up GL and the
// surface as the GL thread would, then renders frames of 1/60 s and passes touches to the view.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.talnoren.game.AndroidLauncher;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystem;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class Device {
    public static final int WIDTH = 1920;
    public static final int HEIGHT = 1080;
    private static final long FRAME_NANOS = 1_000_000_000L / 60;

    public final AndroidLauncher launcher;
    private final AndroidGraphics graphics;
    private final GL10 gl;
    private final Field lastFrameTime;

    public Device() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        graphics = (AndroidGraphics) launcher.getGraphics();
        // Every GL10 call on this proxy does nothing and returns null, except glGetString, which
        // always gives the fixed GL ES 2.0 string; a device's GL draws and answers each query.
        gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> method.getName().equals("glGetString") ? GLES20Shadow.VERSION : null);
        Method setupGL = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
        setupGL.setAccessible(true);
        setupGL.invoke(graphics, gl);
        lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");
        lastFrameTime.setAccessible(true);
        // The surface comes up: the game is created and sized.
        graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
    }

    /** The sign-in screen that the game asked for answers with the player's id. */
    public void signIn(String playerId) {
        Intent request = shadowOf(launcher).getNextStartedActivityForResult().intent;
        shadowOf(launcher).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, playerId));
    }

    /** Renders n frames of 1/60 s each, letting the main thread run what was posted to it between. */
    public void frames(int n) throws IllegalAccessException {
        for (int i = 0; i < n; i++) {
            // The backend reads Robolectric's clock (its System.nanoTime calls are instrumented).
            lastFrameTime.setLong(graphics, ShadowSystem.nanoTime() - FRAME_NANOS);
            graphics.onDrawFrame(gl);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Puts a finger down at (x, y) in game coordinates (y grows upwards), then renders a frame. */
    public void press(float x, float y) throws IllegalAccessException {
        touch(MotionEvent.ACTION_DOWN, x, y);
    }

    public void release(float x, float y) throws IllegalAccessException {
        touch(MotionEvent.ACTION_UP, x, y);
    }

    public void tap(float x, float y) throws IllegalAccessException {
        press(x, y);
        release(x, y);
    }

    private void touch(int action, float x, float y) throws IllegalAccessException {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, HEIGHT - y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
        frames(1);
    }
}
