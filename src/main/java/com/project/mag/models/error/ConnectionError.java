/*
 * Error subclass that adds no state or behaviour to its abstract base.
 */
package com.project.mag.models.error;

public class ConnectionError extends Error{

    public ConnectionError() {
        super();
    }
}
