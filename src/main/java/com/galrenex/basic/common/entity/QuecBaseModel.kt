package com.galrenex.basic.common.entity

/**
 * Marker for data models parsed from or written to JSON.
 */
interface QuecBaseModel
