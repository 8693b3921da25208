package app.social;

/**
 * The task QqSocialService.startBackgroundTask runs on its own thread after an activity result.
 * Written here only so the QQ service compiles; the social issue gives it its work.
 */
class WeixinUnbindCallback implements Runnable {
    final QqSocialService owner;

    WeixinUnbindCallback(QqSocialService owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
