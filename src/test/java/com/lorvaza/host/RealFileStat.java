/*
 * Shadows fstat on libcore.io.Linux so a FileDescriptor reports the host file's device, inode,
 * mode, size and modification time. It reads the descriptor's private int through sun.misc.Unsafe,
 * follows the /proc/self/fd link to a path, and reads that path's unix attributes; any failure
 * falls back to the parent shadow's answer.
 */
package com.lorvaza.host;

import android.system.ErrnoException;
import android.system.StructStat;

import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

/**
 * Robolectric's Os.fstat answers zeros; file stamps need the real size, time and identity of the file
 * behind the descriptor (found through /proc/self/fd).
 */
@Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
public class RealFileStat extends ShadowLinux {
    @Override
    @Implementation
    protected StructStat fstat(FileDescriptor descriptor) throws ErrnoException {
        try {
            // The int behind the descriptor is read by field offset through Unsafe, which is
            // reached wholly by reflection, instead of making the field accessible.
            Field field = FileDescriptor.class.getDeclaredField("fd");
            Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            unsafeField.setAccessible(true);
            Object unsafe = unsafeField.get(null);
            long offset = (long) unsafe.getClass().getMethod("objectFieldOffset", Field.class).invoke(unsafe, field);
            int fd = (int) unsafe.getClass().getMethod("getInt", Object.class, long.class)
                    .invoke(unsafe, descriptor, offset);
            Path path = Files.readSymbolicLink(Paths.get("/proc/self/fd/" + fd));
            Map<String, Object> stat = Files.readAttributes(path, "unix:dev,ino,mode,size,lastModifiedTime");
            // StructStat times are whole seconds, so 1,500 ms becomes 1, and the one value fills
            // access, modify and change time.
            long modified = ((FileTime) stat.get("lastModifiedTime")).toMillis() / 1000L;
            // Fields the attributes don't give are fixed: one link, uid, gid and rdev 0, block
            // size 4096 and no blocks.
            return new StructStat((Long) stat.get("dev"), (Long) stat.get("ino"), (Integer) stat.get("mode"), 1, 0, 0,
                    0, (Long) stat.get("size"), modified, modified, modified, 4096, 0);
        } catch (Exception e) {
            // Any exception, such as a host without /proc or without the unix attribute view,
            // yields the parent shadow's result.
            return super.fstat(descriptor);
        }
    }
}
