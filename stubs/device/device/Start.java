// The start on this machine (see README): runs the real AndroidLauncher on the Robolectric device,
// signs in as the player named by -Dplayer (default "player1") through the stand-in sign-in screen,
// renders a second of frames and prints what the game shows.
package device;

import static org.robolectric.Shadows.shadowOf;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Stack;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Device device = new Device();
        device.frames(1);
        device.signIn(System.getProperty("player", "player1"));
        device.frames(60);

        Object top = ((Stack<?>) get(get(device.launcher.getApplicationListener(), "gsm"), "states")).peek();
        System.out.println("Signed in as " + GoogleSignIn.getLastSignedInAccount(device.launcher).getId() + ": "
                + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        System.out.println("On screen: " + top.getClass().getSimpleName());
        // The menu's stage holds its three buttons.
        Stage stage = (Stage) get(top, "stage");
        for (int i = 0; i < 3 && i < stage.getActors().size; i++) {
            Actor actor = stage.getActors().get(i);
            Texture picture = ((TextureRegionDrawable) ((ImageButton) actor).getStyle().imageUp).getRegion().getTexture();
            System.out.println("  " + ((FileTextureData) picture.getTextureData()).getFileHandle().path()
                    + " at " + actor.getX() + "," + actor.getY());
        }
    }

    private static Object get(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
