/*
 * Serializable holder of image URLs and the index that was tapped, both written only through
 * setters.
 */
package com.veldania.souyue.module;

import java.io.Serializable;
import java.util.List;

public class TouchGallerySerializable implements Serializable {
    private List<String> items;
    private int clickIndex;

    public void setItems(List<String> v) { items = v; }
    public void setClickIndex(int v) { clickIndex = v; }
}
