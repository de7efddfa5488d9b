// Stand-in for the AIDL interface of the step counter library (not served), which the app calls by
// its shrunk name com.b.a.a.a_2 (ISportStepInterface): a() returns the steps counted today; a_3 is
// its Stub, a_3.a(IBinder) its asInterface. Written in the form the AIDL compiler gives, so it
// works in-process and across processes.
package com.b.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface a_2 extends IInterface {

    abstract class a_3 extends Binder implements a_2 {
        private static final String DESCRIPTOR = "com.b.a.a.a_2";
        static final int TRANSACTION_a = IBinder.FIRST_CALL_TRANSACTION;

        public a_3() {
            attachInterface(this, DESCRIPTOR);
        }

        /** asInterface: the local object in-process, else a proxy; null for a null binder. */
        public static a_2 a(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof a_2) {
                return (a_2) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_a:
                    data.enforceInterface(DESCRIPTOR);
                    int result = a();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements a_2 {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int a() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_a, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /** getCurrentTimeSportStep: steps counted today. */
    int a() throws RemoteException;
}
