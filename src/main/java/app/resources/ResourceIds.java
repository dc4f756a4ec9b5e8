/*
 * Holds three attribute resource IDs as int constants for compile-time use.
 */
package app.resources;

public abstract class ResourceIds {
    public static final int attr7f04002c = 2130968620;

    public static final int attr7f0400f6 = 2130968822;

    public static final int attr7f04015f = 2130968927;
}
