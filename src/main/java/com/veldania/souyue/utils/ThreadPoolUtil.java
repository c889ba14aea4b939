package com.veldania.souyue.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One pool of worker threads for the app's background jobs. */
public class ThreadPoolUtil {
    /**
     * At most four threads run jobs, and further jobs wait in an unbounded queue. The pool is
     * never shut down.
     */
    private static final ExecutorService pool = Executors.newFixedThreadPool(4);

    public static ExecutorService getInstance() {
        return pool;
    }
}
