/*
 * Runnable with an empty body, posted to the UI thread by AppUpgrader.showMessage.
 */
package app.upgrade;

class IdleRunnable implements Runnable {

    final AppUpgrader owner;

    IdleRunnable(AppUpgrader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
