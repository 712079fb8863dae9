/*
 * Defines the string codes used to name the development, production and staging environments.
 */
package com.mitaria.digiadz.digiconfig;

public interface EnvironmentType {

	String DEVELOPMENT = "dev";
	String PRODUCTION = "prod";
	String STAGING = "stage";
}
