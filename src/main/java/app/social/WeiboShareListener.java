/*
 * Reports a Weibo post sent from QqSocialService.share straight to the service's callback:
 * success, -1 on error or -2 on cancel, leaving the field set afterwards.
 */
package app.social;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class WeiboShareListener implements IUiListener {
    final QqSocialService owner;

    WeiboShareListener(QqSocialService qqSocialService) {
        owner = qqSocialService;
    }

    @Override
    public void onError(UiError uiError) {
        owner.callback.onFail(-1, "error", null);
    }

    @Override
    public void onComplete(Object object) {
        owner.callback.onSuccess();
    }

    @Override
    public void onCancel() {
        owner.callback.onFail(-2, "onCancel", null);
    }
}
