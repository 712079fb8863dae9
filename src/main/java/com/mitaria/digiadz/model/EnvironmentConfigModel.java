/*
 * Gson matches the snake_case keys to these fields as named; a key missing from the answer makes
 * its getter return null, status included.
 */
package com.mitaria.digiadz.model;

/**
 * Segregator answer: the endpoints this device is to use.
 */
public class EnvironmentConfigModel {
    private String status;
    private String event_api_url;
    private String register_api_url;
    private String start_api_url;

    public String getStatus() {
        return status;
    }

    public String getEvent_api_url() {
        return event_api_url;
    }

    public String getRegister_api_url() {
        return register_api_url;
    }

    public String getStart_api_url() {
        return start_api_url;
    }
}
