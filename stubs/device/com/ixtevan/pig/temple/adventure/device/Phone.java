// Stand-in for the phone that hosts the game under Robolectric: its GL surface, frames, touchscreen
// and media. MainActivity runs through its real lifecycle, libGDX's real Android backend hosts
// CubeMain, and this class plays GLSurfaceView's GL thread, which never gets a surface here.
package com.ixtevan.pig.temple.adventure.device;

import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.ixtevan.pig.temple.adventure.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

public class Phone {
    /** The game's own virtual screen, which is also this phone's display (robolectric.properties). */
    private static final float WIDTH = 640, HEIGHT = 960;
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0 stand-in" : null);

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    private final AndroidGraphics graphics;

    /** Launches MainActivity and gives libGDX its surface, which runs CubeMain.create(). */
    public Phone() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        graphics.onSurfaceCreated(GL, null);
        graphics.onSurfaceChanged(GL, graphics.getWidth(), graphics.getHeight());
    }

    /** Runs frames at about 60 a second for the given seconds of real time. */
    public void run(double seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        do {
            frame();
        } while (System.nanoTime() < end);
    }

    private void frame() {
        shadowOf(Looper.getMainLooper()).idle();
        graphics.onDrawFrame(GL);
        waitFrame();
    }

    /** A frame's time, in real time: the game takes its step from it. */
    private static void waitFrame() {
        try {
            Thread.sleep(16);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Touches and lets go of a point of the 640x960 space; the next frame sees it. */
    public void tap(float x, float y) {
        GLSurfaceView view = view();
        float screenX = x * graphics.getWidth() / WIDTH;
        float screenY = graphics.getHeight() - 1 - y * graphics.getHeight() / HEIGHT;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, screenX, screenY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, screenX, screenY, 0));
        frame();
    }

    /** The activity's pause; returns once CubeMain.pause() has run on the GL thread. */
    public void pause() throws InterruptedException {
        controller.pause();
        CountDownLatch done = new CountDownLatch(1);
        view().queueEvent(done::countDown);
        done.await();
    }

    /** The activity's resume; the next frame runs CubeMain.resume(). */
    public void resume() {
        controller.resume();
        frame();
    }

    /** Exits as on a phone: finish, pause, stop, destroy, with frames on the GL thread until dispose() ran. */
    public void exit() {
        AtomicBoolean disposed = new AtomicBoolean();
        activity.addLifecycleListener(new LifecycleListener() {
            @Override
            public void pause() {
            }

            @Override
            public void resume() {
            }

            @Override
            public void dispose() {
                disposed.set(true);
            }
        });
        activity.finish();
        view().queueEvent(new Runnable() {
            @Override
            public void run() {
                graphics.onDrawFrame(GL);
                if (!disposed.get()) {
                    waitFrame();
                    view().queueEvent(this);
                }
            }
        });
        controller.pause().stop().destroy();
    }

    private GLSurfaceView view() {
        return (GLSurfaceView) graphics.getView();
    }
}
