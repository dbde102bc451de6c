/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.project.mag.models.scan;

public interface ScanDataManagerInterface {
}
