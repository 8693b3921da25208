/*
 * Hand-written Binder interface for usage profiles, with a service-side stub and a caller-side
 * proxy. The proxy packs arguments into a Parcel under DESCRIPTOR and transacts with a fixed code.
 * The stub's onTransact checks the token, unpacks in the same order, calls the abstract method and
 * writes any result after the no-exception marker.
 */
package com.bellelor.brandphhs.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UsageProfileServiceRemote extends IInterface {

	public static abstract class UsageProfileServiceStub extends Binder implements UsageProfileServiceRemote {
		public UsageProfileServiceStub() {
			// Registers this object under DESCRIPTOR, which lets asInterface return it directly to
			// callers in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_setDeviceId:
				data.enforceInterface(DESCRIPTOR);
				setDeviceId(data.readString());		
				reply.writeNoException();
				return true;
			case TRANSACTION_recordUsage:
				data.enforceInterface(DESCRIPTOR);
				// The read order name, orientation, type, masId, masVer must match the proxy's
				// write order.
				recordUsage(data.readString(), data.readString(), data.readString(), 
						data.readString(), data.readString());				
				reply.writeNoException();
				return true;
			case TRANSACTION_getUsageProfile:
				data.enforceInterface(DESCRIPTOR);
				String res=getUsageProfile();
				reply.writeNoException();				
				// The no-exception marker goes first because the proxy calls readException before
				// readString.
				reply.writeString(res);
				return true;
			}
			// Unlisted codes fall back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * A null binder gives null, and an in-process binder is returned as itself, skipping
		 * marshalling. Any other binder is wrapped in a new proxy.
		 */
		public static UsageProfileServiceRemote asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof UsageProfileServiceRemote) {
				return (UsageProfileServiceRemote) iin;
			}
			return new UsageProfileServiceProxy(obj);
		}

		private static class UsageProfileServiceProxy implements UsageProfileServiceRemote {
			private IBinder binder;

			UsageProfileServiceProxy(IBinder binder) {
				this.binder = binder;
			}

			@Override
			public IBinder asBinder() {
				return binder;
			}

			@Override
			public void setDeviceId(String id) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(id);					
					this.binder.transact(TRANSACTION_setDeviceId, data, reply, 0);
					// Rethrows an exception the service side wrote into the reply. Both parcels
					// are recycled in finally even when the transact fails.
					reply.readException();					
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public void recordUsage(String name, String orientation, String type, String masId, String masVer)throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(name);
					data.writeString(orientation);
					data.writeString(type);
					data.writeString(masId);
					data.writeString(masVer);			
					this.binder.transact(TRANSACTION_recordUsage, data, reply, 0);
					reply.readException();					
				} finally {
					reply.recycle();
					data.recycle();
				}				
			}	
			
			@Override
			public String getUsageProfile() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				String result;				
				try {
					data.writeInterfaceToken(DESCRIPTOR);					
					this.binder.transact(TRANSACTION_getUsageProfile, data, reply, 0);
					reply.readException();
					// Yields null if the service returned null, since writeString and readString
					// carry null through.
					result=reply.readString();							
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;				
			}	

		
		};

		static final String DESCRIPTOR = "com.bellelor.brandphhs.service.IUsageProfileService";
		/**
		 * Codes shared by proxy and stub, offset from FIRST_CALL_TRANSACTION; changing one side
		 * without the other sends calls to the wrong case.
		 */
		static final int TRANSACTION_setDeviceId = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_recordUsage = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_getUsageProfile = (IBinder.FIRST_CALL_TRANSACTION + 2);
	}

	void setDeviceId(String id) throws RemoteException;
	
	void recordUsage(String name, String orientation, String type, String masId, String masVer) throws RemoteException;  
	
	String getUsageProfile() throws RemoteException;	

}
