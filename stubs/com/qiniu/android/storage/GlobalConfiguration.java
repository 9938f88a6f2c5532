// Stand-in for the Qiniu android SDK global settings (com.qiniu.android.storage.GlobalConfiguration), not served by
// any registry: only the application context the woven ContextGetter reads.
package com.qiniu.android.storage;

import android.content.Context;

public class GlobalConfiguration {
    public static Context appContext;
}
