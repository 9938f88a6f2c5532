// Stand-in for Glide's MultiTransformation: applies its transformations in order.
package com.bumptech.glide.load;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

public class MultiTransformation<T> implements Transformation<T> {

    private final List<Transformation<T>> transformations;

    @SafeVarargs
    public MultiTransformation(@NonNull Transformation<T>... transformations) {
        // An empty list is accepted and leaves the resource unchanged, whereas Glide's
        // MultiTransformation throws an IllegalArgumentException when given none.
        this.transformations = Arrays.asList(transformations);
    }

    @NonNull
    @Override
    public T transform(@NonNull T resource, int outWidth, int outHeight) {
        T result = resource;
        for (Transformation<T> transformation : transformations) {
            result = transformation.transform(result, outWidth, outHeight);
        }
        return result;
    }

    @NonNull
    @Override
    public String getId() {
        StringBuilder id = new StringBuilder("multi(");
        for (Transformation<T> transformation : transformations) {
            id.append(transformation.getId()).append(';');
        }
        return id.append(')').toString();
    }
}
