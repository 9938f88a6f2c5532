// Stand-in for the Bytedance AppLog id-binding callback (com.bytedance.applog.oneid.IDBindCallback), not served by any
// registry; the project names it only as a type.
package com.bytedance.applog.oneid;

public interface IDBindCallback {
}
