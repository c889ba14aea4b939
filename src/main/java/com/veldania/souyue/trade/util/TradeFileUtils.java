package com.veldania.souyue.trade.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class TradeFileUtils {
    /** The file's text as UTF-8; empty when it cannot be read. */
    public static String readDataFromFile(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), "utf-8");
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }
}
