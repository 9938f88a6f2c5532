// Stand-in for a Bytedance DP content widget (com.bytedance.sdk.dp), not served by any registry: a plain empty fragment.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

class StandInPlainWidget implements IDPWidget {
    private Fragment fragment = new Fragment();

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public void setCurrentPage(int position) {
    }

    @Override
    public void pauseForWatchTogether() {
    }

    @Override
    public void resumeForWatchTogether() {
    }

    @Override
    public void destroy() {
        fragment = null;
    }
}
