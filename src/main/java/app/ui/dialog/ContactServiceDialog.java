/*
 * Contact-service dialog that reuses the CommonDialog builder with its own layout and style and
 * routes two buttons through onClick: cancel only calls m(), while OK calls m() and then opens the
 * QQ group through IntentRouter, or shows a short toast when QQ is not reported installed.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;

import app.common.IntentRouter;
import app.keyboard.style.DialogConstants;
import app.share.SharePlatform;
import app.share.UmengClient;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;

public class ContactServiceDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {

        public Builder(Context context) {
            super(context);

            Z(-1);

            D(R.layout.dialog_contact_service);

            w(DialogConstants.CONTENT_STYLE);

            F(R.id.tv_cancel,R.id.tv_ok);
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();

            if (viewId == R.id.tv_cancel) {

                m();

            } else if (viewId == R.id.tv_ok) {

                m();

                // m() has already run by this point, so it happens whether or not QQ is installed.
                if (!UmengClient.isInstalled(getContext(), SharePlatform.QQ)) {
                    ToastUtils.showShort("未安装QQ");
                    return;
                }

                IntentRouter.joinQqGroup(getContext());


            }
        }
    }

}
