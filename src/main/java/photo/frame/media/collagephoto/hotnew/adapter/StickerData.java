/*
 * Static holder for a heap-size constant, a shared integer list and the JVM's maximum heap size.
 */
package photo.frame.media.collagephoto.hotnew.adapter;

import java.util.ArrayList;

public class StickerData {

    /**
     * 64 * 1024 * 1024 = 67,108,864 bytes, computed in int without overflow.
     */
    public static long HEAP_64_MB = 64 * 1024 * 1024;
    public static ArrayList<Integer>frames_01=new ArrayList<>();

    public static long getMaxMem() {
        return Runtime.getRuntime().maxMemory();
    }
}
