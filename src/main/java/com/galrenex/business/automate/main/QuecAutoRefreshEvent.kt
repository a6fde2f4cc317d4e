package com.galrenex.business.automate.main

/** Asks the automation list to load again. */
class QuecAutoRefreshEvent
