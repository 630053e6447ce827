/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixlefen.ikeyboard.chat.messenger;

public class DataBindingInfo {
}
