/*
 * Binder interface for three calls. fetchMeta and fetchUnsupported send a server URL and a request
 * and get back a string; downloadDiff also sends a target directory and gets back an int. Stub
 * unpacks the arguments in onTransact, calls the abstract method, then writes a no-exception
 * header followed by the result. Proxy2 writes the arguments and reads the reply in that same
 * order.
 */
package com.bellelor.brandphhs.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMobiletService extends IInterface {
	String fetchMeta(String serverUrl, String request) throws RemoteException;

	String fetchUnsupported(String serverUrl, String request)
			throws RemoteException;

	int downloadDiff(String serverUrl, String request, String targetDir)
			throws RemoteException;

	public abstract static class Stub extends Binder implements IMobiletService {
		private static final String CLIENT_DESC = "com.bellelor.brandphhs.service.IMobiletService";

		public Stub() {
			attachInterface(this, CLIENT_DESC);
		}

		/**
		 * Returns null for a null binder, the local Stub when it is in this process, and otherwise
		 * a Proxy2 that parcels every call.
		 */
		public static IMobiletService asInterface(IBinder b) {
			if (b == null)
				return null;
			IInterface iif = b.queryLocalInterface(CLIENT_DESC);
			if (iif == null || !(iif instanceof IMobiletService)) {
				return new Proxy2(b);
			}
			return (IMobiletService) iif;
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flag)
				throws RemoteException {
			boolean ret = true;
			switch (code) {
			case TRANSACTION_fetchMeta: {
				data.enforceInterface(CLIENT_DESC);
				String result = this.fetchMeta(data.readString(),
						data.readString());
				// The reply holds the no-exception header, then the string; Proxy2 reads them in
				// this order, so these two writes must stay in this order.
				reply.writeNoException();
				reply.writeString(result);
				break;
			}

			case TRANSACTION_fetchUnsupported: {
				data.enforceInterface(CLIENT_DESC);
				String result = this.fetchUnsupported(data.readString(),
						data.readString());
				reply.writeNoException();
				reply.writeString(result);
				break;
			}
			case TRANSACTION_downloadDiff: {
				data.enforceInterface(CLIENT_DESC);
				// Three strings are read in the order host, request, targetDir, matching what
				// Proxy2's downloadDiff writes.
				int result = this.downloadDiff(data.readString(),
						data.readString(), data.readString());
				reply.writeNoException();
				reply.writeInt(result);
				break;
			}
			case INTERFACE_TRANSACTION:
				reply.writeString(CLIENT_DESC);
				break;
			// Other codes fall back to Binder.onTransact, and its return value is passed on.
			default:
				ret = super.onTransact(code, data, reply, flag);
			}
			return ret;
		}

		private static class Proxy2 implements IMobiletService {
			private IBinder remote;

			Proxy2(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return remote;
			}

			@Override
			public String fetchMeta(String serverUrl, String request)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				String result;
				try {
					data.writeInterfaceToken(CLIENT_DESC);
					data.writeString(serverUrl);
					data.writeString(request);
					remote.transact(TRANSACTION_fetchMeta, data, reply, 0);
					reply.readException();
					// The result is read only after readException, so a remote failure throws here
					// instead of returning a value; finally still recycles both parcels.
					result = reply.readString();
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public String fetchUnsupported(String serverUrl, String request)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				String result;
				try {
					data.writeInterfaceToken(CLIENT_DESC);
					data.writeString(serverUrl);
					data.writeString(request);
					remote.transact(TRANSACTION_fetchUnsupported, data, reply,
							0);
					reply.readException();
					result = reply.readString();
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int downloadDiff(String host, String request, String targetDir) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int result;
				try {
					data.writeInterfaceToken(CLIENT_DESC);
					data.writeString(host);
					data.writeString(request);
					data.writeString(targetDir);
					remote.transact(TRANSACTION_downloadDiff, data, reply, 0);
					reply.readException();
					// readInt mirrors the writeInt in onTransact; the value is whatever the
					// service's downloadDiff returned.
					result = reply.readInt();
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}

		/**
		 * Codes count up from FIRST_CALL_TRANSACTION, and both sides must use the same numbering.
		 */
		static final int TRANSACTION_fetchMeta = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_fetchUnsupported = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_downloadDiff = IBinder.FIRST_CALL_TRANSACTION + 2;
	}
}
