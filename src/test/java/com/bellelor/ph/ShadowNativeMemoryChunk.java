package com.bellelor.ph;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/**
 * Test host: the native functions of Fresco's NativeMemoryChunk (libimagepipeline, an Android library that
 * can't load on the JVM), done on the JVM's own native memory. Without them each chunk throws
 * UnsatisfiedLinkError on Fresco's fetch thread, which swallows it, so no Fresco picture ever loads.
 * Registered in robolectric.properties, with NativeMemoryChunk's package instrumented.
 */
@Implements(className = "com.facebook.imagepipeline.memory.NativeMemoryChunk", isInAndroidSdk = false)
public class ShadowNativeMemoryChunk {

    /**
     * Unsafe hands out raw off-heap memory addressed by a long, the same form NativeMemoryChunk
     * keeps as its native pointer.
     */
    private static final Unsafe MEMORY;

    static {
        try {
            // The singleton is read from its private field because Unsafe.getUnsafe() refuses
            // callers outside the boot class path.
            Field f = Unsafe.class.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            MEMORY = (Unsafe) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** The class loads libimagepipeline here; these functions stand in for it. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long nativeAllocate(int size) {
        return MEMORY.allocateMemory(size);
    }

    @Implementation
    protected static void nativeFree(long address) {
        MEMORY.freeMemory(address);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
        // A null base makes address absolute; the array's offset must add ARRAY_BYTE_BASE_OFFSET,
        // the header before element 0, so offset 4 becomes ARRAY_BYTE_BASE_OFFSET + 4.
        MEMORY.copyMemory(null, address, array, Unsafe.ARRAY_BYTE_BASE_OFFSET + offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
        MEMORY.copyMemory(array, Unsafe.ARRAY_BYTE_BASE_OFFSET + offset, null, address, count);
    }

    @Implementation
    protected static void nativeMemcpy(long to, long from, int count) {
        // Unsafe takes the source first, so from precedes to here, the reverse of the parameter
        // order.
        MEMORY.copyMemory(from, to, count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        return MEMORY.getByte(address);
    }
}
