/*
 * Stand-in for the board platform's MCU service interface (an AIDL interface of the board's system
 * image). Only the local binder path is provided: the service and its clients share a process here.
 */
package android.os;

public interface ISMARTMCUService extends IInterface {

    /**
     * The messenger that takes subscriptions and replies to the MCU.
     */
    Messenger getMessenger() throws RemoteException;

    abstract class Stub extends Binder implements ISMARTMCUService {
        private static final String DESCRIPTOR = "android.os.ISMARTMCUService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISMARTMCUService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISMARTMCUService ? (ISMARTMCUService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
