/*
 * Reports the result of a QQ friend share to the owning service's callback and then clears it.
 * This keeps a later event from reaching a stale callback. Cancel and error both fail with code
 * -2.
 */
package app.social;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareListener implements IUiListener {
    final QqShareTask shareTask;

    QqShareListener(QqShareTask qqShareTask) {
        shareTask = qqShareTask;
    }

    @Override
    public void onCancel() {
        if (shareTask.owner.callback != null) {
            shareTask.owner.callback.onFail(-2, "onCancel", null);
        }
        // The field is cleared even when it is already null, and only after the callback has been
        // told.
        shareTask.owner.callback = null;
    }

    @Override
    public void onComplete(Object response) {
        if (shareTask.owner.callback != null) {
            shareTask.owner.callback.onSuccess();
        }
        shareTask.owner.callback = null;
    }

    @Override
    public void onError(UiError uiError) {
        if (shareTask.owner.callback != null) {
            shareTask.owner.callback.onFail(-2, "error", null);
        }
        shareTask.owner.callback = null;
    }
}
