/*
 * A package-private Runnable type that keeps no state of its own.
 */
package com.project.mag.utils;

class SoundRunnable implements Runnable {

    @Override
    public void run() {
        throw null;
    }
}
