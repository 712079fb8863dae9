// Stand-in for ironSource's Placement.
package com.ironsource.mediationsdk.model;

/**
 * Has no reward name or amount here, unlike ironSource's Placement.
 */
public class Placement {
}
