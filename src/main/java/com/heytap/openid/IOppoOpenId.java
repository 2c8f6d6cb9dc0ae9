/*
 * Defines a Binder IPC contract with one call that sends three strings and gets one string back.
 * Stub is the receiving side: it checks the interface token, reads the three strings, calls
 * queryOpenId and writes a success header followed by the result. Proxy is the calling side: it
 * writes the token and the same three strings, sends transaction code 1 and reads the reply.
 * asInterface returns the local object when the binder lives in this process, and otherwise wraps
 * the binder in a Proxy. The order in which Proxy writes the strings and Stub reads them must stay
 * identical.
 */
package com.heytap.openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.identify.LibIdentifyLogUtil;

public interface IOppoOpenId extends IInterface {
    PatchRedirect patchRedirect = null;

    /**
     * query oaid
     * @throws RemoteException
     */
    String queryOpenId(String pkgName, String signature, String feature) throws RemoteException;

    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements IOppoOpenId {
        public static PatchRedirect patchRedirect;
        /**
         * Written by Proxy as the interface token and checked by Stub with enforceInterface, so
         * both sides must use exactly this string or every call is rejected.
         */
        public static final String DESCRIPTOR = "com.heytap.openid.IOpenID";
        /**
         * The only call code Stub dispatches and the one Proxy sends.
         */
        static final int TRANSACTION_getOUID = 1;

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it and same-process callers skip marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IOppoOpenId interface,
         * generating a proxy if needed.
         */
        public static IOppoOpenId asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Non-null only when the binder is a local object attached under the same descriptor.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IOppoOpenId))) {
                return ((IOppoOpenId) iin);
            }
            // A remote binder is wrapped so that each queryOpenId call is marshalled through
            // transact.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override public
        boolean onTransact(int code, @NonNull Parcel data, @Nullable Parcel reply, int flags)
                throws RemoteException {
            try{
                // With no reply parcel nothing can be sent back, so the call is refused before any
                // data is read.
                if (reply == null) {
                    LibIdentifyLogUtil.log("DYOaidHelper","oppo onTransact error: reply is null");
                    return false;
                }
                if (code == TRANSACTION_getOUID) {
                    // Throws if the caller wrote a different token, which the catch below logs
                    // before falling through to the default handling.
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the three reads yield pkgName,
                    // signature and feature in the order Proxy wrote them.
                    String _res = queryOpenId(data.readString(), data.readString(), data.readString());
                    // Proxy calls readException before readString, so the header must come before
                    // the result.
                    reply.writeNoException();
                    reply.writeString(_res);
                    return true;
                } else if (code == INTERFACE_TRANSACTION) {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            } catch (Exception e) {
                // Any failure while reading or inside queryOpenId is logged and swallowed, and
                // control then passes to the Binder default handling below.
                LibIdentifyLogUtil.log("DYOaidHelper","samsung onTransact error:" + e.getMessage());
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static final class Proxy implements IOppoOpenId {
            public static PatchRedirect patchRedirect;
            /** remote interface */
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public String queryOpenId(String pkgName, String signature, String feature) {
                // Both parcels come from the pool and are recycled in finally on every path,
                // including the early return from the catch.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _res;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkgName);
                    _data.writeString(signature);
                    _data.writeString(feature);
                    // Flags 0 make this a blocking call that waits for the reply.
                    remote.transact(TRANSACTION_getOUID, _data, _reply, 0);
                    // Rethrows an exception the service side wrote in place of writeNoException.
                    _reply.readException();
                    _res = _reply.readString();
                    LibIdentifyLogUtil.log("DYOaidHelper", _res);
                } catch (Exception e) {
                    LibIdentifyLogUtil.log("DYOaidHelper", e.getMessage());
                    // Every failure becomes an empty string, so this method never throws
                    // RemoteException despite the interface signature.
                    return "";
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _res;
            }
        }
    }
}
