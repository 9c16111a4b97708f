package com.tecent.module.compiler;

/** Marks a class that is reached by name (a module config class) and must keep its name. */
public @interface KeepNotProguard {
}
