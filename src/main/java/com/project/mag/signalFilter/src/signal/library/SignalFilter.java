/*
 * Declares an empty public class with no fields or methods.
 */
package com.project.mag.signalFilter.src.signal.library;

public class SignalFilter {
}
