/*
 * Error subclass that adds no state or behaviour to its abstract base.
 */
package com.project.mag.models.error;

public class GroundBalanceError extends Error {
    public GroundBalanceError() {
        super();
    }
}
