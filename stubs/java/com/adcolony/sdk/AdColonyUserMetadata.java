// Stand-in for AdColony's AdColonyUserMetadata.
package com.adcolony.sdk;

public class AdColonyUserMetadata {
}
