// Stand-in for the Pangle/CSJ bridge argument set (com.bykv.vk.openvk.api.proto.ValueSet), not served by any registry.
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {
    <T> T objectValue(int key, Class<T> type);

    float floatValue(int key);

    boolean booleanValue(int key);
}
