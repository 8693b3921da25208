/*
 * Binder interface for four log calls, each taking a destination string and a JSON string and
 * returning nothing. Stub is the receiving side: onTransact checks the token, reads the two
 * strings and calls the matching method. Proxy2 is the calling side: it writes the token and both
 * strings, transacts synchronously and rethrows any reported exception. Both sides must agree on
 * transaction codes and argument order.
 */
package com.bellelor.brandphhs.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILogService extends IInterface {

	void logUser(String dest, String json) throws RemoteException;

	void postLog(String dest, String json) throws RemoteException;

	void postUsageProfile(String dest, String json) throws RemoteException;

	void logEvent(String dest, String json) throws RemoteException;

	public abstract static class Stub extends Binder implements ILogService {
		private static final String CLIENT_DESC = "com.bellelor.brandphhs.service.ILogService";

		public Stub() {
			// Registering the descriptor lets queryLocalInterface return this object to callers in
			// the same process, so asInterface can skip the proxy.
			attachInterface(this, CLIENT_DESC);
		}

		public static ILogService asInterface(IBinder b) {
			if (b == null)
				return null;
			IInterface iif = b.queryLocalInterface(CLIENT_DESC);
			// A null or wrongly typed local interface means the binder belongs to another process,
			// so calls are wrapped in a Proxy2 that parcels them. Otherwise the local object is
			// returned and its methods are called directly.
			if (iif == null || !(iif instanceof ILogService)) {
				return new Proxy2(b);
			}
			return (ILogService) iif;
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flag)
				throws RemoteException {
			boolean ret = true;
			switch (code) {
			case TRANSACTION_logUser:
				// enforceInterface checks the token Proxy2 writes first; the two readString calls
				// then follow the write order, dest before json.
				data.enforceInterface(CLIENT_DESC);
				this.logUser(data.readString(), data.readString());
				reply.writeNoException();
				break;
			case TRANSACTION_postLog:
				data.enforceInterface(CLIENT_DESC);
				this.postLog(data.readString(), data.readString());
				reply.writeNoException();
				break;
			case TRANSACTION_postUsageProfile:
				data.enforceInterface(CLIENT_DESC);
				this.postUsageProfile(data.readString(), data.readString());
				reply.writeNoException();
				break;
			case TRANSACTION_logEvent:
				data.enforceInterface(CLIENT_DESC);
				this.logEvent(data.readString(), data.readString());
				reply.writeNoException();
				break;
			// Answers descriptor queries with the interface name instead of dispatching to a
			// method.
			case INTERFACE_TRANSACTION:
				reply.writeString(CLIENT_DESC);
				break;
			default:
				ret = super.onTransact(code, data, reply, flag);
			}
			return ret;
		}

		private static class Proxy2 implements ILogService {
			private IBinder remote;

			Proxy2(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void logUser(String dest, String json) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(CLIENT_DESC);
					data.writeString(dest);
					data.writeString(json);
					// Flag 0 makes this a blocking two-way call; readException rethrows any
					// exception recorded in the reply.
					remote.transact(TRANSACTION_logUser, data, reply, 0);
					reply.readException();
				} finally {
					// Both parcels come from a pool and are returned in finally, even when
					// transact or readException throws.
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void postLog(String dest, String json) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(CLIENT_DESC);
					data.writeString(dest);
					data.writeString(json);
					remote.transact(TRANSACTION_postLog, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void postUsageProfile(String dest, String json) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(CLIENT_DESC);
					data.writeString(dest);
					data.writeString(json);
					remote.transact(TRANSACTION_postUsageProfile, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void logEvent(String dest, String json) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(CLIENT_DESC);
					data.writeString(dest);
					data.writeString(json);
					remote.transact(TRANSACTION_logEvent, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}

		/**
		 * Codes count up from FIRST_CALL_TRANSACTION; Stub and Proxy2 share them, so renumbering
		 * one side alone breaks every call.
		 */
		static final int TRANSACTION_logUser = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_postLog = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_postUsageProfile = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_logEvent = IBinder.FIRST_CALL_TRANSACTION + 3;
	}
}
