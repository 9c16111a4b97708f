package com.tecent.module.compiler;

/** Marks a module class that a config class registers as the delegate of its id. */
public @interface ModuleDelegate {
}
