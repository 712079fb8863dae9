/* Stand-in: a second name of the maker's analytics core (see a_2); a.a() gives the same instance. */
package com.mitaria.jetanalytics;

public class a extends a_2 {
}
