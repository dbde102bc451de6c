/*
 * Abstract base with no fields or methods for this package's error subclasses.
 */
package com.project.mag.models.error;

public abstract class Error {

    public Error() {
    }
}
