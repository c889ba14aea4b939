/*
 * Declares an empty public class with no fields or methods.
 */
package com.veldania.souyue.component;

public class ChangePic {
}
