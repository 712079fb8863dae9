// Stand-in for HyprMX's HyprMediateError.
package com.hyprmx.mediate;

public class HyprMediateError {

    private final String description;

    HyprMediateError(String description) {
        this.description = description;
    }

    public String errorDescription() {
        return description;
    }
}
