package j.g.a.c.a.a.a.b.a;

import android.app.Activity;

import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the Google Pay client, outside code that no registry here serves. It has only the
 * members that the library calls, and its readiness check always answers "not ready".
 */
public class d {

    public interface OnComplete {
        void onComplete(boolean ready);
    }

    public static class Task {
        public void b(OnComplete listener) {
            listener.onComplete(false);
        }
    }

    public static d a() {
        return new d();
    }

    public Task d(Activity activity, String isReadyToPayRequest) throws NoSuchAlgorithmException {
        return new Task();
    }
}
