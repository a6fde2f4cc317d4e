package com.galrenex.business.base

/**
 *@Description: State
 */
interface MviState {}
