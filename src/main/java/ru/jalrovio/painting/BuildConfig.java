package ru.jalrovio.painting;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
