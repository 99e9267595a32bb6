// Stand-in for the device's renderer: Robolectric's GLES20 shadow, which turns GL calls into no-ops,
// plus the three answers that libGDX needs to build its shaders. Nothing is drawn.
package com.ixtevan.pig.temple.adventure.device;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.IntBuffer;

@Implements(GLES20.class)
public class ShadowRendererGLES20 extends ShadowGLES20 {
    @Implementation
    protected static String glGetString(int name) {
        return "stand-in";
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        // Every shader compiles; other parameters read zero.
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
    }
}
