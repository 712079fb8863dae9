/*
 * Four side choices: all sides, left, right, or none.
 */
package in.weldalix.viplay.utils;

public enum Side {
    all, left, right, none
}
