package com.project.mag;

@SuppressWarnings("all")
public final class BuildConfig {
}
