// Stand-in for the hjq BottomSheetDialog (com.hjq.base), not served by any registry; the material bottom sheet does the work.
package com.hjq.base;

import android.content.Context;

import androidx.annotation.NonNull;

public class BottomSheetDialog extends com.google.android.material.bottomsheet.BottomSheetDialog {

    public BottomSheetDialog(@NonNull Context context) {
        super(context);
    }
}
