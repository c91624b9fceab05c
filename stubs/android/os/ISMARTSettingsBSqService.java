/*
 * Stand-in for the board platform's BSq settings service interface (an AIDL interface of the
 * board's system image). Only the local binder path is provided.
 */
package android.os;

public interface ISMARTSettingsBSqService extends IInterface {

    /**
     * Whether the unit is mounted in a BSq panel.
     */
    boolean isBSq() throws RemoteException;

    abstract class Stub extends Binder implements ISMARTSettingsBSqService {
        private static final String DESCRIPTOR = "android.os.ISMARTSettingsBSqService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISMARTSettingsBSqService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISMARTSettingsBSqService ? (ISMARTSettingsBSqService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
