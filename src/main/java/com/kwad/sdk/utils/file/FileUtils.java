/*
 * Static file and byte helpers: random hex names, recursive and quiet deletion, quiet closing,
 * file creation, whole-file reads, and a binary search over an int array that packs keys and
 * values in pairs. writeAtomically writes the bytes to a sibling ".tmp" file made by ensureFile,
 * closes it with closeQuietly, then replaces the target by renaming. readBytes sizes a buffer from
 * the file length and fills it through readFully. getPageSize makes its reflective call through
 * MethodAspect's around advice using ajc$tjp_0, which the static initializer fills before any
 * call.
 */
package com.kwad.sdk.utils.file;

import com.bridato.shortvideo.aop.MethodAspect;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class FileUtils {

    /**
     * Shared by randomHexString: one SecureRandom and the lowercase digit table, indexed by a
     * 4-bit value.
     */
    public static final class HexConstants {
        public static final SecureRandom secureRandom = new SecureRandom();

        public static final char[] hexDigits = new char[] {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        };
    }

    /**
     * Encodes 16 random bytes as 32 lowercase hex characters, high nibble first, so byte 0xA3
     * becomes "a3".
     */
    public static String randomHexString() {
        byte[] bytes = new byte[16];
        HexConstants.secureRandom.nextBytes(bytes);

        char[] encodedChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The byte is signed, so the shift sign-extends (0xA3 >> 4 is -6); the mask brings it
            // back to 0..15, here 10, which is 'a'.
            encodedChars[i << 1] = HexConstants.hexDigits[(bytes[i] >> 4) & 0x0F];
            encodedChars[(i << 1) + 1] = HexConstants.hexDigits[bytes[i] & 0x0F];
        }

        return new String(encodedChars);
    }

    /**
     * Deletes children before the parent because File.delete fails on a non-empty directory; the
     * result of each delete is not checked.
     */
    private static void deleteRecursively(File f) {
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            // listFiles returns null on an I/O error, so that directory's children are skipped.
            if (children != null) {
                for (File child : children)
                    deleteRecursively(child);
            }
        }
        f.delete();
    }

    /**
     * Any exception is swallowed, so a null argument, which throws inside the try, does nothing.
     */
    public static void deleteQuietly(File f) {
        try {
            if (f.exists()) {
                deleteRecursively(f);
            }
        } catch (Exception ignored) {
        }
    }

    // Reads the page size from sun.misc.Unsafe; falls back to 4096 when unavailable.
    public static int getPageSize() {
        int pageSize;
        try {
            Class<?> unsafeClz = Class.forName("sun.misc.Unsafe");
            Field fld = unsafeClz.getDeclaredField("theUnsafe");
            fld.setAccessible(true);
            Method m = unsafeClz.getDeclaredMethod("pageSize");
            m.setAccessible(true);
            Object unsafe = fld.get(null);
            Object[] args = new Object[0];
            // The join point carries the static part ajc$tjp_0, the Method, the Unsafe instance
            // and the empty argument array, so the advice sees a Method.invoke call.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, null, m, unsafe, args);
            MethodAspect aspect = MethodAspect.aspectOf();
            Object[] closureState = {m, unsafe, args, joinPoint};
            // The closure state keeps the order method, target, arguments, join point; the Integer
            // the advice returns is unboxed as the page size.
            pageSize = (Integer) aspect.aroundCallGetMethod(new FileUtils$AjcClosure1(closureState)
                    .linkClosureAndJoinPoint(16));
        } catch (Throwable ignored) {
            // Any failure, such as a missing class, a missing member or a non-Integer result,
            // gives 4096.
            pageSize = 4096;
        }
        return pageSize;
    }

    /**
     * Null is ignored and any close exception is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns true only when the path is already a regular file or was just created, creating
     * parent directories first. It returns false for a path with no parent component or an
     * existing directory.
     */
    public static boolean ensureFile(File file) throws IOException {
        if (file.isFile()) {
            return true;
        }
        File parentDir = file.getParentFile();
        if (parentDir != null && (parentDir.isDirectory() || parentDir.mkdirs()) && file.createNewFile()) {
            return true;
        }
        return false;
    }

    public static boolean writeAtomically(File dst, byte[] bytes) {
        try {
            // With no parent path the temp file has no parent either, so ensureFile returns false
            // and nothing is written.
            File tmp = new File(dst.getParent(), dst.getName() + ".tmp");
            if (!ensureFile(tmp)) {
                return false;
            }
            RandomAccessFile raf = new RandomAccessFile(tmp, "rw");
            try {
                // Setting the length first truncates any longer leftover content from an earlier
                // temp file.
                raf.setLength(bytes.length);
                raf.write(bytes);
            } finally {
                closeQuietly(raf);
            }
            // If the existing target can't be deleted, the rename is not tried and the method
            // returns false.
            return (!dst.exists() || dst.delete()) && tmp.renameTo(dst);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns null when the path is missing or is a directory, rather than throwing.
     */
    public static byte[] readBytes(File src) throws IOException {
        if (!src.isFile()) {
            return null;
        }

        long len = src.length();
        // Any length that needs more than 32 bits is rejected before the array is allocated.
        if ((len >> 32) != 0) {
            throw new IllegalArgumentException("file too large, path:" + src.getPath());
        }

        byte[] data = new byte[(int) len];
        readFully(src, data, data.length);
        return data;
    }

    /**
     * Despite its name, offset is the count of bytes to read, stored from index 0. Reaching end of
     * file early stops the loop silently, leaving the rest of dst as zeros.
     */
    public static void readFully(File src, byte[] dst, int offset) throws IOException {
        RandomAccessFile in = new RandomAccessFile(src, "r");
        try {
            int read = 0;
            while (read < offset) {
                int readOnce = in.read(dst, read, offset - read);
                if (readOnce < 0) {
                    break;
                }
                read += readOnce;
            }
        } finally {
            closeQuietly(in);
        }
    }

    // Searches the keys stored at even indices; returns the pair index, or high when the key is absent.
    public static int binarySearch(int[] intArr, final int key) {
        int low = 0;
        // high counts pairs, not ints: a 6-element array holds 3 pairs, indexed 0 to 2. Keys must
        // be in ascending order.
        int high = (intArr.length >> 1) - 1;

        while (low <= high) {
            int mid = (low + high) >>> 1;
            // Example with {10,a,20,b,30,c}: key 20 gives mid 1 and returns 1. Key 25 moves low to
            // 2, then high to 1, and returns 1, the pair with the largest key below it. Key 5
            // returns -1.
            int value = intArr[mid << 1];

            if (value < key) {
                low = mid + 1;
            } else if (value > key) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return high;
    }

    /**
     * Performs the reflective call that getPageSize routes through the aspect; the join point
     * argument is not used here.
     */
    public static final Object invoke_aroundBody0(Method method, Object instance, Object[] args, JoinPoint joinPoint)
            throws IllegalAccessException, InvocationTargetException {
        return method.invoke(instance, args);
    }

    /**
     * Describes the Method.invoke call site used by getPageSize's join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    /**
     * Fills ajc$tjp_0; the static block runs it, so it is set before getPageSize can run.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("SourceFile", FileUtils.class);
        ajc$tjp_0 = factory.makeSJP("method-call", factory.makeMethodSig("181", "invoke", "java.lang.reflect.Method",
                "java.lang.Object:[Ljava.lang.Object;",
                "arg0:arg1",
                "java.lang.IllegalAccessException:java.lang.IllegalArgumentException:java.lang.reflect.InvocationTargetException",
                "java.lang.Object"), 46);
    }

    static {
        ajc$preClinit();
    }
}
