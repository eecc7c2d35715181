/*
 * Holds the app id, CP id and app key read by SDK initialization, order queries and signing.
 */
package com.example.vivopay441;

public class Config {
        public static final String APP_ID = "YOUR_APP_ID";
        public static final String CP_ID = "YOUR_CP_ID";
        public static final String APP_KEY = "YOUR_APP_KEY";
}
