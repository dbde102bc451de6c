package com.selvitia.shlockscreenlibrary.security;

/**
 * Entry point of the library's security helpers.
 */
public class PFSecurityManager {

    public static final PFSecurityManager instance = new PFSecurityManager();

    public final PFPinCodeHelper pinCodeHelper = new PFPinCodeHelper();

}
