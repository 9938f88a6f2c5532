// Stand-in for the Pangle/CSJ bridge call interface (com.bykv.vk.openvk.api.proto.Bridge), not served by any registry.
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
    <T> T call(int method, ValueSet values, Class<T> returnType);

    ValueSet values();
}
