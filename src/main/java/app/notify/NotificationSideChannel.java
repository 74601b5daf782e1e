/*
 * Binder interface for posting a Notification across processes: Stub.asInterface turns an IBinder
 * into a NotificationSideChannel, giving back the local object when the binder lives in this
 * process and a Proxy otherwise, and the Proxy flattens each postNotification call into a Parcel
 * sent as a one-way transaction. DESCRIPTOR is the shared key both sides use.
 */
package app.notify;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface NotificationSideChannel extends IInterface {

     /**
      * Interface token written first in every transaction and used to find a local implementation;
      * both ends must use the same string.
      */
     String DESCRIPTOR = "android$support$v4$app$INotificationSideChannel".replace('$', '.');

    void postNotification(String sender, int id, String tag, Notification notification) throws RemoteException;

     abstract class ParcelHelper {
        /**
         * Writes a 1 then the object, or only a 0 for null, so the reader can tell a missing
         * notification from a present one.
         */
        private static void writeNullableParcelable(Parcel parcel, Parcelable parcelable, int flag) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flag);
            } else {
                parcel.writeInt(0);
            }
        }
    }

     abstract class Stub extends Binder implements NotificationSideChannel {

         /**
          * A null binder yields null rather than a proxy.
          */
         public static NotificationSideChannel asInterface(IBinder binder) {
            NotificationSideChannel channel;
            if (binder == null) {
                return null;
            } else {
                IInterface local = binder.queryLocalInterface(NotificationSideChannel.DESCRIPTOR);
                if (local != null && local instanceof NotificationSideChannel) {
                    channel = (NotificationSideChannel) local;
                } else {
                    channel = new NotificationSideChannel.Stub.Proxy(binder);
                }

                return channel;
            }
        }

        private static class Proxy implements NotificationSideChannel {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void postNotification(String sender, int id, String tag, Notification notification) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(NotificationSideChannel.DESCRIPTOR);
                    data.writeString(sender);
                    data.writeInt(id);
                    data.writeString(tag);
                    NotificationSideChannel.ParcelHelper.writeNullableParcelable(data, notification, 0);
                    // Code 1 with flag 1 (IBinder.FLAG_ONEWAY) sends the call without waiting, so
                    // no reply parcel is passed; the write order above must match the receiver's
                    // read order.
                    this.remote.transact(1, data, null, 1);
                } finally {
                    // Recycling in finally hands the parcel back even when transact throws.
                    data.recycle();
                }
            }
        }
    }

}
