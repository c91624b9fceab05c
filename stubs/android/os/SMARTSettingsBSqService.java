/*
 * Stand-in for the board's BSq settings service (a device): the system service
 * "SMARTSettingsBSqService" that the start registers. It answers from the flag the host gives it,
 * whether the unit is mounted in a BSq panel.
 */
package android.os;

public class SMARTSettingsBSqService extends ISMARTSettingsBSqService.Stub {

    private boolean inBSqPanel;

    public SMARTSettingsBSqService(boolean inBSqPanel) {
        this.inBSqPanel = inBSqPanel;
    }

    @Override
    public boolean isBSq() {
        return inBSqPanel;
    }

    /**
     * The unit is moved into or out of a BSq panel.
     */
    public void setInBSqPanel(boolean inBSqPanel) {
        this.inBSqPanel = inBSqPanel;
    }
}
