package com.galrenex.app.quecnetwork.bean;

/**
 * The cloud rejected the user's token; the main screen sends the user to login.
 */
public class TokenInvalid {
}
