// Stand-in for mobile-ffmpeg's FFmpeg: hands the arguments on to Debian's /usr/bin/ffmpeg.
package com.arthenica.mobileffmpeg;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {
    private static final AtomicLong ids = new AtomicLong(3000);

    public static long executeAsync(String[] args, ExecuteCallback callback) {
        long id = ids.incrementAndGet();
        new Thread(() -> {
            int rc;
            try {
                // Unlike mobile-ffmpeg's in-process run, this starts /usr/bin/ffmpeg with -nostdin
                // prepended; a start failure gives code 1.
                List<String> cmd = new ArrayList<>(Arrays.asList("/usr/bin/ffmpeg", "-nostdin"));
                cmd.addAll(Arrays.asList(args));
                Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
                try (InputStream in = p.getInputStream()) {
                    byte[] buf = new byte[8192];
                    while (in.read(buf) != -1) ;
                }
                rc = p.waitFor();
            } catch (Exception e) {
                rc = 1;
            }
            callback.apply(id, rc);
        }).start();
        return id;
    }
}
