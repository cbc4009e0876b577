/*
 * Stand-in for the OpenFeint SDK's delegate: the game subclasses it empty, keeping every default.
 */
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}
