// Stand-in for the Bytedance AppLog data observer (com.bytedance.applog.IDataObserver), not served by any registry;
// the project names it only as a type.
package com.bytedance.applog;

public interface IDataObserver {
}
