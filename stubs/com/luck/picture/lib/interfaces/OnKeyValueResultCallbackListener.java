// Stand-in for PictureSelector's OnKeyValueResultCallbackListener, not served by any registry: a compress
// engine reports, per source, the path of the result (null when the source is kept as it is).
package com.luck.picture.lib.interfaces;

public interface OnKeyValueResultCallbackListener {

    void onCallback(String srcPath, String resultPath);
}
