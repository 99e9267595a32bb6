// Stand-in for the device's EGL context (android's is native): a plain context with no GL behind it.
// Compiled with the tests, it stands ahead of android-all on the test classpath.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        // Null here, unlike Android's, which returns a GL.
        return null;
    }
}
