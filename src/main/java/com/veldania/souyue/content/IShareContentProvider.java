/*
 * Lets a screen hand its current ShareContent to the sharing code.
 */
package com.veldania.souyue.content;

/**
 * 提供分享内容
 */
public interface IShareContentProvider {
    ShareContent getShareContent();
}
