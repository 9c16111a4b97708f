package com.tencent.module.compiler;

/** Marks a module class and the methods that its events reach. */
public @interface WatchEvent {
}
