package com.evtatec.project.app169;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
}
