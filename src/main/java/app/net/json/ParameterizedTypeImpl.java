/*
 * A minimal ParameterizedType that lets JsonParser describe types such as List<Item> or
 * Result<Item> to Gson at runtime. It reports no owner type.
 */
package app.net.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * ParameterizedType
 */
public class ParameterizedTypeImpl implements ParameterizedType {
    private final Class             rawType;
    private final Type[]            typeArguments;

    public ParameterizedTypeImpl(Class rawType, Type[] typeArguments) {
        this.rawType = rawType;
        // A null argument array becomes an empty one, so getActualTypeArguments never returns
        // null.
        this.typeArguments = typeArguments == null ? new Type[]{} : typeArguments;
    }

    @NonNull
    @Override
    public Type[] getActualTypeArguments() {
        // Returns the stored array itself, so a caller that changes it changes this type.
        return typeArguments;
    }

    @Nullable
    @Override
    public Type getOwnerType() {
        return null;
    }

    @NonNull
    @Override
    public Type getRawType() {
        return rawType;
    }
}
