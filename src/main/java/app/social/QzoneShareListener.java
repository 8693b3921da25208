/*
 * Reports the result of a Qzone share to the owning service's callback and then clears it. Unlike
 * the QQ friend listener, errors use code -1, while cancel keeps -2.
 */
package app.social;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QzoneShareListener implements IUiListener {
    final QzoneShareTask shareTask;

    QzoneShareListener(QzoneShareTask qzoneShareTask) {
        shareTask = qzoneShareTask;
    }

    @Override
    public void onCancel() {
        if (shareTask.owner.callback != null) {
            shareTask.owner.callback.onFail(-2, "onCancel", null);
        }
        // Clearing the field after reporting keeps this share from answering the callback of a
        // later request.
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
            shareTask.owner.callback.onFail(-1, "error", null);
        }
        shareTask.owner.callback = null;
    }
}
