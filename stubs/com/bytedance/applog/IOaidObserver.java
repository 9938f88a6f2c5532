// Stand-in for the Bytedance AppLog OAID observer (com.bytedance.applog.IOaidObserver), not served by any registry;
// the project names it only as a type.
package com.bytedance.applog;

public interface IOaidObserver {
}
