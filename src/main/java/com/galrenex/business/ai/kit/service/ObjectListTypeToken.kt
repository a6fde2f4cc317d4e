/*
 * Subclassing TypeToken records ArrayList<Any> as a generic type Gson can read for
 * deserialization.
 */
package com.galrenex.business.ai.kit.service

import com.google.gson.reflect.TypeToken
import java.util.ArrayList

  class ObjectListTypeToken internal constructor() : TypeToken<ArrayList<Any>>() {}
