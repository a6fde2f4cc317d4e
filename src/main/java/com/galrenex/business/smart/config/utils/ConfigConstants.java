/*
 * Declares the final class ConfigConstants, which has no members.
 */
package com.galrenex.business.smart.config.utils;

public final class ConfigConstants {

}
