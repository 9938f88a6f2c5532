// Stand-in for the Bytedance DP widget (com.bytedance.sdk.dp.IDPWidget), not served by any registry.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();

    void setCurrentPage(int position);

    void pauseForWatchTogether();

    void resumeForWatchTogether();

    void destroy();
}
