// Stand-in for the device's GL ES 2.0 driver (Robolectric shadow of android.opengl.GLES20): shaders
// compile and link, no attributes or uniforms are reported, and the version is GL ES 2.0. Nothing
// is drawn. See README.
package device;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.IntBuffer;

@Implements(GLES20.class)
public class GLES20Shadow extends ShadowGLES20 {
    public static final String VERSION = "OpenGL ES 2.0";

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        // Only compile status reads GL_TRUE; every other query gives 0, unlike a driver's real
        // values.
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static String glGetString(int name) {
        return VERSION;
    }
}
