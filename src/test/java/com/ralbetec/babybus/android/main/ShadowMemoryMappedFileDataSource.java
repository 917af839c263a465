/*
 * A Robolectric shadow that replaces feedIntoDataDigester of the framework's memory-mapped data
 * source. Instead of mapping the file, it reads the requested range through a FileChannel into a
 * heap buffer and passes that buffer to the digester's consume method. The real object's file
 * descriptor and base position are read by reflection through field.
 */
package com.ralbetec.babybus.android.main;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Test support: lets the system's APK signature check (android.util.apk, behind
 * PackageManager.getPackageArchiveInfo with GET_SIGNATURES) run on the JVM. The framework feeds the APK's
 * bytes to the digest through a memory-mapped DirectByteBuffer that the JVM's java.nio does not let it
 * build; this reads the same range of the file into a heap buffer instead.
 */
@Implements(className = "android.util.apk.MemoryMappedFileDataSource", isInAndroidSdk = false)
public class ShadowMemoryMappedFileDataSource {

    /**
     * The framework object being shadowed. Its private fields supply the file descriptor and the
     * start position.
     */
    @RealObject
    private Object realObject;

    @Implementation
    protected void feedIntoDataDigester(@ClassName("android.util.apk.DataDigester") Object digester, long offset, int size) throws Exception {
        // A heap buffer of exactly size bytes, so the whole range is held in memory at once.
        ByteBuffer bytes = ByteBuffer.allocate(size);
        FileChannel file = new FileInputStream((FileDescriptor) field("mFd")).getChannel();
        // The file offset is the data source's own start plus the requested offset. For example, a
        // source at 4096 asked for offset 100 reads from 4100.
        long start = (Long) field("mFilePosition") + offset;
        // Positional reads leave the channel's position alone. Each read continues at start plus
        // the bytes already in the buffer. The loop stops when the buffer is full or when read
        // returns 0 or -1, so a file shorter than the range leaves the buffer partly filled.
        while (bytes.hasRemaining() && file.read(bytes, start + bytes.position()) > 0) {
            // read on until the range is in
        }
        // flip sets the limit to the bytes actually read and the position to 0, so consume sees
        // exactly those bytes.
        bytes.flip();
        // The interface is looked up in the real object's own class loader, without initialising
        // it. consume is made accessible so the reflective call is not refused.
        Method consume = Class.forName("android.util.apk.DataDigester", false, realObject.getClass().getClassLoader())
                .getMethod("consume", ByteBuffer.class);
        consume.setAccessible(true);
        consume.invoke(digester, bytes);
    }

    /**
     * Reads a field declared on the real object's own class; getDeclaredField does not search
     * superclasses.
     */
    private Object field(String name) throws ReflectiveOperationException {
        Field field = realObject.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(realObject);
    }
}
