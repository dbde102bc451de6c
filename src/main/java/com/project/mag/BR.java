/*
 * Empty class in this package, declaring no fields or methods.
 */
package com.project.mag;

@SuppressWarnings("all")
public class BR {

}
