// Stand-in for the device's OpenGL ES 2.0 check (Robolectric shadow): EGL cannot load under
// Robolectric, so libGDX's Android backend is told that GL ES 2.0 is there. See README.
package device;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        // Always true; libGDX's own check asks EGL.
        return true;
    }
}
