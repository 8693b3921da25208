/*
 * Outcomes the upgrade check reports to its caller.
 */
package app.upgrade;

public interface UpgradeCallback {
    public void onReady();

    public void onFailure(String code);

    public void onUpdate();

    public void onLater();
}
