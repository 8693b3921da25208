package app.social;

/**
 * The task QqSocialService.startBackgroundTask runs on its own thread once the screen a QQ login
 * or bind opened has returned: if that sign-in never completed, the page hears it was cancelled.
 */
class WeixinUnbindCallback implements Runnable {
    final QqSocialService owner;

    WeixinUnbindCallback(QqSocialService owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.loggedIn && owner.callback != null) {
            owner.callback.onFail(-2, "onCancel", null);
        }
    }
}
