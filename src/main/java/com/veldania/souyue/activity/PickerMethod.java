package com.veldania.souyue.activity;

/** Receives the index of the target chosen in the share menu. */
public interface PickerMethod {
    void loadData(int position);
}
