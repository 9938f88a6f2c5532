/*
 * An enum with one constant; the JVM creates INSTANCE exactly once.
 */
package app.common;

public enum SingletonHolder {
    INSTANCE;
}
