/*
 * Comment reply model carrying an optional Voice, which is read with voice() and written with
 * voice_$eq.
 */
package com.veldania.souyue.module;

public class Comment extends ResponseObject {
    private Voice voice;

    public Voice voice() { return voice; }
    public void voice_$eq(Voice v) { voice = v; }
}
