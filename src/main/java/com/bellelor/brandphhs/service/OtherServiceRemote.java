/*
 * Hand-written Binder interface with both of its ends. OtherServiceStub is the service-side base
 * that unpacks incoming transactions and calls the abstract methods, and OtherServiceProxy is the
 * caller-side object that packs arguments into a Parcel and transacts. Both ends share the
 * transaction codes and DESCRIPTOR, so each side must write and read the same values in the same
 * order.
 */
package com.bellelor.brandphhs.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OtherServiceRemote extends IInterface {
	public static abstract class OtherServiceStub extends Binder implements OtherServiceRemote {
		/**
		 * Returns null for a null binder and the local object itself when the binder lives in this
		 * process; otherwise it returns a new proxy.
		 */
		public static OtherServiceRemote asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface localIn = obj.queryLocalInterface(DESCRIPTOR);
			if ((localIn == null) || (!(localIn instanceof OtherServiceRemote))) {
				return new OtherServiceProxy(obj);
			}
			return (OtherServiceRemote) localIn;
		}

		private static class OtherServiceProxy implements OtherServiceRemote {
			private IBinder binder;

			OtherServiceProxy(IBinder binder) {
				this.binder = binder;
			}

			@Override
			public IBinder asBinder() {
				return binder;
			}

			@Override
			public void setSyncKey(String syncKey) throws RemoteException {
				Parcel p = Parcel.obtain();
				Parcel r = Parcel.obtain();
				try {
					p.writeInterfaceToken(DESCRIPTOR);
					p.writeString(syncKey);
					this.binder.transact(TRANSACTION_setSyncKey, p, r, 0);
					// Rethrows any exception the service side recorded in the reply.
					r.readException();
				} finally {
					r.recycle();
					p.recycle();
				}
			}

			@Override
			public long getTime() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				long result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					this.binder.transact(TRANSACTION_getTime, data, reply, 0);
					reply.readException();
					// Read after readException, matching the stub writing the no-exception marker
					// before the long.
					result = reply.readLong();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

		}

		public OtherServiceStub() {
			// Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
			// finds it for in-process callers.
			this.attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			boolean result;
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				result = true;
				break;
			case TRANSACTION_setSyncKey:
				// Checks the token written by the proxy; a mismatched descriptor fails the call
				// here.
				data.enforceInterface(DESCRIPTOR);
				setSyncKey(data.readString());
				reply.writeNoException();
				result = true;
				break;
			case TRANSACTION_getTime:
				data.enforceInterface(DESCRIPTOR);
				long res = getTime();
				reply.writeNoException();
				reply.writeLong(res);
				result = true;
				break;
			default:
				result = super.onTransact(code, data, reply, flags);
				break;
			}
			return result;
		}

	};

	/**
	 * Offsets from FIRST_CALL_TRANSACTION. Proxy and stub both switch on these, so renumbering one
	 * side alone breaks calls.
	 */
	static final int TRANSACTION_setSyncKey = (IBinder.FIRST_CALL_TRANSACTION + 0);
	static final int TRANSACTION_getTime = (IBinder.FIRST_CALL_TRANSACTION + 1);
	static final String DESCRIPTOR = "com.bellelor.brandphhs.service.IOtherService";

	void setSyncKey(String syncKey) throws RemoteException;

	long getTime() throws RemoteException;
}
