/*
 * Empty Serializable base, so every model that extends it can travel in Intents and bundles.
 */
package com.veldania.souyue.module;

import java.io.Serializable;

public class ResponseObject implements Serializable {
}
