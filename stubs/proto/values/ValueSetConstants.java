// Stand-in for the Pangle/CSJ empty bridge argument set (proto.values.ValueSetConstants), not served by any registry.
package proto.values;

import com.bykv.vk.openvk.api.proto.ValueSet;

public final class ValueSetConstants {
    public static final ValueSet EMPTY = new ValueSet() {
        @Override
        public <T> T objectValue(int key, Class<T> type) {
            return null;
        }

        @Override
        public float floatValue(int key) {
            return 0f;
        }

        @Override
        public boolean booleanValue(int key) {
            return false;
        }
    };

    private ValueSetConstants() {
    }
}
