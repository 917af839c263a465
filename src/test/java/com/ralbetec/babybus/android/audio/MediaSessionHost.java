package com.ralbetec.babybus.android.audio;

import android.content.Context;
import android.content.pm.ParceledListSlice;
import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.ISessionControllerCallback;
import android.media.session.ISessionManager;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.ParcelableListBinder;
import android.os.Binder;
import android.os.Process;
import android.os.RemoteException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test support: plays the system server's part for media sessions under Robolectric, whose stand-in
 * session service drops what passes between a session and its controllers. Here, as on a phone, a
 * controller's transport controls and commands reach the session's callback, and the session's
 * metadata, playback state, extras and queue reach the controllers; the rest keeps Robolectric's stand-in.
 * Use with @Config(shadows = MediaSessionHost.RealMediaController.class) and install before the
 * session is created (it serves the application context's session manager, which a service built by
 * Robolectric shares).
 */
final class MediaSessionHost {

    /** Lets the platform's MediaController run as it is, talking to the session through this host. */
    @Implements(MediaController.class)
    public static class RealMediaController {
    }

    private MediaSessionHost() {
    }

    static void install() {
        // Methods other than createSession fall through to this deep proxy, keeping Robolectric's
        // behaviour.
        final ISessionManager stand = ReflectionHelpers.createDeepProxy(ISessionManager.class);
        // The session callback is the second argument to createSession; the ISession built around
        // it is returned to the caller.
        ISessionManager manager = proxy(ISessionManager.class, (method, args) ->
                "createSession".equals(method.getName()) ? new Session((ISessionCallback) args[1]).session : method.invoke(stand, args));
        // Replaces the mService field of the application context's session manager, so only
        // sessions created after this call use the host.
        ReflectionHelpers.setField(RuntimeEnvironment.getApplication().getSystemService(Context.MEDIA_SESSION_SERVICE),
                "mService", manager);
    }

    /**
     * Per-session state: the last values the session set, read back by controller getters, and the
     * controller callbacks that get pushed changes.
     */
    private static final class Session {
        final ISessionCallback callback;
        /**
         * Copy-on-write, so callbacks can register or unregister while a change is being
         * delivered.
         */
        final List<ISessionControllerCallback> controllers = new CopyOnWriteArrayList<>();
        /**
         * One fixed binder, so every asBinder call on this session's controller returns the same
         * object.
         */
        final Binder binder = new Binder();
        Object metadata;
        Object playbackState;
        Object extras;
        ParceledListSlice<?> queue;
        final ISession session;
        final ISessionController controller;

        Session(ISessionCallback callback) {
            this.callback = callback;
            final ISession sessionStand = ReflectionHelpers.createDeepProxy(ISession.class);
            final ISessionController controllerStand = ReflectionHelpers.createDeepProxy(ISessionController.class);
            // The controller side: registration, getters for the stored state, and commands
            // forwarded to the session's callback.
            controller = proxy(ISessionController.class, (method, args) -> {
                switch (method.getName()) {
                    case "asBinder":
                        return binder;
                    case "registerCallback":
                        // The callback is the second argument of registerCallback.
                        controllers.add((ISessionControllerCallback) args[1]);
                        return null;
                    // Removal by the first argument, taken as the callback to drop.
                    case "unregisterCallback":
                        controllers.remove(args[0]);
                        return null;
                    // The getters return the last value the session set, or null before any set.
                    case "getMetadata":
                        return metadata;
                    case "getPlaybackState":
                        return playbackState;
                    case "getExtras":
                        return extras;
                    case "getQueue":
                        return queue;
                    case "getPackageName":
                        return RuntimeEnvironment.getApplication().getPackageName();
                    default:
                        // Unhandled controller calls go to the matching session-callback method
                        // when there is one. callbackFor only matches calls with at least one
                        // argument, so forward never gets a null array.
                        Method target = callbackFor(method, args);
                        return target != null ? target.invoke(callback, forward(args)) : method.invoke(controllerStand, args);
                }
            });
            // The session side: each setter stores the value and then notifies every registered
            // controller, so controllers that register later still read it through the getters.
            session = proxy(ISession.class, (method, args) -> {
                switch (method.getName()) {
                    case "getController":
                        return controller;
                    case "setMetadata":
                        metadata = args[0];
                        for (ISessionControllerCallback c : controllers) c.onMetadataChanged((android.media.MediaMetadata) args[0]);
                        return null;
                    case "setPlaybackState":
                        playbackState = args[0];
                        for (ISessionControllerCallback c : controllers) c.onPlaybackStateChanged((android.media.session.PlaybackState) args[0]);
                        return null;
                    case "setExtras":
                        extras = args[0];
                        for (ISessionControllerCallback c : controllers) c.onExtrasChanged((android.os.Bundle) args[0]);
                        return null;
                    case "getBinderForSetQueue":
                        // the session sends its queue in parts through this binder, as to the system
                        return new ParcelableListBinder<>(MediaSession.QueueItem.class, this::setQueue);
                    case "resetQueue":
                        // A reset clears the queue and tells the controllers it is now null.
                        setQueue(null);
                        return null;
                    default:
                        return method.invoke(sessionStand, args);
                }
            });
        }

        void setQueue(List<MediaSession.QueueItem> items) {
            // A null list stays null and is not wrapped.
            queue = items == null ? null : new ParceledListSlice<>(items);
            for (ISessionControllerCallback c : controllers) {
                try {
                    c.onQueueChanged(queue);
                } catch (RemoteException e) {
                    // Remote errors are rethrown unchecked, so a failed delivery fails the test.
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** play(pkg) → onPlay(pkg, pid, uid), sendCommand(pkg, …) → onCommand(pkg, pid, uid, …), and so on. */
    private static Method callbackFor(Method method, Object[] args) {
        // Only a leading "send" is dropped and "on" is added, for example sendCommand becomes
        // onCommand and play becomes onPlay.
        String name = method.getName().startsWith("send") ? method.getName().substring(4) : method.getName();
        name = "on" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        int count = args == null ? 0 : args.length;
        for (Method target : ISessionCallback.class.getMethods()) {
            // A match needs the same name, at least one argument, exactly two more parameters than
            // arguments (for pid and uid), and a String first parameter; a one-argument play
            // matches a three-parameter onPlay.
            if (target.getName().equals(name) && count > 0 && target.getParameterTypes().length == count + 2
                    && target.getParameterTypes()[0] == String.class) {
                return target;
            }
        }
        return null;
    }

    private static Object[] forward(Object[] args) {
        // Puts pid and uid after the first argument: (pkg, a, b) becomes (pkg, pid, uid, a, b).
        Object[] forwarded = new Object[args.length + 2];
        forwarded[0] = args[0];
        forwarded[1] = Process.myPid();
        forwarded[2] = Process.myUid();
        System.arraycopy(args, 1, forwarded, 3, args.length - 1);
        return forwarded;
    }

    interface Handler {
        /**
         * Declared to throw Throwable, so reflective calls inside handlers need no wrapping.
         */
        Object handle(Method method, Object[] args) throws Throwable;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Handler handler) {
        // Object methods such as equals, hashCode and toString go to the handler object itself, so
        // a proxy compares and hashes by that object rather than through handle.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (p, method, args) -> method.getDeclaringClass() == Object.class
                        ? method.invoke(handler, args) : handler.handle(method, args));
    }
}
