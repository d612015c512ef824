package com.lorderex.bo;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.net.URI;

import weather.WeatherServer;

/**
 * Starts the stand-in weather service from stubs/ before any test runs, on the port of weather.url.
 */
public class StandInService extends RunListener {
	@Override
	public void testRunStarted(Description description) throws Exception {
		WeatherServer.start(URI.create(System.getProperty("weather.url")).getPort());
	}
}
