// Stand-in for the ad SDK's mobile-ads settings manager (obfuscated name): no ad server, a local recorder takes the calls.
package a.e.b.c.e.a;

import a.e.b.c.a.m;
import a.e.b.c.c.b_2;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;

public class bk2 {
    static final bk2 INSTANCE = new bk2();

    public final Object a_6 = new Object();
    public boolean c_4;
    public Manager b;
    public m e = new m(-1, -1, null, new ArrayList<>(), null);
    public Object f;

    public static bk2 c() {
        return INSTANCE;
    }

    /** Creates the (local) manager once. */
    public void b(Context context) {
        if (b == null) {
            b = new Recorder(context);
        }
    }

    /** Version string of this stand-in. */
    public String a() {
        return "0.0.0";
    }

    /** The calls the settings manager receives. */
    public interface Manager {
        void u4(ra listener) throws RemoteException;

        void B0() throws RemoteException;

        void c7(String appId, b_2 wrapper) throws RemoteException;

        void q3(uk2 configuration) throws RemoteException;
    }

    /** Local manager that records what it is told. */
    public static class Recorder implements Manager {
        public final Context context;
        public ra listener;
        public boolean initialized;
        public String appId;
        public b_2 wrapper;
        public uk2 configuration;

        public Recorder(Context context) {
            this.context = context;
        }

        @Override
        public void u4(ra listener) {
            this.listener = listener;
        }

        @Override
        public void B0() {
            initialized = true;
        }

        @Override
        public void c7(String appId, b_2 wrapper) {
            this.appId = appId;
            this.wrapper = wrapper;
        }

        @Override
        public void q3(uk2 configuration) {
            this.configuration = configuration;
        }
    }
}
